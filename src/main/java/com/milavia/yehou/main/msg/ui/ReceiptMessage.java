package com.milavia.yehou.main.msg.ui;

import com.hyphenate.chat.EMMessage;

/**
 * A read receipt posted on RxBus under "MESSAGE_RECEIPT_MSG": the id it answers and the message it carries.
 */
public class ReceiptMessage {
    public String receiptId;
    public EMMessage message;

    public String getReceiptId() {
        return receiptId;
    }

    public EMMessage getMessage() {
        return message;
    }
}
