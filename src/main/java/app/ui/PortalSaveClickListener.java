/*
 * Closes the dialog, then checks the edited portal's username, password and URL. On success it
 * clears recent channels and hands the new values to PortalsFragment.updateM3uPortalData for the
 * given list position. If the username still matches the entry at that position, ignoring case,
 * the duplicate check is skipped, so a portal can be saved under its own name. Otherwise a name
 * already known to the cache manager is rejected. Each failed check shows one toast.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.db.RecentChannelStore;
import app.settings.PortalUtils;
import app.util.ViewHelpers;

public final class PortalSaveClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final EditText usernameInput;
    /**
     * Index into the host adapter of the portal being edited.
     */
    public final int position;
    public final EditText passwordInput;
    public final EditText urlInput;
    public final PortalsFragment host;

    public PortalSaveClickListener(PortalsFragment host, Dialog dialog, EditText usernameInput, int position, EditText passwordInput, EditText urlInput) {
        this.host = host;
        this.dialog = dialog;
        this.usernameInput = usernameInput;
        this.position = position;
        this.passwordInput = passwordInput;
        this.urlInput = urlInput;
    }

    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        Toast toast;
        // An empty username that matches an empty stored name still reaches the "Username is
        // Required" toast.
        if (this.usernameInput.getText().toString().equalsIgnoreCase(this.host.adapter.getItem(this.position).getUsername())) {
            if (!ViewHelpers.isTextEmpty(this.usernameInput)) {
                if (ViewHelpers.isTextEmpty(this.passwordInput)) {
                    toast = Toast.makeText(this.host.getActivity(), "Password is Required", Toast.LENGTH_SHORT);
                } else if (!ViewHelpers.isTextEmpty(this.urlInput) && (this.urlInput.getText().toString().startsWith("http://") || this.urlInput.getText().toString().startsWith("https://"))) {
                    String url = this.urlInput.getText().toString();
                    if (!url.endsWith("/")) {
                        url = ViewHelpers.concat2(url, "/");
                    }
                    RecentChannelStore rcs = new RecentChannelStore(this.host.getActivity());
                    // Recent channels are cleared before the portal data is changed.
                    rcs.clearRecentChannel();
                    PortalsFragment.updateM3uPortalData(this.host, this.position, url, this.usernameInput.getText().toString(), this.passwordInput.getText().toString());
                    // Returning skips the toast at the end, so success shows no toast here.
                    return;
                } else {
                    toast = Toast.makeText(this.host.getActivity(), "Provide Valid Portal Url", Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(this.host.getActivity(), "Username is Required", Toast.LENGTH_SHORT);
            }
        } else if (PortalUtils.getCacheManager(this.host.getActivity()).portalExists(this.usernameInput.getText().toString())) {
            toast = Toast.makeText(this.host.getActivity(), "Portal Already Exist....", Toast.LENGTH_SHORT);
        } else if (!ViewHelpers.isTextEmpty(this.usernameInput)) {
            if (ViewHelpers.isTextEmpty(this.passwordInput)) {
                toast = Toast.makeText(this.host.getActivity(), "Password is Required", Toast.LENGTH_SHORT);
            } else if (!ViewHelpers.isTextEmpty(this.urlInput) && (this.urlInput.getText().toString().startsWith("http://") || this.urlInput.getText().toString().startsWith("https://"))) {
                String url = this.urlInput.getText().toString();
                if (!url.endsWith("/")) {
                    url = ViewHelpers.concat2(url, "/");
                }
                RecentChannelStore rcs = new RecentChannelStore(this.host.getActivity());
                rcs.clearRecentChannel();
                PortalsFragment.updateM3uPortalData(this.host, this.position, url, this.usernameInput.getText().toString(), this.passwordInput.getText().toString());
                return;
            } else {
                toast = Toast.makeText(this.host.getActivity(), "Provide Valid Portal Url", Toast.LENGTH_SHORT);
            }
        } else {
            toast = Toast.makeText(this.host.getActivity(), "Username is Required", Toast.LENGTH_SHORT);
        }
        // Only a failed check reaches this line, and each such path assigns exactly one toast.
        toast.show();
    }
}
