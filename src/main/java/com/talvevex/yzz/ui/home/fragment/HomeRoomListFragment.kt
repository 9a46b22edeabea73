/*
 * Shows the home room list: the presenter loads tab definitions, and each load builds pager pages
 * for a fixed follow page, a hot page outside restricted channels, and one page per server tab.
 * The tab navigator and the ViewPager report to each other so they stay on the same index, and
 * selectedTab records that index for later rebuilds. Pull-to-refresh broadcasts an event to home
 * core clients and closes on the onRefreshEnd event or after a delay. The header buttons open web
 * pages or search, or fetch the user's own room, and the creatingRoom flag limits which room
 * responses this fragment acts on.
 */
package com.talvevex.yzz.ui.home.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.talvevex.yzz.R
import com.talvevex.yzz.room.VideoRoomActivity
import com.talvevex.yzz.base.adapter.BaseFragmentPagerAdapter
import com.talvevex.yzz.base.fragment.BaseMvpFragment
import com.talvevex.yzz.mvp.home.HomeRoomListPresenter
import com.talvevex.yzz.mvp.home.IHomeRoomListView
import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter
import com.talvevex.yzz.ui.search.SearchActivity
import com.talvevex.yzz.ui.web.CommonWebViewActivity
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.utils.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.home.IHomeCoreClient
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ChannelUtil
import kotlinx.android.synthetic.main.fragment_room_list.*

@CreatePresenter(value = HomeRoomListPresenter::class)
class HomeRoomListFragment : BaseMvpFragment<IHomeRoomListView, HomeRoomListPresenter>(), ViewPager.OnPageChangeListener,
        View.OnClickListener, IHomeRoomListView, TabNavigatorAdapter.OnItemSelectListener {

    // Index of the current page, updated by navigator clicks and swipes; the default 1 is the hot
    // page when it exists, otherwise the first server tab kept.
    private var selectedTab = 1

    override fun onFindViews() {
        super.onFindViews()
        srlRefresh.setEnableRefresh(true)
        srlRefresh.setEnableLoadMore(false)
    }


    override fun onSetListener() {
        super.onSetListener()
        vp.addOnPageChangeListener(this)
        //下拉刷新
        srlRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                CoreManager.notifyClients(IHomeCoreClient::class.java, "OnRefreshByHome")
                // The 3000 ms delay caps the spinner if no onRefreshEnd arrives; that event can
                // close it sooner.
                srlRefresh.finishRefresh(3000)
            }
        })
        iv_create_room.setOnClickListener(this)
        iv_ranking.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        iv_mark.setOnClickListener(this)
    }

    override fun initiate() {
        super.initiate()
        // The loading status stays up until onTabsLoaded or onTabsFailed calls hideStatus.
        showLoading()
        getMvpPresenter().loadTabs()
    }

    @CoreEvent(coreClientClass = IHomeCoreClient::class)
    fun onRefreshEnd() {
        // The safe call lets the event arrive after the view is gone without touching a missing
        // layout.
        srlRefresh?.finishRefresh()
    }

    override fun onClick(v: View?) {
        if (iv_create_room == v) {
            createRoom()
            // Room creation returns at once; the remaining buttons are checked as independent ifs.
            return
        }

        if (iv_ranking == v) {
            CommonWebViewActivity.start(activity, WebUrl.getRank_MH())
        }
        if (iv_search == v) {
            SearchActivity.start(mContext)
        }
        if (iv_mark == v) {
            CommonWebViewActivity.start(mContext, WebUrl.getMarketUrl())
        }
    }

    private fun createRoom() {
        getDialogManager().showProgressDialog(mContext, "请稍后...")
        // The flag is set before the request so the response handlers can tell this request's
        // answer from others.
        creatingRoom = true
        CoreManager.getCore(IRoomCore::class.java).requestMyRoomInfo(3)
    }

    private var creatingRoom = false

    // Only the request made by createRoom is answered here, as in MeFragment.
    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onRequestMyRoomInfo(roomInfo: RoomInfo?) {
        if (!creatingRoom) return
        // Clearing the flag first means a second response for the same request is ignored.
        creatingRoom = false
        getDialogManager().dismissDialog()
        // A null room means the user has none, so a toast replaces opening the room.
        if (roomInfo != null) VideoRoomActivity.startRoom(mContext, roomInfo.uid, false, false, -1, -1, -1) else toast("你还没有房间")
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onRequestMyRoomInfoFail(message: String?) {
        if (!creatingRoom) return
        creatingRoom = false
        getDialogManager().dismissDialog()
        toast(message)
    }

    override fun onTabsLoaded(tabs: MutableList<TabInfo>?) {
        hideStatus()
        populateTabs(tabs)
    }

    override fun onTabsFailed(msg: String?) {
        hideStatus()
        // Passing null makes populateTabs return at once, so the pager keeps whatever it held and
        // only the status is hidden.
        populateTabs(null)
    }

    fun populateTabs(tabs: List<TabInfo>?) {
        // Null or empty input leaves the current pager and navigator untouched.
        if (tabs.isNullOrEmpty()) return

        val pages = arrayListOf<Fragment>()
        val followFg = HomeFollowFragment()
        val hotFg = HomeHotFragment()
        pages.add(followFg)
        // pages and newTabs are filled in step, so index i of the navigator always opens page i;
        // the follow and hot entries use the local ids -2 and -1.
        val newTabs = arrayListOf<TabInfo>(TabInfo(-2, "关注"))
        if (!ChannelUtil.isRestrictedChannel(context)) {
            pages.add(hotFg)
            newTabs.add(TabInfo(-1, "热门"))
        }
        if (!ListUtils.isListEmpty(tabs)) {
            for (i in 0 until tabs.size) {
                val tabInfo = tabs[i]
                // in limited mode only the music and newcomer tabs are shown
                if (ChannelUtil.isRestrictedChannel(context) && "音乐" != tabInfo.name && "新秀" != tabInfo.name) continue
                val fragment = HomeMusicTabFragment()
                val bundle = Bundle()
                // Every server tab gets a HomeMusicTabFragment told its tab through the "tabId"
                // argument. Example: restricted channel with server tabs [音乐, 交友, 新秀] gives pages
                // follow, 音乐, 新秀.
                bundle.putInt("tabId", tabs[i].id)
                fragment.arguments = bundle
                pages.add(fragment)
                newTabs.add(tabs[i])
            }
        }
        val commonAdapter = TabNavigatorAdapter(mContext, newTabs, 0)
        commonAdapter.setOnItemSelectListener(this)
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = commonAdapter
        indicator.navigator = commonNavigator
        indicator.background = null

        // A limit equal to the page count keeps every page alive while swiping.
        vp.offscreenPageLimit = pages.size
        vp.adapter = BaseFragmentPagerAdapter(childFragmentManager, pages)
        // An out-of-range selectedTab falls back to 1; e.g. selectedTab 3 with three tabs opens
        // index 1.
        commonNavigator.onPageSelected(if (newTabs.size <= selectedTab) 1 else selectedTab)

        vp.currentItem = if (newTabs.size <= selectedTab) 1 else selectedTab
    }

    override fun onItemSelect(position: Int) {
        selectedTab = position
        // Setting currentItem also fires onPageSelected, which moves the indicator.
        vp.currentItem = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        indicator.onPageSelected(position)
        // Swipes update selectedTab too, so either input path records the same index.
        selectedTab = position
    }

    override fun getLayoutId(): Int = R.layout.fragment_room_list

    companion object {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
