/*
 * Hands every hostname check to the platform default verifier, fetched once when the class loads
 * and kept in a static field, so a default set later through HttpsURLConnection is not seen here.
 */
package app.player.listeners;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks the hostname with the platform's default verifier
public final class AcceptAllHostnameVerifier2 implements HostnameVerifier {

    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The platform verifier's answer is returned as is, with no rule added.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
