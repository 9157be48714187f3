/*
 * Looks up a SIM by the mobile number typed on screen and fills one screen with the answers from
 * two server calls. A submit tap checks that the number is not empty, then sends a "GetBucket"
 * request and a "GetCurrentPlan" request with the same number. The "GetBucket" answer fills
 * balance, minutes, SMS, data, upcoming data, end date, user details and a transaction list. The
 * "GetCurrentPlan" answer fills the current plan and add-on plan cards. Retrofit queues both calls
 * on their own, so their callbacks can arrive in either order, and each writes a separate set of
 * views. The mobile number from the first answer is kept and passed to the detail screen when the
 * details button is tapped.
 */
package com.pos.bluecard.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.activity.DetailedDataUsageActivity;
import com.pos.bluecard.adapter.LastFiveTransactionAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.AddOnPlanData;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;
import com.pos.bluecard.resModel.TransactionData;
import com.pos.bluecard.resModel.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener handed to the transaction adapter, so rows can report taps back to
 * this fragment.
 */
public class DataUsagesFragment extends Fragment implements LastFiveTransactionAdapter.OnRequestClickInterface {

    private static final String TAG = DataUsagesFragment.class.getSimpleName();
    /**
     * Created in onCreateView and used by both request methods, so it exists before either button
     * can be tapped.
     */
    private APIInterface apiInterface;
    private Button btnSubmit;
    EditText edtNumber;
    /**
     * Overwritten with the field's text on every submit tap, and then read by checkedValidation.
     */
    String strNumber;
    TextView tvBalance, tvData, tvCall, tvSMS, tvName, tvEmail, tvMobile;
    LinearLayout llInfo;
    Button btnDetails;
    /**
     * Holds the mobile from the first user of the latest "GetBucket" answer. It stays null until
     * an answer carries a user, and the details button passes whatever it holds at that moment.
     */
    String strMobile;
    RecyclerView rvTransaction;
    private LinearLayoutManager layoutManager;
    LastFiveTransactionAdapter tranAdapter;
    LinearLayout llTransaction;
    TextView tvNextData, tvEndDate, tvExpire, tvPlanName,tvNoPlan, tvNextDataPlan, tvAOAmount, tvAOPlan,
            tvAOPlanName, tvAOPlanType,tvAmount,tvPlanType;
    /**
     * Written only inside the "GetCurrentPlan" callback from the first result entry, and read
     * later in that same callback to fill the plan card.
     */
    private String strPlan, strAmount, strEndDate, strPlanType, strData, strName;
    /**
     * Assigned only when the answer lists at least one add-on plan, from the first entry of that
     * list.
     */
    private String strAOPlanName, strAOAmount, strAOPlanType, strAOData;
    private CardView cvAddOnPlan;


