/*
 * Second sign-up step: collects name, Aadhaar and PAN numbers, document images and three yes/no
 * flags, adds them to the SignupRequestModel received from the first screen, and forwards it to
 * SignUpLocationDetailsActivity. Tapping an image starts an upload screen for a result, and
 * onActivityResult keeps the returned File objects and previews one image from each. Checkbox
 * listeners mirror each box's state into boolean fields. Continue validates the text fields, then
 * copies text, files and flags into the model before starting the next screen.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.SignupRequestModel;

import java.io.File;

public class SignUpDetailsActivity extends AppCompatActivity {
    private static final String TAG = SignUpDetailsActivity.class.getSimpleName();
    EditText edtName, edtAadhaarNo, edtPanNo;
    CheckBox chkPOA, chkGST, chkReferralCode;
    Button btnContinue;
    ImageView ivAdhar, ivPanCard;
    String strAadhaarNo, strPanNo, strName;

    /**
     * Stay null until the matching upload screen returns; they are passed to the model as they
     * are, so they may be null if no upload was done.
     */
    private File aadharcardFrontImage;
    private File aadharcardBackImage;
    private File pancardImage;

    /**
     * Request codes that tell the two upload results apart in onActivityResult; they must stay
     * distinct.
     */
    public static final int AADHARCARD_CODE = 1;
    public static final int PANCARD_CODE = 2;


    /**
     * Replaced in declarations by the model passed under "signUpDataModel", so the values from the
     * first screen travel on.
     */
    private SignupRequestModel signUpModel = new SignupRequestModel();
    private boolean isPoaSameAadharcard = false;
    private boolean isGstRegister = false;
    private boolean isReferelCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_details);
        setHeader();
        loadUiElements();
        declarations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is accepted; the File extras are read under "aadharcard_front"
        // and "aadharcard_back", which must match the keys the upload screen puts.
        if (requestCode == AADHARCARD_CODE && data != null) {
            aadharcardFrontImage = (File) data.getExtras().get("aadharcard_front");
            aadharcardBackImage = (File) data.getExtras().get("aadharcard_back");

            // Only the front image is decoded and shown as the preview; the back file is just kept
            // for the model.
            Bitmap bitmap = BitmapFactory.decodeFile(aadharcardFrontImage.getAbsolutePath());
            ivAdhar.setImageBitmap(bitmap);

            Log.e(TAG, "Aadharcard Bitmap - " + bitmap);
            Log.e(TAG, "Aadharcard Front Image - " + aadharcardFrontImage.getAbsolutePath());
        }
        if (requestCode == PANCARD_CODE && data != null) {
            // The PAN image comes back under the "pancard" key and is previewed in the same way.
            pancardImage = (File) data.getExtras().get("pancard");
            Bitmap bitmap = BitmapFactory.decodeFile(pancardImage.getAbsolutePath());
            ivPanCard.setImageBitmap(bitmap);

            Log.e(TAG, "PancardImage Bitmap - " + bitmap);
            Log.e(TAG, "PancardImage  - " + pancardImage.getAbsolutePath());
        }
    }

    private void declarations() {
        Intent intent = getIntent();
        if (intent != null) {
            signUpModel = (SignupRequestModel) intent.getSerializableExtra("signUpDataModel");
        }
        // Each image view opens its upload screen with its own request code, so the result lands
        // in the right branch above.
        ivPanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpDetailsActivity.this, UploadPanCardActivity.class);
                startActivityForResult(intent, PANCARD_CODE);
            }
        });
        ivAdhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpDetailsActivity.this, UploadAdhaarCardActivity.class);
                startActivityForResult(intent, AADHARCARD_CODE);
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkValidation also refreshes strName, strAadhaarNo and strPanNo, which are
                // copied just below.
                if (checkValidation()) {
                    signUpModel.setName(strName);
                    signUpModel.setAadharCardNo(strAadhaarNo);
                    signUpModel.setPanCardNo(strPanNo);
                    signUpModel.setAadharcardFrontFile(aadharcardFrontImage);
                    signUpModel.setAadharcardBackFile(aadharcardBackImage);
                    signUpModel.setPancardFile(pancardImage);
                    // The flags start false, so boxes never touched are sent as false.
                    signUpModel.setPOASameAadhar(isPoaSameAadharcard);
                    signUpModel.setGstRegister(isGstRegister);
                    signUpModel.setHaveReferalCode(isReferelCode);

                    if (signUpModel != null) {
                        Intent intent = new Intent(SignUpDetailsActivity.this, SignUpLocationDetailsActivity.class);
                        intent.putExtra("signUpDataModel", signUpModel);
                        startActivity(intent);
                    }
                }
            }
        });
        chkPOA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener runs after the box toggles, so isChecked() already reports
                // the new state.
                if (chkPOA.isChecked()) {
                    isPoaSameAadharcard = true;
                } else {
                    isPoaSameAadharcard = false;
                }
            }
        });
        chkGST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkGST.isChecked()) {
                    isGstRegister = true;
                } else {
                    isGstRegister = false;
                }
            }
        });
        chkReferralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkReferralCode.isChecked()) {
                    isReferelCode = true;
                } else {
                    isReferelCode = false;
                }
            }
        });
    }

    private void loadUiElements() {
        edtName = findViewById(R.id.edtName);
        edtAadhaarNo = findViewById(R.id.edtAadhaarNo);
        edtPanNo = findViewById(R.id.edtPanNo);
        chkPOA = findViewById(R.id.chkPOA);
        chkGST = findViewById(R.id.chkGST);
        chkReferralCode = findViewById(R.id.chkReferralCode);
        btnContinue = findViewById(R.id.btnContinue);
        ivAdhar = findViewById(R.id.ivAdhar);
        ivPanCard = findViewById(R.id.ivPanCard);
    }

    private void setHeader() {
        View rootView = findViewById(R.id.header);
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        TextView tvUserNo = rootView.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvPage = rootView.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.sign_up));
    }

    /**
     * Reads the three text fields, then requires a non-empty name and an Aadhaar entry of at least
     * 12 characters; the PAN number and the images are not checked. Example: name "A" with Aadhaar
     * "1234" fails the second check (4 < 12), shows the ID toast and returns false.
     */
    public boolean checkValidation() {
        strName = edtName.getText().toString();
        strAadhaarNo = edtAadhaarNo.getText().toString();
        strPanNo = edtPanNo.getText().toString();

        if (strName == null || strName.length() == 0) {
            Toast.makeText(SignUpDetailsActivity.this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strAadhaarNo == null || strAadhaarNo.length() < 12) {
            Toast.makeText(SignUpDetailsActivity.this, "Please enter UN's ID number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
