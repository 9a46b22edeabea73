/*
 * Declares a bean type with a nested FamilyListBean type; neither declares any fields or methods.
 */
package com.pelridor.xchat_core.union.bean;

public class UnionListBean {

    public static class FamilyListBean {
    }
}
