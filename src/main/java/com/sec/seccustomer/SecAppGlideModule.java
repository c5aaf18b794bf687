package com.sec.seccustomer;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates com.sec.seccustomer.GlideApp
 * from it.
 */
@GlideModule
public final class SecAppGlideModule extends AppGlideModule {
}
