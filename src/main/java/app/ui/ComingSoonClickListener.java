/*
 * Click handler that shows a short "Coming Soon." toast in the owner fragment's context and does
 * nothing else.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class ComingSoonClickListener implements View.OnClickListener {

    public final DefaultsGeneralFragment owner;

    public ComingSoonClickListener(DefaultsGeneralFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
