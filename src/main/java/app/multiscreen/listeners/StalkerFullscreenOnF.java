/*
 * Toggles the first tile between the four-player grid and full screen, using the owner's
 * layoutChanged flag. With the flag false and a first player present, a click hides the other
 * tiles, both lists and the first name strip, and stops the other players. It stretches the first
 * surface and its frame to fill their parents and leaves the flag set. The second- and third-tile
 * full-screen listeners read the same flag, so once any tile has gone full screen, a click on any
 * of them calls restoreLayout.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class StalkerFullscreenOnF implements View.OnClickListener {
    /**
     * Screen holding the views, players, the shared layoutChanged flag and the screen metrics this
     * listener changes.
     */
    public final stalker_multiscreen owner;

    public StalkerFullscreenOnF(final stalker_multiscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // A null first player with the flag false makes the click do nothing. The flag is set
        // first and is never cleared in this class.
        if (!this.owner.layoutChanged && this.owner.firstPlayer != null) {
            this.owner.layoutChanged = true;
            this.owner.bottomLinearLayout.setVisibility(View.GONE);
            this.owner.topRightFrame.setVisibility(View.GONE);
            this.owner.bottomLeftFrame.setVisibility(View.GONE);
            this.owner.bottomRightFrame.setVisibility(View.GONE);
            this.owner.secondSurface.setVisibility(View.GONE);
            this.owner.thirdSurface.setVisibility(View.GONE);
            this.owner.fourthSurface.setVisibility(View.GONE);
            this.owner.channelListLayout.setVisibility(View.GONE);
            this.owner.categoryListLayout.setVisibility(View.GONE);
            this.owner.liveSectionPortion.setVisibility(View.GONE);
            this.owner.firstNameLayout.setVisibility(View.GONE);
            // stop() is called on each other non-null player; these players are not recreated when
            // the grid is restored.
            final SimpleExoPlayer secondPlayer = this.owner.secondPlayer;
            if (secondPlayer != null) {
                secondPlayer.stop();
            }

            final SimpleExoPlayer thirdPlayer = this.owner.thirdPlayer;
            if (thirdPlayer != null) {
                thirdPlayer.stop();
            }

            final SimpleExoPlayer fourthPlayer = this.owner.fourthPlayer;
            if (fourthPlayer != null) {
                fourthPlayer.stop();
            }

            // Clearing the background drops any selector drawable set by the focus listeners. Zero
            // padding lets the video reach the surface edges.
            this.owner.firstSurface.setBackground(null);
            this.owner.firstSurface.setPadding(0, 0, 0, 0);
            // The cast requires a FrameLayout parent for the surface. Any other parent type throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.owner.firstSurface.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Every margin works out to 0 px whatever the density, e.g. 0 × 3.0 = 0.
            params.leftMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.topMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.rightMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.bottomMargin = (int) (0.0F * this.owner.screenMetrics.density);
            this.owner.firstSurface.setLayoutParams(params);
            this.owner.firstSurface.setFocusable(true);
            // The frame must also grow to MATCH_PARENT in its LinearLayout, or the surface stays
            // limited to the frame's grid-cell size.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.owner.topLeftFrame.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.leftMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.topMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.rightMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.bottomMargin = (int) (0.0F * this.owner.screenMetrics.density);
            this.owner.topLeftFrame.setLayoutParams(linearParams);
            this.owner.topLeftFrame.setFocusable(true);
        } else if (this.owner.layoutChanged) {
            // This restores whichever tile is enlarged, because the flag is shared with the other
            // full-screen listeners.
            this.owner.restoreLayout();
        }

    }
}
