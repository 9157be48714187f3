/*
 * Loads a list of SIM card offers from the server, lets the user pick one, asks for a payment
 * mode, then either sends a balance top-up request or hands a purchase model to a confirmation
 * screen. The host activity's intent drives the flow: its "From" extra picks the branch, and it
 * supplies either a serialized BuySimCardRequestModel or a mobile number. onCreateView builds the
 * API client, binds the views and then calls declaration, which starts the offer and coupon
 * requests. Plan taps from the adapter store the offer id, price, name and description in fields
 * that the later dialogs and intents read. The coupon list is kept for a dialog that works out
 * discounted totals.
 */
package com.pos.bluecard.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.pos.bluecard.activity.UsePromoCodeActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click interface so that SimCardPlanAdapter calls onPlanClick when a
 * plan row is tapped.
 */
public class PopularPlanFragment extends Fragment implements SimCardPlanAdapter.OnOfferClickInterface {

    private static final String TAG = PopularPlanFragment.class.getSimpleName();
    View view;
    RecyclerView rvOffer;
    Button btnNext;
    private APIInterface apiInterface;
    /**
     * Holds the intent's "From" extra. It is compared with "OrderDetails" and "MyCustomer" to
     * choose each branch, both in declaration and later in the dialogs.
     */
    private String strFrom;
    String strOfferDesc;
    /**
     * Starts as an empty model. The "OrderDetails" flow replaces it with the model from the
     * intent, and the offer id and payment mode are written onto it before it is passed to
     * ConfirmationActivity.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    /**
     * String form of the selected plan's id, sent as the offer id in the top-up request and in the
     * promo-code intent.
     */
    private String strOfferId;
    String strOfferName;
    private String strSimCardId = null;
    /**
     * Set to "Cash" or "Credit" by the payment mode dialog, and read when the top-up request is
     * sent.
     */
    private String strPaymentMode;
    /**
     * Amount of the tapped plan, kept as text. The recharge details dialog's OK button overwrites
     * it with the displayed total.
     */
    String strPrice;
    String strMobile;


