/*
 * Fetches the device's in-stock inventory from the server when the screen opens and lists it in a
 * RecyclerView. onCreate sets up the header and views, then callInStockApi checks the network and
 * builds a RequestModel tagged "Inventory" with this device's ID and type "1". It sends that
 * through Retrofit while a progress dialog shows. A successful reply with a non-empty result list
 * goes to setAdapter; a server message, HTTP error or transport failure becomes an alert instead.
 * The submit button only opens a confirmation dialog whose "yes" leaves the screen, and it sends
 * no request.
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

import com.google.gson.Gson;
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

public class StockCardActivity extends AppCompatActivity implements SimCardAdapter.OnSimClickInterface {

    private static final String TAG = StockCardActivity.class.getSimpleName();

    /**
     * Set in setAdapter, not onCreate, so it stays null until the first successful inventory reply
     * arrives.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView rvInStock;
    private APIInterface apiInterface;
    SimCardAdapter simCardAdapter;
    TotalCardsAdapter totalCardsAdapter;

    ArrayList<TotalCardsModel> totalCardsList = new ArrayList<>();

    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_card);
        // The Retrofit service is built before callInStockApi runs; building it later would leave
        // apiInterface null when the request is made.
        apiInterface = APIClient.getClient(StockCardActivity.this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declarations();

        // Runs after loadUiElements so rvInStock already exists when the asynchronous reply
        // reaches setAdapter.
        callInStockApi();
    }

    private void callInStockApi() {
        // With no connection the user gets an alert and returns here before any progress dialog
        // opens, so nothing is left to dismiss.
        if (!AppUtils.isNetworkAvailable(StockCardActivity.this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), StockCardActivity.this, false, false, "Negative");
            return;
        }

        // The "Inventory" name selects the operation; the device ID and the params type "1" travel
        // with it in the body the server reads.
        Request request = new Request("Inventory");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(StockCardActivity.this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setType("1");
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(requestModel);
        // The pretty-printed request body is logged at error level so it shows in logcat whatever
        // the log filter.
        Log.e(TAG, json);

        // Both onResponse and onFailure close this dialog first, so every outcome of the call
        // clears it.
        BlueCardPos.showProgressDialog(StockCardActivity.this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.inventory(requestModel);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // isSuccessful covers HTTP 2xx only; the business result is a separate flag inside
                // the body, checked below.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String json = gson.toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {
                        // A success with a null or empty list never calls setAdapter, so the list
                        // stays blank and no message is shown.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultList = responseModel.getResponses().getResultList();
                            setAdapter(resultList);

                        }
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // Only this exact server text passes true as the third getAlert argument;
                        // any other message, including the same words in different case, takes the
                        // false path.
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, StockCardActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, StockCardActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    // Non-2xx replies never reach the body, so this fixed text is shown instead of
                    // any server message.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", StockCardActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // On failure the dialog is closed and the error shown and logged.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                // Appending "" turns a null exception message into the string "null" rather than
                // passing null to getAlert.
                AppUtils.getAlert(t.getMessage() + "", StockCardActivity.this, false, false, "Negative");
                Log.e(TAG, "Create Account onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Each call makes a new layout manager and adapter, replacing any list already shown; row
     * clicks come back to this activity as the OnSimClickInterface.
     */
    private void setAdapter(List<ResultData> resultList) {
        layoutManager = new LinearLayoutManager(StockCardActivity.this);
        rvInStock.setLayoutManager(layoutManager);
        simCardAdapter = new SimCardAdapter(resultList, this, StockCardActivity.this);
        rvInStock.setAdapter(simCardAdapter);
    }

    private void loadUiElements() {
        rvInStock = findViewById(R.id.rvInStock);
        btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping submit sends nothing to the server; it only shows the dialog below.
                getInfoDialogs("Stock Card Request Successfully");
            }
        });

    }

    /**
     * Builds a blue-themed dialog with the given text; "no" just closes it, while "yes" closes it
     * and leaves the screen through onBackPressed.
     */
    public void getInfoDialogs(String alertMsg) {
        new IosDialog.Builder(StockCardActivity.this)
                .setTitle("Success")
                .setTitleColor(Color.BLUE)
                .setTitleSize(20)
                .setMessage(alertMsg)
                .setMessageColor(Color.BLUE)
                .setMessageSize(14)
                .setNegativeButtonColor(Color.BLUE)
                .setNegativeButtonSize(18)
                .setNegativeButton(getString(R.string.no), new IosDialog.OnClickListener() {
                    @Override
                    public void onClick(IosDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonColor(Color.BLUE)
                .setPositiveButtonSize(18)
                .setPositiveButton(getString(R.string.yes), new IosDialog.OnClickListener() {
                    @Override
                    public void onClick(IosDialog dialog, View view) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                }).build().show();
    }

    /**
     * Fills the shared header: the user number is hidden, the back arrow is shown and wired to
     * onBackPressed, and the page title is set.
     */
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.stock_cards));
    }

    private void declarations() {

    }

    /**
     * Row clicks from SimCardAdapter land here; the body is empty, so a tap changes nothing on
     * this screen.
     */
    @Override
    public void onSimClick(List<ResultData> transactionAirtimeList, int position) {

    }

}
