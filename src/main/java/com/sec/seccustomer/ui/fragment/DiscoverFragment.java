package com.sec.seccustomer.ui.fragment;

/**
 * Artists the user has not liked yet, shown as NewArrivalFragment shows its list.
 */
public class DiscoverFragment extends NewArrivalFragment {

    public static DiscoverFragment newInstance(int user_member_type) {
        return withArguments(new DiscoverFragment(), user_member_type);
    }

    @Override
    protected String getApi() {
        return "getDiscover";
    }
}
