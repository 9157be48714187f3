/*
 * Shows a customer's recent data usage as a list. The mobile number comes from the launching
 * intent's "CustomerMobile" extra, and a "GetUsages" request for ten records of one page is sent
 * through the Retrofit APIInterface built in onCreate. Each request is wrapped as RequestModel,
 * then Request (action name, DeviceInfo with the device id, Params), logged as pretty JSON and
 * sent asynchronously, with a progress dialog shown until the callback runs. On success the page's
 * ResultData list is stored in lsResults and handed to a fresh DataUsageHistoryAdapter on
 * rvSection. A missing network, a server-side failure and an HTTP error each raise an AppUtils
 * alert, while transport failures are only logged.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.pos.bluecard.adapter.DataUsageHistoryAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.model.DataUsageModel;
import com.pos.bluecard.resModel.Before2DaysData;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;
import com.pos.bluecard.resModel.TodayData;
import com.pos.bluecard.resModel.YesterdayData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedDataUsageActivity extends AppCompatActivity {

    /**
     * Log tag for the request and response dumps and for the onFailure messages.
     */
    private static final String TAG = DetailedDataUsageActivity.class.getSimpleName();
    /**
     * Created once in onCreate; both request methods send through it, so it must exist before
     * declaration() starts the first call.
     */
    private APIInterface apiInterface;
    private RecyclerView rvDataUsage, rvSection;
    private DataUsageHistoryAdapter dataSectionAdapter;
    private int pageNo = 1;
    /**
     * Overwritten by each successful page response with the server's total page count, parsed as a
     * decimal integer.
     */
    private int totalPageNo = 0;

    /**
     * Customer mobile read from the intent; it stays null if the extra is absent and is sent as-is
     * in the request Params.
     */
    String strMobile;
    boolean isLoading = false;
    /**
     * Holds only the most recent page: each successful response replaces this list rather than
     * appending to it.
     */
    List<ResultData> lsResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_data_usage);

        // Built before declaration() runs, because that method immediately sends the first request
        // through this client.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);

        // Views are bound first because the first response's callback sets an adapter on
        // rvSection.
        loadUiElements();
        declaration();
    }

    /**
     * Reads the mobile before requesting page "1", so the first request already carries the
     * customer's number.
     */
    private void declaration() {
        Intent intent = getIntent();
        if (intent != null) {
            strMobile = intent.getStringExtra("CustomerMobile");
            Log.e("Customer Mobile", "" + strMobile);
        }
        setHeader();
        callDataUsages("1");
    }

    private void loadMore(String strPage) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lsResults.remove(lsResults.size() - 1);
                int scrollPosition = lsResults.size();
                dataSectionAdapter.notifyItemRemoved(scrollPosition);
                callDataUsages(strPage);
                dataSectionAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        }, 2000);
    }

    /**
     * Builds and sends one paged usage request; the method returns at once and the result is
     * handled in the Retrofit callback.
     */
    private void callDataUsages(String strPage) {
        // Offline, only the alert is shown: no request is built and no progress dialog appears.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        // "GetUsages" selects the paged list; callDataHistory uses "GetUsage" inside the same
        // envelope.
        final Request request = new Request("GetUsages");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        param.setMobile(strMobile);
        // Page size is fixed at ten records; the page number itself comes from strPage as a
        // string.
        param.setNoOfRecord("10");
        param.setNoOfPage(strPage);
        request.setParams(param);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // This pretty JSON is only written to the log; Retrofit serialises requestModel itself
        // when the call is sent.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, "" + json);
        // Shown before enqueue; both onResponse and onFailure dismiss it as their first step.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> responseModelCall = apiInterface.getDataUsages(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Dismissed first, so every response path, including the alerts below, leaves no
                // progress dialog on screen.
                BlueCardPos.dismissProgressDialog();
                // isSuccessful means an HTTP 2xx status; any other status falls through to the
                // fixed server alert.
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(model);
                    Log.e(TAG, "" + json);
                    // The body carries its own success flag; false means a message to show instead
                    // of data.
                    if (model.getResponses().isSuccess()) {
                        lsResults = model.getResponses().getResultList();
                        String strTotalPage = model.getResponses().getTotalPage();
                        // The total page count must be a decimal integer string, since
                        // Integer.parseInt reads it directly.
                        totalPageNo = Integer.parseInt(strTotalPage);
                        // A null or empty page leaves the current adapter and its rows unchanged.
                        if (lsResults != null && lsResults.size() > 0) {
                            setSectionAdapter(lsResults);
                        }
                    } else {
                        String strMessage = model.getResponses().getMessage();
                        // The exact text "Invalid Token, Please login again" is the only case that
                        // passes true as the third getAlert argument.
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, DetailedDataUsageActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, DetailedDataUsageActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            DetailedDataUsageActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Transport errors, such as no connection or an unreadable response, only log and
                // close the dialog; the user sees no alert.
                Log.e(TAG, "Data History Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    /**
     * Makes a new layout manager and adapter on every call, so each loaded page replaces what
     * rvSection shows rather than extending it.
     */
    private void setSectionAdapter(List<ResultData> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSection.setLayoutManager(layoutManager);
        dataSectionAdapter = new DataUsageHistoryAdapter(this, list);
        rvSection.setAdapter(dataSectionAdapter);
    }

    // Flattens today's, yesterday's and the day before's usage into a single list
    private void callDataHistory() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        // Same envelope as callDataUsages, but with action "GetUsage" and no page or record count
        // in Params.
        final Request request = new Request("GetUsage");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        param.setMobile(strMobile);
        request.setParams(param);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, "" + json);
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> responseModelCall = apiInterface.getDataUsage(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(model);
                    Log.e(TAG, "" + json);
                    if (model.getResponses().isSuccess()) {
                        List<ResultData> resultList = model.getResponses().getResultList();
                        if (resultList != null && resultList.size() > 0) {
                            List<DataUsageModel> list = new ArrayList<>();
                            // Only the first ResultData is read; the three day lists all come from
                            // it and any further entries are ignored.
                            List<TodayData> todayUsageList = resultList.get(0).getTodayUsageList();
                            List<YesterdayData> yesterdayDataList = resultList.get(0).getYesterdayDataList();
                            List<Before2DaysData> before2DaysDataList = resultList.get(0).getBefore2DaysDataList();
                            if (todayUsageList != null && todayUsageList.size() > 1) {
                                for (int i = 0; i < todayUsageList.size(); i++) {
                                    DataUsageModel dataUsageModel = new DataUsageModel();
                                    // A null or empty name leaves the title unset on the model
                                    // instead of copying an empty string.
                                    if (todayUsageList.get(i).getName() != null
                                            && todayUsageList.get(i).getName().length() > 0) {
                                        dataUsageModel.setTitleName(todayUsageList.get(i).getName());
                                    }
                                    // Each record's eight usage fields are copied one to one; the
                                    // three loops differ only in their source list.
                                    dataUsageModel.setCreated_at(todayUsageList.get(i).getCreated_at());
                                    dataUsageModel.setDownloadUsageData(todayUsageList.get(i).getDownloadUsageData());
                                    dataUsageModel.setId(todayUsageList.get(i).getId());
                                    dataUsageModel.setService_id(todayUsageList.get(i).getService_id());
                                    dataUsageModel.setSessionTime(todayUsageList.get(i).getSessionTime());
                                    dataUsageModel.setTotalUsageData(todayUsageList.get(i).getTotalUsageData());
                                    dataUsageModel.setUploadUsageData(todayUsageList.get(i).getUploadUsageData());
                                    dataUsageModel.setUsage_id(todayUsageList.get(i).getUsage_id());
                                    list.add(dataUsageModel);
                                }
                            }
                            // Yesterday's records are appended after today's, so the combined list
                            // runs from the newest day to the oldest.
                            if (yesterdayDataList != null && yesterdayDataList.size() > 1) {
                                for (int i = 0; i < yesterdayDataList.size(); i++) {
                                    DataUsageModel dataUsageModel = new DataUsageModel();
                                    if (yesterdayDataList.get(i).getName() != null
                                            && yesterdayDataList.get(i).getName().length() > 0) {
                                        dataUsageModel.setTitleName(yesterdayDataList.get(i).getName());
                                    }
                                    dataUsageModel.setCreated_at(yesterdayDataList.get(i).getCreated_at());
                                    dataUsageModel.setDownloadUsageData(yesterdayDataList.get(i).getDownloadUsageData());
                                    dataUsageModel.setId(yesterdayDataList.get(i).getId());
                                    dataUsageModel.setService_id(yesterdayDataList.get(i).getService_id());
                                    dataUsageModel.setSessionTime(yesterdayDataList.get(i).getSessionTime());
                                    dataUsageModel.setTotalUsageData(yesterdayDataList.get(i).getTotalUsageData());
                                    dataUsageModel.setUploadUsageData(yesterdayDataList.get(i).getUploadUsageData());
                                    dataUsageModel.setUsage_id(yesterdayDataList.get(i).getUsage_id());
                                    list.add(dataUsageModel);
                                }
                            }
                            // Records from two days back are appended last, after today's and
                            // yesterday's.
                            if (before2DaysDataList != null && before2DaysDataList.size() > 1) {
                                for (int i = 0; i < before2DaysDataList.size(); i++) {
                                    DataUsageModel dataUsageModel = new DataUsageModel();
                                    if (before2DaysDataList.get(i).getName() != null
                                            && before2DaysDataList.get(i).getName().length() > 0) {
                                        dataUsageModel.setTitleName(before2DaysDataList.get(i).getName());
                                    }
                                    dataUsageModel.setCreated_at(before2DaysDataList.get(i).getCreated_at());
                                    dataUsageModel.setDownloadUsageData(before2DaysDataList.get(i).getDownloadUsageData());
                                    dataUsageModel.setId(before2DaysDataList.get(i).getId());
                                    dataUsageModel.setService_id(before2DaysDataList.get(i).getService_id());
                                    dataUsageModel.setSessionTime(before2DaysDataList.get(i).getSessionTime());
                                    dataUsageModel.setTotalUsageData(before2DaysDataList.get(i).getTotalUsageData());
                                    dataUsageModel.setUploadUsageData(before2DaysDataList.get(i).getUploadUsageData());
                                    dataUsageModel.setUsage_id(before2DaysDataList.get(i).getUsage_id());
                                    list.add(dataUsageModel);
                                }
                            }
                        }
                    } else {
                        String strMessage = model.getResponses().getMessage();
                        // Same token check as in callDataUsages: only this exact message passes
                        // true to getAlert.
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, DetailedDataUsageActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, DetailedDataUsageActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            DetailedDataUsageActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.e(TAG, "Data History Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    /**
     * Sets up the shared header layout, so R.id.header must already be in the content view set in
     * onCreate.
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
                // The back arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });

        TextView tvPage = header.findViewById(R.id.tvPage);
        // Page title comes from the recent_usage string resource.
        tvPage.setText(getString(R.string.recent_usage));
    }

    /**
     * Only rvSection is bound here; it must be set before any response reaches setSectionAdapter.
     */
    private void loadUiElements() {
        rvSection = findViewById(R.id.rvSection);
    }
}
