/*
 * Save handler for the portal edit dialog. It closes the dialog, validates the name and URL
 * fields, normalizes the URL to end in portal.php, and passes it to
 * PortalsFragment.requestHandshake for the item at the stored position. If the entered name
 * differs from the item's current name, ignoring case, names already in the portal cache are
 * rejected first. An unchanged name skips that check so the entry can keep its own name. Every
 * rejection shows a toast and stops.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class PortalUpdateClickListener implements View.OnClickListener {
    public final PortalsFragment adapterHost;
    public final Dialog dialog;
    public final int position;
    public final EditText nameInput;
    public final EditText urlInput;

    public PortalUpdateClickListener(PortalsFragment host, Dialog dialog, int position, EditText name, EditText url) {
        this.adapterHost = host;
        this.dialog = dialog;
        this.position = position;
        this.nameInput = name;
        this.urlInput = url;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before validation, so an entry that is rejected still closes it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        String portalUrl;

        // equalsIgnoreCase makes renaming "Home" to "HOME" count as unchanged, so the duplicate
        // check is skipped.
        boolean sameName = this.adapterHost.adapter.getItem(position).getPortalName().equalsIgnoreCase(nameInput.getText().toString());

        if (sameName) {
            // Name unchanged, so no duplicate check
            if (ViewHelpers.isTextEmpty(nameInput)) {
                Toast.makeText(adapterHost.getActivity(), "Portal Name is Required", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ViewHelpers.isTextEmpty(urlInput)) {
                Toast.makeText(adapterHost.getActivity(), "URL is Required", Toast.LENGTH_SHORT).show();
                return;
            }
            // The protocol check is on the raw text and is case-sensitive.
            if (urlInput.getText().toString().startsWith("http://") || urlInput.getText().toString().startsWith("https://")) {
                // Names longer than 12 characters are rejected.
                if (ErrorLogger.lengthOf(nameInput) > 12) {
                    Toast.makeText(adapterHost.getActivity(), "Portal Name Should only be 10 characters long", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = urlInput.getText().toString();
                if (url.endsWith("/c/")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(url.substring(0, url.length() - 2));
                    sb.append("");
                    url = sb.toString();
                } else if (url.endsWith("/c")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(url.substring(0, url.length() - 1));
                    sb2.append("");
                    url = sb2.toString();
                } else if (!url.endsWith("/")) {
                    url = ErrorLogger.builderOf(url, "/").toString();
                }
                portalUrl = ErrorLogger.appendAll(new StringBuilder(), url, "portal.php");
                PortalsFragment.requestHandshake(adapterHost, position, portalUrl, nameInput.getText().toString());
            } else {
                Toast.makeText(adapterHost.getActivity(), "Invalid Portal Url", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }

        // The duplicate lookup runs before the empty-name check, so an empty name reaches
        // hasPortalName first.
        if (PortalUtils.getCacheManager(adapterHost.getActivity()).hasPortalName(nameInput.getText().toString())) {
            Toast.makeText(adapterHost.getActivity(), "Portal Already Exists....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ViewHelpers.isTextEmpty(nameInput)) {
            Toast.makeText(adapterHost.getActivity(), "Portal Name is Required", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ViewHelpers.isTextEmpty(urlInput)) {
            Toast.makeText(adapterHost.getActivity(), "URL is Required", Toast.LENGTH_SHORT).show();
            return;
        }
        // The validation and URL normalization are the same as in the unchanged-name branch.
        if (urlInput.getText().toString().startsWith("http://") || urlInput.getText().toString().startsWith("https://")) {
            if (ErrorLogger.lengthOf(nameInput) > 12) {
                Toast.makeText(adapterHost.getActivity(), "Portal Name Should only be 10 characters long", Toast.LENGTH_SHORT).show();
                return;
            }
            String url = urlInput.getText().toString();
            if (url.endsWith("/c/")) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(url.substring(0, url.length() - 2));
                sb3.append("");
                url = sb3.toString();
            } else if (url.endsWith("/c")) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(url.substring(0, url.length() - 1));
                sb4.append("");
                url = sb4.toString();
            } else if (!url.endsWith("/")) {
                url = ErrorLogger.builderOf(url, "/").toString();
            }
            portalUrl = ErrorLogger.appendAll(new StringBuilder(), url, "portal.php");
            PortalsFragment.requestHandshake(adapterHost, position, portalUrl, nameInput.getText().toString());
        } else {
            Toast.makeText(adapterHost.getActivity(), "Invalid Portal Url", Toast.LENGTH_SHORT).show();
        }
    }
}
