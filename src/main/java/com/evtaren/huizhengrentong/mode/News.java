/*
 * Plain bean pairing a news message's text with its time, both stored as unparsed strings through
 * simple getters and setters.
 */
package com.evtaren.huizhengrentong.mode;

/**
 * News class
 *
 */

public class News {

    private String contentMsg;//News content
    private String msgTime;//News time

    public String getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