    public DataUsagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_data_usages,
                container, false
        );


        // A new service proxy is built each time the view is created, from the client that
        // APIClient returns for this activity.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        // Views must be looked up before declaration runs, because that method sets listeners on
        // btnSubmit and btnDetails.
        loadUiElements(view);
        declaration();

        return view;
    }
    private void loadUiElements(View view) {
        btnSubmit = view.findViewById(R.id.btnSubmit);
        edtNumber = view.findViewById(R.id.edtNumber);
        tvBalance = view.findViewById(R.id.tvBalance);
        tvData = view.findViewById(R.id.tvData);
        tvCall = view.findViewById(R.id.tvCall);
        tvSMS = view.findViewById(R.id.tvSMS);
        tvName = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvMobile = view.findViewById(R.id.tvMobile);
        llInfo = view.findViewById(R.id.llInfo);
        btnDetails = view.findViewById(R.id.btnDetails);
        rvTransaction = view.findViewById(R.id.rvTransaction);
        llTransaction = view.findViewById(R.id.llTransaction);
        tvNextData = view.findViewById(R.id.tvNextData);
        tvNextDataPlan = view.findViewById(R.id.tvNextDataPlan);
        tvEndDate =view.findViewById(R.id.tvEndDate);
        tvPlanName = view.findViewById(R.id.tvPlanName);
        tvAmount = view.findViewById(R.id.tvAmount);
        tvExpire =view.findViewById(R.id.tvExpire);
        tvPlanType =view.findViewById(R.id.tvPlanType);
        tvAOPlanName = view.findViewById(R.id.tvAOPlanName);
        tvAOAmount = view.findViewById(R.id.tvAOAmount);
        tvAOPlanType = view.findViewById(R.id.tvAOPlanType);
        cvAddOnPlan = view.findViewById(R.id.cvAddOnPlan);
        tvAOPlan =view.findViewById(R.id.tvAOPlan);
    }

    private void declaration() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current text on every tap, so an edit made after an earlier lookup is
                // used for the next requests.
                strNumber = edtNumber.getText().toString();
                if (checkedValidation()) {
                    // Both calls use the same number and run on their own; each shows and
                    // dismisses its own progress dialog.
                    callDataUsagesApi(strNumber);
                    callCurrentPlanApi(strNumber);

                }
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detailed usage screen for the number the server returned, which is not
                // necessarily the raw text typed in the field.
                Intent iHome = new Intent(getActivity(), DetailedDataUsageActivity.class);
                iHome.putExtra("CustomerMobile",strMobile);
                Log.e("Customer Mobile",""+strMobile);
                startActivity(iHome);
            }
        });
    }

    /**
     * Returns early with an alert and sends nothing when there is no network. Otherwise it wraps a
     * "GetBucket" Request, holding the device id and the mobile in Params, inside a RequestModel.
     */
    private void callDataUsagesApi(String strNumber) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("GetBucket");
        DeviceInfo info = new DeviceInfo();
        info.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(info);

        RequestModel requestModel = new RequestModel();
        Params params = new Params();
        params.setMobile(strNumber);
        request.setParams(params);
        requestModel.setRequest(request);
        // Logs the request body as indented JSON, serialised the same way Gson would write it.
        Log.e(TAG,new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // Shown before the call is queued; the success and failure callbacks both dismiss it.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
        Call<ResponseModel> call = apiInterface.getBucket(requestModel);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModel> call, @NonNull Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();

                // In Retrofit, isSuccessful means an HTTP 2xx status. Any other status skips the
                // body and shows the generic server alert below.
                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    // The server also reports its own success flag inside the body, separate from
                    // the HTTP status.
                    if (responseModel.getResponses().isSuccess()){

                        List<ResultData> resultData = responseModel.getResponses().getResultList();

                        // Only the first result entry is read. An empty or missing list changes no
                        // view, so the panels keep whatever state they had.
                        if (resultData != null && resultData.size() > 0) {
                            llInfo.setVisibility(View.VISIBLE);
                            llTransaction.setVisibility(View.VISIBLE);
                            String strAmount = resultData.get(0).getAmount();
                            String strSecond = resultData.get(0).getSeconds();
                            String strSMS = resultData.get(0).getMessages();
                            String strAvailableData = resultData.get(0).getUnits();
                            String strNextData = resultData.get(0).getUpcomingData();
                            String strEndDate =resultData.get(0).getPlanEndDate();
                            String strPlanType = resultData.get(0).getType();
                            String strType = resultData.get(0).getUpcomingDataType();

                            // Each label is set only when its value is non-empty; otherwise it
                            // keeps the text from an earlier lookup or from the layout.
                            if (strAmount != null && strAmount.length() > 0) {
                                tvBalance.setText("$ " + strAmount);
                            }
                            if (strSecond != null && strSecond.length() > 0) {
                                tvCall.setText(strSecond + " Min");
                            }
                            if (strSMS != null && strSMS.length() > 0) {
                                tvSMS.setText(strSMS+" SMS");
                            }
                            if (strAvailableData != null && strAvailableData.length() > 0 && strPlanType !=null &&
                            strPlanType.length() >0) {
                                // The type value "2" shows "Unlimited". Any other type parses the
                                // units as a byte count.
                                if (strPlanType.equals("2")) {
                                    tvData.setText("Unlimited");
                                }else {
                                    // Commas are removed before parsing. For example,
                                    // "2,500,000,000" becomes 2500000000, divided by 10^9 gives
                                    // 2.5, and the label shows "2.50 GB". String.format uses the
                                    // default locale, so the decimal separator can be a comma.
                                    double bytes = Double.parseDouble(strAvailableData.replace(",", ""));
                                    double gb = bytes / 1000000000;
                                    String strAvailableData1 = String.format("%.2f", gb);
                                    tvData.setText(strAvailableData1 + " GB");
                                }
                            }

                            if (strNextData != null && strNextData.length() > 0) {
                                // The value "0" hides the upcoming-data value and shows the
                                // no-plan message instead.
                                if (strNextData.equals("0")) {
                                    tvNextData.setVisibility(View.GONE);
                                    tvNextDataPlan.setText("You don't have any upcoming plans");
                                }else {
                                    tvNextData.setVisibility(View.VISIBLE);
                                    tvNextDataPlan.setText("Your upcoming plan");
                                    // When the upcoming type is empty, the value view is made
                                    // visible, but its text is left unchanged.
                                    if (strType != null && strType.length() > 0) {
                                        if (strType.equals("2")) {
                                            tvNextData.setText("Unlimited");
                                        } else {
                                            // Same conversion as above. For example,
                                            // "1,000,000,000" is shown as "1.00".
                                            double bytes = Double.parseDouble(strNextData.replace(",", ""));
                                            double gb = bytes / 1000000000;
                                            String strAvailableData1 = String.format("%.2f", gb);
                                            Log.e(TAG, "strAvailableData: " + strAvailableData1);
                                            tvNextData.setText(strAvailableData1);
                                        }
                                    }
                                }
                            }


                            if (strEndDate != null && strEndDate.length() > 0) {
                                //date output format
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                // Turns the server form "dd-MM-yyyy HH:mm:ss" into a short form
                                // that drops the time and the day's leading zero. The month
                                // abbreviation follows the default locale.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM, yyyy");

                                Date date = null;
                                try {
                                    // SimpleDateFormat.parse(String) matches from the start of the
                                    // string and accepts any trailing text after a match.
                                    date = sdf1.parse(strEndDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // An end date that is not "dd-MM-yyyy HH:mm:ss" leaves date null,
                                // and the label is hidden. A date shows it again after a lookup
                                // that hid it.
                                tvEndDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
                                String formattedDate = date == null ? "" : sdf2.format(date);
                                Log.d("Date format", "output date :" + formattedDate);
                                tvEndDate.setText("Expire On " + formattedDate);

                            }else {
                                // A missing or empty end date hides the label.
                                tvEndDate.setVisibility(View.GONE);
                            }

                            // Only the first user is read. strMobile is replaced even when that
                            // user's mobile is null.
                            List<User> arrayUser = resultData.get(0).getUser();
                            if (arrayUser != null && arrayUser.size() > 0) {
                                String strName = arrayUser.get(0).getName();
                                String strEmail = arrayUser.get(0).getEmail();
                                strMobile = arrayUser.get(0).getMobile();

                                if (strName != null && strName.length() > 0) {
                                    tvName.setText(strName);
                                }
                                if (strEmail != null && strEmail.length() > 0) {
                                    tvEmail.setText(strEmail);
                                }
                                if (strMobile != null && strMobile.length() > 0) {
                                    tvMobile.setText(strMobile);
                                }

                            }


                            // The list is rebound only when it has entries, so an empty list
                            // leaves any rows from an earlier lookup on screen.
                            List<TransactionData> arrayTransaction = resultData.get(0).getTransactionData();
                            if (arrayTransaction != null && arrayTransaction.size() > 0) {
                                setTransactionData(arrayTransaction);
                            }

                        }

                    } else {
                        // The exact token message picks the getAlert call with true as its third
                        // argument; any other message uses false.
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    // Reached for any HTTP status outside 2xx.
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists " +
                            "please contact customer support", getActivity(), false, false, "Negative");

                }

            }


            @Override
            public void onFailure(@NonNull Call<ResponseModel> call, @NonNull Throwable t) {
                // Called on network or conversion errors. The dialog is dismissed and the error is
                // only logged, so the user sees no alert.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "Data Usages onFailure: " + t.getMessage());
            }
        });


    }
    /**
     * Builds a new layout manager and adapter on every call, which replaces the whole previous
     * list rather than merging into it.
     */
    private void setTransactionData(List<TransactionData> arrayTransaction) {
        layoutManager = new LinearLayoutManager(getActivity());
        rvTransaction.setLayoutManager(layoutManager);
        tranAdapter = new LastFiveTransactionAdapter(arrayTransaction, getActivity(), this);
        rvTransaction.setAdapter(tranAdapter);

    }

    @Override
    public void onRequestClick(List<ResultData> arrayRequest, int arrayPos) {

    }
    /**
     * Only empty input is rejected, so any non-empty text, such as spaces, passes. On failure, the
     * error and focus go to the field so the user can correct it.
     */
    private boolean checkedValidation() {
        if (strNumber == null || strNumber.length() == 0) {
            edtNumber.setError("Please enter sim number");
            edtNumber.requestFocus();
            return false;
        }
        return true;

    }
    /**
     * Builds the same envelope as callDataUsagesApi but with "GetCurrentPlan", and fills the plan
     * and add-on cards from the first result.
     */
    private void callCurrentPlanApi(String strNumber) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
            return;
        }

        Request request = new Request("GetCurrentPlan");
        DeviceInfo info = new DeviceInfo();
        info.setDeviceID(AppUtils.getDeviceId(getActivity()));
        request.setDeviceInfo(info);

        Params params = new Params();
        params.setMobile(strNumber);
        request.setParams(params);

        RequestModel requestModel = new RequestModel();
        requestModel.setRequest(request);
        Log.e(TAG,new GsonBuilder().setPrettyPrinting().create().toJson(requestModel));

        // This dialog is shown and dismissed by this call alone, the same way as in the usage
        // call.
        BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));


        Call<ResponseModel> call = apiInterface.getCurrentPlan(requestModel);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseModel> call, @NonNull Response<ResponseModel> response) {
                BlueCardPos.dismissProgressDialog();
                // The screen was left before the answer came, so there is no context to fill it.
                if (!isAdded()) return;

                if (response.isSuccessful()) {
                    ResponseModel responseModel = response.body();
                    Log.e(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(responseModel));
                    if (responseModel.getResponses().isSuccess()){

                        // A null or empty result list changes no view.
                        if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().
                                getResultList().size() > 0) {

                            List<ResultData> resultData = responseModel.getResponses().getResultList();
                            // Only the first add-on entry is used, and only when the list is
                            // non-empty.
                            List<AddOnPlanData> arrayAOPlan = resultData.get(0).getAddOnPlanData();
                            strPlan = resultData.get(0).getDescription();
                            strAmount = resultData.get(0).getAmount();
                            strEndDate = resultData.get(0).getPlanEndDate();
                            strPlanType = resultData.get(0).getType();
                            strData = resultData.get(0).getBytes();

                            // Hides the add-on card and shows the no-plan text from resources when
                            // no add-on is listed.
                            if (arrayAOPlan != null && arrayAOPlan.size() > 0){
                                cvAddOnPlan.setVisibility(View.VISIBLE);
                                strAOPlanName = arrayAOPlan.get(0).getDescription();
                                strAOAmount = arrayAOPlan.get(0).getAmount();
                                strAOPlanType = arrayAOPlan.get(0).getType();
                                strAOData = arrayAOPlan.get(0).getBytes();
                                tvAOPlan.setText(getString(R.string.add_on_plan));
                            }else {
                                cvAddOnPlan.setVisibility(View.GONE);
                                tvAOPlan.setText(getString(R.string.you_dont_have_any_upcoming_plans));

                            }
                            if (strPlan != null && strPlan.length() > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // The description is rendered as HTML. FROM_HTML_MODE_LEGACY
                                    // is used from API 24 (N), and the older one-argument fromHtml
                                    // below that.
                                    tvPlanName.setText(Html.fromHtml(strPlan, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    tvPlanName.setText(Html.fromHtml(strPlan));
                                }
                                Log.d("PlanName","output date :"+strName);
                            }

                            if (strPlan != null && strPlan.length() > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvPlanName.setText(Html.fromHtml(strPlan, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    tvPlanName.setText(Html.fromHtml(strPlan));
                                }
                            }

                            if (strAOPlanName != null && strAOPlanName.length() > 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvAOPlanName.setText(Html.fromHtml(strAOPlanName, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    tvAOPlanName.setText(Html.fromHtml(strAOPlanName));
                                }
                            }
                            // The amount is divided by 100 for display. For example, "1999" gives
                            // 19.99 and shows "$19.99". Parsing does not remove commas here.
                            if (strAmount != null && strAmount.length() > 0) {
                                       double d = Double.parseDouble(strAmount);
                                       double dollars = d / 100;
                                       tvAmount.setText( "$" +String.format( "%.2f", dollars ));
                            }

                            if (strAOAmount != null && strAOAmount.length() > 0) {
                                double d = Double.parseDouble(strAOAmount);
                                double dollars = d / 100;
                                tvAOAmount.setText( "$" +String.format( "%.2f", dollars ));
                            }

                            // The type value "2" shows "Unlimited". Otherwise strData is parsed as
                            // bytes without removing commas. For example, "750000000" gives 0.75,
                            // shown after the remaining_data string as ": 0.75 GB".
                            if (strPlanType != null && strPlanType.length() > 0) {
                                if (strPlanType.equals("2")) {
                                  tvPlanType.setText("Unlimited");
                                }else {
                                    double bytes = Double.parseDouble(strData);
                                    double gb = bytes / 1000000000;
                                    String strAvailableData1 = String.format("%.2f", gb);
                                    Log.e(TAG, "strAvailableData: " + strAvailableData1);
                                    tvPlanType.setText(getContext().getString(R.string.remaining_data) + ": " + strAvailableData1 + " GB");
                                }
                            }

                            // Same rule for the add-on, with no label prefix. For example,
                            // "3000000000" shows "3.00 GB".
                            if (strAOPlanType != null && strAOPlanType.length() > 0) {
                                if (strAOPlanType.equals("2")) {
                                    tvAOPlanType.setText("Unlimited");
                                }else {
                                    double bytes = Double.parseDouble(strAOData);
                                    double gb = bytes / 1000000000;
                                    String strAvailableData1 = String.format("%.2f", gb);
                                    Log.e(TAG, "strAvailableData: " + strAvailableData1);
                                    tvAOPlanType.setText(strAvailableData1+ " GB");
                                }
                            }


                            // The same parse-and-reformat as in the usage call, but the result
                            // goes to tvExpire after the expires_on string.
                            if (strEndDate != null && strEndDate.length() > 0) {
                                //date output format
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM, yyyy");

                                Date date = null;
                                try {
                                    date = sdf1.parse(strEndDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The same null-date path as in the usage call hides tvExpire.
                                tvExpire.setVisibility(date == null ? View.GONE : View.VISIBLE);
                                String formattedDate = date == null ? "" : sdf2.format(date);
                                Log.d("Date format", "output date :" + formattedDate);
                                tvExpire.setText(getString(R.string.expires_on) + " " + formattedDate);

                            }else {
                                // A missing or empty end date hides the expiry label.
                                tvExpire.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // The same message check as in the usage call picks which getAlert variant
                        // to call.
                        String strMessage = responseModel.getResponses().getMessage();
                        if (strMessage.equals("Invalid Token, Please login again")) {
                            AppUtils.getAlert(strMessage, getActivity(), true, false, "Negative");
                        } else {
                            AppUtils.getAlert(strMessage, getActivity(), false, false, "Negative");
                        }
                    }
                } else {
                    AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists " +
                            "please contact customer support", getActivity(), false, false, "Negative");

                }

            }


            @Override
            public void onFailure(@NonNull Call<ResponseModel> call, @NonNull Throwable t) {
                // Network or conversion failure: the dialog is dismissed and the error is logged,
                // with no alert shown.
                call.cancel();
                BlueCardPos.dismissProgressDialog();
                Log.e(TAG, "My Request onFailure: " + t.getMessage());
            }
        });


    }

}
