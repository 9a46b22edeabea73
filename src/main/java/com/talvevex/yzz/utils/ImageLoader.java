/*
 * Each overload starts a Glide request tied to the given context and loads a URL or resource into
 * the view; they differ only in the options applied.
 */
package com.talvevex.yzz.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
        // The placeholder shows while loading and the error drawable if loading fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadImageRes(Context context, int resId, ImageView view, int defaultResId) {
        // Only an error drawable, no placeholder.
        Glide.with(context).load(resId).apply(new RequestOptions().error(defaultResId)).into(view);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView view, int defaultResId) {
        // Uses the same drawable for both states.
        loadImage(context, url, view, defaultResId, defaultResId);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        // Crops the image into a circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
