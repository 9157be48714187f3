/*
 * Lists pending credit entries for the logged-in user and opens the recharge history of a tapped
 * entry. The user id is read from preferences when the view is created. A PendingCreditList
 * request with type 1 is sent from declaration right after view creation and again in every
 * onResume, so the first display sends two requests and returning from another screen reloads the
 * list. Replies go through success, server-message and HTTP-error branches, and a non-empty result
 * replaces the adapter. Tapping a row passes the row's id to RechargeHistoryActivity together with
 * From set to Pending.
 */
package com.pos.bluecard.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.RechargeHistoryActivity;
import com.pos.bluecard.adapter.PendingCreditListAdapter;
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

public class PendingMoneyFragment extends Fragment implements PendingCreditListAdapter.OnRequestClickInterface {

    private static final String TAG = PendingMoneyFragment.class.getSimpleName();
    PendingCreditListAdapter requestAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvCreditList;
    private APIInterface apiInterface;
    /**
     * strName, strSimNo and strCredit are copied from the tapped row, and strAmount is filled from
     * the settle dialog's amount field.
     */
    private String strUserId, strName, strAmount, strPaymentMode,
            strSimNo, strCredit, strRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending_money, container, false);
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        // Read once per view creation from the preference key id; every request from this fragment
        // sends this value as user_id.
        strUserId = BlueCardPosPrefManager.getInstance(getActivity()).getStringPref("id");
        loadUiElements(view);
        declaration();
        return view;
    }

    private void declaration() {
        // Because onResume also calls this method, the first display sends this request twice in a
        // row.
        callPendingCreditApi();
    }

    /**
     * A new adapter is built for each non-empty reply, and this fragment is passed in to receive
     * row taps through onRequestClick.
     */
    private void setAdapter(List<ResultData> arrayList) {

        layoutManager = new LinearLayoutManager(getActivity());
        rvCreditList.setLayoutManager(layoutManager);
        requestAdapter = new PendingCreditListAdapter(arrayList, getActivity(), this);
        rvCreditList.setAdapter(requestAdapter);
    }

    private void loadUiElements(View view) {
        rvCreditList = view.findViewById(R.id.rvCreditList);
    }

    private void callPendingCreditApi() {

        if (AppUtils.isNetworkAvailable(getActivity())) {

            com.pos.bluecard.resModel.Request request = new Request("PendingCreditList");
            DeviceInfo di = new DeviceInfo();
            di.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(di);

            Params params = new Params();
            params.setUser_id(strUserId);
            // type is sent as the literal string 1 on every call.
            params.setType("1");
            request.setParams(params);

            com.pos.bluecard.resModel.RequestModel requestModel = new RequestModel();
            requestModel.setRequest(request);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonString = gson.toJson(requestModel);
            Log.e(TAG, jsonString);

            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
            Call<ResponseModel> call = apiInterface.getPendingCredit(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        String jsonString = gson.toJson(responseModel);
                        Log.e(TAG, jsonString);
                        if (responseModel.getResponses().isSuccess() == true) {

                            // An empty or missing list leaves the current adapter in place, so
                            // rows from an earlier load stay visible.
                            if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> resultData = responseModel.getResponses().getResultList();
                                setAdapter(resultData);
                            }
                        } else {
                            String message = responseModel.getResponses().getMessage();
                            if (message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(message, getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // On a transport failure this path only dismisses the spinner and logs the
                    // error; it shows no alert.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    Log.e(TAG, "PendingCreditList onFailure: " + t.getMessage());
                }
            });
        } else {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }
    }

    @Override
    public void onRequestClick(List<ResultData> arrayList, int position) {

        // The row id is an int, and 0 counts as no id, in which case the tap does nothing.
        int endUserId = arrayList.get(position).getId();
        strName = arrayList.get(position).getFirstName();
        strSimNo = arrayList.get(position).getMobile();
        strCredit = arrayList.get(position).getSum();

        Log.e("strOfferID", "" + endUserId);
        if (endUserId != 0) {
            String strEndUserId = String.valueOf(endUserId);
            Intent inRecharge = new Intent(getActivity(), RechargeHistoryActivity.class);
            // The id is sent as a String extra under End_User_Id, so the receiving screen reads a
            // string, not an int.
            inRecharge.putExtra("End_User_Id", strEndUserId);
            inRecharge.putExtra("From", "Pending");
            startActivity(inRecharge);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, filled with the given name, number and credit; the
     * OK handler is the only code path that closes it.
     */
    private void displayPaymentSettleDialog(String name, String credit, String simNo) {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_payment_settle);
        dialog.setCancelable(false);
        dialog.show();

        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tvName = dialog.findViewById(R.id.tvName);
        TextView tvNumber = dialog.findViewById(R.id.tvNumber);
        TextView tvCredit = dialog.findViewById(R.id.tvCredit);
        EditText edtAmount = dialog.findViewById(R.id.edtAmount);

        tvName.setText(name);
        tvNumber.setText(simNo);
        tvCredit.setText(credit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount sets an error on the field and keeps the dialog open; a
                // non-empty amount dismisses it only when strPaymentMode is also non-empty.
                strAmount = edtAmount.getText().toString();
                if (strAmount != null && strAmount.length() > 0) {
                    if (strPaymentMode != null && strPaymentMode.length() > 0) {
                        dialog.dismiss();
                    }
                } else {
                    edtAmount.setError("Please enter amount");
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs every time the fragment returns to the foreground, for example after
        // RechargeHistoryActivity is closed, so the pending list is reloaded.
        super.onResume();
        callPendingCreditApi();
    }
}
