/*
 * Keeps a process-wide map from a config name to its CacheEntry, reached through the eagerly built
 * INSTANCE. Readers return null, or Long.MAX_VALUE for the timestamp, when no entry exists under
 * the name. Each set method looks the entry up first and silently does nothing if it is missing,
 * so an entry must be put before it can be changed.
 */
package app.ui;

import java.util.HashMap;
import java.util.Set;

public class ConfigRegistry {

    public static final ConfigRegistry INSTANCE = new ConfigRegistry();
    public HashMap<String, CacheEntry> entries = new HashMap();

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    public String getLabel(String configName) {
        CacheEntry entry = entries.get(configName);
        return (entry != null) ? entry.getLabel() : null;
    }

    public String getDescription(String configName) {
        CacheEntry entry = entries.get(configName);
        return (entry != null) ? entry.getDescription() : null;
    }

    public long getTimestamp(String configName) {
        CacheEntry entry = entries.get(configName);
        // A missing name reports Long.MAX_VALUE, so in an ascending sort it lands after every
        // stored timestamp.
        return (entry != null) ? entry.getTimestamp() : Long.MAX_VALUE;
    }

    public Set<String> getKeys() {
        // Returns the map's live key view: later puts and removes show up in it, and removing a
        // key from it removes the entry.
        return entries.keySet();
    }

    public void put(String configName, CacheEntry entry) {
        entries.put(configName, entry);
    }

    public void setCount(String configName, int count) {
        CacheEntry entry = entries.get(configName);
        if (entry != null) {
            entry.setCount(count);
        }
    }

    public void setPriority(String configName, int priority) {
        CacheEntry entry = entries.get(configName);
        if (entry != null) {
            entry.setPriority(priority);
        }
    }

    public void remove(String configName, CacheEntry entry) {
        entries.remove(configName);
    }

    public void setLabel(String configName, String label) {
        CacheEntry entry = entries.get(configName);
        if (entry != null) {
            entry.setLabel(label);
        }
    }

    public void setSize(String configName, int max, int now) {
        CacheEntry entry = entries.get(configName);
        if (entry != null) {
            entry.setSize(max, now);
        }
    }

    public void setScale(String configName, float scale) {
        CacheEntry entry = entries.get(configName);
        if (entry != null) {
            entry.setScale(scale);
        }
    }
}
