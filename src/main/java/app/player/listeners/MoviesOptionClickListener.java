/*
 * Sends clicks in the ExoPlayer movies activity's options menu to one of seven static handlers by
 * position. For positions 0 to 5 the menu is closed first, then selectOption0 to selectOption5
 * runs. Position 6 runs selectOption6 without closing the menu. Positions above 6 do nothing.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class MoviesOptionClickListener implements AdapterView.OnItemClickListener {

    public final ExoM3uMoviesPlayerActivity activity;

    public MoviesOptionClickListener(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            // closeMenu runs before the handler in each of these branches, so every handler runs
            // with the menu already closed.
            if (index == 0) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption0(activity);
            } else if (index == 1) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption1(activity);
            } else if (index == 2) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption2(activity);
            } else if (index == 3) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption3(activity);
            } else if (index == 4) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption4(activity);
            } else if (index == 5) {
                ExoM3uMoviesPlayerActivity.closeMenu(activity);
                ExoM3uMoviesPlayerActivity.selectOption5(activity);
            } else if (index == 6) {
                // Position 6 has its own catch, so its failure is printed here and never reaches
                // the outer handler; the menu stays open.
                try {
                    ExoM3uMoviesPlayerActivity.selectOption6(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
