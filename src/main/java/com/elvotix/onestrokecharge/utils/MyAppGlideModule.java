package com.elvotix.onestrokecharge.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp beside it.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
