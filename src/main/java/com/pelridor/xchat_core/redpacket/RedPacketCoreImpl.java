/*
 * Requests red packet data from the server and broadcasts every outcome to IRedPacketCoreClient
 * listeners through notifyClients instead of returning values. Each request starts from the shared
 * default parameters and adds its own fields. Both onError and a failed isSuccess map to an
 * ...Error event carrying a message, and success maps to an event carrying the data. Both withdraw
 * overloads report through the same onGetWithdraw and onGetWithdrawError events, so a listener
 * cannot tell which one answered. The class also handles incoming personal IM messages and raises
 * onReceiveNewPacket for red packet invitations found among them.
 */
package com.pelridor.xchat_core.redpacket;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.redpacket.bean.RedDrawListInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

public class RedPacketCoreImpl extends BaseCore implements IRedPacketCore {

    public RedPacketCoreImpl() {
        // Registering with CoreManager lets this object receive core events, such as the personal
        // message callback at the end of the class.
        CoreManager.addClient(this);
    }

    /**
     * 获取红包相关信息
     */
    @Override
    public void getRedPacketInfo() {
        // The uid is the logged-in user's id from IAuthCore, read at the moment the request is
        // made.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        ApiClient.getInstance().get(UriProvider.getRedPacket(), params, new ApiClient.Callback<ServiceResult<RedPacketInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<RedPacketInfo> response) {
                // A null response raises neither event, so listeners waiting for a result hear
                // nothing. Every request below behaves the same way.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfo", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取弹窗相关信息
     */
    @Override
    public void getActionDialog(int type) {
        // The type is sent as its decimal string, so 2 becomes "2". The uid is built with string
        // concatenation, which yields the same text as String.valueOf. The reply is delivered to
        // listeners as a list of ActionDialogInfo.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("type", String.valueOf(type));
        params.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
        ApiClient.getInstance().get(UriProvider.getActivityQuery(), params, new ApiClient.Callback<ServiceResult<List<ActionDialogInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialog", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取红包列表
     */
    @Override
    public void getRedList() {
        // Besides uid, this request sends the ticket from IAuthCore, as both withdraw calls do.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        ApiClient.getInstance().get(UriProvider.getRedBagList(), params, new ApiClient.Callback<ServiceResult<List<WithdrawRedListInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedListError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<WithdrawRedListInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedListError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Withdraws one packet by id with a POST. Unlike the other requests, the uid here comes from
     * the caller rather than from IAuthCore.
     */
    @Override
    public void getRedWithdraw(long uid, final int packetId) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("packetId", String.valueOf(packetId));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        ApiClient.getInstance().post(UriProvider.getRedWithdraw(), params, new ApiClient.Callback<ServiceResult<WithdrawRedSucceedInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawRedSucceedInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdraw", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getRedDrawList() {
        // Sends only the default parameters, with no uid or ticket added.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        ApiClient.getInstance().get(UriProvider.getRedDrawList(), params, new ApiClient.Callback<ServiceResult<List<RedDrawListInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<RedDrawListInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Second withdraw path. It posts to a separate endpoint and adds a fixed type of 1 and the
     * caller's openId to the fields the two-argument overload sends.
     */
    @Override
    public void getRedWithdraw(long uid, int packetId, String openId) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("packetId", String.valueOf(packetId));
        params.put("type", String.valueOf(1));
        params.put("openId", String.valueOf(openId));
        ApiClient.getInstance().post(UriProvider.getRedWithdrawSec(), params, new ApiClient.Callback<ServiceResult<WithdrawRedSucceedInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawRedSucceedInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdraw", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Called through CoreManager for each batch of personal messages; a null or empty batch does
     * nothing.
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> imMessages) {
        if (imMessages != null && imMessages.size() > 0) {
            for (IMMessage message : imMessages) {
                // A message passes only if it is custom and its attachment is an
                // IMCustomAttachment whose first value is 11. That attachment is then read as an
                // InviteRedPacketAttachment, and its red packet info is forwarded.
                if (message.getMsgType() == MsgTypeEnum.custom
                        && message.getAttachment() instanceof IMCustomAttachment
                        && ((IMCustomAttachment) message.getAttachment()).getFirst() == 11) {
                    // One event is raised per matching message, so a batch holding two invitations
                    // notifies listeners twice.
                    notifyClients(IRedPacketCoreClient.class, "onReceiveNewPacket",
                            ((InviteRedPacketAttachment) message.getAttachment()).getRedPacketInfo());
                }
            }
        }
    }
}
