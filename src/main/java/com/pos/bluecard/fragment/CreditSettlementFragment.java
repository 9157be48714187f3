/*
 * Fetches the signed-in user's pending credit list from the server and shows it in a scrolling
 * list, where tapping a row opens the recharge history for that end user. onCreateView builds the
 * API client, reads the stored user id, binds the list view and then calls callPendingCreditApi.
 * That call fills the list through setAdapter, but only when the reply succeeds with a non-empty
 * result list. The adapter calls back into onRequestClick, which stores the tapped row's name,
 * number and credit in fields that displayPaymentSettleDialog reads later.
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

public class CreditSettlementFragment extends Fragment implements PendingCreditListAdapter.OnRequestClickInterface {

    /**
     * Tag for the pretty-printed request and response dumps and for the failure log.
     */
    private static final String TAG = CreditSettlementFragment.class.getSimpleName();

    /**
     * Created in onCreateView, so callPendingCreditApi can only run after the view has been
     * created.
     */
    private APIInterface apiInterface;

    private RecyclerView rvCreditList;

    private LinearLayoutManager layoutManager;
    PendingCreditListAdapter requestAdapter;
    /**
     * State shared between methods: strUserId comes from preferences and is sent with the request.
     * strName, strSimNo and strCredit are set on each row tap and shown by the settle dialog.
     * strAmount and strPaymentMode are used by that dialog's OK handler.
     */
    private String strUserId, strName, strSimNo, strCredit, strRequestId, strAmount, strPaymentMode;

    public CreditSettlementFragment() {
        //region constructor
        // Required empty public constructor
        //endregion
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //region onCreate
        super.onCreate(savedInstanceState);
        //endregion
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //region onCreateView

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_credit_settlement, container, false);

        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        // Read before declaration() because the request params take this value.
        strUserId = BlueCardPosPrefManager.getInstance(getActivity()).getStringPref("id");

        // Must run before the API call so that rvCreditList is bound by the time the async reply
        // reaches setAdapter.
        loadUiElements(rootView);

        declaration();

        return rootView;

        //endregion
    }

    /**
     * Method that will initialization and declaration
     */
    private void declaration() {
        //region declaration
        callPendingCreditApi();
        //endregion
    }

    /**
     * Method that used to set adapter
     */
    private void setAdapter(List<ResultData> responseList) {
        //region setAdapter
        layoutManager = new LinearLayoutManager(getActivity());
        // A fresh layout manager and adapter are built on each successful load, so any earlier
        // list is replaced rather than appended to.
        rvCreditList.setLayoutManager(layoutManager);

        // Passing this fragment as the click interface routes row taps to onRequestClick.
        requestAdapter = new PendingCreditListAdapter(responseList, getActivity(), this);
        rvCreditList.setAdapter(requestAdapter);
        //endregion
    }

    /**
     * Method that used to load ui elements
     *
     * @param rootView :rootView
     */
    private void loadUiElements(View rootView) {
        //region loadUiElements
        rvCreditList = rootView.findViewById(R.id.rvCreditList);
        //endregion
    }

    /**
     * Api method call for pending credit
     */
    private void callPendingCreditApi() {
        //region callPendingCreditApi
        if (AppUtils.isNetworkAvailable(getActivity())) {

//            Request Block
            Request request = new Request("PendingCreditList");

//            RequestInfo Block
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(deviceInfo);

//            Params Block
            Params params = new Params();
            params.setUser_id(strUserId);
            params.setType("2");
            request.setParams(params);

//            Param set Block
            RequestModel arrayObj = new RequestModel();
            arrayObj.setRequest(request);

//            Api call Block
            Gson printRequest = new GsonBuilder().setPrettyPrinting().create();
            // Logs the full request JSON, including user id and device id, at error level.
            Log.e(TAG, printRequest.toJson(arrayObj));

            // Shown before enqueue; onResponse and onFailure each dismiss it, so it never outlives
            // the call.
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

            Call<ResponseModel> call1 = apiInterface.getPendingCredit(arrayObj);

            call1.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // Dismissed before any branch below so that the alerts are not shown under the
                    // progress dialog.
                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();

                        Gson printResponse = new GsonBuilder().setPrettyPrinting().create();
                        Log.e(TAG, printResponse.toJson(responseModel));

                        // On a success reply whose result list is null or empty, no adapter is set
                        // and the list stays blank with no message.
                        if (responseModel.getResponses().isSuccess()) {
                            if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> responseList = responseModel.getResponses().getResultList();
                                setAdapter(responseList);
                            }
                        } else {
                            String errorMsg = responseModel.getResponses().getMessage();
                            // Only this exact server message selects the alert with its third
                            // argument true; any other error text, even with different wording or
                            // case, takes the false variant.
                            if (errorMsg.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(errorMsg, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(errorMsg, getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        // Reached for non-2xx HTTP replies, where no body is parsed.
                        String errorMsg = "Unable to communicate to Server. Please try again later. If problem persists please contact customer support";
                        AppUtils.getAlert(errorMsg, getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // On failure the progress dialog is still dismissed so it does not stay on
                    // screen, and the error is shown.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    // Appending an empty string makes a null throwable message show as the text
                    // "null" instead of passing null to the alert.
                    AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                    Log.e(TAG, "PendingCreditList onFailure: " + t.getMessage());
                }
            });

        } else {
            // Without network no request is built, no progress dialog appears, and only this alert
            // is shown.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }
        //endregion
    }

    @Override
    public void onRequestClick(List<ResultData> mValues, int position) {
        //region onRequestClick
        int endUserId = mValues.get(position).getId();
        strName = mValues.get(position).getFirstName();
        strSimNo = mValues.get(position).getMobile();
        strCredit = mValues.get(position).getSum();
        // Logged under the fixed tag "strOfferID" rather than TAG.
        Log.e("strOfferID", "" + endUserId);

        if (endUserId != 0) {
            Intent rechargeHistoryIntent = new Intent(getActivity(), RechargeHistoryActivity.class);
            // The id travels as a string extra along with the fixed origin marker "Received".
            rechargeHistoryIntent.putExtra("End_User_Id", String.valueOf(endUserId));
            rechargeHistoryIntent.putExtra("From", "Received");
            startActivity(rechargeHistoryIntent);
        }
        //endregion
    }

    /**
     * Method that used to display payment settle dialog
     */
    private void displayPaymentSettleDialog() {
        //region displayPaymentSettleDialog
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_payment_settle);
        // Back presses and outside taps do not close the dialog, so it closes only through
        // dismiss() in the OK handler.
        dialog.setCancelable(false);
        dialog.show();

//        Set Id
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tvName = dialog.findViewById(R.id.tvName);
        TextView tvNumber = dialog.findViewById(R.id.tvNumber);
        TextView tvCredit = dialog.findViewById(R.id.tvCredit);

//        edittext
        final EditText edtAmount = dialog.findViewById(R.id.edtAmount);

        // These fields hold whatever the most recent onRequestClick stored.
        tvName.setText(strName);
        tvNumber.setText(strSimNo);
        tvCredit.setText(strCredit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAmount = edtAmount.getText().toString();
                // An empty amount sets an error on the field and keeps the dialog open. For
                // example, entering "50" while strPaymentMode is null or empty also keeps it open,
                // but with no error shown. The dialog dismisses only when both values are
                // non-empty.
                if (strAmount != null && strAmount.length() > 0) {
                    if (strPaymentMode != null && strPaymentMode.length() > 0) {
                        dialog.dismiss();
                    }
                } else {
                    edtAmount.setError("Please enter amount");
                }
            }
        });

        //endregion
    }

}
