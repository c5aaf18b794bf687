/*
 * Shows the reviews for one store as a paged list under a header of three ratings. The store id
 * arrives in the fragment arguments under "brothel_id", and doBusiness copies it into the shared
 * request map as "store_id" before loading the first page. doBusiness also relies on initView
 * having bound the views. Pull-to-refresh and the first load request offset 0 and replace both the
 * list and the header; load-more and item clicks request from the current item count and append.
 * Each response ends both the refresh and the load-more animations.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.ui.adapter.CommentsAdapter;
import com.sec.seccustomer.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.seccustomer.ui.base.LazyLoadFragment;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.CommentBean;
import com.sec.seccustomer.ui.beans.StoreCommModel;
import com.sec.seccustomer.ui.decoration.SimpleDividerDecoration;
import com.sec.seccustomer.utils.ProjectUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

/**
 * 美容院详情--评价
 */

public class CommentsFragment extends LazyLoadFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private CommentsAdapter mAdapter;

    private MaterialRatingBar ratingBarAngel, ratingBarStore;

    private TextView tvOverallRating, tvAngelScore, tvBrothelScore;


    /**
     * 美容院ID
     */
    private String mBrothelID;

    /**
     * The key written here must match the one doBusiness reads; otherwise mBrothelID stays null
     * and no store_id is sent.
     */
    public static CommentsFragment newInstance(String brothelId) {
        Bundle args = new Bundle();
        args.putString("brothel_id", brothelId);
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 自定义布局
     */
    @Override
    public int bindLayout() {
        return R.layout.fragment_comments;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_store_comment);
        mRecyclerView = $(view, R.id.recyclerView_sc_comment);
        tvOverallRating = $(view, R.id.tv_overall_rating_cm);
        tvAngelScore = $(view, R.id.tv_angel_score);
        tvBrothelScore = $(view, R.id.tv_brothel_score);

        ratingBarAngel = $(view, R.id.ratingBar_angel_cm);
        ratingBarStore = $(view, R.id.ratingBar_store_cm);

    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void doBusiness(Context context) {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(context));
        // onItemClick and onLoadMore read mAdapter's item count, so they depend on this adapter
        // being created here first.
        mAdapter = new CommentsAdapter(context);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        //读取传入的美容院ID
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBrothelID = bundle.getString("brothel_id");
            // paramsFav is reused by every later request, so store_id is set once here; without
            // arguments, requests go out with no store_id.
            paramsFav.put("store_id", mBrothelID);
        }

        //http--加载评论信息
        getCommentDatas(0);

    }

    @Override
    public void onItemClick(View view, int position) {
        //点击获取更多
        isRefresh = false;
        // The offset is the number of items already shown, so with 10 comments listed the next
        // request sends number=10.
        getCommentDatas(mAdapter.getItemCount());
    }


    /**
     * One map is shared by all requests; each call overwrites only "number" and keeps store_id.
     */
    private HashMap<String, String> paramsFav = new HashMap<>();

    /**
     * Read when a request is sent. True makes its response replace the list and the rating header;
     * false only appends to the list.
     */
    private boolean isRefresh = true;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        getCommentDatas(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        // Clears the end-of-list flag set by an earlier empty page, so load-more can fire again
        // after a refresh.
        mRefreshLayout.setNoMoreData(false);
        getCommentDatas(0);
    }

    /**
     * number is the offset of the first comment wanted, sent as the "number" parameter.
     */
    public void getCommentDatas(int number) {
        paramsFav.put("number", String.valueOf(number));
        // The flag is copied when the request is sent, so a refresh or load-more started before
        // this response arrives does not change how this response is applied.
        final boolean refresh = isRefresh;

        new HttpsRequest("getStoreRating", paramsFav, getContext()).stringPost(TAG, new Helper() {

            @Override
            public void backResponse(boolean isSuccess, String msg, JSONObject response) {
                // Both animations are finished on success and failure alike, whichever action
                // started the request.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (isSuccess) {

                    // The response is parsed as a BaseEntity wrapper and only its data part is
                    // used.
                    StoreCommModel model = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<StoreCommModel>>() {
                    }).getData();
                    List<CommentBean> models = model.getList();
                    if (refresh) {
                        mAdapter.setDatas(models);

                        // Shows one decimal with at least one integer digit, so a rating of 4
                        // prints "4.0" and 4.56 prints "4.6".
                        DecimalFormat df = new DecimalFormat("#0.0");
                        tvOverallRating.setText(df.format(model.getSynthesis_rating()));
                        tvAngelScore.setText(df.format(model.getArtist_rating()));
                        tvBrothelScore.setText(df.format(model.getStore_rating()));

                        ratingBarAngel.setRating(model.getArtist_rating());
                        ratingBarStore.setRating(model.getStore_rating());
                    } else {
                        // A non-empty page is appended; an empty page marks the end so load-more
                        // stops.
                        if (models.size() > 0) {
                            mAdapter.addDatas(models);
                        } else {
                            mRefreshLayout.setNoMoreData(true);//将不会再次触发加载更多事件
                        }
                    }
                } else {
                    // On failure the server message is toasted and the list and header stay as
                    // they were.
                    ProjectUtils.showToast(getContext(), msg);
                }
            }

        });

    }


}
