/*
 * Drives the profile tab: it shows the logged-in user's details, sends taps on its many entries to
 * other screens or web pages, and handles entering one's own room and joining a hall. User info is
 * requested whenever the fragment becomes visible or a praise changes. The info arrives through
 * onRequestUserInfo and onCurrentUserInfoUpdate, and both pass it to showUserInfo, which caches it
 * in userInfo for later clicks and asks the presenter for the family. Entering one's own room is
 * gated by the enteringMyRoom flag, so room replies meant for other screens are ignored. The hall
 * flow chains dialogs: not being in a hall prompts for a hall id, and a failed join opens the
 * WeChat id dialog.
 */
package com.talvevex.yzz.ui.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.support.v7.app.AlertDialog

import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.yzz.R
import com.talvevex.yzz.room.VideoRoomActivity
import com.talvevex.yzz.base.fragment.BaseMvpFragment
import com.talvevex.yzz.ui.me.mvp.view.MeView
import com.talvevex.yzz.ui.me.authenticate.RealNameActivity
import com.talvevex.yzz.ui.me.shopping.activity.ShoppingMallActivity
import com.talvevex.yzz.ui.me.user.activity.AnchorCenterActivity
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity
import com.talvevex.yzz.ui.me.user.dialog.ViewWeChatDialog
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity
import com.talvevex.yzz.ui.me.withdraw.WithdrawActivity
import com.talvevex.yzz.ui.message.activity.AttentionListActivity
import com.talvevex.yzz.ui.message.activity.FansListActivity
import com.talvevex.yzz.ui.sign.TaskCenterActivity
import com.talvevex.yzz.ui.union.HallDetailsActivity
import com.talvevex.yzz.ui.union.UnionSortActivity
import com.talvevex.yzz.ui.web.CommonWebViewActivity
import com.talvevex.yzz.utils.ClickUtils
import com.talvevex.yzz.utils.ImageLoader
import com.talvevex.yzz.utils.ProfileNavigator
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.utils.LogUtil
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.union.bean.HallInfoBean
import com.pelridor.xchat_core.union.bean.UnionListBean
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.fragment_me.*

@CreatePresenter(MePresenter::class)
class MeFragment : BaseMvpFragment<MeView, MePresenter>(), View.OnClickListener, MeView {
    // Last non-null info given to showUserInfo. It is null until the first one arrives. While it
    // is null, the avatar, more-info and level taps do nothing, and copying the id only shows a
    // failure toast.
    private var userInfo: UserInfo? = null
    // Set once in initiate from the activity's clipboard service.
    private var clipboardManager: ClipboardManager? = null
    // True only between enterMyRoom and the first room reply or failure that follows it.
    private var enteringMyRoom = false

    //初始化剪贴板
    override fun initiate() {
        clipboardManager =
            activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    // Every view here uses this fragment as its listener, so all taps end up in onClick. A new
    // tappable view needs both a line here and a branch there, or its id falls into the empty
    // else.
    override fun onSetListener() {
        iv_task.setOnClickListener(this)
        iv_more_info.setOnClickListener(this)
        iv_avatar.setOnClickListener(this)
        tv_user_id.setOnClickListener(this)
        ll_attentions.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        llt_mall.setOnClickListener(this)
        llt_room.setOnClickListener(this)
        llt_wallet.setOnClickListener(this)
        llt_level.setOnClickListener(this)
        ll_my_authentication.setOnClickListener(this)
        ll_feedback.setOnClickListener(this)
        ll_set.setOnClickListener(this)
        ll_my_union.setOnClickListener(this)
        ll_my_hall.setOnClickListener(this)
        ll_kefu.setOnClickListener(this)
        ll_headwear_center.setOnClickListener(this)
        ll_my_privacy_set.setOnClickListener(this)
        ll_my_level.setOnClickListener(this)
        ll_my_cooperation.setOnClickListener(this)
        ll_my_anchor.setOnClickListener(this)
        tv_me_recharge.setOnClickListener(this)
        tv_me_recharge_value.setOnClickListener(this)
        tv_me_balance.setOnClickListener(this)
        tv_me_balance_value.setOnClickListener(this)
        tv_me_invite_new_user.setOnClickListener(this)
        tv_me_anchor_center_bg.setOnClickListener(this)
        tv_me_anchor_center.setOnClickListener(this)
        tv_me_exchange_bg.setOnClickListener(this)
        tv_me_exchange.setOnClickListener(this)
    }

    // Logs the uid and hands the info to showUserInfo, the same path onCurrentUserInfoUpdate
    // takes.
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: UserInfo) {
        LogUtil.d("info.uid  = " + info.uid)
        showUserInfo(info)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs while the fragment is hidden behind another tab. The isHidden check
        // skips the request then, and onHiddenChanged makes it once the fragment is shown.
        if (!isHidden) {
            val uid =
                CoreManager.getCore(IAuthCore::class.java).currentUid
            CoreManager.getCore(IUserCore::class.java)
                .requestUserInfo(uid)
            LogUtil.d(" onResume 的刷新 ")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val uid =
                CoreManager.getCore(IAuthCore::class.java).currentUid
            CoreManager.getCore(IUserCore::class.java)
                .requestUserInfo(uid)
            LogUtil.d(" onHiddenChanged  的刷新 ")
        }
    }

