/*
 * Collects a SIM or Wi-Fi number, checks it against a confirmation field and opens an offers
 * screen for it. When the view is created, the fragment builds an API client and sends a CommonApi
 * request whose reply fills the wallet balance header and stores the wallet and commission values
 * in preferences. It then binds the views and wires the listeners. The optional isWifiRecharge
 * argument switches labels, error texts and the target activity. A SIM card list from GetSimCards
 * feeds a RecyclerView adapter, which reports row clicks back through onSimClick and is filtered
 * by the search box.
 */
package com.pos.bluecard.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.RechargeOffersActivity;
import com.pos.bluecard.activity.WifiOfferActivity;
import com.pos.bluecard.adapter.SimCardAdapter;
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

/**
 * Implements the adapter's click interface, so SimCardAdapter receives this fragment as its
 * listener in setAdapter and calls onSimClick when a row is tapped.
 */
public class TopUpRecharge extends Fragment implements SimCardAdapter.OnSimClickInterface {

    private static final String TAG = TopUpRecharge.class.getSimpleName();
    private RadioButton rbTopup;
    private RadioButton rbRecharge;
    private RadioButton rbAddOn;
    private Button btnSubmit;
    private APIInterface apiInterface;
    EditText edtNumber, edtConfirmNumber;
    /**
     * strConNumber is shared. Both the submit button and onSimClick overwrite it before launching
     * an offers screen.
     */
    String strWallet, strNumber, strConNumber;
    TextView tvAmountBalance;
    TextView tvConfNO, tvNo;
    RecyclerView rvSimCard;
    SimCardAdapter simCardAdapter;
    private LinearLayoutManager layoutManager;
    SearchView searchView;
    /**
     * Stays false, meaning SIM mode, unless the fragment arguments set it; declaration reads it.
     */
    private boolean isWifiRecharge = false;
    View headerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_up_recharge_fragment, container, false);
        // The client must exist before callCommonApi, which uses it at once.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        // Runs before loadUiElements, but enqueue only schedules the call. The callback is
        // delivered on the main thread after onCreateView returns, so tvAmountBalance is bound by
        // the time it is written.
        callCommonApi();
        loadUiElements(view);
        declaration();
        return view;
    }

    private void callCommonApi() {
        // When offline, an alert is shown and no request is sent, so the balance header keeps its
        // layout text.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        // Every request uses the same envelope: an operation name, the device id and empty Params,
        // wrapped in a RequestModel.
        Request req = new Request("CommonApi");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

        req.setDeviceInfo(deviceInfo);
        req.setParams(new Params());

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(req);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gson.toJson(requestModel));

        // The dialog is shown before enqueue, and both callback paths dismiss it.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.commonApi(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gson.toJson(responseModel));
                    // When the server marks the reply unsuccessful, its message is shown instead.
                    // The exact "Invalid Token, Please login again" text passes true as the third
                    // getAlert argument; other messages pass false.
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultDataList = responseModel.getResponses().getResultList();
                            if (resultDataList != null && resultDataList.size() > 0) {
                                // Only the first result entry is read, and any further entries are
                                // ignored.
                                String lmComm = resultDataList.get(0).getLmCommission();
                                String cmComm = resultDataList.get(0).getCmCommission();
                                strWallet = resultDataList.get(0).getWallet();
                                // Normalises the wallet text. For example "1,234.5" becomes
                                // "1234.5", parses to 1234.5 and is formatted as "1234.50". A
                                // value that is not numeric after removing commas makes
                                // parseDouble throw.
                                strWallet = strWallet.replace(",", "");
                                double dbAmt = Double.parseDouble(strWallet);
                                strWallet = String.format("%.2f", dbAmt);
                                // Each commission is saved only when present, so an earlier stored
                                // value survives a reply without it.
                                if (lmComm != null)
                                    BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("load_money_commission", lmComm);
                                if (cmComm != null)
                                    BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("credit_money_commission", cmComm);
                                if (strWallet != null && strWallet.length() > 0) {
                                    tvAmountBalance.setText(strWallet);
                                    BlueCardPosPrefManager.getInstance(getActivity()).saveStringPref("wallet", strWallet);
                                }
                            }
                        }
                    } else {
                        String strMsg = responseModel.getResponses().getMessage();
                        if (strMsg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMsg, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMsg, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    // Reached for non-2xx HTTP replies, where no body is read.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Covers network and conversion errors. The user gets no alert here, only a log
                // line.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Common API onFailure: " + t.getMessage());
            }
        });
    }

    private void callGetSimCardApi() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        // Same envelope as CommonApi, sent under the GetSimCards operation name.
        Request req = new Request("GetSimCards");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));

        req.setDeviceInfo(deviceInfo);
        req.setParams(new Params());

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(req);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gson.toJson(requestModel));

        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getSimCard(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModel> call, @NonNull Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gson.toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A null or empty list leaves the RecyclerView as it was.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultDataList = responseModel.getResponses().getResultList();
                            setAdapter(resultDataList);
                        }
                    } else {
                        String strMsg = responseModel.getResponses().getMessage();
                        if (strMsg.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMsg, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMsg, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Create Account onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Each call replaces both the layout manager and the adapter. The simCardAdapter field is the
     * one the search listener filters, so it always points at the newest list.
     */
    private void setAdapter(List<ResultData> resultData) {
        layoutManager = new LinearLayoutManager(getActivity());
        rvSimCard.setLayoutManager(layoutManager);
        simCardAdapter = new SimCardAdapter(resultData, getActivity(), this);
        rvSimCard.setAdapter(simCardAdapter);
    }

    @Override
    public void onSimClick(List<ResultData> resultData, int position) {
        // The tapped row's IMSI, converted with String.valueOf, is sent as the "Mobile" extra.
        // This path always opens RechargeOffersActivity, whatever isWifiRecharge holds.
        strConNumber = String.valueOf(resultData.get(position).getImsi());
        Log.e("strConNumber", "" + strConNumber);
        if (strConNumber != null && strConNumber.length() > 0) {
            Intent intent = new Intent(getContext(), RechargeOffersActivity.class);
            intent.putExtra("From", "MyCustomer");
            intent.putExtra("Mobile", strConNumber);
            startActivity(intent);
        }
    }

    private void declaration() {
        // Arguments are optional; without them the screen stays in SIM mode.
        if (getArguments() != null) {
            isWifiRecharge = getArguments().getBoolean("isWifiRecharge", false);
        }
        // Only the two labels change here. Error texts, toasts and the target activity check the
        // flag again when they are used.
        if (isWifiRecharge){
            tvNo.setText(getString(R.string.wifi_number));
            tvConfNO.setText(getString(R.string.confirm_wifi_number));
        }
        rbRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((RadioButton) view).isChecked();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read again on every tap, so the latest input is validated.
                strNumber = edtNumber.getText().toString();
                strConNumber = edtConfirmNumber.getText().toString();
                // Emptiness is checked first, then an exact, case-sensitive match with no
                // trimming; "0771 " and "0771" count as different.
                if (checkedValidation()) {
                    if (strConNumber.equals(strNumber)) {
                        Intent intent;
                        // Both activities receive the same "From" and "Mobile" extras; only the
                        // target class depends on the mode.
                        if (isWifiRecharge){
                            intent = new Intent(getContext(), WifiOfferActivity.class);
                        }else{
                            intent = new Intent(getContext(), RechargeOffersActivity.class);
                        }
                        intent.putExtra("From", "MyCustomer");
                        intent.putExtra("Mobile", strConNumber);
                        startActivity(intent);
                    } else {
                        if (isWifiRecharge){
                            Toast.makeText(getActivity(), "Wifi number not matching", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), "Sim number not matching", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks the number field before the confirmation field, so at most one error is set per tap.
     * It returns true when both are non-empty and leaves the comparison to the caller.
     */
    private boolean checkedValidation() {
        if (strNumber == null || strNumber.length() == 0) {
            if (isWifiRecharge){
                edtNumber.setError("Please enter wifi number");
            }else{
                edtNumber.setError("Please enter sim number");
            }
            edtNumber.requestFocus();
            return false;
        } else if (strConNumber == null || strConNumber.length() == 0) {
            if (isWifiRecharge){
                edtConfirmNumber.setError("Please enter confirm wifi number");
            }else{
                edtConfirmNumber.setError("Please enter confirm sim number");
            }
            edtConfirmNumber.requestFocus();
            return false;
        } else
            return true;
    }

    /**
     * Must run before declaration and setSearchView, which use these fields.
     */
    private void loadUiElements(View view) {
        rbTopup = view.findViewById(R.id.rbTopup);
        rbRecharge = view.findViewById(R.id.rbRecharge);
        rbAddOn = view.findViewById(R.id.rbAddOn);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtNumber = view.findViewById(R.id.edtNumber);
        edtConfirmNumber = view.findViewById(R.id.edtConfirmNumber);
        rvSimCard = view.findViewById(R.id.rvSimCard);
        searchView = view.findViewById(R.id.searchView);
        tvConfNO = view.findViewById(R.id.tvConfNO);
        tvNo = view.findViewById(R.id.tvNo);
        headerView = view.findViewById(R.id.balance_header);
        // The balance text view is looked up inside the balance header view, so that header layout
        // must contain tvAmountBalance.
        tvAmountBalance = headerView.findViewById(R.id.tvAmountBalance);
        setSearchView(searchView);
    }

    private void setSearchView(SearchView searchView) {
        // These ids are the internal child views of the AppCompat SearchView, used here to restyle
        // its icon, text and close button.
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        TextView textView = searchView.findViewById(R.id.search_src_text);
        ImageView closeButtonImage = searchView.findViewById(R.id.search_close_btn);
        // Context.getDrawable(int) exists only from API 21, so the restyling is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchIcon.setImageDrawable(getActivity().getDrawable(R.drawable.ic_search_foreground));
            searchIcon.setColorFilter(Color.GRAY);
            textView.setTextColor(Color.GRAY);
            textView.setHintTextColor(Color.GRAY);
            closeButtonImage.setColorFilter(Color.GRAY);
        }
        // Tapping the magnifier clears the query text. The resulting empty query is skipped by the
        // filter guard below, so the list keeps its last filter.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("");
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only once a SIM card list has been loaded
                if (newText != null && newText.length() > 0 && simCardAdapter != null) {
                    // Filtering is delegated to the adapter's Filter, which does the matching and
                    // refreshes the list.
                    simCardAdapter.getFilter().filter(newText);
                }

                // False reports that the change was not fully handled here, so the SearchView can
                // still apply its default handling.
                return false;
            }
        });
    }
}
