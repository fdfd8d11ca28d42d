/*
 * A long press on a movie card's root view shows a short Long Click... toast in the parent's
 * context. The listener returns false, so the press is not consumed.
 */
package app.cast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public final class MovieLongClickListener implements View.OnLongClickListener {
    public final ViewGroup parent;


    public MovieLongClickListener(ViewGroup viewGroup) {
        this.parent = viewGroup;
    }

    @Override 
    public final boolean onLongClick(View view) {
        Toast.makeText(this.parent.getContext(), "Long Click...", Toast.LENGTH_SHORT).show();
        return false;
    }
}
