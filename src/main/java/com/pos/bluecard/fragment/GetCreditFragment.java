/*
 * Drives a screen where the user types or picks an amount, sees it raised by a stored commission
 * percentage, and sends it to the server as a credit request. onCreateView inflates the layout and
 * creates the API interface. It then reads the commission from shared preferences, binds the views
 * and attaches listeners. Last, it fires the common API, whose success path stores fresh
 * commission and wallet values and re-reads the commission. The fields strAmount, strCommission
 * and strCalculateAmount are shared by the text watcher, the submit handler and the request
 * builder, so the latest edit or submit decides what is sent. Views must be bound before any
 * listener is attached.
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
import com.pos.bluecard.utility.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each network call here goes through Retrofit's enqueue, so its callbacks arrive after
 * onCreateView has returned and the form is already usable.
 */
public class GetCreditFragment extends Fragment {

    private static final String TAG = GetCreditFragment.class.getSimpleName();

    /**
     * Created in onCreateView and used by all three API calls; it is null before that.
     */
    private APIInterface apiInterface;

    private Button btnSubmit;
    private EditText edtLoadAmount;
    private TextView tvRs1000, tvRs2000, tvRs3000;
    /**
     * Last amount computed with the commission. The watcher writes it only when the commission is
     * non-zero, and the submit handler always writes it. After submit, a value of 0 blocks the
     * request.
     */
    private int strCalculateAmount;
    private TextView tvGetLoadMoney;

    /**
     * strAmount is the raw text of the amount field and is sent unchanged as the amount parameter.
     * strCommission is the percentage text from preferences; the watcher replaces it with "0" when
     * missing, and it is sent as the commission parameter.
     */
    private String strAmount, strCommission;

