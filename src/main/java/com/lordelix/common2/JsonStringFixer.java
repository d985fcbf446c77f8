package com.lordelix.common2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs on a reply body before it is parsed as JSON.
 */
public class JsonStringFixer {
    private static final Pattern BARE_NUMBER_DATA =
            Pattern.compile("(\"data\"\\s*:\\s*)(-?\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?)(\\s*[,}\\]])");

    private JsonStringFixer() {
    }

    /**
     * Puts quotes round a bare number given as a "data" value, so ids and amounts keep their exact
     * digits when read back as strings: {"data":12345678901234567890} becomes
     * {"data":"12345678901234567890"}. Anything else, and a null body, is returned unchanged.
     */
    public static String quoteDataValues(String json) {
        if (json == null) {
            return null;
        }
        Matcher m = BARE_NUMBER_DATA.matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "\"" + m.group(2) + "\"" + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
