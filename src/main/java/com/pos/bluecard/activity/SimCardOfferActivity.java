/*
 * Runs the screen where a retailer picks a SIM card offer and then either tops up a mobile number
 * or submits a full SIM card purchase. The intent extra "From" chooses the path. "OrderDetails"
 * takes a ready BuySimCardRequestModel, and any other value reads a "Mobile" extra. onCreate
 * starts two Retrofit requests, one for offers and one for coupons; the offer list feeds a
 * RecyclerView and the coupons fill two parallel lists for a spinner. A tap on an offer opens a
 * chain of dialogs: amount and coupon, then payment mode, then a yes/no prompt. For "MyCustomer"
 * that prompt ends in a BalanceTopup request; otherwise it opens a customer-details check and then
 * a multipart BuySimCard upload whose reply is shown before returning to the dashboard.
 */
package com.pos.bluecard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimCardOfferActivity extends AppCompatActivity implements SimCardPlanAdapter.OnOfferClickInterface {
    private static final String TAG = SimCardOfferActivity.class.getSimpleName();
    private RecyclerView rvSimCardOffer;
    private APIInterface apiInterface;
    private String strMobile;  // 1 - Recharge flow String_Mobile , 2 - SimCardIssue flow
    /**
     * Static, so every instance of this activity shares it and keeps the last value written;
     * onPlanClick, the payment-mode dialog and the yes/no prompt all branch on it, and they
     * compare against the literal strings "MyCustomer" and "OrderDetails".
     */
    private static String strFrom;  // 1 - MyCustomer, 2 - OrderDetails

    private String strUserId;
    /**
     * Starts as an empty model, so the setters for offer id and payment mode have an object to
     * write to outside the OrderDetails path. In the OrderDetails path declaration replaces it
     * with the serialized model from the intent, and callBuySimCardApi later reads every upload
     * field from it.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    /**
     * Holds the id of the tapped offer as text, set in onPlanClick only when that id is non-zero;
     * callRechargeApi receives it as the offer_id parameter.
     */
    private String strOfferId;
    private String strSimCardId = null;
    private List<ResultData> couponList = new ArrayList<>();
    private List<String> couponNameList = new ArrayList<>();
    /**
     * The coupon that the spinner last pointed at, taken from couponList by the same position the
     * spinner reports.
     */
    private ResultData couponSelectedData = new ResultData();
    /**
     * Sent as coupon_id in the top-up request; 0 means the "Apply Coupon" placeholder is chosen,
     * and that is the value before any selection.
     */
    private int couponID = 0;
    /**
     * Copied from the tapped offer in onPlanClick and shown in the payment details dialog. The OK
     * button there overwrites strPrice with the displayed total, so a later dialog starts from
     * that total.
     */
    String strOfferDesc, strOfferName, strPrice;
    /**
     * Discount sent with the top-up, as a string: the picked coupon's, or "0" for the placeholder.
     */
    String strDiscountAmount = "0";
    /**
     * Upload parts built in callBuySimCardApi, each only when the matching file exists in
     * buySimModel; a part that is not built keeps its earlier value, or null, and is passed to the
     * upload call as it is.
     */
    private MultipartBody.Part aadharcardFrontFile, aadharcardBackFile, customerPhotoFile;

    // returns the file size in mb
    private static String getFileSizeMegaBytes(File file) {
        // Divides the byte length by 1048576 in double arithmetic, so a 3145728-byte file gives
        // "3.0 mb"; a null file gives the fixed text "0mbs".
        if (file == null)
            return "0mbs";
        else
            return (double) file.length() / (1024 * 1024) + " mb";
    }

    /**
     * The order matters: apiInterface must exist before declaration fires the requests, and
     * rvSimCardOffer must be looked up before the offers callback hands it an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_card_offer);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        declaration();
    }

    /**
     * Picks the path from the "From" extra and then always starts both the offers and the coupons
     * requests, also when the intent is null.
     */
    private void declaration() {
        Intent intent = getIntent();
        if (intent != null) {

            strFrom = intent.getStringExtra("From");		// 1 - New SimCard apply form new customer, 2 - Buy SimCard form MyCustomer Screen
            // Only the OrderDetails path reads the purchase model, and every other value of "From"
            // reads the mobile number instead. So the top-up path has no customer model, and the
            // purchase path leaves strMobile null.
            if(strFrom.equals("OrderDetails")){
                buySimModel = (BuySimCardRequestModel) intent.getSerializableExtra("buySimDataModel");
                // Each of the three images is replaced by what BlueCardPos.reduceFileSize returns
                // for it, and the sizes are logged afterwards; callBuySimCardApi later uploads
                // these returned files.
                buySimModel.setAadharcardFrontFile(BlueCardPos.reduceFileSize(buySimModel.getAadharcardFrontFile()));
                buySimModel.setAadharcardBackFile(BlueCardPos.reduceFileSize(buySimModel.getAadharcardBackFile()));
                buySimModel.setCustomerPhotoFile(BlueCardPos.reduceFileSize(buySimModel.getCustomerPhotoFile()));
                Log.e(TAG, "AadharCardbackFile" + getFileSizeMegaBytes(buySimModel.getAadharcardBackFile()));
                Log.e(TAG, "AadharCardFrontFile" + getFileSizeMegaBytes(buySimModel.getAadharcardFrontFile()));
                Log.e(TAG, "CustomerPhotoFile" + getFileSizeMegaBytes(buySimModel.getCustomerPhotoFile()));
            }else {
                strMobile = intent.getStringExtra("Mobile");		// 1 - Recharge flow String_Mobile , 2 - SimCardIssue flow
                Log.e("Offer Screen strMobile", "" + strMobile);
            }
        }
        callOfferSimCardApi();
        callCouponsApi();
    }

    private void loadUiElements() {
        rvSimCardOffer = findViewById(R.id.rvSimCardOffer);
    }

    /**
     * Builds a fresh adapter for each result list and passes this activity as the click listener,
     * which is how a tap on an offer row reaches onPlanClick with the same list and the row
     * position.
     */
    private void setOfferDataAdapter(List<ResultData> resultList) {
        rvSimCardOffer.setLayoutManager(new LinearLayoutManager(this));
        SimCardPlanAdapter adapter = new SimCardPlanAdapter(resultList, this, this);
        rvSimCardOffer.setAdapter(adapter);
    }

    /**
     * Sets up the shared header layout: it hides the user number, shows the back arrow wired to
     * onBackPressed, and sets the page title.
     */
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.select_simcard_offer));
    }

    /**
     * Without a network it only shows an alert and sends nothing. Otherwise it sends a
     * GetSimCardOffer request that carries just the device id, and it shows a progress dialog that
     * the callbacks dismiss.
     */
    private void callOfferSimCardApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), SimCardOfferActivity.this, false, false, "Negative");
            return;
        }
        Request request = new Request("GetSimCardOffer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        RequestModel rq = new RequestModel();
        rq.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(rq));
        BlueCardPos.showProgressDialog(SimCardOfferActivity.this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getSimCardOffer(rq);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A successful reply with a null or empty list sets no adapter and shows
                        // no alert, so the screen stays blank.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> resultDataList = responseModel.getResponses().getResultList();
                            setOfferDataAdapter(resultDataList);
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SimCardOfferActivity.this, false, false, "Negative");
                    }
                } else {
                    // Covers non-2xx HTTP replies, while onFailure below covers transport errors
                    // by showing the throwable's message.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SimCardOfferActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", SimCardOfferActivity.this, false, false, "Negative");
                Log.e(TAG, "Sim Card Offer onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Records price, description and name from the tapped row before the id check, so these fields
     * change even when the tap leads nowhere.
     */
    @Override
    public void onPlanClick(List<ResultData> resultList, int position) {
        int offerID = resultList.get(position).getId();
        Log.e("strOfferID", "" + offerID);
        strPrice = resultList.get(position).getAmount();
        strOfferDesc = resultList.get(position).getDescription();
        strOfferName = resultList.get(position).getUserName();
        // An offer id of 0 opens no dialog, which leaves strOfferId and buySimModel's offer id at
        // their earlier values.
        if (offerID != 0) {
            strOfferId = String.valueOf(offerID);
            // Both branches open the same dialog; only the purchase path also copies the offer id
            // into buySimModel, where callBuySimCardApi reads it back.
            if(strFrom.equals("MyCustomer")){
                displayRechargePaymentDetailsDialog();
            }else{
                Log.e("strOfferID", "" + strOfferId);
                buySimModel.setOfferId(strOfferId);
                displayRechargePaymentDetailsDialog();
            }
        }
    }

    /**
     * Sends a BalanceTopup request carrying the offer id, mobile number and payment type passed
     * in. It adds strDiscountAmount and couponID, which the coupon spinner sets. Like the offers
     * call, it shows only an alert when there is no network.
     */
    private void callRechargeApi(String strOfferID, String strMobile, String strPaymentType) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), SimCardOfferActivity.this, false, false, "Negative");
            return;
        }
        Request request = new Request("BalanceTopup");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setOffer_id(strOfferID);
        params.setMobile(strMobile);
        params.setPayment_type(strPaymentType);
        params.setDiscount_amount(strDiscountAmount);
        // couponID is sent as text, for example "0" when the placeholder is chosen.
        params.setCoupon_id(String.valueOf(couponID));
        request.setParams(params);
        RequestModel rq = new RequestModel();
        rq.setRequest(request);

        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(rq));
        BlueCardPos.showProgressDialog(SimCardOfferActivity.this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.recharge(rq);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // Success and server-side refusal both show the server's message,
                        // differing only in the flag and the "Positive"/"Negative" style passed to
                        // getAlert.
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SimCardOfferActivity.this, false, true, "Positive");
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SimCardOfferActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SimCardOfferActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", SimCardOfferActivity.this, false, false, "Negative");
                Log.e(TAG, "Recharge API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Static like strFrom, so it holds the last chosen mode across instances. OK always overwrites
     * it or returns first, so a previous transaction's value is never used.
     */
    private static String strPaymentMode;

    /**
     * Second step of both flows, opened from the payment details dialog's OK button. It records
     * Cash or Credit and then moves to the yes/no prompt.
     */
    public void displayPaymentModeDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_payment_mode);
        dialog.setCancelable(false);
        dialog.show();

        Button btnOK = dialog.findViewById(R.id.btnOk);
        final RadioButton rbCash, rbCredit;
        rbCash = dialog.findViewById(R.id.rbCash);
        rbCredit = dialog.findViewById(R.id.rbCredit);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rbCash.isChecked()){
                    strPaymentMode = "Cash";
                }else if(rbCredit.isChecked()){
                    strPaymentMode = "Credit";
                }else{
                    Toast.makeText(SimCardOfferActivity.this, "Please select payment mode", Toast.LENGTH_SHORT).show();
                    // An earlier transaction's mode is not taken in place of a choice.
                    return;
                }

                if (strPaymentMode != null && strPaymentMode.length() > 0) {
                    // Top-ups keep the mode only in strPaymentMode, which showAlertDialog passes
                    // to callRechargeApi; the purchase path also stores it in buySimModel, where
                    // callBuySimCardApi sends it as the payment type.
                    if(strFrom.equals("MyCustomer")){
                        showAlertDialog();
                        dialog.dismiss();
                    }else {
                        buySimModel.setPaymentMode(strPaymentMode);
                        if (buySimModel != null) {
                            showAlertDialog();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        // Closing here ends the flow, because no request is sent and no earlier dialog reopens.
        ImageView ivCross = dialog.findViewById(R.id.ivClose);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Last confirmation before anything is sent; "No" only closes it. "Yes" sends the top-up for
     * MyCustomer and otherwise opens the customer-details check.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SimCardOfferActivity.this);
        builder.setMessage(getString(R.string.are_you_sure_recharge));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (strFrom.equals("MyCustomer")){
                    callRechargeApi(strOfferId, strMobile, strPaymentMode);
                }else{
                    displayConfirmDialog();
                }

            }
        });

        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.show();
    }

    /**
     * Shows the customer data from buySimModel for the retailer to confirm with the customer; the
     * upload starts only from this dialog's OK button.
     */
    private void displayConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_customer_details);
        dialog.setCancelable(false);
        dialog.show();

        Button btnOK = dialog.findViewById(R.id.btnOk);
        TextView tvCustomerName = dialog.findViewById(R.id.tvCustomerName);
        TextView tvCustomerDob = dialog.findViewById(R.id.tvCustomerDob);
        TextView tvGender = dialog.findViewById(R.id.tvGender);
        TextView tvRelationship = dialog.findViewById(R.id.tvRelationship);
        TextView tvRelationType = dialog.findViewById(R.id.tvRelationType);
        TextView tvmobilesignature = dialog.findViewById(R.id.tvmobilesignature);
        TextView tvAlternateContact = dialog.findViewById(R.id.tvAlternateContact);
        TextView tvContactType = dialog.findViewById(R.id.tvContactType);
        TextView tvCoSo = dialog.findViewById(R.id.tvCoSo);
        TextView tvHouseNo = dialog.findViewById(R.id.tvHouseNo);
        TextView tvStreetName = dialog.findViewById(R.id.tvStreetName);
        TextView tvArea = dialog.findViewById(R.id.tvArea);
        TextView tvLandmark = dialog.findViewById(R.id.tvLandmark);
        TextView tvPostalCode = dialog.findViewById(R.id.tvPostalCode);
        TextView tvPoiNumber = dialog.findViewById(R.id.tvPoiNumber);
        TextView tvPoiType = dialog.findViewById(R.id.tvPoiType);
        TextView tvAuthority = dialog.findViewById(R.id.tvAuthority);
        TextView tvPlaceIssue = dialog.findViewById(R.id.tvPlaceIssue);
        TextView tvMobileConnectionname = dialog.findViewById(R.id.tvMobileConnectionname);
        final CheckBox cbVerified = dialog.findViewById(R.id.cbVerified);


        // Only these views are filled from the model, and the rest keep the text from the layout.
        if (buySimModel != null) {
            tvCustomerName.setText(buySimModel.getName());
            tvCustomerDob.setText(buySimModel.getDOB());
            tvGender.setText(buySimModel.getGender());
            tvRelationship.setText(buySimModel.getRelativeName());
            tvRelationType.setText(buySimModel.getRelationship());
            tvmobilesignature.setText(buySimModel.getSignatureMobileNo());
            tvAlternateContact.setText(buySimModel.getAlternateMobileNo());
            tvHouseNo.setText(buySimModel.getHouseNo());
            tvStreetName.setText(buySimModel.getStreetName());
            tvArea.setText(buySimModel.getArea());
            tvLandmark.setText(buySimModel.getLandmark());
            tvPostalCode.setText(buySimModel.getPincode());
            tvPoiNumber.setText(buySimModel.getDocumentNo());
            tvPoiType.setText(buySimModel.getPOI());
            tvMobileConnectionname.setText(buySimModel.getRelativeName());
        }


        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open with a toast until the verified box is ticked, so
                // callBuySimCardApi can only run after that confirmation.
                if(cbVerified.isChecked()){
                    dialog.dismiss();
                    callBuySimCardApi();
                }else{
                    Toast.makeText(SimCardOfferActivity.this, "Please verify all details by customer", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds a multipart BuySimCard upload from buySimModel: each field becomes a text part, and
     * each existing image becomes a file part. It sends no network check first and uses its own
     * progress dialog text.
     */
    private void callBuySimCardApi() {

        String strDeviceId = AppUtils.getDeviceId(SimCardOfferActivity.this) ;
        // Application version and version code are sent as the fixed text "1.0", next to the OS
        // name "Android" and the keyword "BuySimCard".
        String strApplicationVersion = "1.0";
        String strVersionCode = "1.0";
        String strOS = "Android";
        String strKeyword = "BuySimCard";
        String strName = buySimModel.getName();
        String strEmail = buySimModel.getEmail();
        String strDocumentNo = buySimModel.getDocumentNo();
        String strDOB = buySimModel.getDOB();
        String strgender = buySimModel.getGender();
        String strNationality = buySimModel.getNationality();
        String strRelativeName = buySimModel.getRelativeName();
        String strSignatureMobileNo = buySimModel.getSignatureMobileNo();
        String strRelationship = buySimModel.getRelationship();
        String strAlternateMobileNo = buySimModel.getAlternateMobileNo();
        String strPOA = buySimModel.getPOA();
        String strPOI = buySimModel.getPOI();
        String strCardType = buySimModel.getCardType();
        String strSimCardId = buySimModel.getSimCardId();
        String strOfferId = buySimModel.getOfferId();
        String strHouseNo = buySimModel.getHouseNo();
        String strStreetName = buySimModel.getStreetName();
        String strLandmark = buySimModel.getLandmark();
        String strPincode = buySimModel.getPincode();
        String strCity = buySimModel.getCity();
        String strArea = buySimModel.getArea();
        // A null sub-area, like a null WhatsApp number below, is replaced by a single space so
        // that each of those parts gets a string body.
        String strSubArea = buySimModel.getSubArea() == null  ? " " : buySimModel.getSubArea();
        String strDistrict = buySimModel.getDistrict();
        String strState = buySimModel.getState();
        String strSubDistrict = buySimModel.getSubDistrict();
        // These model values are turned into text with String.valueOf before they become parts.
        String strPOIsamePOA = String.valueOf(buySimModel.getPOAsamePOI());
        String strCompanyId = String.valueOf(buySimModel.getCompanyId());
        String strIsFather = String.valueOf(buySimModel.getFather());
        String strPaymentType = buySimModel.getPaymentMode();
        buySimModel.getCityOption();
        String strWhatsAppNo =  buySimModel.getWhatsappNo() != null ? buySimModel.getWhatsappNo() : " " ;

        Log.e(TAG, "BuySimCard details read");

        RequestBody strDevice_id = RequestBody.create(strDeviceId, MediaType.parse("text/*"));
        RequestBody strOS_RequestBody = RequestBody.create(strOS, MediaType.parse("text/*"));
        RequestBody strApplication_version = RequestBody.create(strApplicationVersion, MediaType.parse("text/*"));
        RequestBody strVersion_code = RequestBody.create(strVersionCode, MediaType.parse("text/*"));
        RequestBody strKeyword_requestBody = RequestBody.create(strKeyword, MediaType.parse("text/*"));
        RequestBody strEmail_requestBody = RequestBody.create(strEmail, MediaType.parse("text/*"));
        RequestBody strName_requestBody = RequestBody.create(strName, MediaType.parse("text/*"));
        RequestBody strDocumentNo_requestBody = RequestBody.create(strDocumentNo, MediaType.parse("text/*"));

        RequestBody strDOB_requestBody = RequestBody.create(strDOB, MediaType.parse("text/*"));
        RequestBody strgender_requestBody = RequestBody.create(strgender, MediaType.parse("text/*"));
        RequestBody strNationality_requestBody = RequestBody.create(strNationality, MediaType.parse("text/*"));
        RequestBody strAlternateMobileNo_requestBody = RequestBody.create(strAlternateMobileNo, MediaType.parse("text/*"));
        RequestBody strPOA_requestBody = RequestBody.create(strPOA, MediaType.parse("text/*"));
        RequestBody strPOI_requestBody = RequestBody.create(strPOI, MediaType.parse("text/*"));
        RequestBody strSimCardID_requestBody = RequestBody.create(strSimCardId, MediaType.parse("text/*"));
        RequestBody strOfferId_requestBody = RequestBody.create(strOfferId, MediaType.parse("text/*"));
        RequestBody strHouseNo_requestBody = RequestBody.create(strHouseNo, MediaType.parse("text/*"));
        RequestBody strLandmark_requeslandstBody = RequestBody.create(strLandmark, MediaType.parse("text/*"));
        RequestBody strCity_requestBody = RequestBody.create(strCity, MediaType.parse("text/*"));
        RequestBody strArea_requestBody = RequestBody.create(strArea, MediaType.parse("text/*"));
        RequestBody strSubArea_requestBody = RequestBody.create(strSubArea, MediaType.parse("text/*"));
        RequestBody strState_requestBody = RequestBody.create(strState, MediaType.parse("text/*"));
        RequestBody strPOIsamePOA_requestBody = RequestBody.create(strPOIsamePOA, MediaType.parse("text/*"));
        RequestBody strCompanyId_requestBody = RequestBody.create(strCompanyId, MediaType.parse("text/*"));
        RequestBody strIsFather_requestBody = RequestBody.create(strIsFather, MediaType.parse("text/*"));
        RequestBody strPaymentType_requestBody = RequestBody.create(strPaymentType, MediaType.parse("text/*"));
        RequestBody strWhatsapp_requestBody = RequestBody.create(strWhatsAppNo, MediaType.parse("text/*"));
        if (buySimModel.getAadharcardBackFile() != null ) {
            File file = new File(buySimModel.getAadharcardBackFile().getAbsolutePath());
            try {
                // File.createNewFile creates an empty file only when none exists at that path, so
                // an existing image is left untouched; an IOException is printed and the part is
                // still built.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestBody surveyBody = RequestBody.create(file, MediaType.parse("image/*"));
            aadharcardBackFile =
                    MultipartBody.Part.createFormData("aadhar_card_back_img", file.getName(), surveyBody);
            Log.e(TAG, "aadharcardBackFile : " + aadharcardBackFile);
        }

        if (buySimModel.getAadharcardFrontFile() != null) {
            File file = new File(buySimModel.getAadharcardFrontFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestBody surveyBody = RequestBody.create(file, MediaType.parse("image/*"));
            aadharcardFrontFile =
                    MultipartBody.Part.createFormData("aadhar_card_front_img", file.getName(), surveyBody);
            Log.e(TAG, "aadharcardFrontFile : " + aadharcardFrontFile);
        }

        if (buySimModel.getCustomerPhotoFile() != null) {
            File file = new File(buySimModel.getCustomerPhotoFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestBody surveyBody = RequestBody.create(file, MediaType.parse("image/*"));
            customerPhotoFile =
                    MultipartBody.Part.createFormData("customer_img", file.getName(), surveyBody);
            Log.e(TAG, "customerImageFile : " + customerPhotoFile);
        }

        BlueCardPos.showProgressDialog(this, "Please wait");
        // Java passes these by position, so this order must match the parameter order declared for
        // buySimCard in APIInterface, or fields would be sent under the wrong part names.
        Call<ResponseModel> call = apiInterface.buySimCard(strDevice_id, strOS_RequestBody, strApplication_version,
                strVersion_code, strKeyword_requestBody, strName_requestBody, strEmail_requestBody,
                aadharcardFrontFile, aadharcardBackFile, strNationality_requestBody, strDocumentNo_requestBody,
                strCompanyId_requestBody, strHouseNo_requestBody, strLandmark_requeslandstBody,
                strCity_requestBody, strArea_requestBody, strSubArea_requestBody, strState_requestBody,
                strSimCardID_requestBody, strOfferId_requestBody, strAlternateMobileNo_requestBody,
                strPOIsamePOA_requestBody, strPOI_requestBody, strPOA_requestBody, strDOB_requestBody,
                customerPhotoFile, strgender_requestBody, strPaymentType_requestBody, strIsFather_requestBody, strWhatsapp_requestBody);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "response code : " + response.code());
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, "BuySimCard answered");
                    // On success only the first result is read, and its username and password are
                    // shown; an empty or null list shows nothing, and the progress dialog is
                    // already closed.
                    if (responseModel.getResponses().isSuccess()) {
                        List<ResultData> resultDataList = responseModel.getResponses().getResultList();
                        Log.e("BuySimCard Response:", "" + resultDataList);
                        if (resultDataList != null && resultDataList.size() > 0) {
                            String strEmail = resultDataList.get(0).getUsername();
                            String strPassword = resultDataList.get(0).getPassword();
                            Log.e(TAG, "Account details received");

                            confirmDialog(strEmail, strPassword);

                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SimCardOfferActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SimCardOfferActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", SimCardOfferActivity.this, false, false, "Negative");
                Log.e(TAG, "Buy SimCard onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Shows the account credentials from the purchase reply and cannot be cancelled. Its OK button
     * is the only way forward.
     */
    public void confirmDialog(String email, String passwprd) {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(false);
        dialog.show();
        Button btnOK;
        TextView tvEmail, tvPassword;
        btnOK = dialog.findViewById(R.id.btnOk);
        tvEmail = dialog.findViewById(R.id.tvEmail);
        tvPassword = dialog.findViewById(R.id.tvPassword);
        tvEmail.setText(email);
        tvPassword.setText(passwprd);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(SimCardOfferActivity.this, DashboardActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the dashboard in a fresh task and
                // clears the current one, so this screen and the screens before it are gone from
                // the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
    }

    /**
     * First dialog after an offer tap. It shows the offer and price, lets a coupon lower the
     * total, and on OK passes that total on through strPrice to the payment-mode step.
     */
    private void displayRechargePaymentDetailsDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_recharge_payment_details);
        dialog.setCancelable(false);
        dialog.show();

        Button btnOK = dialog.findViewById(R.id.btnOk);
        Spinner spiCoupons = dialog.findViewById(R.id.spiCoupons);
        TextView tvMobile = dialog.findViewById(R.id.tvMobile);
        TextView tvCouponName = dialog.findViewById(R.id.tvCouponName);
        TextView tvDetails = dialog.findViewById(R.id.tvDetails);
        TextView tvPrice = dialog.findViewById(R.id.tvPrice);
        TextView tvData = dialog.findViewById(R.id.tvData);
        TextView tvDiscountAmount = dialog.findViewById(R.id.tvDiscountAmount);
        TextView tvSubTotalAmount = dialog.findViewById(R.id.tvSubTotalAmount);
        TextView tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);
        if (couponNameList == null && couponNameList.size() == 0) {
            dialog.dismiss();
            return;
        }
        // All amounts start at the full price with a discount of 0; the spinner listener below
        // changes the discount and the total, while the price and subtotal stay as shown.
        tvMobile.setText("" + strMobile);
        tvCouponName.setText("" + strOfferName);
        tvDetails.setText("" + strOfferDesc);
        tvData.setText("" + strOfferDesc);
        tvDiscountAmount.setText("" + "0");
        tvPrice.setText("" + strPrice);
        tvSubTotalAmount.setText("" + strPrice);
        tvTotalAmount.setText("" + strPrice);

        // Uses couponNameList exactly as it stands now, so coupons that arrive after this dialog
        // opens do not appear until it is opened again.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_text, couponNameList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCoupons.setAdapter(aa);

        spiCoupons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e(TAG, "Coupons : " + i);
                // Position 0 is the "Apply Coupon" placeholder. Choosing it resets couponID, the
                // discount to 0 and the total to the price.
                if (i != 0) {
                    // Position 0 in both couponList and couponNameList is the "Apply Coupon"
                    // placeholder, and a spinner position i is read as couponList index i.
                    couponSelectedData = couponList.get(i);
                    if (couponSelectedData != null) {
                        couponID = couponSelectedData.getId();
                        // Percentage coupons scale the price read as a double. For a price of
                        // "200" and 10 percent, the discount is (200/100)*10 = 20.0 and the total
                        // is 180.0, shown as "20.0" and "180.0", and strDiscountAmount becomes
                        // "20.0".
                        if (couponSelectedData != null && couponSelectedData.getType() != null && couponSelectedData.getType().equalsIgnoreCase("Percentage")) {
                            double offerAmount = Double.parseDouble(strPrice);
                            double discountAmount = (offerAmount/100) * couponSelectedData.getPercentage();
                            double totalAmount = offerAmount - discountAmount;
                            // A negative total, which happens above 100 percent, shows 0 for both
                            // amounts; the discount sent is still this coupon's.
                            if(totalAmount >= 0) {
                                strDiscountAmount = String.valueOf(discountAmount);
                                tvDiscountAmount.setText("" + discountAmount);
                                tvTotalAmount.setText("" + totalAmount);
                            }
                            else{
                                strDiscountAmount = String.valueOf(discountAmount);
                                tvDiscountAmount.setText("" + 0);
                                tvTotalAmount.setText("" + 0);
                            }
                        } else {
                            // Coupons of any other type, or with no type, take the fixed amount
                            // off the price read as an int. A price of "200" with 50 off shows a
                            // discount of 50 and a total of 150, while 250 off gives -50 and shows
                            // a total of 0. The discount sent stays "250".
                            strDiscountAmount = String.valueOf(couponSelectedData.getFixAmount());
                            tvDiscountAmount.setText("" + couponSelectedData.getFixAmount());
                            int totalAmount = Integer.parseInt(strPrice) - couponSelectedData.getFixAmount();
                            if(totalAmount >= 0) {
                                tvTotalAmount.setText("" + totalAmount);
                            }else{
                                tvTotalAmount.setText("" + 0);
                            }
                        }
                    }
                } else {
                    couponID = 0;
                    strDiscountAmount = "0";
                    tvDiscountAmount.setText("" + 0);
                    tvTotalAmount.setText("" + strPrice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // strPrice takes the displayed total, for example "180.0" after a 10 percent coupon,
        // before the payment-mode dialog opens.
        btnOK.setOnClickListener(v -> {
            dialog.dismiss();
            strPrice = tvTotalAmount.getText().toString();
            displayPaymentModeDialog();
        });

        ImageView ivCross = dialog.findViewById(R.id.ivClose);
        // Closing keeps the current couponID and strDiscountAmount; a later offer tap opens a new
        // dialog with a new spinner.
        ivCross.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Fetches the retailer's coupons with a GetCoupon request. It opens no progress dialog of its
     * own, although its callbacks dismiss one. It rebuilds couponList and couponNameList for the
     * payment details spinner.
     */
    private void callCouponsApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), SimCardOfferActivity.this, false, false, "Negative");
            return;
        }
        Request request = new Request("GetCoupon");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setSecurityToken("");
        request.setParams(params);
        RequestModel rq = new RequestModel();
        rq.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(rq));

        Call<ResponseModel> call = apiInterface.getCoupon(rq);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A successful reply with no coupons leaves both lists unchanged, which
                        // means empty on a first load, so the spinner then has no entries, not
                        // even the placeholder.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            couponList = responseModel.getResponses().getResultList();
                            ResultData couponData = new ResultData();
                            couponData.setPromocodeName("Apply Coupon");
                            // The placeholder goes to index 0 of the list returned in the
                            // response, which shifts every real coupon up by one to line up with
                            // the names list built next.
                            couponList.add(0, couponData);

                            couponNameList = new ArrayList<>();
                            couponNameList.add("Apply Coupon");

                            if (couponList != null && couponList.size() > 0) {
                                // Starts at 1 to skip the placeholder. Each label joins the promo
                                // code name, the description and "Valid to - " with the end date,
                                // and the label is added only when the names list does not already
                                // contain the bare promo code name.
                                for (int i = 1; i < couponList.size(); i++) {
                                    String strCouponName = couponList.get(i).getPromoCodeName() + " " + couponList.get(i).getDescription() + " Valid to - " + couponList.get(i).getValidTo();
                                    String strNameTemp = couponList.get(i).getPromoCodeName();
                                    if (couponNameList != null && !couponNameList.contains(strNameTemp))
                                        couponNameList.add(strCouponName);
                                }
                            }
                        }
                    } else {
                        // The server message picks the reaction: the invalid-token message gets an
                        // alert with a different first flag, "You have no coupons." is ignored,
                        // and any other message gets a plain alert. Non-2xx replies show nothing.
                        String strStatus = responseModel.getResponses().getMessage();
                        if (strStatus.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strStatus, SimCardOfferActivity.this, true, false, "Negative");
                        } else if (!strStatus.equals("You have no coupons.")) {
                            AppUtils.getAlert(strStatus, SimCardOfferActivity.this, false, false, "Negative");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure is only logged and the progress dialog closed; no alert is
                // shown, and the coupon lists stay as they were.
                Log.e(TAG, "Get Coupon Api onFailure : " + t.getMessage());
                call.cancel();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }
}
