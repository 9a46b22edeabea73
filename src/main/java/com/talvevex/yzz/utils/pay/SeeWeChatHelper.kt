/*
 * Decides what the current user sees when asking to view another user's WeChat ID. Callers fill
 * the companion through the chained setters and call show(), which validates the three values and
 * hands them to one new helper instance. That instance asks the server for a check state and
 * branches on it: send an automatic IM request, list the IDs, show a priced confirmation, or fetch
 * the ID at once. Fetching goes through fetchWxId, whose failure codes lead to a VIP dialog, the
 * charge screen or an input dialog for the user's own ID. Fragment dialogs appear only when the
 * stored context is an AppCompatActivity.
 */
package com.talvevex.yzz.utils.pay

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.yzz.R
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager
import com.talvevex.yzz.ui.me.user.dialog.VipOrGoldDialog
import com.talvevex.yzz.ui.me.user.dialog.ViewWeChatDialog
import com.talvevex.yzz.ui.me.user.dialog.WxListDialog
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity
import com.talvevex.yzz.ui.web.CommonWebViewActivity
import com.talvevex.yzz.utils.FriendNavigator
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.WeChatStateBean
import com.pelridor.xchat_core.user.bean.WxOrPaidBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The builder state lives in the companion, so the setters are shared by all callers; each
 * instance copies the three values when show() creates it, and later setter calls do not change a
 * request already running. show() then drops the context from the companion, so each show needs
 * setContext again and no finished screen is kept.
 */
class SeeWeChatHelper private constructor(builder: Companion) {
    // builder模式
    companion object {
        // 保存一个上下文
        private var appContext: Context? = null
        private fun setAppContext(context: Context?) {
            this.appContext = context
        }

        fun getAppContext(): Context? {
            return appContext
        }

        /**
         * Unlike the context, show() never clears this value, so a later show() without
         * setObservedId reuses the previous target.
         */
        private var observedId: String? = null
        private fun updateObservedId(observedId: String?) {
            this.observedId = observedId
        }

        fun getObservedId(): String? {
            return observedId
        }

        private var observedNick: String? = null
        private fun updateObservedNick(observedNick: String?) {
            this.observedNick = observedNick
        }

        fun getObservedNick(): String? {
            return observedNick
        }

        /**
         * Each setter returns the companion itself, so calls can be chained before show().
         */
        fun setContext(context: Context?): Companion {
            setAppContext(context)
            return this
        }

        fun setObservedId(observedId: String?): Companion {
            updateObservedId(observedId)
            return this
        }

        fun setObservedNick(observedNick: String?): Companion {
            updateObservedNick(observedNick)
            return this
        }

        /**
         * A failed check still clears the context, so every attempt needs setContext again.
         */
        fun show() {
            if (!checkParamsValid()) {
                setAppContext(null)
                return
            }
            // The instance must be built before the context is cleared, because its field
            // initializers read the companion values at construction; clearing first would give
            // the instance a null context.
            SeeWeChatHelper(this).requestWxCheckState()
            setAppContext(null)
        }

        /**
         * All three values must be present, and empty strings count as missing for the ID and
         * nick.
         */
        private fun checkParamsValid(): Boolean {
            // 检查参数
            if (getAppContext() == null) {
                Log.i("SeeWeChat", "checkParamsValid: context为null")
                return false
            }
            if (getObservedId().isNullOrEmpty()) {
                Log.i("SeeWeChat", "checkParamsValid: observedId为null或者空字符串")
                return false
            }
            if (getObservedNick().isNullOrEmpty()) {
                Log.i("SeeWeChat", "checkParamsValid: observedNick为null或者空字符串")
                return false
            }
            return true
        }
    }

    private var context: Context? = appContext
    private var targetUid: String? = observedId
    private var nickName: String? = observedNick

    /**
     * -1 means no pending purchase; only the state-2 confirm button sets it to 2, and
     * handleErrorCode resets it after use.
     */
    private var pendingType: Int = -1
    /**
     * Holds the state-2 price as text so a later 2103 reply can show it in the VIP dialog.
     */
    private var pendingPrice: String = "";

    fun getTargetUid(): String? {
        return targetUid
    }

    fun getContext(): Context? {
        return context
    }

    // 第一次请求用这个接口
    private fun requestWxCheckState() {
        // The same uid, ticket and targetUid parameters are sent again by fetchWxId.
        val httpParams = CommonParamUtil.getDefaultParam()
        httpParams.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        httpParams.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        httpParams.put("targetUid", targetUid)
        ApiClient.getInstance().get(UriProvider.ViewWeChat.getWxCheckState(), httpParams, object : ApiClient.Callback<ServiceResult<WeChatStateBean>?>() {
            override fun onResponse(response: ServiceResult<WeChatStateBean>?) {
                handleResult(response)
            }

            override fun onError(error: Exception) {
                ToastUtils.showShort(error.toString())
            }

            // A null result is ignored without any toast, while a transport error in onError shows
            // the exception text.
            fun handleResult(result: ServiceResult<WeChatStateBean>?) {
                if (result != null) {
                    if (result.isSuccess()) {
                        handleState(result.data)
                    } else if (result.code == 1447) {
                        showWxDialog()
                    } else {
                        ToastUtils.showShort(result.message)
                    }
                }
            }
        })
    }

