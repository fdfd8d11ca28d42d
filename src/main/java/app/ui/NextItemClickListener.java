/*
 * Click listener that advances the themes carousel by one item and shows the label for the new
 * position. It wraps from the last item to the first, for example with 5 items position 4 goes to
 * 0.
 */
package app.ui;

import android.view.View;

public final class NextItemClickListener implements View.OnClickListener {
    public final ThemesFragment _host;


    public NextItemClickListener(ThemesFragment themesFragment) {
        _host = themesFragment;
    }

    @Override
    public final void onClick(View view) {
        int pos;
        if (_host.carousel.getSelectedItemPosition() == _host.carousel.getCount() - 1) {
            pos = 0;
        } else {
            pos = _host.carousel.getSelectedItemPosition() + 1;
        }

        _host.carousel.scrollToPosition(pos);
        _host.carousel.invalidate();
        ThemesFragment.showMenuItemLabel(_host, pos);
    }
}
