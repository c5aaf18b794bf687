/*
 * Lists the artists of one store vertically, loaded in pages from getStoreArtist, with
 * pull-to-refresh, load-more, booking buttons, gallery previews and like/unlike. The arguments
 * give the store id and an optional artist id. doBusiness only sets up the adapter and reads them;
 * the first request waits for onFragmentFirstVisible from LazyLoadFragment. onRefresh or
 * onLoadMore sets isRefresh just before a request, and the shared callback uses it to decide
 * whether to replace or append. The "number" parameter is the offset: 0 for a fresh load, or the
 * adapter's current item count for the next page.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.network.NetworkManager;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.ArtistProfileView;
import com.sec.seccustomer.ui.activity.BookingActivity;
import com.sec.seccustomer.ui.activity.BookingQueueUpActivity;
import com.sec.seccustomer.ui.adapter.ScGrilAdapter22;
import com.sec.seccustomer.ui.base.LazyLoadFragment;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.listeners.OnLikeButtonCheckListener;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ScGirlFragment extends LazyLoadFragment
        implements OnRefreshLoadMoreListener, ScGrilAdapter22.OnRecyItemClickListener, OnLikeButtonCheckListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ScGrilAdapter22 mAdapter;

    /**
     * The store id is always sent; the artist id is sent only when non-empty.
     */
    private String mBrothelID;
    private String mArtistID;
    /**
     * Starts true, so the first-visible load replaces the list. It is read only when a response
     * arrives.
     */
    private boolean isRefresh = true;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    public static ScGirlFragment newInstance(String brothelId, String artistId) {
        Bundle arguments = new Bundle();
        arguments.putString("brothel_id", brothelId);
        arguments.putString("artist_id", artistId);
        ScGirlFragment fragment = new ScGirlFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_sc_gril;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_store_angel);
        mRecyclerView = $(view, R.id.recyclerView_sc_angel);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new ScGrilAdapter22(mContext);
        mAdapter.setmOnRecyItemClickListener(this);
        mAdapter.setmOnLikeButtonCheckListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // These are read before any request can run, because getStoreGirl sends mBrothelID.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mBrothelID = arguments.getString("brothel_id");
            mArtistID = arguments.getString("artist_id");
        }

    }


    /**
     * Loads the first page at offset 0. isRefresh still holds its initial true, so the result
     * replaces the list.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        getStoreGirl(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the adapter to cancel its timers so none keep running after the fragment is gone.
        mAdapter.cancelAllTimers();
    }

    /**
     * Status 1 opens the booking screen and status 3 the queue-up booking screen, both with the
     * bean's user id and name; any other status does nothing.
     */
    @Override
    public void onBtnClick(View v, int position) {
        //预约按钮
        AtristBean atristBean = mAdapter.getmDates().get(position);
        if (atristBean.getStatus() == 1) {
            Intent i = new Intent(getContext(), BookingActivity.class);
            i.putExtra("artist_id", atristBean.getUser_id());
            i.putExtra("artist_name", atristBean.getName());
            startActivity(i);
        } else if (atristBean.getStatus() == 3) {
            Intent i = new Intent(getContext(), BookingQueueUpActivity.class);
            i.putExtra("artist_id", atristBean.getUser_id());
            i.putExtra("artist_name", atristBean.getName());
            startActivity(i);
        }
    }

    /**
     * Unlike the booking button, every item opens the profile regardless of status. The bean's
     * user id is passed as artist_id.
     */
    @Override
    public void onItemClick(View view, int position) {
        //条目点击
        AtristBean atristBean = mAdapter.getmDates().get(position);
        Intent i = new Intent(getContext(), ArtistProfileView.class);
        i.putExtra("artist_id", atristBean.getUser_id());
        startActivity(i);
    }

    /**
     * Opens the browser at the first gallery image; an empty gallery does nothing.
     */
    @Override
    public void onImgClick(ImageView imageView, int position) {
        //图片点击
        ArrayList<String> iamgeUrls = mAdapter.getmDates().get(position).getGallery();
        if (iamgeUrls.size() > 0) {
            MNImageBrowser.showImageBrowser(getContext(), imageView, 0, iamgeUrls);
        }
    }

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
     * The offset equals the current item count. For example, with 10 items shown the request sends
     * number=10 and the response is appended.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        isRefresh = false;
        getStoreGirl(mAdapter.getItemCount());
    }

    /**
     * Clears the no-more-data flag left by an earlier empty page, so load-more works again after
     * reloading from offset 0.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        isRefresh = true;
        mRefreshLayout.setNoMoreData(false);
        getStoreGirl(0);
    }


    /**
     * Builds a fresh map on every call, so each request sends the current coordinates from
     * preferences.
     */
    public void getStoreGirl(int number) {

        HashMap<String, String> map = new HashMap<>();
        map.put("latitude", prefrence.getValue("latitude"));
        map.put("longitude", prefrence.getValue("longitude"));
        map.put("user_id", userDTO.getUser_id());
        map.put("store_id", mBrothelID);
        if( !TextUtils.isEmpty(mArtistID)) {
            map.put("artist_id", mArtistID);
        }
        map.put("number", String.valueOf(number));

        new HttpsRequest("getStoreArtist", map, getActivity())
                .stringPost(TAG, new Helper() {
                    @Override
                    public void backResponse(boolean flag, String msg, JSONObject obj) {
                        // Both spinners are stopped first, whatever the outcome, because one
                        // callback serves both refresh and load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (flag) {
                            // fastjson parses the response into BaseEntity<List<AtristBean>>; the
                            // TypeReference keeps the element type.
                            BaseEntity<List<AtristBean>> listBaseEntity = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<List<AtristBean>>>() {
                            });
                            List<AtristBean> atristBeans = listBaseEntity.getData();
                            // A refresh replaces the list even with an empty page. On load-more,
                            // an empty page sets no-more-data and leaves the list unchanged.
                            if (isRefresh) {
                                mAdapter.setmDates(atristBeans);
                            } else {
                                if (atristBeans.size() > 0) {
                                    mAdapter.addDatas(atristBeans);
                                } else {
                                    mRefreshLayout.setNoMoreData(true);
                                }
                            }
                        } else {
                            // On failure only a toast is shown; the list and the no-more-data flag
                            // stay as they were.
                            ProjectUtils.showToast(getActivity(), msg);
                        }
                    }
                });
    }



    /**
     * Picks add_favorites or remove_favorites from liked and posts the artist and user ids. The
     * callback dismisses the progress dialog and toasts the server message either way; the list is
     * not reloaded.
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
