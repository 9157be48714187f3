/*
 * Shows the retailer's sold cards from an "Inventory" request of type "2", loaded once each time
 * the screen is created. onCreate sets up the header and finds the list view, then sends the
 * request. On success, the result list goes straight to SimCardAdapter without being converted. A
 * server refusal or an HTTP error shows an alert, while a failed call is only logged and leaves
 * the list empty.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.SimCardAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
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
 * Lists the retailer's sold cards: "Inventory" with type "2", shown with SimCardAdapter like the
 * stock (type "1") and returned (type "4") screens.
 */
public class SoldCardActivity extends AppCompatActivity implements SimCardAdapter.OnSimClickInterface {

    private static final String TAG = SoldCardActivity.class.getSimpleName();
    private APIInterface apiInterface;
    /**
     * Found in loadUiElements before the request is sent, so it is set when the response arrives.
     */
    private RecyclerView rvSoldCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_card);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        callSoldCardsApi();
    }

    private void callSoldCardsApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            // Without a network nothing is sent, and the list stays empty with no adapter.
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("Inventory");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        // Type "2" asks for the sold cards, as the class comment says.
        params.setType("2");
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // Logs the pretty-printed request at error level before it is sent.
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.inventory(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    // The HTTP call can succeed while the body reports a refusal; only a set
                    // success flag fills the list.
                    if (responseModel.getResponses().isSuccess()) {
                        setAdapter(responseModel.getResponses().getResultList());
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // The third argument is true only when the message equals "Invalid Token,
                        // Please login again" exactly.
                        AppUtils.getAlert(msg, SoldCardActivity.this, msg.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SoldCardActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed call is cancelled, the dialog closed and the error logged; no alert is
                // shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Sold Cards onFailure: " + t.getMessage());
            }
        });
    }

    private void setAdapter(List<ResultData> resultList) {
        // The layout manager and the adapter are set only once data has arrived; this screen
        // itself receives the adapter's row clicks.
        rvSoldCards.setLayoutManager(new LinearLayoutManager(this));
        rvSoldCards.setAdapter(new SimCardAdapter(resultList, this, this));
    }

    private void loadUiElements() {
        rvSoldCards = findViewById(R.id.rvSoldCards);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        header.findViewById(R.id.tvUserNo).setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        // Back goes through onBackPressed, like the system back key.
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.sold_cards));
    }

    /**
     * Clicking a row does nothing on this screen.
     */
    @Override
    public void onSimClick(List<ResultData> simCardList, int pos) {

    }
}
