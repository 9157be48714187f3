/*
 * Lists inventory cards fetched from the server on the return-cards screen and offers a submit
 * button. onCreate builds the API client, sets up the header and views, and then posts an
 * Inventory request with a fixed type. A non-empty result list is bound to the RecyclerView
 * through SimCardAdapter. Pressing Submit shows a local success dialog whose Yes button closes the
 * screen; no request is sent on submit. Row taps reach onSimClick, which does nothing.
 */
package com.pos.bluecard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.SimCardAdapter;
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
import com.wc.widget.dialog.IosDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed to SimCardAdapter as its click callback, so row taps land in onSimClick.
 */
public class ReturnCardsActivity extends AppCompatActivity implements SimCardAdapter.OnSimClickInterface {

    private static final String TAG = ReturnCardsActivity.class.getSimpleName();
    private RecyclerView rvReturnCards;
    Button btnSubmit;
    TotalCardsAdapter totalCardsAdapter;
    ArrayList<TotalCardsModel> totalCardsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private APIInterface apiInterface;  //API Integration
    SimCardAdapter simCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_cards);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);    //API Integration
        setHeader();
        loadUiElements();
        // loadUiElements runs before callReturnCardsApi, so rvReturnCards is assigned before the
        // response callback binds the list.
        declarations();
        callReturnCardsApi();
    }

    // Check for internet connection and do the API Integration
    private void callReturnCardsApi() {
        // Check Internet connection
        if (!AppUtils.isNetworkAvailable(this)) {
            // Without a connection only an alert is shown, and neither the request nor the
            // progress dialog starts.
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        // Set request for API Integration
        final Request request = new Request("Inventory");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        // The type is fixed at "4"; no intent extras or user id are read for this request.
        params.setType("4");
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // API Integration
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));

        Call<ResponseModel> responseCall = apiInterface.inventory(requestModel);
        responseCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // The progress dialog opened before enqueue is closed first in both callbacks.
                BlueCardPos.dismissProgressDialog();

                // Check for connection is success
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    // Check whether response is success
                    if (responseModel.getResponses().isSuccess()) {
                        // Check response result list
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultData = responseModel.getResponses().getResultList();
                          setAdapter(resultData);
                        }
                    } else {
                        String msg = responseModel.getResponses().getMessage();

                        // Only this exact server text is alerted with the third flag set to true;
                        // any other message uses false.
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, ReturnCardsActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, ReturnCardsActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnCardsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Create Account onFailure: " + t.getMessage());
            }
        });
    }

    // Set adapter for the return cards list
    private void setAdapter(List<ResultData> resultList) {
        // Each call builds a new layout manager and adapter, replacing any earlier list.
        layoutManager = new LinearLayoutManager(this);
        rvReturnCards.setLayoutManager(layoutManager);
        simCardAdapter = new SimCardAdapter(resultList, this, this);
        rvReturnCards.setAdapter(simCardAdapter);
    }

    // Set all ID from the screen
    private void loadUiElements() {
        rvReturnCards = findViewById(R.id.rvReturnCards);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button only opens the dialog with a fixed message; nothing is sent,
                // and nothing is read from the list.
                getInfoDialogs("Total Card Request Submit Successfully");
            }
        });
    }

    /**
     * Builds an IosDialog with a blue title, message and buttons. No only closes the dialog. Yes
     * closes it and then calls onBackPressed, which leaves this screen.
     */
    public void getInfoDialogs(String msg) {
        new IosDialog.Builder(this)
                .setTitle("Success")
                .setTitleColor(Color.BLUE)
                .setTitleSize(20)
                .setMessage(msg)
                .setMessageColor(Color.BLUE)
                .setMessageSize(14)
                .setNegativeButtonColor(Color.BLUE)
                .setNegativeButtonSize(18)
                .setNegativeButton(getString(R.string.no), new IosDialog.OnClickListener() {
                    @Override
                    public void onClick(IosDialog dialog, View which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonColor(Color.BLUE)
                .setPositiveButtonSize(18)
                .setPositiveButton(getString(R.string.yes), new IosDialog.OnClickListener() {
                    @Override
                    public void onClick(IosDialog dialog, View which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                }).build().show();



    }



    // Set header of the screen
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // Hides the header's user-number field and shows the back arrow; tapping the arrow behaves
        // like the system back button.
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCardsActivity.this.onBackPressed();
            }
        });

        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.return_cards));
    }

    private void declarations() {
    }

    @Override
    public void onSimClick(List<ResultData> resultList, int position) {

    }
}
