package com.sec.seccustomer;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads a bitmap into a list item's image and, once the view has a width, gives the view the
 * image's height for that width, so a staggered grid keeps each picture's proportions.
 */
public class MyImageViewTarget extends BitmapImageViewTarget {

    public MyImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        super.setResource(resource);
        int width = view.getWidth();
        if (resource != null && width > 0 && resource.getWidth() > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = width * resource.getHeight() / resource.getWidth();
            view.setLayoutParams(params);
        }
    }
}
