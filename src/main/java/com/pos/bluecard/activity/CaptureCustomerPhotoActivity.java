/*
 * Lets the user photograph a customer during a SIM purchase and passes the photo to the next step.
 * The BuySimCardRequestModel arrives in the "buySimDataModel" extra. When it is marked as a KYC
 * update, the existing photo URL is shown and no new photo is required. Tapping the front view
 * creates a temp JPEG in the app's external pictures folder and launches the camera to write into
 * it. On a successful result the file is decoded, passed through ExifUtil.rotateBitmap, shown and
 * saved as customerImageFile. Continue then attaches that file to the model and starts
 * CustomerDetailsActivity with it.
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

public class CaptureCustomerPhotoActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    public static final int REQUEST_CAMERA_CODE_FRONT = 7;
    /**
     * This default instance is replaced in declarations by the one carried in the launching
     * Intent.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    ImageView ivCustomerImage;
    TextView tvFrontView;
    Bitmap bitmapFront;
    Bitmap bitmapBack;
    /**
     * Set just before the camera is launched and read when the result returns; the camera writes
     * the image to this path, not into the result Intent.
     */
    String pictureFilePathFront;
    String pictureFilePathBack;
    /**
     * File saved from the decoded photo; it stays null until a capture succeeds, which
     * checkValidation relies on.
     */
    private File customerImageFile;
    TextView tvBackView;
    private Button btnContinue;
    private boolean isKycUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_photo);
        setHeader();
        loadUiElements();
        // declarations must run after loadUiElements because it attaches listeners to the views
        // that method looks up.
        declarations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, where resultCode is not RESULT_OK, leaves the earlier photo and
        // file unchanged.
        if (requestCode == REQUEST_CAMERA_CODE_FRONT && resultCode == RESULT_OK) {
            // An empty path means no file was created for this capture, so there is nothing to
            // read.
            if (pictureFilePathFront == null || pictureFilePathFront.length() == 0)
                return;
            onCaptureCameraResultFront(pictureFilePathFront);
        }
    }

    private void loadUiElements() {
        tvFrontView = findViewById(R.id.tvFrontView);
        ivCustomerImage = findViewById(R.id.ivCustomerImage);
        tvBackView = findViewById(R.id.tvBackView);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void fetchKycData() {
        String photoUrl = buySimModel.getCustomerPhotoUrl();
        if (photoUrl != null && photoUrl.length() > 0) {
            // Picasso loads the image into the view asynchronously; customerImageFile is not set
            // here, so in KYC update mode the old photo is only displayed.
            Picasso.with(CaptureCustomerPhotoActivity.this).load(photoUrl).into(ivCustomerImage);
        }
    }

    private void declarations() {
        Intent in = getIntent();
        if (in != null) {
            buySimModel = (BuySimCardRequestModel) in.getSerializableExtra("buySimDataModel");
            Log.e("CityOption : ", "" + buySimModel.getCityOption());
        }
        if (buySimModel != null) {
            // In KYC update mode, checkValidation passes without a new photo.
            isKycUpdate = buySimModel.isKycUpdate();
            if (isKycUpdate)
                fetchKycData();
        }
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // In KYC update mode with no new capture, this sets null on the model.
                    buySimModel.setCustomerPhotoFile(customerImageFile);
                    if (buySimModel != null) {
                        Intent intent = new Intent(CaptureCustomerPhotoActivity.this, CustomerDetailsActivity.class);
                        intent.putExtra("buySimDataModel", buySimModel);
                        startActivity(intent);
                    }
                }
            }
        });
        tvFrontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntentFront();
            }
        });
    }

    private boolean checkValidation() {
        // A KYC update passes with no captured file; otherwise a missing file shows a toast and
        // blocks Continue.
        if (isKycUpdate)
            return true;
        if (customerImageFile == null) {
            Toast.makeText(this, "Please add customer photo", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void cameraIntentFront() {
        try {
            Intent pictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            //Create a file to store the image
            File photoFile = getPictureFileFront();
            // The authority must match a FileProvider registered for the app; the content URI lets
            // the camera app write into the app's private folder.
            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(pictureIntent, REQUEST_CAMERA_CODE_FRONT);
        } catch (Exception e) {
            // Any failure here, such as no camera app or a file that cannot be created, is only
            // printed and the camera does not open.
            e.printStackTrace();
        }
    }

    private File getPictureFileFront() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = getString(R.string.app_name) + timeStamp;
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters between the prefix and ".jpg", so two captures in
        // the same second still get distinct files.
        File pictureFileFront = File.createTempFile(pictureFile,".jpg",storageDir);
        pictureFilePathFront = pictureFileFront.getAbsolutePath();
        return pictureFileFront;
    }

    private void onCaptureCameraResultFront(String imagePath) {
        File file = new File(imagePath);
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        // Tells content observers that the file behind this URI has new contents.
        getContentResolver().notifyChange(imageUri, null);
        // A null bitmap means the file could not be decoded; the toast reports it and the earlier
        // photo stays.
        bitmapFront = Utils.getBitmap(imageUri, 2, this);
        if (bitmapFront == null) {
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmapFront != null) {
            Bitmap rotatedImage = null;
            bitmapFront = ExifUtil.rotateBitmap(imagePath, bitmapFront);
            rotatedImage = bitmapFront;
            ivCustomerImage.setImageBitmap(rotatedImage);
            if (bitmapFront != null) {
                // The current time in milliseconds gives each saved file a new name.
                String fileName = "BlurCard_POS_" + System.currentTimeMillis();
                customerImageFile = Utils.bitmaptoFile(bitmapFront, fileName);
            }
        }
    }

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
        tvPage.setText(getString(R.string.customer_photo));
    }
}
