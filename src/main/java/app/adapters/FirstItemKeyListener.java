package app.adapters;

import android.view.KeyEvent;
import android.view.View;

import app.ui.LeftMenuFragment;

/**
 * On Up key-down, when getAdapterPosition() is 0, focus goes to the first left-menu entry.
 * Returning false lets the event continue.
 */
public final class FirstItemKeyListener implements View.OnKeyListener {

    public final NewsAdapter.NewsViewHolder viewHolder;

    public FirstItemKeyListener(NewsAdapter.NewsViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (viewHolder.getAdapterPosition() == 0) {
                LeftMenuFragment.firstMenuItem.requestFocus();
            }
        }

        return false;
    }
}
