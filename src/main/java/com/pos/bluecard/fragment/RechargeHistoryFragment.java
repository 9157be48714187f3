/*
 * Fetches and lists the device's recharge history. Each time onCreateView runs, it builds a
 * Retrofit client, finds the RecyclerView and sends one asynchronous "RechargeHistory" request
 * carrying the device ID and empty params. A progress dialog covers the call until either callback
 * dismisses it. A successful response with a non-empty result list is handed to a fresh
 * RechargeHistoryAdapter. Server-reported failures and non-2xx responses raise alerts through
 * AppUtils, while transport failures are only logged.
 */
package com.pos.bluecard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.RechargeHistoryAdapter;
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
 * The fragment registers itself as the adapter's click callback, but onRequestClick is empty, so
 * tapping a row does nothing.
 */
public class RechargeHistoryFragment extends Fragment implements RechargeHistoryAdapter.OnRequestClickInterface {
    private static final String TAG = RechargeHistoryFragment.class.getSimpleName();
    private RecyclerView rvPassbook;
    RechargeHistoryAdapter rechargeHistoryAdapter;
    private LinearLayoutManager layoutManager;
    private APIInterface apiInterface;
    String strMobile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        // The API client must exist before declaration() starts the request, because
        // callPassbookApi uses apiInterface straight away.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        // rvPassbook is looked up here so it is set before any response reaches setAdapter.
        loadUiElements(view);
        declaration();
        return view;
    }

    private void declaration() {
        callPassbookApi();
    }

    //////Set passbook  adapter
    private void setAdapter(List<ResultData> resultList) {
        // Each successful response builds a new layout manager and adapter rather than updating an
        // existing one, and passes this fragment as the click listener.
        layoutManager = new LinearLayoutManager(getActivity());
        rvPassbook.setLayoutManager(layoutManager);
        rechargeHistoryAdapter = new RechargeHistoryAdapter(resultList, getActivity(), this);
        rvPassbook.setAdapter(rechargeHistoryAdapter);
    }


    private void loadUiElements(View view) {
        rvPassbook = view.findViewById(R.id.rvPassbook);
    }

    @Override
    public void onRequestClick(List<ResultData> stateList, int pos) {
    }


    //////Call  pass book api for display history of passbook
    private void callPassbookApi() {
        // When offline, the method alerts and returns before the progress dialog is shown, so
        // there is nothing to dismiss.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        //////Request data
        final Request request = new Request("RechargeHistory");
        // The request is identified by the "RechargeHistory" action and the device ID from
        // AppUtils; its params object is attached empty.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // Both callbacks dismiss this dialog as their first step, so it closes whether the call
        // succeeds, gets an error status or fails outright.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        //////Api call for get list of all passbook
        Call<ResponseModel> call = apiInterface.getRechargeHistory(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A successful response with a null or empty list leaves the RecyclerView
                        // without an adapter and shows no message.
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> passbookList = responseModel.getResponses().getResultList();
                            ///////Set adapter when result is success
                            setAdapter(passbookList);

                        }
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // This is an exact string match: only this message text passes true as the
                        // alert's third argument, and every other message passes false.
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    // This branch handles HTTP responses outside the 2xx range, whose body is not
                    // read.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // After dismissing the dialog, a transport failure is only logged, and the user
                // sees no alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "My Request onFailure: " + t.getMessage());
            }
        });
    }


}
