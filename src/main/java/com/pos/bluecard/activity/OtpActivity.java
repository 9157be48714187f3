/*
 * Checks a one-time code for the email or mobile named in the launching intent, and lets the user
 * ask for a new code. onCreate picks that address once into strEmailOrMobile, which both network
 * calls read through buildRequest, and then wires the views. loadUiElements must run before
 * declarations, because the listeners and the timer use the views it finds. The resend link starts
 * disabled and is enabled only when the countdown ends, and a successful resend restarts the
 * countdown. A verified code opens Login in a fresh task; every other outcome keeps the user here
 * and shows an alert.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.apis.APIUtils;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies the code sent to the retailer (after a login refused as not verified, or after sign-up)
 * and can send a new one once the resend timer has run out; a verified retailer goes to Login.
 */
public class OtpActivity extends AppCompatActivity {
    private static final String TAG = OtpActivity.class.getSimpleName();
    private APIInterface apiInterface;
    TextView tvOtpSentTo, tvResend;
    EditText edtOtp;
    Button btnVerify;
    /**
     * The address that both requests carry and that the "OTP sent to" label shows; it is set once
     * in onCreate.
     */
    String strEmailOrMobile;
    /**
     * Kept so onDestroy can stop the countdown; each call to startResendTimer puts a new timer
     * here.
     */
    CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        String strMobile = getIntent().getStringExtra("mobile");
        // The mobile is used only when "from" is exactly "SignUp" and the mobile extra is
        // non-empty; otherwise the email extra is used, even when it is null. For example, a
        // sign-up launch with an empty mobile falls back to the email.
        strEmailOrMobile = "SignUp".equals(getIntent().getStringExtra("from")) && !TextUtils.isEmpty(strMobile)
                ? strMobile : getIntent().getStringExtra("email");

        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        tvOtpSentTo.setText("OTP sent to " + strEmailOrMobile);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strOtp = edtOtp.getText().toString().trim();
                // Only a blank or all-space entry is stopped here; any other text, of any length,
                // is sent for the server to judge.
                if (TextUtils.isEmpty(strOtp)) {
                    Toast.makeText(OtpActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    callVerifyOtpApi(strOtp);
                }
            }
        });
        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSendOtpApi();
            }
        });
        startResendTimer();
    }

    private void startResendTimer() {
        // The link cannot be clicked until onFinish runs, so no resend can be asked for while the
        // countdown is running.
        tvResend.setEnabled(false);
        resendTimer = new CountDownTimer(AppUtils.TIMER_TIME, AppUtils.TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29,500 ms left shows "Resend OTP in
                // 29s".
                tvResend.setText("Resend OTP in " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvResend.setText("Resend OTP");
                tvResend.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // declarations always sets the timer during onCreate, so it is present here; cancelling it
        // stops ticks from writing to the views of a destroyed screen.
        resendTimer.cancel();
        super.onDestroy();
    }

    /**
     * Builds the envelope both calls send: the given request type, this device's id, and the
     * chosen address with the code as params. callSendOtpApi passes null for the code.
     */
    private RequestModel buildRequest(String type, String strOtp) {
        Request request = new Request(type);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setEmailOrMobile(strEmailOrMobile);
        params.setOtp(strOtp);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        return requestModel;
    }

    private void callVerifyOtpApi(String strOtp) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        // Both callbacks close the dialog first, so it goes away whatever the outcome.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.verifOtp(buildRequest(APIUtils.REQ_VERIFY_OTP, strOtp)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    // A call can succeed over HTTP while the server still refuses the code; the
                    // success flag in the body tells the two apart, and a refusal's message is
                    // shown in an alert.
                    if (responseModel.getResponses().isSuccess()) {
                        Toast.makeText(OtpActivity.this, responseModel.getResponses().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OtpActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this screen and all screens
                        // under it, so Login is the only one left and Back cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), OtpActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", OtpActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.e(TAG, "VerifyOtp Api onFailure : " + t.getMessage());
                BlueCardPos.dismissProgressDialog();
                // Adding "" turns a null exception message into the text "null" before it reaches
                // the alert.
                AppUtils.getAlert(t.getMessage() + "", OtpActivity.this, false, false, "Negative");
            }
        });
    }

    private void callSendOtpApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.sendOTP(buildRequest(APIUtils.REQ_SEND_OTP, null)).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    if (responseModel.getResponses().isSuccess()) {
                        // The countdown restarts only when the server reports success, so after a
                        // refused resend the link stays enabled for another try.
                        startResendTimer();
                    }
                    // The alert appears in both cases; the last argument follows the success flag,
                    // "Positive" or "Negative".
                    AppUtils.getAlert(responseModel.getResponses().getMessage(), OtpActivity.this, false, false,
                            responseModel.getResponses().isSuccess() ? "Positive" : "Negative");
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", OtpActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.e(TAG, "SendOTP Api onFailure : " + t.getMessage());
                // A transport failure is only logged and the dialog closed; the user sees no
                // message and the resend link stays as it was.
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    private void loadUiElements() {
        tvOtpSentTo = findViewById(R.id.tvOtpSentTo);
        edtOtp = findViewById(R.id.edtOtp);
        btnVerify = findViewById(R.id.btnVerify);
        tvResend = findViewById(R.id.tvResend);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        // Back closes this screen directly with finish.
        ivBack.setOnClickListener(v -> finish());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText("Verify OTP");
    }
}
