package app.settings;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks host names against the certificate with the platform's default verifier.
public final class AllowAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
