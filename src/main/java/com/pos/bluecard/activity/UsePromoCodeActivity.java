/*
 * Lists promo coupons fetched from the server, applies the one the user taps to an offer passed in
 * through the launching Intent, and sends a top-up request with the chosen discount. onCreate
 * reads the Intent extras and loads the coupon list with a GetCoupon request, filtered by the
 * search box when its icon is tapped. A coupon tap comes back through onPromoCodePlanClick, which
 * checks the coupon, computes the discount and total into fields, then opens three dialogs in
 * turn: payment details, payment mode, and a yes/no confirmation. The confirmation sends either a
 * BalanceTopup or a WifiTopUp request, both through apiInterface.recharge, depending on the
 * isWifiRecharge extra. The discount, total, coupon id, coupon name and payment mode are fields
 * written along that chain and read by the request builders, so the requests send whatever the
 * last tap and the last dialog left there.
 */
package com.pos.bluecard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.PromoCodeAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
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
 * Implements the adapter's click callback: setStoreAdapter passes this activity to each
 * PromoCodeAdapter it builds, and coupon taps arrive in onPromoCodePlanClick.
 */
public class UsePromoCodeActivity extends AppCompatActivity implements PromoCodeAdapter.OnOfferClickInterface {
    private static final String TAG = UsePromoCodeActivity.class.getSimpleName();
    private APIInterface apiInterface;
    TextInputEditText edtSearch;

