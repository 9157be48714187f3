/*
 * Takes the order model passed in the intent, fills the spinners from list requests, and on submit
 * validates the form, copies it into the model and hands that model on or uploads it. Every list
 * request goes through callListApi, which stores the returned items in lists and shows them after
 * a placeholder at position 0. picked and pickedId read a choice back from those items. Choosing a
 * state, city or area runs its onPicked action, which empties the lists below it and loads the
 * next level. loadedFor records the id each level was last loaded for, so a repeated selection
 * event loads nothing twice. In update mode, stored names are preselected as each list arrives,
 * and that selection itself drives the next load.
 */
package com.pos.bluecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer form of the KYC chain (after the customer photo). For a sale it fills the model and
 * opens the offers with From "OrderDetails": the plan tabs for a SIM, the Wi-Fi offers for Wi-Fi.
 * In KYC-update mode it starts from the stored details and sends them with "UpdateKycDetails".
 */
public class CustomerDetailsActivity extends AppCompatActivity {

    private static final String TAG = CustomerDetailsActivity.class.getSimpleName();
    private APIInterface apiInterface;
    /**
     * declarations replaces this with the model from the intent; every later step reads and writes
     * that one object, and it is passed on to the next screen.
     */
    private BuySimCardRequestModel buySimModel = new BuySimCardRequestModel();
    /**
     * For each spinner, the server's items in adapter order, one place behind because the adapter
     * starts with the placeholder.
     */
    private final Map<Spinner, List<ResultData>> lists = new HashMap<>();
    /**
     * For each spinner, the picked id whose dependent list was last loaded; setList removes the
     * entry so that the same id loads again after the adapter is replaced.
     */
    private final Map<Spinner, String> loadedFor = new HashMap<>();
    /**
     * A fixed list with no placeholder, so its first entry is chosen until the user changes it.
     */
    String[] arrayCityOptionList = {"Urban", "Rural"};

    EditText edtName, edtDob, edtNationality, edtDocumentNo, edtEmail, edtAlternateMobile, edtWhatsapp,
            edtRelativeName, edtHouseNo, edtStreetName, edtLandmark, edtPincode;
    RadioButton rbMale, rbFemale, rbFather, rbHusband;
    Spinner spState, spCity, spArea, spSubArea, spCompany, spCityOption, spSimCard;
    TextView tvSimCard;
    Button btnSubmit;

    /** One of APIInterface's list requests. */
    private interface ListCall {
        Call<ResponseModel> call(RequestModel requestModel);
    }

    /** The text a spinner shows for an item. */
    private interface Label {
        String of(ResultData item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        // Created before declarations, which starts list requests through it straight away.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        // The views must be found before declarations uses them.
        loadUiElements();
        declarations();
    }

    private void declarations() {
        // The previous screen must put the model under "buySimDataModel"; it is used on the next
        // line without a check.
        buySimModel = (BuySimCardRequestModel) getIntent().getSerializableExtra("buySimDataModel");
        ArrayAdapter<String> cityOptionAdapter = new ArrayAdapter<>(this, R.layout.spinner_text, arrayCityOptionList);
        cityOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCityOption.setAdapter(cityOptionAdapter);
        // Only the text fields and gender are filled here; stored place and company names reach
        // their spinners through the selected argument of each list call.
        if (buySimModel.isKycUpdate()) {
            fetchKycData();
        }
        // A SIM card is chosen only when one is sold.
        if (buySimModel.isKycUpdate() || buySimModel.getWifiKyc()) {
            tvSimCard.setVisibility(View.GONE);
            spSimCard.setVisibility(View.GONE);
        } else {
            callListApi(apiInterface::getSimCard, "GetSimCards", new Params(), spSimCard, "Select SIM Card",
                    ResultData::getMsisdn, null);
        }
        callListApi(apiInterface::getCompanyList, "GetCompanyList", new Params(), spCompany, "Select Company",
                ResultData::getCompanyName, buySimModel.getCompanyName());
        callListApi(apiInterface::getState, "GetState", new Params(), spState, "Select State",
                ResultData::getUserName, buySimModel.getState());

        // Each place narrows the next one; a new choice empties the lists below it.
        onPicked(spState, () -> {
            // The area and sub-area adapters are removed at once, so an old area can't stay chosen
            // under a new state while the cities load.
            setList(spArea, null);
            setList(spSubArea, null);
            Params params = new Params();
            params.setState_id(pickedId(spState));
            loadPlaces(params, apiInterface::getCity, "GetCity", spCity, "Select City", buySimModel.getCity());
        });
        onPicked(spCity, () -> {
            setList(spSubArea, null);
            Params params = new Params();
            params.setCity_id(pickedId(spCity));
            loadPlaces(params, apiInterface::getArea, "GetArea", spArea, "Select Area", buySimModel.getArea());
        });
        // The sub-area spinner gets no listener because nothing depends on it.
        onPicked(spArea, () -> {
            Params params = new Params();
            params.setArea_id(pickedId(spArea));
            loadPlaces(params, apiInterface::getSubArea, "GetSubArea", spSubArea, "Select Sub Area", buySimModel.getSubArea());
        });

        btnSubmit.setOnClickListener(v -> {
            if (!checkValidation()) {
                return;
            }
            // fillModel runs only after validation, which ensures state, city, area and company
            // have loaded lists, so their getSelectedItem calls have an item.
            fillModel();
            if (buySimModel.isKycUpdate()) {
                // In update mode the screen stays and uploads; only a sale goes on to the offers.
                callUpdateKycApi();
                return;
            }
            Intent intent = new Intent(this, buySimModel.getWifiKyc() ? WifiOfferActivity.class : RechargeOffersActivity.class);
            intent.putExtra("From", "OrderDetails");
            intent.putExtra("buySimDataModel", buySimModel);
            startActivity(intent);
        });
    }

