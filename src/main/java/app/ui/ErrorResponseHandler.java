package app.ui;

import app.util.NetworkException;
import app.util.NetworkResponse;

public final class ErrorResponseHandler implements NetworkResponse.ErrorCallback {
    public final LeftMenuFragment screen;

    public ErrorResponseHandler(LeftMenuFragment leftMenuFragment) {
        this.screen = leftMenuFragment;
    }

    @Override
    public final void onError(NetworkException networkException) {
        networkException.printStackTrace();
        LeftMenuFragment.loadRegion(this.screen, "us");
    }
}
