/*
 * Click handler that packs a portal's connection details into a JSON string, closes the options
 * dialog and passes the string to the fragment's export dialog. Stalker portals export type, URL,
 * MAC and portal name; M3U portals export type, URL, username and password. Type matching ignores
 * case, and any other type does nothing, which leaves the dialog open.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public final class QrCodeShareClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String mac;
    public final String password;
    public final int portalIndex;
    public final String portalType;
    public final String portalUrl;
    public final PortalsFragment owner;
    public final String username;

    public QrCodeShareClickListener(PortalsFragment portalsFragment, String str, String str2, String str3, int i, Dialog dialog, String str4, String str5) {
        this.owner = portalsFragment;
        this.portalType = str;
        this.portalUrl = str2;
        this.mac = str3;
        this.portalIndex = i;
        this.dialog = dialog;
        this.username = str4;
        this.password = str5;
    }

    @Override
    public final void onClick(View view) {
        if (this.portalType.equalsIgnoreCase("Stalker")) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", "Stalker");
                // The exported Stalker URL is the stored one with the letter c appended.
                jSONObject.put("url", this.portalUrl + "c");
                jSONObject.put("mac", this.mac);
                // portalIndex must be a valid index into the fragment's portal list at click time;
                // otherwise get throws, and the catch below only logs it.
                jSONObject.put("portalName", this.owner.portals.get(this.portalIndex).getPortalName());
                String jSONObject2 = jSONObject.toString();
                Log.d("QRCODESTALKER", "onClick: Stalker");
                // The dialog is dismissed only after the JSON is built, so a JSON error leaves it
                // open.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                PortalsFragment.showExportDialog(this.owner, jSONObject2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.portalType.equalsIgnoreCase("M3U")) {
            try {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("type", "M3U");
                jSONObject3.put("url", this.portalUrl);
                // With org.json, putting a null value removes the key, so a null username or
                // password is simply absent from the payload.
                jSONObject3.put("username", this.username);
                jSONObject3.put("password", this.password);
                String jSONObject22 = jSONObject3.toString();
                Log.d("QRCODESTALKER", "onClick: M3U");
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                PortalsFragment.showExportDialog(this.owner, jSONObject22);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