    override fun onClick(view: View) {
        // When ClickUtils.isFastClick reports true, the tap is dropped before any branch runs.
        if (ClickUtils.isFastClick()) return
        when (view.id) {
            R.id.iv_task ->
                TaskCenterActivity.start(this.context)
            R.id.iv_more_info, R.id.iv_avatar -> if (userInfo != null) UserInfoMHActivity.launch(mContext, userInfo!!.uid)
            R.id.tv_user_id -> copyUserId()
            R.id.ll_attentions -> startActivity(Intent(context, AttentionListActivity::class.java))
            R.id.ll_fans -> startActivity(Intent(context, FansListActivity::class.java))
            R.id.llt_mall -> {
                CommonWebViewActivity.start(mContext, WebUrl.getMarketUrl())
            }
            R.id.llt_wallet -> {
                ProfileNavigator.openWallet(context)
            }
            R.id.llt_level -> {
                CommonWebViewActivity.start(context, WebUrl.getMyLevel())
            }
            // Does not navigate directly; the room opens only in onRequestMyRoomInfo once the
            // reply comes back.
            R.id.llt_room -> enterMyRoom()
            R.id.ll_my_authentication -> ActivityUtils.startActivity(RealNameActivity::class.java)
            R.id.ll_feedback -> {
                CommonWebViewActivity.start(context, WebUrl.getFeedback_MH())
            }
            R.id.ll_headwear_center -> ShoppingMallActivity.start(context)
            R.id.ll_my_privacy_set -> {     //隐私设置
                CommonWebViewActivity.start(mContext, WebUrl.getPrivacySetting_MH())
            }
            R.id.ll_set -> ProfileNavigator.openSetting(context)
            R.id.ll_my_level -> {
                // Identity 1 opens the getTheHostLevel_MH page and any other identity opens the
                // getLevelOfWealth_MH page. With no cached info nothing opens.
                if (userInfo != null) {
                    if (userInfo!!.identity == 1) {
                        CommonWebViewActivity.start(context, WebUrl.getTheHostLevel_MH())
                    } else {
                        CommonWebViewActivity.start(context, WebUrl.getLevelOfWealth_MH())
                    }
                }
            }
            R.id.ll_my_cooperation -> {
                CommonWebViewActivity.start(mContext, WebUrl.getBusinessCooperationg_MH())
            }
            R.id.ll_my_anchor -> {
                CommonWebViewActivity.start(mContext, WebUrl.getApplyForAnchor())
            }
            R.id.ll_kefu -> {
                CommonWebViewActivity.start(mContext, WebUrl.getKefuH5())
            }
            // A label and its value view share each branch, so either can be tapped. The same
            // holds for balance, anchor center and exchange.
            R.id.tv_me_recharge, R.id.tv_me_recharge_value -> ActivityUtils.startActivity(ChargeActivity::class.java)
            R.id.tv_me_balance, R.id.tv_me_balance_value -> {
                CommonWebViewActivity.start(mContext, WebUrl.getBlueDiamondDetails_MH())
            }
            R.id.tv_me_invite_new_user -> {
                CommonWebViewActivity.start(mContext, WebUrl.getInviteRewards_MH())
            }
            R.id.tv_me_anchor_center_bg, R.id.tv_me_anchor_center -> ActivityUtils.startActivity(AnchorCenterActivity::class.java)
            R.id.tv_me_exchange, R.id.tv_me_exchange_bg -> ActivityUtils.startActivity(WithdrawActivity::class.java)
            R.id.ll_my_union -> ActivityUtils.startActivity(UnionSortActivity::class.java)
            // Only sends the request to the presenter; no screen opens from this branch itself.
            R.id.ll_my_hall ->
                getMvpPresenter().requestMyHallInfo()
            else -> {
            }
        }
    }

