/*
 * Fetches notifications from the server once when the screen opens and lists them in a
 * RecyclerView. onCreate builds the Retrofit service, sets the header and finds the RecyclerView,
 * then calls declaration, which only starts callNotificationApi. The request carries the device ID
 * and empty params. The asynchronous reply either fills the list through setNotificationAdapter or
 * shows the server's message, and a transport failure also ends in an alert.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.NotificationAdapter;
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

public class NotificationActivity extends AppCompatActivity {

    private static final String TAG = NotificationActivity.class.getSimpleName();
    private APIInterface apiInterface;
    View view;
    String strMobile;
    /**
     * Assigned in loadUiElements before the request starts, so the response callback can attach an
     * adapter to it.
     */
    RecyclerView rvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        // Runs last because the request callback needs apiInterface and rvNotification, which the
        // earlier calls set up.
        declaration();
    }

    private void declaration() {
        callNotificationApi();
    }

    private void callNotificationApi() {
        // With no network only an alert is shown and no request is sent; the list stays empty.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("GetNotification");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        // An empty Params object means the request sends no filter values, only the action name
        // and the device ID.
        request.setParams(new Params());

        RequestModel model = new RequestModel();
        model.setRequest(request);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gson.toJson(model));

        // Shown before enqueue and dismissed at the start of both callbacks, so it never outlives
        // the call.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getNotification(model);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gson.toJson(model));
                    // A null or empty list attaches no adapter and shows no message, leaving the
                    // screen blank.
                    if (model.getResponses().isSuccess()) {
                        List<ResultData> list = model.getResponses().getResultList();
                        if (list != null && list.size() > 0) {
                            setNotificationAdapter(list);
                        }
                    } else {
                        String message = model.getResponses().getMessage();
                        // This exact wording is the only case that passes true as the third
                        // getAlert argument; every other server message uses false.
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, NotificationActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(message, NotificationActivity.this, false, false, "Negative");
                        }
                    }

                } else
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", NotificationActivity.this, false, false, "Negative");


            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.e(TAG, "Notification Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                // Unlike in the customer screen, a failure is shown to the user. Appending ""
                // turns a null exception message into the text "null" rather than passing null to
                // getAlert.
                AppUtils.getAlert(t.getMessage() + "", NotificationActivity.this, false, false, "Negative");
            }
        });

    }

    /**
     * The adapter lives only in a local variable; the RecyclerView holds the only reference to it.
     */
    private void setNotificationAdapter(List<ResultData> list) {
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
        NotificationAdapter adapter = new NotificationAdapter(list, this);
        rvNotification.setAdapter(adapter);
    }

    private void loadUiElements() {
        rvNotification = findViewById(R.id.rvNotification);
    }

    private void setHeader() {
        final View view = findViewById(R.id.header);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        TextView tvName = view.findViewById(R.id.tvUserNo);
        tvName.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onBackPressed runs here, with no separate finish call.
                onBackPressed();
            }
        });
        TextView tvPage = view.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.notifications));
    }
}
