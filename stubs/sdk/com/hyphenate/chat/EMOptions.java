// Stand-in for the Easemob IM SDK's EMOptions; the in-process store has no invitations, attachments to transfer or vendor push, so the settings change nothing.
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void setPushConfig(EMPushConfig pushConfig) {
    }
}
