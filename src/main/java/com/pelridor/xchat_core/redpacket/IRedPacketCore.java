/*
 * Red packet requests; getRedWithdraw has two overloads, one also taking an openId.
 */
package com.pelridor.xchat_core.redpacket;

public interface IRedPacketCore {
    void getRedPacketInfo();

    void getActionDialog(int type);

    void getRedList();

    void getRedWithdraw(long uid, int packetId);

    void getRedDrawList();

    void getRedWithdraw(long uid, int packetId, String openId);
}
