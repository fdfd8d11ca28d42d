/*
 * Shows a full-width details overview row, recolours its overview and actions backgrounds on each
 * bind, and places the logo by hand. onLayoutLogo puts the logo at a margin position and slides it
 * down or up by a computed offset when the row state moves between 0 and 1. previousState records
 * the last state seen, so the slide happens only on a change of state and not on each layout.
 */
package app.cast;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.torrezo.client.R;

public final class DetailsOverviewPresenter extends FullWidthDetailsOverviewRowPresenter {
    /**
     * This is one value for the whole presenter, shared by every row it lays out. It starts at 1
     * to match mInitialState, so a first layout in state 1 applies no shift.
     */
    public int previousState = 1;



    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        View overview = ((FullWidthDetailsOverviewRowPresenter.ViewHolder) vh).getOverviewView();
        overview.setBackgroundColor(getBackgroundColor());
        View actions = overview.findViewById(R.id.details_overview_actions_background);
        actions.setBackgroundColor(getActionsBackgroundColor());
    }

    // Lays out the logo and shifts it vertically when the row state changes
    @Override
    public void onLayoutLogo(FullWidthDetailsOverviewRowPresenter.ViewHolder aVh, int oldState, boolean logoChanged) {
        View logoView = aVh.getLogoViewHolder().view;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        lp.setMarginStart(logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_logo_margin_start));
        // Centres the logo on the bottom edge of the blank area. For example, a 160px blank height
        // and a 100px logo give a top margin of 110.
        lp.topMargin = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_blank_height) - lp.height / 2;
        // The slide distance is the actions height plus the description top margin plus half the
        // logo height. For example, 56 + 24 + 50 moves the logo by 130px.
        int offset = logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_actions_height) +
                logoView.getResources().getDimensionPixelSize(R.dimen.lb_details_v2_description_margin_top) +
                lp.height / 2;
        // translationYBy is relative, so each shift is applied only when the state actually
        // changes: down when entering 0 from 1, back up when leaving 0. Otherwise repeated layouts
        // would keep adding offset.
        if (aVh.getState() == 0) {
            if (previousState == 1) {
                logoView.animate().translationYBy(offset);
            }
        } else {
            if (previousState == 0) {
                logoView.animate().translationYBy(-offset);
            }
        }
        previousState = aVh.getState();
        // Reassigns the layout params so the changed margins are applied to the view.
        logoView.setLayoutParams(lp);
    }

    public DetailsOverviewPresenter(Presenter detailsPresenter,
                                    DetailsOverviewLogoPresenter sharedElementHelper) {
        super(detailsPresenter, sharedElementHelper);
        // mInitialState is the framework's start state; it is set to 1 to agree with
        // previousState.
        mInitialState = 1;
    }

}
