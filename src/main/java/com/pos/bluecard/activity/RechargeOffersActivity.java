/*
 * Builds a four-tab offers screen: a header with a back arrow and the select_simcard_offer title,
 * then a ViewPager whose adapter holds one plan fragment per tab, with a TabLayout linked to that
 * pager. Tabs appear in the order in which setupViewPager adds the fragments.
 */
package com.pos.bluecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pos.bluecard.R;
import com.pos.bluecard.fragment.OneTimePlansFragment;
import com.pos.bluecard.fragment.PopularPlanFragment;
import com.pos.bluecard.fragment.RecurringPlansFragment;
import com.pos.bluecard.fragment.UsagesPlansFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recharge offers in a tabbed pager: Popular, One Time, Recurring and Usages, each a plan
 * fragment reading this activity's From and Mobile extras.
 */
public class RechargeOffersActivity extends AppCompatActivity {

    private ViewPager view_pager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_offers);
        setHeader();
        loadUiElements();
    }

    // Set Header of the screen
    private void setHeader() {
        View header = findViewById(R.id.header);
        ImageView ivBack = header.findViewById(R.id.ivBack);
        TextView tvUserNo = header.findViewById(R.id.tvUserNo);
        tvUserNo.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeOffersActivity.this.onBackPressed();
            }
        });

        TextView tvPage = header.findViewById(R.id.tvPage);
        tvPage.setText(getString(R.string.select_simcard_offer));
    }

    // Set all ids from the screen
    private void loadUiElements() {
        view_pager = findViewById(R.id.view_pager);
        // The pager gets its adapter first, so setupWithViewPager below can build one tab per page
        // from getPageTitle.
        setupViewPager(view_pager);

        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.setupWithViewPager(view_pager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // All four fragments are created here up front, and the order of the addFragment calls
        // fixes both the page order and the tab titles.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(PopularPlanFragment.newInstance(), "Popular");
        adapter.addFragment(OneTimePlansFragment.newInstance(), "One Time");
        adapter.addFragment(RecurringPlansFragment.newInstance(), "Recurring");
        adapter.addFragment(UsagesPlansFragment.newInstance(), "Usages");
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment is the only writer and appends
     * to both, so index i in one list always matches index i in the other.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment instead of creating a new one, so each
            // page is the fragment built in setupViewPager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the number of addFragment calls, four here.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
