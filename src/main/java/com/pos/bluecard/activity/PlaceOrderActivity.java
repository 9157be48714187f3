/*
 * Lets the retailer order cards by choosing a SIM type from a fixed list and typing a count, then
 * sends both in a "PlaceOrder" request. The Submit listener runs checkValidations, which also
 * copies the chosen type and the trimmed count into fields. callPlaceOrderApi then reads those
 * fields, so validation has to run before it. The server's message is shown in an alert whose
 * flags depend on the success flag and on one exact token-expiry message.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Orders new cards: a SIM type and a number of cards, sent with "PlaceOrder".
 */
public class PlaceOrderActivity extends AppCompatActivity {

    private static final String TAG = PlaceOrderActivity.class.getSimpleName();
    private APIInterface apiInterface;
    private Spinner spiSimType;
    private EditText edtNoOfCards;
    private Button btnSubmit;
    /**
     * Filled by checkValidations on each Submit and read by callPlaceOrderApi when it builds the
     * request.
     */
    private String strSimType, strNoOfCards;

    /**
     * Position 0 is a prompt, not a SIM type, and checkValidations turns it down.
     */
    String[] arraySimTypeList = {
            "Select SIM Type",
            "Prepaid",
            "Postpaid"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, R.layout.spinner_text, arraySimTypeList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiSimType.setAdapter(aa);
        btnSubmit.setOnClickListener(v -> {
            if (checkValidations()) {
                callPlaceOrderApi();
            }
        });
    }

    private boolean checkValidations() {
        // Both values are read before either check, so the fields hold the latest input even when
        // validation fails.
        strSimType = spiSimType.getSelectedItem().toString();
        strNoOfCards = edtNoOfCards.getText().toString().trim();
        if (spiSimType.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please select SIM type", Toast.LENGTH_SHORT).show();
            return false;
        }
        // An empty count or any text that parses to zero is refused, such as "0" or "000". "007"
        // parses to 7 and passes, but it is the trimmed text that gets sent.
        if (strNoOfCards.isEmpty() || Integer.parseInt(strNoOfCards) == 0) {
            Toast.makeText(this, "Please enter number of cards", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callPlaceOrderApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("PlaceOrder");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setType(strSimType);
        // The count goes out as the trimmed text, not as a number, so "007" is sent as "007".
        params.setQuantity(strNoOfCards);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // Logs the pretty-printed request at error level before it is sent.
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.placeOrder(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String msg = responseModel.getResponses().getMessage();
                    if (responseModel.getResponses().isSuccess()) {
                        // On success the alert gets false as its third argument and true as its
                        // fourth, the reverse of the token-expiry case below.
                        AppUtils.getAlert(msg, PlaceOrderActivity.this, false, true, "Positive");
                    } else {
                        // The third argument is true only when the message equals "Invalid Token,
                        // Please login again" exactly; any other refusal passes false.
                        AppUtils.getAlert(msg, PlaceOrderActivity.this, msg.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", PlaceOrderActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed call is cancelled, the dialog closed and the error logged; no alert is
                // shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Place Order onFailure: " + t.getMessage());
            }
        });
    }

    private void loadUiElements() {
        spiSimType = findViewById(R.id.spiSimType);
        edtNoOfCards = findViewById(R.id.edtNoOfCards);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        header.findViewById(R.id.tvUserNo).setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        // Back goes through onBackPressed, the same path as the system back key.
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.place_order));
    }
}
