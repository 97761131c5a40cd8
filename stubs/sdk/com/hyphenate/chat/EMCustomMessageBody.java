// Stand-in for the Easemob IM SDK's EMCustomMessageBody (an event name with string params).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    EMMessageBody copy() {
        EMCustomMessageBody copy = new EMCustomMessageBody(event);
        copy.params = new HashMap<>(params);
        return copy;
    }

    @Override
    public String toString() {
        return "custom:" + event + params;
    }
}
