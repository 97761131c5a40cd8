// Stand-in for the Easemob IM SDK's EMMessageBody (base of the message bodies).
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The copy that the recipient's store keeps; bodies that can change give a separate one. */
    EMMessageBody copy() {
        return this;
    }
}
