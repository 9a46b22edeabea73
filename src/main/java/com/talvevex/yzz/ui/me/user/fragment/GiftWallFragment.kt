/*
 * Shows the gifts a user has received as a three-column grid, or a text message when there are
 * none or the request fails. The user id arrives through the argument bundle built by newInstance
 * and is read in onInitArguments. onFindViews then creates the grid and its adapter and asks the
 * presenter to load the gifts. Results do not come back from that call: they arrive later as
 * IUserClient core-event callbacks. Each callback closes any dialog that is showing and switches
 * between the list and the empty text.
 */
package com.talvevex.yzz.ui.me.user.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talvevex.yzz.base.fragment.BaseMvpFragment
import com.talvevex.yzz.mvp.user.GiftWallPresenter
import com.talvevex.yzz.mvp.user.UserInfoView
import com.talvevex.yzz.ui.me.shopping.adapter.GiftWallAdapter
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.utils.ListUtils
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.bean.GiftWallInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent

@CreatePresenter(value = GiftWallPresenter::class)
class GiftWallFragment : BaseMvpFragment<UserInfoView, GiftWallPresenter>(), UserInfoView {

    private lateinit var giftAdapter: GiftWallAdapter
    /**
     * Stays 0 when no bundle is given, and Bundle.getLong returns 0 for a missing key.
     */
    private var userId = 0L

    companion object {
        /**
         * The "userId" key must match the key read in onInitArguments, or the fragment loads for
         * id 0.
         */
        fun newInstance(userId: Long): GiftWallFragment {
            val fragment = GiftWallFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return com.talvevex.yzz.R.layout.fragment_gift_page
    }

    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFindViews() {
        // With three columns, 7 gifts lay out in rows of 3, 3 and 1.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        giftAdapter = GiftWallAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = giftAdapter
        // The request is sent only after giftAdapter is assigned, because the result callbacks use
        // the lateinit adapter.
        loadGiftWall(userId)
    }

    /**
     * Public so a host can reload the wall for another user; the stored id is replaced as well.
     */
    fun loadGiftWall(userId: Long) {
        this.userId = userId
        mvpPresenter.loadGiftWall(userId)
    }

    /**
     * Reached through the core-event mechanism for IUserClient, not as the return value of the
     * presenter call.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWall(giftWallInfoList: List<GiftWallInfo>) {
        if (dialogManager.isShowing) {
            dialogManager.dismissDialog()
        }

        if (ListUtils.isListEmpty(giftWallInfoList)) {
            showEmptyState()
        } else {
            showGiftList()
        }
        // The data is set even when the list is empty, so items from an earlier load are replaced.
        // The arguments null and 2 are passed as they stand.
        giftAdapter.setData(giftWallInfoList, null, 2)
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestGiftWallFail(msg: String) {
        if (dialogManager.isShowing) {
            dialogManager.dismissDialog()
        }

        showEmptyState()
    }

    /**
     * The list and the empty text swap visibility, and GONE frees the list's space. showGiftList
     * undoes this.
     */
    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).text = "暂没有收到礼物~"
    }

    private fun showGiftList() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }
}
