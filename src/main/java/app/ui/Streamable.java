/*
 * Content that reports its type, takes multipart configuration and writes itself out.
 */
package app.ui;

import java.io.IOException;
import java.io.OutputStream;

public interface Streamable extends ContentSource {
    String getContentType();
    void setConfig(MultipartBuilder.Config config);
    void writeTo(OutputStream outputStream) throws IOException;
}
