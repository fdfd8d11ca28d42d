/*
 * Click handler for a portal's lock action. It closes the options dialog, then either locks the
 * portal at the given adapter position or, if it is already locked, opens a PIN dialog. M3U
 * portals are identified by username and Stalker portals by portal name. The type is matched
 * ignoring case, and any other type does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

public final class PortalLockClickListener implements View.OnClickListener {
    public final PortalsFragment host;
    public final Dialog dialog;
    public final int position;

    public PortalLockClickListener(PortalsFragment host, Dialog dialog, int position) {
        this.host = host;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            // The locked set holds keys formed as identifier plus type; for example, username
            // user1 with type M3U is looked up as user1M3U.
            if (host.adapter.getItem(position).getType().equalsIgnoreCase("M3U")) {
                if (!host.lockedPortals.contains(host.adapter.getItem(position).getUsername()
                        + host.adapter.getItem(position).getType())) {
                    host.lockedPortalsDb.lockPortal(host.adapter.getItem(position).getUsername(),
                            host.adapter.getItem(position).getType());
                    // After locking, the in-memory set is cleared and reloaded from the database
                    // so it matches what lockPortal stored.
                    host.lockedPortals.clear();
                    host.lockedPortals.addAll(host.lockedPortalsDb.getLockedPortals());
                    Toast.makeText(host.getActivity(), "Portal Locked....", Toast.LENGTH_SHORT).show();
                } else {
                    // An already locked portal is passed to the PIN dialog with the same
                    // identifier and type instead of being locked again.
                    PortalsFragment.showPinDialog(host, host.adapter.getItem(position).getUsername(),
                            host.adapter.getItem(position).getType());
                }
            } else if (host.adapter.getItem(position).getType().equalsIgnoreCase("Stalker")) {
                // Stalker portals follow the same lock-or-PIN steps, keyed by portal name plus
                // type.
                if (!host.lockedPortals.contains(host.adapter.getItem(position).getPortalName() + host.adapter.getItem(position).getType())) {
                    host.lockedPortalsDb.lockPortal(host.adapter.getItem(position).getPortalName(),
                            host.adapter.getItem(position).getType());
                    host.lockedPortals.clear();
                    host.lockedPortals.addAll(host.lockedPortalsDb.getLockedPortals());
                    Toast.makeText(host.getActivity(), "Portal Locked....", Toast.LENGTH_SHORT).show();
                } else {
                    PortalsFragment.showPinDialog(host, host.adapter.getItem(position).getPortalName(),
                            host.adapter.getItem(position).getType());
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
