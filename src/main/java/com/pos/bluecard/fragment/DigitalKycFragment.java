/*
 * Hosts the digital KYC step where the user picks a proof-of-identity (POI) type and moves on to
 * Aadhaar verification. onCreateView may load a saved BuySimCardRequestModel from the arguments
 * when updating KYC. It binds the views, wires the click handlers and fills the POI spinner, in
 * that order. Choosing "National Id" reveals a second spinner for the secondary document. The Next
 * button copies both choices into the shared model and passes it to KycAadharVerifcationActivity.
 */
package com.pos.bluecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.KycAadharVerifcationActivity;
import com.pos.bluecard.resModel.BuySimCardRequestModel;

public class DigitalKycFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private RadioGroup rbKyc;
    private RadioButton rbAadhaar;
    private RadioButton rbButton;
    private RadioButton rbNonAadhaar;
    TextView tvPOI;
    private Button btnNext;


    String selectedId;
    String strPOI, strNationalId;
    private String strSecondPOI;

    Spinner spiPOI, spiNationalId;

    /**
     * Order matters here: index 1 ("National Id") is the position the POI spinner listener checks
     * before it shows the second spinner.
     */
    String[] arrayPIOList = new String[]{"UN's Id Card", "National Id", "Passport"};
    String[] arrayNationalIdList = new String[]{"Driving Licence", "Voter Id"};

    /**
     * Replaced in onCreateView by a new instance or by the model decoded from the arguments, so
     * this initial value is never used on its own.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    /**
     * Set only from the "isKYCUpdate" argument. When true, the stored POI values are preselected
     * in the spinners.
     */
    private boolean isKYCUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digital_kyc_fragment, container, false);

        // Always starts from an empty model. It is replaced only when the arguments mark this as a
        // KYC update and carry the JSON under "updateModel". Without that JSON, an update starts
        // empty.
        buySimModel = new BuySimCardRequestModel();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isKYCUpdate = bundle.getBoolean("isKYCUpdate", false);
            if(isKYCUpdate) {
                String updateModel = bundle.getString("updateModel");
                if(updateModel != null)
                    buySimModel = new Gson().fromJson(updateModel, BuySimCardRequestModel.class);
            }
        }

        // Views must be bound before declaration and setPOISpinner run, since both use the fields
        // filled here.
        loadUiElements(view);
        declaration(view);
        setHeader(view);

        // Copying the stored POI values before setPOISpinner lets that method preselect them when
        // it builds the adapters.
        if(isKYCUpdate)
            fetchKycData();
        setPOISpinner();
        return view;
    }

    private void fetchKycData() {
        strPOI = buySimModel.getPOI();
        strSecondPOI = buySimModel.getSecondPOI();
    }

    private void setHeader(View view) {
        View header = view.findViewById(R.id.header);

        // Both branches hide the header, yet its back arrow and title are still set up below.
        if(isKYCUpdate)
            header.setVisibility(View.GONE);
        else
            header.setVisibility(View.GONE);

        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through the host activity rather than the fragment back
                // stack.
                getActivity().onBackPressed();
            }
        });
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.menu_digital_kyc));
    }


    /**
     * Builds the POI adapter and restores any earlier choice. For example, a stored "Passport"
     * maps through getPosition to index 2 and is selected. A value at index 0 needs no call,
     * because the spinner already shows the first item by default.
     */
    private void setPOISpinner() {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, arrayPIOList);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spiPOI.setAdapter(dataAdapter);
        if (strPOI != null && strPOI.length() > 0) {
            int spinnerPosition = dataAdapter.getPosition(strPOI);
            if (spinnerPosition != 0) {
                spiPOI.setSelection(spinnerPosition);
            }
        }
        // This listener replaces the fragment-level one registered in loadUiElements. It therefore
        // decides whether the second spinner is visible, including on the spinner's first
        // selection after layout.
        spiPOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Spinner Id", "" + position);
                // Only "National Id" (index 1) needs a second document. Each time it is chosen,
                // the national-ID adapter is rebuilt and the saved second POI is reapplied.
                if (position == 1) {
                    spiNationalId.setVisibility(View.VISIBLE);
                    setNationalIdSpinner();
                } else {
                    spiNationalId.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Restores strSecondPOI the same way as the first spinner. For example, "Voter Id" resolves to
     * index 1 and is selected, while "Driving Licence" stays at the default index 0. This spinner
     * keeps the fragment's empty listener, so the choice is read only when Next is pressed.
     */
    private void setNationalIdSpinner() {
        ArrayAdapter<String> nationalIdAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, arrayNationalIdList);
        // Drop down layout style - list view with radio button
        nationalIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spiNationalId.setAdapter(nationalIdAdapter);
        if (strSecondPOI != null && strSecondPOI.length() > 0) {
            int spinnerPosition = nationalIdAdapter.getPosition(strSecondPOI);
            if (spinnerPosition != 0) {
                spiNationalId.setSelection(spinnerPosition);
            }
        }
    }

    private void declaration(View view) {
        tvPOI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when no button is checked. The id is turned
                // into a string and compared with "-1" before it is parsed back for the lookup.
                selectedId = String.valueOf(rbKyc.getCheckedRadioButtonId());
                if (selectedId != null && selectedId.length() > 0) {
                    if (!selectedId.equalsIgnoreCase("-1")) {
                        rbButton = view.findViewById(Integer.parseInt(selectedId));
                        // The label shown in tvPOI is chosen by the checked button's visible text,
                        // not by its id.
                        if (rbButton.getText().toString() != null && rbButton.getText().toString().equalsIgnoreCase("Digital KYC (Aadhaar)")) {
                            tvPOI.setText("Aadhaar");
                            rbButton.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            rbButton.setTextColor(getResources().getColor(R.color.white));
                            tvPOI.setText("Non Aadhaar");
                        }
                    } else {
                        Toast.makeText(getActivity(),"Please select POI Option",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected item is taken as the POI, so the check below fails only if the
                // chosen text is empty after trimming.
                strPOI = spiPOI.getSelectedItem().toString().trim();
                // The second POI is read only while its spinner is shown. Otherwise the POI has
                // none, and an earlier or stored one is cleared.
                if(spiNationalId.getVisibility() == View.VISIBLE){
                    strSecondPOI = spiNationalId.getSelectedItem().toString().trim();
                }else{
                    strSecondPOI = null;
                    buySimModel.setSecondPOI(null);
                }
                if (strPOI != null && strPOI.length() != 0) {
                    if (strPOI != null && strPOI.length() > 0) {
                        buySimModel.setPOI(strPOI);
                        Log.e("POI", "" + strPOI);
                        // A second POI is written only when present. When it is absent, the else
                        // branch above has already cleared it in the model.
                        if(strSecondPOI != null && strSecondPOI.length() > 0) {
                            buySimModel.setSecondPOI(strSecondPOI);
                        }
                        if (buySimModel != null) {
                            // Marks this flow as a non-WiFi KYC before the whole model is handed
                            // to the verification screen under "buySimDataModel".
                            buySimModel.setWifiKyc(false);
                            Intent intent = new Intent(getActivity(), KycAadharVerifcationActivity.class);
                            intent.putExtra("buySimDataModel", buySimModel);
                            startActivity(intent);
                        }
                    }
                }else{
                    Toast.makeText(getActivity(),"Select POI", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // The two radio handlers mirror each other: the checked button turns white, the other goes
        // back to colorPrimary, and tvPOI shows the matching label.
        rbAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selectedKyc = ((RadioButton) v).isChecked();
                if (selectedKyc) {
                    rbAadhaar.setTextColor(getResources().getColor(R.color.white));
                    rbNonAadhaar.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvPOI.setText("Aadhaar");
                }

            }
        });

        rbNonAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean selectedKyc = ((RadioButton) v).isChecked();
                if (selectedKyc) {
                    rbNonAadhaar.setTextColor(getResources().getColor(R.color.white));
                    rbAadhaar.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvPOI.setText("Non Aadhaar");
                }
            }
        });

    }

    private void loadUiElements(View view) {

        rbKyc = view.findViewById(R.id.rbKyc);
        rbAadhaar = view.findViewById(R.id.rbAadhaar);
        rbNonAadhaar = view.findViewById(R.id.rbNonAadhaar);
        tvPOI = view.findViewById(R.id.tvPOI);

        btnNext = view.findViewById(R.id.btnNext);
        spiPOI = view.findViewById(R.id.spiPOI);
        // For spiPOI this registration is later replaced by the anonymous listener in
        // setPOISpinner.
        spiPOI.setOnItemSelectedListener(this);

        spiNationalId = view.findViewById(R.id.spiNationalId);
        spiNationalId.setOnItemSelectedListener(this);

    }

    /**
     * Empty handler. For spiNationalId, its registration means selections have no effect until
     * Next reads them.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
