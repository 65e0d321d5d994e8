/*
 * Checks the server certificate chains of the HTTPS client by handing each one to the platform's
 * default X509 trust manager, which is built anew on every check from the default trust store.
 */
package cn.fenlaria.major.cache;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertTrustManager implements X509TrustManager {
    final HttpApiClient client;
    CertTrustManager(HttpApiClient client) {
        this.client = client;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain, or a null or empty auth type, fails with IllegalArgumentException
        // before any trust lookup, so callers see that type rather than CertificateException.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("parameter\u00a0is\u00a0not\u00a0used");
        } else if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("parameter\u00a0is\u00a0not\u00a0used");
        } else {
            try {
                // the platform's default trust manager checks the chain, its issuers and dates
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
            } catch (Exception e) {
                // Any error from the lookup or from the default manager, a rejected chain
                // included, surfaces as one CertificateException with a fixed message and no
                // cause.
                throw new CertificateException("Certificate\u00a0not\u00a0valid\u00a0or\u00a0trusted.");
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
