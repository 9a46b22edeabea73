/*
 * Shows a user's profile page for the uid passed in the launch intent, including a follow toggle,
 * chat, video-call invite and a more-actions popup. onCreate reads the uid, works out whether it
 * is the logged-in user, and adds two uid-bound fragments. Every onResume fetches the profile over
 * HTTP and asks the praise core whether the current user already follows it. The follow state then
 * comes back through the CoreEvent handlers, and presenter results come back through the
 * UserInfoView overrides. Each handler updates the stored state and then redraws the matching
 * buttons.
 */
package com.talvevex.yzz.ui.me.user.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.yzz.R
import com.talvevex.yzz.mvp.user.UserInfoPresenter
import com.talvevex.yzz.mvp.user.UserInfoView
import com.talvevex.yzz.base.activity.BaseMvpActivity
import com.talvevex.yzz.room.VideoRoomActivity
import com.talvevex.yzz.ui.common.widget.anchorcall.AnchorPriceDialog
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager
import com.talvevex.yzz.ui.me.user.fragment.GiftWallFragment
import com.talvevex.yzz.ui.me.user.fragment.UserDataFragment
import com.talvevex.yzz.ui.widget.MHLevelView
import com.talvevex.yzz.utils.FriendNavigator
import com.talvevex.yzz.utils.ImageLoader
import com.talvevex.yzz.utils.ProfileNavigator
import com.talvevex.yzz.utils.pay.SeeWeChatHelper
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.glide.GlideApp
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.erban.libcommon.utils.LogUtil
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The presenter comes from the annotation. Clicks on most profile widgets reach this class through
 * its own OnClickListener. The follow-state callbacks arrive as CoreEvent methods, not as
 * presenter calls.
 */
