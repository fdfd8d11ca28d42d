/*
 * Click handler whose only effect is a short "Coming Soon." toast shown with the owning
 * DefaultsGeneralFragment's context.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class ComingSoonClickListener2 implements View.OnClickListener {
    public final DefaultsGeneralFragment owner;

    public ComingSoonClickListener2(DefaultsGeneralFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