    RecyclerView rvPromoCode;
    LinearLayout llNoData,llListView;
    /**
     * strOfferPrice comes from the Intent as text and is parsed again on every coupon tap;
     * strDiscountPrice stays null until a tap reaches the discount calculation.
     */
    String strMobile,strOfferPrice,strOfferId,strDiscountPrice;
    private String strOfferDesc;
    /**
     * Holds the payable total after the discount, truncated to an int from a double, so 179.1
     * becomes 179.
     */
    private int totalAmount=0;
    private String strOfferName;
    private String strPaymentMode;
    private String strPromoCodeName;
    /**
     * Sent as the coupon_id parameter; it is reset to 0 whenever a tapped coupon's discount would
     * make the price negative.
     */
    int couponID=0;
    ImageView ivSearch;
   /**
    * Read from the Intent; showAlertDialog uses it to choose between the WifiTopUp and
    * BalanceTopup requests.
    */
   private  boolean isWifiRecharge=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_promo_code);
        // Must be created before declaration() runs, because declaration() calls callCouponListApi
        // at once and that uses apiInterface.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        // Views are looked up first because declaration() sets the search icon's listener, and
        // declaration() must come before setHeader(), which shows strMobile read from the Intent.
        loadUIElements();
        declaration();
        setHeader();
    }

    private void declaration() {
        Intent mainIntent=getIntent();
        isWifiRecharge=mainIntent.getBooleanExtra("isWifiRecharge",false);
        strMobile=mainIntent.getStringExtra("MobileNo");
        strOfferPrice=mainIntent.getStringExtra("OfferPrice");
        strOfferId=mainIntent.getStringExtra("OfferId");
        strOfferName=mainIntent.getStringExtra("OfferName");
        strOfferDesc=mainIntent.getStringExtra("OfferDesc");
        // Fetches the list once on entry with an empty search term, before anything is typed.
        callCouponListApi("");
        Log.e("strOfferID",""+strOfferId);
        Log.e("strOfferPrice",""+strOfferPrice);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search runs only when the icon is tapped, not as text changes, and the text
                // is sent without trimming.
                String strName = edtSearch.getText().toString();
                callCouponListApi(strName);
            }
        });
    }

    private void loadUIElements() {
        edtSearch = findViewById(R.id.edtSearch);
        rvPromoCode = findViewById(R.id.rvPromoCode);
        llListView = findViewById(R.id.llListView);
        llNoData = findViewById(R.id.llNoData);
        ivSearch =  findViewById(R.id.ivSearchs);

    }

    /**
     * Shows an alert and sends nothing when there is no network. Otherwise it wraps a GetCoupon
     * request, the device id and the search term in a RequestModel, shows the progress dialog, and
     * dismisses it in both callbacks.
     */
    private void callCouponListApi(String name) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        Request request = new Request("GetCoupon");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));

        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setSearch(name);
        request.setParams(params);

        RequestModel model = new RequestModel();
        model.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(model));
        BlueCardPos.showProgressDialog(this,getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getCoupon(model);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();

                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(model));
                    if (model.getResponses().isSuccess()) {
                        // A successful reply with an empty or missing list shows the no-data view
                        // in place of the previous list.
                        if (model.getResponses().getResultList() != null && model.getResponses().getResultList().size() > 0) {

                            List<ResultData> cardDetailsResponseList = model.getResponses().getResultList();
                            if (cardDetailsResponseList != null && cardDetailsResponseList.size() > 0) {
                                llNoData.setVisibility(View.GONE);
                                rvPromoCode.setVisibility(View.VISIBLE);
                                setStoreAdapter(cardDetailsResponseList);
                            } else {
                                llNoData.setVisibility(View.VISIBLE);
                                rvPromoCode.setVisibility(View.GONE);
                            }
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            rvPromoCode.setVisibility(View.GONE);
                        }
                    } else {
                        String strAlert = model.getResponses().getMessage();
                        // The message is compared exactly; only the token-expiry text gets the
                        // alert with its first flag set to true, and every other message gets both
                        // flags false.
                        if (strAlert.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strAlert, UsePromoCodeActivity.this, true, false, "Negative");

                        } else {
                            AppUtils.getAlert(strAlert, UsePromoCodeActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    // A reply with a non-success HTTP status gets this fixed text instead of a
                    // message from the server.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", UsePromoCodeActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed GetCoupon call only logs: no alert is shown, and the list from any
                // earlier fetch stays on screen.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "GetCoupon onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Each successful fetch builds a new layout manager and adapter, replacing the earlier list
     * rather than adding to it.
     */
    private void setStoreAdapter(List<ResultData> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPromoCode.setLayoutManager(layoutManager);
        PromoCodeAdapter adapter = new PromoCodeAdapter(list,this,this);
        rvPromoCode.setAdapter(adapter);
    }

    /**
     * Fills the shared header with the mobile number and a title; the back icon calls
     * onBackPressed and then finish.
     */
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        TextView tvMobile = header.findViewById(R.id.tvMobile);
        TextView tvUserName = header.findViewById(R.id.tvUsername);
        tvMobile.setVisibility(View.VISIBLE);
        tvMobile.setText(strMobile);
        tvUserName.setVisibility(View.VISIBLE);
        tvUserName.setText(getString(R.string.apply_promocode));
        ivBack.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
    }

    @Override
    public void onPromoCodePlanClick(List<ResultData> resultDataList, int position) {
        strPromoCodeName=resultDataList.get(position).getPromoCodeName();
        int minimumAmount=resultDataList.get(position).getMinimumAmount();
        String isActive=resultDataList.get(position).getIsActive();
        String type=resultDataList.get(position).getType();
        // couponID and strPromoCodeName are kept in fields, so the recharge calls later send
        // whichever coupon was tapped last, unless its discount exceeds the price.
        couponID=resultDataList.get(position).getId();
        if (isActive.equals("1")){
            // strOfferPrice must be a numeric string: Double.parseDouble throws on null or
            // non-numeric text.
            double price=Double.parseDouble(strOfferPrice);
            Log.e("strPromoCodeName ",""+strPromoCodeName);
            // The check is strict, so a minimum equal to the price passes. With a minimum of 200
            // and a price of 199 the message is shown and no dialog opens.
            if (minimumAmount>price){
                showMessage("Minimum amount to apply this promocode is "+minimumAmount);
                Log.e("strPromoCodeName ","Minimum amount to apply this promocode is "+minimumAmount);
            }
            else {
                // The type must match "Percentage" exactly; any other value, including a different
                // case, is handled as a fixed amount.
                if (type.equals("Percentage")){

                    double discountPercentage= resultDataList.get(position).getPercentage();
                    // For a price of 250 and a percentage of 20: 250/100*20 = 50, actualPrice =
                    // 200, totalAmount = 200, and strDiscountPrice becomes "50.0".
                    double actualDiscountPrice=(price/100)*discountPercentage;
                    double actualPrice= price-actualDiscountPrice;
                    // A percentage above 100 gives a negative price. The coupon is then not
                    // applied: no discount, no coupon id, and the total is the full price.
                    if (actualPrice>=0){
                        strDiscountPrice=String.valueOf(actualDiscountPrice);
                        totalAmount=(int)actualPrice;
                    }
                    else {
                        strDiscountPrice="0";
                        totalAmount=(int)price;
                        couponID=0;
                    }

                    // The details dialog opens whether or not the discount was applied; when it
                    // was not, it shows a discount of 0 and the full price.
                    displayRechargePaymentDetailsDialog();
                }
                else {
                    // For a price of 199 and a fixed amount of 50: actualPrice = 149, totalAmount
                    // = 149, and strDiscountPrice becomes "50.0".
                    double discountPrice=resultDataList.get(position).getFixAmount();
                    // A fixed amount larger than the price takes the else branch. The coupon is
                    // then not applied, as above.
                    double actualPrice= price-discountPrice;
                    if (actualPrice>=0){
                        totalAmount=(int)actualPrice;
                        strDiscountPrice=String.valueOf(discountPrice);
                    }
                    else {
                        strDiscountPrice="0";
                        totalAmount=(int)price;
                        couponID=0;
                    }

                    displayRechargePaymentDetailsDialog();
                }
            }

        }
        else{
           showMessage("You have already used this promocode");
        }
    }

    /**
     * Last step of the chain, opened from the payment-mode dialog. It cannot be dismissed by
     * tapping outside, and "yes" sends the request chosen by isWifiRecharge using the fields set
     * by the earlier steps.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.are_you_sure_recharge));
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.cancel();
            if (isWifiRecharge){
                callWifiRechargeApi();
            }else {
                 callRechargeApi(strOfferId);
            }

        });

        alertDialog.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.cancel());

        AlertDialog alert = alertDialog.create();
        alert.setTitle(getString(R.string.app_name));
        alert.show();
    }

    // hitting the RechargeApi
    private void callRechargeApi(String strOfferId) {

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        // Sends the offer, mobile, payment mode, discount text and coupon id as a BalanceTopup
        // request. The coupon id is "0" when no coupon was applied, and the strOfferId parameter
        // hides the field of the same name, though the only caller passes that field.
        Request request = new Request("BalanceTopup");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));

        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setOffer_id(strOfferId);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentMode);
        params.setDiscount_amount(strDiscountPrice);
        params.setCoupon_id(String.valueOf(couponID));
        request.setParams(params);

        RequestModel model = new RequestModel();
        model.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(model));

        BlueCardPos.showProgressDialog(this,getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.recharge(model);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel objResponse = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(objResponse));

                    // The server's success message is shown with the fourth flag true, unlike
                    // every error alert in this class, which passes false.
                    if (objResponse.getResponses().isSuccess()) {
                        String strMessage = objResponse.getResponses().getMessage();

                        AppUtils.getAlert(strMessage, UsePromoCodeActivity.this, false, true, "Positive");
                    } else {
                        String strAlert = objResponse.getResponses().getMessage();
                        // The same exact-text check for the token-expiry message as in the coupon
                        // list call.
                        if (strAlert.equals("Invalid Token, Please login again")){

                            AppUtils.getAlert(strAlert,UsePromoCodeActivity.this,true,false,"Negative");

                        }  else {
                            AppUtils.getAlert(strAlert, UsePromoCodeActivity.this,false,false,"Negative");
                        }

                    }
                }else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", UsePromoCodeActivity.this,false,false,"Negative");
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
                // Unlike the coupon list, a failed top-up shows the throwable's message; appending
                // "" turns a null message into the text "null".
                AppUtils.getAlert(t.getMessage() + "", UsePromoCodeActivity.this, false, false, "Negative");
            }
        });
    }

    /**
     * Shows one message in a dialog that cannot be cancelled; only its OK button closes it.
     */
    private void showMessage(String message) {
        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tvMessage=dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows the values computed by the last coupon tap: the offer price appears as both price and
     * subtotal, the offer description fills two fields, and the total is totalAmount. Closing with
     * the icon only dismisses it, and the computed fields keep their values until the next tap.
     */
    private void displayRechargePaymentDetailsDialog() {

        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_recharge_payment_details);
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tvMobile=dialog.findViewById(R.id.tvMobile);
        TextView tvOfferName=dialog.findViewById(R.id.tvOfferName);
        TextView tvCouponName=dialog.findViewById(R.id.tvCouponName);
        TextView tvDetails=dialog.findViewById(R.id.tvDetails);
        TextView tvPrice=dialog.findViewById(R.id.tvPrice);
        TextView tvData=dialog.findViewById(R.id.tvData);
        TextView tvDiscountAmount=dialog.findViewById(R.id.tvDiscountAmount);
        TextView tvSubTotalAmount=dialog.findViewById(R.id.tvSubTotalAmount);
        TextView tvTotalAmount=dialog.findViewById(R.id.tvTotalAmount);
        tvMobile.setText(""+strMobile);
        tvOfferName.setText(""+strOfferName);
        tvCouponName.setText(""+strPromoCodeName);
        tvDetails.setText(""+strOfferDesc);
        tvData.setText(""+strOfferDesc);
        tvDiscountAmount.setText(""+strDiscountPrice);
        tvPrice.setText(""+strOfferPrice);
        tvSubTotalAmount.setText(""+strOfferPrice);
        tvTotalAmount.setText(""+totalAmount);
        // OK is the only way forward: it closes this dialog and opens the payment-mode choice.
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            displayPaymentModeDialog();
        });

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Sets strPaymentMode from the checked radio button. With neither button checked, a toast is
     * shown and the dialog stays open, so no confirmation can appear without a mode.
     */
    private void displayPaymentModeDialog() {

        Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_payment_mode);
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        RadioButton rbCash = dialog.findViewById(R.id.rbCash);
        RadioButton rbCredit = dialog.findViewById(R.id.rbCredit);

        btnOk.setOnClickListener(v -> {

            if (rbCash.isChecked()) {
                strPaymentMode = "Cash";
            } else if (rbCredit.isChecked()) {
                strPaymentMode = "Credit";
            } else {
                Toast.makeText(this, "Please select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }

            // strPaymentMode keeps the choice from any earlier dialog, but it is read only once a
            // button in this one is checked.
            if (strPaymentMode!= null && strPaymentMode.length() > 0) {
                // The confirmation is created before this dialog is dismissed; both are then
                // closed only by their own buttons.
                showAlertDialog();
                dialog.dismiss();
            }

        });

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the same parameters as callRechargeApi, but names the request WifiTopUp and sends it
     * through the same apiInterface.recharge call.
     */
    private void callWifiRechargeApi() {

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }

        Request request = new Request("WifiTopUp");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));

        request.setDeviceInfo(deviceInfo);

        Params params = new Params();
        params.setOffer_id(strOfferId);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentMode);
        params.setCoupon_id(String.valueOf(couponID));
        params.setDiscount_amount(strDiscountPrice);
        request.setParams(params);

        RequestModel model = new RequestModel();
        model.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(model));

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));

        Call<ResponseModel> call = apiInterface.recharge(model);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel objResponse = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(objResponse));

                    if (objResponse.getResponses().isSuccess()) {
                        String strMessage = objResponse.getResponses().getMessage();

                        AppUtils.getAlert(strMessage, UsePromoCodeActivity.this, false, true, "Positive");
                    } else {
                        // Here every failure message is shown with both flags false, with no
                        // separate case for the token-expiry text.
                        AppUtils.getAlert(objResponse.getResponses().getMessage(), UsePromoCodeActivity.this, false, false, "Negative");

                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", UsePromoCodeActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Wifi Recharge API onFailure: " + t.getMessage());
                // As in the balance top-up, a null throwable message shows as "null".
                AppUtils.getAlert(t.getMessage() + "", UsePromoCodeActivity.this, false, false, "Negative");
            }
        });
    }
}
