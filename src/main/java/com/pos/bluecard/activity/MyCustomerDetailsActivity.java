/*
 * Shows a filtered list of customers from the server and lets the user phone one of them. onCreate
 * builds the Retrofit service, wires the header and finds the RecyclerView. It then reads the
 * CustomerListType extra, which callMyCustomerApi turns into a single MyCustomer request. The
 * asynchronous reply fills the RecyclerView through setAdapter, passing this activity as the click
 * listener. A tap on a row therefore comes back to onCustomerClick, which checks the CALL_PHONE
 * permission before dialing that row's alternate mobile number.
 */
package com.pos.bluecard.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.MyCustomerAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.fragment.MyCustomerFragment;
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

/**
 * Implements the adapter's click interface so that each row reports a tap back here with the whole
 * list and the tapped position.
 */
public class MyCustomerDetailsActivity extends AppCompatActivity implements MyCustomerAdapter.OnCustomerClickInterface {
    private static final String TAG = MyCustomerFragment.class.getSimpleName();
    private String strCustomerType;
    /**
     * Created in onCreate before any request is sent, so callMyCustomerApi can rely on it being
     * set.
     */
    private APIInterface apiInterface;
    MyCustomerAdapter customerAdapter;

    /**
     * Assigned in loadUiElements and only read in setAdapter, which runs from the response
     * callback after onCreate has finished.
     */
    private RecyclerView rvCustomer;
    private LinearLayoutManager layoutManager;
    /**
     * Request code passed along with the CALL_PHONE permission prompt.
     */
    private static final int REQUEST_PERMISSION = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_details);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        setHeader();
        // Must run before the request below, because the response callback hands the list to
        // rvCustomer.
        loadUiElements();
        // The extra must be present: callMyCustomerApi calls equals on it directly, so a missing
        // extra would throw before any request is built.
        strCustomerType = getIntent().getStringExtra("CustomerListType");
        callMyCustomerApi(strCustomerType);
    }

    /**
     * Maps the list type to server filters: Activated sends is_active "1", and Inactivated and
     * AcctsExpired both send "0". An unknown type sends empty params.
     */
    private void callMyCustomerApi(String strCustomerType) {
        // With no network the request is not built, the alert is shown and the list stays empty;
        // nothing in this class retries later.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.getAlert(getString(R.string.internet_connection), this, false, false, "Negative");
            return;
        }
        Request request = new Request("MyCustomer");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceID(AppUtils.getDeviceId(this));
        request.setDeviceInfo(deviceInfo);
        Params params = new Params();
        // The checks run in order and the first match wins. Most types set just one field; for
        // example "ExpiringToday" sets only expiringToday to "1" and gives no is_active value.
        if (strCustomerType.equals("Activated")) {
            params.setIs_active("1");
        } else if (strCustomerType.equals("All")) {
            // "All" sends is_active "2", a value separate from both the active and the inactive
            // filters.
            params.setIs_active("2");

        } else if (strCustomerType.equals("Inactivated")) {
            params.setIs_active("0");
        } else if (strCustomerType.equals("AcctsExpired")) {
            params.setIs_active("0");
        } else if (strCustomerType.equals("ExpiredLast4Days")) {
            params.setExpiredInLast4Days("1");
        } else if (strCustomerType.equals("ExpiringNext4Days")) {
            params.setExpiringInNext4Days("1");
        } else if (strCustomerType.equals("ExpiringToday")) {
            params.setExpiringToday("1");
        } else if (strCustomerType.equals("RenewedToday")) {
            params.setRenewedToday("1");
        } else if (strCustomerType.equals("TotalAdvanceRenewal")) {
            params.setAdvanceRenewedScheduled("1");
        }
        request.setParams(params);

        RequestModel model = new RequestModel();
        model.setRequest(request);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Logs the full request JSON at error level before it is sent.
        Log.e(TAG, gson.toJson(model));

        // The dialog is dismissed at the start of both callbacks, so every reply or failure clears
        // it.
        BlueCardPos.showProgressDialog(this, getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getMyCustomer(model);

        // Runs the call asynchronously; the list is filled only when the reply arrives, after
        // onCreate has returned.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                if (response.isSuccessful()) {
                    ResponseModel model = response.body();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    Log.e(TAG, gson.toJson(model));
                    // A successful HTTP reply can still carry a failure; isSuccess on the
                    // responses wrapper decides between showing the list and showing the server's
                    // message.
                    if (model.getResponses().isSuccess()) {
                        // A null or empty result list sets no adapter and shows no message, so the
                        // screen stays blank.
                        if (model.getResponses().getResultList() == null) {
                            return;
                        }
                        if (model.getResponses().getResultList().size() > 0) {
                            List<ResultData> list = model.getResponses().getResultList();
                            if (list != null && list.size() > 0) {
                                setAdapter(list);
                            }
                        }
                    } else {
                        String message = model.getResponses().getMessage();
                        // Only this exact server wording passes true as the third getAlert
                        // argument; any other message, however similar, gets the plain alert.
                        if (message.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(message, MyCustomerDetailsActivity.this, true, false, "Negative");
                        } else {
                            AppUtils.getAlert(message, MyCustomerDetailsActivity.this, false, false, "Negative");
                        }
                    }
                } else
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", MyCustomerDetailsActivity.this, false, false, "Negative");

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A transport failure is only logged; the user sees the dialog close and an empty
                // list, with no alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "My Customer onFailure: " + t.getMessage());
            }
        });

    }


    /**
     * Each call builds a new layout manager and adapter, which replaces any earlier list. The
     * activity fills both of the adapter's remaining arguments, and since it implements the
     * adapter's click interface, row taps reach onCustomerClick.
     */
    private void setAdapter(List<ResultData> list) {
        layoutManager = new LinearLayoutManager(this);
        rvCustomer.setLayoutManager(layoutManager);
        customerAdapter = new MyCustomerAdapter(list, this, this);
        rvCustomer.setAdapter(customerAdapter);
    }

    private void loadUiElements() {
        rvCustomer = findViewById(R.id.rvCustomer);
    }

    /**
     * Hides the user-number view, shows the back arrow and sets the page title in the shared
     * header layout.
     */
    private void setHeader() {
        final View view = findViewById(R.id.header);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        TextView tvName = view.findViewById(R.id.tvUserNo);
        tvName.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed is followed by finish, so the screen is asked to close through
                // both calls.
                onBackPressed();
                finish();
            }
        });
        TextView tvPage = view.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.menu_my_customer));
    }

    @Override
    public void onCustomerClick(List<ResultData> list, int position) {
        // Uses the alternate mobile number of the tapped row; if it is null or empty the tap does
        // nothing, and otherwise "12345" becomes the link "tel:12345".
        String strPhNumber = list.get(position).getAlternateMobileNo();
        if (strPhNumber != null && strPhNumber.length() > 0) {
            checkCallPermission("tel:" + strPhNumber);
        }
    }

    private void checkCallPermission(String link) {
        // Without CALL_PHONE only the permission prompt appears and the link is dropped, so after
        // granting, the user must tap the row again to place the call.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PERMISSION);

        } else {
            // ACTION_CALL dials at once without going through the dialer screen, which is why
            // CALL_PHONE must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        }
    }


}
