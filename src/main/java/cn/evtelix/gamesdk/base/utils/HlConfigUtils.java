/*
 * The file is parsed once, on the first getInstance call, into a map keyed "group/key"; later
 * contexts do not matter. A missing or unreadable file is logged and leaves the map empty, so
 * every lookup returns null. For example, "[EvtelixGroup]" followed by "channels = a.B" is stored
 * as "EvtelixGroup/channels" with the value "a.B".
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the SDK settings file in assets: "[Group]" section lines, then "key=value" lines; lines
 * starting with ';' or '#' are comments.
 */
public class HlConfigUtils {
    private static final String CONFIG_FILE = "hl_config.ini";
    private static HlConfigUtils sInstance;

    private final Map<String, String> mValues = new HashMap<>();

    private HlConfigUtils(Context context) {
        // Keys that appear before any section line are stored under the empty group, as "/key".
        String group = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A bracketed line is taken as a section even when it contains '='.
                    group = line.substring(1, line.length() - 1).trim();
                } else if (eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    // A key that repeats within a group keeps its last value.
                    mValues.put(group + "/" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (Exception e) {
            Logger.d("HlConfigUtils: no " + CONFIG_FILE + ": " + e);
        }
    }

    public static synchronized HlConfigUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HlConfigUtils(context);
        }
        return sInstance;
    }

    /**
     * @return the value of key in group, or null when the file does not hold it
     */
    public String readProperties(String group, String key) {
        return mValues.get(group + "/" + key);
    }
}
