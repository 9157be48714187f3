/*
 * Looks up a customer's existing KYC record by mobile number and opens DigitalKycFragment to edit
 * it. onCreateView inflates the layout, binds the mobile field and the Next button, then wires the
 * button. A non-empty number sends a GetUserData request built from the device ID and the mobile
 * number. On a successful reply the first result is copied into instance strings, then into a
 * BuySimCardRequestModel flagged as a KYC update, serialized into a Bundle, and the next fragment
 * is shown. Error replies and network failures end in an alert dialog instead.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class KycUpdateFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = KycUpdateFragment.class.getSimpleName();
    private APIInterface apiInterface;

    private String strMobileNo;
    
    /**
     * These fields hold the values copied from the most recent successful GetUserData reply before
     * they are moved into kycDetailsModel.
     */
    boolean isSamePOI;
    String strUserID, strPOA, strPOI, strFrontUrl, strBackUrl, strAadharNo, strRelationType, strRelativeName;
    String strCustomerName, strGender, strDob, strNumber, strWhatsAppNo;
    String strNationality, strMob, strCustomerPhotoUrl, strEmail;
    String strState, strStateId, strVillage, strCityId;
    String strHouseNo, strLandmark;
    String strArea, strAreaId;
    String strSubArea, strSubAreaId;    
    String strPostalCode, strCompanyId, strCompanyName, strStreet;

    private EditText edtMobileNo;
    private Button btnNext;
    /**
     * Replaced with a fresh instance on every successful lookup, so values from an earlier
     * customer are not carried into the next one.
     */
    private BuySimCardRequestModel kycDetailsModel = new BuySimCardRequestModel();

    public KycUpdateFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.digital_kyc_update_fragment, container, false);

        // This must run before declaration, because declaration sets a listener on btnNext; in the
        // reverse order btnNext would still be null.
        loadUiElements(rootView);
        declaration(rootView);

        return rootView;
    }

    private void declaration(View rootView) {
        // apiInterface is created here, so callKycDetailsApi only works once onCreateView has run.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and shows the toast
                // instead of sending a request.
                strMobileNo = edtMobileNo.getText().toString().trim();

                if (strMobileNo != null && strMobileNo.length() != 0) {
                    callKycDetailsApi();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_mobile_no), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callKycDetailsApi() {
        // With no network, an alert is shown and nothing is sent, so no progress dialog is left
        // open.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }
        // The request nests as RequestModel → Request("GetUserData") → DeviceInfo (device ID) plus
        // Params (mobile).
        Request objRequest = new Request("GetUserData");

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(getActivity()));
        objRequest.setDeviceInfo(deviceInfo);

        Params objParams = new Params();
        objParams.setMobile(strMobileNo);
        objRequest.setParams(objParams);

        RequestModel objRequestModal = new RequestModel();
        objRequestModal.setRequest(objRequest);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Log.e(TAG, gson.toJson(objRequestModal));
        // The dialog is shown before the call is queued, and both onResponse and onFailure dismiss
        // it first.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));

        // enqueue runs asynchronously, so this method returns at once and all navigation happens
        // in the callbacks.
        apiInterface.getKycUserDetails(objRequestModal).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModel> call, @NonNull Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // isSuccessful only covers an HTTP 2xx status. Success at the service level is
                // checked separately from the body's responses flag.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, "GetUserData answered");

                    if (responseModel.getResponses().isSuccess()) {
                        // Only the first entry of the result list is used, and it is cast to
                        // ResultData.
                        ResultData resultData = (ResultData) responseModel.getResponses().getResultList().get(0);
                        strUserID = String.valueOf(resultData.getId());
                        strPOI = resultData.getPOI();
                        strPOA = resultData.getPOA();
                        strFrontUrl = resultData.getAadharCardFrontImg();
                        strBackUrl = resultData.getAadharCardBackImg();
                        // parseBoolean yields true only for "true" in any letter case. A null or
                        // any other text gives false.
                        isSamePOI = Boolean.parseBoolean(resultData.getPOAsamePOI());
                        strAadharNo = resultData.getAadharCardNo();
                        strCustomerName = resultData.getFirstName();
                        strDob = resultData.getDateOfBirth();
                        strGender = resultData.getGender();
                        strNationality = resultData.getNationality();
                        // strNumber and strMob both come from the alternate mobile number, so the
                        // signature number and the alternate number in the model get the same
                        // value.
                        strNumber = resultData.getAlternateMobileNo();
                        strMob = resultData.getAlternateMobileNo();
                        strEmail = resultData.getEmail();
                        strHouseNo = resultData.getHouse_no();
                        strLandmark = resultData.getLandmark();
                        strState = resultData.getState();
                        // The city goes into strVillage and the district into strSubArea. They
                        // later feed setCity and setSubArea.
                        strVillage = resultData.getCity();
                        strArea = resultData.getArea();
                        strSubArea = resultData.getDistrict();
                        strCustomerPhotoUrl = resultData.getProfile();
                        strCompanyId = resultData.getCompanyId();
                        strCompanyName = resultData.getCompanyName();
                        strWhatsAppNo = resultData.getWhatsapp_number();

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
                        kycDetailsModel.setWhatsappNo(strWhatsAppNo);
                        // The update flag is set both inside the model and as the separate
                        // isKYCUpdate bundle entry.
                        kycDetailsModel.setKycUpdate(true);

                        Bundle bundle = new Bundle();
                        // The model travels as a JSON string under "updateModel", so the receiving
                        // fragment must parse it back with Gson into the same class.
                        bundle.putString("updateModel", new Gson().toJson(kycDetailsModel));
                        bundle.putBoolean("isKYCUpdate", true);
                        DigitalKycFragment digitalKycFragment = new DigitalKycFragment();
                        digitalKycFragment.setArguments(bundle);
                        Utils.transferFragment(digitalKycFragment, getActivity());

                    } else {
                        String strMessageError = responseModel.getResponses().getMessage();
                        // This is an exact text match. Only this message passes true as the third
                        // argument of getAlert; every other error passes false.
                        if (strMessageError.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessageError, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessageError, getActivity(), false, false, "Negative");
                        }
                    }

                } else {
                    // Reached for any non-2xx HTTP status; the body is not read in that case.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseModel> call, @NonNull Throwable t) {
                // On network failure the dialog is dismissed and the error is shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                // Appending "" turns a null message into the text "null", so getAlert always gets
                // a non-null string.
                AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                Log.e(TAG, "My Request onFailure: " + t.getMessage());
            }
        });
    }

    private void loadUiElements(View rootView) {
        // Both ids must exist in digital_kyc_update_fragment, or the fields stay null and
        // declaration fails when it sets the listener.
        edtMobileNo = rootView.findViewById(R.id.edtMobileNo);
        btnNext = rootView.findViewById(R.id.btnNext);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
