/*
 * Collects the proof-of-identity choice for a Wi-Fi KYC and forwards it to
 * KycAadharVerifcationActivity. onCreateView reads its arguments first: when isKYCUpdate is set,
 * the "updateModel" JSON is decoded into buySimModel. fetchKycData then copies its POI values so
 * that setPOISpinner and setNationalIdSpinner can preselect them. Picking the second POI entry
 * reveals a second spinner, while the Aadhaar radio buttons only change colours and the tvPOI
 * label. Next reads both spinners into buySimModel, sets the Wi-Fi KYC flag and starts the
 * activity with the model as an extra.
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

public class WifiKycFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private RadioGroup rbKyc;
    private RadioButton rbAadhaar, rbNonAadhaar, rbButton;
    private Button btnNext;
    TextView tvPOI;
    String selectedId;
    Spinner spiPOI, spiNationalId;
    String strPOI, strNationalId;
    private String strSecondPOI;
    /**
     * Order matters: index 1, "National Id", is the entry that reveals spiNationalId.
     */
    String[] arrayPIOList = {"UN's Id Card", "National Id", "Passport"};
    String[] arrayNationalIdList = {"Driving Licence", "Voter Id"};

    /**
     * Replaced in onCreateView, either with an empty model or with the decoded update model.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    private boolean isKYCUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wifi_kyc_fragment, container, false);
        buySimModel = new BuySimCardRequestModel();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getBoolean defaults to false, so arguments without the key behave like a new KYC.
            isKYCUpdate = this.getArguments().getBoolean("isKYCUpdate", false);
            if (isKYCUpdate) {
                String updateModel = bundle.getString("updateModel", null);
                if (updateModel != null) {
                    // A missing JSON string leaves the empty model created above.
                    buySimModel = new Gson().fromJson(updateModel, BuySimCardRequestModel.class);
                }
            }
        }
        loadUiElements(rootView);
        declaration(rootView);
        setHeader(rootView);

        // Must run before setPOISpinner, which reads strPOI to choose the initial selection.
        if (isKYCUpdate) {
            fetchKycData();
        }
        setPOISpinner();
        return rootView;
    }

    private void fetchKycData() {
        strPOI = buySimModel.getPOI();
        strSecondPOI = buySimModel.getSecondPOI();
    }

    private void setHeader(View rootView) {
        View headerView = rootView.findViewById(R.id.header);
        // The whole header is hidden, so the back button and title set below stay unseen while it
        // is gone.
        headerView.setVisibility(View.GONE);
        ImageView ivBack = headerView.findViewById(R.id.ivBack);
        TextView tvPage = headerView.findViewById(R.id.tvPage);
        TextView tvUserNo = headerView.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tvPage.setText(getString(R.string.menu_wifi_kyc));
    }

    private void setPOISpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_text, arrayPIOList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiPOI.setAdapter(arrayAdapter);
        if (strPOI != null && strPOI.length() > 0) {
            // getPosition matches the list strings with equals, so the stored POI must equal one
            // entry exactly; for "Passport" it returns 2 and the spinner moves there, while
            // position 0 is already selected after setAdapter.
            int spiPosition = arrayAdapter.getPosition(strPOI);
            if (spiPosition != 0) {
                spiPOI.setSelection(spiPosition);
            }
        }

        // This listener replaces the fragment's own empty listener set in loadUiElements, so only
        // this one reacts to POI changes.
        spiPOI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("Spinner Id", i + "");
                // Each selection of "National Id" rebuilds the second spinner's adapter, which
                // resets it and reapplies strSecondPOI.
                if (i == 1) {
                    spiNationalId.setVisibility(View.VISIBLE);
                    setNationalIdSpinner();
                } else {
                    spiNationalId.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setNationalIdSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_text, arrayNationalIdList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiNationalId.setAdapter(arrayAdapter);
        if (strSecondPOI != null && strSecondPOI.length() > 0) {
            // Same lookup as for the first spinner: "Voter Id" gives 1 and is selected, and
            // "Driving Licence" stays at the default 0.
            int spiPosition = arrayAdapter.getPosition(strSecondPOI);
            if (spiPosition != 0) {
                spiNationalId.setSelection(spiPosition);
            }
        }
    }

    private void declaration(View view) {
        tvPOI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getCheckedRadioButtonId returns -1 when no button is checked; String.valueOf
                // never returns null, so only the "-1" comparison below decides which branch runs.
                selectedId = String.valueOf(rbKyc.getCheckedRadioButtonId());
                if (selectedId != null && selectedId.length() > 0) {
                    if (!selectedId.equalsIgnoreCase("-1")) {
                        // The checked id is parsed back from its string form to find the radio
                        // button inside the fragment view.
                        rbButton = view.findViewById(Integer.parseInt(selectedId));
                        // Only a button whose text is "Digital KYC (Aadhaar)", ignoring case,
                        // gives the "Aadhaar" label; any other checked button gives "Non Aadhaar".
                        if (rbButton.getText().toString() != null && rbButton.getText().toString().equalsIgnoreCase("Digital KYC (Aadhaar)")) {
                            tvPOI.setText("Aadhaar");
                            rbButton.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            rbButton.setTextColor(getResources().getColor(R.color.white));
                            tvPOI.setText("Non Aadhaar");
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select POI Option", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPOI = spiPOI.getSelectedItem().toString().trim();
                // The second document is read only while its spinner is visible. Another POI type
                // has none, so a value read earlier is cleared.
                if (spiNationalId.getVisibility() == View.VISIBLE) {
                    strSecondPOI = spiNationalId.getSelectedItem().toString().trim();
                } else {
                    strSecondPOI = null;
                    buySimModel.setSecondPOI(null);
                }
                // The trimmed spinner text is checked before it is stored; an empty entry stops
                // here with a toast, and nothing is started.
                if (strPOI == null || strPOI.length() == 0) {
                    Toast.makeText(getActivity(), "Select POI", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strPOI != null && strPOI.length() > 0) {
                    buySimModel.setPOI(strPOI);
                    Log.e("POI", strPOI + "");
                    // A second document is stored only when non-empty; the hidden-spinner case was
                    // already written as null above.
                    if (strSecondPOI != null && strSecondPOI.length() > 0) {
                        buySimModel.setSecondPOI(strSecondPOI);
                    }
                    if (buySimModel != null) {
                        // Marks the model as coming from the Wi-Fi KYC flow before it leaves this
                        // screen.
                        buySimModel.setWifiKyc(true);
                        Intent intent = new Intent(getActivity(), KycAadharVerifcationActivity.class);
                        // The model travels as an extra under "buySimDataModel", so
                        // BuySimCardRequestModel must be Serializable or Parcelable for this
                        // putExtra call to compile.
                        intent.putExtra("buySimDataModel", buySimModel);
                        startActivity(intent);
                    }
                }
            }
        });
        rbAadhaar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked state is tested so the colours swap only when the click leaves this
                // button selected: the chosen one turns white and the other colorPrimary.
                if (((RadioButton) v).isChecked()) {
                    rbAadhaar.setTextColor(getResources().getColor(R.color.white));
                    rbNonAadhaar.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvPOI.setText("Aadhaar");
                }
            }
        });
        rbNonAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((RadioButton) v).isChecked()) {
                    rbNonAadhaar.setTextColor(getResources().getColor(R.color.white));
                    rbAadhaar.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvPOI.setText("Non Aadhaar");
                }
            }
        });
    }

    private void loadUiElements(View rootView) {
        rbKyc = rootView.findViewById(R.id.rbKyc);
        rbAadhaar = rootView.findViewById(R.id.rbAadhaar);
        rbNonAadhaar = rootView.findViewById(R.id.rbNonAadhaar);
        tvPOI = rootView.findViewById(R.id.tvPOI);
        btnNext = rootView.findViewById(R.id.btnNext);
        spiPOI = rootView.findViewById(R.id.spiPOI);
        // Both spinners start with the fragment's empty listener; setPOISpinner later replaces it
        // on spiPOI.
        spiPOI.setOnItemSelectedListener(this);
        spiNationalId = rootView.findViewById(R.id.spiNationalId);
        spiNationalId.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