    //进入自己房间
    private fun enterMyRoom() {
        // The progress dialog stays up until onRequestMyRoomInfo or onRequestMyRoomInfoFail
        // dismisses it. The flag is set before the request so that a reply delivered during the
        // call still finds it true.
        getDialogManager().showProgressDialog(activity, "请稍后...")
        enteringMyRoom = true
        CoreManager.getCore(IRoomCore::class.java).requestMyRoomInfo(3)
    }

    // Only the request made by enterMyRoom is answered here; other screens ask for the same room.
    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onRequestMyRoomInfo(roomInfo: RoomInfo?) {
        if (!enteringMyRoom) return
        // The flag is cleared first, so a repeated reply for the same request is ignored. A null
        // room only shows the no-room toast.
        enteringMyRoom = false
        getDialogManager().dismissDialog()
        if (roomInfo != null) {
            VideoRoomActivity.startRoom(mContext, roomInfo.uid, false, false, -1, -1, -1)
        } else {
            toast("你还没有房间")
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onRequestMyRoomInfoFail(message: String?) {
        // Same gate as onRequestMyRoomInfo: a failure for another screen's request leaves the
        // dialog and the flag untouched.
        if (!enteringMyRoom) return
        enteringMyRoom = false
        getDialogManager().dismissDialog()
        toast(message)
    }

    private fun copyUserId() {
        // Copied to a local val so the null check smart-casts, because the field is a mutable var.
        val userInfo = userInfo
        if (userInfo == null) {
            toast("复制用户ID失败")
            return
        }
        // The clip carries erbanNo, the same number shown as "ID ..." on tv_user_id, not uid.
        val clipData = ClipData.newPlainText("用户ID复制成功!", userInfo.erbanNo.toString())
        // Set in initiate; a copy before that call throws here.
        clipboardManager!!.primaryClip = clipData
        toast("用户ID复制成功!")
    }

    // Both praise events ignore their arguments and re-request the logged-in user's own info
    // instead of changing any view directly.
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        CoreManager.getCore(IUserCore::class.java).requestUserInfo(
            CoreManager.getCore(
                IAuthCore::class.java
            ).currentUid
        )
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, showNotice: Boolean) {
        CoreManager.getCore(IUserCore::class.java).requestUserInfo(
            CoreManager.getCore(
                IAuthCore::class.java
            ).currentUid
        )
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        showUserInfo(userInfo)
    }

    // Non-null info is cached and written to the views. Gender 1 gets the boy icon and any other
    // value gets the girl icon. Identity 1 reveals ll_anchor_user_layout and any other value hides
    // it. A null argument only resets texts and the avatar to placeholders.
    fun showUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            this.userInfo = userInfo
            ImageLoader.loadAvatar(mContext, userInfo.avatar, iv_avatar)
            tv_nick.setText(userInfo.nick)
            if (userInfo.gender == 1) {
                iv_gender.setImageResource(R.drawable.sy_ic_msg_view_boy)
            } else {
                iv_gender.setImageResource(R.drawable.sy_ic_msg_view_girl)
            }
            tv_user_id.setText("ID " + userInfo.erbanNo.toString())
            tv_attentions_num.setText(userInfo.followNum.toString())
            tv_fans_num.setText(userInfo.fansNum.toString())
            tv_liveness.setText(userInfo.liveness.toString())
            //主播用户
            if (userInfo.identity == 1) {
                ll_anchor_user_layout.visibility = View.VISIBLE
            } else {
                ll_anchor_user_layout.visibility = View.GONE
            }
            view_level.setLevel(userInfo.identity, userInfo.experLevel, userInfo.charmLevel)
            tv_me_balance_value.text = userInfo.goldNum.toString()
            // Runs on every non-null update, so each refresh from onResume, onHiddenChanged or a
            // praise also re-requests the family.
            getMvpPresenter().requestMyFamily()
        } else {
            // Placeholder state: shows ll_general_user_layout, which the non-null branch never
            // changes, and hides the anchor layout. this.userInfo keeps its last value, so clicks
            // still use the last real info.
            iv_avatar.setImageResource(R.drawable.sy_ic_logo_default_img_square)
            tv_nick.text = "昵称"
            tv_user_id.text = getString(R.string.me_user_id_null)
            tv_attentions_num.text = "0"
            tv_fans_num.text = "0"
            ll_general_user_layout.visibility = View.VISIBLE
            ll_anchor_user_layout.visibility = View.GONE
        }
    }

    /**
     * 我的公会相关
     */
    override fun openHallDetails(bean: HallInfoBean?) {
        // A null bean opens nothing and shows no message.
        if (bean != null) {
            HallDetailsActivity.start(bean.uid)
        }
    }

    override fun onNotInUnion(value: Any?) {
        toast("还未加入厅")
        // Opens the hall id prompt right after the toast.
        showApplyUnionDialog()
    }

    override fun showToast(message: String?) {
        toast(message)
    }

    private fun showApplyUnionDialog() {

        // show() runs before setContentView because an AlertDialog builds its own layout when
        // first shown. Replacing the window content afterwards is what puts the custom layout in
        // place.
        val hallIdDialog = AlertDialog.Builder(this.context!!, R.style.MyAlertDialogStyle).create()
        hallIdDialog.show()
        val window = hallIdDialog.window
        window?.setContentView(R.layout.layout_pic_login_dialog)
        val tvTitle = window?.findViewById(R.id.pic_login_title) as TextView
        val etHallId = window.findViewById(R.id.pic_login_input) as EditText
        val tvSure = window.findViewById(R.id.btn_confirm) as TextView
        val tvCancel = window.findViewById(R.id.btn_cancel) as TextView

        // With cancelling off, back presses and outside taps do nothing, so only the join and
        // cancel buttons close the dialog.
        hallIdDialog.setCancelable(false)
        hallIdDialog.setCanceledOnTouchOutside(false)
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
        // keeps the keyboard away from etHallId. Clearing it and asking for an always-visible soft
        // input lets the keyboard open at once.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        tvTitle.text = "申请入厅"
        tvCancel.setText("取消")
        tvSure.setText("加入")
        etHallId.hint = "输入申请的厅id"

        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = etHallId.text.toString()
                // Blank or space-only input is not sent, but the dialog closes either way. The
                // text that is sent is the untrimmed original, so " 123" goes out with its leading
                // space.
                if (text.trim().isNotEmpty()) {
                    getMvpPresenter().applyJoinHall(etHallId.text.toString())
                }
                hallIdDialog.dismiss()
            }

        })
        // Cancel only dismisses; no request is made.
        tvCancel.setOnClickListener(DismissOnClickListener(hallIdDialog))
    }


    override fun onJoinFailed(message: String?) {
        toast(message)
        // After the toast, the WeChat id dialog opens, and its input is sent as a profile update
        // by WeChatIdSubmitListener.
        showWeChatDialog()
    }

    override fun onJoinSuccess(value: Any?) {
        toast("加入厅成功")
    }

    override fun onError(message: String?) {
        toast(message)
    }

    private fun showWeChatDialog() {
        // The listener keeps the dialog so it can dismiss it after submitting. Using
        // childFragmentManager ties the dialog to this fragment.
        val fragment = ViewWeChatDialog()
        fragment.setOnWeChatIdInputListener(WeChatIdSubmitListener(fragment))
        fragment.show(childFragmentManager, "ViewWeChatDialog")
    }

    override  fun showFamilyEntry(bean: UnionListBean.FamilyListBean?){
        // A null family bean hides the ll_my_anchor entry and any bean shows it. hideFamilyEntry
        // also hides it and ignores its message.
        ll_my_anchor.visibility = if (bean == null) View.GONE else View.VISIBLE
    }

    override  fun hideFamilyEntry(message : String?){
        ll_my_anchor.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
