/*
 * Lets a signed-in user view and edit their profile: the name, email, house number and landmark
 * fields, plus a chained state, city, area and sub-area picker. On start it fetches the profile,
 * and then, whatever the profile call's outcome, it fetches the state list. Each location list
 * fills a spinner, presets it to the saved value and, once an entry is selected, requests the next
 * level down by that entry's id. The str fields are shared by the loaders and the save path: the
 * loaders use them to preset each spinner and overwrite them on selection, and saving sends them
 * to the server. Saving runs gatherData, then checkValidation, then the update request, in that
 * order.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network call here is asynchronous through Retrofit, so each method returns at once and the
 * real work continues in its callback on the main thread.
 */
public class EditProfileActivity extends AppCompatActivity {

    /**
     * Used as the log tag for request and response JSON and for failure messages.
     */
    private static final String TAG = EditProfileActivity.class.getSimpleName();

    /**
     * Built once in onCreate and shared by all six requests; each request calls it before its own
     * call is queued.
     */
    private APIInterface apiInterface;

    EditText edtName, edtEmail, edtHouseNo, edtLandmark, edtAddress, edtPincode;
    Spinner spiState, spiCity, spiArea, spiSubArea;
    Button btnSave;

    /**
     * Hold the values that the save request sends. strState, strCity, strArea and strSubArea are
     * also the targets that each loaded spinner is preset to, so they first carry the saved
     * profile values and later whatever the user selects.
     */
    String strName, strEmail, strMobile, strHouseNo, strLandmark;
    String strState, strCity, strArea, strSubArea;
    String strOldState, strOldCity, strOldArea, strOldSubArea;
    /**
     * Each holds the latest list the server returned for its level, and the selection listeners
     * look up ids by name in it. Each is replaced, not appended to, when a new response arrives.
     */
    List<ResultData> stateList = new ArrayList<>();
    List<ResultData> cityList = new ArrayList<>();
    List<ResultData> areaList = new ArrayList<>();
    List<ResultData> subAreaList = new ArrayList<>();

    /**
     * Views must be bound before the listener is set and before the profile call, because the
     * callbacks write straight into the EditTexts and spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Built before any request, since callGetProfileData at the end of onCreate uses it at
        // once.
        apiInterface = APIClient.getClient(this).create(APIInterface.class);

        setHeader();

        // loadUiElements must run first, because declaration attaches the listener to btnSave,
        // which only exists after binding.
        loadUiElements();
        declaration();
        callGetProfileData();
    }

    /**
     * Binds the form views from activity_edit_profile; every later method relies on these fields
     * being non-null.
     */
    private void loadUiElements() {
        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtHouseNo = findViewById(R.id.edtHouseNo);
        edtLandmark = findViewById(R.id.edtLandmark);
        edtAddress = findViewById(R.id.edtAddress);
        edtPincode = findViewById(R.id.edtPincode);

        spiState = findViewById(R.id.spiState);
        spiCity = findViewById(R.id.spiCity);
        spiArea = findViewById(R.id.spiArea);
        spiSubArea = findViewById(R.id.spiSubArea);

        btnSave = findViewById(R.id.btnSave);
    }

