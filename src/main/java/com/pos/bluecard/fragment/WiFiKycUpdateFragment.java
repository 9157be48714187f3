/*
 * Looks up an existing KYC record by mobile number and hands it to WifiKycFragment for editing. A
 * click on Next checks the typed number, then callKycDetailsApi sends a "GetUserData" request
 * through Retrofit carrying the device id and that number. On a successful answer, the first
 * result is copied into the string fields and then into a BuySimCardRequestModel marked as a KYC
 * update. That model is serialised to JSON and passed in the arguments of a new WifiKycFragment.
 * Server messages and transport failures end in an alert instead, and the progress dialog opened
 * before the call is closed on every callback path.
 */
package com.pos.bluecard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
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
import com.pos.bluecard.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that takes a mobile number, looks up the stored KYC record for it and opens
 * WifiKycFragment with that record prefilled for update.
 */
public class WiFiKycUpdateFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = WiFiKycUpdateFragment.class.getSimpleName();
    private EditText edtWiFiNo;
    private Button btnNext;
    private APIInterface apiInterface;
    private String strWiFiNo;

    /**
     * Working copies of the looked-up record; they are filled inside onResponse and read right
     * after to build kycDetailsModel, so they hold lookup data only after a successful answer.
     */
    String strPOI, strPOA, strUserID, strFrontUrl, strBackUrl,
            strAadharNo, strCustomerName, strDob, strMob,
            strGender, strNationality, strNumber, strEmail, strHouseNo, strLandmark,
            strState, strVillage, strArea, strSubArea, strCompanyId, strCompanyName,
            strCustomerPhotoUrl,strStateId,strCityId,strAreaId,strSubAreaId,strRelationType,strRelativeName,strPostalCode,strStreet;

    boolean isSamePOI;
    /**
     * Replaced with a fresh model on each successful lookup, so no values carry over from an
     * earlier number.
     */
    private BuySimCardRequestModel kycDetailsModel = new BuySimCardRequestModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_kyc_update, container, false);
        // Views must be bound first, because declaration attaches its click listener to btnNext.
        loadUiElements(rootView);
        declaration(rootView);
        return rootView;
    }

    private void declaration(View rootView) {
        // The API interface is created from the activity's client each time the view is built, and
        // callKycDetailsApi uses it.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() never returns null, so after trim only the length test
                // matters; a field holding only spaces counts as empty.
                strWiFiNo = edtWiFiNo.getText().toString().trim();
                if (strWiFiNo == null || strWiFiNo.length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_mobile_no), Toast.LENGTH_SHORT).show();
                } else {
                    callKycDetailsApi();
                }
            }
        });
    }

    private void callKycDetailsApi() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            // With no network nothing is sent and no dialog is shown; the user has to tap Next
            // again.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        } else {
            // Set Request -- Device Info & Params
            Request request = new Request("GetUserData");
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(deviceInfo);
            Params param = new Params();
            param.setMobile(strWiFiNo);
            request.setParams(param);

            RequestModel requestModel = new RequestModel();
            requestModel.setRequest(request);

            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.setPrettyPrinting().create();
            // The full request is logged as pretty-printed JSON at error level before it is sent.
            Log.e(TAG, gson.toJson(requestModel));

            // Opened before enqueue and closed in both onResponse and onFailure, so each outcome
            // clears it.
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
            Call<ResponseModel> call = apiInterface.getKycUserDetails(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    BlueCardPos.dismissProgressDialog();
                    // isSuccessful covers HTTP 2xx codes only; any other code skips the body and
                    // falls through to the generic server alert.
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Log.e(TAG, "GetUserData answered");

                        // HTTP success is not enough: the body carries its own success flag, and a
                        // false flag routes to the message alert below.
                        if (responseModel.getResponses().isSuccess()) {
                            // Only the first entry of the result list is used, and it is cast to
                            // ResultData, so a successful answer must carry at least one record of
                            // that type.
                            ResultData resultData = (ResultData) responseModel.getResponses().getResultList().get(0);
                            strUserID = String.valueOf(resultData.getId());
                            strPOI = resultData.getPOI();
                            strPOA = resultData.getPOA();
                            strFrontUrl = resultData.getAadharCardFrontImg();
                            strBackUrl = resultData.getAadharCardBackImg();
                            // parseBoolean yields true only for the text "true" in any letter
                            // case; null, empty or "yes" all give false.
                            isSamePOI = Boolean.parseBoolean(resultData.getPOAsamePOI());

                            strAadharNo = resultData.getAadharCardNo();
                            strCustomerName = resultData.getFirstName();
                            strDob = resultData.getDateOfBirth();
                            strGender = resultData.getGender();
                            strNationality = resultData.getNationality();
                            // strNumber and strMob are both taken from the alternate mobile
                            // number, so the signature and alternate numbers in the model below
                            // get the same value.
                            strNumber = resultData.getAlternateMobileNo();
                            strMob = resultData.getAlternateMobileNo();
                            strEmail = resultData.getEmail();
                            strHouseNo = resultData.getHouse_no();
                            strLandmark = resultData.getLandmark();
                            strState = resultData.getState();
                            // The city is held in strVillage and the district in strSubArea; the
                            // setters below write them as city and sub-area.
                            strVillage = resultData.getCity();
                            strArea = resultData.getArea();
                            strSubArea = resultData.getDistrict();
                            strCustomerPhotoUrl = resultData.getProfile();
                            strCompanyId = resultData.getCompanyId();
                            strCompanyName = resultData.getCompanyName();

                            kycDetailsModel = new BuySimCardRequestModel();
                            kycDetailsModel.setUserID(strUserID);
                            kycDetailsModel.setPOI(strPOI);
                            kycDetailsModel.setPOA(strPOA);
                            kycDetailsModel.setAadharcardFrontUrl(strFrontUrl);
                            kycDetailsModel.setAadharcardBackUrl(strBackUrl);
                            kycDetailsModel.setPOAsamePOI(isSamePOI);
                            kycDetailsModel.setCustomerPhotoUrl(strCustomerPhotoUrl);
                            kycDetailsModel.setDocumentNo(strAadharNo);
                            kycDetailsModel.setName(strCustomerName);
                            kycDetailsModel.setDOB(strDob);
                            kycDetailsModel.setGender(strGender);
                            kycDetailsModel.setNationality(strNationality);
                            kycDetailsModel.setSignatureMobileNo(strNumber);
                            kycDetailsModel.setAlternateMobileNo(strMob);
                            kycDetailsModel.setEmail(strEmail);
                            kycDetailsModel.setHouseNo(strHouseNo);
                            kycDetailsModel.setLandmark(strLandmark);
                            kycDetailsModel.setState(strState);
                            kycDetailsModel.setStateId(strStateId);
                            kycDetailsModel.setCity(strVillage);
                            kycDetailsModel.setCityId(strCityId);
                            kycDetailsModel.setArea(strArea);
                            kycDetailsModel.setAreaId(strAreaId);
                            kycDetailsModel.setSubArea(strSubArea);
                            kycDetailsModel.setSubAreaId(strSubAreaId);
                            kycDetailsModel.setCompanyId(strCompanyId);
                            kycDetailsModel.setCompanyName(strCompanyName);
                            // This flag, together with the isKYCUpdate argument, marks the record
                            // as an edit of existing KYC data.
                            kycDetailsModel.setKycUpdate(true);

                            Bundle bundle = new Bundle();
                            // "updateModel" and "isKYCUpdate" are the keys WifiKycFragment reads
                            // in onCreateView; with isKYCUpdate false or the JSON missing, that
                            // screen starts from an empty model.
                            bundle.putString("updateModel", new Gson().toJson(kycDetailsModel));
                            bundle.putBoolean("isKYCUpdate", true);
                            WifiKycFragment fc = new WifiKycFragment();
                            fc.setArguments(bundle);
                            Utils.transferFragment(fc, getActivity());
                        } else {
                            String Message = responseModel.getResponses().getMessage();
                            // The message text is compared exactly; only this token message passes
                            // true as the third argument of getAlert, and every other server
                            // message passes false.
                            if (Message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(Message, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(Message, getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // A failed call shows its error and ends with a log entry.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    // Appending "" turns a null exception message into the text "null" instead of
                    // passing null to the alert.
                    AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                    Log.e(TAG, "My Request onFailure: " + t.getMessage());
                }
            });
        }
    }

    private void loadUiElements(View rootView) {
        // Both ids must exist in fragment_wifi_kyc_update, since declaration uses btnNext straight
        // away.
        edtWiFiNo = rootView.findViewById(R.id.edtWiFiNo);
        btnNext = rootView.findViewById(R.id.btnNext);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
