/*
 * Requests a password reset for an email address. On Submit, checkValidations copies the field
 * into strEmail and checks it with AppUtils.validateEmailAddress. A valid address is sent as
 * emailOrMobile in a "ForgotPassword" request through the Retrofit APIInterface built in onCreate.
 * The call runs asynchronously behind a progress dialog. A server success shows the returned
 * message as a positive alert and clears the field, a server failure shows its message as a
 * negative alert, non-2xx responses show a fixed server message, and transport failures are only
 * logged.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.pos.bluecard.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    /**
     * Created once in onCreate and used only by callForgotPswdApi.
     */
    private APIInterface apiInterface;

    EditText edtEmail;
    Button btnSubmit;
    /**
     * Set by checkValidations on each click; the click handler then passes it on, so it always
     * holds the text just validated.
     */
    String strEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        apiInterface = APIClient.getClient(this).create(APIInterface.class);

        // Header and views are bound before declarations() attaches the click listener to
        // btnSubmit.
        setHeader();
        loadUiElements();
        declarations();
    }


    private void declarations() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation both checks the input and fills strEmail, so it must run before the
                // API call.
                if (checkValidations()) {
                    callForgotPswdApi(strEmail);
                }
            }
        });
    }

    private void callForgotPswdApi(String strEmail) {
        // Offline, only the alert is shown: no request is built and no dialog appears.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        final Request request = new Request("ForgotPassword");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        // The address goes in the emailOrMobile param; this screen only ever sends email
        // addresses, because validation requires one.
        param.setEmailOrMobile(strEmail);
        request.setParams(param);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, "" + json);
        // Shown before enqueue and dismissed as the first step of both callbacks.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> responseModelCall = apiInterface.forgotPassword(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(model);
                    Log.e(TAG, "" + json);
                    // The body's own success flag decides the outcome; an HTTP 2xx alone is not
                    // enough.
                    if (model.getResponses().isSuccess()) {
                        String strMessage = model.getResponses().getMessage();
                        // The server's message is shown with "Positive" styling, and the field is
                        // emptied; on failure the text stays for editing.
                        AppUtils.getAlert(strMessage, ForgotPasswordActivity.this, false, false, "Positive");
                        edtEmail.setText("");
                    } else {
                        String strMessage = model.getResponses().getMessage();
                        // Only this exact token message passes true as the third getAlert
                        // argument.
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, ForgotPasswordActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, ForgotPasswordActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    // Reached for any non-2xx HTTP status.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            ForgotPasswordActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network errors or unreadable responses only log and close the dialog, with no
                // alert to the user.
                Log.e(TAG, "Forgot Password Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    private void loadUiElements() {
        edtEmail    = findViewById(R.id.edtEmail);
        btnSubmit   = findViewById(R.id.btnSubmit);
    }

    private boolean checkValidations() {
        // Not trimmed, so leading or trailing spaces reach validateEmailAddress exactly as typed.
        strEmail = edtEmail.getText().toString();
        if (!AppUtils.validateEmailAddress(strEmail)) {
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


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
        // Page title comes from the page_forgot_password string resource.
        tvPage.setText(getString(R.string.page_forgot_password));
    }
}
