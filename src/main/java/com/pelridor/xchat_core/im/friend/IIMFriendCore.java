/*
 * Tells whether an account string belongs to a mutual follower.
 */
package com.pelridor.xchat_core.im.friend;

public interface IIMFriendCore {
    boolean isMyFriend(String account);
}
