/*
 * Shows the user's borrow requests fetched from the server and lets the user return one by
 * choosing a payment mode. When the view is created, the fragment builds the Retrofit API
 * interface, binds the RecyclerView and sends a "GetBorrowRequest" call. A successful, non-empty
 * result is handed to MyRequestAdapter, which reports taps back through onRequestClick. The tapped
 * id is stored in strRequestId, and a dialog then collects "Cash" or "Cheque" and sends a
 * "ReturnBorrow" call carrying both values. Each call shows a progress dialog before it is
 * enqueued, and both of its callbacks dismiss it.
 */
package com.pos.bluecard.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ReturnBorrowFragment extends Fragment implements MyRequestAdapter.OnRequestClickInterface {

    /**
     * The tag is built from MyRequestFragment's simple name, so log lines from this screen appear
     * under that name.
     */
    private static final String TAG = MyRequestFragment.class.getSimpleName();

    private RecyclerView rvRequest;
    MyRequestAdapter requestAdapter;
    private LinearLayoutManager layoutManager;
    private APIInterface apiInterface;
    /**
     * Holds the last tapped request id as a string. Only onRequestClick sets it, and only for a
     * non-zero id. The dialog's OK button reads it.
     */
    private String strRequestId;
    /**
     * Set to "Cash" or "Cheque" by the dialog's OK button and sent as the payment type. The field
     * keeps its value between dialogs.
     */
    private String strPaymentMode;

    public ReturnBorrowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_return_borrow, container, false);

        // The interface must exist before declaration() runs, because the list call enqueues
        // through it straight away.
        apiInterface = APIClient.getClient(ReturnBorrowFragment.this.getActivity()).create(APIInterface.class);

        // Binding rvRequest first ensures the asynchronous list callback finds the view when it
        // calls setAdapter.
        loadUiElements(v);
        declaration();

        return v;
    }

    private void declaration() {
        callBorrowRequestApi();
    }

    /**
     * Each call builds a fresh layout manager and adapter. Passing this as the click interface
     * sends taps to onRequestClick with the same list and the tapped position.
     */
    private void setAdapter(List<ResultData> resultList) {

        layoutManager = new LinearLayoutManager(getActivity());
        rvRequest.setLayoutManager(layoutManager);
        requestAdapter = new MyRequestAdapter(resultList, getActivity(), this);
        rvRequest.setAdapter(requestAdapter);
    }

    //<editor-fold desc="load all ui elements">
    private void loadUiElements(View v) {
        rvRequest = v.findViewById(R.id.rvRequest);
    }
    //</editor-fold>

    //<editor-fold desc="request api">
    private void callBorrowRequestApi() {

        // When offline, an alert is shown and no call is made, so the list stays without an
        // adapter.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        } else {
            //create request rootObj
            Request req = new Request("GetBorrowRequest");

            //create deviceInfo request params
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

            req.setDeviceInfo(deviceInfo);

            //create request params
            Params params = new Params();
            req.setParams(params);

            //create RequestModel class object to call an api
            RequestModel requestModel = new RequestModel();
            requestModel.setRequest(req);

            // Logs the request as pretty-printed JSON at error level.
            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
            // The progress dialog is shown before enqueueing. onResponse and onFailure each
            // dismiss it.
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
            Call<ResponseModel> responseCall = apiInterface.getBorrowRequest(requestModel);

            //Lets enqueue for getting response from requesting url set in url interface
            responseCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                    BlueCardPos.dismissProgressDialog();

                    // The body is read only when the HTTP response is successful; other statuses
                    // fall to the generic alert below.
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();

                        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                        if (responseModel.getResponses().isSuccess()) {
                            // The adapter is set only when the server reports success and the
                            // result list is non-null with at least one item. An empty list leaves
                            // the RecyclerView without an adapter, and no message is shown.
                            if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> resultData = responseModel.getResponses().getResultList();

                                setAdapter(resultData);
                            }
                        } else {
                            String message = responseModel.getResponses().getMessage();
                            // The expired-token case is picked by exact text comparison, so any
                            // other wording from the server takes the else branch with the other
                            // alert flags.
                            if (message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(message, ReturnBorrowFragment.this.getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(responseModel.getResponses().getMessage(), ReturnBorrowFragment.this.getActivity(), false, true, "Negative");
                            }
                        }
                    } else {
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnBorrowFragment.this.getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {

                    // Failure here only cancels, dismisses the progress dialog and logs; no alert
                    // is shown, unlike the return call.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    Log.e(TAG, "BorrowRequestList onFailure: " + t.getMessage());
                }
            });
        }
    }


    //</editor-fold>

    @Override
    public void onRequestClick(List<ResultData> resultList, int position) {

        // The id comes from the adapter's list at the tapped position. For example, id 57 becomes
        // "57" in strRequestId. An id of 0 returns before any dialog opens and leaves strRequestId
        // unchanged.
        int requestId = resultList.get(position).getId();
        Log.e("strOfferID", requestId+"");

        if (requestId != 0) {
            strRequestId = String.valueOf(requestId);
            Log.e("strOfferID", strRequestId+"");
        } else {
            return;
        }

        displayPaymentModeDialog();
    }

    //<editor-fold desc="displayPaymentModeDialog">
    private void displayPaymentModeDialog() {

        // Because the dialog is not cancelable, back presses and outside taps don't close it. Only
        // a valid OK or the close icon dismisses it.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_payment_mode);
        dialog.setCancelable(false);
        dialog.show();

        Button btnOk = dialog.findViewById(R.id.btnOk);
        RadioButton rbCash = dialog.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialog.findViewById(R.id.rbCredit);
        // The credit radio button is relabelled here, so its checked state maps to "Cheque" below.
        rbCredit.setText("Cheque");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbCash.isChecked()) {
                    strPaymentMode = "Cash";
                } else if (rbCredit.isChecked()) {
                    strPaymentMode = "Cheque";
                } else {
                    Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                    // strPaymentMode is a field kept from an earlier dialog, so nothing is sent
                    // until a mode is checked in this one.
                    return;
                }
                // Both branches above assign a non-empty string, so this check passes whenever a
                // radio button is checked. The return call is enqueued before the dialog is
                // dismissed.
                if (strPaymentMode != null && strPaymentMode.length() > 0) {
                    callReturnBorrowApi(strRequestId, strPaymentMode);
                    dialog.dismiss();
                }
            }
        });


        // Closing with the icon sends nothing, and the field values from earlier taps stay as they
        // were.
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    //</editor-fold>

    //<editor-fold desc="return borrow api">
    private void callReturnBorrowApi(String strRequestId, String strPaymentMode) {

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        } else {
            //create request rootObj
            Request req = new Request("ReturnBorrow");

            //create deviceInfo request params
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

            req.setDeviceInfo(deviceInfo);

            //create request params
            Params params = new Params();
            // With the example above, the server receives payment_type "Cash" or "Cheque" and
            // user_credit_id "57".
            params.setPayment_type(strPaymentMode);
            params.setUser_credit_id(strRequestId);
            req.setParams(params);

            //create RequestModel class object to call an api
            RequestModel requestModel = new RequestModel();
            requestModel.setRequest(req);

            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
            Call<ResponseModel> responseCall = apiInterface.returnBorrowRequest(requestModel);

            //Lets enqueue for getting response from requesting url set in url interface
            responseCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                    BlueCardPos.dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();

                        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                        // On success, the server's message is shown as a positive alert. The list
                        // is not reloaded in this method, so it keeps its current items until
                        // onCreateView runs again.
                        if (responseModel.getResponses().isSuccess()) {
                            AppUtils.getAlert(responseModel.getResponses().getMessage(), ReturnBorrowFragment.this.getActivity(), false, true, "Positive");
                        } else {
                            String message = responseModel.getResponses().getMessage();
                            if (message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(message, ReturnBorrowFragment.this.getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(responseModel.getResponses().getMessage(), ReturnBorrowFragment.this.getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ReturnBorrowFragment.this.getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {

                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    // The throwable's message is shown to the user. Concatenating with "" turns a
                    // null message into the text "null" rather than passing null.
                    AppUtils.getAlert(t.getMessage() + "", ReturnBorrowFragment.this.getActivity(), false, false, "Negative");
                    Log.e(TAG, "Return Borrow onFailure: " + t.getMessage());
                }
            });
        }
    }
    //</editor-fold>
}
