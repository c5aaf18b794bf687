/*
 * Shows an artist's gallery images in a two-column grid, taken from an ArtistDetailsDTO passed as
 * the "artist_dto" serializable extra, or a not-found message when there are none. onCreate reads
 * the extra, showUiAction binds the views and click listeners, and showData then decides which of
 * the two views to show. The public showImg opens a zoom overlay over the grid, and the close
 * button hides it again.
 */
package com.sec.seccustomer.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sec.seccustomer.DTO.ArtistDetailsDTO;
import com.sec.seccustomer.DTO.GalleryDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.adapter.AdapterGallery;
import com.sec.seccustomer.utils.CustomTextViewBold;
import com.sec.seccustomer.utils.TouchImageView;

import java.util.ArrayList;

public class ViewGallery extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private AdapterGallery adapterGallery;
    private CustomTextViewBold tvNotFound;
    private Context mContext;
    private RecyclerView rvGallery;
    private ArrayList<GalleryDTO> galleryList;
    private GridLayoutManager gridLayoutManager;
    private TouchImageView ivZoom;
    private RelativeLayout rlZoomImg;
    private ImageView ivClose;
    private ArtistDetailsDTO artistDetailsDTO;
    private RelativeLayout rlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_gallery);
        mContext = this;
        if (getIntent().hasExtra("artist_dto")) {
            // Without this extra, artistDetailsDTO stays null and showData falls back to the
            // not-found message.
            artistDetailsDTO = (ArtistDetailsDTO) getIntent().getSerializableExtra("artist_dto");
        }
        showUiAction();
    }

    public void showUiAction() {

        tvNotFound = findViewById(R.id.tvNotFound);
        llBack = findViewById(R.id.llBack);
        ivZoom = findViewById(R.id.ivZoom);
        rvGallery = findViewById(R.id.rvGallery);
        rlZoomImg = findViewById(R.id.rlZoomImg);
        rlView = findViewById(R.id.rlView);
        ivClose = findViewById(R.id.ivClose);
        llBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // showData must run after the views above are bound, since it sets their visibility and
        // attaches the adapter.
        showData();

    }

    public void showData() {

        gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Starts as an empty list so the size check below works when no DTO was passed; a DTO's
        // gallery list replaces it.
        galleryList = new ArrayList<>();
        if (artistDetailsDTO != null) {
            galleryList = artistDetailsDTO.getGallery();
        }
        // The grid and the message are shown one at a time: three images give a two-column grid
        // with two rows, while zero images hide rlView and show tvNotFound.
        if (galleryList.size() > 0) {
            tvNotFound.setVisibility(View.GONE);
            rlView.setVisibility(View.VISIBLE);
            adapterGallery = new AdapterGallery(ViewGallery.this, ViewGallery.this, galleryList);
            rvGallery.setLayoutManager(gridLayoutManager);
            rvGallery.setAdapter(adapterGallery);

        } else {
            tvNotFound.setVisibility(View.VISIBLE);
            rlView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.ivClose:
                // Close only hides the zoom overlay; the grid underneath stays as it was.
                rlZoomImg.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // System back finishes the activity directly, like llBack, even while the zoom overlay is
        // open.
        finish();
    }

    public void showImg(String imgUrl) {
        rlZoomImg.setVisibility(View.VISIBLE);
        // The overlay becomes visible before loading starts; Glide shows dummyuser_image until the
        // image at imgUrl arrives, then draws it into the zoomable view.
        Glide.with(mContext).load(imgUrl).placeholder(R.drawable.dummyuser_image).into(ivZoom);
    }

}
