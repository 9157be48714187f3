/*
 * Shows a customer summary screen with six tiles, each holding a count. It opens a details screen
 * either from a tile tap or from a type chosen in a spinner. In onCreateView the API client is
 * built first, then the views are bound, and only then are the spinner and tile listeners
 * attached, because both dereference the bound fields. A single "MyCustomer" fetch then runs with
 * type "All", which sends is_active "2". A progress dialog stays up until the callback. If the
 * reply succeeds and carries a non-empty result list, six count strings from it are written into
 * the tile counters; otherwise an alert is shown or, on a transport failure, only a log line.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.MyCustomerDetailsActivity;
import com.pos.bluecard.adapter.MyCustomerAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCustomerFragment extends Fragment implements MyCustomerAdapter.OnCustomerClickInterface, AdapterView.OnItemSelectedListener {

    /**
     * Log tag used by the request and response JSON dumps and the failure message.
     */
    private static final String TAG = MyCustomerFragment.class.getSimpleName();
    /**
     * Created in onCreateView before callMyCustomerApi runs, which dereferences it to build the
     * call.
     */
    private APIInterface apiInterface;
    /**
     * Tapped tiles; onClick gives each one a handler that opens the details screen with its own
     * list-type extra.
     */
    private RelativeLayout rlRenewedToday, rlTotalAdvanceRenewal, rlAcctsExpired;
    private RelativeLayout rlExpiringToday, rlExpiringNext4Days, rlExpiredLast4Days;
    /**
     * Counters inside the tiles; only the API callback writes to them, and only when the result
     * list is non-empty.
     */
    private TextView tvRenewedToday, tvTotalAdvanceRenewal, tvAcctsExpired;
    private TextView tvExpiringToday, tvExpiringNext4Days, tvExpiredLast4Days;
    private Spinner spiCustomerType;
    /**
     * Null until the spinner listener first fires, which is how that listener tells its opening
     * callback from a real choice. After that it holds the selected label, which is also sent as
     * the CustomerListType extra.
     */
    private String strCustomerType;

    /**
     * Labels shown by the spinner. Index 0 is a placeholder that checkValidations rejects; any
     * other label is passed as-is as the extra, for example "Activated".
     */
    String[] arrayTypeList = {
            "Select Type",
            "All",
            "Activated",
            "Inactivated"
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_customer, container, false);

        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);

        // Must run before setTypeSpinner and onClick, which call methods on the fields it assigns.
        loadUiElements(view);
        setTypeSpinner();
        onClick();
        // The spinner choice does not change this fetch; it always asks with "All", so params
        // carry is_active "2".
        callMyCustomerApi("All");
        return view;
    }

    /**
     * The six handlers differ only in the CustomerListType string they put in the intent, so that
     * string is what tells the details screen which list to show.
     */
    private void onClick() {

        rlAcctsExpired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "AcctsExpired");
                startActivity(i);
            }
        });

        rlExpiredLast4Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "ExpiredLast4Days");
                startActivity(i);
            }
        });

        rlExpiringNext4Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "ExpiringNext4Days");
                startActivity(i);
            }
        });

        rlExpiringToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "ExpiringToday");
                startActivity(i);
            }
        });

        rlRenewedToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "RenewedToday");
                startActivity(i);
            }
        });

        rlTotalAdvanceRenewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                i.putExtra("CustomerListType", "TotalAdvanceRenewal");
                startActivity(i);
            }
        });
    }

    private void setTypeSpinner() {
        // The closed spinner uses the app's spinner_text layout, while the open list uses the
        // platform's simple dropdown item.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, arrayTypeList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spiCustomerType.setAdapter(aa);

        // A selection listener also fires for the adapter's starting position; that first call on
        // the placeholder at index 0 is not the user's choice and is not checked.
        strCustomerType = null;
        spiCustomerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // True only for the first callback at index 0, while strCustomerType is still
                // null. Trace: the opening call at position 0 sets strCustomerType to "Select
                // Type" and launches nothing. Picking "All" (position 1) then gives isOpening
                // false, validation passes, and the details screen opens with "All". Returning to
                // position 0 later gives isOpening false, so the placeholder check shows a toast.
                boolean isOpening = strCustomerType == null && position == 0;
                strCustomerType = spiCustomerType.getSelectedItem().toString();
                Log.e("Spinner Type", ""+strCustomerType);

               // The launch happens only for a user choice that is not the placeholder.
               if(!isOpening && checkValidations()) {
                   Intent i = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                   i.putExtra("CustomerListType", strCustomerType);
                   startActivity(i);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns false and shows a toast only when the placeholder label is selected; a null value
     * passes.
     */
    private boolean checkValidations() {

        if(strCustomerType != null && strCustomerType.equals("Select Type")){

            Toast.makeText(getActivity(), "Please select type", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setAdapter(List<ResultData> resultList) {

    }

    @Override
    public void onCustomerClick(List<ResultData> list, int pos) {

    }


    /**
     * Binds fields by id from fragment_my_customer; an id absent from that layout would leave its
     * field null and make the later listener or setText call throw.
     */
    private void loadUiElements(View view) {

        spiCustomerType = view.findViewById(R.id.spiCustomerType);
        tvRenewedToday = view.findViewById(R.id.tvRenewedToday);
        tvTotalAdvanceRenewal = view.findViewById(R.id.tvTotalAdvanceRenewal);
        tvAcctsExpired = view.findViewById(R.id.tvAcctsExpired);
        tvExpiringToday = view.findViewById(R.id.tvExpiringToday);
        tvExpiringNext4Days = view.findViewById(R.id.tvExpiringNext4Days);
        tvExpiredLast4Days = view.findViewById(R.id.tvExpiredLast4Days);

        rlRenewedToday = view.findViewById(R.id.rlRenewedToday);
        rlTotalAdvanceRenewal = view.findViewById(R.id.rlTotalAdvanceRenewal);
        rlAcctsExpired = view.findViewById(R.id.rlAcctsExpired);
        rlExpiringToday = view.findViewById(R.id.rlExpiringToday);
        rlExpiringNext4Days = view.findViewById(R.id.rlExpiringNext4Days);
        rlExpiredLast4Days = view.findViewById(R.id.rlExpiredLast4Days);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * With no network it shows an alert and returns before the progress dialog is shown, so there
     * is nothing to dismiss.
     */
    private void callMyCustomerApi(String strType) {

        //check for internet connectivity
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        // The string names the server operation; the same envelope is used by the earning and
        // request screens.
        Request request = new Request("MyCustomer");

        DeviceInfo deviceInfo = new DeviceInfo();
        String device_id = AppUtils.getDeviceId(getActivity());
        deviceInfo.setDeviceID(device_id);
        request.setDeviceInfo(deviceInfo);

        // Maps the type label to the is_active flag: "Activated" gives "1", "All" gives "2", and
        // every other label, including "Inactivated", gives "0".
        Params params = new Params();
        if(strType.equals("Activated")){
            params.setIs_active("1");

        }else if(strType.equals("All")){
            params.setIs_active("2");

        }else{
            params.setIs_active("0");
        }
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);

        /**To print JSON Object**/
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.setPrettyPrinting().create();
        String json = gson.toJson(requestModel);
        Log.e(TAG, json);
        /**To print JSON Object**/

        //calling API
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getMyCustomer(requestModel);
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {

                // Dismissed before any branch so the dialog closes for every HTTP outcome,
                // including error statuses.
                BlueCardPos.dismissProgressDialog();
                // Covers only HTTP 2xx statuses; any other status falls through to the generic
                // communication alert.
                if (response.isSuccessful()) {

                    ResponseModel responseModel = response.body();

                    /**To print JSON Object**/
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.setPrettyPrinting().create();
                    String json = gson.toJson(responseModel);
                    Log.e(TAG, json);
                    /**To print JSON Object**/

                    if (responseModel.getResponses().isSuccess()) {

                        List<ResultData> resultData = null;
                        // The counters are refreshed only when the list is non-empty, even though
                        // the values come from other response fields; with an empty list the tiles
                        // keep their current text.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                             resultData = responseModel.getResponses().getResultList();

                            //Setting details to views
                            String accExpire = responseModel.getResponses().getInactiveCustomers();
                            String renew = responseModel.getResponses().getRenewedToday();
                            String totRenew = responseModel.getResponses().getAdvanceRenewedScheduled();
                            String todayExp = responseModel.getResponses().getExpiringToday();
                            String next4DaysExp = responseModel.getResponses().getExpiringInNext4Days();
                            String previous4DaysExp = responseModel.getResponses().getExpiredInLast4Days();

                            tvAcctsExpired.setText(accExpire);
                            tvRenewedToday.setText(renew);
                            tvTotalAdvanceRenewal.setText(totRenew);
                            tvExpiringNext4Days.setText(next4DaysExp);
                            tvExpiredLast4Days.setText(previous4DaysExp);
                            tvExpiringToday.setText(todayExp);

                        }

                    } else {
                        // The message is compared exactly with the invalid-token text; only that
                        // case passes true as the second argument to getAlert.
                        String msg = responseModel.getResponses().getMessage();
                        //Alert for invalid token
                        if (msg.equals("Invalid Token, Please login again"))
                            AppUtils.getAlert(msg, getActivity(), true, false, "Negative");
                        else
                            AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                    }
                } else {
                    // Reached for non-2xx HTTP statuses.
                    String msg = "Unable to communicate to Server. Please try again later. If problem persists please contact customer support";
                    AppUtils.getAlert(msg, getActivity(), false, false, "Negative");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, @NonNull Throwable t) {
                // A transport failure only logs; the user sees no alert, just the dialog closing.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "My Customer onFailure: " + t.getMessage());
            }
        });
    }
}
