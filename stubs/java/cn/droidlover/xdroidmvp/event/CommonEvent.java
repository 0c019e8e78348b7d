// Replacement for the XDroidMvp library (the app's customised fork): the event that travels on the event bus.
package cn.droidlover.xdroidmvp.event;

import java.util.HashMap;
import java.util.Map;

/**
 * An event named by its tag, with values by key.
 */
public class CommonEvent {
    private final int tag;
    private final Map<String, Object> values = new HashMap<>();

    public CommonEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * The value put under key, or null.
     */
    public Object get(String key) {
        return values.get(key);
    }
}
