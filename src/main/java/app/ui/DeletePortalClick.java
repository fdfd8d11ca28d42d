/*
 * Click handler that dismisses the current dialog and opens a confirmation dialog for deleting the
 * portal at a fixed list position. It reads the portal from fragment.portals and the username and
 * type from the fragment's adapter at that same position. It then gives all three to
 * RemovePortalClickListener on the OK button and wires the Cancel button to
 * DismissDialogClickListener.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrezo.client.Models.url_data;
import com.torrezo.client.R;

public final class DeletePortalClick implements View.OnClickListener {
    public final PortalsFragment fragment;
    public final Dialog dialog;
    /**
     * Used as an index into both fragment.portals and the adapter, so both must list portals in
     * the same order for the username and type to belong to the chosen portal.
     */
    public final int position;
    public DeletePortalClick(PortalsFragment fragment, Dialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // These reads sit outside the try block, so an out-of-range position throws out of onClick
        // instead of being printed.
        final url_data portal = fragment.portals.get(position);
        String user = fragment.adapter.getItem(position).getUsername();
        String portalType = fragment.adapter.getItem(position).getType();
        try {
            // This local dialog shadows the field: the field is only the dialog closed above, and
            // the new confirmation dialog is the one both buttons act on.
            Dialog dialog = new Dialog(fragment.getActivity());
            View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pro_history_dialog, null);
            Button btnOk = (Button) dialogView.findViewById(R.id.exit_ok_button);
            Button btnCancel = (Button) dialogView.findViewById(R.id.exit_cancel_button);
            ((TextView) dialogView.findViewById(R.id.exit_head_tv)).setText(fragment.getString(R.string.do_you_want_to_delete_this_portal));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnOk.setOnClickListener(new RemovePortalClickListener(fragment, dialog, portal, user, portalType));
            btnCancel.setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
