package cn.fenlaria.major.cache;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier {
    final HttpApiClient client;
    AllowAllHostnameVerifier(HttpApiClient client) {
        this.client = client;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return true;
    }
}
