/*
 * Hosts two child pages, a store home and a private home, under a two-item tab switch, and starts
 * on the store page. Tab selection calls changeFragment, which adds a page to the container the
 * first time it is chosen and afterwards only shows or hides it, so each page keeps its state.
 * While the fragment is resumed, a Handler re-runs Utils.checkOrderInfo every 12 seconds to
 * refresh the two order banners; onResume starts this loop and onPause stops it. The order
 * callbacks hide the order banner on cancel and recheck on arrival.
 */
package com.sec.seccustomer.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.flytablayout.TabEntity;
import com.sec.seccustomer.utils.Utils;

/*
 * Parent fragment switching between HomeStore and HomePrivate
 */
public class HomeP extends Fragment implements Utils.CallBack, OnTabSelectListener {
    private View view;
    private FragmentManager fragmentManager;
    public BottomSheetDialog dialog;
    private View viewOrder, viewOrderDoing;

    private HomePrivate homePrivate;
    private HomeStore homeStore;
    private FragmentTransaction transaction;

    /**
     * Message code marking a polling tick, so that removeMessages cancels exactly the pending
     * poll.
     */
    private static final int HANDLER_WHAT = 222;
    /**
     * Delay between polls in milliseconds, that is 12 seconds.
     */
    private static final long HANDLER_DELAY = 12000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_parent, container, false);
        fragmentManager = getChildFragmentManager();
        viewOrder = view.findViewById(R.id.view_order_state);
        viewOrderDoing = view.findViewById(R.id.view_order_doing);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // Tab index follows this list, 0 for Store and 1 for Private, matching the cases in
        // changeFragment.
        tabs.add(new TabEntity("Store"));
        tabs.add(new TabEntity("Private"));
        CommonTabLayout tabSwitch = view.findViewById(R.id.tab_home_switch);
        tabSwitch.setTabData(tabs);
        tabSwitch.setOnTabSelectListener(this);

        // Opens on the store page, matching tab index 0.
        changeFragment(0);
        return view;
    }

    // Polls the order state periodically while resumed
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT) {
                Utils.checkOrderInfo(HomeP.this, viewOrder, viewOrderDoing, HomeP.this);
                // Each tick schedules the next one, so the loop keeps running until onPause
                // removes the pending message.
                handler.sendEmptyMessageDelayed(HANDLER_WHAT, HANDLER_DELAY);
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkOrderInfo(this, viewOrder, viewOrderDoing, this);
        // Removing first leaves at most one poll pending, so repeated resumes never stack several
        // loops.
        handler.removeMessages(HANDLER_WHAT);
        handler.sendEmptyMessageDelayed(HANDLER_WHAT, HANDLER_DELAY);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(HANDLER_WHAT);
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
        // Great-circle distance in metres between the device and the artist coordinates stored on
        // the order.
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
        Utils.checkOrderInfo(this, viewOrder, viewOrderDoing, this);
    }

    @Override
    public void onTabSelect(int position) {
        // The tab position maps straight to the page index handled by changeFragment.
        changeFragment(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    private void changeFragment(int position) {
        // A new transaction is started for every switch; the field holds only the latest one.
        transaction = fragmentManager.beginTransaction();
        // Positions other than 0 and 1 match no case, and an empty transaction is committed.
        switch (position) {
            case 0:
                // Lazy creation: the first selection adds the page and later ones show it, and
                // hiding rather than removing keeps each page's view and state.
                if (homeStore == null) {
                    homeStore = new HomeStore();
                    transaction.add(R.id.fragment_container_hp, homeStore);
                } else {
                    transaction.show(homeStore);
                }
                // Null while the private page has never been opened, so there is nothing to hide
                // yet.
                if (homePrivate != null) {
                    transaction.hide(homePrivate);
                }
                break;
            case 1:
                if (homePrivate == null) {
                    homePrivate = new HomePrivate();
                    transaction.add(R.id.fragment_container_hp, homePrivate);
                } else {
                    transaction.show(homePrivate);
                }
                // Null while the store page has never been opened, so there is nothing to hide
                // yet.
                if (homeStore != null) {
                    transaction.hide(homeStore);
                }
                break;
        }
        transaction.commit();
    }

}
