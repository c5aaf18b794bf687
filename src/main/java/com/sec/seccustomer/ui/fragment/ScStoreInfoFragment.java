/*
 * Shows one store's details: address, phone, opening hours and a two-column gallery grid, all from
 * a single getStoreInformation request made in doBusiness. A gallery item with a url opens it in
 * WebViewActivity; an item without one opens an image browser over sourceImageList at the same
 * position. sourceImageList is rebuilt from the same list given to the adapter, with one entry per
 * item, so an adapter position and an image index name the same entry.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.ui.activity.WebViewActivity;
import com.sec.seccustomer.ui.adapter.ScStoreInfoAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.LazyLoadFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.StoreGalleryBean;
import com.sec.seccustomer.ui.beans.StoreInfoBean;
import com.sec.seccustomer.ui.decoration.GridSpacingItemDecoration;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ScStoreInfoFragment extends LazyLoadFragment
        implements RecyclerViewBaseAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private ScStoreInfoAdapter mAdapter;
    private TextView tvAddress;
    private TextView tvTelNum;
    private TextView tvOpeningHours;

    private String mBrothelID;
    /**
     * Parallel to the adapter's data: index i holds item i's image, or a placeholder string when
     * that image is empty.
     */
    private ArrayList<String> sourceImageList = new ArrayList<>();

    public static ScStoreInfoFragment newInstance(String brothelId) {
        Bundle arguments = new Bundle();
        arguments.putString("brothel_id", brothelId);
        ScStoreInfoFragment fragment = new ScStoreInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_sc_store_info;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = $(view, R.id.recyclerView_sc_store_info);
        tvAddress = $(view, R.id.tv_address_sc_store);
        tvTelNum = $(view, R.id.tv_telNum_sc_store);
        tvOpeningHours = $(view, R.id.tv_opening_hours_sc_store);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Two columns with 18dp spacing. Nested scrolling is turned off so the grid scrolls with
        // its enclosing container.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(18), true));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ScStoreInfoAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mBrothelID = arguments.getString("brothel_id");
        }

        // The request is issued here, as soon as the view is set up, not on first visibility.
        getStoreInfo();
    }

    /**
     * An item with a url opens the web page. Otherwise the browser opens only if sourceImageList
     * has that index; for example, position 3 needs at least 4 entries.
     */
    @Override
    public void onItemClick(final View view, int position) {
        //条目点击
        StoreGalleryBean bean = mAdapter.getDatas().get(position);
        String url = bean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            if (sourceImageList.size() > 0) {
                if (sourceImageList.size() > position) {
                    MNImageBrowser.showImageBrowser(getContext(), view, position, sourceImageList);
                }
            }
        }
    }

    /**
     * Shows the progress dialog and posts the store id. On success it fills the three text views,
     * the adapter and sourceImageList; on failure it only toasts.
     */
    public void getStoreInfo() {
        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", mBrothelID);
        new HttpsRequest("getStoreInformation", map, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    BaseEntity<StoreInfoBean> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<StoreInfoBean>>() {
                    });
                    StoreInfoBean bean = baseEntity.getData();
                    String location = bean.getLocation();
                    String openTime = bean.getOpening_hours();
                    String telPhone = bean.getPhone_number();

                    tvAddress.setText(location);
                    tvTelNum.setText(telPhone);
                    // Opening hours get a fixed English prefix; the address and phone are shown as
                    // received.
                    tvOpeningHours.setText("Opening Hours: " + openTime);

                    List<StoreGalleryBean> list = bean.getList();
                    mAdapter.setDatas(list);

                    // Placeholder keeps image positions aligned with the adapter items
                    sourceImageList.clear();
                    for (StoreGalleryBean sgb : list) {
                        String img = sgb.getImage();
                        if (TextUtils.isEmpty(img)) {
                            img = "img_url_empty";
                        }
                        sourceImageList.add(img);
                    }

                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }


}
