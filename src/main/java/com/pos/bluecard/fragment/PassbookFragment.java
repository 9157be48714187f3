/*
 * Shows a passbook for a date range the user picks. Choosing a start date and then an end date
 * sends a GetPassbook request, and the reply fills a balance card and a list of entries. Both date
 * pickers write into shared fields, and the startDate stored by the first picker sets the earliest
 * day the second picker allows. The request runs asynchronously through Retrofit, with a progress
 * dialog shown until a reply or failure arrives. On success the first balance record fills the
 * summary views and the result list goes to a new PassbookAdapter; error replies become alerts.
 */
package com.pos.bluecard.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pos.bluecard.BlueCardPos;
import com.pos.bluecard.R;
import com.pos.bluecard.adapter.PassbookAdapter;
import com.pos.bluecard.apis.APIClient;
import com.pos.bluecard.apis.APIInterface;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.DeviceInfo;
import com.pos.bluecard.resModel.Params;
import com.pos.bluecard.resModel.Request;
import com.pos.bluecard.resModel.RequestModel;
import com.pos.bluecard.resModel.ResponseModel;
import com.pos.bluecard.resModel.ResultData;
import com.pos.bluecard.resModel.UserBalanceData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassbookFragment extends Fragment implements PassbookAdapter.OnRequestClickInterface {

    private static final String TAG = PassbookFragment.class.getSimpleName();
    PassbookAdapter passbookAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvPassbook;
    private APIInterface apiInterface;
    CardView cvInfo;
    TextView tvWallet, tvCredit, tvCreditLeft, tvBorrow, tvOpening, tvClosing, tvDebit;
    private TextView tvStartDate, tvEndDate;
    /**
     * These hold today's date and are refreshed each time either dialog opens, so both pickers
     * start on the current day.
     */
    private int mYear, mMonth, mDay;
    /**
     * startDate keeps month/day/year for the min-date parse in endDateDialog, while fromDate and
     * endDate keep day-month-year for the labels and the request.
     */
    String startDate, endDate, fromDate;
    String eDay;
    /**
     * The s and e day, month and year integers are written by the pickers with the month already
     * shifted to the range 1-12.
     */
    int sDate, sMonth, sYear;
    int eDate, eMonth, eYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_passbook, container, false);
        // The Retrofit service is built once per view creation and reused by every passbook call
        // from this view.
        apiInterface = APIClient.getClient(getActivity()).create(APIInterface.class);
        loadUiElements(view);
        declaration();
        return view;
    }

    /**
     * Only the end-date picker leads to a request, so a new start date alone refreshes nothing
     * until an end date is picked again.
     */
    private void declaration() {

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDateDialog();
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDateDialog();
            }
        });
    }

    private void startDateDialog() {

        final Date c = new Date();
        // Calendar months are 0-based, which is the form DatePickerDialog expects for its initial
        // month.
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months run 0-11, so 1 is added; picking day 5 of the third
                        // month stores startDate as 3/5/ plus the year, and fromDate as 5-3- plus
                        // the year, with no zero padding.
                        startDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                        sMonth = monthOfYear + 1;
                        sDate = dayOfMonth;
                        sYear = year;
                        fromDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        tvStartDate.setText(fromDate);
                    }
                }, mYear, mMonth, mDay);
        fromDatePickerDialog.show();
    }

    private void endDateDialog() {
        final Date c = new Date();
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog toDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // eDay uses month-day-year with dashes, unlike endDate below.
                        eDay = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                        eMonth = monthOfYear + 1;
                        eDate = dayOfMonth;
                        eYear = year;
                        // endDate uses the same day-month-year form as fromDate, so both request
                        // parameters share one format.
                        endDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        tvEndDate.setText(endDate);
                        // A request goes out only if a start date was picked earlier in this view;
                        // picking an end date first just sets the label.
                        if (fromDate != null && fromDate.length() > 0 && endDate != null && endDate.length() > 0) {
                            callPassbookApi(fromDate, endDate);
                        }
                    }
                }, mYear, mMonth, mDay);

        // The end date may not be earlier than the chosen start date
        Date date = null;
        // The pattern matches startDate's month/day/year order, and parsing accepts unpadded
        // numbers such as 3/5.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            if (startDate != null) {
                date = sdf.parse(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            // setMinDate takes milliseconds; the parsed value is midnight at the start of the
            // start day in the default zone, so the start day itself can still be picked.
            toDatePickerDialog.getDatePicker().setMinDate(date.getTime());
        }
        toDatePickerDialog.show();
    }

    /**
     * A new layout manager and adapter are made on every reply instead of updating the old
     * adapter, so each call replaces the whole list; this fragment is passed in as the row-click
     * callback.
     */
    private void setAdapter(List<ResultData> arrayList) {

        layoutManager = new LinearLayoutManager(getActivity());
        rvPassbook.setLayoutManager(layoutManager);
        passbookAdapter = new PassbookAdapter(arrayList, getActivity(), this);
        rvPassbook.setAdapter(passbookAdapter);
    }

    private void loadUiElements(View view) {

        rvPassbook = view.findViewById(R.id.rvPassbook);
        tvWallet = view.findViewById(R.id.tvWallet);
        tvCredit = view.findViewById(R.id.tvCredit);
        tvCreditLeft = view.findViewById(R.id.tvCreditLeft);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        cvInfo = view.findViewById(R.id.cvInfo);
        tvBorrow = view.findViewById(R.id.tvBorrow);
        tvOpening = view.findViewById(R.id.tvOpening);
        tvClosing = view.findViewById(R.id.tvClosing);
        tvDebit = view.findViewById(R.id.tvDebit);
    }

    /**
     * Builds the nested RequestModel, Request and Params envelope that getPassbook sends, tagged
     * with the action name and this device's id.
     */
    private void callPassbookApi(String startDate, String endDate) {

        if (AppUtils.isNetworkAvailable(getActivity())) {

            Request request = new Request("GetPassbook");
            DeviceInfo di = new DeviceInfo();
            di.setDeviceID(AppUtils.getDeviceId(getActivity()));
            request.setDeviceInfo(di);

            com.pos.bluecard.resModel.Params params = new Params();
            params.setStart_date(startDate);
            params.setEnd_date(endDate);
            request.setParams(params);

            com.pos.bluecard.resModel.RequestModel requestModel = new RequestModel();
            requestModel.setRequest(request);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonString = gson.toJson(requestModel);
            // The pretty-printed request JSON is logged at error level so it can be inspected.
            Log.e(TAG, jsonString);

            // The spinner is shown before the call is queued; each callback path below dismisses
            // it.
            BlueCardPos.showProgressDialog(getActivity(), getString(R.string.waiting));
            Call<ResponseModel> call = apiInterface.getPassbook(requestModel);
            call.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    // Dismissing first means every reply path, success or error, leaves no spinner
                    // on screen.
                    BlueCardPos.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResponseModel responseModel = response.body();
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        String jsonString = gson.toJson(responseModel);
                        Log.e(TAG, jsonString);
                        // isSuccess is the server's own verdict inside the body, separate from the
                        // HTTP status checked above.
                        if (responseModel.getResponses().isSuccess() == true) {

                            // Only the first balance record is shown; if the list is missing or
                            // empty, the card keeps whatever visibility it had.
                            if (responseModel.getResponses().getUserBalanceData() != null && responseModel.getResponses().getUserBalanceData().size() > 0) {
                                List<UserBalanceData> UserBalanceData = responseModel.getResponses().getUserBalanceData();
                                cvInfo.setVisibility(View.VISIBLE);
                                // Wallet, borrow and credit-left are shown as the server sent
                                // them, while the four balances below are parsed and rounded to
                                // two decimals, so 12.5 becomes $ 12.50.
                                tvWallet.setText("$ " + UserBalanceData.get(0).getWallet());
                                tvBorrow.setText("$ " + UserBalanceData.get(0).getUser_credit_balance());
                                tvCreditLeft.setText("$ " + UserBalanceData.get(0).getUser_credit_left());

                                double dOpening = Double.parseDouble(UserBalanceData.get(0).getOpening_balance());
                                // String.format uses the default locale, so the decimal separator
                                // follows the device settings.
                                tvOpening.setText("$ " + String.format("%.2f", dOpening));

                                double dClosing = Double.parseDouble(UserBalanceData.get(0).getClosing_balance());
                                tvClosing.setText("$ " + String.format("%.2f", dClosing));

                                double dCredit = Double.parseDouble(UserBalanceData.get(0).getCredit_balance());
                                tvCredit.setText("$ " + String.format("%.2f", dCredit));

                                double dDebit = Double.parseDouble(UserBalanceData.get(0).getDebit_balance());
                                tvDebit.setText("$ " + String.format("%.2f", dDebit));
                            }

                            // An empty or missing list empties the list, so no entries from an
                            // earlier range stay visible.
                            if (responseModel.getResponses().getResultList() != null && responseModel.getResponses().getResultList().size() > 0) {
                                List<ResultData> resultData = responseModel.getResponses().getResultList();
                                setAdapter(resultData);
                            } else {
                                setAdapter(new ArrayList<>());
                            }
                        } else {
                            String message = responseModel.getResponses().getMessage();
                            // The token message is matched by its exact text, and only that
                            // message passes true as getAlert's third argument; every other server
                            // message passes false.
                            if (message.equals("Invalid Token, Please login again")) {
                                AppUtils.getAlert(message, getActivity(), true, false, "Negative");
                            } else {
                                AppUtils.getAlert(message, getActivity(), false, false, "Negative");
                            }
                        }
                    } else {
                        // Any non-2xx HTTP status shows this one fixed message, whatever the body
                        // holds.
                        AppUtils.getAlert("Unable to communicate to Server. Please try again later. If problem persists please contact customer support", getActivity(), false, false, "Negative");
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {

                    // A transport failure dismisses the progress dialog and shows the error.
                    call.cancel();
                    BlueCardPos.dismissProgressDialog();
                    // Appending an empty string turns a null message into the text null instead of
                    // throwing.
                    AppUtils.getAlert(t.getMessage() + "", getActivity(), false, false, "Negative");
                    Log.e(TAG, "My Request onFailure: " + t.getMessage());
                }
            });
        } else {
            // Without a network, neither the request nor the spinner is created; only this alert
            // appears.
            AppUtils.getAlert(getString(R.string.internet_connection), getActivity(), false, false, "Negative");
        }
    }

    /**
     * Row taps coming from PassbookAdapter are accepted and ignored.
     */
    @Override
    public void onRequestClick(List<ResultData> arrayList, int position) {

    }
}
