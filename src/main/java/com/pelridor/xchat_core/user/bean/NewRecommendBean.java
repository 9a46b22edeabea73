/*
 * A bean type declaring no fields or methods of its own.
 */
package com.pelridor.xchat_core.user.bean;

public class NewRecommendBean {
}
