package net.dalvetix;

import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP响应头
 */
public class HttpHeaders {

    /**
     * Header names are matched ignoring case, as HTTP defines them; iteration order is not arrival
     * order, and a later setHeader with the same name replaces the earlier value.
     */
    private Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getContentLength() {
        return getHeader("Content-Length");
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    /**
     * 获取响应头中的Location字段， 用于重定向
     */
    public String getLocation() {
        return getHeader("Location");
    }

    /**
     * 获取响应状态码
     */
    public String getStatus() {
        // Reads the pseudo-header "status" directly rather than through getHeader; the parser
        // stores the status line's code under this key.
        return headers.get("status");
    }

    public void setContentLength(String length) {
        setHeader("Content-Length", length);
    }

    public String getContentEncoding() {
        return getHeader("Content-Encoding");
    }

    public String getTransferEncoding() {
        return getHeader("Transfer-Encoding");

    }

    @Override
    public String toString() {
        // Prints "status" first, then every other header in name order, skipping "status" so it
        // never appears twice.
        StringBuffer sb = new StringBuffer();
        sb.append("status: " + headers.get("status") + "\n");
        for (String key : headers.keySet()) {
            if (key.equals("status")) {
                continue;
            }
            sb.append(key + ": " + headers.get(key) + "\n");
        }
        return sb.toString();
    }
}
