/*
 * Records four strings set one by one: cid, downloadResult, msg and needUpdate. Even the
 * needUpdate flag is text, and the class offers setters only, with no JSON key annotations.
 */
package com.netease.insightar.core.manager.datacontract;

public class LocalPoiStatus {

    private String cid;
    private String downloadResult;
    private String msg;
    private String needUpdate;

    public void setCid(String cid) {
        this.cid = cid;
    }


    public void setDownloadResult(String downloadResult) {
        this.downloadResult = downloadResult;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }


}
