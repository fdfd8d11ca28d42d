/*
 * Returns true for every long press on an adapter item, which marks the event as handled so no
 * further long-click handling runs.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

// Consumes long-click events on the gridview
public final class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
