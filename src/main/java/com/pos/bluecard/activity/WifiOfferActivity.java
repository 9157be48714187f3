/*
 * Fetches the Wi-Fi offer list once when the screen opens, shows it in a RecyclerView, and routes
 * a tapped offer according to the From extra. onCreate builds the API client, wires the header and
 * binds the list view before it reads the extras and sends the GetWifiOffer call. That order
 * matters because the request needs apiInterface and its callback fills rvWifiOffer. strFrom,
 * strMobile and buySimModel are read once from the Intent and shared by the tap handler and the
 * payment dialog.
 */
package com.pos.bluecard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.WifiOfferAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the Wi-Fi offers for the number typed in TopUpRecharge (extras From, Mobile); a tapped
 * offer is paid through UsePromoCodeActivity as a Wi-Fi top-up. In a Wi-Fi sale (From
 * "OrderDetails", with buySimDataModel) the tapped offer and a payment mode go to
 * ConfirmationActivity.
 */
public class WifiOfferActivity extends AppCompatActivity implements WifiOfferAdapter.OnWifiOfferInterface {

    private static final String TAG = WifiOfferActivity.class.getSimpleName();
    /**
     * Created in onCreate before any request; each screen builds its own client through
     * APIClient.getClient.
     */
    private APIInterface apiInterface;
    RecyclerView rvWifiOffer;
    /**
     * Both come straight from Intent extras and stay null when the extra is absent; strFrom picks
     * the branch in onWifiOfferClick.
     */
    String strMobile, strFrom;
    /**
     * Present only in the sale flow; offerId and then paymentMode are written into this same
     * object before it is forwarded.
     */
    private BuySimCardRequestModel buySimModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_offer);
        // Must run before declaration(), which sends the request through apiInterface.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declaration();
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // The header hides the user number and shows a back arrow that acts like the system back
        // key.
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.select_wifi_offer));
    }

    private void loadUiElements() {
        rvWifiOffer = findViewById(R.id.rvWifiOffer);
    }

    private void declaration() {
        strFrom = getIntent().getStringExtra("From");
        strMobile = getIntent().getStringExtra("Mobile");
        buySimModel = (BuySimCardRequestModel) getIntent().getSerializableExtra("buySimDataModel");
        callWifiOfferApi();
    }

    private void callWifiOfferApi() {
        // Without a network the alert is shown and nothing is requested, so the list stays empty
        // and no progress dialog opens.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("GetWifiOffer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        // No field is set, so Gson leaves out every null value and params goes out as an empty
        // object.
        request.setParams(new Params());
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // Shown just before enqueue and dismissed first in both callbacks, so every outcome closes
        // it.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.getWifiOffer(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Callbacks arrive on the main thread, because APIClient posts them through a
                // main-looper Handler, so views can be touched here.
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    if (responseModel.getResponses().isSuccess()) {
                        List<ResultData> wifiOfferList = responseModel.getResponses().getResultList();
                        // A null or empty list sets no adapter, so the screen shows nothing and no
                        // message appears.
                        if (wifiOfferList != null && wifiOfferList.size() > 0) {
                            rvWifiOffer.setLayoutManager(new LinearLayoutManager(WifiOfferActivity.this));
                            rvWifiOffer.setAdapter(new WifiOfferAdapter(wifiOfferList, WifiOfferActivity.this, WifiOfferActivity.this));
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        // The third argument is true only when the server message is exactly this
                        // text; any other wording, including a change of case, passes false.
                        AppUtils.getAlert(strMessage, WifiOfferActivity.this,
                                strMessage.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    // A non-2xx HTTP status shows this fixed message, and the body is not read.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            WifiOfferActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network errors and timeouts land here; the cause goes only to the log, and the
                // user sees the progress dialog close.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Wifi Offer onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onWifiOfferClick(List<ResultData> wifiOfferList, int position) {
        // position must be a valid index into wifiOfferList, or get throws.
        ResultData offer = wifiOfferList.get(position);
        // Putting the constant first keeps a missing From extra (null) in the top-up branch
        // instead of throwing.
        if ("OrderDetails".equals(strFrom)) {
            // The id becomes a string, e.g. 42 becomes "42"; it stays on buySimModel even if the
            // dialog is then closed, and a later tap overwrites it.
            buySimModel.setOfferId(String.valueOf(offer.getId()));
            displayPaymentModeDialog();
            return;
        }
        // The number read under the Mobile extra is forwarded under MobileNo, together with the
        // offer's id, price, title and description, and the receiver must read these same keys.
        Intent intent = new Intent(this, UsePromoCodeActivity.class);
        intent.putExtra("isWifiRecharge", true);
        intent.putExtra("MobileNo", strMobile);
        intent.putExtra("OfferId", String.valueOf(offer.getId()));
        intent.putExtra("OfferPrice", offer.getPrice());
        intent.putExtra("OfferName", offer.getTitle());
        intent.putExtra("OfferDesc", offer.getDescription());
        startActivity(intent);
    }

    private void displayPaymentModeDialog() {
        Dialog dialogView = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_mode);
        // Not cancelable, so the back key and outside taps do nothing; only ivClose or a valid OK
        // closes it.
        dialogView.setCancelable(false);
        dialogView.show();
        RadioButton rbCash = dialogView.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialogView.findViewById(R.id.rbCredit);
        dialogView.findViewById(R.id.ivClose).setOnClickListener(v -> dialogView.dismiss());
        dialogView.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // Pressing OK with neither button checked shows a toast and leaves the dialog open.
            if (!rbCash.isChecked() && !rbCredit.isChecked()) {
                Toast.makeText(this, "Please select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
            // Cash wins when it is checked; otherwise the check above guarantees that rbCredit is
            // the checked one.
            buySimModel.setPaymentMode(rbCash.isChecked() ? "Cash" : "Credit");
            dialogView.dismiss();
            Intent intent = new Intent(this, ConfirmationActivity.class);
            // The model travels as a Serializable extra under the same key this screen read it
            // from.
            intent.putExtra("buySimDataModel", buySimModel);
            startActivity(intent);
        });
    }
}