    /** The stored details of the customer whose KYC is updated. */
    private void fetchKycData() {
        edtName.setText(buySimModel.getName());
        edtDob.setText(buySimModel.getDOB());
        edtNationality.setText(buySimModel.getNationality());
        edtDocumentNo.setText(buySimModel.getDocumentNo());
        edtEmail.setText(buySimModel.getEmail());
        edtAlternateMobile.setText(buySimModel.getAlternateMobileNo());
        edtWhatsapp.setText(buySimModel.getWhatsappNo());
        edtHouseNo.setText(buySimModel.getHouseNo());
        edtLandmark.setText(buySimModel.getLandmark());
        // If the stored gender is neither value, both buttons stay unchecked and validation then
        // asks for a gender.
        rbMale.setChecked("Male".equalsIgnoreCase(buySimModel.getGender()));
        rbFemale.setChecked("Female".equalsIgnoreCase(buySimModel.getGender()));
    }

    private void fillModel() {
        buySimModel.setName(edtName.getText().toString().trim());
        buySimModel.setDOB(edtDob.getText().toString().trim());
        // Validation has already required one of the two buttons, so an unchecked Male means
        // Female.
        buySimModel.setGender(rbMale.isChecked() ? "Male" : "Female");
        buySimModel.setNationality(edtNationality.getText().toString().trim());
        buySimModel.setDocumentNo(edtDocumentNo.getText().toString().trim());
        buySimModel.setEmail(edtEmail.getText().toString().trim());
        buySimModel.setAlternateMobileNo(edtAlternateMobile.getText().toString().trim());
        // The signature mobile number takes the same text as the alternate mobile number.
        buySimModel.setSignatureMobileNo(edtAlternateMobile.getText().toString().trim());
        buySimModel.setWhatsappNo(edtWhatsapp.getText().toString().trim());
        buySimModel.setFather(rbFather.isChecked());
        // Father is true only for the father button; the relationship is "Father", "Husband" or an
        // empty string when neither is checked.
        buySimModel.setRelationship(rbFather.isChecked() ? "Father" : rbHusband.isChecked() ? "Husband" : "");
        buySimModel.setRelativeName(edtRelativeName.getText().toString().trim());
        buySimModel.setHouseNo(edtHouseNo.getText().toString().trim());
        buySimModel.setStreetName(edtStreetName.getText().toString().trim());
        buySimModel.setLandmark(edtLandmark.getText().toString().trim());
        buySimModel.setPincode(edtPincode.getText().toString().trim());
        buySimModel.setState(spState.getSelectedItem().toString());
        buySimModel.setStateId(pickedId(spState));
        buySimModel.setCity(spCity.getSelectedItem().toString());
        buySimModel.setCityId(pickedId(spCity));
        buySimModel.setArea(spArea.getSelectedItem().toString());
        buySimModel.setAreaId(pickedId(spArea));
        // Sub-area is optional: with its placeholder chosen, both its name and its id become null.
        buySimModel.setSubArea(picked(spSubArea) == null ? null : spSubArea.getSelectedItem().toString());
        buySimModel.setSubAreaId(pickedId(spSubArea));
        buySimModel.setCompanyId(pickedId(spCompany));
        buySimModel.setCompanyName(spCompany.getSelectedItem().toString());
        buySimModel.setCityOption(spCityOption.getSelectedItem().toString());
        // Without a chosen SIM, as in update or Wi-Fi mode, the model keeps whatever SIM values it
        // already had.
        if (picked(spSimCard) != null) {
            buySimModel.setSimCardId(pickedId(spSimCard));
            buySimModel.setCardType(picked(spSimCard).getSim_type());
        }
    }

