/*
 * Click handler for a ReminderFragment view that only shows a short "Coming Soon." toast in the
 * fragment's context.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class ComingSoonClickListener5 implements View.OnClickListener {
    public final ReminderFragment owner;

    public ComingSoonClickListener5(ReminderFragment reminderFragment) {
        this.owner = reminderFragment;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(this.owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
