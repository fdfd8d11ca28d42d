/*
 * HostnameVerifier whose every check is answered by the platform default verifier, fetched once at
 * class initialization so a later replaced default is not consulted.
 */
package com.torrezo.client.Players;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SeriesGenericRequestInterceptor implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String str, SSLSession sSLSession){
        return PLATFORM_VERIFIER.verify(str, sSLSession);
    }
}
