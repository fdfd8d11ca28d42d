/*
 * On click, dismisses the dialog if it is showing, clears the activity's isBroadcastBusy flag and
 * plays playingChannel again through playChannel. Any exception is printed and swallowed.
 */
package app.listeners;

/**
 * Closes the dialog and plays the current channel of NormalLiveTvStalker again.
 */
public final class StalkerRefreshClickListener implements android.view.View.OnClickListener {
    public final com.torrezo.client.NormalLiveTvStalker stalker;
    public final android.app.Dialog dialog;

    public StalkerRefreshClickListener(com.torrezo.client.NormalLiveTvStalker stalker, android.app.Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            // The flag is reset before playChannel is called, so playChannel sees it as false.
            stalker.isBroadcastBusy = false;
            stalker.playChannel(stalker.playingChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
