/*
 * Deletes one saved portal when its confirm button is clicked, then clears what is tied to it. The
 * dialog closes, the row leaves the url_data table and the owner's list, the locked-portal entry
 * is removed and that list reloaded, and preferences for the portal's type are cleared. With no
 * portals left, the portal preferences and locked-portal table are wiped. Focus then returns to
 * the button matching the cached type and the owner reloads its portals.
 */
package app.ui;

import android.app.Dialog;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.Models.url_data;
import com.torrezo.client.SettingXIIActivity;

public final class RemovePortalClickListener implements View.OnClickListener {

    public final PortalsFragment owner;
    public final Dialog dialog;
    public final url_data urlData;
    public final String name;
    public final String type;

    public RemovePortalClickListener(PortalsFragment owner, Dialog dialog, url_data urlData, String name, String type) {
        this.owner = owner;
        this.dialog = dialog;
        this.urlData = urlData;
        this.name = name;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.e("portal_id", String.valueOf(urlData.getId()));
            SQLiteOpenHelper helper = PortalUtils.getCacheManager(owner.getActivity());
            String portalId = String.valueOf(urlData.getId());
            // The id is bound as a selection argument; an id with no matching row deletes nothing.
            helper.getReadableDatabase().delete("url_data", "id = ?", new String[]{portalId});
            owner.portals.remove(urlData);

            String selectedPortalType = SettingsStore.getPortalPreference(owner.getActivity());
            // The saved selection is cleared only when this portal's short code is the selected
            // one; this type check is case-sensitive, while the later one ignores case.
            if (urlData.getType().equals("Stalker")) {
                if (selectedPortalType.equals(urlData.getShortCode())) {
                    SettingsStore.setPortalPreference(owner.getActivity(), "");
                }
            }

            // Its own try lets a locked-portal error skip only the reload, so the preference
            // cleanup below still runs.
            try {
                owner.lockedPortalsDb.removePortal(name, type);
                owner.lockedPortals.clear();
                owner.lockedPortals.addAll(owner.lockedPortalsDb.getPortals());
                Log.d("REMOVE_PORTAL", "onClick: name : " + name + ", type :" + type);

            } catch (Exception e) {
                e.getMessage();
            }

            if (owner.selectedPortalName != null) {
                // Spaces are dropped from the selected name only, so a selected My Portal matches
                // a stored MyPortal in any case and registration is turned off.
                if (owner.selectedPortalName.replace(" ", "").equalsIgnoreCase(urlData.getPortalName())) {
                    SettingsStore.setRegistered(owner.getContext(), false);
                }
            }

            if (urlData.getType().equalsIgnoreCase("Stalker")) {
                PortalUtils.getPreferences(owner.getContext()).edit().remove("portalurl").apply();
                PortalUtils.getPreferences(owner.getContext()).edit().remove("mac").apply();
                PortalUtils.getPreferences(owner.getContext()).edit().remove("portalName").apply();
            } else if (urlData.getType().equalsIgnoreCase("m3u")) {
                PortalUtils.getPreferences(owner.getContext()).edit().remove("portalurl").apply();
                PortalUtils.getPreferences(owner.getContext()).edit().remove("username").apply();
                PortalUtils.getPreferences(owner.getContext()).edit().remove("password").apply();
            }

            owner.adapter.notifyDataSetChanged();
            // The count is read after notifyDataSetChanged, so zero means the last portal was just
            // removed.
            if (owner.adapter.getCount() == 0) {
                SettingsStore.editor = owner.getActivity().getSharedPreferences("ONAIR3PortalPreferences", android.content.Context.MODE_PRIVATE).edit();
                SettingsStore.editor.clear();
                SettingsStore.editor.apply();
                SettingsStore.setRegistered(owner.getContext(), false);

                if (owner.lockedPortalsDb.openDatabase()) {
                    owner.lockedPortalsDb.database.execSQL("delete from lockedportals");
                }
            }
            // The four cached values are distinct, so at most one of these buttons gets focus.
            if (PortalUtils.cachedDeviceId.equals("Stalker")) {
                SettingXIIActivity.stalkerButton.requestFocus();
            }

            if (PortalUtils.cachedDeviceId.equals("M3U")) {
                SettingXIIActivity.m3uButton.requestFocus();
            }

            if (PortalUtils.cachedDeviceId.equals("M3U Playlist")) {
                SettingXIIActivity.m3uLoginButton.requestFocus();
            }

            if (PortalUtils.cachedDeviceId.equals("All")) {
                SettingXIIActivity.allPortalsButton.requestFocus();
            }

            PortalUtils.isLiveTvReady = true;
            owner.reloadPortals();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
