/*
 * Shows a pull-to-refresh, paged list of notices for one id that is passed in through the fragment
 * arguments, fetched with the "getNotice" request. newInstance stores the id, and doBusiness
 * copies it into the shared request map as "user_id" and attaches the adapter. The first load runs
 * when the fragment first becomes visible. Refresh and load-more set isRefresh before calling
 * getBulletinData, and its callback reads that flag to either replace or append rows, then shows
 * or hides the empty-state image.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.ui.adapter.BrothelBulletinAdapter;
import com.sec.seccustomer.ui.base.LazyLoadFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.BulletinBean;
import com.sec.seccustomer.ui.decoration.SimpleDividerDecoration;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SchedulingFragment extends LazyLoadFragment implements OnRefreshLoadMoreListener {

    private BrothelBulletinAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Reused for every request: "user_id" is put once in doBusiness, and "number" is overwritten
     * on each call to getBulletinData.
     */
    private HashMap<String, String> parms=new HashMap<>();
    private ImageView ivNoData;
    /**
     * Set by the caller before each request and read only when the response arrives, to choose
     * between replacing and appending rows.
     */
    private boolean isRefresh=true;
    private String brothelID;

    public static SchedulingFragment newInstance(String brothel_id){
        Bundle bundle=new Bundle();
        bundle.putString("brothel_id",brothel_id);
        SchedulingFragment fragment=new SchedulingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View contentView) {
        ivNoData=$(contentView,R.id.iv_no_data);
        mRefreshLayout=$(contentView,R.id.smartRefreshLayout_sc_bulletin);
        mRecyclerView=$(contentView,R.id.recyclerView_sc_bulletin);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext, DensityUtil.dp2px(6f)));
        mAdapter=new BrothelBulletinAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        Bundle bundle=getArguments();
        // Without arguments "user_id" is never put, so requests go out carrying only "number".
        if (bundle!=null){
            brothelID=bundle.getString("brothel_id");
            parms.put("user_id",brothelID);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Loading waits for first visibility instead of doBusiness, so the request is sent only
        // once the page is shown.
        getBulletinData(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh=false;
        // The offset is the number of rows already shown; with 20 rows loaded the request sends
        // number "20".
        getBulletinData(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh=true;
        // Re-enables load-more, which an earlier empty page may have switched off.
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.setEnableLoadMore(true);
        getBulletinData(0);
    }

    public void getBulletinData(int i){
        parms.put("number",String.valueOf(i));
        new HttpsRequest("getNotice",parms,getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean state, String info, JSONObject data) {
                // Both indicators are stopped on every response, success or failure, since either
                // gesture may have started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (state){
                    BaseEntity<List<BulletinBean>> mBean=com.alibaba.fastjson.JSONObject.parseObject(data.toString(),new TypeReference<BaseEntity<List<BulletinBean>>>(){});
                    List<BulletinBean> beanList=mBean.getData();
                    if (isRefresh){
                        mAdapter.setDatas(beanList);
                    }else {
                        // An empty page during load-more marks the end of the list and turns off
                        // further load-more.
                        if (beanList.size()>0){
                            mAdapter.addDatas(beanList);
                        }else {
                            mRefreshLayout.setNoMoreData(true);
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else {
                    ProjectUtils.showToast(getActivity(),info);
                }
                // Checked after both success and failure, so a failed first load still shows the
                // empty image.
                if (mAdapter.getItemCount()==0){
                    ivNoData.setVisibility(View.VISIBLE);
                }else {
                    ivNoData.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_scheduling;
    }

}
