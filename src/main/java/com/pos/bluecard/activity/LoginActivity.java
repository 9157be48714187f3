/*
 * Signs a retailer in through the login API using email and password. On success it stores the
 * returned identity, token, commission and wallet values with BlueCardPosPrefManager, then opens
 * DashboardActivity as a fresh task. The push token is read from preferences when the screen is
 * created and is sent with the login request. If the server rejects the login with the exact
 * message "Mobile Number is not verified", the screen calls the SendOTP API and, when that
 * succeeds, moves to OtpActivity with the entered email. Both calls are asynchronous Retrofit
 * requests that show the shared BlueCardPos progress dialog and dismiss it in each callback.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.common.BlueCardPosPrefManager;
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

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText edtEmail, edtPassword;
    /**
     * checkValidations() fills these, and the login button passes them to callLoginApi.
     */
    String strEmail, strPassword;
    Button btnLogin;
    TextView tvSignUp, tvForgotPswd;
    /**
     * This may still be null when no token is stored yet, in which case Params receives null.
     */
    String strPushToken;
    private APIInterface apiInterface;
    private String notifyToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A single Retrofit service instance serves both the login and SendOTP calls.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        strPushToken = BlueCardPosPrefManager.getInstance(this).getStringPref("push_token");
        // When no token is stored, BlueCardPos.getFirebaseToken is called and preferences are read
        // again immediately. Whether a value is present by then depends on that call.
        if (strPushToken == null) {
            BlueCardPos.getFirebaseToken(this);
            strPushToken = BlueCardPosPrefManager.getInstance(this).getStringPref("push_token");
        }
        Log.e(TAG, "Push token read");

        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The API is called only after validation succeeds, because that is the step that
                // copies the field text into strEmail and strPassword.
                if (checkValidations()) {
                    callLoginApi(strEmail, strPassword);
                }
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        tvForgotPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadUiElements() {
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvSignUp = findViewById(R.id.tvSignUp);
        tvForgotPswd = findViewById(R.id.tvForgotPswd);
    }

    /**
     * The field values are read into the instance fields as a side effect. Checks run in order:
     * empty email, email format, empty password. The first failure shows a toast and stops; for
     * example, an empty email field shows "Please enter your email" without checking the password.
     */
    private boolean checkValidations() {
        strEmail = edtEmail.getText().toString();
        strPassword = edtPassword.getText().toString();
        if (TextUtils.isEmpty(strEmail)) {
            Toast.makeText(LoginActivity.this, "Please enter your email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppUtils.validateEmailAddress(strEmail)) {
            Toast.makeText(LoginActivity.this, "Please enter a valid Email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(strPassword)) {
            Toast.makeText(LoginActivity.this, "Please enter Password", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // Only the user number is hidden here. The back arrow is looked up but its visibility and
        // click handling are left as the layout defines them.
        tvUserNo.setVisibility(View.GONE);
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.login));
    }

    private void callLoginApi(String strEmail, String strPassword) {
        // Without a network connection, an alert is shown and neither the request nor the progress
        // dialog is started.
        if (!AppUtils.isNetworkAvailable(LoginActivity.this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), LoginActivity.this, false, false, "Negative");
            return;
        }
        // The body is built as RequestModel wrapping Request("login"), which carries DeviceInfo
        // with the device id and Params with the push token, email or mobile, type "retailer" and
        // password.
        Request request = new Request("login");
        Log.e(TAG, "Random Device Id : " + AppUtils.getDeviceId(LoginActivity.this));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(LoginActivity.this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setPush_token(strPushToken);
        params.setEmailOrMobile(strEmail);
        params.setType("retailer");
        params.setPassword(strPassword);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // The dialog is shown before enqueue, and both onResponse and onFailure dismiss it first.
        BlueCardPos.showProgressDialog(LoginActivity.this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.login(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // An HTTP success still requires the body's responses.isSuccess flag. Non-2xx
                // codes get the generic server alert.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    if (responseModel.getResponses().isSuccess()) {
                        List<ResultData> resultList = responseModel.getResponses().getResultList();
                        // Only the first result is read. A null or empty list leaves the user on
                        // this screen with the dialog closed and no message.
                        if (resultList != null && resultList.size() > 0) {
                            String strId;
                            String strAuthToken;
                            String strName;
                            // This local hides the captured strEmail parameter only inside this
                            // block. The else branch below still sees the email the user entered.
                            String strEmail;
                            String strLmCommission;
                            String strCmCommission;
                            String strWallet;
                            strId = String.valueOf(resultList.get(0).getId());
                            strAuthToken = resultList.get(0).getAuthToken();
                            strName = resultList.get(0).getFirstName();
                            strEmail = resultList.get(0).getEmail();
                            strLmCommission = resultList.get(0).getLmCommission();
                            strCmCommission = resultList.get(0).getCmCommission();
                            strWallet = resultList.get(0).getWallet();
                            // Each value is saved only when present, so a missing value keeps
                            // whatever an earlier login stored. The two commission values are
                            // saved even when empty, while the other values need a non-empty
                            // string.
                            if (strId != null && strId.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("id", strId);
                            }
                            if (strAuthToken != null && strAuthToken.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("auth_token", strAuthToken);
                            }
                            if (strName != null && strName.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("email", strName);
                            }
                            if (strEmail != null && strEmail.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("name", strEmail);
                            }
                            if (strLmCommission != null) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("load_money_commission", strLmCommission);
                            }
                            if (strCmCommission != null) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("credit_money_commission", strCmCommission);
                            }
                            if (strWallet != null && strWallet.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("wallet", strWallet);
                            }
                            Intent dashboardIntent = new Intent(LoginActivity.this, DashboardActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this screen and everything
                            // below it, so pressing back from the dashboard does not return to
                            // login.
                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(dashboardIntent);
                            finish();
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), LoginActivity.this, false, false, "Negative");
                        // The OTP flow starts only on this exact message text, after the alert has
                        // already been shown. Any other wording only shows the alert.
                        if (responseModel.getResponses().getMessage().equals("Mobile Number is not verified")) {
                            if (strEmail != null && strEmail.length() > 0) {
                                BlueCardPosPrefManager.getInstance(LoginActivity.this).saveStringPref("name", strEmail);
                                callSendOtpApi(strEmail);
                            }
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", LoginActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Log.e(TAG, "Login Api onFailure : " + t.getMessage());
                // onFailure covers transport and conversion errors. Appending "" turns a null
                // message into the text "null" for the alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", LoginActivity.this, false, false, "Negative");
            }
        });
    }

    /**
     * Asks the server to send an OTP for the given email or mobile. Only device info and that
     * identifier go into Params.
     */
    private void callSendOtpApi(String strEmail) {
        if (!AppUtils.isNetworkAvailable(LoginActivity.this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), LoginActivity.this, false, false, "Negative");
            return;
        }
        Request request = new Request("SendOTP");
        Log.e(TAG, "Random Device Id : " + AppUtils.getDeviceId(LoginActivity.this));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(LoginActivity.this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setEmailOrMobile(strEmail);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        // The pretty-printed JSON of the request is only written to the log.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
        Log.e(TAG, "" + gson.toJson(requestModel));
        BlueCardPos.showProgressDialog(LoginActivity.this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.sendOTP(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gson = new GsonBuilder()
                            .setPrettyPrinting()
                            .create();
                    Log.e(TAG, "" + gson.toJson(responseModel));
                    // On success, the email and a "from" value of "Login" are passed to
                    // OtpActivity. This screen stays on the back stack beneath it.
                    if (responseModel.getResponses().isSuccess()) {
                        Intent signUpIntent = new Intent(LoginActivity.this, OtpActivity.class);
                        Log.e("strEmail", "" + strEmail);
                        signUpIntent.putExtra("email", strEmail);
                        signUpIntent.putExtra("from", "Login");
                        startActivity(signUpIntent);
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), LoginActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", LoginActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Unlike the login call, a failure here closes the dialog without any alert, so
                // the only message the user sees is the earlier login alert.
                Log.e(TAG, "Login Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }
}
