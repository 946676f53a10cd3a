/*
 * Wraps the platform's PKIX trust manager, which is built over the Android CA store, and lets a
 * caller mark individual certificates as accepted or rejected. A server chain is first checked for
 * date validity and then passed to the platform manager. If the platform manager rejects it, the
 * chain still passes when every certificate in it was marked accepted through
 * setAcceptedCertificates. getAcceptedIssuers reports the accepted marks together with the
 * platform issuers.
 */
package com.cyrovik.downloader;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DownloadCertificate implements X509TrustManager {
    private X509TrustManager mTrustManager;
    /**
     * Accept marks keyed by certificate equality; a certificate missing from the map counts as not
     * accepted.
     */
    private ConcurrentHashMap<X509Certificate, Boolean> mAcceptedCertificates =
            new ConcurrentHashMap<>();

    public DownloadCertificate() throws
            IOException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException {
        KeyStore androidKeyStore = KeyStore.getInstance("AndroidCAStore");
        // This store is opened with a null load parameter, so no password or stream is involved.
        androidKeyStore.load(null);
        TrustManagerFactory tmf =
                TrustManagerFactory.getInstance("PKIX");
        tmf.init(androidKeyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers != null) {
            // The first X509TrustManager from the factory is kept and the constructor returns, so
            // the log line below is reached only when none was found.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    mTrustManager = (X509TrustManager) trustManager;
                    return;
                }
            }
        }
        DownloadLogger.log("DownloadCertificate: init error");
    }

    /**
     * Returns true only when the chain is non-empty and every certificate in it maps to TRUE, so
     * one unmarked or false-marked certificate rejects the whole chain. Example: for the chain
     * [leaf, root] with only root marked true, the result is false.
     */
    private boolean shouldAcceptCertificates(X509Certificate[] chain) {
        if (chain == null || chain.length == 0) {
            return false;
        }
        for (X509Certificate certificate : chain) {
            if (!mAcceptedCertificates.containsKey(certificate)) {
                return false;
            }
            Boolean isAccepted = mAcceptedCertificates.get(certificate);
            if (isAccepted == null || !isAccepted) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        mTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // An expired or not-yet-valid certificate throws here, before the accept marks are
        // consulted, so a mark cannot override a date failure.
        for (X509Certificate certificate : chain) {
            certificate.checkValidity();
        }
        try {
            mTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            DownloadLogger.log("DownloadCertificate: checkServerTrusted " + e.getMessage());
            // If the chain is not fully accepted, the platform check runs again so that its
            // CertificateException reaches the caller. Otherwise the exception is swallowed and
            // the chain is trusted.
            if (!shouldAcceptCertificates(chain)) {
                mTrustManager.checkServerTrusted(chain, authType);
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> acceptCertificate =
                new ArrayList<>(mAcceptedCertificates.size());
        // The keys are copied into a list before the loop, and entries marked false are left out.
        List<X509Certificate> certificates = Collections.list(mAcceptedCertificates.keys());
        for (X509Certificate certificate : certificates) {
            Boolean isAccepted = mAcceptedCertificates.get(certificate);
            if (isAccepted != null && isAccepted) {
                acceptCertificate.add(certificate);
            }
        }
        acceptCertificate.addAll(Arrays.asList(mTrustManager.getAcceptedIssuers()));
        return acceptCertificate.toArray(new X509Certificate[0]);
    }

    /**
     * A null chain is ignored, and marking a certificate that is already present overwrites it, so
     * the last flag wins.
     */
    public void setAcceptedCertificates(X509Certificate[] chain, boolean isAccepted) {
        if (chain == null) {
            return;
        }
        for (X509Certificate certificate : chain) {
            mAcceptedCertificates.put(certificate, isAccepted);
        }
    }
}
