/*
 * Shows a read-only summary of a customer's SIM or Wi-Fi purchase details and, once the operator
 * ticks a verification box, sends them with up to three images as a multipart request to the
 * server. onCreate binds the layout and the API client, then declaration reads a serialized
 * request model from the launching Intent, shrinks its image files and fills the summary views.
 * The Ok button picks callBuySimCardApi or callBuyWifiApi from the model's Wi-Fi flag; each builds
 * text parts and image parts, shows a progress dialog and enqueues the call. A successful reply
 * opens confirmDialog with the returned username and password, whose Ok button restarts the app
 * task at DashboardActivity.
 */
package com.pos.bluecard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;
import com.wc.widget.dialog.IosDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that confirms a purchase request; it keeps the loaded request model and the built image
 * parts in fields so both API methods can read and fill them.
 */
public class ConfirmationActivity extends AppCompatActivity {

    /**
     * Log tag, the plain class name "ConfirmationActivity", used by most of the Log.e calls here.
     */
    private static final String TAG = ConfirmationActivity.class.getSimpleName();
    private String strSimCardId = null;
    /**
     * Retrofit service built in onCreate; every network call in this screen goes through it, so it
     * must be set before the Ok button can be pressed.
     */
    private APIInterface apiInterface;
    /**
     * Image parts are fields rather than locals: each API method assigns one only when the model
     * holds that file, so a part not set in the current call keeps its earlier value, which is
     * null until a first assignment.
     */
    private MultipartBody.Part customerPhotoFile, aadharcardFrontFile, aadharcardBackFile;
    /**
     * Starts as an empty model but declaration replaces it with the one passed in the Intent, so
     * the views and both API methods read the caller's data.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    /**
     * Converts a byte count to megabytes as a double by dividing by 1024 * 1024, used only for
     * logging; for example a 524288 byte file gives "0.5 mb", while a null file gives the fixed
     * text "0mbs".
     */
    private static String getFileSizeMegaBytes(File file) {
        if (file == null)
            return "0mbs";
        return (double) file.length() / (1024 * 1024) + " mb";
    }

