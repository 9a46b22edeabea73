/*
 * Plain serializable holder for a report about a user. It carries the reporting uid, the reported
 * uid, an int type, a phone number and a nick, each with a getter and setter, plus a toString for
 * logging.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class ReportBean implements Serializable {
    /**
     * Uid of the user who files the report; beReportUid below is the user being reported.
     */
    private long reportUid;
    private long beReportUid;
    /**
     * Raw numeric report category, stored and returned exactly as set with no range check.
     */
    private int type;
    private String phoneNo;
    private String nick;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


    public long getReportUid() {
        return reportUid;
    }

    public void setReportUid(long reportUid) {
        this.reportUid = reportUid;
    }

    public long getBeReportUid() {
        return beReportUid;
    }

    public void setBeReportUid(long beReportUid) {
        this.beReportUid = beReportUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    @Override
    public String toString() {
        // Shows the two uids, the type and phoneNo; nick is not part of the output.
        return "ReportBean{" +
                "reportUid=" + reportUid +
                ", beReportUid=" + beReportUid +
                ", type=" + type +
                ", phoneNo='" + phoneNo + '\'' +
                '}';
    }
}
