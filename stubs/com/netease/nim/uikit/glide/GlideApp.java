// Stand-in for NIM UIKit's generated GlideApp: with(ctx).load(url).centerCrop().into(view), handed on to Glide.
package com.netease.nim.uikit.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public final class GlideApp {
    private GlideApp() {
    }

    public static Requests with(Context context) {
        return new Requests(context);
    }

    public static final class Requests {
        private final Context context;

        Requests(Context context) {
            this.context = context;
        }

        /**
         * Only a String URL can be loaded here, while Glide's generated requests also take other
         * models.
         */
        public Request load(String url) {
            return new Request(Glide.with(context).load(url));
        }
    }

    public static final class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public Request centerCrop() {
            builder = builder.apply(RequestOptions.centerCropTransform());
            return this;
        }

        public Target<Drawable> into(ImageView view) {
            return builder.into(view);
        }
    }
}
