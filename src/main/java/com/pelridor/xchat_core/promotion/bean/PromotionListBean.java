package com.pelridor.xchat_core.promotion.bean;

import java.util.List;

public class PromotionListBean {
    private List<MissionListDTO> missionList;

    public List<MissionListDTO> getMissionList() {
        return missionList;
    }

    public static class MissionListDTO {
    }
}
