/*
 * Parses a URL string into scheme, host, port, path and a short file name, and later holds the
 * response headers, body bytes, charset and the resolved addresses for each host of one request.
 * The parsing constructor reads the port from the full string first, then strips the scheme and
 * splits the host from the path. getUrl rebuilds the address and prints the port only when the
 * original text had one.
 */
package net.dalvetix;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * 目标URL
 */
public class TargetUrl {
    private String host;
    private String scheme = "http";
    private int port = 80;
    private String path = "/";
    private String fileName;
    private String charset = "UTF-8";
    private HttpHeaders responseHeaders;
    private byte[] body;
    private String ip;
    /**
     * Set by extractHostPart when the host text contains a colon; getUrl uses it to decide whether
     * to print the port.
     */
    private boolean hasExplicitPort = false;
    private Map<String, InetAddress> resolvedAddresses = new HashMap<String, InetAddress>();


    public TargetUrl() {
    }

    private int parsePort(String url) {
    	int colonIndex = 0;
    	int slashIndex = 0;
    	String strPort = null;
    	
    	colonIndex = url.indexOf(":", 7);
    	if (colonIndex > 0) {
    		slashIndex = url.indexOf("/", colonIndex);
    		if (slashIndex > 0) {
    			strPort = url.substring(colonIndex+1, slashIndex);
    		} else if (url.indexOf("/", url.indexOf("//") + 2) < 0) {
    			// With no path after the host, the port runs to the end of the URL.
    			strPort = url.substring(colonIndex+1);
    		}
    	}
    	
    	try {
    		if (strPort != null && strPort.length() > 0) {
    			return Integer.parseInt(strPort);
    		}
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
    	
    	// A missing or non-numeric port falls back to 443 for https and to 80 for everything else.
    	if (url.startsWith("http://")) {
    		return 80;
    	} else if (url.startsWith("https://")) {
    		return 443;
    	} else {
    		return 80;
    	}
    		
    }
    
    public void putResolvedAddress(String host, InetAddress addr) {
        resolvedAddresses.put(host, addr);
    }

    /**
     * Returns the text before the first colon, or null when there is none, and also sets
     * hasExplicitPort as a side effect.
     */
    public String extractHostPart(String dest) {
        if (dest.contains(":")) {
            hasExplicitPort = true;
            return dest.substring(0, dest.indexOf(":"));
        } else {
            return null;
        }

    }

    public String getBodyText() {
        // Decodes with the charset field, and throws if body was never set.
        return new String(body, java.nio.charset.Charset.forName(charset));
    }

    public String getFileName() {
        return fileName;
    }

    public HttpHeaders getResponseHeaders() {
        return responseHeaders;
    }

    public String getIp() {
        return ip;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        if (hasExplicitPort) {
            return scheme.toLowerCase() + "://" + host + ":" + port + path;
        } else {
            return scheme.toLowerCase() + "://" + host + path;
        }

    }

    public InetAddress getResolvedAddress(String host) {
        return resolvedAddresses.get(host);
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public void setResponseHeaders(HttpHeaders responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public byte[] getBody() {
        return body;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public TargetUrl(String url) {
    	
    	String hostPort = null;
    	String hostPart = null;
    	
        // Must run before the scheme prefix is removed, because parsePort needs that prefix for
        // its search offset and its default port.
        port = parsePort(url);
         
        if (url.startsWith("http://")) {
        	scheme = "http";
        	url = url.substring(url.indexOf("http://") + 7);
        } else if (url.startsWith("https://")) {
        	scheme = "https";
        	url = url.substring(url.indexOf("https://") + 8);
        }
        
    	int pathIndex = url.indexOf("/");
        if (pathIndex != -1) {
        	hostPort = url.substring(0, pathIndex);
        	hostPart = extractHostPart(hostPort);
        	host = (hostPart == null)? hostPort : hostPart;
            path = url.substring(pathIndex);
            // fileName is the last path segment cut to its final 25 characters; a path that ends
            // in / gives an empty name.
            fileName = path.substring(path.lastIndexOf("/") + 1);
            if (fileName.length() > 25) {
            	fileName = fileName.substring(fileName.length() - 25);
            }
        } else { // 没有根目录
        	hostPort = url;
        	hostPart = extractHostPart(hostPort);
        	host = (hostPart == null)? hostPort : hostPart;
            // Without a slash, the whole host text, port included, becomes fileName, and path
            // keeps its default of /.
            fileName = url;
        }

    }

    public String getScheme() {
        return scheme;
    }
}
