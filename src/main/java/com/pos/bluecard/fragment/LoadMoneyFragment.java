/*
 * Provides a screen where the user types or picks an amount to load, previews that amount plus a
 * percentage commission, and submits it to the server. On creation it reads the stored load-money
 * commission, wires the views, then calls the common API, which saves fresh commission and wallet
 * values to prefs and rereads the commission. A text watcher recomputes the preview on each edit,
 * and the submit button checks the amount again before the load-money request is sent. The amount
 * and commission strings live in fields shared by the watcher, the submit handler and both network
 * calls.
 */
package com.pos.bluecard.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class LoadMoneyFragment extends Fragment {
    private static final String TAG = LoadMoneyFragment.class.getSimpleName();
    private EditText edtLoadAmount;
    private TextView tvGetLoadMoney, tvRs1000, tvRs2000, tvRs3000;
    private APIInterface apiInterface;
    /**
     * Amounts and the commission are kept as strings; strCommission holds a percentage such as
     * "2.5", and strAmount is overwritten by both the text watcher and the submit handler, so
     * callLoadMoneyApi sends whichever value the submit handler last stored.
     */
    private String strAmount, strCommission, strCalculateAmount;
    private Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_load_money, container, false);
        // The API interface must exist before callCommonApi below enqueues its request.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        // The commission is read from prefs before callCommonApi refreshes it; that call reads
        // it again once it has saved the current one.
        getData();
        // Views must be looked up before declarations and onBtnClickEventListener run, since both
        // attach listeners to these fields and would fail on null views otherwise.
        loadUiElements(view);
        declarations();
        onBtnClickEventListener();
        // This refreshes the commission and wallet values in prefs, and strCommission from them.
        callCommonApi();
        return view;
    }

    /**
     * Loads the load-money commission saved by callCommonApi into strCommission; a missing or
     * empty value is replaced with "0" by the text watcher the next time the amount changes.
     */
    private void getData() {
        BlueCardPosPrefManager blueCardPosPrefManager = BlueCardPosPrefManager.getInstance(getActivity());
        strCommission = blueCardPosPrefManager.getStringPref("load_money_commission");
        Log.e("strCommission", "" + strCommission);

    }

    /**
     * Each preset label fills the amount field, which fires the text watcher and so updates the
     * preview exactly as if the amount had been typed.
     */
    private void onBtnClickEventListener() {
        tvRs1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtLoadAmount.setText("100");

            }
        });


        tvRs2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtLoadAmount.setText("200");

            }
        });


        tvRs3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtLoadAmount.setText("500");

            }
        });


    }

    private void setHeader(View view) {
        View header = view.findViewById(R.id.header);
        ImageView imgBack = header.findViewById(R.id.ivBack);
        TextView userNo = header.findViewById(R.id.tvUserNo);
        userNo.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView tvHeaderPage = header.findViewById(R.id.tvPage);
        tvHeaderPage.setText(getString(R.string.menu_load_money));
    }

    /**
     * The watcher keeps the preview line in step with the field, and the submit handler repeats
     * the checks against the current text before anything is sent.
     */
    private void declarations() {
        edtLoadAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                strAmount = s.toString();

                // A missing or empty stored commission counts as zero, so the preview shows the
                // typed amount unchanged and calculateLoadMoneyAmount never sees an empty one.
                if (strCommission == null || strCommission.length() == 0) {
                    strCommission = "0";

                }
                if (strAmount != null && strAmount.length() > 0) {
                    // Commas are stripped for the check, so "1,000" or "10.5" is compared as a number.
                    if (Double.parseDouble(strAmount.replace(",", "")) > 5000) {
                        // Amounts above 5000 show the limit message and a preview of zero; exactly
                        // 5000 is still accepted.
                        Toast.makeText(getActivity(), getString(R.string.your_daily_limit_is), Toast.LENGTH_SHORT).show();
                        tvGetLoadMoney.setText(getString(R.string.you_will_get) + "0");
                    } else {
                        // Only the exact text "0" skips the calculation and shows the amount as
                        // typed, commas included; a commission of "0.0" goes through
                        // calculateLoadMoneyAmount, so "1,000" is shown as "1000.00".
                        if (strCommission != null && strCommission.equalsIgnoreCase("0")) {
                            tvGetLoadMoney.setText(getString(R.string.you_will_get) + strAmount);
                        } else {
                            strAmount = strAmount.replace(",", "");
                            // With a commission of "2.5" and an amount of 1000, the preview reads
                            // 1025.00.
                            double calculateAmt = calculateLoadMoneyAmount(Double.parseDouble(strAmount));
                            strCalculateAmount = String.format("%.2f", calculateAmt);
                            Log.e(TAG, "strCalculateAmount: " + strCalculateAmount);
                            tvGetLoadMoney.setText(getString(R.string.you_will_get) + strCalculateAmount);
                        }
                    }
                } else {
                    // An emptied field resets the preview to zero rather than leaving the last
                    // total on screen.
                    tvGetLoadMoney.setText(getString(R.string.you_will_get) + "0");
                }

            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAmount = edtLoadAmount.getText().toString();
                strAmount = strAmount.replace(",", "");
                // The empty check has to come before parsing, since Double.parseDouble throws
                // NumberFormatException on an empty string.
                if (strAmount.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Double.parseDouble accepts decimals, as does the limit check below.
                double calculateAmt = calculateLoadMoneyAmount(Double.parseDouble(strAmount));
                strCalculateAmount = String.format("%.2f", calculateAmt);


                // A total of zero, which an amount of 0 always gives, is rejected like an empty
                // field.
                if (strAmount == null || strAmount.length() == 0 || calculateAmt == 0) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(strAmount) > 5000) {
                    Toast.makeText(getActivity(), getString(R.string.your_daily_limit_is), Toast.LENGTH_SHORT).show();
                } else {

                    // strAmount here is the comma-stripped text, and that is the value
                    // callLoadMoneyApi sends.
                    callLoadMoneyApi();
                }

            }
        });
    }


    /**
     * Adds the commission percentage of the amount to the amount: the commission string is
     * comma-stripped, divided by 100 and multiplied by the amount. For commission "1.5" and amount
     * 200, percent is 0.015, then 3.0, giving 203.0. The stripped commission is stored back into
     * strCommission, so later requests send it without commas.
     */
    public double calculateLoadMoneyAmount(double amount) {

        strCommission = strCommission.replace(",", "");
        double commission = Double.parseDouble(strCommission);

        double percent = commission / 100;

        percent = percent * amount;
        double total = amount + percent;

        return total;


    }


    private void loadUiElements(View view) {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        tvGetLoadMoney = view.findViewById(R.id.tvGetLoadMoney);
        tvRs1000 = view.findViewById(R.id.tvRs1000);
        tvRs2000 = view.findViewById(R.id.tvRs2000);
        tvRs3000 = view.findViewById(R.id.tvRs3000);
        edtLoadAmount = view.findViewById(R.id.edtLoadAmount);

    }

    /**
     * Sends the entered amount and the commission, not the computed total, as a LoadMoney request
     * tagged with the device ID. Without a network it only shows an alert, and no progress dialog
     * is opened.
     */
    private void callLoadMoneyApi() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("LoadMoney");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setAmount(strAmount);
        params.setCommission(strCommission);
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Gson gsonBuilder = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gsonBuilder.toJson(requestModel));

        // The dialog opened here is dismissed in both callbacks, so every path out of the request
        // closes it.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

        Call<ResponseModel> responseModelCall = apiInterface.loadMoney(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gsonBuilder = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gsonBuilder.toJson(responseModel));
                    // A successful result shows the server message as a positive alert; any other
                    // result shows its message as a negative one.
                    if (responseModel.getResponses().isSuccess()) {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Positive");
                    } else {
                        String strResponseStatus = responseModel.getResponses().getMessage();
                        // Only this exact server message makes the alert with its first flag set
                        // to true; any other wording falls through to the plain negative alert.
                        if (strResponseStatus.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strResponseStatus, getActivity(), true, false, "Negative");

                        } else {
                            AppUtils.getAlert(strResponseStatus, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    // Responses with a non-2xx HTTP status get this fixed message instead of text
                    // from the server.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // onFailure closes the dialog and shows the error.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                Log.e(TAG, "Load Money onFailure: " + t.getMessage());
            }
        });
    }


    /**
     * Fetches the current commissions and wallet with an empty parameter set. If it cannot run or
     * the call fails, strCommission keeps the value getData read in onCreateView.
     */
    private void callCommonApi() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("CommonApi");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Gson gsonBuilder = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gsonBuilder.toJson(requestModel));

        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

        Call<ResponseModel> responseModelCall = apiInterface.commonApi(requestModel);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gsonBuilder = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gsonBuilder.toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // Only the first entry of the result list is read; a null or empty list
                        // leaves prefs and strCommission untouched.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {

                            List list = responseModel.getResponses().getResultList();
                            if (list != null && list.size() > 0) {

                                String strLMCommission = ((ResultData) list.get(0)).getLmCommission();
                                String strCMCommission = ((ResultData) list.get(0)).getCmCommission();
                                String strWallet = ((ResultData) list.get(0)).getWallet();

                                // Commissions are saved whenever they are non-null, even if empty,
                                // while the wallet is saved only when it has text, so an empty
                                // wallet keeps the value stored earlier.
                                if (strLMCommission != null) {
                                    BlueCardPosPrefManager.getInstance(getActivity()).
                                            saveStringPref("load_money_commission", strLMCommission);
                                }

                                if (strCMCommission != null) {
                                    BlueCardPosPrefManager.getInstance(getActivity()).
                                            saveStringPref("credit_money_commission", strCMCommission);
                                }
                                if (strWallet != null && strWallet.length() > 0) {
                                    BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("wallet", strWallet);
                                }
                                // Rereading prefs replaces strCommission, including any "0" the
                                // text watcher put there, though a preview already on screen is
                                // not recomputed until the amount changes.
                                getData();

                            }
                        }
                    } else {
                        String strResponseStatus = responseModel.getResponses().getMessage();
                        if (strResponseStatus.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strResponseStatus, getActivity(), true, false, "Negative");

                        } else {
                            AppUtils.getAlert(strResponseStatus, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Unlike the load-money failure, this one only closes the dialog and logs, so the
                // user sees no alert when the refresh fails.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Common API onFailure: " + t.getMessage());
            }
        });
    }

}