    /**
     * The fragment gets no arguments because all of its input comes from the host activity's
     * intent.
     */
    public static PopularPlanFragment newInstance() {
        PopularPlanFragment fragment = new PopularPlanFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_popular_plan, container, false);
        // The client is created before declaration runs, because the requests started there use
        // apiInterface.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        getData();
        // Views must be bound before declaration, which attaches the Next button's listener.
        loadUiElements(view);
        declaration();
        return view;

    }

    private void declaration() {
        // Reads the host activity's intent rather than fragment arguments, so the hosting activity
        // has to carry the "From" extra.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            strFrom = intent.getStringExtra("From");
            Log.e("This screen open From ", "" + strFrom);
            // "OrderDetails" swaps in the serialized purchase model. Any other source reads the
            // "Mobile" extra used by the top-up flow.
            if (strFrom.equals("OrderDetails")) {
                buySimModel = (BuySimCardRequestModel) intent.getSerializableExtra("buySimDataModel");
            } else {
                strMobile = intent.getStringExtra("Mobile");
                Log.e("Offer Screen strMobile", "" + strMobile);
            }
            // Both requests start on either branch. They run asynchronously, and their results
            // arrive only in their callbacks.
            callOfferListApi();
            callCouponsApi();
        }

        btnNext.setOnClickListener(view -> {
            // The "MyCustomer" flow offers a promo code, then recharges through the API. Every
            // other flow stores the chosen offer on buySimModel for the confirmation screen.
            // strOfferId stays null if no plan with a non-zero id has been picked.
            if (strFrom.equals("MyCustomer")) {
                showUseCouponDialog(strOfferId);
            } else {
                Log.e("strOfferID", "" + strOfferId);
                buySimModel.setOfferId(strOfferId);
                displayPaymentModeDialog();

            }

        });
    }

    /**
     * Divides the byte length by 1024 * 1024 = 1048576. For example, 2621440 bytes gives "2.5 mb",
     * and a null file gives "0mbs".
     */
    private static String getFileSizeMegaBytes(File file) {

       if (file == null){
           return "0mbs";
       }
       double fileSizeInMB = (double) file.length() / (1024 * 1024);
        return fileSizeInMB+" mb";
    }

    private void loadUiElements(View view) {
        rvOffer = view.findViewById(R.id.rvOffer);
        btnNext = view.findViewById(R.id.btnNext);
    }

    // Get Sim Card Offer List API Call
    private void callOfferListApi() {
        // With no network an alert is shown and the method returns before the progress dialog
        // opens, so nothing needs to be dismissed.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection),
                    getActivity(), false, false, "Negative");
            return;
        }
        // Builds the request envelope: the action name, the device id, and params whose type is
        // "4".
        Request request = new Request("GetSimCardOffer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setType("4");
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // Both callbacks dismiss this progress dialog.
        BlueCardPos.showProgressDialog(getActivity(),
                getString(R.string.waiting));
        apiInterface.getSimCardOffer(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    // The HTTP status and the body's success flag are checked separately. An HTTP
                    // success can still carry a server-side failure with a message.
                    if (responseModel.getResponses().isSuccess()) {
                        // A null or empty result list leaves the RecyclerView without an adapter
                        // and shows no message.
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> simCardPlanList = responseModel.getResponses().getResultList();
                            setSimOfferAdapter(simCardPlanList);
                        }
                    } else {
                            String strMessage = responseModel.getResponses().getMessage();
                            // The token message is matched as an exact string. It gets the same
                            // alert text as other failures but different flag arguments to
                            // AppUtils.getAlert.
                            if (strMessage.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                            }

                    }
                } else {
                    // Reached on a non-2xx HTTP status.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Failure of this call is only logged, and no alert is shown to the user.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "SimCard Offer onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Each call sets a new layout manager and adapter, with this fragment passed as the click
     * listener.
     */
    private void setSimOfferAdapter(List<ResultData> simCardPlanList) {
        rvOffer.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimCardPlanAdapter simCardPlanAdapter = new SimCardPlanAdapter(simCardPlanList,
                getActivity(), this);
        rvOffer.setAdapter(simCardPlanAdapter);
    }

    @Override
    public void onPlanClick(List<ResultData> simCardPlanList, int position) {
        // The row's id, amount, description and user name are copied into fields. The promo-code
        // intent, the payment dialogs and the recharge call read these fields later.
        int offerID = simCardPlanList.get(position).getId();
        strPrice = simCardPlanList.get(position).getAmount();
        strOfferDesc = simCardPlanList.get(position).getDescription();
        strOfferName = simCardPlanList.get(position).getUserName();
        Log.e("strPrice", "" + strPrice);

        Log.e("strOfferID", "" + offerID);
        // The Next button is made visible here, so it only becomes usable after a plan has been
        // tapped.
        btnNext.setVisibility(View.VISIBLE);
        // An id of 0 clears strOfferId, so no earlier offer is sent with this row's price.
        if (offerID != 0) {
            strOfferId = String.valueOf(offerID);
            Log.e("strOfferID", "" + strOfferId);

        } else {
            strOfferId = null;
        }
    }

    private void displayPaymentModeDialog() {
        // A custom-layout dialog that is not cancelable, so only the OK button (after a choice) or
        // the close icon dismisses it.
        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_mode);
        dialogView.setCancelable(false);
        dialogView.show();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        RadioButton rbCash = dialogView.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialogView.findViewById(R.id.rbCredit);

        btnOk.setOnClickListener(view -> {
            // If neither radio button is checked, the toast is shown and the mode of an earlier
            // open is not taken in place of a choice.
            if (rbCash.isChecked()) {
                strPaymentMode = "Cash";
            } else  if (rbCredit.isChecked()) {
                strPaymentMode = "Credit";
            } else {
                Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
            if (strPaymentMode != null && strPaymentMode.length() > 0) {
                // The "MyCustomer" flow keeps the mode only in strPaymentMode. Other flows also
                // write it onto buySimModel for the confirmation screen.
                if (strFrom.equals("MyCustomer")) {
                    // The confirmation alert is shown before the payment dialog is dismissed.
                    showAlertDialog();
                    dialogView.dismiss();
                } else {
                    buySimModel.setPaymentMode(strPaymentMode);
                    if (buySimModel != null) {

                        showAlertDialog();
                        dialogView.dismiss();
                    }

                }

            }
        });

        // The close icon dismisses the dialog without running the OK logic, so strPaymentMode
        // keeps whatever value it had before.
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
            }
        });

    }

    /**
     * Final confirmation. Yes either sends the top-up with the stored offer id, mobile and payment
     * mode ("MyCustomer") or opens ConfirmationActivity with buySimModel as a serializable extra.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.are_you_sure_recharge));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), (dialogInterface, which) -> {
            dialogInterface.cancel();
            if (strFrom.equals("MyCustomer")) {
                callRechargeApi(strOfferId, strMobile, strPaymentMode);
            } else {
                Intent intent = new Intent(getActivity(), ConfirmationActivity.class);
                intent.putExtra("buySimDataModel", buySimModel);
                startActivity(intent);
            }

        });
        // No only closes the alert. The selected plan and payment mode stay in their fields, so
        // the user can try again.
        builder.setNegativeButton(getString(R.string.no), (dialogInterface, which) -> {
            dialogInterface.cancel();
        });

        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.show();
    }

    //Recharge Api Call
    private void callRechargeApi(String strOfferId, String strMobile, String strPaymentMode) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection),
                    getActivity(), false, false, "Negative");
            return;
        }
        // Top-up request. The discount amount and coupon id are always sent as "0" from this
        // method, whatever coupon the details dialog showed.
        Request request = new Request("BalanceTopup");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setOffer_id(strOfferId);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentMode);
        params.setDiscount_amount("0");
        params.setCoupon_id("0");
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        BlueCardPos.showProgressDialog(getActivity(),
                getString(R.string.waiting));
        apiInterface.recharge(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    // Success and ordinary failure show the server's message the same way. Only
                    // the token message passes "Positive" and a different flag.
                    if (responseModel.getResponses().isSuccess()) {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Positive");
                        } else {
                            AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false, true, "Negative");
                        }

                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
                // Unlike the offer list, a failure here is shown to the user. String concatenation
                // turns a null throwable message into the text "null".
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
            }
        });
    }

    /**
     * Server coupons, with a placeholder inserted at index 0 once a non-empty list arrives. The
     * spinner indexes in the details dialog are looked up in this list.
     */
    private List<ResultData> couponList = new ArrayList<>();
    /**
     * Spinner labels, starting with "Apply Coupon" for the placeholder.
     */
    private List<String> couponNameList = new ArrayList<>();
    private ResultData couponSelectedData = new ResultData();
    /**
     * Id of the coupon chosen in the details dialog's spinner. Choosing the placeholder does not
     * reset it.
     */
    private int couponID = 0;
    /**
     * Stays "0" until a coupon is picked in the details dialog.
     */
    String strDiscountAmount = "0";

    // Get Coupon API Call
    private void callCouponsApi() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection),
                    getActivity(), false, false, "Negative");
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
        // No progress dialog is opened before this call.
        apiInterface.getCoupon(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            // The list from the response is used directly, so inserting the
                            // placeholder changes that same list.
                            couponList = responseModel.getResponses().getResultList();
                            // Placeholder entry at index 0 for "no coupon"
                            ResultData resultData = new ResultData();
                            resultData.setPromocodeName("Apply Coupon");
                            couponList.add(0, resultData);
                            couponNameList = new ArrayList<>();
                            couponNameList.add("Apply Coupon");
                            if (couponList != null && couponList.size() > 0) {
                                // Starts at 1 to skip the placeholder. With name A, description B
                                // and valid-to C, the label is "A B Valid to - C".
                                for (int index = 1; index < couponList.size(); index++) {
                                    String strCouponName = couponList.get(index).getPromoCodeName();
                                    String strCouponDetailsName = strCouponName + " "
                                            + couponList.get(index).getDescription() + " Valid to - "
                                            + couponList.get(index).getValidTo();
                                    if (couponNameList != null &&
                                            !couponNameList.contains(strCouponName)) {
                                        couponNameList.add(strCouponDetailsName);
                                    }
                                }
                            }
                        }
                    } else {

                        // "You have no coupons." produces no alert. The token message and any
                        // other message each get an alert, with different flags.
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else if (!strMessage.equals("You have no coupons.")) {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Failure is only logged, so the coupon fields keep their earlier contents.
                Log.e(TAG, "Get Coupon Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    private void getData() {

    }

    /**
     * Yes hands the selected offer, its price, name and description, and the mobile number to
     * UsePromoCodeActivity with isWifiRecharge false. No continues to the payment mode dialog,
     * which in turn leads to the top-up request.
     */
    private void showUseCouponDialog(String strOfferId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want use promo code for this recharge?");
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), (dialogInterface, which) -> {
            dialogInterface.cancel();
            Intent intent = new Intent(getActivity(), UsePromoCodeActivity.class);
            intent.putExtra("MobileNo", strMobile);
            intent.putExtra("OfferId", strOfferId);
            intent.putExtra("OfferPrice", strPrice);
            intent.putExtra("OfferName", strOfferName);
            intent.putExtra("OfferDesc", strOfferDesc);
            intent.putExtra("isWifiRecharge", false);
            startActivity(intent);
        });
        builder.setNegativeButton(getString(R.string.no), (dialogInterface, which) -> {
            dialogInterface.cancel();
            displayPaymentModeDialog();

        });

        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.app_name));
        dialog.show();
    }

    /**
     * Shows the selected plan with a coupon spinner and works out the discount and total for the
     * chosen coupon. OK then moves on to the payment mode dialog.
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


        if (couponNameList == null && couponList.size() == 0) {
            dialogView.dismiss();
            return;
        }
        // Prefixing "" turns a null field into the text "null" instead of throwing.
        tvMobile.setText("" + strMobile);
        tvCouponName.setText("" + strOfferName);
        tvDetails.setText("" + strOfferDesc);
        tvData.setText("" + strOfferDesc);
        tvDiscountAmount.setText("0");
        tvPrice.setText("" + strPrice);
        tvSubTotalAmount.setText("" + strPrice);
        tvTotalAmount.setText("" + strPrice);
        // Spinner positions are used as indexes into couponList, with position 0 being the "Apply
        // Coupon" placeholder.
        ArrayAdapter couponsAdapter = new ArrayAdapter(getContext(),
                R.layout.spinner_text, couponNameList);

        couponsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCoupons.setAdapter(couponsAdapter);
        spiCoupons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                Log.e(TAG, "Coupons : " + index);
                // Position 0 restores the full price, and any other position applies the coupon at
                // that index.
                if (index != 0) {
                    couponSelectedData = couponList.get(index);
                    if (couponSelectedData != null) {
                        couponID = couponSelectedData.getId();
                        if (couponSelectedData.getType() != null &&
                                couponSelectedData.getType().equalsIgnoreCase("Percentage")) {
                            // Percentage coupon: the price is parsed as a double. For example,
                            // price "200" with 15 percent gives 200 / 100 * 15 = 30.0 off and a
                            // total of 170.0.
                            double dblSelectedPlanPrice = Double.parseDouble(strPrice);
                            double dblCouponPercentage = couponSelectedData.getPercentage();
                            double dblDiscountAmount = dblSelectedPlanPrice / 100 * dblCouponPercentage;

                            double dblTotalPrice = dblSelectedPlanPrice - dblDiscountAmount;
                            // A negative total only comes from a percentage above 100. Both views
                            // then show 0, and strDiscountAmount keeps its previous value.
                            if (dblTotalPrice >= 0) {
                                strDiscountAmount = String.valueOf(dblDiscountAmount);
                                tvDiscountAmount.setText("" + dblDiscountAmount);
                                tvTotalAmount.setText("" + dblTotalPrice);
                            } else {
                                tvDiscountAmount.setText("0");
                                tvTotalAmount.setText("0");
                            }
                        } else {
                            // Fixed coupon: strDiscountAmount is set before any range check. For
                            // example, price 200 with 50 off shows 150, while 250 off shows 0 but
                            // still stores 250.
                            strDiscountAmount = String.valueOf(couponSelectedData.getFixAmount());
                            tvDiscountAmount.setText("" + couponSelectedData.getFixAmount());
                            // Integer.parseInt throws NumberFormatException if strPrice is not a
                            // plain integer, for example "170.0".
                            int intBALANCETOPUP = Integer.parseInt(strPrice) - couponSelectedData.getFixAmount();
                            if (intBALANCETOPUP >= 0) {
                                tvTotalAmount.setText("" + intBALANCETOPUP);
                            } else {
                                tvTotalAmount.setText("0");
                            }
                        }

                    }
                } else {
                    // Choosing the placeholder resets only the displayed amounts. couponID and
                    // strDiscountAmount keep their last values.
                    tvDiscountAmount.setText("0");
                    tvTotalAmount.setText("" + strPrice);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnOk.setOnClickListener(view -> {
            dialogView.dismiss();
            // The displayed total replaces strPrice, so later steps use the discounted amount.
            // After a percentage coupon this text is in double form, such as "170.0".
            strPrice = tvTotalAmount.getText().toString();
            displayPaymentModeDialog();
        });
        // Closing here leaves strPrice unchanged and does not open the payment mode dialog.
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
            }
        });

    }
}
