/*
 * Shows a two-column staggered grid filled by a POST to the api named by getApi(), which sends the
 * saved user id, role "2" and the stored latitude and longitude. doBusiness reads the saved user,
 * sets this fragment as the adapter's like and click listener, and makes the first request; each
 * pull to refresh repeats it. A successful reply replaces the whole list, and the not-found text
 * shows when the list is empty or the request fails. A like or unlike sends its own request and
 * shows the reply's message as a toast. DiscoverFragment and NearByFragment override only getApi()
 * and newInstance.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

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
import com.sec.seccustomer.ui.adapter.NewArrivalAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.NewArrivalBean;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A two-column grid of the newest artists, with pull to refresh and likes. DiscoverFragment and
 * NearByFragment show other lists the same way.
 */
public class NewArrivalFragment extends BaseFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshListener, OnLikeButtonCheckListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CustomTextViewBold tvNotFound;
    private NewArrivalAdapter mAdapter;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    public static NewArrivalFragment newInstance(int user_member_type) {
        return withArguments(new NewArrivalFragment(), user_member_type);
    }

    /**
     * Shared by each newInstance so every subclass gets the same argument bundle, with the member
     * type stored under "user_member_type".
     */
    static <T extends NewArrivalFragment> T withArguments(T fragment, int user_member_type) {
        Bundle args = new Bundle();
        args.putInt("user_member_type", user_member_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The api name of the list this page shows.
     */
    protected String getApi() {
        return "getNewArrival";
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_new_arrival;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_new_arrival);
        mRecyclerView = $(view, R.id.recyclerView_new_arrival);
        tvNotFound = $(view, R.id.tvNotFound);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // getData and setFav read the user id from this saved user, so it is loaded before the
        // first request below.
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");
        // Two columns laid out vertically; the staggered layout packs cells of different heights
        // without leaving gaps.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new NewArrivalAdapter(mContext);
        mAdapter.setmOnLikeButtonCheckListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load; later loads come only from pull to refresh.
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getData();
    }

    @Override
    public void OnLike(View view, String artist_id) {
        // With no connection, a tap sends no request and shows no message.
        if (NetworkManager.isConnectToInternet(getContext())) {
            setFav("add_favorites", artist_id);
        }
    }

    @Override
    public void OnUnLike(View view, String artist_id) {
        if (NetworkManager.isConnectToInternet(getContext())) {
            setFav("remove_favorites", artist_id);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the base adapter's click listener, which never passes NO_POSITION,
        // so it indexes the adapter's current list.
        NewArrivalBean bean = mAdapter.getDatas().get(position);
        Intent i = new Intent(getContext(), ArtistProfileView.class);
        i.putExtra("artist_id", bean.getUser_id());
        startActivity(i);
    }

    public void getData() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("user_id", userDTO.getUser_id());
        // This page always sends role "2".
        parms.put("role", "2");
        parms.put("latitude", prefrence.getValue("latitude"));
        parms.put("longitude", prefrence.getValue("longitude"));
        // TAG, the runtime subclass's simple name taken from BaseFragment, is passed with the
        // request.
        new HttpsRequest(getApi(), parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                if (flag) {
                    try {
                        // fastjson needs the anonymous TypeReference to keep the nested generic
                        // type, so data becomes a List of NewArrivalBean rather than plain JSON
                        // objects.
                        BaseEntity<List<NewArrivalBean>> baseBeans = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<List<NewArrivalBean>>>() {
                        });
                        // setDatas replaces the whole list, so after a refresh the grid shows
                        // exactly the latest reply.
                        mAdapter.setDatas(baseBeans.getData());
                        tvNotFound.setVisibility(baseBeans.getData().size() == 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        // A parse failure is only printed; the grid keeps its earlier items, and
                        // finishRefresh below still runs.
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(getActivity(), message);
                    // On failure the not-found text appears while any earlier items stay in the
                    // grid.
                    tvNotFound.setVisibility(View.VISIBLE);
                }
                // Runs on every path through this callback (success, parse failure or error), so
                // the pull-to-refresh spinner stops once the reply arrives.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * api is "add_favorites" from OnLike or "remove_favorites" from OnUnLike; the reply's message
     * is shown whatever the outcome, and the list is not reloaded.
     */
    private void setFav(String api, String artist_id) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("artist_id", artist_id);
        parms.put("user_id", userDTO.getUser_id());
        new HttpsRequest(api, parms, getContext()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String message, JSONObject response) {
                ProjectUtils.showToast(getContext(), message);
            }
        });
    }
}
