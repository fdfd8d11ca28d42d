package app.ui;

import app.util.ErrorDialogs;
import app.util.NetworkException;

public final class LocaleCallback implements ErrorDialogs.ErrorCallback {
    public final LeftMenuFragment host;

    public LocaleCallback(LeftMenuFragment host) {
        this.host = host;
    }

    /**
     * Any network error falls back to loading content for country "us".
     */
    @Override
    public void onError(NetworkException e) {
        LeftMenuFragment.loadForCountry(host, "us");
    }
}
