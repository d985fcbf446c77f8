// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http, served by no registry).
// Form fields, file parts and extra headers of one request. With a file part the body is
// multipart/form-data, else an url-encoded form; on GET the fields go into the query string.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final LinkedHashMap<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();
    private final List<Header> headers = new ArrayList<Header>();

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.put(name, new FilePart(file, mimeType));
    }

    /**
     * The form fields in the order they were added (file parts not included).
     */
    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public Map<String, FilePart> getFileParams() {
        return fileParams;
    }

    public static final class FilePart {
        public final File file;
        public final String mimeType;

        FilePart(File file, String mimeType) {
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
