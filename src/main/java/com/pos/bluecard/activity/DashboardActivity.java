/*
 * Builds the menu in code as one button per entry in llMenu. A fragment entry sets the header
 * title and passes its fragment to Utils.transferFragment; an activity entry starts that activity.
 * A back stack listener shows the menu again and restores the dashboard title whenever the
 * fragment back stack is empty. Push messages arrive on a local broadcast only while the screen is
 * between onResume and onPause. The "message" extra of the creating intent, or of a later
 * delivered one, is shown in the same alert.
 */
package com.pos.bluecard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pos.bluecard.NotificationService.MyFirebaseMessagingService;
import com.pos.bluecard.R;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.common.BlueCardPosPrefManager;
import com.pos.bluecard.fragment.CreditSettlementFragment;
import com.pos.bluecard.fragment.DataUsagesFragment;
import com.pos.bluecard.fragment.DigitalKycFragment;
import com.pos.bluecard.fragment.GetCreditFragment;
import com.pos.bluecard.fragment.KycUpdateFragment;
import com.pos.bluecard.fragment.LoadMoneyFragment;
import com.pos.bluecard.fragment.MyCustomerFragment;
import com.pos.bluecard.fragment.MyEarningFragment;
import com.pos.bluecard.fragment.MyRequestFragment;
import com.pos.bluecard.fragment.OrderInvetoryFragment;
import com.pos.bluecard.fragment.PassbookFragment;
import com.pos.bluecard.fragment.PendingMoneyFragment;
import com.pos.bluecard.fragment.RechargeHistoryFragment;
import com.pos.bluecard.fragment.RechargeReversalFragment;
import com.pos.bluecard.fragment.ReturnBorrowFragment;
import com.pos.bluecard.fragment.TopUpRecharge;
import com.pos.bluecard.fragment.WiFiKycUpdateFragment;
import com.pos.bluecard.fragment.WifiKycFragment;
import com.pos.bluecard.utility.Utils;

/**
 * The home after login: a menu of the screens nothing else opens, and the container in which
 * Utils.transferFragment shows a fragment (the menu hides while one is shown, and the header takes
 * its menu entry's title). It shows the push messages that arrive while it is in front, and the one
 * of a tapped notification.
 */
public class DashboardActivity extends AppCompatActivity {

    LinearLayout llMenu;
    View svMenu;
    TextView tvPage;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives while this screen is
     * in front.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessage(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        setHeader();
        loadUiElements();
        declarations();
        // A message carried by the launching intent is shown once, after the views exist.
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers intents delivered to an instance that already exists, which onCreate would not
        // see.
        showMessage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver object must be unregistered in onPause, or it would stay registered
        // and keep a reference to this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                new IntentFilter(MyFirebaseMessagingService.PUSH_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /** The push message an intent carries under "message", if any, in an alert. */
    private void showMessage(Intent intent) {
        String message = intent.getStringExtra("message");
        // Intents without a message, such as a plain launch, show nothing.
        if (message != null) {
            AppUtils.getAlert(message, this, false, false, "Positive");
        }
    }

    private void declarations() {
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // The menu is hidden whenever the back stack holds an entry; a fragment's title is set
            // by its button, so only the dashboard title needs resetting here.
            boolean atMenu = getSupportFragmentManager().getBackStackEntryCount() == 0;
            svMenu.setVisibility(atMenu ? View.VISIBLE : View.GONE);
            if (atMenu) {
                tvPage.setText(getString(R.string.dashboard));
            }
        });
        // Each fragment is created once here, and the same instance is shown every time its button
        // is tapped.
        addMenu(getString(R.string.menu_recharge), new TopUpRecharge());
        Bundle wifiArgs = new Bundle();
        // Wi-Fi recharge is a second TopUpRecharge told by this argument to work in Wi-Fi mode.
        wifiArgs.putBoolean("isWifiRecharge", true);
        Fragment wifiRecharge = new TopUpRecharge();
        wifiRecharge.setArguments(wifiArgs);
        addMenu(getString(R.string.menu_wifi_recharge), wifiRecharge);
        addMenu(getString(R.string.menu_recharge_reversal), new RechargeReversalFragment());
        addMenu(getString(R.string.menu_recharge_history), new RechargeHistoryFragment());
        addMenu(getString(R.string.menu_customer_usage), new DataUsagesFragment());
        addMenu(getString(R.string.menu_my_customer), new MyCustomerFragment());
        addMenu(getString(R.string.menu_inventory), new OrderInvetoryFragment());
        addMenu(getString(R.string.menu_load_money), new LoadMoneyFragment());
        addMenu(getString(R.string.menu_get_credit), new GetCreditFragment());
        addMenu(getString(R.string.menu_passbook), new PassbookFragment());
        addMenu(getString(R.string.menu_pending_money), new PendingMoneyFragment());
        addMenu(getString(R.string.menu_credit_settlement), new CreditSettlementFragment());
        addMenu(getString(R.string.menu_return_borrow), new ReturnBorrowFragment());
        addMenu(getString(R.string.menu_my_request), new MyRequestFragment());
        addMenu(getString(R.string.menu_my_earning), new MyEarningFragment());
        addMenu(getString(R.string.menu_digital_kyc), new DigitalKycFragment());
        addMenu(getString(R.string.menu_wifi_kyc), new WifiKycFragment());
        addMenu(getString(R.string.menu_kyc_update), new KycUpdateFragment());
        addMenu(getString(R.string.menu_wifi_kyc_update), new WiFiKycUpdateFragment());
        // These entries open activities rather than fragments, so they change neither the menu nor
        // the title.
        addMenu(getString(R.string.change_password), v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        addMenu(getString(R.string.edit_profile), v -> startActivity(new Intent(this, EditProfileActivity.class)));
        addMenu(getString(R.string.notifications), v -> startActivity(new Intent(this, NotificationActivity.class)));
    }

    private void addMenu(String title, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(listener);
        // Buttons are appended in call order, so the menu follows the order of the addMenu calls.
        llMenu.addView(button);
    }

    private void addMenu(String title, final Fragment fragment) {
        addMenu(title, v -> {
            // The title is set before the transfer; the back stack listener only resets it to the
            // dashboard title.
            tvPage.setText(title);
            Utils.transferFragment(fragment, DashboardActivity.this);
        });
    }

    private void loadUiElements() {
        llMenu = findViewById(R.id.llMenu);
        svMenu = findViewById(R.id.svMenu);
    }

    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        // INVISIBLE rather than GONE, so the title keeps its position as if the arrow were there.
        ivBack.setVisibility(View.INVISIBLE);
        tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.dashboard));
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        // Shows the name saved under KEY_NAME in preferences.
        tvUserNo.setText(BlueCardPosPrefManager.getInstance(this).getStringPref(BlueCardPosPrefManager.KEY_NAME));
    }
}
