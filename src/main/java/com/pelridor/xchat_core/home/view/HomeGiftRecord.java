/*
 * A read-only response bean. recordList holds one RecordListDTO per gift, naming the sender and
 * receiver by nickname, with the gift's name, picture and count. There are no setters, so the
 * fields come only from parsing.
 */
package com.pelridor.xchat_core.home.view;

import java.util.List;

/**
 * The latest gifts sent, for the home notices: who sent what to whom.
 */
public class HomeGiftRecord {
    private List<RecordListDTO> recordList;

    public List<RecordListDTO> getRecordList() {
        return recordList;
    }

    public static class RecordListDTO {
        private String srcNick;
        private String targetNick;
        private String giftName;
        private String giftPict;
        /**
         * How many of that gift the one record covers.
         */
        private int giftNum;

        public String getSrcNick() {
            return srcNick;
        }

        public String getTargetNick() {
            return targetNick;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPict() {
            return giftPict;
        }

        public int getGiftNum() {
            return giftNum;
        }
    }
}
