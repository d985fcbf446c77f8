/*
 * Holds the parameters of a remote API call: name, version, a data string that defaults to "{}",
 * two flags, optional headers and a cached description. Callers fill it through setters or the
 * public fields, can check isValid, and can use getKey to get name and version combined into one
 * string. It is Serializable with a fixed serialVersionUID.
 */
package app.ui;

import java.io.Serializable;
import java.util.Map;

public class MtopRequest implements Serializable, RequestInfo {

    private static final long serialVersionUID = -439476282014493612L;
    public String apiName;
    public String version;
    public String data = "{}";
    public boolean needEcode;
    public boolean needSession;
    public String description = "";
    public Map<String, String> headers;

    public String getApiName() {
        return this.apiName;
    }

    public String getData() {
        return this.data;
    }

    public String getKey() {
        // A blank name or version gives null instead of a key; otherwise the two are joined with
        // StringUtils.concat.
        if (StringUtils.isBlank(this.apiName) || StringUtils.isBlank(this.version)) {
            return null;
        } else {
            return StringUtils.concat(this.apiName, this.version);
        }
    }

    public String getDescription() {
        // The text is built once and cached in description, so later changes to name, version or
        // flags don't show until description is blank again. Data is left out, unlike in toString.
        if (StringUtils.isBlank(this.description)) {
            StringBuilder localStringBuilder = new StringBuilder(64);
            localStringBuilder.append("MtopRequest [apiName=")
                    .append(this.apiName).append(", version=")
                    .append(this.version).append(", needEcode=")
                    .append(this.needEcode).append(", needSession=")
                    .append(this.needSession).append("]");
            this.description = localStringBuilder.toString();
        }
        return this.description;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isValid() {
        // Data is checked too, so setting it to null or blank makes the request invalid, while the
        // default "{}" passes.
        return StringUtils.isNotBlank(this.apiName)
                && StringUtils.isNotBlank(this.version)
                && StringUtils.isNotBlank(this.data);
    }

    public boolean isNeedEcode() {
        return this.needEcode;
    }

    public boolean isNeedSession() {
        return this.needSession;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Rebuilt on every call and includes data, so it can be long for large payloads.
        StringBuilder localStringBuilder = new StringBuilder(64);
        localStringBuilder.append("MtopRequest [apiName=")
                .append(this.apiName).append(", version=")
                .append(this.version).append(", data=").append(this.data)
                .append(", needEcode=").append(this.needEcode)
                .append(", needSession=").append(this.needSession).append("]");
        return localStringBuilder.toString();
    }
}
