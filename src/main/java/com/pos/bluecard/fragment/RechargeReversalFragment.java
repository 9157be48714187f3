/*
 * Runs a two-step recharge reversal from a form of mobile number, reference number and reason. A
 * valid form submit sends a "GetRefundRechage" request. A successful reply with a non-empty result
 * list opens a non-cancelable OTP dialog keyed by the first result's id. A six-character OTP
 * entered there sends "VerifyRefundRechage" with that id, and only a successful verification
 * dismisses the dialog. The form values live in fields set at each submit click and read later by
 * validation and the request builder, so the reason sent is whatever the last click captured.
 */
package com.pos.bluecard.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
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

public class RechargeReversalFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    private static final String TAG = RechargeReversalFragment.class.getSimpleName();
    private Button btnSubmit;
    EditText edtMobileNo, edtReferenceNo;
    Spinner spiReason;
    /**
     * The submit click sets strMobileNo, strReferenceNo and strReason, which checkedValidation and
     * callRechargeReversalApi then read. The OTP dialog's button sets strOtp.
     */
    String strMobileNo, strReferenceNo, strReason, strOtp, strReversalId;
    Dialog dialogOTP;
    private APIInterface apiInterface;
    /**
     * Entry 0 is the placeholder that validation rejects. The second entry ends with a space,
     * which the trim() in the click handler removes before the value is sent.
     */
    String[] reasonList = new String[]{"Select reason","Incorrect reference Id ", "Wrong plan"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge_reversal, container, false);
        // The client is created before declaration() wires the submit button, so any click can
        // already use apiInterface.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        loadUiElements(view);
        declaration();
        return view;
    }
    private void loadUiElements(View view) {

        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtMobileNo = view.findViewById(R.id.edtMobileNo);
        edtReferenceNo = view.findViewById(R.id.edtReferenceNo);
        spiReason = view.findViewById(R.id.spiReason);
        // The closed spinner uses the app's spinner_text layout, while the open list uses the
        // platform's dropdown item layout.
        ArrayAdapter templateAdapter = new ArrayAdapter(getContext(), R.layout.spinner_text, reasonList);
        templateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiReason.setAdapter(templateAdapter);
    }

    private void declaration() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile and reference values are taken untrimmed, so input of only spaces has a
                // nonzero length and passes validation.
                strMobileNo = edtMobileNo.getText().toString();
                strReferenceNo = edtReferenceNo.getText().toString();
                strReason = spiReason.getSelectedItem().toString().trim();
                if (checkedValidation()) {
                    callRechargeReversalApi(strMobileNo, strReferenceNo);
                }

            }
        });

    }
    /////Recharge reversal input validation
    private boolean checkedValidation() {
        // Checks run in order: mobile, then reference, then reason. The first failure marks its
        // field or shows a toast and returns false, so no request is sent.
        if (strMobileNo == null || strMobileNo.length() == 0) {
            edtMobileNo.setError("Please enter mobile number");
            edtMobileNo.requestFocus();
            return false;
        }
        if (strReferenceNo == null || strReferenceNo.length() == 0) {
            edtReferenceNo.setError("Please enter reference number");
            edtReferenceNo.requestFocus();
            return false;
        }
        // The spinner text is trimmed and the placeholder has no surrounding spaces, so choosing
        // position 0 matches here and blocks the submit.
        if (strReason.equals("Select reason")) {
            Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //////Call  recharge reversal api when submit reference number and mobile number
    private void callRechargeReversalApi(String strMobileNo, String strReferenceNo) {
        // When offline, the method alerts and returns before the progress dialog appears.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        //////Request data
        final Request request = new Request("GetRefundRechage");
        // The request carries the "GetRefundRechage" action plus the device ID, the same envelope
        // the verify step uses.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);

        RequestModel requestModel = new RequestModel();
        Params params = new Params();
        // Reference and mobile come from the method parameters, but the reason is read from the
        // strReason field set by the last click.
        params.setRef_no(strReferenceNo);
        params.setMobile(strMobileNo);
        params.setReason(strReason);
        request.setParams(params);

        requestModel.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // Every callback path dismisses this dialog first, before it decides whether to open the
        // OTP dialog or an alert.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        //////Api call for recharge reversal request
        Call<ResponseModel> call =
                apiInterface.rechargeReversal(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A successful reply with a null or empty result list opens no OTP dialog
                        // and shows no message.
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultList = responseModel.getResponses().getResultList();
                            // Only the first result's id is used, and any further entries are
                            // ignored. The id becomes the key the verify step sends back.
                            String reversalId = String.valueOf(resultList.get(0).getId());
                            if (reversalId != null && reversalId.length() > 0) {
                                showOTPDialog(reversalId);
                            }


                        }
                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        // An exact match on this text passes true as the third alert argument, and
                        // any other failure message passes false.
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Recharge Reversal onFailure: " + t.getMessage());
            }
        });
    }

    ///////////// Show dialog for otp verification
    private void showOTPDialog(String strReversalId) {
        // The dialog cannot be dismissed by back or outside touch and has no close action here; it
        // stays open until the reversal is verified.
        dialogOTP = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogOTP.setContentView(R.layout.dialog_reversal_otp);
        dialogOTP.setCancelable(false);
        dialogOTP.show();
        // These views are looked up in the dialog's own content. This local btnSubmit shadows the
        // form's btnSubmit field.
        Button btnSubmit = dialogOTP.findViewById(R.id.btnSubmit);
        PinView pinView = dialogOTP.findViewById(R.id.pinView);
        TextView tvResendOtp = dialogOTP.findViewById(R.id.tvResendOtp);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strOtp = pinView.getText().toString();
                // The length must be exactly 6. For example, "12345" shows the toast and "123456"
                // calls the verify API. No digit check happens here.
                if (strOtp != null && strOtp.length() == 6) {
                    // Each valid tap sends a new verify request. Because the dialog stays open on
                    // failure, a wrong OTP can be re-entered and resubmitted.
                    callVerifyOtpApi(strReversalId, strOtp);

                } else {
                    Toast.makeText(getActivity(), "Please enter 6 digit OTP", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    //////Call  recharge reversal in verify api  after click on submit otp
    private void callVerifyOtpApi(String strRefundId, String strOtp) {
        // When offline, the method alerts and returns, and the OTP dialog stays open for another
        // try.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        //////Request data
        final Request request = new Request("VerifyRefundRechage");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);

        RequestModel requestModel = new RequestModel();
        Params params = new Params();
        // The id comes from the first step's result and the OTP from the pin view; the mobile,
        // reference and reason are not resent.
        params.setId(strRefundId);
        params.setOtp(strOtp);
        request.setParams(params);

        requestModel.setRequest(request);

        // Unlike the other requests, this one logs only a fixed text, not the request JSON that
        // holds the OTP.
        Log.e(TAG, "Verify Reversal OTP request");
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        //////Api call for verify recharge reversal otp
        Call<ResponseModel> call =
                apiInterface.verifyRechargeReversal(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // The OTP dialog is closed before the positive alert, and this is the only
                        // place the non-cancelable dialog is dismissed.
                        dialogOTP.dismiss();
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Positive");


                    } else {
                        String msg = responseModel.getResponses().getMessage();
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, getActivity(), true, false, "Negative");
                        } else {

                            // Unlike the other error branches, a non-token failure here passes
                            // true as the fourth alert argument, and the OTP dialog stays open
                            // underneath.
                            AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure only dismisses the progress dialog and logs the message. The
                // OTP dialog stays open with no alert shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Verify Reversal OTP onFailure: " + t.getMessage());
            }
        });
    }
}
