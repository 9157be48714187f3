/*
 * Captures front and back photos of an Aadhaar card with the system camera and returns them to
 * SignUpDetailsActivity as files. For each side, a tap creates an empty temp JPEG in the app's
 * external pictures folder, records its path and launches the camera with a FileProvider URI for
 * it. When the camera returns, onActivityResult decodes that file, rotates it by its EXIF data,
 * shows it and writes the result to a new file. The recorded paths and result files survive
 * recreation through the saved state bundle, and Continue hands both files back with
 * AADHARCARD_CODE as the result code.
 */
package com.pos.bluecard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.pos.bluecard.R;
import com.pos.bluecard.utility.ExifUtil;
import com.pos.bluecard.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadAdhaarCardActivity extends AppCompatActivity {


    ImageView ivFrontImage, ivBackImage;
    TextView tvFrontView, tvBackView;
    /**
     * These request codes tell onActivityResult which side a camera result belongs to, so the two
     * must differ.
     */
    public static final int REQUEST_CAMERA_CODE_FRONT = 7;
    public static final int REQUEST_CAMERA_CODE_BACK = 9;
    Bitmap bitmapFront, bitmapBack;
    public static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Paths of the files the camera writes into; each is set before launch and read when the
     * result arrives, possibly in a recreated instance.
     */
    String pictureFilePathFront, pictureFilePathBack;
    /**
     * Rotated copies written by Utils.bitmaptoFile; Continue returns these, not the raw captures,
     * and each stays null until that side is captured successfully.
     */
    private File imageFileFront, imageFileBack;
    private Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_adhaar_card);
        // The camera app may outlive this screen; the capture paths and the photos taken come back.
        if (savedInstanceState != null) {
            pictureFilePathFront = savedInstanceState.getString("pictureFilePathFront");
            pictureFilePathBack = savedInstanceState.getString("pictureFilePathBack");
            imageFileFront = (File) savedInstanceState.getSerializable("aadharcard_front");
            imageFileBack = (File) savedInstanceState.getSerializable("aadharcard_back");
        }
        setHeader();
        loadUiElements();
        declarations();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; File is Serializable, so the result
        // files are saved alongside the path strings.
        outState.putString("pictureFilePathFront", pictureFilePathFront);
        outState.putString("pictureFilePathBack", pictureFilePathBack);
        outState.putSerializable("aadharcard_front", imageFileFront);
        outState.putSerializable("aadharcard_back", imageFileBack);
    }

    private void declarations() {
        // Camera permission is requested as soon as the screen is set up, before any capture tap.
        enableCameraPermission();
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadAdhaarCardActivity.this, SignUpDetailsActivity.class);
                // An extra is null for any side that was never captured, so the caller receives
                // whatever was taken.
                intent.putExtra("aadharcard_front", imageFileFront);
                intent.putExtra("aadharcard_back", imageFileBack);
                // AADHARCARD_CODE is sent as the result code rather than RESULT_OK, so the caller
                // must match on resultCode.
                setResult(SignUpDetailsActivity.AADHARCARD_CODE, intent);
                finish();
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE){
            // Only the first entry is checked, which fits the single CAMERA permission requested;
            // a grant does nothing more here because capture starts from a tap.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Permission granted
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs both its request code and RESULT_OK; a cancelled camera leaves the
        // previous image and file untouched.
        if (requestCode == REQUEST_CAMERA_CODE_FRONT && resultCode == Activity.RESULT_OK) {
            // A null or empty path, as when launch failed before createTempFile returned, skips
            // processing.
            if (pictureFilePathFront != null && pictureFilePathFront.length() != 0) {
                onCaptureCameraResultFront(pictureFilePathFront);
            }
        }

        if (requestCode == REQUEST_CAMERA_CODE_BACK && resultCode == Activity.RESULT_OK) {
            if (pictureFilePathBack != null && pictureFilePathBack.length() != 0) {
                onCaptureCameraResultBack(pictureFilePathBack);
            }
        }
    }

    private void cameraIntentFront() {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Creating the file also records pictureFilePathFront, so the path is stored before
            // the camera starts.
            File pictureFile = getPictureFileFront();
            // The authority must match the provider declared as package name plus ".provider", or
            // getUriForFile throws and the catch shows a toast.
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pictureFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            // Because EXTRA_OUTPUT is set, the camera writes into the file, so onActivityResult
            // reads the stored path rather than the returned intent.
            startActivityForResult(pictureIntent,
                    REQUEST_CAMERA_CODE_FRONT);
        } catch (Exception e) {
            // Catches both IOException from the temp file and errors from getUriForFile; the user
            // sees a toast and no camera opens.
            e.printStackTrace();
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as cameraIntentFront, but it records pictureFilePathBack and uses
     * REQUEST_CAMERA_CODE_BACK.
     */
    private void cameraIntentBack() {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File pictureFile = getPictureFileBack();
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pictureFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            startActivityForResult(pictureIntent,
                    REQUEST_CAMERA_CODE_BACK);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
        }
    }

    private File getPictureFileFront() throws IOException {
        // The 14-digit second timestamp plus the random part createTempFile adds keeps names
        // distinct even for two taps in one second.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = getString(R.string.app_name) + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        image = File.createTempFile(pictureFile, ".jpg",
                storageDir);
        pictureFilePathFront = image.getAbsolutePath();
        return image;
    }

    private File getPictureFileBack() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The extra "1" in the prefix marks back-side files apart from front-side ones made in the
        // same second.
        String pictureFile = getString(R.string.app_name) + "1" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        image = File.createTempFile(pictureFile, ".jpg",
                storageDir);
        pictureFilePathBack = image.getAbsolutePath();
        return image;
    }

    private void enableCameraPermission() {
        // After an earlier denial only this toast appears and this screen makes no new request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE);
        }
    }

    private void onCaptureCameraResultBack(String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        getContentResolver().notifyChange(uri, null);
        // The decode gets argument 1 here and 2 for the front; a null result ends processing with
        // a toast and keeps the earlier image.
        bitmapBack = Utils.getBitmap(uri, 1, this);
        if (bitmapBack == null) {
            Toast.makeText(this, "An error occurred in file",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmapBack != null) {
            // Rotation reads the orientation tag from the original capture file, which is why
            // filePath is passed with the bitmap.
            bitmapBack = ExifUtil.rotateBitmap(filePath, bitmapBack);
            ivBackImage.setImageBitmap(bitmapBack);
            if (bitmapBack != null) {
                String filename = "BlurCard_POS_" + System.currentTimeMillis();
                // Each capture writes a new millisecond-named file; a retake replaces the
                // reference, and this code deletes neither the earlier file nor the raw capture.
                imageFileBack = Utils.bitmaptoFile(bitmapBack, filename);
            }
        }
    }

    /**
     * Mirrors onCaptureCameraResultBack for the front side, decoding with argument 2 and filling
     * ivFrontImage and imageFileFront.
     */
    private void onCaptureCameraResultFront(String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        getContentResolver().notifyChange(uri, null);
        bitmapFront = Utils.getBitmap(uri, 2, this);
        if (bitmapFront == null) {
            Toast.makeText(this, "An error occurred in file",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmapFront != null) {
            bitmapFront = ExifUtil.rotateBitmap(filePath, bitmapFront);
            ivFrontImage.setImageBitmap(bitmapFront);
            if (bitmapFront != null) {
                String filename = "BlurCard_POS_" + System.currentTimeMillis();
                imageFileFront = Utils.bitmaptoFile(bitmapFront, filename);
            }
        }
    }


    private void loadUiElements() {
        tvFrontView = findViewById(R.id.tvFrontView);
        ivBackImage = findViewById(R.id.ivBackImage);
        ivFrontImage = findViewById(R.id.ivFrontImage);
        tvBackView = findViewById(R.id.tvBackView);
        btnContinue = findViewById(R.id.btnContinue);
    }

    /**
     * Fills the shared header: the user number is hidden, the back arrow calls onBackPressed, and
     * the title is set.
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
        tvPage.setText("Upload Aadhaar Card");
    }
}
