/*
 * Builds TLS settings from raw certificate streams. Each X.509 certificate goes into an empty
 * in-memory key store that backs a trust manager, and an optional BKS key store supplies client
 * keys. Both feed one TLS SSLContext, and the socket factory comes back in SslParams together with
 * its matching trust manager. Any security or I/O error surfaces as IllegalArgumentException.
 */
package com.pelridor.erban.libcommon.net.http.ssl;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds an SSL socket factory that trusts the given certificates, with an optional client key
 * store (BKS).
 */
public class SslHelper {

    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams createSslParams(InputStream bksFile, String password, InputStream... certificates) {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the given certificates become trust
            // anchors.
            trusted.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream certificate : certificates) {
                Certificate cert = factory.generateCertificate(certificate);
                // Aliases run certificate0, certificate1, … in argument order, so every
                // certificate gets its own entry.
                trusted.setCertificateEntry("certificate" + index++, cert);
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trusted);

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore client = KeyStore.getInstance("BKS");
                // The same password opens the store and its keys, so it must be non-null whenever
                // bksFile is given.
                client.load(bksFile, password.toCharArray());
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(client, password.toCharArray());
                keyManagers = keyFactory.getKeyManagers();
            }

            SslParams params = new SslParams();
            // Keeps the first trust manager the default algorithm returns, so callers can pair it
            // with the socket factory built from it.
            params.trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new javax.net.ssl.TrustManager[]{params.trustManager}, null);
            params.socketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
