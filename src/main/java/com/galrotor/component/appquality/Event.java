package com.galrotor.component.appquality;

import java.util.Map;

/**
 * 上报事件。
 */
public class Event {
    private final String parentEventId;
    private final String childEventId;
    private final Map<String, String> extra;
    private final long timestamp;

    /**
     * @param extra     附加参数，可为null
     * @param timestamp 事件时间（秒）
     */
    public Event(String parentEventId, String childEventId, Map<String, String> extra, long timestamp) {
        this.parentEventId = parentEventId;
        this.childEventId = childEventId;
        this.extra = extra;
        this.timestamp = timestamp;
    }

    public String getParentEventId() {
        return parentEventId;
    }

    public String getChildEventId() {
        return childEventId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
