/*
 * Polls the server every five seconds for a pending video call of the current user, and opens
 * CallDialogActivity when a new one appears. Each message checks the top activity and calls
 * fetchLoopVideo only when the user is outside VideoRoomActivity and the network is connected; it
 * then reposts itself. The callId field makes the dialog open once per call. Nothing here posts
 * the first message, so a caller must send one to start polling.
 */
package com.talvevex.yzz.room.call

import android.os.Handler
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.yzz.room.VideoRoomActivity
import com.talvevex.yzz.ui.home.activity.CallDialogActivity
import com.talvevex.yzz.utils.LoadingDialogUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class LoopCallingHandler : Handler() {

    private val tag = "LoopCallingMsgHandler"
    var callId: Long = 0
    /**
     * When false, the check and the request are skipped, but handleMessage still reposts itself
     * every 5000 ms.
     */
    var looping = true

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (looping) {
            checkTopActivity()
        }
        sendEmptyMessageDelayed(0, 5000)
    }

    private fun checkTopActivity() {
        // Catching here keeps an exception from escaping before the delayed repost, which would
        // end the loop.
        try {
            val topActivity = ActivityUtils.getTopActivity()
            Log.i("获取最顶层activity", "handleMessage: $topActivity")
            if (topActivity !is VideoRoomActivity) {
                if (NetworkUtils.isConnected()) {
                    queryCallInfo()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //查询最近的通话信息
    private fun queryCallInfo() {
        RoomCallApi.fetchLoopVideo(CoreManager.getCore(IAuthCore::class.java).currentUid, object :
                ToastErrorCallback<ServiceResult<UserInfo>>() {

            override fun onResponse(response: ServiceResult<UserInfo>?) {
                handleResult(response)
            }

            private fun handleResult(result: ServiceResult<UserInfo>?) {
                if (result != null) {
                    if (result.isSuccess) {
                        val data = result.data
                        val topActivity = ActivityUtils.getTopActivity()
                        // A successful result with no data means no call is pending, so the
                        // loading dialog is dismissed and a call dialog on top is finished.
                        if (data == null) {
                            LoadingDialogUtils.get().dismiss()
                            // no pending call: close a call dialog that is still open
                            if (topActivity is CallDialogActivity) {
                                try {
                                    ActivityUtils.finishActivity(CallDialogActivity::class.java)
                                } catch (e: Exception) {
                                }
                            }
                            return
                        }
                        val otherUid = "" + data.uid
                        if (StringUtils.isEmpty(otherUid)) {
                            return
                        }
                        val avatar = data.avatar
                        val nick = data.nick
                        val uid = CoreManager.getCore(IAuthCore::class.java).currentUid
                        val callId = data.callId
                        val callDirection = data.callDirection
                        Log.i("获取最顶层activity", "handleMessage: $topActivity")
                        // The top activity is read again when the response arrives, since the user
                        // may have entered VideoRoomActivity after the request went out.
                        if (topActivity !is VideoRoomActivity) {
                            // Example: the field holds 0 and callId 42 arrives, so any open dialog
                            // is closed, the field becomes 42 and a new dialog starts; a later
                            // poll returning 42 does nothing. The field is not reset when no call
                            // is pending.
                            if (callId != this@LoopCallingHandler.callId) {
                                // close any call dialog still showing before opening the new one
                                try {
                                    ActivityUtils.finishActivity(CallDialogActivity::class.java)
                                } catch (e: Exception) {
                                }
                                this@LoopCallingHandler.callId = callId
                                CallDialogActivity.start(nick, avatar, data.uid, uid, callId, callDirection)
                            }
                        }
                    } else {
                        // A failed result dismisses the loading dialog and toasts the server
                        // message; a null result is ignored.
                        LoadingDialogUtils.get().dismiss()
                        ToastUtils.showShort(result.message)
                    }
                }
            }
        })
    }
}
