/*
 * Shows a help screen with two detail sections that expand and collapse on tap, and an overlay
 * that shows an enlarged image. onCreate must run first, because showLarge and dismissLarge use
 * the overlay and zoom-image fields it looks up. The two toggle handlers look up their views again
 * on each call.
 */
package com.sec.seccustomer.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sec.seccustomer.R;
import com.sec.seccustomer.utils.TouchImageView;

public class HelpActivity extends AppCompatActivity {
    View rlZoomImg ;
    View ivClose ;
    TouchImageView ivZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        rlZoomImg = findViewById(R.id.rlZoomImg);
        ivClose = findViewById(R.id.ivClose);
        ivZoom = findViewById(R.id.ivZoom);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Flips tv_detail_new between VISIBLE and GONE; a view that is INVISIBLE does not count as
     * GONE, so it becomes GONE.
     */
    public void guildClick(View v) {
        if (findViewById(R.id.tv_detail_new).getVisibility() == View.GONE) {
            findViewById(R.id.tv_detail_new).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_detail_new).setVisibility(View.GONE);
        }
    }

    public void rulesClick(View v) {
        if (findViewById(R.id.tv_rule).getVisibility() == View.GONE) {
            findViewById(R.id.tv_rule).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_rule).setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the overlay, then has Glide load the bundled drawable into the zoom view, showing
     * the placeholder image until the load finishes.
     */
    public void showLarge(View view) {
        rlZoomImg.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(R.drawable.mmexport1558658262556)
                .placeholder(R.drawable.dummyuser_image)
                .into(ivZoom);
    }

    public void dismissLarge(View view) {
        rlZoomImg.setVisibility(View.GONE);
    }
}
