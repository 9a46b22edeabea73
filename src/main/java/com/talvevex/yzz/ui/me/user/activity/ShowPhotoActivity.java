/*
 * Passes a user's photos to a full-screen pager through an Intent as a JSON string, then rebuilds
 * the list of photo addresses and shows one image per page. start writes each photo under its
 * index key. onCreate reads keys 0, 1, 2 and so on until the first missing key. The pager adapter
 * then builds an ImageView for each address, and tapping any image closes the activity.
 */
package com.talvevex.yzz.ui.me.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo pager. Extras: "photoJsonData" ({"0": "{\"pid\":..,\"photoUrl\":..}", ...})
 * and "position", the photo shown first.
 */
public class ShowPhotoActivity extends BaseActivity {
    private final List<String> photoUrls = new ArrayList<>();

    public static void start(Context context, int position, ArrayList<UserPhoto> photos) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < photos.size(); i++) {
                JSONObject photo = new JSONObject();
                photo.put("pid", photos.get(i).getPid());
                photo.put("photoUrl", photos.get(i).getPhotoUrl());
                // Each value is the inner object's text, not the object itself, so reading needs a
                // second JSONObject parse for each entry.
                json.put(String.valueOf(i), photo.toString());
            }
        } catch (JSONException ignored) {
        }
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoJsonData", json.toString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("photoJsonData");
        try {
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            // Reading stops at the first gap: keys 0, 1 and 3 give two photos. A parse error keeps
            // the addresses read before it.
            for (int i = 0; json.has(String.valueOf(i)); i++) {
                photoUrls.add(new JSONObject(json.getString(String.valueOf(i))).optString("photoUrl"));
            }
        } catch (JSONException ignored) {
        }
        ViewPager pager = new ViewPager(this);
        // The pager is created in code, so it gets an id here; Android saves and restores a view's
        // state only when the view has an id.
        pager.setId(R.id.vp_show_photo);
        pager.setAdapter(new PhotoPagerAdapter());
        // Set after the adapter so the requested photo is the first one shown; without the extra,
        // page 0 is shown.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            ImageLoader.loadImage(container.getContext(), photoUrls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned, which
            // isViewFromObject matches by identity.
            container.removeView((View) object);
        }
    }
}
