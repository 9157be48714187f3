/*
 * Loads the retailer's cards in stock, shows them as a list of checkboxes, and sends the ids of
 * the checked ones in a single "ReturnSim" request. cardsList is the state the two steps share:
 * setAdapter stores the server's list there and hands that same list to ReturnCardsAdapter, and
 * Submit later reads each item's isChecked from it. Until the stock list arrives, or if loading it
 * fails, cardsList is empty and Submit only shows a prompt. Both requests are built from the
 * request type, the device id and the params, and a server refusal shows its message in an alert.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.ReturnCardsAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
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
 * Returns cards: lists the cards in stock ("Inventory" type "1") as a checkbox list of IMSIs, and
 * Submit sends the ids of the checked ones with "ReturnSim", which puts them up for return.
 */
public class ReturnsCardsActivity extends AppCompatActivity implements ReturnCardsAdapter.OnCheckBoxClickInterface {

    private static final String TAG = ReturnsCardsActivity.class.getSimpleName();
    private APIInterface apiInterface;
    private RecyclerView rvReturnsCards;
    private Button btnSubmit;
    /**
     * Starts as an empty list so Submit works before any data arrives; setAdapter replaces it with
     * the server's list itself.
     */
    private List<ResultData> cardsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returns_cards);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declarations();
        callInStockApi();
    }

    private void declarations() {
        btnSubmit.setOnClickListener(v -> {
            // Collects ids in list order, so checked cards with ids 12 and 15 become the string
            // "12,15".
            List<String> ids = new ArrayList<>();
            for (ResultData card : cardsList) {
                if (card.isChecked()) ids.add(String.valueOf(card.getId()));
            }
            // Covers both an empty list and a list with nothing checked; no request is sent in
            // either case.
            if (ids.isEmpty()) {
                Toast.makeText(this, "Please select cards to return", Toast.LENGTH_SHORT).show();
                return;
            }
            callReturnSimApi(TextUtils.join(",", ids));
        });
    }

    private void callInStockApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("Inventory");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        // Type "1" asks for the cards in stock.
        params.setType("1");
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
                    if (responseModel.getResponses().isSuccess()) {
                        // Only a body whose success flag is set fills the list; the adapter then
                        // works on the same list object that Submit reads.
                        setAdapter(responseModel.getResponses().getResultList());
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // The third argument is true only for the exact message "Invalid Token,
                        // Please login again".
                        AppUtils.getAlert(msg, ReturnsCardsActivity.this, msg.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnsCardsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed load is only logged, so the list stays empty and Submit keeps showing
                // its prompt.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "In Stock onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * strIds is one comma-joined string and is sent as the single id param.
     */
    private void callReturnSimApi(String strIds) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("ReturnSim");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setId(strIds);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // Logs the pretty-printed request at error level before it is sent.
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.returnSim(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String msg = responseModel.getResponses().getMessage();
                    if (responseModel.getResponses().isSuccess()) {
                        // On success the alert gets true as its fourth argument; the list on
                        // screen is not reloaded here.
                        AppUtils.getAlert(msg, ReturnsCardsActivity.this, false, true, "Positive");
                    } else {
                        // As with the stock load, only the exact token message sets the third
                        // argument to true.
                        AppUtils.getAlert(msg, ReturnsCardsActivity.this, msg.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnsCardsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed return is cancelled and logged with no alert, and the checked boxes
                // stay as they were.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Return Sim onFailure: " + t.getMessage());
            }
        });
    }

    private void setAdapter(List<ResultData> resultList) {
        // The adapter receives this same list object, so any checked flags set on these items are
        // what the Submit loop reads.
        cardsList = resultList;
        rvReturnsCards.setLayoutManager(new LinearLayoutManager(this));
        rvReturnsCards.setAdapter(new ReturnCardsAdapter(cardsList, this, this));
    }

    private void loadUiElements() {
        rvReturnsCards = findViewById(R.id.rvReturnsCards);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        header.findViewById(R.id.tvUserNo).setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.returns));
    }

    /**
     * Nothing is done on each checkbox click; Submit reads the checked flags from cardsList when
     * it is pressed.
     */
    @Override
    public void onCheckBoxClick(List<ResultData> cards, int pos) {

    }
}
