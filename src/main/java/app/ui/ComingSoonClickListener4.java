/*
 * Click handler for a DefaultsGeneralFragment control that only shows a short "Coming Soon."
 * toast, using the fragment's context.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class ComingSoonClickListener4 implements View.OnClickListener {

    public final DefaultsGeneralFragment fragment;

    @Override
    public void onClick(View v) {
        Toast.makeText(this.fragment.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }

    public ComingSoonClickListener4(DefaultsGeneralFragment fragment) {
        this.fragment = fragment;
    }
}
