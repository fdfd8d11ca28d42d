/*
 * Consumes Left and Right key-downs on a news card so focus cannot move sideways from it. It also
 * consumes Up when it moves focus into the left menu. Down and all other keys fall through to
 * default handling.
 */
package app.adapters;

import android.view.KeyEvent;
import android.view.View;

import app.ui.LeftMenuFragment;

/**
 * News-card keys: on Up, a card whose getAdapterPosition() is 0 returns focus to the left-menu
 * entry given by selectedMenuIndex.
 */
public final class MenuNavKeyListener implements View.OnKeyListener {
    public final NewsAdapter.NewsViewHolder viewHolder;
    public final NewsAdapter adapter;

    public MenuNavKeyListener(NewsAdapter.NewsViewHolder viewHolder, NewsAdapter adapter) {
        this.adapter = adapter;

        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onKey(View view1, int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (viewHolder.getAdapterPosition() == 0) {

                // The seven checks map selectedMenuIndex 1 to 7 onto the seven static menu views,
                // in order. Any other index moves no focus.
                if (LeftMenuFragment.selectedMenuIndex == 1) {
                    LeftMenuFragment.firstMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 2) {
                    LeftMenuFragment.secondMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 3) {
                    LeftMenuFragment.thirdMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 4) {
                    LeftMenuFragment.fourthMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 5) {
                    LeftMenuFragment.fifthMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 6) {
                    LeftMenuFragment.sixthMenuItem.requestFocus();
                }
                if (LeftMenuFragment.selectedMenuIndex == 7) {
                    LeftMenuFragment.seventhMenuItem.requestFocus();
                }
                // Up is consumed only when a menu entry took focus. For indexes outside 1 to 7, or
                // for a card past position 0, it falls through to the checks below and returns
                // false.
                if (LeftMenuFragment.selectedMenuIndex >= 1 && LeftMenuFragment.selectedMenuIndex <= 7) {
                    return true;
                }
            }

        }

        // Right and Left are consumed on key-down only; their key-up events reach the final return
        // false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int action = keyEvent.getAction();
        }


        // Returning false hands every other key to the view's default focus handling.
        return false;
    }
}
