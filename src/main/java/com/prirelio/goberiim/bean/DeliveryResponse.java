package com.prirelio.goberiim.bean;

/**
 * Acknowledgement of one stored message, sent as {"delivery":...} (code 39, type 21, subtype 120). Gson writes the field names as JSON keys.
 */
public class DeliveryResponse {

    private int type;
    private int subtype;
    private String conversationId;
    private String messageId;
    private String mfuId;
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMfuId(String mfuId) {
        this.mfuId = mfuId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
