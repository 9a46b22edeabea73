/*
 * Supplies the pages of a looping banner carousel, where each page is an inflated image view that
 * shows one BannerInfo picture and a default drawable until it loads. getRealCount reports the
 * list size, or zero when the list is null. Clicks on a page are forwarded to an optional
 * BannerClickListener that the owner sets.
 */
package com.talvevex.yzz.ui.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    private BannerClickListener itemClickListener;

    public BannerPagerAdapter(RollPagerView viewPager, Context context, List<BannerInfo> banners) {
        super(viewPager);
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position indexes straight into banners, so it must lie between 0 and getRealCount() - 1.
        BannerInfo bannerInfo = banners.get(position);
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader.loadImageWithDefault(context, bannerInfo.getBannerPic(), imageView, R.drawable.sy_ic_logo_default_banner);

        // The lambda captures this page's BannerInfo, so a click reports the banner that this page
        // shows.
        imageView.setOnClickListener((view) -> handleItemClick(bannerInfo,view));

        return imageView;
    }

    private void handleItemClick(BannerInfo bannerInfo,View view){
        // With no listener set, clicks are ignored. The field is read at click time, so a listener
        // set after pages were built still receives clicks.
        if(itemClickListener != null){
            itemClickListener.itemClick(bannerInfo);
        }
    }

    @Override
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }

    public void setOnItemClickListener(BannerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface BannerClickListener {
        void itemClick(BannerInfo bannerInfo);
    }
}
