/*
 * Shows a bottom-sheet dialog with a host's per-minute video and audio call prices and the number
 * of free trial calls left, then reports the chosen call type to a listener. The prices and free
 * count go into an arguments bundle in newInstance and are read back in onCreate, so the dialog
 * should be created through newInstance. The listener must be set with setSendOnclick before the
 * user taps. With free calls left, a tap hands the type straight to the listener; otherwise the
 * type is stored in selectedType and a wallet request is sent. Its callback, handleResult,
 * compares the balance with the chosen price and either sends the type or opens a recharge prompt
 * backed by GoToChargeListener.
 */
package com.talvevex.yzz.ui.common.widget.anchorcall

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.talvevex.yzz.R
import com.talvevex.yzz.base.dialog.BaseDialogFragment
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil

/**
 * 展示主播视频电话和语音电话价格的dialog
 */
 class AnchorPriceDialog : BaseDialogFragment() {
    companion object Factory {
        /**
         * The bundle keys here must match the keys read in onCreate; a key that is missing reads
         * back as 0.
         */
        fun newInstance(data: HomeAnchorPrice): AnchorPriceDialog {
            val bundle = Bundle().apply {
                putInt("audioPrice", data.audioPrice)
                putInt("videoPrice", data.videoPrice)
                putInt("freeTimes", data.freeTimes)
            }
            return AnchorPriceDialog().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Used both in the button labels and as the amount the balance is checked against in
     * handleResult.
     */
    private var audioPrice: Int = 0 //语音通话的价格
    private var videoPrice: Int = 0 //视频通话的价格
    /**
     * Any value above zero makes both call buttons skip the wallet check entirely.
     */
    private var freeTimes: Int = 0 //免费次数

    /**
     * May stay null: a free tap then does nothing and leaves the dialog open, while a paid tap
     * still ends in dismiss.
     */
    private var sendOnclick: AnchorPriceListener? = null
    /**
     * Written just before checkBalanceAndSend so the asynchronous callback knows which price to
     * compare; 0 means nothing was chosen, and handleResult stops there.
     */
    private var selectedType = 0 // 1:视频  2:语音


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        // The values are read back from arguments, so they survive the fragment being recreated.
        arguments?.apply {
            audioPrice = getInt("audioPrice")
            videoPrice = getInt("videoPrice")
            freeTimes = getInt("freeTimes")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The double-bang calls throw if the fragment has no dialog or window at this point.
        val window = dialog!!.window!!
        val rootView = inflater.inflate(R.layout.dialog_home_anchor_layout, window.findViewById(android.R.id.content), false)
        isCancelable = true
        // A transparent window background lets the layout's own background show, and the sheet
        // sits full-width at the bottom of the screen.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_home_anchor_video).let {
            it.text = "视频通话（${videoPrice}蓝钻/分钟）"

        }

        requireView().findViewById<LinearLayout>(com.pelridor.erban.R.id.llt_video).let {
            it.setOnClickListener {
                // Free path: the type is sent and the dialog dismissed only when a listener
                // exists.
                if (freeTimes > 0) {//判断免费次数，大于0可以免费聊天
                    sendOnclick?.let { onclick ->
                        onclick.send(1)
                        dismiss()
                    }
                } else {
                    // Paid path: remember the choice, because the wallet answer arrives later in
                    // handleResult.
                    selectedType = 1
                    checkBalanceAndSend()
                }
            }
        }

        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_home_anchor_audio).let {
            it.text = "语音通话（${audioPrice}蓝钻/分钟）"
        }

        // The audio click handler sits on the label view itself, while the video handler is on its
        // container layout.
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_home_anchor_audio).setOnClickListener {
            if (freeTimes > 0) {//判断免费次数，大于0可以免费聊天
                sendOnclick?.let { onclick ->
                    onclick.send(2)
                    dismiss()
                }
            } else {
                selectedType = 2
                checkBalanceAndSend()
            }
        }

        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_home_anchor_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_home_anchor_free_num).let {
            it.text = "你今日还剩${freeTimes}次免费试聊"//免费试聊次数
        }
    }

    /**
     * Sends a GET request for wallet info with the default parameters plus the current uid and
     * ticket. On a network error it only shows a toast, so selectedType is kept and the dialog
     * stays open.
     */
    fun checkBalanceAndSend() {
        val params = CommonParamUtil.getDefaultParam()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["Cache-Control"]="no-cache"
        ApiClient.getInstance().get(UriProvider.getWalletInfos(), params, object : ApiClient.Callback<ServiceResult<WalletInfo>>() {
            override fun onResponse(response: ServiceResult<WalletInfo>?) {
                handleResult(response)
            }

            override fun onError(e: Exception) {
                ToastUtils.showShort(e.message)
            }
        })
    }


    /**
     * Does nothing on a null result and only shows a toast on an unsuccessful one.
     */
    private fun handleResult(result: ServiceResult<WalletInfo>?) {
        if (result != null) {
            if (result.isSuccess) {
                // If data or goldNum is missing, the method returns without dismissing the dialog.
                val goldNum = result.data?.goldNum ?: return

                if (selectedType <= 0) return
                // Example: with videoPrice 30 and type 1, a goldNum of 31 sends 1, while a goldNum
                // of 30 or less opens the recharge prompt, because the check is strictly greater
                // than.
                val goldCall = if (selectedType == 1) videoPrice else audioPrice

                if (goldNum > goldCall) sendOnclick?.send(selectedType) else {
                    // The prompt cannot be cancelled, and its OK button opens the charge screen
                    // through the shared listener.
                    val manager = DialogManager(context)
                    manager.setCancelable(false)
                    manager.showConfirm("余额不足，请前往充值！", "确定", "取消", GoToChargeListener.instance)
                }

                // Reached in both outcomes, so the price dialog closes whether the call was sent
                // or the recharge prompt was shown.
                dismiss()
            } else ToastUtils.showShort(result.message)

        }
    }

    /**
     * 点击发送按钮的回调
     */
    fun setSendOnclick(sendOnclick: AnchorPriceListener) {
        this.sendOnclick = sendOnclick
    }

    /**
     * Implemented by the caller; it receives 1 for video and 2 for audio.
     */
    interface AnchorPriceListener {
        /**
         * @param type 1:视频  2:语音
         */
        fun send(type: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
