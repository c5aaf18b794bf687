/*
 * Shows a paged four-column grid of angel entries fetched from the "getAngel" request, with
 * pull-to-refresh and load-more. The user id from preferences and a numeric offset go into one
 * shared parameter map; a refresh asks for offset 0 and replaces the grid, while load-more asks
 * from the current item count and appends. The isRefresh flag links each request to its response
 * handler. When the fragment was created with member type 1, a blurred cover with a hint hides the
 * list and the parent layout intercepts touches. Tapping an entry opens that user's profile unless
 * its status is 0 or 2.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.ArtistProfileView;
import com.sec.seccustomer.ui.adapter.AngelGridAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.AngelBean;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.decoration.GridSpacingItemDecoration;
import com.sec.seccustomer.ui.widget.BlurringView;
import com.sec.seccustomer.ui.widget.InterceptRelativeLayout;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AngelFragment extends BaseFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AngelGridAdapter mAdapter;
    private BlurringView blurringView;
    private TextView tvblurHint;
    private InterceptRelativeLayout viewParent;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    /**
     * Reused for every request: user_id is set once in doBusiness, and "number" is overwritten on
     * each getAngelData call.
     */
    HashMap<String, String> parms = new HashMap<>();
    /**
     * Set just before each request and read only when the response arrives, so it reflects the
     * most recently started request.
     */
    private boolean isRefresh = true;

    /**
     * The member type is stored in the arguments and read later by setBlurCover; only the value 1
     * turns the blurred cover on.
     */
    public static AngelFragment newInstance(int user_member_type) {
        final Bundle args = new Bundle();
        args.putInt("user_member_type", user_member_type);
        AngelFragment fragment = new AngelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout = $(rootView, R.id.smartRefreshLayout_angel);
        mRecyclerView = $(rootView, R.id.recyclerView_angel_grid);
        viewParent = rootView.findViewById(R.id.interceptRelativeLayout_angel);
        tvblurHint = rootView.findViewById(R.id.tv_view_permissions_hint);
        blurringView = rootView.findViewById(R.id.blurring_view);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_angel;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Needs the views found in initView and the arguments set by newInstance.
        setBlurCover();
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");
        // user_id must be in the map before the first getAngelData call below.
        parms.put("user_id", userDTO.getUser_id());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 20, true));
        mAdapter = new AngelGridAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // isRefresh starts true, so this first page replaces the adapter's data rather than
        // appending.
        getAngelData(0);
    }

    private void setBlurCover() {
        if (getArguments().getInt("user_member_type") == 1) {
            viewParent.setIntercept(true);
            tvblurHint.setVisibility(View.VISIBLE);
            blurringView.setVisibility(View.VISIBLE);
            // The blur is drawn from the refresh layout underneath, so the list stays hidden
            // behind it.
            blurringView.setBlurredView(mRefreshLayout);
            blurringView.invalidate();
        } else {
            viewParent.setIntercept(false);
            tvblurHint.setVisibility(View.GONE);
            blurringView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current data list directly.
        AngelBean angelBean = mAdapter.getDatas().get(position);
        final int status = angelBean.getStatus();
        // Items with status 0 or 2 do not open the profile
        if (status != 0 && status != 2) {
            Intent intent = new Intent(getContext(), ArtistProfileView.class);
            intent.putExtra("artist_id", angelBean.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // The offset is the number of items already shown; with 12 items in the grid the request
        // sends number "12".
        getAngelData(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        // Clears the end-of-data state set by an empty load-more page, so loading more works again
        // after a refresh.
        mRefreshLayout.setNoMoreData(false);
        getAngelData(0);
    }

    public void getAngelData(int number) {
        parms.put("number", String.valueOf(number));
        new HttpsRequest("getAngel", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean state, String msg, JSONObject jsonObject) {
                if (state) {
                    try {
                        BaseEntity<List<AngelBean>> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(),
                                new TypeReference<BaseEntity<List<AngelBean>>>() {
                                });
                        List<AngelBean> list = baseEntity.getData();
                        // On refresh the page replaces the data even when it is empty; only
                        // load-more treats an empty page as the end.
                        if (isRefresh) {
                            mAdapter.setDatas(list);
                        } else {
                            if (list.size() > 0) {
                                mAdapter.addDatas(list);
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
                // Both indicators are finished on every path (success, server error or parse
                // failure), whichever one started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }
}
