/*
 * Collects email, mobile number and password on the first sign-up screen, validates them and hands
 * them on inside a serializable SignupRequestModel to SignUpDetailsActivity. onCreate builds the
 * API client, sets up the shared header, binds the views and only then attaches the click
 * listeners. The validation method fills the strEmail, strMobile and strPassword fields, which the
 * Generate OTP handler and callCreateAccountApi then read. callCreateAccountApi wraps the same
 * fields in a CreateUserAccount request, posts it through Retrofit, and on success stores the
 * returned auth token before opening the details screen.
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
import com.pos.bluecard.resModel.SignupRequestModel;
import com.pos.bluecard.utility.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    private static final String TAG = SignUpActivity.class.getSimpleName();
    TextView tvLogin;
    EditText edtPassword, edtEmail, edtMobileNo;
    Button btnGenerateOtp;
    /**
     * Input snapshots filled by checkValidations on each attempt, so they hold whatever the fields
     * contained at the last validation.
     */
    String strPassword, strEmail, strMobile, strName;
    /**
     * One model instance lives for the whole activity; each successful click overwrites email,
     * mobile and password before the model is sent on.
     */
    SignupRequestModel signupRequestModel = new SignupRequestModel();
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Created before the listeners are attached so that callCreateAccountApi has a client
        // whenever it runs.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        // Views must be bound before declarations(), which dereferences btnGenerateOtp and tvLogin
        // to attach listeners.
        loadUiElements();
        declarations();
    }

    private boolean checkValidations() {
        strPassword = edtPassword.getText().toString();
        strEmail = edtEmail.getText().toString();
        strMobile = edtMobileNo.getText().toString();


        if (TextUtils.isEmpty(strEmail) || strEmail.length() == 0) {
            Toast.makeText(SignUpActivity.this, "Please enter your email", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppUtils.validateEmailAddress(strEmail)) {
            Toast.makeText(this, "Please enter a valid Email", Toast.LENGTH_SHORT).show();
            return false;
        }  else if (strMobile == null || strMobile.length() < 10) {
            Toast.makeText(SignUpActivity.this, "Please enter 10 digit Mobile no", Toast.LENGTH_SHORT).show();
            return false;
        }else if (strPassword == null || strPassword.length() < 5) {
            Toast.makeText(SignUpActivity.this, "Please enter 5 digit password", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void declarations() {
        btnGenerateOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides returning the result, checkValidations refreshes the str fields copied
                // into the model below.
                if (checkValidations()) {
                    signupRequestModel.setEmail(strEmail);
                    signupRequestModel.setMobile(strMobile);
                    signupRequestModel.setPassword(strPassword);


                    if (signupRequestModel != null) {
                        Intent intent = new Intent(SignUpActivity.this, SignUpDetailsActivity.class);
                        // The key "signUpDataModel" must match the one SignUpDetailsActivity reads
                        // with getSerializableExtra.
                        intent.putExtra("signUpDataModel", signupRequestModel);
                        startActivity(intent);
                    }
                }
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                // Clearing the task means Back from the login screen does not return to this
                // sign-up screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void loadUiElements() {
        tvLogin = findViewById(R.id.tvLogin);
        edtPassword = findViewById(R.id.edtPassword);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        btnGenerateOtp = findViewById(R.id.btnGenerateOtp);
    }

    private void setHeader() {
        // The header is an included layout; on this screen the user number is hidden and the back
        // arrow acts as system Back.
        View rootView = findViewById(R.id.header);
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        TextView tvUserNo = rootView.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvPage = rootView.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.sign_up));
    }




    /**
     * Returns with an alert and sends nothing when no network is available; otherwise it wraps the
     * device id and the entered fields in a Request inside a RequestModel.
     */
    private void callCreateAccountApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("CreateUserAccount");
        request.setType("CreateRetailerAccount ");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setName(strName);
        params.setEmail(strEmail);
        params.setPassword(strPassword);
        params.setMobile(strMobile);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        // The progress dialog is shown before enqueue, and both callbacks dismiss it first.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.createAccount(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // A non-2xx response gets a generic alert, while a 2xx response whose success flag
                // is false shows the server's own message.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    if (responseModel.getResponses().isSuccess() == true) {
                        List<ResultData> resultData = responseModel.getResponses().getResultList();
                        // Only the first result entry is used; an empty or missing list leaves the
                        // user on this screen with no message.
                        if (resultData != null && resultData.size() > 0) {
                            String authToken = resultData.get(0).getAuthToken();
                            resultData.get(0).getId();
                            resultData.get(0).getEmail();
                            resultData.get(0).getMobile();
                            resultData.get(0).getDevice_id();
                            resultData.get(0).getUserName();
                            // The token is stored under "auth_token" only when non-empty, but
                            // navigation below still happens when the list is non-empty.
                            if (authToken != null && authToken.length() > 0) {
                                BlueCardPosPrefManager.getInstance(SignUpActivity.this).saveStringPref("auth_token", authToken);
                            }

                            Intent intent = new Intent(SignUpActivity.this, SignUpDetailsActivity.class);
                            intent.putExtra("signUpDataModel", signupRequestModel);
                            startActivity(intent);
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SignUpActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SignUpActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // On a transport failure the call is cancelled and the error only logged; the user
                // stays on this screen.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Create Account onFailure: " + t.getMessage());
            }
        });
    }
}