    private boolean checkValidation() {
        String message = null;
        // Checks run in form order and only the first failure is shown. The mobile check counts
        // characters after trimming, so any 10 or more pass; sub-area, relative name, street and
        // pincode are not checked.
        if (edtName.getText().toString().trim().isEmpty()) message = "Please enter name";
        else if (edtDob.getText().toString().trim().isEmpty()) message = "Please enter date of birth";
        else if (!rbMale.isChecked() && !rbFemale.isChecked()) message = "Please select gender";
        else if (edtDocumentNo.getText().toString().trim().isEmpty()) message = "Please enter POI document number";
        else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) message = "Please enter valid email id";
        else if (edtAlternateMobile.getText().toString().trim().length() < 10) message = "Please enter 10 digit Mobile no";
        else if (edtHouseNo.getText().toString().trim().isEmpty()) message = "Please enter house no";
        else if (edtLandmark.getText().toString().trim().isEmpty()) message = "Please enter landmark";
        else if (picked(spState) == null) message = "Please select state";
        else if (picked(spCity) == null) message = "Please select city";
        else if (picked(spArea) == null) message = "Please select area";
        else if (picked(spCompany) == null) message = "Please select company";
        else if (spSimCard.getVisibility() == View.VISIBLE && picked(spSimCard) == null) message = "Please select SIM card";
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        return message == null;
    }

    /** The list item chosen in the spinner, null while its placeholder (or nothing) is chosen. */
    private ResultData picked(Spinner spinner) {
        List<ResultData> list = lists.get(spinner);
        int position = spinner.getSelectedItemPosition();
        // Position 0 is the placeholder, and -1 means nothing is selected. For adapter
        // [placeholder, A, B], position 2 gives lists.get(1), which is B. The adapter check makes
        // a spinner emptied by setList read as unchosen even while lists still holds its old
        // items.
        return list == null || spinner.getAdapter() == null || position <= 0 ? null : list.get(position - 1);
    }

    private String pickedId(Spinner spinner) {
        // Both calls read the same selection, so they return the same item.
        return picked(spinner) == null ? null : String.valueOf(picked(spinner).getId());
    }

