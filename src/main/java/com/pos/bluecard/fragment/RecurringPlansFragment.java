/*
 * Shows recurring SIM plans fetched from the server and takes the user from a chosen plan to a
 * purchase or a balance top-up. On view creation it reads the host activity's intent and then
 * starts two Retrofit requests. The plan request fills the RecyclerView, and the coupon request
 * fills couponList and couponNameList. A plan tap stores its price, text and id in fields and
 * opens a details dialog, where the coupon spinner sets the discount fields; after that come a
 * payment-mode dialog and a yes/no alert. For a "MyCustomer" caller the alert posts a BalanceTopup
 * request; otherwise it hands buySimModel, now carrying offer id and payment mode, to
 * ConfirmationActivity.
 */
package com.pos.bluecard.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.ConfirmationActivity;
import com.pos.bluecard.adapter.SimCardPlanAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * setSimOfferAdapter passes this fragment to SimCardPlanAdapter as its click listener, so plan
 * taps arrive in onPlanClick.
 */
public class RecurringPlansFragment extends Fragment implements SimCardPlanAdapter.OnOfferClickInterface {

    /**
     * Tag for the Log.e calls that print request and response JSON as pretty-printed Gson output.
     */
    private static final String TAG = RecurringPlansFragment.class.getSimpleName();
    /**
     * Set in onCreateView, and every API method here calls through it, so none of them may run
     * before the view exists.
     */
    private APIInterface apiInterface;
    /**
     * strFrom comes from the intent's "From" extra and picks the branch in onPlanClick, the
     * payment dialog and the confirm alert. strPaymentMode is written only by the payment-mode
     * dialog and read when the confirm alert's Yes fires.
     */
    private String strFrom, strPaymentMode;
    /**
     * Starts as an empty model and is replaced by the intent's serialized model when strFrom is
     * "OrderDetails". The non-customer path sets its offer id and payment mode and passes it to
     * ConfirmationActivity.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    private String strSimCardId = null;
    RecyclerView rvRecurring;
    View view;
    /**
     * Copied from the tapped plan in onPlanClick and shown in the details dialog. strPrice is also
     * the base for the coupon arithmetic and is overwritten with the displayed total when that
     * dialog's OK is pressed.
     */
    String strPrice, strOfferDesc, strOfferName;
    /**
     * Decimal string form of the tapped plan's id, set only when that id is non-zero.
     */
    private String strOfferId;
    /**
     * Read from the "Mobile" extra for callers other than "OrderDetails", shown in the details
     * dialog and sent in the top-up request.
     */
    String strMobile;

    /**
     * After a coupon load, holds the server's list with a placeholder inserted at index 0, so
     * spinner position n reads couponList.get(n).
     */
    private List<ResultData> couponList = new ArrayList<>();
    /**
     * Spinner labels. Index 0 is "Apply Coupon", and later entries join the promo code,
     * description and valid-to value.
     */
    private List<String> couponNameList = new ArrayList<>();
    private ResultData couponSelectedData = new ResultData();
    /**
     * couponID and strDiscountAmount are written by the coupon spinner and read by
     * callRechargeApi. Their starting values 0 and "0" mean no coupon.
     */
    private int couponID = 0;
    String strDiscountAmount = "0";

    public RecurringPlansFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments because every input is read from the host activity's intent in
     * declaration.
     */
    public static RecurringPlansFragment newInstance() {
        RecurringPlansFragment fragment = new RecurringPlansFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_recurring_plans, container, false);
        // Must be built before declaration runs, because declaration immediately starts the
        // requests that use it.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        getData();
        // Must run before any response arrives, since setSimOfferAdapter writes into rvRecurring.
        loadUiElements(view);
        declaration();

