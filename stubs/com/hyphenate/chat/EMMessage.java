/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();

    EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
