/*
 * Empty class whose only member is an equally empty nested class.
 */
package com.pelridor.xchat_core.promotion.bean;

public class PromotionListBean {

    public static class MissionListDTO {
    }
}
