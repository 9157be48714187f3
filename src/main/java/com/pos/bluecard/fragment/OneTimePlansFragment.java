/*
 * Lists one-time SIM card offers from the server and takes the user from a tapped offer through a
 * price-and-coupon dialog, a payment-mode dialog and a yes/no confirmation. If the host activity's
 * "From" extra is "MyCustomer", the flow ends in a balance top-up request for the stored mobile
 * number. Otherwise the offer id and payment mode are written into the BuySimCardRequestModel,
 * which is passed to ConfirmationActivity. Offers and coupons load through two separate
 * asynchronous calls, once when the view is created and again each time the page becomes visible.
 * Fields such as strPrice, strOfferId, strPaymentMode, couponID and strDiscountAmount carry each
 * dialog's choices into the next, so every step depends on the one before it having set them.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Implements the adapter's click interface so that taps on a plan row come back to onPlanClick.
 */
public class OneTimePlansFragment extends Fragment implements SimCardPlanAdapter.OnOfferClickInterface {
    private static final String TAG = OneTimePlansFragment.class.getSimpleName();
    /**
     * Kept as a field so setUserVisibleHint can tell whether onCreateView has already run.
     */
    View view;
    RecyclerView rvOneTimePlans;
    private APIInterface apiInterface;
    /**
     * strFrom comes from the intent's "From" extra and decides between the top-up path and the SIM
     * purchase path in onPlanClick, the payment-mode dialog and the confirmation.
     */
    private String strFrom, strOfferId;
    private String strPaymentMode;
    String strMobile,strOfferName,strOfferDesc;
    /**
     * Starts as an empty model and is replaced by the intent's serializable extra when From is
     * "OrderDetails"; the offer id and payment mode are set on it before it goes to
     * ConfirmationActivity.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    private String strSimCardId = null;
    /**
     * After a successful coupon load, index 0 holds a placeholder "Apply Coupon" entry, so spinner
     * position n is read as couponList.get(n).
     */
    private List<ResultData> couponList = new ArrayList<>();
    /**
     * Spinner labels, replaced as a whole list on each successful coupon load, with "Apply Coupon"
     * at index 0.
     */
    private List<String> couponNameList = new ArrayList<>();
    private ResultData couponSelectedData = new ResultData();
    /**
     * 0 stands for no coupon; sent as coupon_id in the top-up request.
     */
    private int couponID = 0;
    /**
     * Sent as discount_amount; holds the string form of a double once a coupon is picked, e.g.
     * "20.0".
     */
    String strDiscountAmount = "0";
    /**
     * Set from the tapped offer's amount, then replaced by the shown total when the details
     * dialog's OK is pressed.
     */
    String strPrice;

    /**
     * Takes no arguments; the fragment reads its inputs from the host activity's intent instead.
     */
    public static OneTimePlansFragment newInstance() {
        return (new OneTimePlansFragment()
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_one_time_plans, container, false);
        // Built before declaration() runs, because both loads started there need it.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        getData();
        //Load Ui Elements
        loadUiElements(view);
        // Must come after loadUiElements, because the offer load's callback fills rvOneTimePlans.
        declaration();

        return view;
    }

    private void declaration() {

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            strFrom = intent.getStringExtra("From");
            // For "OrderDetails", the purchase model arrives ready-made; for any other source,
            // only the mobile number is read.
            if (strFrom.equals("OrderDetails")) {
                buySimModel = (BuySimCardRequestModel) intent.getSerializableExtra("buySimDataModel");
            } else {
                strMobile = intent.getStringExtra("Mobile");
                Log.e("Offer Screen strMobile", "" + strMobile);
            }
        }

