package com.sec.seccustomer.ui.fragment;

/**
 * Artists nearest first from the stored location, shown as NewArrivalFragment shows its list.
 */
public class NearByFragment extends NewArrivalFragment {

    public static NearByFragment newInstance(int user_member_type) {
        return withArguments(new NearByFragment(), user_member_type);
    }

    @Override
    protected String getApi() {
        return "getNearBy";
    }
}
