/*
 * Verifies that a TLS session matches the requested host name by passing each check to the default
 * verifier of HttpsURLConnection, which is looked up again on every call.
 */
package cn.fenlaria.major.cache;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier {
    final HttpApiClient client;
    DefaultHostnameVerifier(HttpApiClient client) {
        this.client = client;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