        // The two loads run in parallel. The offer load shows the progress dialog, and both
        // callbacks dismiss it.
        callOneTimeOfferListApi();
        callCouponsApi();

    }

    /**
     * The view check skips calls made before onCreateView, so the first load comes from
     * declaration and each later visibility change reloads both lists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            callOneTimeOfferListApi();
            callCouponsApi();
        }
    }

    //Get UI Element IDs
    private void loadUiElements(View view) {
        rvOneTimePlans = view.findViewById(R.id.rvOneTimePlans);

    }

    private void getData() {

    }

    /**
     * Sends a GetSimCardOffer request with the device id and type "1", and hands a non-empty
     * result list to the adapter; an empty or missing list leaves the current rows as they are.
     */
    private void callOneTimeOfferListApi() {

        // Offline: show an alert and send no request.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request requestReq = new Request("GetSimCardOffer");

        DeviceInfo deviceInfo = new DeviceInfo();
        String deviceId = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(deviceId);
        requestReq.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setType("1");

        requestReq.setParams(params);

        RequestModel requestModels = new RequestModel();
        requestModels.setRequest(requestReq);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModels));
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getSimCardOffer(requestModels);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Dismissed first so that every branch below clears the progress dialog.
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel responseModels = response.body();

                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModels));

                    // The body's success flag is separate from HTTP success, so a 2xx reply can
                    // still carry a server error message.
                    if (responseModels.getResponses().isSuccess()) {
                        if (responseModels.getResponses().getResultList() != null && responseModels.getResponses().getResultList().size() > 0) {
                            List<ResultData> simCardOfferModelList = responseModels.getResponses().getResultList();
                            setSimOfferAdapter(simCardOfferModelList);
                        }
                    } else {
                        String strMessage = responseModels.getResponses().getMessage();
                        // The exact message text "Invalid Token, Please login again" is the only
                        // case that passes true as the third argument to getAlert.
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    // Reached for a non-2xx HTTP status.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A network failure is only logged; no alert is shown to the user.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "SimCard Offer onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Creates a new layout manager and adapter on each load, which replaces any list shown before.
     */
    private void setSimOfferAdapter(List<ResultData> simCardOfferModelList) {
        rvOneTimePlans.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimCardPlanAdapter simCardPlanAdapter = new SimCardPlanAdapter(simCardOfferModelList, getActivity(), this);
        rvOneTimePlans.setAdapter(simCardPlanAdapter);
    }

    /**
     * Reads the tapped offer and ignores offers with id 0; both branches open the same details
     * dialog, but only the purchase path stores the offer id in buySimModel.
     */
    @Override
    public void onPlanClick(List<ResultData> simCardOfferDataModelList, int position) {
        int offerID = simCardOfferDataModelList.get(position).getId();
        strPrice = simCardOfferDataModelList.get(position).getAmount();
        strOfferDesc = simCardOfferDataModelList.get(position).getDescription();
        // The offer's name is read from getUserName.
        strOfferName = simCardOfferDataModelList.get(position).getUserName();

        Log.e("strPrice","" + strPrice);
        Log.e("strOfferID","" + offerID);

        if (offerID != 0) {
            this.strOfferId = String.valueOf(offerID);
            Log.e("strOfferID","" + strOfferId);
            if (strFrom.equals("MyCustomer")) {
                displayRechargePaymentDetailsDialog();
            } else {
                Log.e("strOfferID","" + strOfferId);
                buySimModel.setOfferId(strOfferId);
                displayRechargePaymentDetailsDialog();
            }
        }
    }

    /**
     * Not cancelable, so the back key doesn't close it; only OK with a choice made, or the close
     * icon, dismisses it.
     */
    private void displayPaymentModeDialog() {

        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_mode);
        dialogView.setCancelable(false);
        dialogView.show();

        Button btnOk = dialogView.findViewById(R.id.btnOk);

        //Radio Buttons
        RadioButton rbCash = dialogView.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialogView.findViewById(R.id.rbCredit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither button checked, the toast is shown and an earlier choice is not
                // taken in its place.
                if (rbCash.isChecked()) {
                    strPaymentMode = "Cash";
                } else if (rbCredit.isChecked()) {
                    strPaymentMode = "Credit";
                } else {
                    Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog stays open until a payment mode is chosen in it.
                if (strPaymentMode != null && strPaymentMode.length() > 0) {
                    // The top-up path reads the fields directly, while the purchase path first
                    // stores the payment mode in the model.
                    if (strFrom.equals("MyCustomer")) {
                        showAlertDialog(strOfferId);
                        dialogView.dismiss();
                    } else {
                        buySimModel.setPaymentMode(strPaymentMode);
                        if (buySimModel != null) {
                            showAlertDialog(strOfferId);
                            dialogView.dismiss();
                        }
                    }
                }
            }
        });

        //Close Dialog
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        // Closing here ends the flow; no request is sent and no activity is started.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.dismiss();
            }
        });
    }

    /**
     * Final yes/no step: Yes sends the top-up for "MyCustomer", or else opens ConfirmationActivity
     * with the purchase model.
     */
    private void showAlertDialog(final String strOfferId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.are_you_sure_recharge));
        builder.setCancelable(false);

        builder.setPositiveButton(
                getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed before the work starts, so it doesn't stay behind
                        // the progress dialog.
                        dialog.cancel();
                        if (strFrom.equals("MyCustomer")) {
                            // strMobile is set only in the non-"OrderDetails" branch of
                            // declaration.
                            callRechargeApi(strOfferId, strMobile, strPaymentMode);
                        } else {
                            Intent intent = new Intent(getActivity(), ConfirmationActivity.class);
                            // The model travels to the next activity as a Serializable extra.
                            intent.putExtra("buySimDataModel", buySimModel);
                            startActivity(intent);
                        }
                    }
                });

        builder.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.setTitle(getString(R.string.app_name));
        alert11.show();
    }

    /**
     * Builds a BalanceTopup request from the offer, mobile number and payment mode, plus the
     * coupon fields left by the details dialog.
     */
    private void callRechargeApi(String strOfferId, String strMobile, String strPaymentMode) {

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request requestReq = new Request("BalanceTopup");

        DeviceInfo deviceInfo = new DeviceInfo();
        String deviceId = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(deviceId);
        requestReq.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setOffer_id(strOfferId);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentMode);
        params.setDiscount_amount(strDiscountAmount);
        // couponID is an int and is sent as text, so "0" goes out when no coupon was chosen.
        params.setCoupon_id(String.valueOf(couponID));

        requestReq.setParams(params);

        RequestModel requestModels = new RequestModel();
        requestModels.setRequest(requestReq);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModels));
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.recharge(requestModels);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel responseModels = response.body();

                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModels));

                    if (responseModels.getResponses().isSuccess()) {
                        String strMessage = responseModels.getResponses().getMessage();
                        // On success the server's message is shown with "Positive" and true as the
                        // fourth argument, unlike the error alerts.
                        AppUtils.getAlert(strMessage, getActivity(), false, true, "Positive");
                    } else {
                        String strMessage = responseModels.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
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
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
                // Unlike the offer and coupon loads, a failed top-up also shows the throwable's
                // message in an alert.
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
            }
        });
    }

    /**
     * Shows the chosen offer with its price, discount and total, and lets the user pick a coupon
     * from a spinner; each pick recomputes the discount and total, and OK carries the shown total
     * forward as strPrice.
     */
    private void displayRechargePaymentDetailsDialog() {

        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_recharge_payment_details);
        dialogView.setCancelable(false);
        dialogView.show();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Spinner spiCoupons = dialogView.findViewById(R.id.spiCoupons);

        //Text Views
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
        // The offer description fills both the details field and the data field.
        tvData.setText("" + strOfferDesc);
        // Starts with no discount, so subtotal and total both equal the price until a coupon is
        // picked.
        tvDiscountAmount.setText("0");
        tvPrice.setText("" + strPrice);
        tvSubTotalAmount.setText("" + strPrice);
        tvTotalAmount.setText("" + strPrice);

        // Adapters
        ArrayAdapter<String> couponArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, couponNameList);
        couponArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCoupons.setAdapter(couponArrayAdapter);

        // Android calls onItemSelected for the spinner's initial position 0 when it is laid out,
        // which runs the reset branch below.
        spiCoupons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "Coupons : " + position);
                // Position 0 is the "Apply Coupon" placeholder, not a real coupon.
                if (position != 0) {
                    couponSelectedData = couponList.get(position);
                    if (couponSelectedData != null) {
                        couponID = couponSelectedData.getId();
                        if (couponSelectedData.getType() != null && couponSelectedData.getType().equalsIgnoreCase("Percentage")) {
                            // Example: price "200" with a 10 percent coupon gives (200/100)*10 =
                            // 20.0 off, so the labels show "20.0" and "180.0".
                            double strPriceDouble = Double.parseDouble(strPrice);
                            double discountAmount = (strPriceDouble/100) * (couponSelectedData.getPercentage());
                            double totalAmount = strPriceDouble - discountAmount;
                            // A negative total still sends this coupon's discount and id; only
                            // the labels are reset to 0.
                            if (totalAmount >= 0){
                                strDiscountAmount = String.valueOf(discountAmount);
                                tvDiscountAmount.setText(""+discountAmount);
                                tvTotalAmount.setText(""+ (totalAmount));
                            } else {
                                strDiscountAmount = String.valueOf(discountAmount);
                                tvDiscountAmount.setText("0");
                                tvTotalAmount.setText("0");
                            }
                        } else {
                            // Example: price 150 with a fixed amount of 20 gives a total of 130;
                            // with price 15, the total label shows "0", but strDiscountAmount
                            // still holds the full fixed amount.
                            strDiscountAmount = String.valueOf(couponSelectedData.getFixAmount());
                            tvDiscountAmount.setText(""+couponSelectedData.getFixAmount());
                            // The price is parsed as a decimal, so a price such as "99.50" works
                            // as in the percentage branch and a whole price keeps its form.
                            BigDecimal strPriceDecimal = new BigDecimal(strPrice);
                            BigDecimal totalAmount = strPriceDecimal.subtract(BigDecimal.valueOf(couponSelectedData.getFixAmount()));
                            // signum() is 0 for a zero total, so a coupon equal to the price shows
                            // 0 rather than falling into the negative branch.
                            if (totalAmount.signum() >= 0) {
                                tvTotalAmount.setText("" + (totalAmount));
                            } else {
                                tvTotalAmount.setText("0");
                            }
                        }
                    }
                } else {
                    // No coupon chosen: clear any earlier selection
                    strDiscountAmount = "0";
                    couponID = 0;
                    tvDiscountAmount.setText("0");
                    tvTotalAmount.setText(""+strPrice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog is dismissed before the payment-mode dialog opens, so only one dialog is on
        // screen at a time.
        btnOk.setOnClickListener(v -> {
            dialogView.dismiss();
            // Takes the label's text, e.g. "180.0" after a 10 percent coupon on 200, so the later
            // steps see the discounted figure.
            strPrice = tvTotalAmount.getText().toString();
            displayPaymentModeDialog();
        });

        //Close Dialog
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        // Closing keeps couponID and strDiscountAmount from the last spinner selection.
        ivClose.setOnClickListener(v -> dialogView.dismiss());
    }

    /**
     * Sends a GetCoupon request with an empty security token; on success it rebuilds couponList
     * and couponNameList with the placeholder first. No progress dialog is shown here, though the
     * callback dismisses the shared one.
     */
    private void callCouponsApi() {

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("GetCoupon");

        DeviceInfo deviceInfo = new DeviceInfo();
        String deviceId = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(deviceId);
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setSecurityToken("");

        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        Call<ResponseModel> call = apiInterface.getCoupon(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {

                    ResponseModel responseModel = response.body();

                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            // The server's list is used directly, and inserting the placeholder at
                            // index 0 shifts each server coupon up by one position.
                            couponList = responseModel.getResponses().getResultList();
                            ResultData couponModel = new ResultData();
                            couponModel.setPromocodeName("Apply Coupon");
                            couponList.add(0, couponModel);

                            // A new list object is created, so a spinner adapter already built on
                            // the old list keeps showing the old labels.
                            couponNameList = new ArrayList<>();
                            couponNameList.add("Apply Coupon");
                            if (couponList != null && couponList.size() > 0) {
                                // Starts at 1 to skip the placeholder added above.
                                for (int i = 1; i < couponList.size(); i++) {
                                    String couponName = couponList.get(i).getPromoCodeName();
                                    // Each label joins the promo code name, the description and
                                    // "Valid to - " followed by the valid-to value.
                                    String couponLabel = couponName +" "+ couponList.get(i).getDescription()+" Valid to - "+couponList.get(i).getValidTo();
                                    if (couponNameList != null && !couponNameList.contains(couponName)) {
                                        couponNameList.add(couponLabel);
                                    }
                                }
                            }
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed coupon load is only logged, and couponList keeps its previous contents.
                Log.e(TAG, "Get Coupon Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

}
