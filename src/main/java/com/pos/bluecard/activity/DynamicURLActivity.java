/*
 * Lets the user choose the server address the app talks to. On Submit the text is trimmed, checked
 * as non-empty and as a web URL by AppUtils, then saved in BlueCardPosPrefManager twice: as
 * "app_name" exactly as typed and as "base_url" with a trailing slash added. LoginActivity is then
 * started.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.common.BlueCardPosPrefManager;

public class DynamicURLActivity extends AppCompatActivity {

    private static final String TAG = DynamicURLActivity.class.getSimpleName();
    private APIInterface apiInterface;

    EditText edtURL;
    Button btnSubmit;
    String strURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_url);

        apiInterface = APIClient.getClient(this).create(APIInterface.class);

        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so validation always sees the current field contents;
                // trimming drops surrounding spaces before the checks.
                strURL = edtURL.getText().toString().trim();
                if (checkValidation()) {
                    // Saved before the slash is added, so "app_name" keeps the address as the user
                    // entered it.
                    BlueCardPosPrefManager.getInstance(DynamicURLActivity.this).saveStringPref("app_name", strURL);
                    // Only the base_url copy gets the slash: input "x" is stored as "x" in
                    // app_name and as "x/" in base_url.
                    strURL = strURL + "/";
                    Log.e("New URL", "" + strURL);
                    BlueCardPosPrefManager.getInstance(DynamicURLActivity.this).saveStringPref("base_url", strURL);
                    // This screen is not finished, so going back from login returns here.
                    Intent intent = new Intent(DynamicURLActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Empty input is rejected before the URL format check, and each failure shows its own toast.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(strURL)) {
            Toast.makeText(this, "Please enter URL", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppUtils.isWebURLValidate(strURL)) {
            Toast.makeText(this, "Please enter valid URL", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void loadUiElements() {
        edtURL = findViewById(R.id.edtURL);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);

        tvUserNo.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while offering no back
        // control on this screen.
        ivBack.setVisibility(View.INVISIBLE);

        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.url));
    }
}
