/*
 * Shows a screen with a toolbar and four tabs, each backed by its own fragment in a ViewPager.
 * Callers open it through Launcher.start, which puts a type string in the extras, and onCreate
 * reads that string back. setupToolbar then builds the tab labels and passes them to setupTabs,
 * which connects the tab strip and the pager. Tab order and fragment order must match, because a
 * selected tab position is used directly as a page index.
 */
package com.talvevex.yzz.ui.message.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseActivity
import com.talvevex.yzz.base.adapter.BaseFragmentPagerAdapter
import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter
import com.talvevex.yzz.ui.widget.tab.LabelTabAdapter
import com.talvevex.yzz.ui.message.fragment.FirstTabFragment
import com.talvevex.yzz.ui.message.fragment.FourthTabFragment
import com.talvevex.yzz.ui.message.fragment.SecondTabFragment
import com.talvevex.yzz.ui.message.fragment.ThirdTabFragment
import com.talvevex.yzz.ui.widget.magicindicator.MagicIndicatorHelper
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.xchat_core.friends.bean.LabelBean
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean
import kotlinx.android.synthetic.main.activity_msg_entrance.*

class MsgEntranceActivity : BaseActivity() {


    // Launches through ActivityUtils with the type stored under the key "type", the same key
    // onCreate reads back.
    companion object Launcher {
        fun start(type: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            ActivityUtils.startActivity(bundle, MsgEntranceActivity::class.java)
        }
    }

    private var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_entrance)
        // The !! throws if the activity is started without extras, so it must be opened with a
        // bundle such as the one Launcher.start builds.
        type = intent.extras!!.getString("type")

        setupToolbar()
    }


    private fun setupToolbar() {
        val toolBar = findViewById<View>(R.id.toolbar) as AppToolBar
        toolBar.setOnBackBtnListener({ finish() })
        // Ids 0 to 3 follow list order, so each tab's id equals its position.
        var tabList = mutableListOf<CreatePromotionTypeItemBean.TypeListDTO>(
            CreatePromotionTypeItemBean.TypeListDTO(
                0,
                "关注"
            ),
            CreatePromotionTypeItemBean.TypeListDTO(
                1,
                "守护"
            ),
            CreatePromotionTypeItemBean.TypeListDTO(
                2,
                "好友"
            ),
            CreatePromotionTypeItemBean.TypeListDTO(
                3,
                "黑名单"
            ),
        )
        setupTabs(tabList)

    }

    private fun setupTabs(typeList: List<CreatePromotionTypeItemBean.TypeListDTO>) {
        val tabList: MutableList<LabelBean.TypeListBean> = mutableListOf()
        for (item in typeList) {
            val typeListBean = LabelBean.TypeListBean()
            typeListBean.name = item.typeName
            typeListBean.id = item.typeId
            tabList.add(typeListBean)
        }
        val tabAdapter = LabelTabAdapter(this, tabList)
        tabAdapter.setOnItemSelectListener(object : TabNavigatorAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // A selected tab position is used as the pager index; for example, tapping the
                // third tab (position 2) shows ThirdTabFragment.
                vp_more.currentItem = position
            }
        })
        val commonNavigator = CommonNavigator(this)
        // Adjust mode is off, so tabs keep their own widths instead of being fitted to the strip.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = tabAdapter
        tab_more.navigator = commonNavigator
        tab_more.background = null

        // There are four fragments, one per tab, in the same order as the labels.
        val fragments =
            arrayListOf<Fragment>(
                FirstTabFragment(),
                SecondTabFragment(),
                ThirdTabFragment(),
                FourthTabFragment(),
            )

        val fragmentAdapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
        vp_more.adapter = fragmentAdapter
        vp_more.addOnPageChangeListener(PageChangeListener())
        // Binding links pager scrolling to the tab strip, and the pager then opens on the first
        // page.
        MagicIndicatorHelper.bind(tab_more, vp_more)
        vp_more.setCurrentItem(0)

    }

}
