/*
 * Collects photos of the front and back of a proof-of-identity card and forwards them, inside the
 * BuySimCardRequestModel received from the previous screen, to SelectPOAActivity. Tapping either
 * text view creates a new JPEG file in app-specific external Pictures storage, stores its path in
 * a field, and starts the camera with a FileProvider URI for that file. onActivityResult later
 * reads the same path field, decodes the bitmap, shows it and re-encodes it into a new file
 * through Utils.bitmaptoFile. When the incoming model is flagged as a KYC update, existing images
 * are loaded from URLs instead and validation is skipped.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.utility.ExifUtil;
import com.pos.bluecard.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KycAadharVerifcationActivity extends AppCompatActivity {
    public static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * The two request codes let onActivityResult tell a front capture from a back capture, so they
     * must stay distinct.
     */
    public static final int REQUEST_CAMERA_CODE_FRONT = 7;
    public static final int REQUEST_CAMERA_CODE_BACK = 9;
    private Button btnContinue;
    TextView tvFrontView, tvBackView;
    ImageView ivFrontImage, ivBackImage;
    String strPOI;
    LinearLayout llBackSide;
    /**
     * These hold the re-encoded files from successful captures. Each stays null until its side is
     * captured, and checkValidation treats null as a missing side.
     */
    private File imageFileFront;
    private File imageFileBack;
    Bitmap bitmapFront, bitmapBack;
    /**
     * These are the absolute paths of the raw camera output files. They are set before the camera
     * starts and read back in onActivityResult, which locates the image through them rather than
     * through the result intent.
     */
    String pictureFilePathFront, pictureFilePathBack;
    /**
     * The default instance is replaced in declarations() by the model taken from the launching
     * intent.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    private boolean isKycUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_aadhaar);
        setHeader();
        loadUiElements();
        // This must run after loadUiElements, because declarations() may call fetchKycData, which
        // loads into ivFrontImage and ivBackImage and needs them already bound.
        declarations();
        onEventClickListener();
    }

    private void onEventClickListener() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both files are set even when they are null, which can happen in the KYC update
                // case where validation passes without new captures.
                if (checkValidation()) {
                    buySimModel.setAadharcardFrontFile(imageFileFront);
                    buySimModel.setAadharcardBackFile(imageFileBack);
                    if (buySimModel != null) {
                        Intent intent = new Intent(KycAadharVerifcationActivity.this, SelectPOAActivity.class);
                        // The model is passed as a Serializable extra under the same key that
                        // declarations() reads, so the next screen receives the accumulated
                        // purchase data.
                        intent.putExtra("buySimDataModel", buySimModel);
                        startActivity(intent);
                    }
                }
            }
        });

        tvFrontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntentFront();
            }
        });

        tvBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntentBack();
            }
        });
    }

    /**
     * Picasso loads previously submitted images asynchronously. A null or empty URL leaves that
     * view unchanged.
     */
    private void fetchKycData() {
        String frontImg = buySimModel.getAadharcardFrontUrl();
        String backImg = buySimModel.getAadharcardBackUrl();
        if (frontImg != null && frontImg.length() > 0) {
            Picasso.with(this).load(frontImg).into(ivFrontImage);
        }
        if (backImg != null && backImg.length() > 0) {
            Picasso.with(this).load(backImg).into(ivBackImage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures are ignored. The path check covers a result arriving when no output
        // file was recorded, since the path field lives only in memory.
        if (requestCode == REQUEST_CAMERA_CODE_FRONT && resultCode == RESULT_OK) {
            if (pictureFilePathFront != null && pictureFilePathFront.length() != 0) {
                onCaptureCameraResultFront(pictureFilePathFront);
            }
        }
        if (requestCode == REQUEST_CAMERA_CODE_BACK && resultCode == RESULT_OK) {
            if (pictureFilePathBack != null && pictureFilePathBack.length() != 0) {
                onCaptureCameraResultBack(pictureFilePathBack);
            }
        }
    }

    private void loadUiElements() {
        tvFrontView = findViewById(R.id.tvFrontView);
        ivBackImage = findViewById(R.id.ivBackImage);
        ivFrontImage = findViewById(R.id.ivFrontImage);
        tvBackView = findViewById(R.id.tvBackView);
        btnContinue = findViewById(R.id.btnContinue);
        llBackSide = findViewById(R.id.llBackSide);
    }

    private void declarations() {
        Intent intent = getIntent();
        if (intent != null) {
            // The POI value read here is only logged in the code shown.
            buySimModel = (BuySimCardRequestModel) intent.getSerializableExtra("buySimDataModel");
            strPOI = buySimModel.getPOI();
            Log.e("For POI Picture:", "" + strPOI);
        }
        if (buySimModel != null) {
            isKycUpdate = buySimModel.isKycUpdate();
            if (isKycUpdate) {
                fetchKycData();
            }
        }
    }

    /**
     * KYC updates pass without captures because existing images are shown. Otherwise the front is
     * checked before the back, so only the first missing side is reported; for example, with
     * neither side captured, the user sees only "Please add POI Front Side".
     */
    private boolean checkValidation() {
        if (isKycUpdate) {
            return true;
        } else {
            if (imageFileFront == null) {
                Toast.makeText(this, "Please add POI Front Side", Toast.LENGTH_SHORT).show();
                return false;
            } else if (imageFileBack == null) {
                Toast.makeText(this, "Please add POI Back Side", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Any failure, such as an IOException while creating the file or a path the FileProvider does
     * not cover, is only printed, so the tap has no visible effect.
     */
    private void cameraIntentFront() {
        try {
            Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = getPictureFileFront();
            // The authority is the package name plus ".provider" and must match the app's
            // FileProvider declaration. The camera app writes the full-size image into photoFile.
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile));
            startActivityForResult(camIntent, REQUEST_CAMERA_CODE_FRONT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cameraIntentBack() {
        try {
            Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = getPictureFileBack();
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile));
            startActivityForResult(camIntent, REQUEST_CAMERA_CODE_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createTempFile adds a random part to the prefix, so two captures within the same second
     * still get separate files. The path is stored before returning so that onActivityResult can
     * find the image.
     */
    private File getPictureFileFront() throws IOException {
        String timeStamp =
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = getString(R.string.app_name) + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        pictureFilePathFront = image.getAbsolutePath();
        return image;
    }

    private File getPictureFileBack() throws IOException {
        String timeStamp =
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The extra "1" in the prefix separates back-side names from front-side names taken in the
        // same second.
        String imageFileName = getString(R.string.app_name) + "1" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        pictureFilePathBack = image.getAbsolutePath();
        return image;
    }

    /**
     * The raw file is wrapped in the same provider URI, and observers are notified of the change
     * before it is decoded.
     */
    private void onCaptureCameraResultBack(String imagePath) {
        final File file = new File(imagePath);
        Uri outPutFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        getContentResolver().notifyChange(outPutFile, null);
        // If decoding returns null, a toast is shown and imageFileBack keeps its previous value,
        // so an earlier successful capture still counts for validation.
        bitmapBack = Utils.getBitmap(outPutFile, 1, this);
        if (bitmapBack == null) {
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmapBack != null) {
            // Rotation works from the original file path, not the URI, and its result is what is
            // both displayed and saved.
            bitmapBack = ExifUtil.rotateBitmap(imagePath, bitmapBack);
            ivBackImage.setImageBitmap(bitmapBack);

            if (bitmapBack != null) {
                String name = "BlurCard_POS_" + System.currentTimeMillis();
                // The saved name uses a millisecond timestamp. A recapture replaces the reference
                // with a new file.
                imageFileBack = Utils.bitmaptoFile(bitmapBack, name);
            }
        }
    }

    /**
     * This mirrors the back-side handler but fills the front fields and passes a different second
     * argument to Utils.getBitmap.
     */
    private void onCaptureCameraResultFront(String imagePath) {
        final File file = new File(imagePath);

        Uri outPutFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        getContentResolver().notifyChange(outPutFile, null);
        bitmapFront = Utils.getBitmap(outPutFile, 2, this);
        // If decoding returns null, imageFileFront keeps any earlier capture.
        if (bitmapFront == null) {
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmapFront != null) {
            bitmapFront = ExifUtil.rotateBitmap(imagePath, bitmapFront);
            ivFrontImage.setImageBitmap(bitmapFront);

            if (bitmapFront != null) {
                String name = "BlurCard_POS_" + System.currentTimeMillis();
                imageFileFront = Utils.bitmaptoFile(bitmapFront, name);
            }
        }
    }

    /**
     * The header shows a back arrow that acts like the system back action, hides the user number
     * and sets the page title.
     */
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.selected_proof));
    }
}
