/*
 * Extracts a URL query string and splits it into a key to value map.
 */
package com.lordelix.base.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {

    private static String extractQuery(String url) {
        String qString = url.trim();
        // Takes the text between the first and second '?'. A url ending in '?' yields one part and
        // therefore null, and a null url throws at trim.
        String[] parts = qString.split("[?]");
        if(qString.length() > 1 && parts.length > 1 && parts[1] != null) {
            return parts[1];
        } else {
            return null;
        }
    }

    /**
     * Example: "p?x=1&y&=z" gives {x=1, y="", ""=z}. Repeated keys keep the last value, and values
     * are not URL-decoded.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> queryParams = new HashMap<String, String>();

        String qString = extractQuery(url);

        if (qString != null) {
            String[] temps = qString.split("[&]");

            for (String temp : temps) {
                // Split into key and/or value
                String[] pair = temp.split("[=]");
                // For "k=v=w" only "v" is kept, because the split yields three parts and only the
                // second is stored.
                if (pair.length > 1) queryParams.put(pair[0], pair[1]);
                    // Key but no value
                else if (!pair[0].isEmpty()) queryParams.put(pair[0], "");
            }

        }

        return queryParams;
    }
}
