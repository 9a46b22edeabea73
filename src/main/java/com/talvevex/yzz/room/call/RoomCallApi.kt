/*
 * Stateless request builders for the one-to-one call endpoints. Every method starts from the
 * CommonParamUtil default parameters, adds its own fields and passes the callback through to
 * ApiClient. All methods except fetchSelfAnchorInfo add the session ticket from IAuthCore.
 * fetchLoopVideo and postChatPermission send GET and the rest send POST. setCallingState and
 * postChatPermission handle the response themselves and toast errors.
 */
package com.talvevex.yzz.room.call

import com.blankj.utilcode.util.ToastUtils
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.room.bean.AnchorBean
import com.pelridor.xchat_core.room.bean.AnchorPriceBean
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.Json

object RoomCallApi {

    /**
     * The uid is the caller's value, not the signed-in user. A successful reply is ignored, and
     * only errors surface, as a toast.
     */
    fun setCallingState(uid: Long) {
        val params = CommonParamUtil.getDefaultParam()
        params["uid"] = "" + uid
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        ApiClient.getInstance().post(UriProvider.Room1V1.setCallingState(), params, object : ApiClient.Callback<ServiceResult<Any>>() {
            override fun onError(e: Exception) {
                ToastUtils.showShort(e.message)
            }

            override fun onResponse(response: ServiceResult<Any>?) {
                handleResult(response)
            }

            private fun handleResult(result: ServiceResult<Any>?) {

            }
        })
    }

    /**
     * 上报房间统计
     */
    fun reportRoomStatistics(roomUid: Long, type: String, callId: Long, callBack: ApiClient.Callback<Json>) {
        // Both roomUid and the signed-in user's uid are sent. time is the device clock in epoch
        // milliseconds at the moment of the call, so each minute report carries its own timestamp.
        val params = CommonParamUtil.getDefaultParam()
        params["roomUid"] = roomUid.toString()
        params["type"] = type
        params["time"] = System.currentTimeMillis().toString()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["callId"] = callId.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket

        ApiClient.getInstance().post(UriProvider.roomStatistics(), params, callBack)
    }

    /**
     * Here uid comes from the caller rather than from IAuthCore, and type is forwarded unchanged.
     */
    fun exitAnchorQueue(uid: Long, type: String, callBack: ApiClient.Callback<ServiceResult<Any>>) {
        val params = CommonParamUtil.getDefaultParam()
        params["type"] = type
        params["uid"] = uid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        ApiClient.getInstance().post(UriProvider.Room1V1.getAnchorExitQueue(), params, callBack)
    }

    /**
     * The call is identified by anchorId, inviteId and callId, with the signed-in uid added
     * separately; type is sent as its decimal string.
     */
    fun fetchCallResult(anchorId: Long, inviteId: Long, type: Int, callId: Long, callBack: ApiClient.Callback<ServiceResult<Any>>) {
        val params = CommonParamUtil.getDefaultParam()
        params["anchorId"] = anchorId.toString()
        params["inviteId"] = inviteId.toString()
        params["type"] = type.toString()
        params["callId"] = callId.toString()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket

        ApiClient.getInstance().post(UriProvider.Room1V1.getCallResult(), params, callBack)
    }

    /**
     * Only the signed-in uid is added to the default parameters, with no ticket.
     */
    fun fetchSelfAnchorInfo(callBack: ApiClient.Callback<ServiceResult<AnchorPriceBean>>) {
        val params = CommonParamUtil.getDefaultParam()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        ApiClient.getInstance().post(UriProvider.Room1V1.getSelfAnchorInfo(), params, callBack)
    }

    /**
     * LoopCallingHandler calls this every five seconds and reads a success with null data as no
     * pending call.
     */
    fun fetchLoopVideo(uid: Long, callBack: ApiClient.Callback<ServiceResult<UserInfo>>) {
        val params = CommonParamUtil.getDefaultParam()
        params["uid"] = uid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        ApiClient.getInstance().get(UriProvider.Room1V1.getLoopVideo(), params, callBack)
    }

    /**
     * A null callBack is passed straight to ApiClient, and type and fastMatch are sent as given.
     */
    fun inviteCall(anchorId: Long, inviteId: Long, type: String, fastMatch: String, callBack: ApiClient.Callback<ServiceResult<AnchorBean>>?) {
        val params = CommonParamUtil.getDefaultParam()
        params["anchorId"] = anchorId.toString()
        params["inviteId"] = inviteId.toString()
        params["type"] = type
        params["fastMatch"] = fastMatch
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        ApiClient.getInstance().post(UriProvider.Room1V1.getInviteCall(), params, callBack)
    }

    /**
     * account is sent as newUid beside the signed-in uid. Only a successful result calls callback.
     * A failed result toasts its message, a null result does nothing, and a transport error toasts
     * the exception's full string, including its class name.
     */
    fun postChatPermission(account: String, callback: SuccessCallback?) {
        //添加所需传入参数
        val params = CommonParamUtil.getDefaultParam()
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid
        params["newUid"] = account
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        ApiClient.getInstance().get(UriProvider.MH.postChatPermission(), params, object : ApiClient.Callback<ServiceResult<UserInfo>>() {

            override fun onError(e: Exception) {
                ToastUtils.showShort(e.toString())
            }

            override fun onResponse(response: ServiceResult<UserInfo>?) {
                handleResult(response)
            }

            private fun handleResult(result: ServiceResult<UserInfo>?) {
                if (result != null) {
                    if (result.isSuccess) {
                        callback?.onSuccess()
                    } else {
                        ToastUtils.showShort(result.message)
                    }
                }
            }
        })
    }
}
