package app.ui;

/**
 * Step every reply body passes before JSON parsing in JsonCallback. The server this build talks to
 * answers plain JSON, so the body is returned unchanged.
 */
public class ResponseDecoder {

    private ResponseDecoder() {
    }

    public static String decode(String body) {
        return body;
    }
}
