// Stand-in backend: checks lordelix_sign the way app.ui.HttpHelper.signParams makes it: every other
// posted field sorted by key (String.compareTo), key+value concatenated with no separator, then
// UPPER(md5hex(secret + concat + secret)).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class Signer {

    /**
     * Decides on a request from the legacy client (com.lordelix.base.api.NetRequest), whose sign
     * comes from the native EncryptTool and cannot be recomputed here. Such a request is told
     * apart by the fields only HttpHelper adds (system_version, model).
     */
    public interface LegacySignCheck {
        boolean accept(Map<String, String> postedFields, String sign);
    }

    /** Until the legacy client signs through HttpHelper, its requests pass. */
    public static final LegacySignCheck ACCEPT_LEGACY = (fields, sign) -> true;

    private String secret = "YOUR_SIGN_SECRET";
    private LegacySignCheck legacyCheck = ACCEPT_LEGACY;

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setLegacyCheck(LegacySignCheck check) {
        this.legacyCheck = check == null ? ACCEPT_LEGACY : check;
    }

    /** True when the posted fields carry no sign or a valid one. */
    boolean verify(Map<String, String> posted) {
        String sign = posted.get("lordelix_sign");
        if (sign == null || sign.isEmpty()) return true;
        if (sign.equalsIgnoreCase(sign(posted))) return true;
        return !fromHttpHelper(posted) && legacyCheck.accept(posted, sign);
    }

    /** HttpHelper adds system_version and model to every call; the legacy client does not. */
    static boolean fromHttpHelper(Map<String, String> posted) {
        return posted.containsKey("system_version") || posted.containsKey("model");
    }

    /** The sign HttpHelper would send for these fields (lordelix_sign itself left out). */
    public String sign(Map<String, String> fields) {
        StringBuilder concat = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("lordelix_sign")) concat.append(e.getKey()).append(e.getValue());
        }
        return md5Hex(secret + concat + secret).toUpperCase();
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