    /**
     * Attaches the save handler, which is the only path from the form to callEditProfileApi.
     */
    private void declaration() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gatherData must run first, since checkValidation reads the str fields it fills
                // rather than the views.
                gatherData();
                if (checkValidation()) {
                    callEditProfileApi();
                }
            }
        });
    }

    /**
     * Loads the saved profile into the form, then starts the location chain. Without a network
     * connection it shows an alert and returns, so the state list is never requested either.
     */
    private void callGetProfileData() {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        // Every request uses the same envelope: a RequestModel wrapping a Request named by a key
        // string, with the device id and a Params object. Only the key and the Params contents
        // change between calls; GetProfile sends empty params.
        String strKey = "GetProfile";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        // Logs the outgoing request as pretty-printed JSON at error level; the same is done for
        // each response body.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getProfile(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // The three outcomes (success, server-reported failure, HTTP error) each still
                // call callStateListAPI, so the location spinners load even when no profile
                // arrived, only without a preset.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {

                        List<ResultData> profileDataList = responseModel.getResponses().getResultList();
                        // Only the first result is read. The four location values are kept in the
                        // fields instead of being shown, because their spinners have no entries
                        // yet; showStateListDialog and the later loaders use them as preset
                        // targets.
                        if (profileDataList != null && profileDataList.size() > 0) {
                            edtName.setText(profileDataList.get(0).getFirstName());
                            edtEmail.setText(profileDataList.get(0).getEmail());
                            edtHouseNo.setText(profileDataList.get(0).getHouse_no());
                            edtLandmark.setText(profileDataList.get(0).getLandmark());
                            edtAddress.setText(profileDataList.get(0).getAddress());
                            edtPincode.setText(profileDataList.get(0).getPincode());
                            // The sub-area target comes from the profile's district value, while
                            // the save request sends it as subarea.
                            strState = profileDataList.get(0).getState();
                            strCity = profileDataList.get(0).getCity();
                            strArea = profileDataList.get(0).getArea();
                            strSubArea = profileDataList.get(0).getDistrict();
                        }
                        // The state list is requested only after the profile has filled strState,
                        // so showStateListDialog can preset the state spinner to the saved state.
                        callStateListAPI();
                    } else {
                        // The state request runs before the alert is built, so the picker still
                        // loads behind the message.
                        callStateListAPI();
                        String strMessage = responseModel.getResponses().getMessage();
                        // The invalid-token message is the one case passed true as the third
                        // argument to getAlert; every other error passes false. The same split
                        // appears in each callback below.
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    callStateListAPI();
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure still requests the state list, so the picker loads without a
                // saved preset.
                Log.e(TAG, "GetProfile Api onFailure : " + t.getMessage());
                call.cancel();
                callStateListAPI();
                BlueCardPos.dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the gathered and validated values as an UpdateProfile request. It is reached only
     * through the save button after checkValidation passes, and the server's message is shown
     * either way.
     */
    private void callEditProfileApi() {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        String strKey = "UpdateProfile";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        // Address and pincode are filled from the profile but are neither read back in gatherData
        // nor set here, so only these eight values are sent.
        Params params = new Params();
        params.setName(strName);
        params.setEmail(strEmail);
        params.setHouse_no(strHouseNo);
        params.setLandmark(strLandmark);
        params.setState(strState);
        params.setCity(strCity);
        params.setArea(strArea);
        params.setSubarea(strSubArea);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.updateProfile(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    // On success the server's own message is shown with a Positive alert; the form
                    // stays open with its current values.
                    if (responseModel.getResponses().isSuccess()) {
                        AppUtils.getAlert(responseModel.getResponses().getMessage(), EditProfileActivity.this,
                                false, false, "Positive");
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure only logs; the user sees no alert, and only the progress
                // dialog is removed.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Update Profile API onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Copies the form into the str fields. Text fields are trimmed. A spinner value only replaces
     * the stored one when its selected text is non-empty. For area and sub area, that spinner must
     * also be visible, so a hidden spinner keeps the value loaded from the profile, or the empty
     * value set when the chosen city or area has none.
     */
    private void gatherData() {
        // Trimming means input of only spaces becomes empty and then fails checkValidation; for
        // example " 12B " is stored as "12B".
        strName = edtName.getText().toString().trim();
        strEmail = edtEmail.getText().toString().trim();
        strHouseNo = edtHouseNo.getText().toString().trim();
        strLandmark = edtLandmark.getText().toString().trim();

        // The placeholder texts are non-empty, so they pass this length check and are copied too;
        // for example an unchosen state stores "Select State". checkValidation then rejects
        // placeholders for city and state, and for area and sub area while those spinners are
        // visible.
        if (spiCity.getSelectedItem().toString() != null && spiCity.getSelectedItem().toString().length() > 0) {
            strCity = spiCity.getSelectedItem().toString();
        }
        if (spiArea.getVisibility() == View.VISIBLE && spiArea.getSelectedItem().toString() != null
                && spiArea.getSelectedItem().toString().length() > 0) {
            strArea = spiArea.getSelectedItem().toString();
        }
        if (spiSubArea.getVisibility() == View.VISIBLE && spiSubArea.getSelectedItem().toString() != null &&
                spiSubArea.getSelectedItem().toString().length() > 0) {
            strSubArea = spiSubArea.getSelectedItem().toString();
        }
        if (spiState.getSelectedItem().toString() != null && spiState.getSelectedItem().toString().length() > 0) {
            strState = spiState.getSelectedItem().toString();
        }
    }

    /**
     * Fetches all states with empty params and hands a non-empty list to showStateListDialog. A
     * successful but empty result does nothing, leaving the state spinner without entries.
     */
    private void callStateListAPI() {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        String strKey = "GetState";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        // This progress dialog is closed in both callbacks; the city, area and sub-area requests
        // below show none of their own, though their callbacks still call dismissProgressDialog.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getState(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> dataList = responseModel.getResponses().getResultList();
                            // Stored in the field because the selection listener later searches
                            // stateList by name to find the id for the city request.
                            stateList = responseModel.getResponses().getResultList();
                            String json2 = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                            Log.e(TAG, json2);
                            if (stateList != null && stateList.size() > 0) {
                                showStateListDialog(dataList);
                            }
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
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
     * Fills the state spinner, presets it and installs the listener that starts the city request.
     * It returns early only when stateList is null.
     */
    private void showStateListDialog(List<ResultData> dataList) {
        if (stateList == null) {
            return;
        }

        // Position 0 is always the placeholder, so list entry i sits at adapter position i + 1;
        // for example with states A, B and C, B is at position 2.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);
        adapter.add("Select State");
        for (int i = 0; i < stateList.size(); i++) {
            adapter.add(String.valueOf(stateList.get(i).getUserName()));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiState.setAdapter(adapter);

        // getPosition matches the exact stored text, so a saved state spelt differently from the
        // list entries is not found; an empty or null strState leaves the placeholder selected.
        if (strState != null && strState.length() > 0) {
            int spinnerPosition = adapter.getPosition(strState);
            spiState.setSelection(spinnerPosition);
        }

        // Installed after the preset, so the selection the spinner reports, preset or chosen,
        // drives the city request and so the rest of the chain.
        spiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Spinner Id", "" + position);
                String strId = null;
                // Every entry is compared against the selected text. If two states share a name,
                // the later one's id is used, since the loop does not stop at a match.
                for (int i = 0; i < stateList.size(); i++) {
                    strState = spiState.getSelectedItem().toString();
                    Log.e("State Name", "" + strState);
                    String strStateNames = stateList.get(i).getUserName();
                    Log.e("State Name", "" + strStateNames);
                    if (strStateNames.equals(strState)) {
                        strId = String.valueOf(stateList.get(i).getId());
                        Log.e("State Id", "" + strId);
                    }
                }
                // Selecting the placeholder stores its text in strState but matches no entry, so
                // no city request is sent and the city spinner keeps its old entries.
                if (strId != null && strId.length() > 0) {
                    callCityListAPI(strId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the cities of one state, identified by the id found in the state listener. The
     * resulting list, or an empty one, is shown through showCityListDialog, which replaces the
     * city adapter in both cases.
     */
    private void callCityListAPI(String strStateId) {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        String strKey = "GetCity";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setState_id(strStateId);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        // No progress dialog is shown for this request.
        Call<ResponseModel> call = apiInterface.getCity(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> dataList = responseModel.getResponses().getResultList();
                            cityList = responseModel.getResponses().getResultList();
                            String json2 = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                            Log.e(TAG, json2);
                            // Always true here, since the outer check already required a non-empty
                            // list.
                            if (cityList != null && cityList.size() > 0) {
                                spiCity.setVisibility(View.VISIBLE);
                                showCityListDialog(dataList);
                            } else {
                                spiCity.setVisibility(View.GONE);
                            }
                        } else {
                            // A state without cities leaves only the placeholder, so no city of
                            // the earlier state can be saved.
                            cityList = new ArrayList<>();
                            showCityListDialog(cityList);
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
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
     * Same pattern as the state spinner: placeholder first, then cityList names, preset to
     * strCity, then a listener that requests areas by the matched city id.
     */
    private void showCityListDialog(List<ResultData> dataList) {
        if (cityList == null) {
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);
        adapter.add("Select City");
        for (int i = 0; i < cityList.size(); i++) {
            adapter.add(String.valueOf(cityList.get(i).getUserName()));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCity.setAdapter(adapter);

        // After a state change strCity still holds the earlier city, so the preset only takes
        // effect when that name also appears in the new state's list.
        if (strCity != null && strCity.length() > 0) {
            int spinnerPosition = adapter.getPosition(strCity);
            spiCity.setSelection(spinnerPosition);
        }

        spiCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Spinner Id", "" + position);
                String strId = null;
                // The last matching entry's id wins, as in the state listener; the placeholder
                // matches none, so no area request follows it.
                for (int i = 0; i < cityList.size(); i++) {
                    strCity = spiCity.getSelectedItem().toString();
                    Log.e("City Name", "" + strCity);
                    String strCityNames = cityList.get(i).getUserName();
                    Log.e("City Name", "" + strCity);
                    if (strCity.equals(strCityNames)) {
                        strId = String.valueOf(cityList.get(i).getId());
                        Log.e("City Id", "" + strId);
                    }
                }
                if (strId != null && strId.length() > 0) {
                    callAreaListAPI(strId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches areas for the chosen city. A non-empty list shows the area spinner; an empty one
     * hides both lower spinners so that gatherData and checkValidation skip them.
     */
    private void callAreaListAPI(String strCityId) {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        String strKey = "GetArea";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setCity_id(strCityId);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        // No progress dialog is shown for this request.
        Call<ResponseModel> call = apiInterface.getArea(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            List<ResultData> dataList = responseModel.getResponses().getResultList();
                            areaList = responseModel.getResponses().getResultList();
                            String json2 = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                            Log.e(TAG, json2);
                            // Shown before showAreaListDialog fills it, so that gatherData and
                            // checkValidation, which both check visibility, treat the area as
                            // required again.
                            if (areaList != null && areaList.size() > 0) {
                                spiArea.setVisibility(View.VISIBLE);
                                showAreaListDialog(dataList);
                            } else {
                                spiArea.setVisibility(View.GONE);
                            }
                        } else {
                            // A city without areas keeps no area or sub area of an earlier city;
                            // the empty values replace the saved ones.
                            spiArea.setVisibility(View.GONE);
                            spiSubArea.setVisibility(View.GONE);
                            strArea = "";
                            strSubArea = "";
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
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
     * Builds the area spinner like the others and requests sub areas for the matched area id,
     * which is the last step that leads to another request.
     */
    private void showAreaListDialog(List<ResultData> dataList) {
        if (areaList == null) {
            return;
        }

        // With areas X and Y the adapter holds "Select Area", X, Y, so position 1 is X.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);
        adapter.add("Select Area");
        for (int i = 0; i < areaList.size(); i++) {
            adapter.add(String.valueOf(areaList.get(i).getUserName()));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiArea.setAdapter(adapter);

        // Preset to strArea, which is the profile value on first load, the last selection after,
        // or empty once a city without areas has cleared it.
        if (strArea != null && strArea.length() > 0) {
            int spinnerPosition = adapter.getPosition(strArea);
            spiArea.setSelection(spinnerPosition);
        }

        spiArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("AreaSpinner Id", "" + position);
                String strId = null;
                // As in the other listeners, strArea takes the selected text even for the
                // placeholder, and the last match supplies the id.
                for (int i = 0; i < areaList.size(); i++) {
                    strArea = spiArea.getSelectedItem().toString();
                    Log.e("Area Name", "" + strArea);
                    String strAreaNames = areaList.get(i).getUserName();
                    Log.e("Area Name", "" + strAreaNames);
                    if (strAreaNames.equals(strArea)) {
                        strId = String.valueOf(areaList.get(i).getId());
                        Log.e("Area Id", "" + strId);
                    }
                }
                if (strId != null && strId.length() > 0) {
                    callSubAreaListAPI(strId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches sub areas for the chosen area. A non-empty list shows and fills the sub-area
     * spinner; an empty one hides it and clears strSubArea.
     */
    private void callSubAreaListAPI(String strAreaId) {
        boolean isConnection = AppUtils.isNetworkAvailable(this);
        if (!isConnection) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false,
                    "Negative");
            return;
        }

        String strKey = "GetSubArea";
        Request request = new Request(strKey);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        params.setArea_id(strAreaId);
        request.setParams(params);
        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        String json = new GsonBuilder().setPrettyPrinting().create().toJson(requestModel);
        Log.e(TAG, json);

        // No progress dialog is shown for this request.
        Call<ResponseModel> call = apiInterface.getSubArea(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    String json = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                    Log.e(TAG, json);
                    if (responseModel.getResponses().isSuccess()) {
                        if (responseModel.getResponses().getResultList() != null &&
                                responseModel.getResponses().getResultList().size() > 0) {
                            // Stored before the visibility change, because showSubAreaListDialog
                            // reads the field rather than taking a parameter.
                            subAreaList = responseModel.getResponses().getResultList();
                            String json2 = new GsonBuilder().setPrettyPrinting().create().toJson(responseModel);
                            Log.e(TAG, json2);
                            if (subAreaList != null && subAreaList.size() > 0) {
                                spiSubArea.setVisibility(View.VISIBLE);
                                showSubAreaListDialog();
                            } else {
                                spiSubArea.setVisibility(View.GONE);
                            }
                        } else {
                            // An area without sub areas keeps no sub area of an earlier area.
                            spiSubArea.setVisibility(View.GONE);
                            strSubArea = "";
                        }
                    } else {
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, true,
                                    false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, EditProfileActivity.this, false,
                                    false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support",
                            EditProfileActivity.this, false, false, "Negative");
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
     * Last level of the chain: it only fills and presets the spinner. With no listener, a sub-area
     * choice is read only when gatherData runs on save.
     */
    private void showSubAreaListDialog() {
        if (subAreaList == null) {
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text);
        adapter.add("Select Sub Area");
        for (int i = 0; i < subAreaList.size(); i++) {
            adapter.add(String.valueOf(subAreaList.get(i).getUserName()));
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiSubArea.setAdapter(adapter);

        // Preset to the district value loaded from the profile when it matches an entry; otherwise
        // the placeholder stays selected, and checkValidation rejects it while the spinner is
        // visible.
        if (strSubArea != null && strSubArea.length() > 0) {
            int spinnerPosition = adapter.getPosition(strSubArea);
            spiSubArea.setSelection(spinnerPosition);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure: landmark, email, house no,
     * name, city, state, then area and sub area while they are shown. Text errors are marked on the
     * field and focus moves there. Spinner errors are shown as a toast. Address and pincode are not
     * checked.
     */
    private boolean checkValidation() {
        if (strLandmark == null || strLandmark.length() == 0) {
            edtLandmark.setError("Please enter landmark");
            edtLandmark.requestFocus();
            return false;
        } else if (strEmail == null || strEmail.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
            edtEmail.setError("Please enter valid email id");
            edtEmail.requestFocus();
            return false;
        } else if (strHouseNo == null || strHouseNo.length() == 0) {
            edtHouseNo.setError("Please enter house no");
            edtHouseNo.requestFocus();
            return false;
        } else if (strName == null || strName.length() == 0) {
            edtName.setError("Please enter name");
            edtName.requestFocus();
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
        } else {
            return true;
        }
    }

    /**
     * Sets up the shared header layout for this screen: it hides the user number, shows the back
     * arrow and sets the page title.
     */
    private void setHeader() {
        View view = findViewById(R.id.header);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        TextView tvUserNo = view.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        // The back arrow does the same as the system back action, closing this screen without
        // saving anything.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvPage = view.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.edit_profile));
    }
}
