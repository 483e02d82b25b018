package com.bririren.ap;

/**
 * Stand-in for the EPB framework class ReturnValueManager: a reply of the EPB web service.
 */
public class ReturnValueManager {

    private String msgID;
    private String msg;
    private String msgTitle;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
