/*
 * Shows nearby stores, ordered by the first letter of their names, with a letter side bar that
 * jumps to a group, pull-to-refresh, and paged load-more from "getStore" using the saved latitude
 * and longitude. Each store row contains a three-column grid of that store's staff, capped at nine
 * cells, with a "+N" label on the ninth cell. For member type 1, a blur view and a hint cover the
 * list, and interception is enabled on the parent layout. Tapping a store image or a staff image
 * opens ScInfoActivity with the matching ids.
 */
package com.sec.seccustomer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.https.HttpsRequest;
import com.sec.seccustomer.interfacess.Helper;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.ScInfoActivity;
import com.sec.seccustomer.ui.base.BaseFragment;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.ui.beans.BaseEntity;
import com.sec.seccustomer.ui.beans.StoreBean;
import com.sec.seccustomer.ui.decoration.GridSpacingItemDecoration;
import com.sec.seccustomer.ui.decoration.SimpleDividerDecoration;
import com.sec.seccustomer.ui.widget.BlurringView;
import com.sec.seccustomer.ui.widget.InterceptRelativeLayout;
import com.sec.seccustomer.ui.widget.RoundImageView;
import com.sec.seccustomer.utils.DisFormatUtil;
import com.sec.seccustomer.utils.DisplayUtil;
import com.sec.seccustomer.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RvAdapter mAdapter;
    private boolean isRefresh=true;
    private SharedPrefrence prefrence;
    private InterceptRelativeLayout viewParent;
    private TextView tvblurHint;
    private BlurringView blurringView;
    private WaveSideBar sideBar;


    public static StoreFragment newInstance(int memberType){
        Bundle bundle=new Bundle();
        bundle.putInt("user_member_type",memberType);
        StoreFragment fragment=new StoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View contentView) {
        mRefreshLayout=$(contentView,R.id.smartRefreshLayout_store);
        mRecyclerView=$(contentView,R.id.recyclerView_store);
        // The adapter is created here so that it exists before doBusiness attaches it and before
        // the side-bar listener reads its data.
        mAdapter=new RvAdapter(mActivity);
        viewParent=contentView.findViewById(R.id.interceptRelativeLayout_store);
        tvblurHint=contentView.findViewById(R.id.tv_view_permissions_hint);
        blurringView=contentView.findViewById(R.id.blurring_view);
        sideBar=contentView.findViewById(R.id.side_bar);
        // Twenty-six letters plus "#", which groups names whose first character is not an ASCII
        // letter.
        sideBar.setIndexItems("A", "B", "C", "D", "E", "F","G", "H", "I", "J", "K", "L","M", "N", "O", "P", "Q", "R","S", "T", "U", "V", "W", "X","Y", "Z", "#");
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {

            @Override
            public void onSelectIndexItem(String index) {
                // Scans in adapter order and scrolls to the first row whose mapped first character
                // matches the index. Because rows are sorted by first letter, that row starts its
                // group. If nothing matches, the list does not move.
                List<StoreBean> mlist=mAdapter.getDatas();
                for (int i = 0; i < mlist.size(); i++) {
                    String mFirst=mlist.get(i).getName().substring(0, 1);
                    // For example "Z" stays "Z", while "7" or a Chinese character becomes "#".
                    if (!isEnglish(mFirst)) {
                        mFirst="#";
                    }
                    if (mFirst.equalsIgnoreCase(index)) {
                        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i,0);
                        return;
                    }
                }
            }
        });
    }

    //判断是否是英文
    public static boolean isEnglish(String mEnglish){
         // matches() needs the whole string to be ASCII letters; for one character, "a" gives true
         // and "1" gives false.
         return mEnglish.matches("^[a-zA-Z]*");
    }


    @Override
    public void doBusiness(Context mContext) {
        // Runs after initView, because it uses the views found there.
        setBlurCover();
        // Must be set before getStore, which reads latitude and longitude from it.
        prefrence=SharedPrefrence.getInstance(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext,
                DisplayUtil.dip2px(mContext, 12.0F)));
        mRecyclerView.setAdapter(mAdapter);
        getStore(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_store;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh=false;
        // Offset equals the rows already held; for example, 15 rows sends number "15".
        getStore(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh=true;
        // Clears the end-of-list state that an empty load-more page may have set.
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.setEnableLoadMore(true);
        getStore(0);
    }

    private void setBlurCover(){
        // Assumes arguments exist, as newInstance provides; newInstance(1) shows the cover and any
        // other type hides it.
        if (getArguments().getInt("user_member_type")==1){
            viewParent.setIntercept(true);
            tvblurHint.setVisibility(View.VISIBLE);
            blurringView.setVisibility(View.VISIBLE);
            // The blur view takes the refresh layout as its source, and invalidate redraws it
            // right away.
            blurringView.setBlurredView(mRefreshLayout);
            blurringView.invalidate();
        }else {
            viewParent.setIntercept(false);
            tvblurHint.setVisibility(View.GONE);
            blurringView.setVisibility(View.GONE);
        }
    }



    public  void getStore(int i){
        // A new map is built on each call, so the current saved coordinates are sent every time.
        HashMap<String, String> map=new HashMap<>();
        map.put("latitude",prefrence.getValue("latitude"));
        map.put("longitude",prefrence.getValue("longitude"));
        map.put("number",String.valueOf(i));
        new HttpsRequest("getStore",map,getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean state, String info, JSONObject data) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (state){
                    BaseEntity<List<StoreBean>> mBean=com.alibaba.fastjson.JSONObject.parseObject(data.toString(),new TypeReference<BaseEntity<List<StoreBean>>>(){});
                    List<StoreBean> mList=mBean.getData();
                    if (isRefresh){
                        mAdapter.setDatas(mList);
                    }else {
                        // An empty page on load-more ends paging by disabling load-more.
                        if (mList.size()>0){
                            mAdapter.addDatas(mList);
                        }else {
                            mRefreshLayout.setNoMoreData(true);
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else {
                    // Unlike SchedulingFragment, a failure shows only a toast and no empty-state
                    // image.
                    ProjectUtils.showToast(getActivity(),info);
                }
            }
        });
    }

    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ViewHolder> {

        /**
         * The single view type returned for every position.
         */
        public static final int ITEM_TYPE = 100;
        private Context mContext;
        private List<StoreBean> mList;

        public RvAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public RvAdapter(Context mContext,List<StoreBean> mList) {
            this.mContext = mContext;
            this.mList=mList;
        }

        public List<StoreBean> getDatas() {
            return mList;
        }

        /**
         * Keeps the given list itself and sorts it in place by the first character, ignoring case.
         * Collections.sort is stable, so names that share a letter keep the server's order.
         */
        public void setDatas(List<StoreBean> datas) {
            mList=datas;
            Collections.sort(mList, new Comparator<StoreBean>() {
                @Override
                public int compare(StoreBean o1, StoreBean o2) {
                    return o1.getName().substring(0,1).compareToIgnoreCase(o2.getName().substring(0,1));
                }
            });
            notifyDataSetChanged();
        }

        /**
         * Appends the new rows and re-sorts the whole list, so new rows can land ahead of rows
         * already shown.
         */
        public void addDatas(List<StoreBean> datas) {
            if (mList==null) {
                mList = new ArrayList<>();
            }
            mList.addAll(datas);
            Collections.sort(mList, new Comparator<StoreBean>() {
                @Override
                public int compare(StoreBean o1, StoreBean o2) {
                    return o1.getName().substring(0,1).compareToIgnoreCase(o2.getName().substring(0,1));
                }
            });
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public RvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_list_item_store, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RvAdapter.ViewHolder holder, int position) {
            StoreBean bean=mList.get(position);
            GlideApp.with(mContext).load(bean.getImage()).
                    placeholder(R.mipmap.icon_placeholder).error(R.mipmap.icon_placeholder).into(holder.ivBrothel);
            holder.ratingBar.setRating(bean.getRating());
            holder.tvBrothelScore.setText(String.valueOf(bean.getRating()));
            holder.tvBrothelName.setText(bean.getName());
            holder.tvDistance.setText(DisFormatUtil.formatDistanceStr(bean.getDistance()));
            holder.tvAddress.setText(bean.getAddress());
            holder.tvBrothelTel.setText(bean.getPhone_number());
            //二级Adapter
            holder.mRvAdapter=new RvvAdapter(mContext,bean);
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
            //点击跳转Brothel
            String mBrothelId=bean.getUser_id();
            holder.ivBrothel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent=new Intent(getActivity(),ScInfoActivity.class);
                    mIntent.putExtra("brothel_id",mBrothelId);
                    startActivity(mIntent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first successful response sets the list.
            if (mList==null){
                return 0;
            }else {
                return mList.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM_TYPE;
        }

       public class ViewHolder extends RecyclerView.ViewHolder {

            RecyclerView rvItemItem;
            ImageView ivBrothel;
            MaterialRatingBar ratingBar;
            TextView tvBrothelScore, tvBrothelName, tvDistance, tvAddress,tvBrothelTel;
            private RvvAdapter mRvAdapter;

           ViewHolder(View itemView) {
                super(itemView);
                rvItemItem = itemView.findViewById(R.id.recyclerView_brothel_subcoat_girl);
                ivBrothel = itemView.findViewById(R.id.iv_brothel_img_ss);
                ratingBar = itemView.findViewById(R.id.mtRatingBar_store_score);
                tvBrothelScore = itemView.findViewById(R.id.tv_brothel_score);
                tvBrothelName = itemView.findViewById(R.id.tv_brothel_name_ss);
                tvDistance = itemView.findViewById(R.id.tv_brothel_distance);
                tvAddress = itemView.findViewById(R.id.tv_brothel_address);
                tvBrothelTel = itemView.findViewById(R.id.tv_brothel_tel_ss);
                // The grid manager and spacing decoration are added once, per holder, in the
                // constructor; adding them in onBindViewHolder would stack a new decoration each
                // time the holder is reused.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                rvItemItem.setLayoutManager(layoutManager);
                rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
            }
        }

    }


    /**
     * Grid adapter for one store's staff, built from that store's StoreBean each time a store row
     * is bound.
     */
    public class RvvAdapter extends RecyclerView.Adapter<RvvAdapter.ViewHolder> {

        private Context mContext;
        private List<AtristBean> mList;
        private int numMore;
        private String brothelID;

        /**
         * Copies the store id for click intents, the staff list, and the number shown as the "+N"
         * label on the ninth cell.
         */
        public RvvAdapter(Context mContext,StoreBean mStoreBean) {
            this.mContext = mContext;
            brothelID=mStoreBean.getUser_id();
            mList=mStoreBean.getStaff().getList();
            numMore=mStoreBean.getStaff().getNumber();
        }

        @Override
        @NonNull
        public RvvAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_grid_item_store_subcoat, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RvvAdapter.ViewHolder holder, int position) {
            holder.lay_option.setTag(position);
            final AtristBean atristBean =mList.get(position);
            //数据量多时，最多显示9个
            if (numMore>0){
                if (position==8){
                    holder.tvMore.setVisibility(View.VISIBLE);
                    String more_angels= numMore==1?("+"+numMore+" Angel"):("+"+numMore+" Angels");
                    holder.tvMore.setText(more_angels);
                }else {
                    // Hidden explicitly because a recycled holder may still show the label from an
                    // earlier bind.
                    holder.tvMore.setVisibility(View.GONE);
                }
            }else {
                holder.tvMore.setVisibility(View.GONE);
            }
            //技师状态
            int mGirlStatus =atristBean.getStatus();
            // Status 1 hides the label, 2 shows "Working", and 3 shows "Book Next Available".
            if (mGirlStatus ==1){
                holder.tvWorkState.setVisibility(View.GONE);
            }else if (mGirlStatus ==2){
                holder.tvWorkState.setVisibility(View.VISIBLE);
                holder.tvWorkState.setText("Working");
            }else if (mGirlStatus ==3){
                holder.tvWorkState.setVisibility(View.VISIBLE);
                holder.tvWorkState.setText("Book Next Available");
            }
            GlideApp.with(mContext).load(atristBean.getImage()).
                    placeholder(R.mipmap.icon_placeholder_girl).error(R.mipmap.icon_placeholder_girl).into(holder.ivGirl);
            //点击拜访Arist
            holder.ivGirl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes both the store id and the staff member's id, whereas a store-image
                    // click passes only the store id.
                    Intent mIntent=new Intent(getActivity(),ScInfoActivity.class);
                    mIntent.putExtra("brothel_id",brothelID);
                    mIntent.putExtra("artist_id",atristBean.getUser_id());
                    startActivity(mIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mList==null){
                return 0;
            }else {
                // Caps the grid at nine cells; a list of 12 staff shows 9.
                if (mList.size()>9){
                    return 9;
                }else {
                    return mList.size();
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout lay_option;
            RoundImageView ivGirl;
            TextView tvWorkState, tvMore;

            ViewHolder(View itemView) {
                super(itemView);
                lay_option = itemView.findViewById(R.id.cll_hhhhhh);
                ivGirl = itemView.findViewById(R.id.riv_girl_ss);
                tvWorkState = itemView.findViewById(R.id.tv_work_state_ss);
                tvMore = itemView.findViewById(R.id.tv_have_more_ss);
            }
        }
    }



}