    private void onPicked(Spinner spinner, Runnable picked) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Layout may tell the same choice again: the next list is loaded once per choice.
                String pickedId = pickedId(spinner);
                // Picking the placeholder runs nothing, so the lists below keep their items.
                if (pickedId != null && !pickedId.equals(loadedFor.get(spinner))) {
                    loadedFor.put(spinner, pickedId);
                    picked.run();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setList(Spinner spinner, ArrayAdapter<String> adapter) {
        // The entry is removed before the adapter is replaced, so the first selection event for
        // the new items loads its dependants again.
        loadedFor.remove(spinner);
        spinner.setAdapter(adapter);
    }

    private void loadPlaces(Params params, ListCall call, String type, Spinner spinner, String placeholder, String selected) {
        // The spinner is emptied before the request, so a stale item can't be chosen or pass
        // validation while the new list loads.
        setList(spinner, null);
        callListApi(call, type, params, spinner, placeholder, ResultData::getUserName, selected);
    }

    /**
     * Sends one list request and shows the items in the spinner after its placeholder, choosing
     * the item named selected when there is one.
     */
    private void callListApi(ListCall call, String type, Params params, Spinner spinner, String placeholder,
                             Label label, String selected) {
        // Without a network connection the spinner stays empty and no request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request(type);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // There is only one dialog: the SIM, company and state requests started together each
        // replace it, and whichever answers first closes it.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        call.call(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    if (responseModel.getResponses().isSuccess()) {
                        List<ResultData> list = responseModel.getResponses().getResultList();
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(CustomerDetailsActivity.this, R.layout.spinner_text);
                        adapter.add(placeholder);
                        for (ResultData item : list) {
                            adapter.add(label.of(item));
                        }
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The items are stored before the adapter is set, because setting it can
                        // fire a selection event that reads them through picked.
                        lists.put(spinner, list);
                        setList(spinner, adapter);
                        // getPosition is -1 for a missing name and 0 for the placeholder, and
                        // neither is selected. A name at position 3 is selected, which fires
                        // onPicked and loads the next level.
                        if (selected != null && adapter.getPosition(selected) > 0) {
                            spinner.setSelection(adapter.getPosition(selected));
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        AppUtils.getAlert(strMessage, CustomerDetailsActivity.this,
                                strMessage.equals("Invalid Token, Please login again"), false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            CustomerDetailsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failed request only logs, so the spinner stays empty with no alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, type + " onFailure: " + t.getMessage());
            }
        });
    }

    private static RequestBody text(String value) {
        // A null value is sent as an empty text part, so every field is still present in the
        // upload.
        return RequestBody.create(value == null ? "" : value, MediaType.parse("text/*"));
    }

    /** The upload part of a photo, null (left out) when no new photo was taken. */
    private static MultipartBody.Part image(String name, File file) {
        // A photo that can't be reduced is uploaded as it is; otherwise the "reduced_" copy is
        // sent under that file name.
        File reduced = BlueCardPos.reduceFileSize(file);
        return reduced == null ? null
                : MultipartBody.Part.createFormData(name, reduced.getName(), RequestBody.create(reduced, MediaType.parse("image/*")));
    }

    private void callUpdateKycApi() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        // The arguments must match the order of APIInterface.updateKycDetails. The first two are
        // fixed values, and POAsamePOI is sent as the text of the value.
        apiInterface.updateKycDetails(text("1.0"), text("UpdateKycDetails"), text(buySimModel.getUserID()),
                text(buySimModel.getName()), text(buySimModel.getEmail()),
                image("aadhar_card_front_img", buySimModel.getAadharcardFrontFile()),
                image("aadhar_card_back_img", buySimModel.getAadharcardBackFile()),
                text(buySimModel.getNationality()), text(buySimModel.getDocumentNo()), text(buySimModel.getHouseNo()),
                text(buySimModel.getLandmark()), text(buySimModel.getCityId()), text(buySimModel.getAreaId()),
                text(buySimModel.getSubAreaId()), text(buySimModel.getStateId()), text(buySimModel.getAlternateMobileNo()),
                text(String.valueOf(buySimModel.getPOAsamePOI())), text(buySimModel.getPOI()), text(buySimModel.getPOA()),
                text(buySimModel.getDOB()), image("customer_img", buySimModel.getCustomerPhotoFile()),
                text(buySimModel.getGender()), text(buySimModel.getCompanyId()), text(buySimModel.getWhatsappNo()))
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        BlueCardPos.dismissProgressDialog();
                        if (response.isSuccessful()) {
                            ResponseModel responseModel = response.body();
                            String strMessage = responseModel.getResponses().getMessage();
                            if (responseModel.getResponses().isSuccess()) {
                                // The fourth argument is true only for this success alert.
                                AppUtils.getAlert(strMessage, CustomerDetailsActivity.this, false, true, "Positive");
                            } else {
                                AppUtils.getAlert(strMessage, CustomerDetailsActivity.this,
                                        strMessage.equals("Invalid Token, Please login again"), false, "Negative");
                            }
                        } else {
                            AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                                    CustomerDetailsActivity.this, false, false, "Negative");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        call.cancel();
                        // As with the list calls, a failure is only logged and the user gets no
                        // alert.
                        BlueCardPos.dismissProgressDialog();
                        Log.e(TAG, "Update KYC onFailure: " + t.getMessage());
                    }
                });
    }

    private void loadUiElements() {
        edtName = findViewById(R.id.edtName);
        edtDob = findViewById(R.id.edtDob);
        edtNationality = findViewById(R.id.edtNationality);
        edtDocumentNo = findViewById(R.id.edtDocumentNo);
        edtEmail = findViewById(R.id.edtEmail);
        edtAlternateMobile = findViewById(R.id.edtAlternateMobile);
        edtWhatsapp = findViewById(R.id.edtWhatsapp);
        edtRelativeName = findViewById(R.id.edtRelativeName);
        edtHouseNo = findViewById(R.id.edtHouseNo);
        edtStreetName = findViewById(R.id.edtStreetName);
        edtLandmark = findViewById(R.id.edtLandmark);
        edtPincode = findViewById(R.id.edtPincode);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        rbFather = findViewById(R.id.rbFather);
        rbHusband = findViewById(R.id.rbHusband);
        spState = findViewById(R.id.spState);
        spCity = findViewById(R.id.spCity);
        spArea = findViewById(R.id.spArea);
        spSubArea = findViewById(R.id.spSubArea);
        spCompany = findViewById(R.id.spCompany);
        spCityOption = findViewById(R.id.spCityOption);
        spSimCard = findViewById(R.id.spSimCard);
        tvSimCard = findViewById(R.id.tvSimCard);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // The user number is hidden here, and the back arrow behaves like the system back button.
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.customer_details));
    }
}
