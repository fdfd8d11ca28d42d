/*
 * Handles the server reply to a portal edit. It saves the new portal name, MAC and an expiry date
 * to the local URL database, logs in again if the edited portal is the selected one, reloads the
 * fragment's portal list and shows a toast. The expiry date comes from the reply's js.phone field.
 * If parsing fails, or the request itself fails, "Unlimited" is saved as the date instead. All
 * three paths repeat the same update, reload and toast steps, so a change to one usually needs the
 * same change in the others.
 */
package app.ui;

import android.widget.Toast;

import app.login.PortalHelper;
import app.storage.UrlDatabase;
import app.settings.PortalUtils;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PortalUpdateCallback implements Callback<String> {

    public final PortalsFragment fragment;
    /**
     * This is the row index in the fragment's adapter. The database id, the stored MAC and the
     * short code used for the update and the login are all read from this row.
     */
    public final int position;
    public final String portalName;
    public final String portalMac;
    public PortalUpdateCallback(PortalsFragment fragment, int position, String portalName, String portalMac) {
        this.fragment = fragment;
        this.position = position;
        this.portalName = portalName;
        this.portalMac = portalMac;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> pos) {
        Toast toast;

        try {
            // A body that is not a JSON object, or that lacks js, or whose js lacks phone, throws
            // here. The catch block then saves "Unlimited" as the date.
            JSONObject object = new JSONObject(pos.body());
            JSONObject object1 = object.getJSONObject("js");
            UrlDatabase db = PortalUtils.getCacheManager(fragment.getActivity());
            int i =fragment.adapter.getItem(position).getId();
            String expDate = object1.getString("phone");
            // A return value above 0 counts as success. A result of 0 shows the not-updated toast
            // and leaves the list unchanged.
            if (db.updatePortalAndDate(portalName,portalMac,i,expDate) > 0) {
                // Logs in again only when the edited row's stored name matches the selected portal
                // name, ignoring case. The call gets the new MAC together with the MAC still
                // stored on that row.
                if(fragment.selectedPortalName != null && fragment.selectedPortalName.equalsIgnoreCase(fragment.adapter.getItem(position).getPortalName()) ){
                    PortalHelper.loginWithMac( fragment.getActivity(), portalMac,
                            fragment.adapter.getItem(position).getMac(), portalName,
                            fragment.adapter.getItem(position).getShortCode() ,false  );
                }
                // The list is rebuilt from the database rather than patched, so the adapter shows
                // the stored values, including the new date.
                fragment.portals.clear();
                fragment.portals.addAll(PortalUtils.getCacheManager(fragment.getActivity()).getAllUrls());
                fragment.adapter.notifyDataSetChanged();
                toast = Toast.makeText(fragment.getActivity(),
                        "Portal Updated....", Toast.LENGTH_SHORT);

            } else {
                toast = Toast.makeText(fragment.getActivity(),
                        "Portal Not Updated....", Toast.LENGTH_SHORT);
            }

            toast.show();
        } catch (Exception e) {
            // Any exception in the block above lands here, not only a parse error. The update is
            // then run again with "Unlimited" as the date.
            e.printStackTrace();
            UrlDatabase db = PortalUtils.getCacheManager(fragment.getActivity());
            int i =fragment.adapter.getItem(position).getId();
            String expDate =  "Unlimited";
            if (db.updatePortalAndDate(portalName,portalMac,i,expDate) > 0) {
                if(fragment.selectedPortalName != null && fragment.selectedPortalName.equalsIgnoreCase(fragment.adapter.getItem(position).getPortalName()) ){
                    PortalHelper.loginWithMac( fragment.getActivity(), portalMac,
                            fragment.adapter.getItem(position).getMac(), portalName,
                            fragment.adapter.getItem(position).getShortCode() ,false  );
                }
                fragment.portals.clear();
                fragment.portals.addAll(PortalUtils.getCacheManager(fragment.getActivity()).getAllUrls());
                fragment.adapter.notifyDataSetChanged();
                toast = Toast.makeText(fragment.getActivity(),
                        "Portal Updated....", Toast.LENGTH_SHORT);

            } else {
                toast = Toast.makeText(fragment.getActivity(),
                        "Portal Not Updated....", Toast.LENGTH_SHORT);
            }

            toast.show();

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Toast toast;
        UrlDatabase db = PortalUtils.getCacheManager(fragment.getActivity());
        int i =fragment.adapter.getItem(position).getId();
        String expDate =  "Unlimited";
        // Unlike the other two paths, this one passes the row's current portal name from the
        // adapter rather than the portalName field.
        if(db.updatePortalAndDate(fragment.adapter.getItem(position).getPortalName(),portalMac,i,expDate) > 0)
        {
            if(fragment.selectedPortalName != null && fragment.selectedPortalName.equalsIgnoreCase(fragment.adapter.getItem(position).getPortalName()) ){
                PortalHelper.loginWithMac( fragment.getActivity(), portalMac,
                        fragment.adapter.getItem(position).getMac(), portalName,
                        fragment.adapter.getItem(position).getShortCode() ,false  );
            }
            fragment.portals.clear();
            fragment.portals.addAll(PortalUtils.getCacheManager(fragment.getActivity()).getAllUrls());
            fragment.adapter.notifyDataSetChanged();
            toast = Toast.makeText(fragment.getActivity(),
                    "Portal Updated....", Toast.LENGTH_SHORT);

        }else{
            toast = Toast.makeText(fragment.getActivity(),
                    "Portal Not Updated....", Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
