/*
 * Loads the user's request list once when the view is created. It posts a "MyRequest" request that
 * carries the device id and empty params, with a progress dialog up until the callback. On a
 * successful reply with a non-empty list, setAdapter binds the rows to a RecyclerView through
 * MyRequestAdapter and registers this fragment as its click listener. Server-reported errors raise
 * an alert, and transport failures are only logged.
 */
package com.pos.bluecard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.MyRequestAdapter;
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

public class MyRequestFragment extends Fragment implements MyRequestAdapter.OnRequestClickInterface {

    private static final String TAG = MyRequestFragment.class.getSimpleName();
    /**
     * Bound by loadUiElements; it must be set before the asynchronous callback reaches setAdapter.
     */
    private RecyclerView rvRequest;
    private LinearLayoutManager layoutManager;
    private APIInterface apiInterface;
    /**
     * Replaced with a new adapter on every setAdapter call.
     */
    MyRequestAdapter requestAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_my_request, container, false);

        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        // Binds rvRequest before the fetch starts, so the callback finds it assigned.
        loadUiElements(view);
        declaration();
        return view;
    }

    /**
     * This fetches the request list.
     */
    private void declaration() {
        callMyRequestApi();
    }

    /**
     * Passes this fragment as the adapter's OnRequestClickInterface, so row clicks arrive at
     * onRequestClick.
     */
    private void setAdapter(List<ResultData> resultList) {

        layoutManager = new LinearLayoutManager(getActivity());
        rvRequest.setLayoutManager(layoutManager);
        requestAdapter = new MyRequestAdapter(resultList, getActivity(),this);
        rvRequest.setAdapter(requestAdapter);

    }

    private void loadUiElements(View view) {
        rvRequest = view.findViewById(R.id.rvRequest);
    }

    @Override
    public void onRequestClick(List<ResultData> list, int pos) {

    }

    /**
     * With no network it shows an alert and returns before the progress dialog appears.
     */
    private void callMyRequestApi() {

        //check for internet connectivity
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        // Names the server operation inside the shared request envelope.
        Request request = new Request("MyRequest");

        DeviceInfo deviceInfo = new DeviceInfo();
        String device_id = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(device_id);
        request.setDeviceInfo(deviceInfo);

        // The request list takes no filter, so an empty Params object is sent.
        Params params = new Params();
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        /**To print JSON Object**/
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.setPrettyPrinting().create();
        String json = gson.toJson(requestModel);
        Log.e(TAG, json);
        /**To print JSON Object**/

        //calling API
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callback on
        // the main thread, where the views can be touched.
        Call<ResponseModel> call = apiInterface.getMyRequest(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                // Dismissed before branching so it closes for every HTTP status.
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel responseModel = response.body();

                    /**To print JSON Object**/
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.setPrettyPrinting().create();
                    String json = gson.toJson(responseModel);
                    Log.e(TAG, json);
                    /**To print JSON Object**/

                    if (responseModel.getResponses().isSuccess()) {

                        // An empty or null list leaves the RecyclerView without an adapter, so the
                        // screen stays blank.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {

                            List<ResultData> resultData = responseModel.getResponses().getResultList();
                            setAdapter(resultData);

                        }
                     }

                    else {
                        // Only the exact invalid-token text passes true as the second getAlert
                        // argument.
                        String msg = responseModel.getResponses().getMessage();
                        //Alert for invalid token
                        if (msg.equals("Invalid Token, Please login again"))
                            AppUtils.getAlert(msg, getActivity(), true, false, "Negative");
                        else
                            AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                    }
                } else {
                    // Reached for non-2xx HTTP statuses.
                    String msg = "Unable to communicate to Server. Please try again later. If problem persists please contact customer support";
                    AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, @NonNull Throwable t) {
                // A transport failure only closes the dialog and logs; no alert is shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "My Request onFailure: " + t.getMessage());
            }
        });
    }
}
