/*
 * Lists plan offers fetched from the server, lets the user pick one, apply a coupon and choose a
 * payment mode, and then either sends a top-up request or passes a purchase model to a
 * confirmation screen. When the view is created it reads the launching intent to decide which of
 * the two flows applies, and then requests both the offer list and the coupon list. It repeats
 * both requests each time the page becomes visible again. Tapping a plan opens a payment details
 * dialog with a coupon spinner; its OK opens a payment mode dialog, which leads to a yes/no
 * confirmation. The chosen offer, price, coupon id and discount live in fields shared by these
 * dialogs and are read only when the request or intent is finally built.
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

public class UsagesPlansFragment extends Fragment implements SimCardPlanAdapter.OnOfferClickInterface {

    private static final String TAG = UsagesPlansFragment.class.getSimpleName();
    RecyclerView rvUsagesPlans;
    private APIInterface apiInterface;
    View view;
    /**
     * strFrom picks the flow: "OrderDetails" loads a prepared purchase model and "MyCustomer" ends
     * in the top-up request. strPaymentMode is set by the payment mode dialog, and strOfferId is
     * set by onPlanClick.
     */
    private String strFrom, strPaymentMode,strOfferId;
    /**
     * Starts as an empty model and is replaced by the serialized one from the intent when opened
     * from order details. In the purchase flow, the offer id and payment mode are written into it
     * before it is sent to the confirmation screen.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    private String strSimCardId = null;
    /**
     * strPrice is reset from the tapped plan on each tap, and is overwritten with the shown total
     * when OK is pressed in the payment details dialog.
     */
    String strMobile, strPrice, strOfferDesc, strOfferName;

    /**
     * couponList has a placeholder inserted at index 0 by the coupon callback, so spinner
     * positions line up with list indices.
     */
    private List<ResultData> couponList = new ArrayList<>();
    private List<String> couponNameList = new ArrayList<>();
    private ResultData couponSelectedData = new ResultData();

    /**
     * couponID and strDiscountAmount hold the last spinner choice and go out with the top-up as
     * coupon_id and discount_amount. Both fall back to 0 when the placeholder row is chosen.
     */
    private int couponID = 0;
    String strDiscountAmount = "0";


    public static UsagesPlansFragment newInstance() {
        return new UsagesPlansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_usages_plans, container, false);
        // One Retrofit service is built per view creation, and all three requests go through it.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        getData();
        // The recycler view is looked up before declaration() starts the requests, because the
        // offer callback sets its adapter.
        loadUiElements(view);
        declaration();
        return view;
    }

    private void declaration() {
        Intent i = getActivity().getIntent();
        if (i != null) {
            strFrom = i.getStringExtra("From");
            // The order-details flow takes the prepared model from the intent. Any other origin
            // reads the mobile number instead, which the payment dialog shows and the top-up
            // sends.
            if (strFrom.equals("OrderDetails"))
                buySimModel = (BuySimCardRequestModel) i.getSerializableExtra("buySimDataModel");
            else {
                strMobile = i.getStringExtra("Mobile");
                Log.e("Offer Screen strMobile", "" + strMobile);
            }
        }
        // Both requests start at once and finish in any order, so the coupon list may still be
        // empty when a plan is tapped.
        callUsagesOfferListApi();
        callCouponsApi();

    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The view check skips the refresh when the hint arrives before onCreateView has inflated
        // the layout; otherwise both lists are requested again each time the page is shown.
        if (visible && view != null) {

            callUsagesOfferListApi();
            callCouponsApi();

        }
    }

    private void loadUiElements(View view) {
        rvUsagesPlans = view.findViewById(R.id.rvUsagesPlans);
    }

    private void getData() {

    }

    /**
     * Sends a "GetSimCardOffer" request carrying the device id and a type of "5". A successful,
     * non-empty result replaces the list adapter, while an empty result leaves the current list on
     * screen.
     */
    private void callUsagesOfferListApi() {

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false,
                    "Negative");
            return;
        }

        Request request = new Request("GetSimCardOffer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setType("5");
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // The progress dialog opened here is closed in both the response and the failure callback.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

        apiInterface.getSimCardOffer(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();

                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    // Server-level success is checked separately from HTTP success, because a 2xx
                    // body can still carry isSuccess false along with a message to show.
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> list = responseModel.getResponses().getResultList();
                            setSimOfferAdapter(list);
                        }

                    } else {
                        String mess = responseModel.getResponses().getMessage();
                        // Only this exact message text passes true as the third argument to
                        // getAlert; every other failure message passes false.
                        if (mess.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(mess, getActivity(), true, false,
                                    "Negative");
                        } else {
                            AppUtils.getAlert(mess, getActivity(), false, false,
                                    "Negative");
                        }


                    }
                } else {
                    // A non-2xx HTTP reply shows a fixed text instead of any server message.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false,
                            "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure on the offer list is only logged and shows no alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "SimCard Offer onFailure: " + t.getMessage());

            }
        });


    }


    //--------------------------------------Offer Plan Adapter ----------------------------------------
    private void setSimOfferAdapter(List<ResultData> resultDataList) {
        // A new layout manager and adapter are created on every arrival. The fragment passes
        // itself as the click listener so that taps reach onPlanClick.
        rvUsagesPlans.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimCardPlanAdapter simCardPlanAdapter = new SimCardPlanAdapter(resultDataList, getActivity(), this);
        rvUsagesPlans.setAdapter(simCardPlanAdapter);
    }

    @Override
    public void onPlanClick(List<ResultData> listResultData, int position) {
        // Price, description and name are copied from the tapped item into fields read later by
        // the payment details dialog. An offer id of 0 opens nothing.
        int offerID = listResultData.get(position).getId();
        strPrice = listResultData.get(position).getAmount();
        strOfferDesc = listResultData.get(position).getDescription();
        strOfferName = listResultData.get(position).getUserName();
        Log.e("strPrice",""+strPrice);
        Log.e("strOfferID",""+ offerID);
        if (offerID != 0) {
            strOfferId = String.valueOf(offerID);
            Log.e("strOfferID", "" + strOfferId);

            // Both branches open the same dialog; only the purchase flow also writes the offer id
            // into buySimModel.
            if (strFrom.equals("MyCustomer"))
                displayRechargePaymentDetailsDialog();
            else {
                Log.e("strOfferID", "" + strOfferId);
                buySimModel.setOfferId(strOfferId);
                displayRechargePaymentDetailsDialog();
            }
        }
    }


    //--------------------------Payment Mode ---------------------------------
    private void displayPaymentModeDialog() {
        // The dialog is not cancelable, so it closes only through OK after a choice or through the
        // close icon.
        final Dialog dialogView = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialogView.setContentView(R.layout.dialog_payment_mode);
        dialogView.setCancelable(false);
        dialogView.show();

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        final RadioButton rbCash = dialogView.findViewById(R.id.rbCash);
        final RadioButton rbCredit = dialogView.findViewById(R.id.rbCredit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbCash.isChecked()) {
                    strPaymentMode = "Cash";
                } else if (rbCredit.isChecked()) {
                    strPaymentMode = "Credit";
                } else {
                    // The mode of an earlier open is not taken in place of a choice.
                    Toast.makeText(getActivity(), "Please select payment mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                // After the radio check above, strPaymentMode is always "Cash" or "Credit" at this
                // point.
                if (strPaymentMode != null && strPaymentMode.length() > 0) {

                    // In the MyCustomer flow the mode stays in the field, where the confirmation's
                    // Yes handler reads it. In the other flow it is also stored in buySimModel.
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

        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing keeps the mode chosen so far; it is only overwritten on the next OK.
                dialogView.dismiss();
            }
        });

    }

    /**
     * The Yes button either sends the top-up using the current fields or starts
     * ConfirmationActivity with buySimModel as a serializable extra. The No button just closes the
     * prompt.
     */
    private void showAlertDialog(final String strOfferId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.are_you_sure_recharge));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (strFrom.equals("MyCustomer")) {
                            // The offer id comes from the captured parameter, while the mobile
                            // number, payment mode, coupon and discount are read from fields at
                            // click time.
                            callRechargeApi(strOfferId, strMobile, strPaymentMode);
                        } else {
                            Intent confirmationIntent = new Intent(getActivity(), ConfirmationActivity.class);
                            // The model carries what was set into it earlier: the offer id from
                            // onPlanClick and the payment mode from the payment dialog.
                            confirmationIntent.putExtra("buySimDataModel", buySimModel);
                            startActivity(confirmationIntent);
                        }

                    }
                });
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.app_name));
        alert.show();
    }

    //-------------------------- Recharge API--------------------------------
    private void callRechargeApi(String offerId, String mobile, String paymentMode) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false,
                    "Negative");
            return;
        }
        Request request = new Request("BalanceTopup");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setOffer_id(offerId);
        params.setMobile(mobile);
        params.setPayment_type(paymentMode);
        params.setDiscount_amount(strDiscountAmount);
        // The int coupon id is sent as text, so the placeholder choice becomes "0".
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
                    ResponseModel responseModel = response.body();

                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));

                    // On success the server's own message is shown with "Positive"; every failure
                    // path here uses "Negative".
                    if (responseModel.getResponses().isSuccess()) {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), getActivity(), false,
                                false, "Positive");

                    } else {
                        String mess = responseModel.getResponses().getMessage();

                        if (mess.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(mess, getActivity(), true, false,
                                    "Negative");
                        } else {
                            AppUtils.getAlert(mess, getActivity(), false, false,
                                    "Negative");
                        }

                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false,
                            "Negative");
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
                // Unlike the two list requests, a transport failure here shows an alert.
                // Concatenating with "" turns a null throwable message into the text "null".
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
            }
        });


    }


    //------------------------Payment Details Dialog-----------------------------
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
        } else {
            // The labels start from the values set by onPlanClick. The discount starts at "0", and
            // the price, subtotal and total all equal the plan price until a coupon is chosen.
            tvMobile.setText("" + strMobile);
            tvCouponName.setText("" + strOfferName);
            tvDetails.setText("" + strOfferDesc);
            tvData.setText("" + strOfferDesc);
            tvDiscountAmount.setText("0");
            tvPrice.setText("" + strPrice);
            tvSubTotalAmount.setText("" + strPrice);
            tvTotalAmount.setText("" + strPrice);

            // The adapter wraps couponNameList as it is when the dialog opens, so a coupon
            // response arriving later does not reach this spinner. The spinner position is then
            // used directly as an index into couponList.
            ArrayAdapter<String> couponAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, couponNameList);
            couponAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiCoupons.setAdapter(couponAdapter);

            spiCoupons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Log.e(TAG, "Coupons : " + position);
                    // Position 0 is the "Apply Coupon" placeholder, so the else branch clears any
                    // coupon chosen earlier.
                    if (position != 0) {
                        couponSelectedData = couponList.get(position);
                        if (couponSelectedData != null) {
                            couponID = couponSelectedData.getId();
                            // Example for "Percentage": a price of "200" at 10 percent gives
                            // (200/100)*10 = 20.0 off and a total of 180.0, so the labels read
                            // "20.0" and "180.0" and strDiscountAmount becomes "20.0".
                            if (couponSelectedData.getType() != null && couponSelectedData.getType().equalsIgnoreCase("Percentage")) {
                                // strPrice must hold numeric text here, since it is parsed as a
                                // double.
                                double amount = Double.parseDouble(strPrice);
                                double discountAmount = (amount / 100) * couponSelectedData.getPercentage();
                                double totalAmount = amount - discountAmount;

                                // When the total would go below zero, the labels show 0 and this
                                // coupon's discount is still sent.
                                if (totalAmount >= 0) {
                                    strDiscountAmount = String.valueOf(discountAmount);
                                    tvDiscountAmount.setText("" + discountAmount);
                                    tvTotalAmount.setText("" + totalAmount);
                                } else {
                                    strDiscountAmount = String.valueOf(discountAmount);
                                    tvDiscountAmount.setText("0");
                                    tvTotalAmount.setText("0");
                                }
                            } else {
                                // This branch handles every type other than "Percentage",
                                // including a null type, and uses the coupon's fixed amount.
                                strDiscountAmount = String.valueOf(couponSelectedData.getFixAmount());
                                tvDiscountAmount.setText("" + couponSelectedData.getFixAmount());

                                // The fixed-amount branch parses strPrice as a decimal. For
                                // example, a price of "200" with a fix amount of 50 gives 150, and
                                // a fix amount of 250 shows 0.
                                BigDecimal totalAmount = new BigDecimal(strPrice).subtract(BigDecimal.valueOf(couponSelectedData.getFixAmount()));

                                // A total of exactly zero is shown as is; only a negative total is
                                // replaced by 0.
                                if (totalAmount.signum() >= 0) {
                                    tvTotalAmount.setText("" + totalAmount);
                                } else {
                                    tvTotalAmount.setText("0");
                                }
                            }
                        }
                    } else {
                        // The placeholder restores the plain price and sends no coupon.
                        strDiscountAmount = "0";
                        couponID = 0;
                        tvDiscountAmount.setText("0");
                        tvTotalAmount.setText("" + strPrice);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            btnOk.setOnClickListener(v -> {
                dialogView.dismiss();
                // The coupon stays in couponID and strDiscountAmount, and strPrice now holds the
                // shown total (for example "180.0") until the next plan tap resets it.
                strPrice = tvTotalAmount.getText().toString();
                displayPaymentModeDialog();

            });

            ImageView ivClose = dialogView.findViewById(R.id.ivClose);
            // Closing keeps whatever coupon and discount the spinner last set in the fields.
            ivClose.setOnClickListener(v -> {
                dialogView.dismiss();
            });

        }

    }


    //------------------------------------------Coupon API----------------------------------------
    private void callCouponsApi() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false,
                    "Negative");
            return;
        }
        // Sends a "GetCoupon" request with an empty security token. A successful, non-empty result
        // rebuilds both couponList and couponNameList, while an empty result leaves them as they
        // were.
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

        apiInterface.getCoupon(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();

                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));


                    if (responseModel.getResponses().isSuccess()) {

                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {

                            // The response list itself is kept and the placeholder is put in front
                            // of it, so the server's coupon at index k moves to index k+1. That
                            // matches its spinner label.
                            couponList = responseModel.getResponses().getResultList();

                            ResultData data = new ResultData();
                            data.setPromocodeName("Apply Coupon");
                            couponList.add(0, data);

                            // The label list is rebuilt on each response, so repeated refreshes do
                            // not pile up labels. For example, two coupons give "Apply Coupon"
                            // followed by two rows of the form "name description Valid to - date".
                            couponNameList = new ArrayList<>();
                            couponNameList.add("Apply Coupon");

                            if (couponList != null && couponList.size() > 0) {

                                // The loop starts at 1 to skip the placeholder already labeled
                                // above.
                                for (int i = 1; i < couponList.size(); i++) {
                                    String value = couponList.get(i).getPromoCodeName();
                                    String nameDesc = couponList.get(i).getPromoCodeName() + " "
                                            + couponList.get(i).getDescription() + " Valid to - " + couponList.get(i).getValidTo();


                                    if (couponNameList != null && !couponNameList.contains(value)) {
                                        couponNameList.add(nameDesc);
                                    }

                                }
                            }


                        }
                    } else {
                        String mess = responseModel.getResponses().getMessage();
                        if (mess.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(mess, getActivity(), true, false,
                                    "Negative");

                        } else {
                            AppUtils.getAlert(mess, getActivity(), false, false,
                                    "Negative");
                        }


                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false,
                            "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure on the coupon list is only logged, so the spinner keeps its
                // previous entries.
                Log.e(TAG, "Get Coupon Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();

            }
        });

    }

}
