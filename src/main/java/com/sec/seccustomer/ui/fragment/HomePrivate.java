/*
 * Builds the private side of the home switch. It reads the stored user's member type, creates four
 * page fragments for hot, new-arrival, discover and nearby content, and binds them with matching
 * titles to a sliding tab strip through a ViewPager. The pages live in the child fragment manager
 * and all stay alive once created.
 */
package com.sec.seccustomer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.preferences.SharedPrefrence;

import java.util.ArrayList;

/*
 * private Home fragment, child of HomeP
 */
public class HomePrivate extends Fragment {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private View view;
    private FragmentManager fragmentManager;

    /**
     * Title i labels page i in mFragments, so both must keep the same length and order.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the fragment_home_1 layout with the store page, so both look up the same tab
        // strip and pager ids.
        view = inflater.inflate(R.layout.fragment_home_1, container, false);
        fragmentManager = getChildFragmentManager();
        prefrence = SharedPrefrence.getInstance(getActivity());
        // The member type from the stored "user_dto" record is passed to every page.
        userDTO = prefrence.getParentUser("user_dto");
        int memberType = userDTO.getMember_type();

        mTitles = new String[]{"Hot", "New Arrival", "Discover", "NearBy"};

        // Clears pages left from an earlier view of this same fragment instance; otherwise the
        // list would grow to eight pages against four titles.
        mFragments.clear();
        mFragments.add(HotFragment.newInstance(memberType));
        mFragments.add(NewArrivalFragment.newInstance(memberType));
        mFragments.add(DiscoverFragment.newInstance(memberType));
        mFragments.add(NearByFragment.newInstance(memberType));

        initTl();
        return view;
    }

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

    private void initTl() {
        mTabLayout = view.findViewById(R.id.tabLayout_h);
        // Tabs size to their text rather than sharing the width equally.
        mTabLayout.setTabSpaceEqual(false);
        viewPager = view.findViewById(R.id.viewPager_h);
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        // The limit equals the page count, so all four pages stay created after they first load.
        viewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setViewPager(viewPager);
    }
}
