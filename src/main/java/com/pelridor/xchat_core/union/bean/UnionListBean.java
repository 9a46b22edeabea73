package com.pelridor.xchat_core.union.bean;

import java.util.List;

public class UnionListBean {
    private List<FamilyListBean> familyList;

    public List<FamilyListBean> getFamilyList() {
        return familyList;
    }

    public static class FamilyListBean {
    }
}
