/*
 * Models a merged forward as a title and a list of DataBean entries, each holding one forwarded
 * message's id, sender, type, content and attachment. The class only holds data; its getters and
 * setters are its whole surface.
 */
package com.bellelin.basdk.data;

import java.util.List;

/**
 * The JSON of a merged forward: a title and the forwarded messages.
 */
public class BAMergeForwardingBean {

    private String title;
    /**
     * Null until setData is called, so callers that iterate the list must check for null.
     */
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String msgID;
        private long sendDate;
        private String sendUserID;
        private String sendName;
        private int msgType;
        private String content;
        private BAAttach attach;

        public String getMsgID() {
            return msgID;
        }

        public void setMsgID(String msgID) {
            this.msgID = msgID;
        }

        /** @param millis true: milliseconds; false: the stored value (microseconds) */
        public Long getSendDate(boolean millis) {
            // Integer division truncates: 5,000,999 µs gives 5,000 ms. The result is boxed into a
            // Long.
            return millis ? sendDate / 1000 : sendDate;
        }

        /**
         * Expects microseconds, because getSendDate(true) divides by 1000 to get milliseconds.
         */
        public void setSendDate(long sendDate) {
            this.sendDate = sendDate;
        }

        public String getSendUserID() {
            return sendUserID;
        }

        public void setSendUserID(String sendUserID) {
            this.sendUserID = sendUserID;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public BAAttach getAttach() {
            return attach;
        }

        public void setAttach(BAAttach attach) {
            this.attach = attach;
        }
    }
}
