/*
 * Shows a two-column staggered grid of recommended entries fetched from the getRecommend endpoint,
 * with pull-to-refresh and like/unlike buttons that post to add_favorites or remove_favorites. The
 * base fragment drives bindLayout, initView, setListener and doBusiness. doBusiness reads the
 * member type, fills the shared parms map with the stored user id and role "2", wires the adapter,
 * issues the first fetch and applies the blur cover. Later refreshes reuse parms and only
 * overwrite latitude and longitude, so every request carries the user id and role set once in
 * doBusiness.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.network.NetworkManager;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.ArtistProfileView;
import com.sec.seccustomer.ui.adapter.RecommentAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.Beautys;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.ui.widget.BlurringView;
import com.sec.seccustomer.ui.widget.InterceptRelativeLayout;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter's item-click and like callbacks and the refresh layout's pull gesture all come back
 * to this one fragment.
 */
public class RecommendFragment extends BaseFragment
        implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshListener, OnLikeButtonCheckListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecommentAdapter adapter;
    private StaggeredGridLayoutManager recyclerViewLayoutManager;
    private UserDTO userDTO;
    private SharedPrefrence prefrence;

    /**
     * Shared by every getRecommend call: user_id and role are put once in doBusiness, and latitude
     * and longitude are replaced before each request. It is package-visible and mutable, so any
     * entry added here travels with the next refresh.
     */
    HashMap<String, String> parms = new HashMap<>();
    private CustomTextViewBold tvNotFound;
    /**
     * Read from the "user_member_type" argument; it decides both the blur cover and what the
     * adapter is built with.
     */
    private int memberType;
    private InterceptRelativeLayout viewParent;
    private TextView tvblurHint;
    private BlurringView blurringView;

    /**
     * Stores the member type in the arguments bundle, which is kept when the fragment is
     * recreated. doBusiness reads it with getInt, which yields 0 for a missing key, and 0 is one
     * of the blurred types.
     */
    public static RecommendFragment newInstance(int member_type) {
        Bundle arguments = new Bundle();
        arguments.putInt("user_member_type", member_type);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_recommend_frag);
        mRecyclerView = $(view, R.id.recyclerView_recommend);
        tvNotFound = view.findViewById(R.id.tvNotFound);
        viewParent = view.findViewById(R.id.interceptRelativeLayout_recommend);
        tvblurHint = view.findViewById(R.id.tv_view_permissions_hint);
        blurringView = view.findViewById(R.id.blurring_view);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        memberType = getArguments().getInt("user_member_type");

        prefrence = SharedPrefrence.getInstance(getActivity());
        // The user id is copied into parms only here, so a different stored user is picked up only
        // when doBusiness runs again.
        userDTO = prefrence.getParentUser("user_dto");
        parms.put("user_id", userDTO.getUser_id());
        parms.put("role", "2");

        // Two columns with vertical scrolling; a staggered layout lets cells of different heights
        // pack without gaps.
        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        adapter = new RecommentAdapter(mContext, memberType);
        adapter.setmOnLikeButtonCheckListener(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // The first fetch is started before the cover is set up; the response callback invalidates
        // the blurring view again so the blur reflects the loaded items.
        getRecommendData();

        setBlurCover();
    }

    /**
     * The hint text, the blurring view and the parent's intercept flag always change together.
     * setBlurredView targets the refresh layout, which contains the list.
     */
    private void setBlurCover() {
        // Member types 0 and 1 see the list blurred and cannot interact with it
        if (memberType == 0 || memberType == 1) {
            viewParent.setIntercept(true);
            tvblurHint.setVisibility(View.VISIBLE);
            blurringView.setVisibility(View.VISIBLE);
            blurringView.setBlurredView(mRefreshLayout);
            blurringView.invalidate();
        } else {
            viewParent.setIntercept(false);
            tvblurHint.setVisibility(View.GONE);
            blurringView.setVisibility(View.GONE);
        }
    }


    /**
     * Only entries with status 1 or 2 open the profile; any other status is ignored without
     * feedback. position indexes adapter.getDatas() directly, so it must match the adapter's
     * current list.
     */
    @Override
    public void onItemClick(View view, int position) {
        //条目点击
        Beautys beautys = adapter.getDatas().get(position);
        int status = beautys.getStatus();
        if (status == 1 || status == 2) {
            Intent intent = new Intent(getContext(), ArtistProfileView.class);
            intent.putExtra("artist_id", beautys.getArtist_id());
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        getRecommendData();
    }


    /**
     * When offline the like is dropped without a message; the same holds for unlike below.
     */
    @Override
    public void OnLike(View view, String artist_id) {
        if (NetworkManager.isConnectToInternet(getContext())) {
            setFav(true, artist_id);
        }
    }

    @Override
    public void OnUnLike(View view, String artist_id) {
        if (NetworkManager.isConnectToInternet(getContext())) {
            setFav(false, artist_id);
        }
    }


    /**
     * Replaces the adapter's data rather than appending, so the same call serves the first load
     * and pull-to-refresh. Coordinates are read from preferences at call time.
     */
    public void getRecommendData() {

        parms.put("latitude", prefrence.getValue("latitude"));
        parms.put("longitude", prefrence.getValue("longitude"));

        new HttpsRequest("getRecommend", parms, getActivity())
                .stringPost(TAG, new Helper() {
                    @Override
                    public void backResponse(boolean flag, String msg, JSONObject obj) {
                        if (flag) {
                            try {
                                // fastjson re-parses the response into BaseEntity<List<Beautys>>;
                                // the anonymous TypeReference keeps the generic type so the
                                // elements become Beautys objects. Any exception in this block is
                                // only printed, and the not-found label then keeps its previous
                                // state.
                                BaseEntity<List<Beautys>> baseBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<List<Beautys>>>() {
                                });
                                List<Beautys> result = baseBean.getData();
                                adapter.setDatas(result);
                                if (result.size() == 0) {
                                    tvNotFound.setVisibility(View.VISIBLE);
                                } else {
                                    tvNotFound.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // On failure the server message is toasted and the not-found label is
                            // shown, while the adapter keeps what it held before.
                            ProjectUtils.showToast(getActivity(), msg);
                            tvNotFound.setVisibility(View.VISIBLE);
                        }

                        // Runs after success, failure and caught exceptions alike, so the refresh
                        // spinner stops whenever this callback runs.
                        mRefreshLayout.finishRefresh();

                        if (blurringView != null) {
                            blurringView.invalidate();
                        }
                    }
                });

    }

    /**
     * Posts the artist and user ids to add_favorites when liked is true, otherwise to
     * remove_favorites. The progress dialog is dismissed in the callback, and both outcomes just
     * toast the server message; the list is not refetched.
     */
    public void setFav(boolean liked, String artist_id) {

        ProjectUtils.showProgressDialog(getContext(), true, getResources().getString(R.string.please_wait));
        HashMap<String, String> map = new HashMap<>();
        map.put("artist_id", artist_id);
        map.put("user_id", userDTO.getUser_id());

        String url = "";
        if (liked) {
            url = "add_favorites";
        } else {
            url = "remove_favorites";
        }

        new HttpsRequest(url, map, getContext())
                .stringPost(TAG, new Helper() {
                    @Override
                    public void backResponse(boolean flag, String msg, JSONObject obj) {
                        ProjectUtils.pauseProgressDialog();
                        if (flag) {
                            ProjectUtils.showToast(getContext(), msg);
                        } else {
                            ProjectUtils.showToast(getContext(), msg);
                        }
                    }
                });
    }


}