    public GetCreditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_credit, container, false);

        // Must be ready before callCommonApi below, the first method to use this interface.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        // Reads the stored commission before the common API runs below; that call reads it again
        // once it has saved the current one.
        getData();

        // Binds the view fields. declarations and onBtnClickEventListener dereference them, so
        // this call has to come first.
        loadUiElements(view);

        declarations();

        onBtnClickEventListener();

        // Started last, after the listeners exist. Its result arrives asynchronously, so an amount
        // typed before it returns is previewed with the older stored commission.
        callCommonApi();

        return view;
    }

    /*****************************************************
     * Get stored data from shared preferences
     *
     */
    private void getData() {
        // This pref is written by callCommonApi from the credit commission in the first result. A
        // missing or empty value is later treated as "0".
        strCommission = BlueCardPosPrefManager.getInstance(getActivity()).getStringPref("credit_money_commission");
        Log.e(TAG, "strCommission: " + strCommission);
    }

    /****************************************************
     * Preset amount buttons fill in the amount field
     */
    private void onBtnClickEventListener() {
        // Each preset writes into the amount field, which fires the text watcher in declarations,
        // so the preview updates exactly as for typed input.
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


    /**
     * This function set Header Layout
     */
    private void setHeader(View view) {
        // The title, back button and user number views are looked up inside the header view rather
        // than the fragment root.
        View mainLayout = view.findViewById(R.id.header);

        TextView tvPage = mainLayout.findViewById(R.id.tvPage);
        ImageView mBtnBack = mainLayout.findViewById(R.id.ivBack);
        TextView tvUserNo = mainLayout.findViewById(R.id.tvUserNo);
        // GONE removes the user number from the layout so it takes no space.
        tvUserNo.setVisibility(View.GONE);

        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        tvPage.setText(getString(R.string.menu_load_money));
    }

    /**
     * this is where ui fields are associated with listeners
     */
    private void declarations() {
        // Recomputes the "you will get" preview after every change to the amount field, whether
        // typed or set by a preset.
        edtLoadAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeping the raw text in the shared field means callGetCreditApi sends the text
                // shown, although the submit handler re-reads it anyway.
                strAmount = s.toString();
                // A missing commission becomes "0" here. This sends the preview to the
                // unchanged-amount branch and keeps Float.valueOf in calculateCreditMoneyAmount
                // from receiving an empty string.
                if (strCommission == null || strCommission.length() == 0) {
                    strCommission = "0";
                }
                // Clearing the field shows 0 and skips parsing, since parsing an empty string
                // would throw.
                if (strAmount == null || strAmount.length() <= 0) {
                    tvGetLoadMoney.setText(getString(R.string.you_will_get) + "0");
                    return;
                } else {
                    // Amounts above 5000 show the daily limit toast and a preview of 0, while
                    // exactly 5000 passes. The submit handler repeats this check, so the limit
                    // holds even if the preview is ignored.
                    if (Double.parseDouble(strAmount) > 5000) {
                        Toast.makeText(getActivity(), getString(R.string.your_daily_limit_is), Toast.LENGTH_SHORT).show();
                        tvGetLoadMoney.setText(getString(R.string.you_will_get) + "0");
                        return;
                    }
                }
                // With commission "2" and amount 100, the preview shows 102 via
                // calculateCreditMoneyAmount. With commission "0", the typed text is shown as is
                // and no rounding happens.
                if (strCommission == null || !strCommission.equalsIgnoreCase("0")) {
                    strCalculateAmount = calculateCreditMoneyAmount(Integer.parseInt(strAmount));
                    tvGetLoadMoney.setText(getString(R.string.you_will_get) + strCalculateAmount);
                } else {
                    tvGetLoadMoney.setText(getString(R.string.you_will_get) + strAmount);
                }
            }
        });

        // Submission reads the field again instead of relying on the watcher. It first rejects
        // empty text or a computed amount of 0, then applies the 5000 limit, and only then calls
        // the API.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAmount = edtLoadAmount.getText().toString();
                // An empty field maps to 0 without parsing. A result of 0 from
                // calculateCreditMoneyAmount blocks submission just like an empty field. An amount
                // too long for an int is taken as the largest int, which the limit below rejects.
                strCalculateAmount = strAmount.length() == 0 ? 0 : calculateCreditMoneyAmount((int) Double.parseDouble(strAmount));
                if (strAmount == null || strAmount.length() == 0 || strCalculateAmount == 0) {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_amount), Toast.LENGTH_SHORT).show();
                } else {
                    if (Double.parseDouble(strAmount) > 5000) {
                        Toast.makeText(getActivity(), getString(R.string.your_daily_limit_is), Toast.LENGTH_SHORT).show();
                    } else {
                        callGetCreditApi();
                    }
                }
            }
        });
    }

    /**
     * Adds a percentage commission to a whole amount by reading strCommission as a float percent,
     * so callers must first set strCommission to parseable text.
     */
    public int calculateCreditMoneyAmount(int amount) {
        // The commission part is rounded to the nearest whole unit with Math.round. For example,
        // amount 333 with commission "3" gives 9.99, rounded to 10, so the result is 343. Amount
        // 1000 with "2.5" gives 25 and a result of 1025.
        int getMoney = amount + Math.round((float) (amount * (Float.valueOf(strCommission) / 100.0)));
        return getMoney;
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
     * here we are going to call Get Credit API
     */
    private void callGetCreditApi() {
        // get the connection status
        boolean isConnected = AppUtils.isNetworkAvailable(getActivity());

        // if internet is there it calls api otherwise it show alert for network connection
        if (isConnected) {
            // The action name "GetCredit" and the device id identify the call. Amount and
            // commission go in params as the strings last stored in the fields.
            Request request = new Request("GetCredit");

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(deviceInfo);

            RequestModel requestModel = new RequestModel();

            Params params = new Params();
            params.setAmount(strAmount);
            params.setCommission(strCommission);
            request.setParams(params);

            requestModel.setRequest(request);

            // The pretty JSON is built only for the log line; Retrofit serializes requestModel
            // itself for the call.
            final String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
            Log.e(TAG, "" + json);

            // The dialog stays up until one of the two callbacks dismisses it.
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

            Call<ResponseModel> call = apiInterface.getCredit(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                    // Dismissed first so that every branch below, including the error alerts,
                    // appears without the waiting dialog.
                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                        // Success shows the server message with the fourth argument true and type
                        // "Positive"; every failure branch uses "Negative".
                        if (responseModel.getResponses().isSuccess()) {
                            AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Positive");
                        } else {
                            String message = responseModel.getResponses().getMessage();
                            // Only this exact server text sets the third argument to true. Any
                            // other wording, even a small difference, falls through to the plain
                            // error alert.
                            if (message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(message, getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        // A non-2xx HTTP status lands here and shows a fixed message without
                        // reading the body.
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // On network or parsing failure the dialog is closed and the error shown.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    // Concatenating an empty string turns a null exception message into the text
                    // "null" rather than passing null.
                    AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                    Log.e(TAG, "GetCredit onFailure: " + t.getMessage());
                }
            });

        } else {
            // When offline, no dialog is shown and nothing is sent.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }

    }


    //********************* getwallet ******************

    /**
     * here we are going to call Get Wallet API
     */
    private void callGetWalletApi() {
        // get the connection status
        boolean isConnected = AppUtils.isNetworkAvailable(getActivity());

        // if internet is there it calls api otherwise it show alert for network connection
        if (isConnected) {
            // Builds the same envelope as the credit call, but without params, and sends it
            // through getWallet.
            Request request = new Request("GetCredit");

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(deviceInfo);

            RequestModel requestModel = new RequestModel();

            requestModel.setRequest(request);

            final String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
            Log.e(TAG, "" + json);

            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

            Call<ResponseModel> call = apiInterface.getWallet(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                        if (responseModel.getResponses().isSuccess()) {
                            AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Positive");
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
                    // Unlike the credit call, a failure here is only logged, so the user sees no
                    // alert once the dialog closes.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    Log.e(TAG, "GetWallet onFailure: " + t.getMessage());
                }
            });

        } else {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }

    }


    /**
     * here we are going to call Common API
     */
    private void callCommonApi() {
        // get the connection status
        boolean isConnected = AppUtils.isNetworkAvailable(getActivity());

        // if internet is there it calls api otherwise it show alert for network connection
        if (isConnected) {
            // Params is attached empty, so the envelope has the same shape as the other calls but
            // carries no values.
            Request request = new Request("CommonApi");

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(deviceInfo);

            Params params = new Params();
            request.setParams(params);

            RequestModel requestModel = new RequestModel();
            requestModel.setRequest(request);

            final String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
            Log.e(TAG, "" + json);

            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

            Call<ResponseModel> call = apiInterface.commonApi(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                        // A successful response only stores values and reads the commission back.
                        // No alert is shown on this path.
                        if (responseModel.getResponses().isSuccess()) {

                            // The result list must exist and be non-empty, and only its first
                            // entry is read.
                            if (responseModel.getResponses().getResultList() != null &&
                                    responseModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> resultList = responseModel.getResponses().getResultList();
                                if (resultList != null && resultList.size() > 0) {
                                    String strLmCommision = resultList.get(0).getLmCommission();
                                    String strCmCommision = resultList.get(0).getCmCommission();
                                    String strWallet = resultList.get(0).getWallet();

                                    // A null commission leaves the previously stored value in
                                    // place. An empty string is still saved, and the watcher later
                                    // treats it as "0".
                                    if (strLmCommision != null) {
                                        BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("load_money_commission", strLmCommision);
                                    }
                                    if (strCmCommision != null) {
                                        BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("credit_money_commission", strCmCommision);
                                    }
                                    // Wallet, by contrast, is saved only when it is non-empty.
                                    if (strWallet != null && strWallet.length() > 0) {
                                        BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("wallet", strWallet);
                                    }
                                    // Refreshes strCommission from the just-saved pref. A preview
                                    // already on screen is not recomputed until the amount changes
                                    // again.
                                    getData();
                                }
                            }

                        } else {
                            // The same exact-text token check as in the credit call decides the
                            // third alert argument.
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
                    // Failure is only logged, so the commission that getData read earlier stays in
                    // use.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    Log.e(TAG, "Common API onFailure: " + t.getMessage());
                }
            });

        } else {
            // When offline at startup, the alert shows and the stored commission from getData
            // stays in effect.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }

    }


}
