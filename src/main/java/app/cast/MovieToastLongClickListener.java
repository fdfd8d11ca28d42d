/*
 * Shows a short "Long Click..." toast with the parent group's context and returns false, so the
 * long click is not consumed.
 */
package app.cast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public final class MovieToastLongClickListener implements View.OnLongClickListener {
    public final ViewGroup group;

    public MovieToastLongClickListener(ViewGroup group) {
        this.group = group;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast.makeText(group.getContext(), "Long Click...", Toast.LENGTH_SHORT).show();
        return false;
    }
}
