/*
 * Toggles the third tile between the grid and full screen, guarded by the shared layoutChanged
 * flag and the presence of the third player. The third tile is in the bottom row, so the click
 * hides the whole top row and the fourth tile, and makes the bottom-left frame and the third
 * surface visible. It then stops the other players and stretches the surface and its frame to fill
 * their parents. Finally it removes the surface's background and padding. Any click while the flag
 * is set calls restoreLayout instead.
 */
package app.multiscreen.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class StalkerFullscreenOnH implements View.OnClickListener {
    /**
     * Screen holding the views, players, the shared flag and the screen metrics this listener
     * changes.
     */
    public final stalker_multiscreen owner;

    public StalkerFullscreenOnH(final stalker_multiscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // If the flag is false and thirdPlayer is null, the click does nothing. The flag is set
        // before the layout changes.
        if (!this.owner.layoutChanged && this.owner.thirdPlayer != null) {
            this.owner.layoutChanged = true;
            // The top row is hidden as a whole, unlike the second-tile listener, which keeps the
            // row and hides the first tile individually.
            this.owner.topLinearLayout.setVisibility(View.GONE);
            this.owner.topRightFrame.setVisibility(View.GONE);
            this.owner.bottomLeftFrame.setVisibility(View.VISIBLE);
            this.owner.bottomRightFrame.setVisibility(View.GONE);
            this.owner.topLeftFrame.setVisibility(View.GONE);
            this.owner.firstSurface.setVisibility(View.GONE);
            this.owner.secondSurface.setVisibility(View.GONE);
            this.owner.thirdSurface.setVisibility(View.VISIBLE);
            this.owner.fourthSurface.setVisibility(View.GONE);
            this.owner.channelListLayout.setVisibility(View.GONE);
            this.owner.categoryListLayout.setVisibility(View.GONE);
            this.owner.liveSectionPortion.setVisibility(View.GONE);
            this.owner.thirdNameLayout.setVisibility(View.GONE);
            // stop() is called on each other non-null player; these players are not recreated when
            // the grid is restored.
            final SimpleExoPlayer firstPlayer = this.owner.firstPlayer;
            if (firstPlayer != null) {
                firstPlayer.stop();
            }

            final SimpleExoPlayer secondPlayer = this.owner.secondPlayer;
            if (secondPlayer != null) {
                secondPlayer.stop();
            }

            final SimpleExoPlayer fourthPlayer = this.owner.fourthPlayer;
            if (fourthPlayer != null) {
                fourthPlayer.stop();
            }

            // The cast requires a FrameLayout parent for the third surface. Any other parent
            // throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.owner.thirdSurface.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Every margin evaluates to 0 px whatever the density, e.g. 0 × 2.0 = 0.
            params.leftMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.topMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.rightMargin = (int) (0.0F * this.owner.screenMetrics.density);
            params.bottomMargin = (int) (0.0F * this.owner.screenMetrics.density);
            this.owner.thirdSurface.setLayoutParams(params);
            this.owner.thirdSurface.setFocusable(true);
            // The bottom-left frame must fill its LinearLayout row, or the surface stays limited
            // to the frame's half-width cell. Only the surface is made focusable in this branch.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.owner.bottomLeftFrame.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.leftMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.topMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.rightMargin = (int) (0.0F * this.owner.screenMetrics.density);
            linearParams.bottomMargin = (int) (0.0F * this.owner.screenMetrics.density);
            this.owner.bottomLeftFrame.setLayoutParams(linearParams);
            // Drops any selector drawable set by focus changes. Zero padding lets the video reach
            // the surface edges.
            this.owner.thirdSurface.setBackground(null);
            this.owner.thirdSurface.setPadding(0, 0, 0, 0);
        } else if (this.owner.layoutChanged) {
            // Restores whichever tile is enlarged, because the first- and second-tile listeners
            // share this flag.
            this.owner.restoreLayout();
        }

    }
}
