/*
 * A bean type that declares no fields or methods of its own.
 */
package com.pelridor.xchat_core.user;

public class RecommendRoomBean {
}
