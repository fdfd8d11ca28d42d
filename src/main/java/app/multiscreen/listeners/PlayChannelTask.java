/*
 * Runnable that passes the owner and the currentChannels entry at a fixed index to
 * loadFullShortEpg.
 */
package app.multiscreen.listeners;

import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class PlayChannelTask implements Runnable {
    public final int index;
    public final m3u_multiscreen owner;

    public PlayChannelTask(final m3u_multiscreen owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // Any exception, including an out-of-range index, is printed and swallowed, so it does not
        // escape run.
        try {
            m3u_multiscreen owner = this.owner;
            m3u_multiscreen.loadFullShortEpg(owner, owner.currentChannels.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
