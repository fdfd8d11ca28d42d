/*
 * Shows NormalMoviesM3u's KeyboardDialog on a click. The dialog is created once, kept in the
 * pendingCall field and given the activity as its listener. Each time it is shown, the keyboard
 * row is widened and a QR code is put into its image view.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.torrezo.client.NormalMoviesM3u;
import app.keyboard.KeyboardDialog;
import app.settings.PortalUtils;

public final class NormalMoviesPosterClickListener implements View.OnClickListener {
    public final NormalMoviesM3u movies;
    public NormalMoviesPosterClickListener(NormalMoviesM3u movies2) {
        this.movies = movies2;
    }
    @Override
    public final void onClick(View v) {
        // The dialog is created lazily and then reused, so later clicks keep the same dialog and
        // listener.
        if (this.movies.pendingCall == null) {
            this.movies.pendingCall = new KeyboardDialog(this.movies);
            this.movies.pendingCall.listener = this.movies;
        }
        if (!this.movies.pendingCall.isShowing()) {
            this.movies.pendingCall.show();
            if (this.movies.pendingCall.keyboardRootRow != null) {
                ViewGroup.LayoutParams params = this.movies.pendingCall.keyboardRootRow.getLayoutParams();
                float density = this.movies.getResources().getDisplayMetrics().density;
                PortalUtils.logDisplayDensity(this.movies);
                // 840 dp is converted to pixels; for example, a density of 2.0 gives 1680 px.
                params.width = (int) (840 * density);
            }
            if (this.movies.pendingCall.qrCodeImage != null) {
                this.movies.pendingCall.qrCodeImage.setVisibility(View.VISIBLE);
                try {
                    // The QR code encodes searchLandingUrl followed by landingUrl at 150 by 150; a
                    // failure is printed and the image stays as it was.
                    Bitmap bitmap = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                    this.movies.pendingCall.qrCodeImage.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
