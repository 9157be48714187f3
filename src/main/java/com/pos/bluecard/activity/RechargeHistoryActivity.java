/*
 * Shows a user's wallet recharge history from the server and, when the screen was opened from the
 * pending list, lets the operator settle a listed payment. onCreate reads the End_User_Id and From
 * extras and maps From to a request type. It then posts a CustomerWalletRechargeHistory request,
 * and the result list fills the RecyclerView through ReceivedCreditListAdapter. A row tap comes
 * back through onRequestClick, which copies that row's name, mobile and amount into fields that
 * the settle dialog then shows. Confirming the dialog posts a PaymentRecive request for the row id
 * and reports the server's message in an alert.
 */
package com.pos.bluecard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.ReceivedCreditListAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.fragment.CreditSettlementFragment;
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
 * Implements the adapter's click interface and passes itself to ReceivedCreditListAdapter, so row
 * taps reach onRequestClick.
 */
public class RechargeHistoryActivity extends AppCompatActivity implements ReceivedCreditListAdapter.OnRequestClickInterface {

    /**
     * The tag is taken from CreditSettlementFragment, so this screen's log lines appear under that
     * class's name.
     */
    private static final String TAG = CreditSettlementFragment.class.getSimpleName();
    private RecyclerView rvCreditList;
    /**
     * strFrom and strType are set once in getData, and strUserId is sent with the history request.
     * strName, strSimNo, strCredit and strPaymentId are overwritten by each row tap and read by
     * the settle dialog.
     */
    private String strFrom, strType, strName, strSimNo, strCredit, strPaymentId,strUserId;
    ReceivedCreditListAdapter requestAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created once in onCreate; both the history and the payment requests go through it.
     */
    private APIInterface apiInterface;  // Used for API Integration

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);        // API Integration
        // getData runs before declaration, so the user id and type are set when the history
        // request is built. loadUiElements also runs first, so rvCreditList is assigned before the
        // response callback calls setAdapter.
        setHeader();
        getData();
        loadUiElements();
        declaration();
    }

    // Set header of the screen
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // Hides the header's user-number field and shows the back arrow; tapping the arrow behaves
        // like the system back button.
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeHistoryActivity.this.onBackPressed();
            }
        });

        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.credit_history));
    }

    // Read the user id and source screen from the intent
    private void getData() {
        Intent intent = getIntent();

        // If the intent is null, nothing is set, so strUserId and strType stay null and are sent
        // as null in the request.
        if (intent != null) {
            strUserId = intent.getStringExtra("End_User_Id");
            Log.e("strUserId", "" + strUserId);
            strFrom = intent.getStringExtra("From");
            Log.e("strFrom", "" + strFrom);

            // Only an exact "Pending" maps to type "1", and any other non-empty value maps to "2".
            // A missing or empty From leaves strType null.
            if (strFrom != null && strFrom.length() > 0) {
                if (strFrom.equals("Pending")){
                    strType = "1";
                } else {
                    strType = "2";
                }
                Log.e("strType", "" + strType);
            }
        }
    }

    // Load the credit history
    private void declaration() {
        // This is the only caller of callPendingCreditApi, so the history is fetched once per
        // onCreate and is not refreshed later.
        callPendingCreditApi();
    }

    // Set adapter for the credit list
    private void setAdapter(List<ResultData> resultList) {
        // Each call builds a new layout manager and adapter, replacing any list shown before.
        layoutManager = new LinearLayoutManager(this);
        rvCreditList.setLayoutManager(layoutManager);
        requestAdapter = new ReceivedCreditListAdapter(resultList, this, this);
        rvCreditList.setAdapter(requestAdapter);
    }

    // Set all id from the screen
    private void loadUiElements() {
        rvCreditList = findViewById(R.id.rvCreditList);
    }

    // Check for internet connection and do the API Integration
    private void callPendingCreditApi() {
        // Check Internet connection
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        // Set request for API Integration
        final Request request = new Request("CustomerWalletRechargeHistory");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setUser_id(strUserId);
        params.setType(strType);
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        // The whole request is logged as pretty-printed JSON at error level before it is sent.
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // API Integration
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));

        Call<ResponseModel> responseCall = apiInterface.getReceivedCredit(requestModel);
        // Retrofit runs the call off the main thread and delivers these callbacks on the Android
        // main thread, so they can update views directly.
        responseCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();

                // Check for connection is success
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    // Check whether response is success
                    if (responseModel.getResponses().isSuccess()) {
                        // Check response result list
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultData = responseModel.getResponses().getResultList();
                            setAdapter(resultData);
                        }
                    } else {
                        String msg = responseModel.getResponses().getMessage();

                        // Only this exact server text is alerted with the third flag set to true;
                        // every other failure message uses false, so any change in wording takes
                        // the false path.
                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, RechargeHistoryActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, RechargeHistoryActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", RechargeHistoryActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // onFailure covers transport errors only; the error is shown and logged.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", RechargeHistoryActivity.this, false, false, "Negative");
                Log.e(TAG, "PendingCreditList onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onRequestClick(List<ResultData> resultList, int position) {
        // The tapped row supplies the id and the dialog's fields. The fields are stored before the
        // check below, so they change even when no dialog opens.
        int resultId = resultList.get(position).getId();
        strName = resultList.get(position).getFirstName();
        strSimNo = resultList.get(position).getMobile();
        strCredit = resultList.get(position).getAmount();
        Log.e("strOfferID", "" + resultId);

        // Settling is offered only when From was exactly "Pending" and the row id is non-zero;
        // otherwise the tap does nothing more.
        if ("Pending".equals(strFrom)) {
            if (resultId != 0) {
                strPaymentId = String.valueOf(resultId);
                displayPaymentSettleDialog(strPaymentId);       // Display credit settle dialog
            }
        }
    }

    // To display Credit Settle dialog
    private void displayPaymentSettleDialog(final String strPaymentId) {
        // The dialog is not cancelable, so back presses and outside taps are ignored and only Ok
        // or Cancel closes it.
        final Dialog dialogView = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_settle);
        dialogView.setCancelable(false);
        dialogView.show();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView tvName = dialogView.findViewById(R.id.tvName);
        TextView tvNumber = dialogView.findViewById(R.id.tvNumber);
        TextView tvCredit = dialogView.findViewById(R.id.tvCredit);
        TextView tvId = dialogView.findViewById(R.id.tvId);

        // Name, number and amount come from the fields that onRequestClick set just before this
        // call; the id comes from the parameter.
        tvName.setText(strName);
        tvNumber.setText(strSimNo);
        tvCredit.setText(strCredit);
        tvId.setText(strPaymentId);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is dismissed, and its progress dialog and
                // result alert then appear over this screen.
                callPaymentReceiveApi(strPaymentId);
                dialogView.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });
    }

    // Check for internet connection and do the API integration
    private void callPaymentReceiveApi(String strPaymentId) {
        // Check Internet connection
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        // Set request for API Integration
        final Request request = new Request("PaymentRecive");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        // Only payment_id is set here; user_id and type are left unset on this request.
        params.setPayment_id(strPaymentId);
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // API Integration
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));

        // Follows the same flow as the history call: dismiss the progress dialog, then branch on
        // HTTP success, then on the server's success flag.
        Call<ResponseModel> responseCall = apiInterface.paymentReceive(requestModel);
        responseCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();

                // Check for connection is success
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    // Check whether response is success
                    if (responseModel.getResponses().isSuccess()) {
                        String msg = responseModel.getResponses().getMessage();
                        // On success the server's message is shown with "Positive", and the list
                        // on screen is left as it was.
                        AppUtils.getAlert(msg, RechargeHistoryActivity.this, false, false, "Positive");
                    } else {
                        String msg = responseModel.getResponses().getMessage();

                        if (msg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(msg, RechargeHistoryActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(msg, RechargeHistoryActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", RechargeHistoryActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", RechargeHistoryActivity.this, false, false, "Negative");
                Log.e(TAG, "Payment Receive onFailure: " + t.getMessage());
            }
        });
    }
}
