/*
 * Connects a HomeFragment to its inflated layout. The constructor finds five required views by id
 * and stores them in the fragment's package-private fields, then gives the search, ranking and
 * refresh views debouncing click listeners that all call onViewClicked. unbind undoes this by
 * clearing those fields and listeners, and it may run only once.
 */
package com.talvevex.yzz.ui.home.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.widget.Banner;
import com.talvevex.yzz.ui.widget.magicindicator.MagicIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View searchView;

  private View rankingView;

  private View refreshView;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or has the wrong view type,
   * and its message names the quoted field.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.vpHome = Utils.findRequiredViewAsType(source, R.id.vp_home_content, "field 'vpHome'", ViewPager.class);
    target.bRecommendBanner = Utils.findRequiredViewAsType(source, R.id.b_recommend_banner, "field 'bRecommendBanner'", Banner.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.srlRefreshIn = Utils.findRequiredViewAsType(source, R.id.srl_in, "field 'srlRefreshIn'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'onViewClicked'");
    searchView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another. doClick passes
    // the clicked view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ranking, "method 'onViewClicked'");
    rankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_refresh, "method 'onViewClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.vpHome = null;
    target.bRecommendBanner = null;
    target.srlRefresh = null;
    target.srlRefreshIn = null;

    searchView.setOnClickListener(null);
    searchView = null;
    rankingView.setOnClickListener(null);
    rankingView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
