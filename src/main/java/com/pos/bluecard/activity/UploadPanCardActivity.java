/*
 * Captures one photo of a PAN card with the system camera and returns it as a file to
 * SignUpDetailsActivity. Tapping the card label creates an empty temp JPEG, records its path and
 * launches the camera with a FileProvider URI for it. On RESULT_OK the file is decoded, rotated by
 * its EXIF data, shown, and written to a new file that Continue returns with PANCARD_CODE. The
 * capture path and result file are kept in the instance state, so a recreated screen can still
 * finish the capture.
 */
package com.pos.bluecard.activity;

import android.app.Activity;
import android.content.Intent;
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
import androidx.core.content.FileProvider;

import com.pos.bluecard.R;
import com.pos.bluecard.utility.ExifUtil;
import com.pos.bluecard.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadPanCardActivity extends AppCompatActivity {

    public static final int REQUEST_CAMERA_CODE = 6;
    Bitmap bitmap;
    /**
     * Set by getPictureFile before the camera launches and read in onActivityResult, possibly
     * after recreation.
     */
    String pictureFilePath;
    /**
     * Holds the single processed PAN image despite its name; it stays null until a capture
     * succeeds.
     */
    private File imageFileFront;
    ImageView ivPanCardImage;
    TextView tvPanCard;
    Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pan_card);
        // The camera app may outlive this screen; the capture path and the photo taken come back.
        if (savedInstanceState != null) {
            pictureFilePath = savedInstanceState.getString("pictureFilePath");
            imageFileFront = (File) savedInstanceState.getSerializable("pancard");
        }
        setHeader();
        loadUiElements();
        declarations();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; File is Serializable, so the result is
        // saved along with the path.
        outState.putString("pictureFilePath", pictureFilePath);
        outState.putSerializable("pancard", imageFileFront);
    }

    private void declarations() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadPanCardActivity.this, SignUpDetailsActivity.class);
                // The extra is null if nothing was captured; PANCARD_CODE goes out as the result
                // code instead of RESULT_OK.
                intent.putExtra("pancard", imageFileFront);
                setResult(SignUpDetailsActivity.PANCARD_CODE, intent);
                finish();
            }
        });

        tvPanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntent();
            }
        });

    }


    private void cameraIntent() {
        try {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File pictureFile = getPictureFile();
            // getUriForFile throws if no provider with this ".provider" authority is declared; the
            // catch then shows a toast and no camera opens.
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pictureFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            startActivityForResult(pictureIntent,
                    REQUEST_CAMERA_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "An error occurred in file", Toast.LENGTH_SHORT).show();
        }
    }

    private File getPictureFile() throws IOException {
        // createTempFile adds a random part to this prefix, so two captures in the same second
        // still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = getString(R.string.app_name) + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        image = File.createTempFile(pictureFile, ".jpg",
                storageDir);
        pictureFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the previous image and imageFileFront unchanged.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            if (pictureFilePath != null && pictureFilePath.length() != 0) {
                onCaptureCameraResult(pictureFilePath);
            }
        }
    }

    private void onCaptureCameraResult(String filePath) {
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        getContentResolver().notifyChange(uri, null);
        // A null decode stops processing here with a toast, keeping any earlier image.
        bitmap = Utils.getBitmap(uri, 2, this);
        if (bitmap == null) {
            Toast.makeText(this, "An error occurred in file",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmap != null) {
            // Orientation comes from the original file's EXIF tags, which is why filePath is
            // passed along with the bitmap.
            bitmap = ExifUtil.rotateBitmap(filePath, bitmap);
            ivPanCardImage.setImageBitmap(bitmap);

            if (bitmap != null) {
                String filename = "BlurCard_POS_" + System.currentTimeMillis();
                // Every successful capture writes a fresh millisecond-named file; only the latest
                // is returned by Continue.
                imageFileFront = Utils.bitmaptoFile(bitmap, filename);
            }
        }
    }


    private void loadUiElements() {
        ivPanCardImage = findViewById(R.id.ivPanCardImage);
        tvPanCard = findViewById(R.id.tvPanCard);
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
        tvPage.setText("Upload PAN Card");
    }
}
