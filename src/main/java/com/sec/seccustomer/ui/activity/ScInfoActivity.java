/*
 * Shows four fragment pages in a swipeable pager with a sliding tab strip, all built from the
 * "brothel_id" and "artist_id" intent extras. onCreate binds the header views and reads the
 * extras, then initTl creates the fragments in a fixed order. The inner adapter serves each
 * fragment by index and takes its title from mTitles at the same index. The starting tab depends
 * on whether an artist id was given.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.fragment.CommentsFragment;
import com.sec.seccustomer.ui.fragment.ScGirlFragment;
import com.sec.seccustomer.ui.fragment.ScStoreInfoFragment;
import com.sec.seccustomer.ui.fragment.SchedulingFragment;

import java.util.ArrayList;

public class ScInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView btnBack;
    private SlidingTabLayout mTabLayout;
    /**
     * Titles are matched to mFragments by position, so both must keep the same order and length;
     * getPageTitle indexes this array directly and would throw for a position past its end.
     */
    private String[] mTitles = {"Angel", "Comments", "Notice(Scheduling)", "Info"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    public static final String EXTRA_SELECT_INDEX = "extra_select_index";
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_info);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("SecCustomer");
        Bundle bundle = getIntent().getExtras();
        // Callers must launch this activity with extras; brothel_id feeds every tab, while
        // artist_id may be null or empty and only changes the first tab and the starting tab.
        String brothelId = bundle.getString("brothel_id");
        String artistId = bundle.getString("artist_id");
        fragmentManager = getSupportFragmentManager();
        initTl(brothelId, artistId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                // The back icon behaves the same as the system back button.
                onBackPressed();
                break;
        }
    }

    private void initTl(String brothelId, String artistId) {
        mFragments.add(ScGirlFragment.newInstance(brothelId, artistId));
        mFragments.add(CommentsFragment.newInstance(brothelId));
        mFragments.add(SchedulingFragment.newInstance(brothelId));
        mFragments.add(ScStoreInfoFragment.newInstance(brothelId));
        mTabLayout = findViewById(R.id.sTabLayout_sc_info);
        viewPager = findViewById(R.id.viewPager_sc_info);
        // A limit equal to the page count keeps every page alive once it is created, so switching
        // tabs does not rebuild the other fragments.
        viewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setTabSpaceEqual(false);
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        // The adapter is set first so the tab strip has pages and titles to build its tabs from.
        mTabLayout.setViewPager(viewPager);
        // Without an artist, open on the store info tab
        if (TextUtils.isEmpty(artistId)) {
            // Index 3 is the ScStoreInfoFragment page ("Info"); false switches without smooth
            // scrolling, so the page opens directly.
            mTabLayout.setCurrentTab(3, false);
        } else
            mTabLayout.setCurrentTab(0, false);
    }

    /**
     * Returns the prebuilt fragments from mFragments instead of creating new ones in getItem, so
     * each position always maps to the instance made in initTl.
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