    Button btnOk;
    /**
     * Summary fields filled from the model in declaration; a few of them are looked up in
     * loadUiElements but get no text there, so they show whatever the layout holds.
     */
    TextView tvCustomerName, tvCustomerDob, tvGender, tvAlternateContact, tvContactType, tvCoSo, tvHouseNo, tvStreetName,
            tvArea, tvLandmark, tvPostalCode, tvPoiNumber, tvPoiType, tvAuthority, tvPlaceIssue, tvMobileConnectionname;
    CheckBox cbVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setHeader and loadUiElements look up views, or
        // findViewById would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        // APIClient builds the Retrofit instance with this Activity as context; create turns the
        // APIInterface declaration into a working service.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        loadUiElements();
        // Runs last because it writes into the views and adds listeners to cbVerified and btnOk,
        // which loadUiElements has just looked up.
        declaration();
    }

    /**
     * Loads the request model from the Intent, replaces its three image files with reduced copies,
     * shows its fields, and wires the checkbox and Ok button that start the upload.
     */
    private void declaration() {
        Intent extras = getIntent();
        if (extras != null) {
            // The key "buySimDataModel" must match the one the launching screen used with
            // putExtra; the value comes back as a Serializable and is cast to the request model.
            buySimModel = (BuySimCardRequestModel) extras.getSerializableExtra("buySimDataModel");
            // Each image file in the model is replaced by what BlueCardPos.reduceFileSize returns,
            // so the later multipart parts upload the reduced files, not the captured originals.
            buySimModel.setAadharcardFrontFile(BlueCardPos.reduceFileSize(buySimModel.getAadharcardFrontFile()));
            buySimModel.setAadharcardBackFile(BlueCardPos.reduceFileSize(buySimModel.getAadharcardBackFile()));
            buySimModel.setCustomerPhotoFile(BlueCardPos.reduceFileSize(buySimModel.getCustomerPhotoFile()));
            // Logs the size of each reduced file using getFileSizeMegaBytes, which tolerates a
            // null file.
            Log.e(TAG, "AadharCardbackFile" + getFileSizeMegaBytes(buySimModel.getAadharcardBackFile()));
            Log.e(TAG, "AadharCardFrontFile" + getFileSizeMegaBytes(buySimModel.getAadharcardFrontFile()));
            Log.e(TAG, "CustomerPhotoFile" + getFileSizeMegaBytes(buySimModel.getCustomerPhotoFile()));
        }

        // The views are filled only when a model was read; otherwise they keep the layout's text.
        if (buySimModel != null) {
            tvCustomerName.setText(buySimModel.getName());
            tvCustomerDob.setText(buySimModel.getDOB());
            tvGender.setText(buySimModel.getGender());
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

        // The checkbox listener only logs its state; the check that gates the upload is read again
        // when Ok is pressed.
        cbVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbVerified.isChecked()) {
                    Log.e("isCheck: ", "" + "Yeah");
                } else {
                    Log.e("isCheck: ", "" + "Not");
                }
            }
        });

        // Ok is the only place where a network request starts on this screen.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the operator ticks the box; otherwise a short toast asks
                // for the customer to verify the details.
                if (cbVerified.isChecked()) {
                    // The model's Wi-Fi flag picks the endpoint: true sends the BuyWifi action
                    // with its own field set, false sends BuySimCard.
                    if (buySimModel.getWifiKyc()) {
                        callBuyWifiApi();
                    } else {
                        callBuySimCardApi();
                    }
                } else {
                    Toast.makeText(ConfirmationActivity.this, "Please verify all details by customer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callBuySimCardApi() {
        // The device id from AppUtils is sent as the device key part with every request.
        String strDeviceKey = AppUtils.getDeviceId(ConfirmationActivity.this);
        String strName = buySimModel.getName();
        String strEmail = buySimModel.getEmail();
        String strDocumentNo = buySimModel.getDocumentNo();
        String strDOB = buySimModel.getDOB();
        String strGender = buySimModel.getGender();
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
        String strCompanyId = buySimModel.getCompanyId();
        String strHouseNo = buySimModel.getHouseNo();
        String strStreetName = buySimModel.getStreetName();
        String strLandmark = buySimModel.getLandmark();
        String strPincode = buySimModel.getPincode();
        String strCity = buySimModel.getCityId();
        String strArea = buySimModel.getAreaId();
        // When getSubAreaId() is null, a single space is sent, so the multipart body always gets a
        // value for this part.
        String strSubArea = buySimModel.getSubAreaId() == null ? " " : buySimModel.getSubAreaId();
        String strDistrict = buySimModel.getDistrict();
        String strState = buySimModel.getStateId();
        String strSubDistrict = buySimModel.getSubDistrict();
        // String.valueOf turns each flag into its text form, such as "true" or "false", since
        // every multipart field here is sent as text.
        String strPOIsamePOA = String.valueOf(buySimModel.getPOAsamePOI());
        String strIsFather = String.valueOf(buySimModel.getFather());
        String strPaymentType = buySimModel.getPaymentMode();
        String strCityOption = buySimModel.getCityOption();
        String strWhatsAppNo;

        // A missing WhatsApp number is sent as a single space, the same rule used for the sub-area
        // above, so this part always has a value.
        if (buySimModel.getWhatsappNo() == null) {
            strWhatsAppNo = " ";
        } else {
            strWhatsAppNo = buySimModel.getWhatsappNo();
            Log.e(TAG, "WhatsApp number given");
        }

        Log.e(TAG, "BuySimCard details read");

        RequestBody deviceKey = RequestBody.create(strDeviceKey, MediaType.parse("text/*"));
        RequestBody platFormId = RequestBody.create("Android", MediaType.parse("text/*"));
        // App version and API version are both sent as the fixed text "1.0" rather than read from
        // the build.
        RequestBody appVersion = RequestBody.create("1.0", MediaType.parse("text/*"));
        RequestBody appApiVersion = RequestBody.create("1.0", MediaType.parse("text/*"));
        // The action part names the operation for the server; the Wi-Fi path sends "BuyWifi" in
        // this place.
        RequestBody action = RequestBody.create("BuySimCard", MediaType.parse("text/*"));
        RequestBody name = RequestBody.create(strName, MediaType.parse("text/*"));
        RequestBody email = RequestBody.create(strEmail, MediaType.parse("text/*"));
        RequestBody documentNo = RequestBody.create(strDocumentNo, MediaType.parse("text/*"));
        RequestBody dob = RequestBody.create(strDOB, MediaType.parse("text/*"));
        RequestBody gender = RequestBody.create(strGender, MediaType.parse("text/*"));
        RequestBody nationality = RequestBody.create(strNationality, MediaType.parse("text/*"));
        RequestBody alternateMobileNo = RequestBody.create(strAlternateMobileNo, MediaType.parse("text/*"));
        RequestBody POA = RequestBody.create(strPOA, MediaType.parse("text/*"));
        RequestBody POI = RequestBody.create(strPOI, MediaType.parse("text/*"));
        RequestBody simCardId = RequestBody.create(strSimCardId, MediaType.parse("text/*"));
        RequestBody offerId = RequestBody.create(strOfferId, MediaType.parse("text/*"));
        RequestBody companyId = RequestBody.create(strCompanyId, MediaType.parse("text/*"));
        RequestBody houseNo = RequestBody.create(strHouseNo, MediaType.parse("text/*"));
        RequestBody landmark = RequestBody.create(strLandmark, MediaType.parse("text/*"));
        RequestBody city = RequestBody.create(strCity, MediaType.parse("text/*"));
        RequestBody area = RequestBody.create(strArea, MediaType.parse("text/*"));
        RequestBody subArea = RequestBody.create(strSubArea, MediaType.parse("text/*"));
        RequestBody state = RequestBody.create(strState, MediaType.parse("text/*"));
        RequestBody POAsamePOI = RequestBody.create(strPOIsamePOA, MediaType.parse("text/*"));
        RequestBody isFather = RequestBody.create(strIsFather, MediaType.parse("text/*"));
        RequestBody paymentType = RequestBody.create(strPaymentType, MediaType.parse("text/*"));
        RequestBody whatsAppNo = RequestBody.create(strWhatsAppNo, MediaType.parse("text/*"));

        // Each image is added only if the model holds a file for it; the part names
        // aadhar_card_back_img, aadhar_card_front_img and customer_img are the form field names
        // the server gets.
        if (buySimModel.getAadharcardBackFile() != null) {
            File file = new File(buySimModel.getAadharcardBackFile().getAbsolutePath());
            try {
                // createNewFile only creates an empty file when nothing exists at that path, so an
                // existing image is left unchanged; an IOException is printed and the part is
                // still built from the path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            aadharcardBackFile = MultipartBody.Part.createFormData("aadhar_card_back_img", file.getName(), roomImgFile);
            Log.e(TAG, "aadharcardBackFile : " + aadharcardBackFile);
        }

        if (buySimModel.getAadharcardFrontFile() != null) {
            File file = new File(buySimModel.getAadharcardFrontFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            aadharcardFrontFile = MultipartBody.Part.createFormData("aadhar_card_front_img", file.getName(), roomImgFile);
            Log.e(TAG, "aadharcardFrontFile : " + aadharcardFrontFile);
        }

        if (buySimModel.getCustomerPhotoFile() != null) {
            File file = new File(buySimModel.getCustomerPhotoFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            customerPhotoFile = MultipartBody.Part.createFormData("customer_img", file.getName(), roomImgFile);
            Log.e(TAG, "customerImageFile : " + customerPhotoFile);
        }

        // The progress dialog opens before the call is enqueued, and each callback below dismisses
        // it first, so it closes on every outcome.
        BlueCardPos.showProgressDialog(ConfirmationActivity.this, "Please wait");
        // Arguments are passed by position, so their order must match the parameter order of
        // buySimCard in APIInterface exactly; swapping two text parts would send values under the
        // wrong field names.
        apiInterface.buySimCard(deviceKey, platFormId, appVersion, appApiVersion, action, name,
                email, aadharcardFrontFile, aadharcardBackFile, nationality, documentNo, companyId, houseNo,
                landmark, city, area, subArea, state, simCardId, offerId, alternateMobileNo,
                POAsamePOI, POI, POA, dob, customerPhotoFile, gender, paymentType, isFather, whatsAppNo).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Retrofit runs this callback on the main thread, so the dialog and alerts can be
                // touched directly here.
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "response code : " + response.code());
                // isSuccessful is true only for HTTP codes 200 to 299; any other code falls to the
                // generic server alert at the end.
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String jsonString = gson.toJson(model);
                    Log.e(TAG, "BuySimCard answered");
                    // Even with HTTP success, the reply's own success flag decides the outcome;
                    // false means the server rejected the request and sent a message to show.
                    if (model.getResponses().isSuccess()) {
                        List<ResultData> list = model.getResponses().getResultList();
                        Log.e("BuySimCard Response:", "" + list);
                        // Only the first result entry is used; a null or empty list shows nothing
                        // further, and the screen stays open with the box still ticked.
                        if (list != null) {
                            if (list.size() > 0) {
                                // The first entry's username and password are shown to the
                                // operator in confirmDialog, which is the only way this screen
                                // moves on after a purchase.
                                String username = list.get(0).getUsername();
                                String password = list.get(0).getPassword();
                                Log.e(TAG, "Account details received");
                                confirmDialog(username, password);
                            }
                        }
                    } else {
                        // The server message is shown as-is in an alert.
                        String message = model.getResponses().getMessage();
                        // The exact text "Invalid Token, Please login again" gets true as the
                        // third argument to AppUtils.getAlert, while every other message gets
                        // false; the match is case-sensitive and exact.
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, ConfirmationActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(message, ConfirmationActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    // Shown for any non-2xx HTTP code, regardless of the body.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ConfirmationActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure closes the dialog and shows its message. The verified box
                // stays ticked, so Ok can be pressed again.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", ConfirmationActivity.this, false, false, "Negative");
                Log.e(TAG, "Confirmation onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Same flow as callBuySimCardApi for the Wi-Fi purchase, but with the BuyWifi action and
     * without the SIM card id, father flag and WhatsApp number parts.
     */
    private void callBuyWifiApi() {
        String strDeviceKey = AppUtils.getDeviceId(ConfirmationActivity.this);
        String strName = buySimModel.getName();
        String strEmail = buySimModel.getEmail();
        String strDocumentNo = buySimModel.getDocumentNo();
        String strDOB = buySimModel.getDOB();
        String strGender = buySimModel.getGender();
        String strNationality = buySimModel.getNationality();
        String strRelativeName = buySimModel.getRelativeName();
        String strSignatureMobileNo = buySimModel.getSignatureMobileNo();
        String strRelationship = buySimModel.getRelationship();
        String strAlternateMobileNo = buySimModel.getAlternateMobileNo();
        String strPOA = buySimModel.getPOA();
        String strPOI = buySimModel.getPOI();
        String strCardType = buySimModel.getCardType();
        String strOfferId = buySimModel.getOfferId();
        String strCompanyId = buySimModel.getCompanyId();
        String strHouseNo = buySimModel.getHouseNo();
        String strStreetName = buySimModel.getStreetName();
        String strLandmark = buySimModel.getLandmark();
        String strPincode = buySimModel.getPincode();
        String strCity = buySimModel.getCityId();
        String strArea = buySimModel.getAreaId();
        // A missing sub-area becomes a single space here too, so the part always carries a value.
        String strSubArea = buySimModel.getSubAreaId() == null ? " " : buySimModel.getSubAreaId();
        String strDistrict = buySimModel.getDistrict();
        String strState = buySimModel.getStateId();
        String strSubDistrict = buySimModel.getSubDistrict();
        String strPOIsamePOA = String.valueOf(buySimModel.getPOAsamePOI());
        String strIsFather = String.valueOf(buySimModel.getFather());
        String strPaymentType = buySimModel.getPaymentMode();

        Log.e(TAG, "BuyWifi details read");

        RequestBody deviceKey = RequestBody.create(strDeviceKey, MediaType.parse("text/*"));
        RequestBody platFormId = RequestBody.create("Android", MediaType.parse("text/*"));
        RequestBody appVersion = RequestBody.create("1.0", MediaType.parse("text/*"));
        RequestBody appApiVersion = RequestBody.create("1.0", MediaType.parse("text/*"));
        // This action text tells the server this is a Wi-Fi purchase; the rest of the text parts
        // match the SIM path apart from the three it omits.
        RequestBody action = RequestBody.create("BuyWifi", MediaType.parse("text/*"));
        RequestBody name = RequestBody.create(strName, MediaType.parse("text/*"));
        RequestBody email = RequestBody.create(strEmail, MediaType.parse("text/*"));
        RequestBody documentNo = RequestBody.create(strDocumentNo, MediaType.parse("text/*"));
        RequestBody dob = RequestBody.create(strDOB, MediaType.parse("text/*"));
        RequestBody gender = RequestBody.create(strGender, MediaType.parse("text/*"));
        RequestBody nationality = RequestBody.create(strNationality, MediaType.parse("text/*"));
        RequestBody alternateMobileNo = RequestBody.create(strAlternateMobileNo, MediaType.parse("text/*"));
        RequestBody POA = RequestBody.create(strPOA, MediaType.parse("text/*"));
        RequestBody POI = RequestBody.create(strPOI, MediaType.parse("text/*"));
        RequestBody offerId = RequestBody.create(strOfferId, MediaType.parse("text/*"));
        RequestBody companyId = RequestBody.create(strCompanyId, MediaType.parse("text/*"));
        RequestBody houseNo = RequestBody.create(strHouseNo, MediaType.parse("text/*"));
        RequestBody landmark = RequestBody.create(strLandmark, MediaType.parse("text/*"));
        RequestBody city = RequestBody.create(strCity, MediaType.parse("text/*"));
        RequestBody area = RequestBody.create(strArea, MediaType.parse("text/*"));
        RequestBody subArea = RequestBody.create(strSubArea, MediaType.parse("text/*"));
        RequestBody state = RequestBody.create(strState, MediaType.parse("text/*"));
        RequestBody POAsamePOI = RequestBody.create(strPOIsamePOA, MediaType.parse("text/*"));
        RequestBody paymentType = RequestBody.create(strPaymentType, MediaType.parse("text/*"));

        // Image parts are built the same way as in the SIM path and written into the same shared
        // fields.
        if (buySimModel.getAadharcardBackFile() != null) {
            File file = new File(buySimModel.getAadharcardBackFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            aadharcardBackFile = MultipartBody.Part.createFormData("aadhar_card_back_img", file.getName(), roomImgFile);
            Log.e(TAG, "aadharcardBackFile : " + aadharcardBackFile);
        }

        if (buySimModel.getAadharcardFrontFile() != null) {
            File file = new File(buySimModel.getAadharcardFrontFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            aadharcardFrontFile = MultipartBody.Part.createFormData("aadhar_card_front_img", file.getName(), roomImgFile);
            Log.e(TAG, "aadharcardFrontFile : " + aadharcardFrontFile);
        }

        if (buySimModel.getCustomerPhotoFile() != null) {
            File file = new File(buySimModel.getCustomerPhotoFile().getAbsolutePath());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Create a request body with file and image media type
            RequestBody roomImgFile = RequestBody.create(file, MediaType.parse("image/*"));
            // Create MultipartBody.Part using file request-body,file name and part name
            customerPhotoFile = MultipartBody.Part.createFormData("customer_img", file.getName(), roomImgFile);
            Log.e(TAG, "customerImageFile : " + customerPhotoFile);
        }

        // As in the SIM path, the progress dialog is shown before enqueue and dismissed at the
        // start of both callbacks.
        BlueCardPos.showProgressDialog(ConfirmationActivity.this, "Please wait");
        // buyWifi takes its parameters in a different order from buySimCard, with companyId after
        // paymentType and the three image parts last, so this list must follow that method's own
        // order.
        apiInterface.buyWifi(deviceKey, platFormId, appVersion, appApiVersion, action, name,
                email, nationality, documentNo, houseNo, landmark, city, area, subArea, state, offerId,
                alternateMobileNo, POAsamePOI, POI, POA, dob, gender, paymentType, companyId, aadharcardFrontFile,
                aadharcardBackFile, customerPhotoFile).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Dismissing first means the alerts and dialogs below never appear under the
                // progress dialog.
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "response code : " + response.code());
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String jsonString = gson.toJson(model);
                    Log.e(TAG, "BuySimCard answered");
                    // Reply handling matches the SIM path: the first result entry's credentials
                    // open confirmDialog, a false success flag shows the server message, and a
                    // non-2xx code shows the generic alert.
                    if (model.getResponses().isSuccess()) {
                        List<ResultData> list = model.getResponses().getResultList();
                        Log.e("BuySimCard Response:", "" + list);
                        if (list != null) {
                            if (list.size() > 0) {
                                String username = list.get(0).getUsername();
                                String password = list.get(0).getPassword();
                                Log.e(TAG, "Account details received");
                                confirmDialog(username, password);
                            }
                        }
                    } else {
                        String message = model.getResponses().getMessage();
                        // The same exact token-error text gets true as the alert's third argument,
                        // as in the SIM path.
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, ConfirmationActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(message, ConfirmationActivity.this, false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", ConfirmationActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // The call is cancelled and the dialog closed before the error text is shown in an
                // alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                AppUtils.getAlert(t.getMessage() + "", ConfirmationActivity.this, false, false, "Negative");
                Log.e(TAG, "Confirmation onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Shows a single-button message dialog built with IosDialog; when isBuy is true, pressing Ok
     * also restarts the task at DashboardActivity.
     */
    public void getAlert(String msg, final Activity context, final boolean isBuy) {
        try {
            // Colors come from the passed context's resources and both message and button text are
            // set to size 18; any exception while building or showing the dialog is printed and no
            // dialog appears.
            new IosDialog.Builder(context).setMessage(msg).
                    setMessageColor(context.getResources().getColor(R.color.BrandBlack))
                    .setMessageSize(18)
                    .setPositiveButtonColor(context.getResources().getColor(R.color.colorPrimary))
                    .setPositiveButtonSize(18)
                    .setPositiveButton("Ok", new IosDialog.OnClickListener() {
                        @Override
                        public void onClick(IosDialog dialog, View v) {
                            dialog.dismiss();
                            // With isBuy false, Ok only closes the dialog and the user stays on
                            // this screen.
                            if (isBuy) {
                                Intent intent = new Intent(ConfirmationActivity.this, DashboardActivity.class);
                                // NEW_TASK together with CLEAR_TASK finishes every activity in the
                                // task before DashboardActivity starts, so Back does not return to
                                // this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the returned username and password in a full dialog that only its own Ok button can
     * close, and leaves the screen for the dashboard when pressed.
     */
    public void confirmDialog(String username, String password) {

        final Dialog dialog = new Dialog(ConfirmationActivity.this,
                R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.dialog_confirm);
        // Not cancelable, so Back and outside touches do not close it; the operator must press Ok,
        // which is the step that leaves this screen.
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.btnOk);
        TextView tvEmail = dialog.findViewById(R.id.tvEmail);
        TextView tvPassword = dialog.findViewById(R.id.tvPassword);

        tvEmail.setText(username);
        tvPassword.setText(password);
        // This Ok button belongs to the dialog layout and is separate from the screen's btnOk
        // field, though both use the id btnOk.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing the task here means the finished purchase cannot be reached again with
                // Back and resubmitted from this screen.
                Intent intent = new Intent(ConfirmationActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up every view in the layout once; it must run after setContentView and before
     * declaration, which writes into these views.
     */
    private void loadUiElements() {
        btnOk = findViewById(R.id.btnOk);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvCustomerDob = findViewById(R.id.tvCustomerDob);
        tvGender = findViewById(R.id.tvGender);
        tvAlternateContact = findViewById(R.id.tvAlternateContact);
        // The contact type, care-of, authority and place-of-issue views are bound here but
        // declaration does not set their text.
        tvContactType = findViewById(R.id.tvContactType);
        tvCoSo = findViewById(R.id.tvCoSo);
        tvHouseNo = findViewById(R.id.tvHouseNo);
        tvStreetName = findViewById(R.id.tvStreetName);
        tvArea = findViewById(R.id.tvArea);
        tvLandmark = findViewById(R.id.tvLandmark);
        tvPostalCode = findViewById(R.id.tvPostalCode);
        tvPoiNumber = findViewById(R.id.tvPoiNumber);
        tvPoiType = findViewById(R.id.tvPoiType);
        tvAuthority = findViewById(R.id.tvAuthority);
        tvPlaceIssue = findViewById(R.id.tvPlaceIssue);
        tvMobileConnectionname = findViewById(R.id.tvMobileConnectionname);
        cbVerified = findViewById(R.id.cbVerified);
    }

    /**
     * Sets up the shared header: hides the user number, shows the back icon and sets the page
     * title.
     */
    private void setHeader() {
        View mHeader = findViewById(R.id.header);
        ImageView menuIcon = mHeader.findViewById(R.id.ivBack);
        TextView mobileNumber = mHeader.findViewById(R.id.tvUserNo);
        // GONE removes the number from the layout, so it takes no space in the header.
        mobileNumber.setVisibility(View.GONE);

        menuIcon.setVisibility(View.VISIBLE);
        // The header's back icon behaves like the system Back button, closing this screen without
        // sending anything.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The title text comes from the confirm_customer_details string resource.
        TextView mTitle = mHeader.findViewById(R.id.tvPage);
        mTitle.setText(getString(R.string.confirm_customer_details));
    }
}
