/*
 * Retrofit callback for the user-info request made when an entry in the portal list is edited. It
 * parses the body as JSON and stops if user_info.auth is "0" or the status is Expired. Otherwise
 * it updates the cached portal row at the adapter position with the credentials, max_connections
 * and a formatted expiry date. After a successful update it logs in again through M3uLoginHelper
 * if the edited entry is the selected portal, then reloads the fragment's list from the cache and
 * refreshes the adapter.
 */
package app.ui;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import app.login.M3uLoginHelper;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PortalUpdateCallback2 implements Callback<String> {

    public final PortalsFragment adapterHost;
    public final int position;
    public final String username;
    public final String password;
    /**
     * This holds the URL passed in as userInfoUrl. It is saved as the portal's URL and used again
     * for the re-login.
     */
    public final String portalUrl;

    public PortalUpdateCallback2(PortalsFragment fragment, int position, String username, String password, String userInfoUrl) {
        this.adapterHost = fragment;
        this.position = position;
        this.username = username;
        this.password = password;
        this.portalUrl = userInfoUrl;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        JSONObject jsonObject;
        try {
            // A null body, bad JSON or a missing key here goes to the outer catch, which only
            // prints the stack trace, so no toast is shown.
            jsonObject = new JSONObject(response.body());
            JSONObject userInfo = jsonObject.getJSONObject("user_info");
            String status = userInfo.getString("auth");
            String userStatus = userInfo.getString("status");
            // auth is compared as a string. "0" stops the handler before anything in the cache
            // changes.
            if (status.equals("0")) {
                Toast.makeText(adapterHost.getActivity(), "Error...", Toast.LENGTH_LONG).show();
                return;
            }
            if (userStatus.equalsIgnoreCase("Expired")) {
                Toast.makeText(adapterHost.getActivity(), "Your Account is Expired", Toast.LENGTH_LONG).show();
                return;
            }

            // If exp_date is not a number, for example the text "null", parseLong throws and the
            // catch below saves "Unlimited" as the expiry instead.
            try {
                long epoch = Long.parseLong(userInfo.getString("exp_date"));
                // updateUrl returns a count, and any value above zero counts as an update. The
                // username is passed both as the first argument and as the username value.
                boolean updated = PortalUtils.getCacheManager(adapterHost.getActivity()).updateUrl(
                        username,
                        adapterHost.adapter.getItem(position).getId(),
                        username,
                        password,
                        portalUrl,
                        userInfo.getString("max_connections"),
                        PortalUtils.formatEpochDate(epoch)
                ) > 0;

                Toast toast;
                if (updated) {
                    // The re-login happens only when the selected portal name matches the edited
                    // item's username, ignoring case. A null selectedPortalName skips it.
                    if (adapterHost.selectedPortalName != null && adapterHost.selectedPortalName.equalsIgnoreCase(adapterHost.adapter.getItem(position).getUsername())) {
                        M3uLoginHelper.loginM3u(
                                adapterHost.getActivity(),
                                portalUrl,
                                username,
                                password,
                                "",
                                false
                        );
                    }
                    // The whole list is reloaded from the cache rather than changing one item, and
                    // the adapter is then told the data changed.
                    adapterHost.portals.clear();
                    ArrayList portals = adapterHost.portals;
                    adapterHost.getActivity();
                    portals.addAll(PortalUtils.getCacheManager(adapterHost.getActivity()).getAllUrls());
                    adapterHost.adapter.notifyDataSetChanged();
                    toast = Toast.makeText(adapterHost.getActivity(), "Portal Updated....", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(adapterHost.getActivity(), "Portal Not Updated", Toast.LENGTH_SHORT);
                }
                toast.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The fallback repeats the same update with "Unlimited" as the expiry. An
                // exception thrown here, such as a missing max_connections, reaches the outer
                // catch.
                boolean updated = PortalUtils.getCacheManager(adapterHost.getActivity()).updateUrl(
                        username,
                        adapterHost.adapter.getItem(position).getId(),
                        username,
                        password,
                        portalUrl,
                        userInfo.getString("max_connections"),
                        "Unlimited"
                ) > 0;

                Toast toast;
                if (updated) {
                    // Same re-login rule as the main path: the edited item must be the selected
                    // portal.
                    if (adapterHost.selectedPortalName != null && adapterHost.selectedPortalName.equalsIgnoreCase(adapterHost.adapter.getItem(position).getUsername())) {
                        M3uLoginHelper.loginM3u(
                                adapterHost.getActivity(),
                                portalUrl,
                                username,
                                password,
                                "",
                                false
                        );
                    }
                    adapterHost.portals.clear();
                    ArrayList portals = adapterHost.portals;
                    adapterHost.getActivity();
                    portals.addAll(PortalUtils.getCacheManager(adapterHost.getActivity()).getAllUrls());
                    adapterHost.adapter.notifyDataSetChanged();
                    toast = Toast.makeText(adapterHost.getActivity(), "Portal Updated....", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(adapterHost.getActivity(), "Portal Not Updated", Toast.LENGTH_SHORT);
                }
                toast.show();
            }

            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Any exception raised while showing the failure message, for example from a null context,
        // is only printed.
        try {
            Toast.makeText(adapterHost.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
