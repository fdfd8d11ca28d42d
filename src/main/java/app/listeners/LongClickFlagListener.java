/*
 * On any item long-click, sets the playlist's reconnecting flag and clears it again 700 ms later.
 * Returning false leaves the long press unconsumed, so the list may still deliver a normal item
 * click.
 */
package app.listeners;

import android.os.Handler;

public final class LongClickFlagListener
        implements android.widget.AdapterView.OnItemLongClickListener {
    public final com.torrezo.client.LiveTvM3uPlaylist playlist;

    public LongClickFlagListener(com.torrezo.client.LiveTvM3uPlaylist m3uPlaylist) {
        this.playlist = m3uPlaylist;
    }

    @Override
    public final boolean onItemLongClick(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long j) {
        playlist.reconnecting = true;
        // A Handler built with no arguments uses the calling thread's Looper; item callbacks
        // arrive on the UI thread, so the reset runs there too.
        new Handler().postDelayed(new java.lang.Runnable() {

            @Override
            public final void run() {
                playlist.reconnecting = false;
            }
        }, 700L);
        return false;
    }
}
