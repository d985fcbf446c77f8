// Stand-in backend: reads a multipart/form-data body (the app's uploads, HttpHelper.uploadFiles):
// text parts become form fields, file parts (those with a filename) their bytes.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
    }

    /** The text fields of the body; file parts go into files by part name. */
    static Map<String, String> parse(String contentType, byte[] body, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return fields;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // Exactly two bytes after the delimiter are taken as its CRLF; the multipart standard
            // (RFC 2046) also allows linear whitespace before that CRLF, and this stub does not
            // skip it.
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = param(headers, "name");
            if (name != null) {
                if (param(headers, "filename") != null) files.put(name, content);
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return fields;
    }

    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            // The header line is split at every semicolon, including one inside a quoted value. So
            // a parameter such as name="a;b" comes back as a, unlike the standard's quoted-string,
            // which keeps the semicolon as part of the value.
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
