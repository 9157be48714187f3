/*
 * Final sign-up screen for the documents step. It takes the SignupRequestModel passed in the
 * "signUpDataModel" intent extra. It lets the user expand or collapse three panels: terms, form
 * and POS. On the button press it copies the push token, read once in onCreate, into the model and
 * sends it as a multipart create-account request. onCreate must finish binding views in
 * loadUiElements before declarations attaches listeners to them. The Retrofit callback closes the
 * progress dialog and, on a successful reply flag, opens OtpActivity with the mobile and email
 * that were sent.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.common.BlueCardPosPrefManager;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.SignupRequestModel;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpDocumentsActivity extends AppCompatActivity {
    private static final String TAG = SignUpDocumentsActivity.class.getSimpleName();

    Button btnGenerateOtp;
    RelativeLayout llTermsView, llFormView, llPosView;
    ImageView ivOpenTerms, ivCloseTerms, ivOpenForm, ivCloseForm, ivOpenPos, ivClosePos;

    /**
     * Starts as an empty model but is replaced in declarations by the intent extra, which is null
     * when the extra is absent; the button handler checks for that null.
     */
    private SignupRequestModel signUpModel = new SignupRequestModel();
    private APIInterface apiInterface;
    /**
     * The three upload parts are assigned in callNewAccount only when the model holds the matching
     * file; otherwise they keep their current value, null on first use, and are passed to
     * newAccount as they are.
     */
    private MultipartBody.Part aadharcardBackFile;
    private MultipartBody.Part aadharcardFrontFile;
    private MultipartBody.Part pancardFile;
    /**
     * Read from preferences once in onCreate and written into the model at click time, not when
     * the model arrives.
     */
    String strPushToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        // Built before any click can reach callNewAccount, which uses it to enqueue the request.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        strPushToken = BlueCardPosPrefManager.getInstance(this).getStringPref("push_token");
        Log.e(TAG, "Push token read");
        // Order matters: loadUiElements fills the view fields that declarations then attaches
        // listeners to; swapping the two calls would dereference unbound views.
        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the key is missing, which leaves the button
            // without effect through the null check below.
            signUpModel = (SignupRequestModel) intent.getSerializableExtra("signUpDataModel");
        }

        btnGenerateOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a model there is nothing to send, so the click is ignored silently.
                if (signUpModel != null) {
                    signUpModel.setPush_token(strPushToken);
                    callNewAccount();
                }
            }
        });

        // Each panel has an open and a close icon; every handler shows or hides the panel and
        // swaps the two icons, so after any click on them their visibilities are opposite.
        ivOpenTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTermsView.setVisibility(View.VISIBLE);
                ivCloseTerms.setVisibility(View.VISIBLE);
                ivOpenTerms.setVisibility(View.GONE);
            }
        });
        ivCloseTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTermsView.setVisibility(View.GONE);
                ivOpenTerms.setVisibility(View.VISIBLE);
                ivCloseTerms.setVisibility(View.GONE);
            }
        });

        ivOpenForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFormView.setVisibility(View.VISIBLE);
                ivOpenForm.setVisibility(View.GONE);
                ivCloseForm.setVisibility(View.VISIBLE);
            }
        });
        ivCloseForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFormView.setVisibility(View.GONE);
                ivCloseForm.setVisibility(View.GONE);
                ivOpenForm.setVisibility(View.VISIBLE);
            }
        });

        ivOpenPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPosView.setVisibility(View.VISIBLE);
                ivOpenPos.setVisibility(View.GONE);
                ivClosePos.setVisibility(View.VISIBLE);
            }
        });
        ivClosePos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPosView.setVisibility(View.GONE);
                ivClosePos.setVisibility(View.GONE);
                ivOpenPos.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadUiElements() {
        btnGenerateOtp = findViewById(R.id.btnGenerateOtp);
        llTermsView = findViewById(R.id.llTermsView);
        llFormView = findViewById(R.id.llFormView);
        llPosView = findViewById(R.id.llPosView);
        ivOpenTerms = findViewById(R.id.ivOpenTerms);
        ivCloseTerms = findViewById(R.id.ivCloseTerms);
        ivOpenForm = findViewById(R.id.ivOpenForm);
        ivCloseForm = findViewById(R.id.ivCloseForm);
        ivOpenPos = findViewById(R.id.ivOpenPos);
        ivClosePos = findViewById(R.id.ivClosePos);
    }

    private void setHeader() {
        // The header is an included layout, so its back arrow, user number and title are looked up
        // inside it rather than on the activity.
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow behaves like the system back action and returns to the previous
                // sign-up screen.
                onBackPressed();
            }
        });
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.documents));
    }

    /**
     * Reads every field from signUpModel, wraps each as a plain-text multipart part, shrinks and
     * attaches up to three ID images, then shows a progress dialog and enqueues the request
     * asynchronously; the result arrives in the callback.
     */
    public void callNewAccount() {
        String strDeviceID = AppUtils.getDeviceId(this);
        String strName = signUpModel.getName();
        String strEmail = signUpModel.getEmail();
        String strMobile = signUpModel.getMobile();
        String strPassword = signUpModel.getPassword();
        String strAadharcardNo = signUpModel.getAadharCardNo();
        String strPancardNo = signUpModel.getPanCardNo();
        String strHouseNo = signUpModel.getHouseNo();
        String strStreetName = signUpModel.getStreetName();
        String strLandmark = signUpModel.getLandmark();
        String strPincode = signUpModel.getPincode();
        String strCity = signUpModel.getCity();
        String strArea = signUpModel.getArea();
        String strDistrict = signUpModel.getDistrict();
        String strState = signUpModel.getState();
        String strCountry = signUpModel.getCountry();
        String strLatitude = signUpModel.getLatitude();
        String strLongitude = signUpModel.getLongitude();
        String strNotificationToken = signUpModel.getPush_token();
        Log.e(TAG, "Create Account request");
        // Platform, both version parts and the action name are fixed literals; only the device ID
        // and the model fields vary per request.
        RequestBody body_DeviceID = RequestBody.create(strDeviceID, MediaType.parse("text/*"));
        RequestBody body_Platform = RequestBody.create("Android", MediaType.parse("text/*"));
        RequestBody body_Version = RequestBody.create("1.0", MediaType.parse("text/*"));
        RequestBody body_App_Version = RequestBody.create("1.0", MediaType.parse("text/*"));
        RequestBody body_Action = RequestBody.create("CreateRetailerAccount", MediaType.parse("text/*"));
        RequestBody body_Email = RequestBody.create(strEmail, MediaType.parse("text/*"));
        RequestBody body_Name = RequestBody.create(strName, MediaType.parse("text/*"));
        RequestBody body_Phone = RequestBody.create(strMobile, MediaType.parse("text/*"));
        RequestBody body_Password = RequestBody.create(strPassword, MediaType.parse("text/*"));
        RequestBody body_Aadhar_no = RequestBody.create(strAadharcardNo, MediaType.parse("text/*"));
        RequestBody body_Pan_no = RequestBody.create(strPancardNo, MediaType.parse("text/*"));
        RequestBody body_houseNo = RequestBody.create(strHouseNo, MediaType.parse("text/*"));
        RequestBody body_street = RequestBody.create(strStreetName, MediaType.parse("text/*"));
        RequestBody body_landmark = RequestBody.create(strLandmark, MediaType.parse("text/*"));
        RequestBody body_pincode = RequestBody.create(strPincode, MediaType.parse("text/*"));
        RequestBody body_CITY = RequestBody.create(strCity, MediaType.parse("text/*"));
        // Area and district fall back to a single space when null; the other model fields are
        // passed to RequestBody.create as they are.
        RequestBody body_AREA = RequestBody.create(strArea == null ? " " : strArea, MediaType.parse("text/*"));
        RequestBody body_DISTRICT = RequestBody.create(strDistrict == null ? " " : strDistrict, MediaType.parse("text/*"));
        RequestBody body_STATE = RequestBody.create(strState, MediaType.parse("text/*"));
        RequestBody body_LATITUDE = RequestBody.create(strLatitude, MediaType.parse("text/*"));
        RequestBody body_LONGITUDE = RequestBody.create(strLongitude, MediaType.parse("text/*"));
        RequestBody body_NOTIFICATIONTOKEN = RequestBody.create(strNotificationToken, MediaType.parse("text/*"));
        // The model's file references are replaced by what BlueCardPos.reduceFileSize returns, so
        // the uploaded parts use those results rather than the originally picked files.
        signUpModel.setAadharcardFrontFile(BlueCardPos.reduceFileSize(signUpModel.getAadharcardFrontFile()));
        signUpModel.setAadharcardBackFile(BlueCardPos.reduceFileSize(signUpModel.getAadharcardBackFile()));
        signUpModel.setPancardFile(BlueCardPos.reduceFileSize(signUpModel.getPancardFile()));
        if (signUpModel.getAadharcardBackFile() != null) {
            // createNewFile only creates an empty file when nothing exists at that path; an
            // IOException is just printed and the part is still built.
            File file_AadharcardBack = new File(signUpModel.getAadharcardBackFile().getAbsolutePath());
            try {
                file_AadharcardBack.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The form-field name "aadhar_card_back_img" is what the server sees; the original
            // file name is sent as the part's filename.
            RequestBody reqFileAadharBack = RequestBody.create(file_AadharcardBack, MediaType.parse("image/*"));
            aadharcardBackFile = MultipartBody.Part.createFormData("aadhar_card_back_img", file_AadharcardBack.getName(), reqFileAadharBack);
            Log.e(TAG, "aadharcardBackFile : " + aadharcardBackFile);
        }
        // Same steps as the back image, under the field name "aadhar_card_front_img".
        if (signUpModel.getAadharcardFrontFile() != null) {
            File file_AadharcardFront = new File(signUpModel.getAadharcardFrontFile().getAbsolutePath());
            try {
                file_AadharcardFront.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestBody reqFileAadharFront = RequestBody.create(file_AadharcardFront, MediaType.parse("image/*"));
            aadharcardFrontFile = MultipartBody.Part.createFormData("aadhar_card_front_img", file_AadharcardFront.getName(), reqFileAadharFront);
            Log.e(TAG, "aadharcardFrontFile : " + aadharcardFrontFile);
        }
        // Same steps again for the PAN image, under the field name "pan_card_img".
        if (signUpModel.getPancardFile() != null) {
            File file_Pancard = new File(signUpModel.getPancardFile().getAbsolutePath());
            try {
                file_Pancard.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            RequestBody reqFilePancard = RequestBody.create(file_Pancard, MediaType.parse("image/*"));
            pancardFile = MultipartBody.Part.createFormData("pan_card_img", file_Pancard.getName(), reqFilePancard);
            Log.e(TAG, "pancardFile : " + pancardFile);
        }
        // The dialog is shown just before enqueueing and dismissed first in both onResponse and
        // onFailure.
        BlueCardPos.showProgressDialog(SignUpDocumentsActivity.this, "Please wait");
        // Arguments are positional and must follow the parameter order of APIInterface.newAccount.
        // Phone, password and name appear here in a different order from the locals above, so
        // reordering them would send values under the wrong fields.
        apiInterface.newAccount(body_DeviceID, body_Platform, body_Version, body_App_Version, body_Action, body_Email,
                body_Phone, body_Password, body_Name, body_Aadhar_no, body_Pan_no, body_houseNo,
                body_street, body_landmark, body_pincode, body_CITY, body_AREA, body_DISTRICT,
                body_STATE, body_LATITUDE, body_LONGITUDE, body_NOTIFICATIONTOKEN,
                aadharcardFrontFile, aadharcardBackFile, pancardFile)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        BlueCardPos.dismissProgressDialog();
                        // isSuccessful covers only HTTP 2xx codes; any other status goes to the
                        // generic alert below.
                        if (response.isSuccessful()) {
                            ResponseModel resModel = response.body();
                            // Pretty-prints the whole parsed body just for the log.
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            String prettyJson = gson.toJson(resModel);
                            Log.e(TAG, prettyJson);
                            // The server's own success flag, not the HTTP status, decides between
                            // moving on to OTP entry and showing the server's message.
                            if (resModel.getResponses().isSuccess()) {
                                Intent intentOTP = new Intent(SignUpDocumentsActivity.this, OtpActivity.class);
                                // strMobile and strEmail are the values captured before the
                                // request. "from" set to "SignUp" tells OtpActivity which flow
                                // opened it.
                                intentOTP.putExtra("mobile", strMobile);
                                intentOTP.putExtra("email", strEmail);
                                intentOTP.putExtra("from", "SignUp");
                                startActivity(intentOTP);
                            } else {
                                AppUtils.getAlert(resModel.getResponses().getMessage(), SignUpDocumentsActivity.this, false, false, "Negative");
                            }
                        } else {
                            // Reached for non-2xx replies; the message is fixed and shows nothing
                            // from the server.
                            AppUtils.getAlert("Unable to communicate to Server. Please try again later. If " +
                                    "problem persists please contact customer support", SignUpDocumentsActivity.this, false, false, "Negative");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        // Called on network or conversion failure; the dialog is closed and the
                        // error is only logged, so the user sees no alert in this path.
                        call.cancel();
                        BlueCardPos.dismissProgressDialog();
                        Log.e(TAG, "Create Account onFailure: " + t.getMessage());
                    }
                });
    }
}
