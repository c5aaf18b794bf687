/*
 * Shows gallery entries as a RecyclerView grid of images, each loaded with Glide into a row
 * inflated from adapter_gallery. An entry with a non-empty URL gets a visible play icon. Tapping
 * its image opens WebViewActivity with that URL. An entry without a URL is handed back to the
 * hosting ViewGallery screen through showImg. The adapter reads the caller's list on every bind
 * and every click.
 */
package com.sec.seccustomer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.seccustomer.DTO.GalleryDTO;
import com.sec.seccustomer.GlideApp;
import com.sec.seccustomer.R;
import com.sec.seccustomer.ui.activity.ViewGallery;
import com.sec.seccustomer.ui.activity.WebViewActivity;

import java.util.ArrayList;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.MyViewHolder> {
    /**
     * Hosting screen, used both as the Glide lifecycle owner for image loads and as the receiver
     * of showImg for URL-less entries.
     */
    private ViewGallery viewGallery;
    /**
     * Holds the caller's list by reference, so the caller must notify the adapter after changing
     * it or positions and counts go out of step.
     */
    private ArrayList<GalleryDTO> gallery;
    LayoutInflater mLayoutInflater;
    private final Context context;
    public AdapterGallery(Context context, ViewGallery viewGallerys, ArrayList<GalleryDTO> gallerys) {
        viewGallery = viewGallerys;
        gallery = gallerys;
        mLayoutInflater = (LayoutInflater) viewGallerys.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterGallery.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gallery, parent, false);
        return new AdapterGallery.MyViewHolder(contactView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_bottom_foster,img_play;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_bottom_foster = itemView.findViewById(R.id.iv_bottom_foster);
            img_play = itemView.findViewById(R.id.img_play);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterGallery.MyViewHolder holder, int position) {
        // Tying the load to viewGallery lets Glide cancel it when that screen is destroyed; the
        // placeholder shows until the image arrives.
        GlideApp.with(viewGallery)
                .load(gallery.get(position).getImage()).placeholder(R.mipmap.icon_placeholder_girl)
                .into(holder.iv_bottom_foster);

        // TextUtils.isEmpty is true for both null and "", so either hides the play icon; both
        // branches set visibility because holders are recycled.
        if (TextUtils.isEmpty(gallery.get(position).getUrl())) {
            holder.img_play.setVisibility(View.GONE);
        } else {
            holder.img_play.setVisibility(View.VISIBLE);
        }

        holder.iv_bottom_foster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Uses the same empty-URL test as the play icon, so an item without the icon
              // previews its image and an item with it opens the web page.
              if(TextUtils.isEmpty(gallery.get(position).getUrl())) {
                  viewGallery.showImg(gallery.get(position).getImage());
              } else {

                  // The URL travels under the "url" extra key, which WebViewActivity must read
                  // under the same name.
                  Intent intent = new Intent(context, WebViewActivity.class);
                  intent.putExtra("url", gallery.get(position).getUrl());
                  context.startActivity(intent);
              }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gallery.size();
    }
}
