package com.pelridor.xchat_framework.im;

/**
 * The room socket's report: reportData.errno is 0 on success, else errmsg says why.
 */
public class IMReportBean {
    private ReportData reportData;

    public IMReportBean(ReportData reportData) {
        this.reportData = reportData;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public static class ReportData {
        public int errno;
        public String errmsg;
        /** The answer's data, e.g. the entered room with its mic queue. */
        public com.google.gson.JsonElement data;

        public ReportData(int errno, String errmsg) {
            this.errno = errno;
            this.errmsg = errmsg;
        }
    }
}
