/*
 * Listener for red packet results. Each request in IRedPacketCore has a success method carrying
 * its bean or list and an error method carrying a message string.
 */
package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.redpacket.bean.RedDrawListInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;

import java.util.List;

public interface IRedPacketCoreClient {
    void onGetRedInfo(RedPacketInfo redPacketInfo);

    void onGetRedInfoError(String error);

    void onGetActionDialog(List<ActionDialogInfo> actionDialogInfos);

    void onGetActionDialogError(String error);

    void onGetRedList(List<WithdrawRedListInfo> redList);

    void onGetRedListError(String error);

    void onGetWithdraw(WithdrawRedSucceedInfo succeedInfo);

    void onGetWithdrawError(String error);

    void onGetRedDrawList(List<RedDrawListInfo> drawList);

    void onGetRedDrawListError(String error);

    /**
     * The only method here with no paired error method; it carries a single RedPacketInfo.
     */
    void onReceiveNewPacket(RedPacketInfo redPacketInfo);
}
