package com.sec.seccustomer.ui.listeners;

import android.view.View;

/**
 * The like (favourite) box of an artist row was checked or unchecked.
 */
public interface OnLikeButtonCheckListener {
    void OnLike(View view, String artist_id);

    void OnUnLike(View view, String artist_id);
}
