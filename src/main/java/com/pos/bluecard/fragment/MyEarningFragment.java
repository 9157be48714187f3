/*
 * Loads the user's earnings once when the view is created. It posts a "MyEarning" request that
 * carries the device id and empty params, with a progress dialog up until the callback. When the
 * reply succeeds, the total is normalised to two decimals and written into an included balance
 * header, and any result rows are listed in a RecyclerView through MyEarningAdapter. strTotal is
 * shared state: the callback must set it before setBalanceHeader reads it. Server errors raise an
 * alert, and transport failures are only logged.
 */
package com.pos.bluecard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.MyEarningAdapter;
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

public class MyEarningFragment extends Fragment {

    RecyclerView rvEarning;
    /**
     * strTotal is written by the response callback and then read by setBalanceHeader; strName is
     * not assigned in this class.
     */
    String strName, strTotal;
    /**
     * Root of the inflated layout; setBalanceHeader searches it for the included header.
     */
    View view;
    private static final String TAG = MyEarningFragment.class.getSimpleName();
    private APIInterface apiInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; the root is also
        // kept in the field.
        view = inflater.inflate(R.layout.fragment_my_earning, container, false);

        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        loadUiElements(view);
        // The view passed here is captured by the callback and later handed to setBalanceHeader.
        callMyEarningApi(view);
        return view;
    }

    private void callMyEarningApi(View view) {

        //check for internet connectivity
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            // With no network it returns before the progress dialog appears.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("MyEarning");

        DeviceInfo deviceInfo = new DeviceInfo();
        String device_id = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(device_id);
        request.setDeviceInfo(deviceInfo);

        // Earnings take no filter, so an empty Params object is sent.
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
        Call<ResponseModel> call = apiInterface.getMyEarning(requestModel);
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

                        // The header is updated only for a non-empty total. Example: "1,234.5"
                        // loses its commas to become "1234.5", parses to 1234.5, and is formatted
                        // as "1234.50". Formatting uses the device's default locale. A total that
                        // is not numeric after comma removal makes parseDouble throw inside this
                        // callback.
                        if (responseModel.getResponses().getTotal() != null && responseModel.getResponses().getTotal().length() > 0) {

                            strTotal = responseModel.getResponses().getTotal();
                            strTotal = strTotal.replace(",", "");
                            double currentAmt = Double.parseDouble(strTotal);
                            String balance = String.format("%.2f", currentAmt);
                            strTotal = balance;

                            setBalanceHeader(view);

                        }

                        // Rows are bound only when the list is non-empty; otherwise the
                        // RecyclerView keeps whatever adapter it had.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {

                            List<ResultData> resultData = responseModel.getResponses().getResultList();

                            if (resultData != null && resultData.size() > 0) {
                                setMyEarningAdapter(resultData);
                            }
                        }

                    } else {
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
                // A transport failure only logs; no alert is shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Common API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Each call creates a new layout manager and adapter, replacing any earlier ones on rvEarning.
     */
    private void setMyEarningAdapter(List<ResultData> resultData) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvEarning.setLayoutManager(layoutManager);
        MyEarningAdapter myEarningAdapter = new MyEarningAdapter(resultData, getActivity());
        rvEarning.setAdapter(myEarningAdapter);

    }

    private void loadUiElements(View view) {

        rvEarning = view.findViewById(R.id.rvEarning);
    }

    /**
     * Looks up the included layout with id balance_header, then finds the label and amount views
     * inside it. The label is set to "Total" and the amount to the formatted strTotal.
     */
    private void setBalanceHeader(View view) {

        View includeView = view.findViewById(R.id.balance_header);

        TextView tvPage = includeView.findViewById(R.id.tvPage);
        tvPage.setText("Total");

        TextView tvAmountBalance = includeView.findViewById(R.id.tvAmountBalance);

        tvAmountBalance.setText(strTotal);
    }

}