@CreatePresenter(UserInfoPresenter::class)
class UserInfoMHActivity :
    BaseMvpActivity<UserInfoView, UserInfoPresenter>(),
    OnClickListener,
    UserInfoView {
    private var clipboardManager: ClipboardManager? = null
    /**
     * Stays 0 when the intent has no "userId" extra, and loadUserInfo then sends no request.
     */
    private var userId: Long = 0
    /**
     * Null until a successful load reaches renderUserInfo, so chat and the WeChat helper have to
     * cope with a missing profile.
     */
    private var userInfo: UserInfo? = null
    /**
     * Changed only by the praise-core events, never directly by a click, so the buttons show what
     * the server confirmed.
     */
    private var isPraised = false
    /**
     * Computed once in onCreate. It picks the edit icon over the more icon and hides the bottom
     * bar for the user's own profile.
     */
    private var isSelf = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_m_h)
        // The key matches the one written by launch in the companion object.
        userId = intent.getLongExtra("userId", 0)
        isSelf = userId == CoreManager.getCore(IAuthCore::class.java).currentUid
        initViews()
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun initViews() {
        val appToolBar = findViewById<AppToolBar>(R.id.title_bar_layout)
        appToolBar.setOnBackBtnListener(object : OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // The same ImageView serves two roles: it shows an edit icon on one's own profile and a
        // more icon on anyone else's.
        ImageLoader.loadImage(this, if (isSelf) R.drawable.sy_ic_user_act_edit_info_white else R.drawable.sy_ic_msg_act_more,
            findViewById<ImageView>(R.id.iv_msg_act_more_btn))

        findViewById<ImageView>(R.id.iv_msg_act_more_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // On one's own profile the tap opens the edit screen, and on others it opens the
                // block/report popup anchored under this icon.
                if (isSelf) {
                    ProfileNavigator.openEditInfo(this@UserInfoMHActivity, userId)
                } else
                    initMoreDialog(findViewById<ImageView>(R.id.iv_msg_act_more_btn))
            }
        })


        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val userDataFragment = UserDataFragment.newInstance(userId)
        // The fragment is added once and gets the same userId the activity shows.
        ft.add(R.id.fl_frag_layout, userDataFragment)
        ft.add(R.id.fl_gift_layout, GiftWallFragment.newInstance(userId))
        // A screen recreated from saved state already has both fragments back.
        if (fm.findFragmentById(R.id.fl_frag_layout) == null) ft.commit()

        // Each of these widgets is dispatched by id in onClick below.
        findViewById<View>(R.id.tv_user_info_invite_text).setOnClickListener(this)

        findViewById<View>(R.id.tv_user_info_invite).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_info_check_wx).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_info_chat).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_info_attention).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_info_already_attention).setOnClickListener(this)
        findViewById<View>(R.id.iv_user_info_guard_border).setOnClickListener(this)
        findViewById<View>(R.id.iv_user_info_guard).setOnClickListener(this)
        findViewById<View>(R.id.fl_guard_layout).setOnClickListener(this)
    }

    /**
     * Runs from onResume, so returning from the edit screen shows fresh data. The request sends
     * the viewed uid as queryUid and the logged-in uid and ticket as credentials.
     */
    private fun loadUserInfo() {
        if (userId <= 0) {
            return
        }
        val params = CommonParamUtil.getDefaultParam()
        params.put("queryUid", userId.toString())
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore.currentUid.toString())
        params.put("ticket", authCore.ticket)
        ApiClient.getInstance().get<ServiceResult<UserInfo>?>(
            UriProvider.getUserInfo(),
            params,
            object : ApiClient.Callback<ServiceResult<UserInfo>?>() {
                override fun onResponse(response: ServiceResult<UserInfo>?) {
                    handleResult(response)
                }

                override fun onError(e: Exception) {
                    ToastUtils.showShort(e.toString())
                }

                // Only a successful result with non-null data is rendered. Any other response
                // shows its message as a toast and leaves the previous profile on screen.
                fun handleResult(response: ServiceResult<UserInfo>?) {
                    if (response != null) {
                        if (response.isSuccess && response.data != null) {
                            renderUserInfo(response.data)
                        } else {
                            ToastUtils.showShort(response.message)
                        }
                    } else {
                        ToastUtils.showShort((response as ServiceResult<UserInfo>?)?.message)
                    }
                }
            })
    }

    /**
     * Stores the profile first, so getUserInfo and the click handlers see it even before the views
     * are filled.
     */
    private fun renderUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        if (this.userInfo == null) return
        // A profile whose uid differs from the requested one is stored but not drawn.
        if (this.userInfo!!.uid == userId) {
            // 渲染用户信息
            findViewById<TextView>(R.id.tv_user_info_nick_guard).setText(
                this.userInfo!!
                    .nick + "的守护榜"
            )
            findViewById<TextView>(R.id.tv_user_info_signature).setText(
                this.userInfo
                    ?.userDesc.toString()
            )
            findViewById<TextView>(R.id.tv_user_info_id).text = "ID:" + this.userInfo!!.erbanNo
            findViewById<TextView>(R.id.tv_user_info_nick).text = this.userInfo?.nick.toString()
            // Glide is bound to the application context here, so the avatar request follows the
            // application's lifecycle, not this activity's.
            GlideApp.with(findViewById<ImageView>(R.id.iv_user_info_avatar).context.applicationContext)
                .load(userInfo!!.avatar)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.iv_user_info_avatar))

            // Hides the bottom actions and the chat button on one's own page; INVISIBLE keeps the
            // chat button's space in the layout.
            if (isSelf) {
                findViewById<View>(R.id.fl_bottom_layout).visibility = View.GONE
                findViewById<DrawableTextView>(R.id.tv_user_info_chat).visibility = View.INVISIBLE
            }

            this.userInfo?.let {
                findViewById<MHLevelView>(R.id.view_level).setLevel(it.identity, it.experLevel, it.charmLevel)
                // After the level badge is set, the loaded profile goes to the presenter for the
                // rest of the page data.
                getMvpPresenter().loadUserData(it)
            }
        }
    }

    /**
     * The three invite-related widgets share one visibility. A null room hides them, and any room
     * shows them.
     */
    override fun showRoomInfo(room: RoomInfo?) {
        if (room == null) {
            this.findViewById<TextView>(R.id.tv_user_info_invite_text).visibility =
                View.INVISIBLE
            this.findViewById<DrawableTextView>(R.id.tv_user_info_invite).visibility =
                View.INVISIBLE
            this.findViewById<DrawableTextView>(R.id.tv_user_info_check_wx).visibility =
                View.INVISIBLE
        } else {
            this.findViewById<TextView>(
                R.id.tv_user_info_invite_text
            ).visibility = View.VISIBLE
            this.findViewById<DrawableTextView>(R.id.tv_user_info_invite).visibility =
                View.VISIBLE
            this.findViewById<DrawableTextView>(
                R.id.tv_user_info_check_wx
            ).visibility = View.VISIBLE
        }
    }

    /**
     * A presenter error hides the same three widgets that a null room does.
     */
    override fun showError(error: String) {
        this.findViewById<TextView>(R.id.tv_user_info_invite_text).visibility =
            View.INVISIBLE
        this.findViewById<DrawableTextView>(R.id.tv_user_info_invite).visibility =
            View.INVISIBLE
        this.findViewById<DrawableTextView>(R.id.tv_user_info_check_wx).visibility =
            View.INVISIBLE
    }

    /**
     * This and the other plain overrides below only call the interface defaults and add no
     * behavior of their own.
     */
    override fun showDressUps(result: List<DressUpBean?>) {
        super.showDressUps(result)
    }

    override fun showOwnedDressUps(result: List<DressUpBean?>) {
        super<UserInfoView>.showOwnedDressUps(result)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both invite widgets lead to the same action. If the cached login user has identity
            // 1, a video room opens at once with the own uid first, the target second and mode 1.
            // Otherwise the presenter is asked for the target's price, and the answer comes back
            // through showAnchorPrice.
            R.id.tv_user_info_invite_text, R.id.tv_user_info_invite -> {
                val myInfo =
                    CoreManager.getCore(IUserCore::class.java).getCacheLoginUserInfo()
                if (myInfo != null && myInfo.identity == 1) {
                    //代表我也是主播
                    VideoRoomActivity.start(
                        this, myInfo.uid, userId,
                        1
                    )
                } else
                    getMvpPresenter().requestAnchorPrice(userId.toString())
            }

            // If the profile has not loaded yet, the helper gets an empty nick but still gets the
            // uid.
            R.id.tv_user_info_check_wx -> SeeWeChatHelper
                .setContext(this)
                .setObservedId(userId.toString())
                .setObservedNick(userInfo?.nick ?: "")
                .show()

            R.id.tv_user_info_chat -> {
                // Taps before the profile loads do nothing. The friend check uses the loaded
                // profile's uid, not the intent's uid.
                if (userInfo != null) {
                    FriendNavigator.startChat(
                        this,
                        CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(userInfo!!.uid.toString()), userInfo!!.uid
                    )
                }
            }

            R.id.tv_user_info_attention, R.id.tv_user_info_already_attention -> toggleAttention()
            R.id.iv_user_info_guard_border, R.id.iv_user_info_guard -> {
            }

            R.id.fl_guard_layout -> {
            }

            else -> {
            }
        }
    }

    /**
     * Only starts the server request and shows progress. isPraised and the buttons change later,
     * in onPraise, onCanceledPraise or their failure events. Unfollowing first asks for
     * confirmation, and the wording warns about losing the friend relation when the two users are
     * friends.
     */
    private fun toggleAttention() {
        if (isPraised) {
            val isMyFriend = CoreManager.getCore(IIMFriendCore::class.java)
                .isMyFriend(userId.toString())
            val content =
                if (isMyFriend) "取消关注将不再是好友关系，确定取消关注？" else "确定取消关注？"
            getDialogManager().showOkCancelDialog(content, true, object : DialogManager.ConfirmDialogListener {
                override fun onCancel() {
                    getDialogManager().dismissDialog()
                }

                override fun onOk() {
                    getDialogManager().dismissDialog()
                    getDialogManager().showProgressDialog(this@UserInfoMHActivity, "请稍后...")
                    // The progress dialog opened here is closed by whichever cancel event comes
                    // back.
                    CoreManager.getCore(IPraiseCore::class.java)
                        .cancelPraise(userId, true)
                }
            })
        } else {
            getDialogManager().showProgressDialog(this, "请稍后...")
            CoreManager.getCore(IPraiseCore::class.java)
                .praise(userId)
        }
    }

    /**
     * Compares against the live login uid, not isSelf. On one's own page both buttons are gone;
     * otherwise exactly one of follow and already-followed is visible, matching isPraised.
     */
    private fun updateAttentionButtons() {
        if (userId == CoreManager.getCore(IAuthCore::class.java).currentUid) {
            findViewById<DrawableTextView>(R.id.tv_user_info_attention).visibility =
                View.GONE
            findViewById<DrawableTextView>(R.id.tv_user_info_already_attention).visibility =
                View.GONE
        } else {
            if (isPraised) {
                findViewById<DrawableTextView>(R.id.tv_user_info_attention).visibility =
                    View.GONE
                findViewById<DrawableTextView>(R.id.tv_user_info_already_attention).visibility =
                    View.VISIBLE
            } else {
                findViewById<DrawableTextView>(R.id.tv_user_info_attention).visibility =
                    View.VISIBLE
                findViewById<DrawableTextView>(R.id.tv_user_info_already_attention).visibility =
                    View.GONE
            }
        }
    }

    /**
     * 用户是否已经关注
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isPraised: Boolean, uid: Long) {
        // Records the server's answer and redraws; this is the only way the initial follow state
        // reaches the buttons.
        this.isPraised = isPraised
        updateAttentionButtons()
    }

    /**
     * 用户是否关注返回失败
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        // Failure handlers leave isPraised unchanged and redraw, so the buttons fall back to the
        // last confirmed state.
        getDialogManager().dismissDialog()
        toast(error)
        updateAttentionButtons()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, showNotice: Boolean) {
        getDialogManager().dismissDialog()
        // The success toast shows only when the unfollow asked for a notice; the buttons update
        // either way.
        if (showNotice)
            toast("取消关注成功")
        // Set only after the server confirms, so a failed unfollow keeps the already-followed
        // button.
        isPraised = false
        updateAttentionButtons()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
        updateAttentionButtons()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        getDialogManager().dismissDialog()
        toast("关注成功，相互关注可成为好友哦！")
        // Example: after a follow succeeds, isPraised becomes true, so updateAttentionButtons
        // hides the follow button and shows the already-followed one.
        isPraised = true
        updateAttentionButtons()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
        updateAttentionButtons()
    }

    override fun showFailure(msg: String?) {
        super.showFailure(msg)
        toast(msg)
    }

    /**
     * Both requests are asynchronous and run on every resume; their results arrive independently
     * through the callbacks above.
     */
    override fun onResume() {
        super.onResume()
        loadUserInfo()
        // 检测用户是否已被关注
        CoreManager.getCore(IPraiseCore::class.java)
            .isPraised(CoreManager.getCore(IAuthCore::class.java).currentUid, userId)
    }

    /**
     * A null price shows nothing. In the dialog, type 1 opens a video room with the target uid
     * first, the login uid second and mode 2, the reverse order from the anchor-to-anchor path in
     * onClick. Any other type only shows a toast.
     */
    override fun showAnchorPrice(price: HomeAnchorPrice?) {
        super.showAnchorPrice(price)
        if (price == null) return
        AnchorPriceDialog.newInstance(price).also {
            it.setSendOnclick(object : AnchorPriceDialog.AnchorPriceListener {
                override fun send(type: Int) {
                    if (type == 1) {
                        VideoRoomActivity.start(this@UserInfoMHActivity,
                            userId, CoreManager.getCore(IAuthCore::class.java).currentUid, 2)
                    } else {
                        ToastUtils.showShort("期待吧！")
                    }
                }
            })
        }.show(supportFragmentManager, "dialog")
    }

    /**
     * Builds a new popup on each call, created focusable and shown right under the given view.
     * Each button forwards the viewed uid to the NIM UIKit session listener when one is
     * registered, then closes the popup. With no listener, a tap only closes it.
     */
    fun initMoreDialog(ivMore: View) {
        val contentView = layoutInflater.inflate(
            R.layout.dialog_msg_act_more_layout,
            null
        )
        val blackBtn =
            contentView.findViewById<TextView>(R.id.tv_msg_act_more_black_btn)
        val reportBtn =
            contentView.findViewById<TextView>(R.id.tv_msg_act_more_report_btn)
        val popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.showAsDropDown(ivMore, 0, 0)
        blackBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                LogUtil.d(" blackBtn ")
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onAddBlackList(userId)
                }
                popupWindow.dismiss()
            }
        })
        reportBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                LogUtil.d(" reportBtn ")
                if (NimUIKit.getSessionListener() != null) {
                    NimUIKit.getSessionListener().onReport(
                        this@UserInfoMHActivity, userId
                    )
                }
                popupWindow.dismiss()
            }
        })
    }

    /**
     * Takes a height in pixels and reassigns the layout params so the fragment container is laid
     * out again at that size. Only the first log line reflects the new value.
     */
    fun setFragmentHeight(height: Int) {
        val layoutParams = findViewById<View>(R.id.fl_frag_layout).layoutParams
        LogUtil.d("    height   =  " + height)
        LogUtil.d("   flp  height   =  " + layoutParams.height)
        LogUtil.d("   flp  height   =  " + AutoSizeUtils.dp2px(this, 650f))
        layoutParams.height = height
        findViewById<View>(R.id.fl_frag_layout).layoutParams = layoutParams
    }

    override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        super.showBestFriend(bestFriendDTO)
    }

    override fun showHobbies(result: List<HobbyListInfo?>) {
        super.showHobbies(result)
    }

    override fun showTitle(title: String, code: Int) {
        super.showTitle(title, code)
    }

    override fun showTip(result: String?) {
        super.showTip(result)
    }

    override fun showNotice(result: String?) {
        super.showNotice(result)
    }

    override fun showHint(msg: String) {
        super.showHint(msg)
    }

    override fun showMessage(message: String?) {
        super.showMessage(message)
    }

    override fun showStatus(success: Boolean, errorMsg: String, code: Int) {
        super.showStatus(success, errorMsg, code)
    }

    /**
     * Expose the viewed uid and the last stored profile; the profile is null until a load returns.
     */
    fun getQueryUid(): Long {
        return userId
    }

    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    companion object {
        /**
         * Starts this screen for the given uid under the same extra key that onCreate reads back.
         */
        fun launch(context: Context, uid: Long) {
            val intent = Intent(context, UserInfoMHActivity::class.java)
            intent.putExtra("userId", uid)
            context.startActivity(intent)
        }
    }
}
