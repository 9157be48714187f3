/*
 * Lets a logged-in user change the password. Submit reads and trims the three fields, and
 * checkValidations checks them in order. callChangePwdApi then sends a ChangePassword request
 * through Retrofit with the device id and the old and new passwords, showing a progress dialog
 * until the callback. A successful reply with a non-empty result list shows its message in a
 * dialog whose Ok sends the user to LoginActivity with the task cleared. A failure reply, an HTTP
 * error or a network failure shows an alert instead. The static getAlert is the dialog helper used
 * for these outcomes.
 */
package com.pos.bluecard.activity;

import android.app.Activity;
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
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.wc.widget.dialog.IosDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    private APIInterface apiInterface;
    EditText edtOldPwd, edtNewPwd, edtConfirmPwd;
    Button btnSubmit;
    private String strOldPwd, strNewPwd, strConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Built once per activity and reused for every submit.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declaration();
    }

    private void declaration() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops leading and trailing spaces, so " abc " is sent as "abc".
                strOldPwd = edtOldPwd.getText().toString().trim();
                strNewPwd = edtNewPwd.getText().toString().trim();
                strConfirmPwd = edtConfirmPwd.getText().toString().trim();
                if (checkValidations()) {
                    // The confirm value is sent as the new password; once checkValidations passes
                    // it equals strNewPwd.
                    callChangePwdApi(strOldPwd, strConfirmPwd);
                }
            }
        });
    }


    private void callChangePwdApi(String oldPassword, String newPassword) {
        // With no network, the alert appears before any progress dialog or request, and its Ok
        // does not navigate.
        if (!AppUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
            getAlert(getString(R.string.internet_connection), ChangePasswordActivity.this, false);
            return;
        }

        // The action name selects the server operation, and the device id travels with the params.
        Request request = new Request("ChangePassword");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(ChangePasswordActivity.this));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setOldPassword(oldPassword);
        params.setNewPassword(newPassword);
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        // Shown before enqueue; both callbacks below dismiss it, on the reply path and on the
        // failure path.
        BlueCardPos.showProgressDialog(ChangePasswordActivity.this, getString(R.string.waiting));
        Call<ResponseModel> responseModelCall = apiInterface.changePassword(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // isSuccessful is true only for HTTP 2xx codes; any other code gets the generic
                // server message below.
                if (response.isSuccessful()) {
                    ResponseModel result = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String json = gson.toJson(result);
                    // Logs the whole reply as pretty-printed JSON.
                    Log.e(TAG, json);
                    if (result.getResponses().isSuccess()) {
                        List objectList = result.getResponses().getResultList();
                        // A success whose result list is null or empty dismisses the progress
                        // dialog but shows no message.
                        if (objectList != null && objectList.size() > 0) {
                           // Passing true means Ok opens LoginActivity with the back stack
                           // cleared, so the user signs in again with the new password.
                           getAlert(result.getResponses().getMessage(), ChangePasswordActivity.this, true);
                        }
                    } else {
                        String sMsg = result.getResponses().getMessage();
                        // Only this exact text gets true as the first flag to AppUtils.getAlert;
                        // the match is case-sensitive, so any change in the server wording takes
                        // the other branch.
                        if (sMsg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(sMsg, ChangePasswordActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(sMsg, ChangePasswordActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    String msg = "Unable to communicate to Server. Please try again later. If problem persists please contact customer support";
                    getAlert(msg, ChangePasswordActivity.this, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, "Forgot Password Api onFailure : " + t.getMessage());
                // The call is marked cancelled and the dialog dismissed; appending "" turns a null
                // throwable message into the text "null" rather than passing null.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", ChangePasswordActivity.this, false, false, "Negative");
            }
        });
    }

    private void loadUiElements() {
        edtOldPwd = findViewById(R.id.edtOldPwd);
        edtNewPwd = findViewById(R.id.edtNewPwd);
        btnSubmit = findViewById(R.id.btnSubmit);
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd);
    }

    private boolean checkValidations() {
        // TextUtils.isEmpty is true for both null and "", so each check catches a field left blank
        // or made blank by trimming; the first check that fails shows its toast and stops.
        if (TextUtils.isEmpty(strOldPwd) || strOldPwd.length() < 1) {
            Toast toast = Toast.makeText(ChangePasswordActivity.this, "Please enter old password", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else if (TextUtils.isEmpty(strNewPwd) || strNewPwd.length() < 1) {
            Toast toast = Toast.makeText(ChangePasswordActivity.this, "Please enter new password", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else if (TextUtils.isEmpty(strConfirmPwd) || strConfirmPwd.length() < 1) {
            Toast toast = Toast.makeText(ChangePasswordActivity.this, "Please enter confirm password", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        } else if (!strConfirmPwd.equals(strNewPwd)) {
            Toast toast = Toast.makeText(ChangePasswordActivity.this, "Password are not same", Toast.LENGTH_SHORT);
            toast.show();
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
                onBackPressed();
            }
        });
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.change_password));
    }


    /**
     * Shows a one-button dialog with msg. When isAppied is true, Ok also starts LoginActivity with
     * NEW_TASK and CLEAR_TASK, which finishes every activity in the task so Back cannot return to
     * them. Any exception while building or showing the dialog is printed and no dialog appears.
     */
    public static void getAlert(String msg, final Activity act, final boolean isAppied) {
        try {
            new IosDialog.Builder(act)
                    .setMessage(msg)
                    .setMessageColor(act.getResources().getColor(R.color.BrandBlack))
                    .setMessageSize(18)
                    .setPositiveButtonColor(act.getResources().getColor(R.color.colorPrimary))
                    .setPositiveButtonSize(18)
                    .setPositiveButton("Ok", new IosDialog.OnClickListener() {
                        @Override
                        public void onClick(IosDialog dialog, View which) {
                            dialog.dismiss();
                            if (isAppied) {
                                Intent in = new Intent(act, LoginActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                act.startActivity(in);
                            }
                        }
                    }).build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
