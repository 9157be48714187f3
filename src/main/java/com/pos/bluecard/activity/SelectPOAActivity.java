/*
 * Takes the KYC model passed in the intent, records the proof of address, and passes the model on
 * to the customer photo step. A checkbox says the address proof is the same as the identity proof.
 * When it is ticked, the spinner is hidden and the POI value is copied into POA; otherwise a real
 * spinner entry is required. For a KYC update, the earlier choices are restored before the user
 * edits them.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.bluecard.R;
import com.pos.bluecard.resModel.BuySimCardRequestModel;

/**
 * KYC step after the POI photos: the proof of address, or the POI itself when the address is the
 * one on the proof of identity; then the customer photo.
 */
public class SelectPOAActivity extends AppCompatActivity {

    /**
     * Position 0 is a prompt, and Next turns it down unless the checkbox is ticked.
     */
    String[] arrayPOAList = {"Select POA", "Electricity Bill", "Water Bill", "Telephone Bill", "Rent Agreement", "Bank Statement"};
    CheckBox cbPOASamePOI;
    Spinner spPOA;
    Button btnNext;
    /**
     * declarations replaces this value with the "buySimDataModel" extra, which must be present in
     * the launching intent.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_poa);
        setHeader();
        loadUiElements();
        declarations();
    }

    private void declarations() {
        buySimModel = (BuySimCardRequestModel) getIntent().getSerializableExtra("buySimDataModel");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_text, arrayPOAList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPOA.setAdapter(adapter);
        // The listener is attached before the state is restored, so restoring a ticked box also
        // hides the spinner.
        cbPOASamePOI.setOnCheckedChangeListener((button, checked) -> spPOA.setVisibility(checked ? View.GONE : View.VISIBLE));
        // A KYC update starts from what the customer gave before.
        if (buySimModel.isKycUpdate()) {
            cbPOASamePOI.setChecked(buySimModel.getPOAsamePOI());
            // getPosition gives -1 for a value not in the list and 0 for the prompt, so only a
            // real entry is reselected; any other value leaves the prompt showing.
            if (buySimModel.getPOA() != null && adapter.getPosition(buySimModel.getPOA()) > 0) {
                spPOA.setSelection(adapter.getPosition(buySimModel.getPOA()));
            }
        }

        btnNext.setOnClickListener(v -> {
            boolean samePOI = cbPOASamePOI.isChecked();
            // The spinner counts only when the box is unticked, so a ticked box with the prompt
            // still selected passes.
            if (!samePOI && spPOA.getSelectedItemPosition() == 0) {
                Toast.makeText(this, "Please select POA", Toast.LENGTH_SHORT).show();
                return;
            }
            buySimModel.setPOAsamePOI(samePOI);
            // With the box ticked, POA takes whatever POI is already in the model; otherwise it
            // takes the selected spinner text, such as "Water Bill".
            buySimModel.setPOA(samePOI ? buySimModel.getPOI() : spPOA.getSelectedItem().toString());
            Intent intent = new Intent(this, CaptureCustomerPhotoActivity.class);
            intent.putExtra("buySimDataModel", buySimModel);
            // This screen is not finished, so Back from the photo step returns here with the
            // current choices.
            startActivity(intent);
        });
    }

    private void loadUiElements() {
        cbPOASamePOI = findViewById(R.id.cbPOASamePOI);
        spPOA = findViewById(R.id.spPOA);
        btnNext = findViewById(R.id.btnNext);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.select_poa));
    }
}
