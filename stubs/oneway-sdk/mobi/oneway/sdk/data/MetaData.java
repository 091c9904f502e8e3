/*
 * Stand-in for the ad SDK's metadata (an ad service, not rebuilt): entries under a category, which commit
 * hands to the SDK.
 */
package mobi.oneway.sdk.data;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Map<String, Object>> COMMITTED = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();
    private String category;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void set(String key, Object value) {
        entries.put(key, value);
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    public void commit() {
        COMMITTED.put(category, new HashMap<>(entries));
    }
}
