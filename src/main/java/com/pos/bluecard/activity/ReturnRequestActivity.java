/*
 * Shows the IMSIs that the server returns for an "Inventory" request of type "3", loaded once each
 * time the screen is created. onCreate sets up the header and finds the list view before it sends
 * the request. On success, setAdapter turns each result into a TotalCardsModel that holds only its
 * IMSI. The list is never reloaded while the screen is open. A missing network, a server refusal
 * and an HTTP error each end in an alert, while a failed call is only logged.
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
import com.pos.bluecard.adapter.TotalCardsAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.model.TotalCardsModel;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the IMSIs of the retailer's cards waiting for return (the Returns screen asks for it):
 * "Inventory" with type "3", shown with TotalCardsAdapter.
 */
public class ReturnRequestActivity extends AppCompatActivity {

    private static final String TAG = ReturnRequestActivity.class.getSimpleName();
    private APIInterface apiInterface;
    /**
     * Found in loadUiElements, which runs before the request, so it is set by the time setAdapter
     * uses it.
     */
    private RecyclerView rvReturnRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_request);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        callReturnRequestApi();
    }

    private void callReturnRequestApi() {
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
        // Type "3" asks for the cards waiting for return, as the class comment says.
        params.setType("3");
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
                    // A successful HTTP call can still carry a refusal; the success flag in the
                    // body decides between filling the list and showing the message.
                    if (responseModel.getResponses().isSuccess()) {
                        setAdapter(responseModel.getResponses().getResultList());
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // The third argument is true only for the exact message "Invalid Token,
                        // Please login again".
                        AppUtils.getAlert(msg, ReturnRequestActivity.this, msg.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnRequestActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed call is cancelled, the dialog closed and the error logged; no alert is
                // shown and the list stays empty.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Return Request onFailure: " + t.getMessage());
            }
        });
    }

    private void setAdapter(List<ResultData> resultList) {
        ArrayList<TotalCardsModel> totalCardsList = new ArrayList<>();
        // Keeps the server's order with one row per result, duplicates included; an empty result
        // gives an empty list.
        for (ResultData card : resultList) {
            totalCardsList.add(new TotalCardsModel(card.getImsi()));
        }
        // The layout manager is set together with the adapter, and only after data has arrived.
        rvReturnRequest.setLayoutManager(new LinearLayoutManager(this));
        rvReturnRequest.setAdapter(new TotalCardsAdapter(totalCardsList, this));
    }

    private void loadUiElements() {
        rvReturnRequest = findViewById(R.id.rvReturnRequest);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        header.findViewById(R.id.tvUserNo).setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        // Back goes through onBackPressed, like the system back key.
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.return_requests));
    }
}
