/*
 * Builds the store side of the home switch. It reads the stored user's member type, creates
 * recommend, store, angel and nearby pages for it, and binds them with matching titles to a
 * sliding tab strip through a ViewPager in the child fragment manager. Every page stays alive once
 * created, and the tabs take the width of their text.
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
 * store, home fragment, child of HomeP
 */
public class HomeStore extends Fragment {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private View view;
    private FragmentManager fragmentManager;

    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;

    /**
     * Fresh instances on every onCreateView, each built for the current member type.
     */
    private RecommendFragment recommendFragment;
    private StoreFragment storeFragment;
    private AngelFragment angelFragment;
    private NearByFragment nearByFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_1, container, false);
        fragmentManager = getChildFragmentManager();
        prefrence = SharedPrefrence.getInstance(getActivity());
        // The user record is read from preferences under "user_dto"; its member type is passed to
        // every page.
        userDTO = prefrence.getParentUser("user_dto");
        int memberType = userDTO.getMember_type();

        recommendFragment = RecommendFragment.newInstance(memberType);
        storeFragment = StoreFragment.newInstance(memberType);
        angelFragment = AngelFragment.newInstance(memberType);
        nearByFragment = NearByFragment.newInstance(memberType);

        // Must match the add order below, from Recommend at index 0 through NearBy at index 3.
        mTitles = new String[]{"Recommend", "Store", "Angel", "NearBy"};

        // Clears pages left from an earlier view of this fragment instance, which would otherwise
        // double the list to eight against four titles.
        mFragments.clear();
        mFragments.add(recommendFragment);
        mFragments.add(storeFragment);
        mFragments.add(angelFragment);
        mFragments.add(nearByFragment);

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
            // Returns the prebuilt page for the index instead of creating one.
            return mFragments.get(position);
        }
    }

    private void initTl() {
        mTabLayout = view.findViewById(R.id.tabLayout_h);
        // Tabs take the width of their text rather than sharing it equally.
        mTabLayout.setTabSpaceEqual(false);
        viewPager = view.findViewById(R.id.viewPager_h);
        // The adapter reads mFragments and mTitles, so onCreateView fills both before calling
        // initTl.
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        // The limit equals the page count, so all four pages stay created after they first load.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // Bound last, once the adapter exists, so the tab strip can take its titles from it.
        mTabLayout.setViewPager(viewPager);
    }
}
