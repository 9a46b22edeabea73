/*
 * Reports one billing tick per minute for a call and turns the server's reply codes into listener
 * events. Each message sends reportRoomStatistics for the current room with type "1" and this
 * callId, then reposts itself one minute later. A caller must post the first message to start the
 * cycle.
 */
package com.talvevex.yzz.room.call

import android.os.Handler
import android.os.Message
import android.text.format.DateUtils
import android.util.Log
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_framework.util.util.Json
import com.pelridor.erban.libcommon.utils.LogUtil

class MinutePayHandler(private val callId: Long, private val listener: MinutePayListener?) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        requestMinutePay()
        // The repost happens even when there is no current room, so no report is sent for that
        // minute, and reporting resumes once mCurrentRoomInfo is set.
        sendEmptyMessageDelayed(0, DateUtils.MINUTE_IN_MILLIS)
    }

    private fun requestMinutePay() {
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null) {
            RoomCallApi.reportRoomStatistics(roomInfo.uid, "1", callId, object : ApiClient.Callback<Json>() {
                override fun onResponse(response: Json?) {
                    handleResponse(response)
                }

                override fun onError(e: Exception) {
                    Log.i("loopMinutePay", "onError_向服务端发送日志失败...." + e.message)
                }

                private fun handleResponse(response: Json?) {
                    if (response != null) {
                        // Only 2103 and 2106 reach the listener, as onBalanceInsufficient and
                        // onBalanceLow; other codes are ignored, and a null listener drops both.
                        when (response.getInt("code")) {
                            200 -> {
                                Log.i("loopMinutePay", "onResponse_向服务端发送日志成功....")
                            }
                            2103 -> {
                                Log.i("loopMinutePay", "onResponse_(2103)蓝钻不足....")
                                listener?.onBalanceInsufficient()
                            }
                            2106 -> {
                                Log.i("loopMinutePay", "onResponse_(2106)蓝钻不足5分钟了....")
                                listener?.onBalanceLow()
                            }
                        }
                    } else {
                        LogUtil.d("statistic", "向服务端发送日志失败....")
                    }
                }
            })
        }
    }
}
