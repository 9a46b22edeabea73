/*
 * Has no fields or methods; an instance carries nothing.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class RedPacketInfoV2 {
}
