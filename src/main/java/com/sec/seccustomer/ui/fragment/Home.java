/*
 * Builds a seven-tab home screen: on view creation it reads the saved user record, creates one
 * page fragment per section for the user's member type, fills a title array and a page list in
 * matching order, and binds them to a sliding tab strip through a ViewPager adapter. onAttach must
 * run before onCreateView, because the header text is set through the attached activity. On every
 * resume, and when an order is reported as arrived, Utils.checkOrderInfo refreshes the two order
 * banners and receives this fragment as its callback. A cancel callback hides the order banner,
 * and isNearLocation measures the distance from the device to an order's artist.
 */
package com.sec.seccustomer.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.utils.Utils;

import java.util.ArrayList;

public class Home extends Fragment implements Utils.CallBack, OnTabSelectListener {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private View view;
    private BaseActivity baseActivity;
    private FragmentManager fragmentManager;
    public BottomSheetDialog dialog;
    /**
     * Banner views from this layout that Utils.checkOrderInfo updates with the order state;
     * onCancelSuccess hides only viewOrder.
     */
    private View viewOrder, viewOrderDoing;

    /**
     * Parallel to mFragments: title i labels page i, so both must be filled in the same order and
     * to the same length.
     */
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;

    /**
     * Page fragments created anew on every onCreateView, each given the member type.
     */
    private RecommendFragment recommendFragment;
    private HotFragment hotFragment;
    private StoreFragment storeFragment;
    private AngelFragment angelFragment;
    private NewArrivalFragment arrivalFragment;
    private DiscoverFragment discoverFragment;
    private NearByFragment nearByFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Depends on baseActivity having been set in onAttach; the header belongs to the host
        // activity, not to this fragment's layout.
        baseActivity.headerNameTV.setText(getResources().getString(R.string.fabartist));
        // A child manager nests the pager's pages inside this fragment, so they go away with it.
        fragmentManager = getChildFragmentManager();
        viewOrder = view.findViewById(R.id.view_order_state);
        viewOrderDoing = view.findViewById(R.id.view_order_doing);

        prefrence = SharedPrefrence.getInstance(getActivity());
        // The stored user record is read under the "user_dto" key; its member type decides each
        // page's content and the tab order.
        userDTO = prefrence.getParentUser("user_dto");
        int memberType = userDTO.getMember_type();
        recommendFragment = RecommendFragment.newInstance(memberType);
        hotFragment = HotFragment.newInstance(memberType);
        storeFragment = StoreFragment.newInstance(memberType);
        angelFragment = AngelFragment.newInstance(memberType);
        arrivalFragment = NewArrivalFragment.newInstance(memberType);
        discoverFragment = DiscoverFragment.newInstance(memberType);
        nearByFragment = NearByFragment.newInstance(memberType);

        // The fragment instance and this list can outlive its view, so without clearing, a second
        // onCreateView would append seven more pages, giving 14 pages against 7 titles.
        mFragments.clear();
        // Tab order depends on the member type
        if (memberType == 0) {
            // For type 0, New Arrival is the second tab; types 1, 2 and any other value share one
            // order in which New Arrival is fifth.
            mTitles = new String[]{"Recommend", "New Arrival", "Hot", "Store", "Angel", "Discover", "NearBy"};
            mFragments.add(recommendFragment);
            mFragments.add(arrivalFragment);
            mFragments.add(hotFragment);
            mFragments.add(storeFragment);
            mFragments.add(angelFragment);
            mFragments.add(discoverFragment);
            mFragments.add(nearByFragment);
        } else if (memberType == 1) {
            mTitles = new String[]{"Recommend", "Hot", "Store", "Angel", "New Arrival", "Discover", "NearBy"};
            mFragments.add(recommendFragment);
            mFragments.add(hotFragment);
            mFragments.add(storeFragment);
            mFragments.add(angelFragment);
            mFragments.add(arrivalFragment);
            mFragments.add(discoverFragment);
            mFragments.add(nearByFragment);
        } else if (memberType == 2) {
            mTitles = new String[]{"Recommend", "Hot", "Store", "Angel", "New Arrival", "Discover", "NearBy"};
            mFragments.add(recommendFragment);
            mFragments.add(hotFragment);
            mFragments.add(storeFragment);
            mFragments.add(angelFragment);
            mFragments.add(arrivalFragment);
            mFragments.add(discoverFragment);
            mFragments.add(nearByFragment);
        } else {
            mTitles = new String[]{"Recommend", "Hot", "Store", "Angel", "New Arrival", "Discover", "NearBy"};
            mFragments.add(recommendFragment);
            mFragments.add(hotFragment);
            mFragments.add(storeFragment);
            mFragments.add(angelFragment);
            mFragments.add(arrivalFragment);
            mFragments.add(discoverFragment);
            mFragments.add(nearByFragment);
        }

        initTl();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the order banners each time the fragment returns to the foreground, so changes
        // made elsewhere are shown.
        Utils.checkOrderInfo(this, viewOrder, viewOrderDoing, this);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    // Distance to the artist in metres; 100 when the own location is unknown
    public double isNearLocation(UserBooking order) {
        // Without a device location no distance can be computed, so the fixed 100 is returned
        // instead.
        if (BaseActivity.getInstance().mylocation == null) {
            return 100;
        }
        LatLng pMe = new LatLng(BaseActivity.getInstance().mylocation.getLatitude(), BaseActivity.getInstance().mylocation.getLongitude());
        LatLng pArtist = new LatLng(order.getArtist_latitude(), order.getArtist_longitude());
        // Great-circle distance on a spherical earth; for example, two points 0.001 degrees of
        // latitude apart give about 111 m.
        double distance = SphericalUtil.computeDistanceBetween(pMe, pArtist);
        Log.d("------distance", "" + distance);
        return distance;
    }

    @Override
    public void onCancelSuccess() {
        viewOrder.setVisibility(View.GONE);
    }

    @Override
    public void onArrived() {
        // An arrival changes the order state, so the banners are rebuilt with the same check used
        // in onResume.
        Utils.checkOrderInfo(this, viewOrder, viewOrderDoing, this);
    }

    /**
     * Serves pages and titles by position; getItem hands back the instances already in mFragments
     * rather than building new ones.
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

    private void initTl() {
        mTabLayout = view.findViewById(R.id.tabLayout_h);
        // Tab widths are equal only for fewer than four titles; every branch above builds seven,
        // so here tabs always size to their text.
        mTabLayout.setTabSpaceEqual(mTitles.length < 4);
        viewPager = view.findViewById(R.id.viewPager_h);
        viewPager.setAdapter(new MyPagerAdapter(fragmentManager));
        // An offscreen limit equal to the page count keeps every page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // Bound after the adapter is set, since the tab strip takes its tabs and titles from the
        // pager's adapter.
        mTabLayout.setViewPager(viewPager);
    }

    @Override
    public void onTabSelect(int position) {
        // These tab callbacks only log the position; page switching itself comes from the
        // ViewPager binding.
        Log.e("ssssss", "onTabSelect===" + position);
    }

    @Override
    public void onTabReselect(int position) {
        Log.e("ssssss", "onTabReselect===" + position);
    }
}
