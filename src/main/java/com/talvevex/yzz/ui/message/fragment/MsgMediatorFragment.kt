/*
 * Hosts the recent-contacts list from the NIM UI kit and handles its callbacks and two header
 * buttons. initiate adds a RecentContactsFragment into flt_fragment with this fragment as its
 * callback. Taps on a conversation therefore arrive in onItemClick, which opens a team or
 * one-to-one session. onSetListener attaches one debouncing click listener to both buttons, and
 * that listener branches on the clicked view to show the greeting dialog or open
 * MsgEntranceActivity.
 */
package com.talvevex.yzz.ui.message.fragment

import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FragmentUtils
import com.talvevex.yzz.R
import com.talvevex.yzz.base.fragment.BaseFragment
import com.talvevex.yzz.ui.message.activity.MsgEntranceActivity
import com.talvevex.yzz.ui.message.dialog.MsgDialogFragment
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.recent.RecentContactsCallback
import com.netease.nim.uikit.recent.RecentContactsFragment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.pelridor.erban.libcommon.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_msg_mediator.*

/**
 * [消息] Fragment
 *
 */
class MsgMediatorFragment : BaseFragment(), RecentContactsCallback {

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_mediator
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onUnreadCountChange(unreadCount: Int) {

    }

    override fun onRecentContactsLoaded() {
    }

    // Returning null from both digest hooks supplies no custom summary text.
    override fun getDigestOfTipMsg(recent: RecentContact?): String? {
        return null
    }

    override fun onItemClick(recent: RecentContact?) {
        if (recent == null) {
            return
        }
        // Only Team and P2P sessions open a chat; any other session type is ignored, as is a null
        // contact.
        if (recent.sessionType == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(activity, recent.contactId)
        } else if (recent.sessionType == SessionTypeEnum.P2P) {
            NimUIKit.startP2PSession(activity, recent.contactId)
        }
    }

    override fun getDigestOfAttachment(recent: RecentContact?, attachment: MsgAttachment?): String? {
        return null
    }

    override fun onSetListener() {
        iv_more.setOnClickListener(clickListener)
        iv_hi.setOnClickListener(clickListener)
    }

    override fun initiate() {
        val fragment = RecentContactsFragment()
        fragment.setCallback(this)
        // The list is added to the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        FragmentUtils.add(childFragmentManager, fragment, R.id.flt_fragment)
    }

    override fun onFirstVisible() {

    }

    /**
     * 显示打招呼
     */
    private fun showHiDialog() {
        MsgDialogFragment().show(fragmentManager, "dialog");
    }

    // The debouncing listener drops clicks that repeat too quickly, and a null view is ignored.
    private val clickListener = object : ClickUtils.OnDebouncingClickListener() {

        override fun onDebouncingClick(v: View?) {
            if (v == null) return
            if (v == iv_hi) {
                showHiDialog()
            } else if (v == iv_more) {
                LogUtil.d(" iv_more ")
                MsgEntranceActivity.Launcher.start("fan")
            }
        }
    }

    companion object
}
