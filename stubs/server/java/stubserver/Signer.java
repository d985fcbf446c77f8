// Stand-in backend: checks lordelix_sign the way the client that sent it makes it: every other
// posted field sorted by key (String.compareTo), key+value concatenated with no separator, then
// UPPER(md5hex(secret + concat + secret)) for app.ui.HttpHelper.signParams, or UPPER(md5hex(concat))
// for the legacy client (NetRequest through EncryptTool and the LordeLixNDK replacement).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class Signer {

    private final String secret = "YOUR_SIGN_SECRET";

    /**
     * True when the posted fields carry no sign (what the app sends unsigned) or the sign their
     * client makes: HttpHelper's when they hold the fields only HttpHelper adds (system_version,
     * model), else the legacy client's.
     */
    boolean verify(Map<String, String> posted) {
        String sign = posted.get("lordelix_sign");
        if (sign == null || sign.isEmpty()) return true;
        return sign.equalsIgnoreCase(fromHttpHelper(posted) ? sign(posted) : legacySign(posted));
    }

    /** HttpHelper adds system_version and model to every call; the legacy client does not. */
    static boolean fromHttpHelper(Map<String, String> posted) {
        return posted.containsKey("system_version") || posted.containsKey("model");
    }

    /** The sign HttpHelper would send for these fields (lordelix_sign itself left out). */
    public String sign(Map<String, String> fields) {
        return md5Hex(secret + concat(fields) + secret).toUpperCase();
    }

    /** The sign the legacy client would send for these fields: no secret around them. */
    public String legacySign(Map<String, String> fields) {
        return md5Hex(concat(fields)).toUpperCase();
    }

    private static String concat(Map<String, String> fields) {
        StringBuilder concat = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("lordelix_sign")) concat.append(e.getKey()).append(e.getValue());
        }
        return concat.toString();
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