        return view;
    }

    private void getData() {

    }

    private void declaration() {
        // The extras come from the hosting activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            strFrom = intent.getStringExtra("From");//this fragment call from dashboard and buy sim card both so send data using here
            // "OrderDetails" callers bring a prepared purchase model, and any other caller brings
            // a mobile number instead. Only one of buySimModel (from the intent) or strMobile is
            // loaded here.
            if (strFrom.equals("OrderDetails")) {
                buySimModel = (BuySimCardRequestModel) intent.getSerializableExtra("buySimDataModel");//get model from bundle
            } else {
                strMobile = intent.getStringExtra("Mobile");
                Log.e("Offer Screen strMobile", "" + strMobile);
            }
        }
        // Both requests are started back to back and complete independently, so the order in which
        // their responses arrive is not fixed.
        callRecurringOfferListApi();//Fetch list of Recurring Plans

        //Fetch list of Coupons
        callCouponsApi();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads both lists each time the fragment becomes visible, but only after onCreateView
        // has set view. Before that point apiInterface and rvRecurring are still null.
        if (isVisibleToUser && view != null) {
            callRecurringOfferListApi();//Fetch list of Recurring Plans

            //Fetch list of Coupons
            callCouponsApi();
        }
    }

    private void loadUiElements(View view) {
        rvRecurring = view.findViewById(R.id.rvRecurring);

    }

    /**
     * fetch the list of offers for sim filter by its type like Top up, Recurring, Voice Pack etc.
     * put the type value 3 to get list recurring offers.
     */
    private void callRecurringOfferListApi() {
        // With no network, shows an alert and sends nothing, so any list already on screen stays.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }
        Request request = new Request("GetSimCardOffer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setType("3");
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // The progress dialog opened here is dismissed in both onResponse and onFailure.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        apiInterface.getSimCardOffer(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel resModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(resModel));
                    // A successful reply with a null or empty list changes nothing, so an adapter
                    // set by an earlier load stays on screen.
                    if (resModel.getResponses().isSuccess()) {
                        if (resModel.getResponses().getResultList() != null) {
                            if (resModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> resultList = resModel.getResponses().getResultList();
                                setSimOfferAdapter(resultList);
                            }
                        }
                    } else {
                        String message = resModel.getResponses().getMessage();
                        // Only this exact server message gets the alert with its first flag set;
                        // any other failure message uses a different flag pair.
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(resModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure cancels the call and is only logged; no alert is shown for
                // the plan list.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "SimCard Offer onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * set the recycler view adapter with the Recurring Plan list
     */
    private void setSimOfferAdapter(List<ResultData> offerList) {
        // Each successful load sets a new layout manager and a new adapter, replacing whatever
        // list was shown.
        rvRecurring.setLayoutManager(new LinearLayoutManager(getActivity()));//Linear layout manager
        SimCardPlanAdapter planAdapter = new SimCardPlanAdapter(offerList, getActivity(), this);
        rvRecurring.setAdapter(planAdapter);
    }

    @Override
    public void onPlanClick(List<ResultData> offerList, int position) {
        // Values are read from the list the adapter passed back, at the tapped position.
        int id = offerList.get(position).getId();
        strPrice = offerList.get(position).getAmount();
        strOfferDesc = offerList.get(position).getDescription();
        strOfferName = offerList.get(position).getUserName();
        Log.e("strPrice", "" + strPrice);
        Log.e("strOfferID", "" + id);
        // A plan with id 0 opens no dialog, though price, description and name were already copied
        // above.
        if (id != 0) {
            strOfferId = String.valueOf(id);
            Log.e("strOfferID", "" + strOfferId);
            // Both branches open the same details dialog; only the non-customer branch records the
            // offer id in buySimModel first.
            if (strFrom.equals("MyCustomer")) {
                displayRechargePaymentDetailsDialog();
            } else {
                Log.e("strOfferID", "" + strOfferId);
                buySimModel.setOfferId(strOfferId);

                displayRechargePaymentDetailsDialog();
            }
        }
    }

    private void displayPaymentModeDialog() {
        // Not cancelable, so it closes only through OK with a mode chosen or through the close
        // icon.
        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_mode);
        dialogView.setCancelable(false);
        dialogView.show();
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        RadioButton rbCash = dialogView.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialogView.findViewById(R.id.rbCredit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash is tested first, and each checked button maps to a fixed payment-mode
                // string.
                if (rbCash.isChecked()) {
                    strPaymentMode = "Cash";
                } else if (rbCredit.isChecked()) {
                    strPaymentMode = "Credit";
                } else {
                    Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                // strPaymentMode is a field, so an earlier choice survives; pressing OK with
                // nothing checked shows the toast and goes no further.
                if (null != strPaymentMode && strPaymentMode.length() > 0) {
                    // The customer path goes straight to the confirm alert, while the purchase
                    // path first stores the mode in buySimModel.
                    if (strFrom.equals("MyCustomer")) {
                        showAlertDialog(strOfferId);
                        dialogView.dismiss();
                    } else {
                        buySimModel.setPaymentMode(strPaymentMode);
                        if (null != buySimModel) {
                            showAlertDialog(strOfferId);
                            dialogView.dismiss();
                        }
                    }
                }


            }
        });

        // Closing here ends the flow and leaves strPaymentMode as it was.
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();

            }
        });
    }

    /**
     * Show alert dialog
     */
    private void showAlertDialog(final String strOfferId) {
        // Not cancelable, so the user must press Yes or No.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.are_you_sure_recharge));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // On the customer path, Yes sends the top-up with strMobile and the
                        // current strPaymentMode field. On the purchase path it opens
                        // ConfirmationActivity with buySimModel as a serializable extra and sends
                        // no request from here.
                        if (strFrom.equals("MyCustomer")) {
                            callRechargeApi(strOfferId, strMobile, strPaymentMode);
                        } else {
                            Intent intent = new Intent(getActivity(), ConfirmationActivity.class);
                            intent.putExtra("buySimDataModel", buySimModel);
                            startActivity(intent);
                        }
                    }
                });

        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        final AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.app_name));
        alert.show();
    }

    /**
     * Call Recharge API to top up the balance to given Mobile number
     * Fields: offerId, mobile, paymentMode
     */
    private void callRechargeApi(String strOfferId, String strMobile, String strPaymentMode) {
        // With no network, shows an alert and sends no top-up.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        // The request carries the device id plus offer, mobile, payment type, discount and coupon
        // id. No price is sent.
        Request request = new Request("BalanceTopup");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setOffer_id(strOfferId);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentMode);
        // The discount and coupon id come from the last spinner selection. They are "0" and 0
        // when no coupon was picked or the user went back to position 0.
        params.setDiscount_amount(strDiscountAmount);
        // couponID is sent as its decimal string, for example 0 becomes "0".
        params.setCoupon_id(String.valueOf(couponID));
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        apiInterface.recharge(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel resModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(resModel));
                    // Both success and failure messages from the server are shown to the user, and
                    // success uses the "Positive" alert style.
                    if (resModel.getResponses().isSuccess()) {
                        AppUtils.getAlert(resModel.getResponses().getMessage(), getActivity(), false, true, "Positive");
                    } else {
                        String message = resModel.getResponses().getMessage();
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(resModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Unlike the list loads, a failed top-up shows the throwable's message in an
                // alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
            }
        });


    }


    /**
     * Reads strMobile, strOfferName, strOfferDesc and strPrice set by onPlanClick. If the coupon
     * request has not returned yet, couponNameList is still the empty list it was initialised
     * with. The dialog is not cancelable.
     */
    private void displayRechargePaymentDetailsDialog() {
        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_recharge_payment_details);
        dialogView.setCancelable(false);
        dialogView.show();
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Spinner spiCoupons = dialogView.findViewById(R.id.spiCoupons);
        TextView tvMobile = dialogView.findViewById(R.id.tvMobile);
        TextView tvCouponName = dialogView.findViewById(R.id.tvCouponName);
        TextView tvDetails = dialogView.findViewById(R.id.tvDetails);
        TextView tvPrice = dialogView.findViewById(R.id.tvPrice);
        TextView tvData = dialogView.findViewById(R.id.tvData);
        TextView tvDiscountAmount = dialogView.findViewById(R.id.tvDiscountAmount);
        TextView tvSubTotalAmount = dialogView.findViewById(R.id.tvSubTotalAmount);
        TextView tvTotalAmount = dialogView.findViewById(R.id.tvTotalAmount);

        if (couponNameList == null && couponNameList.size() == 0) {
            dialogView.dismiss();
            return;
        }

        tvMobile.setText("" + strMobile);
        tvCouponName.setText("" + strOfferName);
        tvDetails.setText("" + strOfferDesc);
        tvData.setText("" + strOfferDesc);
        // Discount starts at "0", and subtotal and total start at the undiscounted strPrice until
        // the spinner reports a selection.
        tvDiscountAmount.setText("0");
        tvPrice.setText("" + strPrice);
        tvSubTotalAmount.setText("" + strPrice);
        tvTotalAmount.setText("" + strPrice);

        // The adapter is built over the couponNameList object current at this moment. A later
        // coupon load assigns a new list and does not change this spinner.
        final ArrayAdapter<String> adapterNational = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_text, couponNameList);
        adapterNational.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCoupons.setAdapter(adapterNational);
        // When the spinner first reports position 0 after its adapter is set, the else branch
        // clears any coupon left over from an earlier dialog.
        spiCoupons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.e(TAG, "Coupons : " + position);

                // Position 0 is the "Apply Coupon" entry, so it drops the coupon and restores the
                // undiscounted price.
                // Any other position indexes couponList directly, which works only because
                // couponList and couponNameList both carry that entry at index 0 and stay the same
                // length.
                if (position != 0) {
                    couponSelectedData = couponList.get(position);
                    if (couponSelectedData != null) {
                        couponID = couponSelectedData.getId();
                        // Type "Percentage", matched ignoring case, discounts by a share of
                        // strPrice. Any other type, or a null type, is handled as a fixed amount.
                        if (null != couponSelectedData.getType() && couponSelectedData.getType().equalsIgnoreCase("Percentage")) {
                            // Example: strPrice "200" with percentage 10 gives disAmt (200/100)*10
                            // = 20.0 and a total of 180.0. A non-numeric strPrice makes
                            // parseDouble throw.
                            double totalAmount = Double.parseDouble(strPrice);
                            double disAmt = (totalAmount / 100) * couponSelectedData.getPercentage();
                            double actualAmount = totalAmount - disAmt;
                            // When the discount exceeds the price, the display drops to 0 and
                            // this coupon's discount is still sent.
                            if (actualAmount >= 0) {
                                strDiscountAmount = String.valueOf(disAmt); // for sending on coupon apply
                                tvDiscountAmount.setText("" + disAmt);
                                tvTotalAmount.setText("" + actualAmount);
                            } else {
                                strDiscountAmount = String.valueOf(disAmt);
                                tvDiscountAmount.setText("0");
                                tvTotalAmount.setText("0");
                            }

                        } else {
                            // The fixed amount is sent as the discount unchanged, even when it is
                            // larger than the price.
                            strDiscountAmount = String.valueOf(couponSelectedData.getFixAmount()); // for sending on coupon apply
                            tvDiscountAmount.setText("" + couponSelectedData.getFixAmount());
                            // strPrice is parsed as a decimal, so "199.5" works as in the
                            // percentage branch and a whole price keeps its form.
                            BigDecimal amt = new BigDecimal(strPrice).subtract(BigDecimal.valueOf(couponSelectedData.getFixAmount()));
                            // Example: strPrice "199.5" with a fixed amount of 50 shows 149.5. A
                            // fixed amount of 250 gives a negative result, so the total shows "0".
                            if (amt.signum() >= 0) {
                                tvTotalAmount.setText("" + amt);
                            } else {
                                tvTotalAmount.setText("0");
                            }
                        }
                    }

                } else {
                    strDiscountAmount = "0";
                    couponID = 0;
                    tvDiscountAmount.setText("0");
                    tvTotalAmount.setText("" + strPrice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // OK closes this dialog and saves the displayed total into strPrice before the
        // payment-mode dialog opens. The next plan tap resets strPrice from the plan list.
        btnOk.setOnClickListener(v -> {
            dialogView.dismiss();
            strPrice = tvTotalAmount.getText().toString();
            displayPaymentModeDialog();
        });

        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        // Closing leaves couponID and strDiscountAmount as the spinner last set them.
        ivClose.setOnClickListener(v -> {
            dialogView.dismiss();
        });

    }

    /**
     * callCouponsApi for get Coupons
     * ValidationURL : GetCoupon
     */
    private void callCouponsApi() {
        // With no network, shows an alert and leaves both coupon lists unchanged.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }
        Request request = new Request("GetCoupon");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setSecurityToken("");
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // No progress dialog is opened here, yet each outcome below calls dismissProgressDialog.
        apiInterface.getCoupon(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel resModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(resModel));
                    if (resModel.getResponses().isSuccess()) {
                        if (resModel.getResponses().getResultList() != null) {
                            if (resModel.getResponses().getResultList().size() > 0) {
                                // The server's list object is kept and changed by the insert
                                // below. A null or empty result leaves both coupon fields as they
                                // were.
                                couponList = resModel.getResponses().getResultList();

                                // placeholder entry at index 0 so spinner positions match couponList
                                ResultData dummy = new ResultData();
                                dummy.setPromocodeName("Apply Coupon");
                                couponList.add(0, dummy);

                                // A fresh list on every load, so labels do not pile up across
                                // reloads triggered by visibility changes.
                                couponNameList = new ArrayList<>();
                                couponNameList.add("Apply Coupon");

                                if (couponList != null && couponList.size() > 0) {
                                    // Starts at 1 to skip the placeholder. Each label is the code,
                                    // a space, the description, then " Valid to - " and the
                                    // valid-to value.
                                    for (int i = 1; i < couponList.size(); i++) {
                                        String code = couponList.get(i).getPromoCodeName();
                                        String couponName = code + " " + couponList.get(i).getDescription() + " Valid to - " + couponList.get(i).getValidTo();
                                        if (couponNameList != null) {
                                            if (!couponNameList.contains(code)) {
                                                couponNameList.add(couponName);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        String message = resModel.getResponses().getMessage();
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                        } else {
                            // Unlike the plan list, coupon errors other than the token message use
                            // the flag pair false, false.
                            AppUtils.getAlert(message, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Failure is only logged, and the coupon lists keep their previous contents.
                Log.e(TAG, "Get Coupon Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }
}
