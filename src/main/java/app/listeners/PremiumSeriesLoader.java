/*
 * Runnable that, when run, shows the connection error for the premium series playlist screen
 * passed to its constructor.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.PremiumSeriesM3u;

public final class PremiumSeriesLoader implements Runnable {
  public final PremiumSeriesM3u playlist;

  @Override
  public final void run() {
    PortalUtils.showConnectionError(playlist);
  }

  public PremiumSeriesLoader(PremiumSeriesM3u M3UPlaylistActivity) {
    playlist = M3UPlaylistActivity;
  }
}
