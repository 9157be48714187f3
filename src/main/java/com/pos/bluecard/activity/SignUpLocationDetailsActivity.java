/*
 * Collects a postal address during sign-up and hands it to the documents screen. On creation it
 * takes the sign-up model from the previous step and requests the state list. Each chosen state,
 * city and area triggers the next request, whose result fills the spinner one level down, so the
 * cascade runs state, city, area, then sub-area. Every request carries an operation name, the
 * device id and at most one parent id, and is sent asynchronously through Retrofit. The callbacks
 * store the returned lists in fields that the spinner listeners later search by name, and Continue
 * validates, fills the model and starts the next activity.
 */
package com.pos.bluecard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;
import com.pos.bluecard.resModel.SignupRequestModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpLocationDetailsActivity extends AppCompatActivity {

    /**
     * Log tag used by every request and response dump below.
     */
    private static final String TAG = SignUpLocationDetailsActivity.class.getSimpleName();
    EditText edtHouseNo, edtAddress, edtLandmark, edtPincode;
    TextView tvCity, tvDistrict, tvState, tvCountry, tvArea, tvPincode;
    Spinner spiArea, spiCity, spiState, spiSubArea;
    Button btnContinue;
    /**
     * Values picked or typed on this screen; the spinner listeners and checkValidation write them,
     * and Continue copies them onto signUpModel.
     */
    String strStreet, strLandmark, strCity, strArea, strDistrict, strState, strCountry,strPincode, strSubArea;
    String strFlatNo;
    private Location mLocation;
    LocationManager locationManager;
    private APIInterface apiInterface;
    /**
     * Starts empty but is replaced in declarations() by the model passed in from the previous
     * step.
     */
    private SignupRequestModel signUpModel = new SignupRequestModel();
    /**
     * Latest lists returned by the server, one per level; each listener looks up the id of the
     * chosen name in these fields.
     */
    List<ResultData> stateList = new ArrayList<>();
    List<ResultData> cityList = new ArrayList<>();
    List<ResultData> areaList = new ArrayList<>();
    List<ResultData> subAreaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);
        // The API interface must exist before callStateListAPI runs at the end of onCreate.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        // Views must be looked up before declarations(), which attaches the Continue listener to
        // btnContinue.
        loadUiElements();
        declarations();
        // Starts the cascade; city, area and sub-area requests only follow from spinner
        // selections.
        callStateListAPI();
    }

    private void declarations() {
        Intent intent = getIntent();
        if (intent != null) {
            mLocation = intent.getParcelableExtra("location");
            // Continues the model started on the earlier screen, so the address fields set below
            // are added to the values already collected there.
            signUpModel = (SignupRequestModel) intent.getSerializableExtra("signUpDataModel");
        }
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is copied or started unless every check in checkValidation passes; it
                // also refreshes the str fields read below.
                if (checkValidation()) {
                    signUpModel.setLatitude("");
                    signUpModel.setLongitude("");
                    // The district field receives the sub-area name, and area receives the area
                    // name.
                    signUpModel.setHouseNo(strFlatNo);
                    signUpModel.setStreetName(strStreet);
                    signUpModel.setLandmark(strLandmark);
                    signUpModel.setPincode(strPincode);
                    signUpModel.setCity(strCity);
                    signUpModel.setArea(strArea);
                    signUpModel.setDistrict(strSubArea);
                    signUpModel.setState(strState);
                    signUpModel.setCountry(strCountry);
                    Intent intent = new Intent(SignUpLocationDetailsActivity.this, SignUpDocumentsActivity.class);
                    // The whole model travels under the same key this screen reads its own model
                    // from.
                    intent.putExtra("signUpDataModel", signUpModel);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean isLocationEnabled(SignUpLocationDetailsActivity activity) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return true;
    }

    private void callStateListAPI() {
        // Without a network the request is not sent and only an alert is shown, leaving the state
        // spinner empty.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        // Request shape shared by all four calls: RequestModel wraps a Request holding the
        // operation name, device info and params; the state request sends empty params.
        RequestModel requestModel = new RequestModel();
        Request request = new Request("GetState");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));                //Device Id is passed actually.
        request.setDeviceInfo(deviceInfo);
        request.setParams(new Params());
        requestModel.setRequest(request);
        // Dumps the outgoing JSON to the log at error level; the responses are logged the same
        // way.
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        // This dialog is dismissed in both onResponse and onFailure, so it closes on every outcome
        // of the request.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        apiInterface.getState(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // Two layers of failure: a non-2xx HTTP status gives the generic alert, while a
                // 2xx body whose success flag is false shows the server's own message.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // An empty or missing list leaves the spinner untouched and shows no
                        // message.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> state = responseModel.getResponses().getResultList();
                            // The local variable and the field refer to the same list;
                            // showStateListDialog reads the field.
                            stateList = responseModel.getResponses().getResultList();
                            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                            if (stateList != null && stateList.size() > 0)
                                showStateListDialog(state);
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SignUpLocationDetailsActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SignUpLocationDetailsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "State List API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Fills the state spinner and wires its selection to the city request. It reads the field
     * stateList rather than its argument, which is the same list when called from the state
     * callback.
     */
    private void showStateListDialog(List<ResultData> stateList) {
        if (this.stateList == null)
            return;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);            //It is just a custom layout for the spinner

        // The placeholder sits at position 0, so list entry i appears at position i + 1; for
        // states [A, B] the adapter holds ["Select State", "A", "B"].
        adapter.add("Select State");
        for (int i = 0; i < this.stateList.size(); i++) {
            adapter.add((String.valueOf(this.stateList.get(i).getUserName())));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiState.setAdapter(adapter);
        // Restores an earlier choice by its displayed name, since strState holds the text of the
        // last selection.
        if (strState != null && strState.length() > 0) {
            int strpos = adapter.getPosition(strState);
            spiState.setSelection(strpos);
        }
        spiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("Spinner Id", "" + position);

                // Picking the placeholder matches no state name, so state_id stays null and no
                // city request is sent.
                String state_id = null;
                // Matches by name rather than by spinner position; with no break, if two states
                // share a name the id of the later one wins. For [A(id 4), B(id 9)] picking "B"
                // gives state_id "9".
                for (int i = 0; i < SignUpLocationDetailsActivity.this.stateList.size(); i++) {

                    // strState is refreshed only inside the loop, so with an empty list it keeps
                    // its previous value.
                    strState = spiState.getSelectedItem().toString();
                    Log.e("State Name", "" + strState);
                    String stateName = SignUpLocationDetailsActivity.this.stateList.get(i).getUserName();
                    Log.e("State Name", "" + stateName);
                    if (stateName.equals(strState)) {
                        state_id = String.valueOf(SignUpLocationDetailsActivity.this.stateList.get(i).getId());
                        Log.e("State Id", "" + state_id);
                    }
                }
                if ((state_id != null && state_id.length() > 0)) {
                    // Each new state choice fires a fresh city request; the city spinner is
                    // rebuilt from its response.
                    callCityListAPI(state_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same request flow as the state call, but sends the chosen state id and shows no progress
     * dialog of its own.
     */
    private void callCityListAPI(String state_id) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        RequestModel requestModel = new RequestModel();
        Request request = new Request("GetCity");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));                //Device Id is passed actually.
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        // The server filters cities by this id; for the earlier example the request carries
        // state_id "9".
        param.setState_id(state_id);
        request.setParams(param);
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        apiInterface.getCity(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> city = responseModel.getResponses().getResultList();
                            // The new city list replaces the old one; the area and sub-area spinners
                            // keep what they showed until a city of it is chosen.
                            cityList = responseModel.getResponses().getResultList();
                            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                            if (cityList != null && cityList.size() > 0) {
                                // The spinner is made visible here because the area and sub-area
                                // callbacks can hide spinners; visibility also decides which
                                // checks run in checkValidation.
                                spiCity.setVisibility(View.VISIBLE);
                                showCityListDialog(city);
                            } else
                                spiCity.setVisibility(View.GONE);
                        } else {
                            // A state without cities leaves only the placeholder, so no city of
                            // the earlier state can be chosen.
                            cityList = new ArrayList<>();
                            showCityListDialog(cityList);
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SignUpLocationDetailsActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SignUpLocationDetailsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "CityList API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Mirrors showStateListDialog for cities: placeholder at position 0, names after it, earlier
     * choice restored by name, and a selection triggers the area request.
     */
    private void showCityListDialog(List<ResultData> cityList) {
        if (this.cityList == null)
            return;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);             //It is just a custom layout for the spinner

        adapter.add("Select City");
        for (int i = 0; i < this.cityList.size(); i++) {
            adapter.add((String.valueOf(this.cityList.get(i).getUserName())));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiCity.setAdapter(adapter);
        // strCity can survive from an earlier state; if that name is in the new list it is
        // selected again.
        if (strCity != null && strCity.length() > 0) {
            int strPos = adapter.getPosition(strCity);
            spiCity.setSelection(strPos);
        }
        spiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("Spinner Id", "" + position);
                String city_id = null;
                // Same name lookup as for states: the placeholder finds no id, and a duplicated
                // name resolves to the later entry's id.
                for (int i = 0; i < SignUpLocationDetailsActivity.this.cityList.size(); i++) {
                    strCity = spiCity.getSelectedItem().toString();
                    Log.e("City Name", "" + strCity);
                    String cityName = SignUpLocationDetailsActivity.this.cityList.get(i).getUserName();
                    Log.e("City Name", "" + strCity);
                    if (strCity.equals(cityName)) {
                        city_id = String.valueOf(SignUpLocationDetailsActivity.this.cityList.get(i).getId());
                        Log.e("City Id", "" + city_id);
                    }
                }
                // Only a real city name yields an id, so the area request is never sent for the
                // placeholder.
                if ((city_id != null && city_id.length() > 0))
                    callAreaListAPI(city_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same flow as the city call, keyed by the chosen city id.
     */
    private void callAreaListAPI(String city_id) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        RequestModel requestModel = new RequestModel();
        Request request = new Request("GetArea");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));                //Device Id is passed actually.
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        param.setCity_id(city_id);
        request.setParams(param);
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        apiInterface.getArea(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        // A non-empty list shows the area spinner; an empty one hides both lower
                        // spinners so their checks are skipped.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> area = responseModel.getResponses().getResultList();
                            areaList = responseModel.getResponses().getResultList();
                            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                            if (areaList != null && areaList.size() > 0) {
                                spiArea.setVisibility(View.VISIBLE);
                                showAreaListDialog(area);
                            } else
                                spiArea.setVisibility(View.GONE);
                        } else {
                            // A city without areas keeps no area or sub-area of an earlier city.
                            spiArea.setVisibility(View.GONE);
                            spiSubArea.setVisibility(View.GONE);
                            strArea = null;
                            strSubArea = null;
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SignUpLocationDetailsActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SignUpLocationDetailsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "AreaList API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Builds the area spinner like the others; a chosen area triggers the sub-area request.
     */
    private void showAreaListDialog(List<ResultData> areaList) {
        if (this.areaList == null)
            return;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);             //It is just a custom layout for the spinner

        adapter.add("Select Area");
        for (int i = 0; i < this.areaList.size(); i++) {
            adapter.add((String.valueOf(this.areaList.get(i).getUserName())));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiArea.setAdapter(adapter);
        // Reselects a previous area by name when it appears in the new list.
        if (strArea != null && strArea.length() > 0) {
            int strPos = adapter.getPosition(strArea);
            spiArea.setSelection(strPos);
        }
        spiArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("AreaSpinner Id", "" + position);
                String area_id = null;
                // The id is found by name; picking the placeholder sends no sub-area request.
                for (int i = 0; i < SignUpLocationDetailsActivity.this.areaList.size(); i++) {
                    strArea = spiArea.getSelectedItem().toString();
                    Log.e("Area Name", "" + strArea);
                    String areaName = SignUpLocationDetailsActivity.this.areaList.get(i).getUserName();
                    Log.e("Area Name", "" + areaName);
                    if (areaName.equals(strArea)) {
                        area_id = String.valueOf(SignUpLocationDetailsActivity.this.areaList.get(i).getId());
                        Log.e("Area Id", "" + area_id);
                    }
                }
                if ((area_id != null && area_id.length() > 0)) {
                    callSubAreaListAPI(area_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Last level of the cascade, keyed by the chosen area id; same response handling as the other
     * calls.
     */
    private void callSubAreaListAPI(String area_id) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        RequestModel requestModel = new RequestModel();
        Request request = new Request("GetSubArea");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));                //Device Id is passed actually.
        request.setDeviceInfo(deviceInfo);
        Params param = new Params();
        param.setArea_id(area_id);
        request.setParams(param);
        requestModel.setRequest(request);
        Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));
        apiInterface.getSubArea(requestModel).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                            responseModel.getResponses().getResultList();
                            subAreaList = responseModel.getResponses().getResultList();
                            Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                            // Showing the spinner makes the sub-area check in checkValidation
                            // apply.
                            if (subAreaList != null && subAreaList.size() > 0) {
                                spiSubArea.setVisibility(View.VISIBLE);
                                showSubAreaListDialog();
                            } else
                                spiSubArea.setVisibility(View.GONE);
                        } else {
                            // An area without sub-areas keeps no sub-area of an earlier area.
                            spiSubArea.setVisibility(View.GONE);
                            strSubArea = null;
                        }
                    } else {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), SignUpLocationDetailsActivity.this, false, false, "Negative");
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", SignUpLocationDetailsActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "SubAreaList API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sub-area is the final level, so no selection listener is attached; its value is read only by
     * checkValidation.
     */
    private void showSubAreaListDialog() {
        if (this.subAreaList == null)
            return;

        // The spinner shows its selection with spinner_text and its open list with the platform
        // dropdown row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);                    //It is just a custom layout for the spinner

        // Validation rejects the placeholder while this spinner is shown.
        adapter.add("Select Sub Area");
        for (int i = 0; i < this.subAreaList.size(); i++) {
            adapter.add((String.valueOf(this.subAreaList.get(i).getUserName())));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spiSubArea.setAdapter(adapter);
        // Keeps an earlier sub-area selected when the same name comes back.
        if (strSubArea != null && strSubArea.length() > 0) {
            int strPos = adapter.getPosition(strSubArea);
            spiSubArea.setSelection(strPos);
        }
    }

    /**
     * Looks up the input views from activity_location_details; these references are used by the
     * listeners and checkValidation.
     */
    private void loadUiElements() {
        edtHouseNo = findViewById(R.id.edtHouseNo);
        edtAddress = findViewById(R.id.edtAddress);
        edtLandmark = findViewById(R.id.edtLandmark);
        edtPincode = findViewById(R.id.edtPincode);
        spiState = findViewById(R.id.spiState);
        spiCity = findViewById(R.id.spiCity);
        spiArea = findViewById(R.id.spiArea);
        spiSubArea = findViewById(R.id.spiSubArea);
        btnContinue = findViewById(R.id.btnContinue);
    }

    /**
     * Configures the shared header: hides the user text, shows a back arrow wired to the same back
     * handling as the system key, and sets the page title.
     */
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvWelcomeText = header.findViewById(R.id.tvUserNo);
        tvWelcomeText.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvPageTitle = header.findViewById(R.id.tvPage);
        tvPageTitle.setText(getString(R.string.location_details));
    }

    /**
     * Runs in two phases: it first copies the typed text and the spinner labels into the str
     * fields, then checks them in a fixed order. Only the first failing check shows a toast and
     * returns false; true means every shown field and spinner has a value.
     */
    public boolean checkValidation() {
        strFlatNo = edtHouseNo.getText().toString();
        strStreet = edtAddress.getText().toString();
        strLandmark = edtLandmark.getText().toString();
        // Texts are taken as typed; lengths are checked without trimming, so a field holding only
        // spaces passes.
        strPincode = edtPincode.getText().toString();
        // The label is captured even when it is the placeholder; the placeholder check further
        // down rejects it.
        if (spiCity.getSelectedItem().toString() != null && spiCity.getSelectedItem().toString().length() > 0) {
            strCity = spiCity.getSelectedItem().toString();
        }
        // A hidden area spinner is not read, so strArea keeps the value set by the area callback,
        // which clears it when a city has no areas.
        if (spiArea.getVisibility() == View.VISIBLE) {
            if (spiArea.getSelectedItem().toString() != null && spiArea.getSelectedItem().toString().length() > 0) {
                strArea = spiArea.getSelectedItem().toString();
            }
        }

        // Same rule for sub-areas: only a visible spinner refreshes strSubArea.
        if (spiSubArea.getVisibility() == View.VISIBLE) {
            if (spiSubArea.getSelectedItem().toString() != null && spiSubArea.getSelectedItem().toString().length() > 0) {
                strSubArea = spiSubArea.getSelectedItem().toString();
            }
        }

        if (spiState.getSelectedItem().toString() != null && spiState.getSelectedItem().toString().length() > 0) {
            strState = spiState.getSelectedItem().toString();
        }

        // Checks run house number, street, landmark, pincode, city, state, area, sub-area; for
        // example, with all text filled but city still on "Select City", only the city toast
        // appears.
        if (strFlatNo == null || strFlatNo.length() == 0) {
            Toast.makeText(this, "Please enter house no", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strStreet == null || strStreet.length() == 0) {
            Toast.makeText(this, "Please enter street", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strLandmark == null || strLandmark.length() == 0) {
            Toast.makeText(this, "Please enter landmark", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strPincode == null || strPincode.length() == 0) {
            Toast.makeText(this, "Please enter pincode", Toast.LENGTH_SHORT).show();
            return false;
        } else if (spiCity.getSelectedItem().toString().trim().equals("Select City")) {
            Toast.makeText(this, "Please select city", Toast.LENGTH_SHORT).show();
            return false;
        } else if (spiState.getSelectedItem().toString().trim().equals("Select State")) {
            Toast.makeText(this, "Please select state", Toast.LENGTH_SHORT).show();
            return false;
        } else if (spiArea.getVisibility() == View.VISIBLE && spiArea.getSelectedItem().toString().trim().equals("Select Area")) {
            Toast.makeText(this, "Please select area", Toast.LENGTH_SHORT).show();
            return false;
        } else if (spiSubArea.getVisibility() == View.VISIBLE && spiSubArea.getSelectedItem().toString().trim().equals("Select Sub Area")) {
            Toast.makeText(this, "Please select sub area", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reached only when no check failed; the caller then fills the model and moves on.
        return true;
    }
}
