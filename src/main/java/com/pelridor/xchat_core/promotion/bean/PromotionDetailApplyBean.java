/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.pelridor.xchat_core.promotion.bean;

public class PromotionDetailApplyBean {
}