    /**
     * States not listed here (for example 3) do nothing, so the tap produces no visible result.
     */
    private fun handleState(bean: WeChatStateBean) {
        when (bean.state) {
            /** 对方没有填写微信号，系统自动发送 */
            0 -> {
                val nimWxAttachment = NimWxAttachment(202, 202)
                nimWxAttachment.wxContent = "你好，看了你的资料，我觉得挺有缘分的，请问能不能加一下你的微信"
                nimWxAttachment.wxClickContent = " 查看其微信"

                val config = CustomMessageConfig()
                config.enablePush = false
                // The request is sent as a P2P custom message to targetUid with empty text and
                // push turned off; the dialog is shown right after, without waiting for the send
                // result.
                val message = MessageBuilder.createCustomMessage(targetUid, SessionTypeEnum.P2P, "", nimWxAttachment, config)
                NIMClient.getService(MsgService::class.java).sendMessage(message, false)

                val dialog = createMessageDialog()
                dialog.showConfirm("抱歉，对方还未填写微信号，我们已将您的请求发送给对方，请等待回复～", "查看私信", "关闭", object : DialogManager.ConfirmDialogListener {
                    override fun onOk() {
                        // Friendship is checked when the button is pressed, and targetUid must
                        // parse as a Long for the chat screen to open.
                        val isFriend = CoreManager.getCore(IIMFriendCore::class.java).isMyFriend(targetUid)
                        targetUid?.let {
                            FriendNavigator.startChat(getContext(), isFriend, it.toLong())
                        }
                    }
                })
            }

            /** 对方已经填写微信号，直接显示微信号 */
            1 -> {
                showWxList(bean.wxId)
            }

            // This differs from state 5 only in recording pendingType and pendingPrice, which
            // routes a later 2103 reply to the VIP dialog instead of the charge screen, and in its
            // wording and 150dp height.
            2 -> {
                val dialog = createMessageDialog()
                dialog.showConfirm("", "查看微信号", "关闭", object : DialogManager.ConfirmDialogListener {
                    override fun onOk() {
                        pendingType = 2;
                        pendingPrice = bean.price.toString();
                        fetchWxId()
                    }
                })
                // showConfirm is called with an empty message, and the spans then fill msgView;
                // the customer-service link opens the web page and closes the dialog if it is
                // still showing.
                SpanUtils.with(dialog.msgView)
                        .append("查看此微信需要花费").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
                        .append(bean.price.toString() + "蓝钻，").setForegroundColor(ColorUtils.getColor(R.color.color_F7B500))
                        .append("是否点击查看微信号？").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).appendLine()
                        .append("联系客服").setClickSpan(ColorUtils.getColor(R.color.color_ff7550FF), true) {
                            CommonWebViewActivity.start(getContext(), WebUrl.getWxCustomerService())
                            if (dialog.isShowing) {
                                dialog.dismissDialog()
                            }
                        }.create()

                // If msgView's layoutParams are not LinearLayout.LayoutParams, the cast throws,
                // the catch swallows it and the default height stays.
                try {
                    val msgView = dialog.msgView
                    val params = msgView.layoutParams as LinearLayout.LayoutParams
                    params.height = AutoSizeUtils.dp2px(msgView.context, 150f)
                } catch (e: Exception) {

                }
            }

            // State 4 fetches the ID straight away with no confirmation dialog.
            4 -> {
                fetchWxId()
            }

            5 -> {
                showPaidWxDialog(bean)

            }
        }
    }

    /**
     * A 2103 reply here goes to the charge screen, because pendingType stays -1 unless the state-2
     * dialog set it.
     */
    private fun showPaidWxDialog(bean: WeChatStateBean) {
        val dialog = createMessageDialog()
        dialog.showConfirm("", "查看微信号", "关闭", object : DialogManager.ConfirmDialogListener {
            override fun onOk() {
                fetchWxId()
            }
        })
        SpanUtils.with(dialog.msgView)
                .append("查看此微信需要花费").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E))
                .append(bean.price.toString() + "蓝钻，").setForegroundColor(ColorUtils.getColor(R.color.color_F7B500))
                .append("是否查看微信号？").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).appendLine()
                .append("联系客服").setClickSpan(ColorUtils.getColor(R.color.color_ff7550FF), true) {
                    CommonWebViewActivity.start(getContext(), WebUrl.getWxCustomerService())
                    if (dialog.isShowing) {
                        dialog.dismissDialog()
                    }
                }
                .create()
        try {
            val msgView = dialog.msgView
            val params = msgView.layoutParams as LinearLayout.LayoutParams
            params.height = AutoSizeUtils.dp2px(msgView.context, 130f)
        } catch (e: Exception) {

        }
    }

    /**
     * Reached from the state-4 branch and from both confirm buttons; on success the returned ID
     * string goes to showWxList.
     */
    private fun fetchWxId() {
        val httpParams = CommonParamUtil.getDefaultParam()
        httpParams.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        httpParams.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        httpParams.put("targetUid", targetUid)
        ApiClient.getInstance().get(UriProvider.ViewWeChat.getWx(), httpParams, object : ApiClient.Callback<ServiceResult<WxOrPaidBean>?>() {
            override fun onError(error: Exception?) {
                ToastUtils.showShort(error.toString())
            }

            override fun onResponse(response: ServiceResult<WxOrPaidBean>?) {
                handleResult(response)
            }

            // A null result is dropped silently; only 1447 and 2103 are handed to handleErrorCode,
            // and any other failure shows the server message.
            fun handleResult(result: ServiceResult<WxOrPaidBean>?) {
                if (result != null) {
                    if (result.isSuccess) {
                        showWxList(result.data.wxId)
                    } else if (result.code == 1447 || result.code == 2103) {
                        handleErrorCode(result.code)
                    } else {
                        ToastUtils.showShort(result.message)
                    }
                }
            }
        })
    }

    /**
     * The pending values decide the 2103 route, so they must be set before fetchWxId is called, as
     * the state-2 confirm button does.
     */
    private fun handleErrorCode(code: Int) {
        when (code) {
            2103 -> {
                // Resetting first means a second 2103 without a new state-2 confirmation goes to
                // the charge screen instead.
                if (pendingType == 2) {
                    pendingType = -1;
                    showVipDialog(pendingPrice);
                } else {
                    ActivityUtils.startActivity(ChargeActivity::class.java)
                }
            }

            1447 -> {
                showWxDialog()
            }
        }
    }

    /**
     * Like the other fragment dialogs, this is shown only when context is an AppCompatActivity;
     * otherwise the cast throws and nothing appears.
     */
    private fun showVipDialog(price: String) {
        val vipOrGoldDialog = VipOrGoldDialog()
        vipOrGoldDialog.setContent(price);
        try {
            vipOrGoldDialog.show((context as AppCompatActivity).supportFragmentManager, "VipOrGlodDialog")
        } catch (e: Exception) {
        }
    }

    /**
     * The listener saves the typed ID to the current user's profile rather than revealing the
     * target's ID.
     */
    private fun showWxDialog() {
        val viewWeChatDialog = ViewWeChatDialog()
        viewWeChatDialog.setOnWeChatIdInputListener(WxIdInputListener(viewWeChatDialog))
        try {
            viewWeChatDialog.show((context as AppCompatActivity).supportFragmentManager, "ViewWeChatDialog")
        } catch (e: Exception) {

        }
    }

    /**
     * The server string may hold several IDs separated by commas; a missing nickName is passed as
     * an empty string.
     */
    private fun showWxList(wxId: String) {
        // Empty pieces are dropped, so "a,,b," gives ["a", "b"] and "" gives an empty list.
        val wxIds: List<String> = wxId.split(",").filter { !it.isEmpty() }
        val nick = nickName ?: ""
        val wxListDialog = WxListDialog()
        wxListDialog.setData(nick, wxIds.toMutableList())
        try {
            // The tag repeats the one used by showWxDialog.
            wxListDialog.show((context as AppCompatActivity).supportFragmentManager, "ViewWeChatDialog")
        } catch (e: Exception) {

        }
    }


    /**
     * Not cancelable, so the dialog closes only through its buttons or the customer-service link.
     */
    private fun createMessageDialog(): DialogManager {
        val dialog = DialogManager(context)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * 当没有填写微信号的时候，填写自己的微信号并发送
     */
    class WxIdInputListener(val dialog: ViewWeChatDialog) : ViewWeChatDialog.OnWeChatIdInputListener {
        /**
         * Only uid and wxId are set on a fresh UserInfo before it is sent as the update.
         */
        override fun onWeChatIdInput(content: String) {
            val update = UserInfo()
            update.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
            update.wxId = content
            // The toast and dismiss run right after the update request is made, without waiting
            // for its result, and the user must tap again to retry viewing.
            CoreManager.getCore(IUserCore::class.java).requestUpdateUserInfo(update)
            ToastUtils.showShort("小主，你已经填写好微信号，请再次点击按钮查看对方微信！")
            dialog.dismiss()
        }
    }
}
