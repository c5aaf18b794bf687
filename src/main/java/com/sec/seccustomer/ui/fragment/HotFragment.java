/*
 * Shows a two-column staggered grid of items loaded from the "getHot" endpoint, with
 * pull-to-refresh and like/unlike toggles that post to the favourite endpoints. initView binds the
 * views, setListener hooks the refresh callback, and doBusiness must then load the stored user
 * into the shared request map before the first getHotData call. The member type passed to
 * newInstance decides whether a blurred cover and hint sit over the grid, and whether the
 * enclosing layout has setIntercept on. Each successful load replaces the adapter's whole list and
 * points the blur at the grid.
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
import com.sec.seccustomer.ui.adapter.HotAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.Beautys;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.ui.widget.BlurringView;
import com.sec.seccustomer.ui.widget.InterceptRelativeLayout;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HotFragment extends BaseFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshListener, OnLikeButtonCheckListener {

    /**
     * Declared as a View but always cast to InterceptRelativeLayout, so the layout's root for this
     * id must be that widget.
     */
    private View viewParent;
    private TextView tvblurHint;
    private BlurringView blurringView;
    //刷新组件
    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager recyclerViewLayoutManager;
    private HotAdapter mAdapter;
    /**
     * Replaced by every successful response, never appended to; it holds only the latest page.
     */
    private List<Beautys> datas = new ArrayList<>();
    /**
     * Shared by every reload: user_id and role are set once in doBusiness, and latitude and
     * longitude are overwritten on each getHotData call.
     */
    HashMap<String, String> parms = new HashMap<>();
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private CustomTextViewBold tvNotFound;

    /**
     * The member type stored here is read by setBlurCover; the values 0 and 2 turn the cover on.
     */
    public static HotFragment newInstance(int user_member_type) {
        Bundle args = new Bundle();
        args.putInt("user_member_type", user_member_type);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_hot_frag);
        mRecyclerView = $(view, R.id.recyclerView_hot);
        tvNotFound = view.findViewById(R.id.tvNotFound);

        viewParent = view.findViewById(R.id.interceptRelativeLayout_hot);
        ((InterceptRelativeLayout) viewParent).setIntercept(true);
        tvblurHint = view.findViewById(R.id.tv_view_permissions_hint_hot);
        blurringView = view.findViewById(R.id.blurring_view_hot);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        // Runs before data arrives, so the first blur target is the refresh layout; getHotData
        // later retargets it to the grid.
        setBlurCover();
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");
        // The user must already be stored under "user_dto", since its id is read straight away.
        parms.put("user_id", userDTO.getUser_id());
        parms.put("role", "2");

        //mRecyclerView的布局设置，与普通不同
        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);

        mAdapter = new HotAdapter(mContext);
        mAdapter.setmOnLikeButtonCheckListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load; at this point parms already holds user_id and role.
        getHotData();
    }

    private void setBlurCover() {
        // Relies on the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        int user_member_type = getArguments().getInt("user_member_type");
        // For example, a type of 1 hides the hint and cover and turns interception off, while 0 or
        // 2 shows both and keeps it on.
        if (user_member_type == 0 || user_member_type == 2) {
            ((InterceptRelativeLayout) viewParent).setIntercept(true);
            tvblurHint.setVisibility(View.VISIBLE);
            blurringView.setVisibility(View.VISIBLE);
            blurringView.setBlurredView(mRefreshLayout);//获取需要模糊的背后的View
            blurringView.invalidate();//开始模糊
        } else {
            ((InterceptRelativeLayout) viewParent).setIntercept(false);
            tvblurHint.setVisibility(View.GONE);
            blurringView.setVisibility(View.GONE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_hot;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // The same full reload as the first load; finishRefresh in its callback stops the pull
        // animation.
        getHotData();
    }

    @Override
    public void OnLike(View view, String artist_id) {
        // When offline the tap is ignored and no request is sent.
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

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's list, which is the list set by the latest load.
        Beautys beautys = mAdapter.getDatas().get(position);
        // Only items with status 1 or 2 open the profile screen; taps on other items do nothing.
        if (beautys.getStatus() == 1 || beautys.getStatus() == 2) {
            Intent i = new Intent(getContext(), ArtistProfileView.class);
            i.putExtra("artist_id", beautys.getArtist_id());
            startActivity(i);
        }
    }

    public void getHotData() {
        // The location is read again from preferences on each load, so a refresh uses the latest
        // stored coordinates.
        parms.put("latitude", prefrence.getValue("latitude"));
        parms.put("longitude", prefrence.getValue("longitude"));
        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        new HttpsRequest("getHot", parms, getActivity()).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        // The raw response is parsed again with fastjson into the typed wrapper;
                        // any parse error lands in the catch and leaves the previous list showing.
                        BaseEntity<List<Beautys>> baseBeans = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<List<Beautys>>>() {
                        });
                        datas = baseBeans.getData();
                        mAdapter.setDatas(datas);
                        // A null data list throws here inside the try and is caught, so the
                        // empty-state text keeps its previous state.
                        if (datas.size() == 0) {
                            tvNotFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNotFound.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showToast(getActivity(), message);
                    // On failure the empty hint is shown even if items from an earlier load are
                    // still in the list.
                    tvNotFound.setVisibility(View.VISIBLE);
                }
                // This runs on both success and failure, so the refresh animation always ends.
                mRefreshLayout.finishRefresh();
                blurringView.setBlurredView(mRecyclerView);//获取需要模糊的背后的View
                blurringView.invalidate();//开始模糊
            }
        });
    }

    /**
     * Builds its own map so that favourite requests carry only artist_id and user_id, without the
     * location or role from the shared map.
     */
    public void setFav(final boolean addFav, String artist_id) {
        ProjectUtils.showProgressDialog(getContext(), true, getResources().getString(R.string.please_wait));
        HashMap<String, String> parms = new HashMap<>();
        parms.put("artist_id", artist_id);
        parms.put("user_id", userDTO.getUser_id());
        String url;
        if (addFav) {
            url = "add_favorites";
        } else {
            url = "remove_favorites";
        }
        new HttpsRequest(url, parms, getContext()).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                // The dialog is closed and the server message is shown whatever the result; the
                // list is not reloaded, so the like state shown stays the adapter's own.
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    ProjectUtils.showToast(getContext(), message);
                } else {
                    ProjectUtils.showToast(getContext(), message);
                }
            }
        });
    }
}
