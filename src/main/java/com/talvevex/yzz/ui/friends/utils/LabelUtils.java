package com.talvevex.yzz.ui.friends.utils;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.HobbyListInfo;

import java.util.ArrayList;
import java.util.List;

public final class LabelUtils {

    private LabelUtils() {
    }

    /**
     * The first-level labels that the user has among his hobbies, in the labels' order. Either
     * list missing gives an empty list.
     */
    public static List<LabelBean.HobbyListBean> getHobbyLabels(List<LabelBean.HobbyListBean> labels, List<HobbyListInfo> hobbies) {
        List<LabelBean.HobbyListBean> result = new ArrayList<>();
        if (labels == null || hobbies == null) {
            return result;
        }
        for (LabelBean.HobbyListBean label : labels) {
            for (HobbyListInfo hobby : hobbies) {
                if (hobby != null && hobby.getId() == label.getId()) {
                    result.add(label);
                    break;
                }
            }
        }
        return result;
    }
}
