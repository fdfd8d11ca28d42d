/*
 * Click listener that shows a short "Coming Soon." toast using the context of the owning fragment.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class ComingSoonClickListener3 implements View.OnClickListener {

    /**
     * The fragment is kept only to reach its context when clicked.
     */
    public final DefaultsGeneralFragment owner;

    public ComingSoonClickListener3(DefaultsGeneralFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
