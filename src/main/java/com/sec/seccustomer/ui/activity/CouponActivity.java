/*
 * Shows the user's coupons in two swipeable tabs. A SlidingTabLayout is bound to a ViewPager whose
 * adapter serves the fragments in mFragments, titled from mTitles at the same index. The counts in
 * the tab titles are fixed text.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.fragment.CouponAbleFragment;
import com.sec.seccustomer.ui.fragment.CouponUnableFragment;

import java.util.ArrayList;

public class CouponActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView btnBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    /**
     * The adapter reads mTitles and mFragments by the same position, so the two must keep the same
     * length and order.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        tvTitle=findViewById(R.id.m_tvNameHedar);
        btnBack=findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Coupon");
        // Fixed text; the counts shown are not taken from any coupon data.
        mTitles = new String[]{"AVAILABLE COUPONS(1)", "UNAVAILABLE COUPONS(0)"};
        mFragments.add(new CouponAbleFragment());
        mFragments.add(new CouponUnableFragment());
        fragmentManager = getSupportFragmentManager();
        initTl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
        }
    }

    private void initTl() {
        mTabLayout = this.findViewById(R.id.tabLayout_coupon);
        mTabLayout.setTabSpaceEqual(true);
        viewPager = this.findViewById(R.id.viewPager_coupon);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        // The tabs are built from the adapter's count and page titles, so the adapter must be set
        // before this call.
        mTabLayout.setViewPager(viewPager);
    }

    /**
     * Maps each page position to the fragment and the title at that index, so both lists must
     * cover every position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
