/*
 * Records the Stalker portal that the login just used in the cached portal list, together with its
 * expiry text. The reply body is parsed as JSON, and its "js" object supplies the date. Every
 * cached Stalker row whose MAC, base URL and name match the current PortalUtils values gets its
 * date rewritten. If no row carries this portal name, recent channels are cleared and a new row is
 * inserted. When parsing throws, or the request itself fails, the same update-then-insert steps
 * run with "Unlimited" as the date.
 */
package app.login;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Models.url_data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage2.RecentChannelStore;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class PortalInsertCallback implements Callback<String> {
    public final Context context;
    /** The portal's name as the login saved it, that of its history row (cachedVersion has no spaces). */
    public final String portalName;

    public PortalInsertCallback(AppCompatActivity activity) {
        this.context = activity;
        // Read once at construction from the "portalName" preference, with
        // PortalUtils.cachedVersion as the fallback when the key is unset, so later preference
        // changes do not reach this callback.
        this.portalName = PortalUtils.getPreferences(activity).getString("portalName", PortalUtils.cachedVersion);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Text that is not a JSON object, or a body without a "js" object, throws here and
            // sends control to the catch branch with its "Unlimited" date.
            JSONObject jsonObject = new JSONObject(response.body()).getJSONObject("js");

            Log.d("INSERT", "before: " + jsonObject);
            // The stored date is "phone" when present and non-empty, otherwise "end_date"
            // ("2030-12-31 23:59:59") in the form that the history list reads, as the Xtream login
            // stores it ("December 31, 2030"). A missing or unreadable "end_date" (such as
            // "0000-00-00 00:00:00") throws, which moves control to the catch branch.
            SimpleDateFormat endDate = new SimpleDateFormat("yyyy-MM-dd");
            // Non-lenient parsing rejects out-of-range fields such as month 13 or day 00 instead
            // of rolling them into a neighboring date; the trailing time part is ignored because
            // parse(String) reads only as much of the text as the pattern needs.
            endDate.setLenient(false);
            // A non-empty "phone" value is stored as it is, with no date parsing, so its format is
            // whatever the server sent.
            String date = jsonObject.has("phone") && !jsonObject.getString("phone").isEmpty() && jsonObject.getString("phone") != null
                    ? jsonObject.getString("phone")
                    : new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(endDate.parse(jsonObject.getString("end_date")));


            // Works on a copy of the cached rows, so the updates made inside the loop do not
            // change the list being walked.
            List<url_data> dataList = new ArrayList<>();
            dataList.addAll(PortalUtils.getCacheManager(context).getAllUrls());
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getType().equals("Stalker")) {
                    Log.d("PORT_DETAILS",
                            "onResponse: " + dataList.get(i).getUrl() + " = " + PortalUtils.stalkerBaseUrl);
                    Log.d("PORT_DETAILS",
                            "onResponse: " + dataList.get(i).getMac() + " = " + PortalUtils.deviceMac);
                    // A row needs all three fields equal to be updated; two matching rows would
                    // each get the new date, while a row for the same URL under another MAC is
                    // left alone.
                    if (dataList.get(i).getMac().equals(PortalUtils.deviceMac) &&
                            dataList.get(i).getUrl().equals(PortalUtils.stalkerBaseUrl) &&
                            dataList.get(i).getPortalName().equals(portalName)) {
                        PortalUtils.getCacheManager(context)
                                .updatePortalAndDate(
                                        portalName,
                                        PortalUtils.stalkerBaseUrl,
                                        dataList.get(i).getId(),
                                        date);
                    }

                }
            }


            // Runs after the update loop, so a portal that already has a row under this name is
            // only updated and never inserted a second time.
            if (!PortalUtils.getCacheManager(context).hasPortalName(portalName)) {

                // Recent channels are cleared only when a new portal row is about to be added, so
                // the recent list starts empty for that portal.
                new RecentChannelStore(context).clearRecent();
                Log.d("INSERT", "after: " + jsonObject);

                PortalUtils.getCacheManager(context)
                        .insertUrl(
                                PortalUtils.deviceMac,
                                "",
                                "",
                                PortalUtils.stalkerBaseUrl,
                                date,
                                "Stalker",
                                portalName,
                                SettingsStore.getPortalPreference(context),
                                "1",
                                PortalUtils.portalExtra);
            }

        } catch (Exception e) {
            // Reached by any exception in the try block, including one thrown by the cache calls.
            // A row that was already given the parsed date is rewritten here to "Unlimited".
            List<url_data> urlList = new ArrayList<>();
            urlList.addAll(((PortalUtils.getCacheManager(context)).getAllUrls()));
            for (int j = 0; j < urlList.size(); j++) {
                if (urlList.get(j).getType().equals("Stalker")) {
                    Log.d("PORT_DETAILS",
                            "onResponse: " + urlList.get(j).getUrl() + " = " + PortalUtils.stalkerBaseUrl);
                    Log.d("PORT_DETAILS",
                            "onResponse: " + urlList.get(j).getMac() + " = " + PortalUtils.deviceMac);
                    if (urlList.get(j).getMac().equals(PortalUtils.deviceMac) &&
                            urlList.get(j).getUrl().equals(PortalUtils.stalkerBaseUrl) &&
                            urlList.get(j).getPortalName().equals(portalName)) {
                        PortalUtils.getCacheManager(context)
                                .updatePortalAndDate(
                                        portalName,
                                        PortalUtils.stalkerBaseUrl,
                                        urlList.get(j).getId(),
                                        "Unlimited");
                    }

                }
            }


            // The same name check as on success, so a parse failure still creates the portal row
            // when none exists.
            if (!PortalUtils.getCacheManager(context).hasPortalName(portalName)) {

                new RecentChannelStore(context).clearRecent();
                PortalUtils.getCacheManager(context)
                        .insertUrl(
                                PortalUtils.deviceMac,
                                "",
                                "",
                                PortalUtils.stalkerBaseUrl,
                                "Unlimited",
                                "Stalker",
                                portalName,
                                SettingsStore.getPortalPreference(context),
                                "1",
                                PortalUtils.portalExtra);
            }
            // Logged under the "INSERT" tag, and only after the fallback writes have finished.
            ErrorLogger.log(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "INSERT");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // After the message is shown, a network failure records the portal just as a parse failure
        // does, with "Unlimited" as the date.
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

        List<url_data> urlList = new ArrayList<>();
        urlList.addAll((PortalUtils.getCacheManager(context).getAllUrls()));
        for (int i = 0; i < urlList.size(); i++) {
            if (urlList.get(i).getType().equals("Stalker")) {
                Log.d("PORT_DETAILS",
                        "onResponse: " + urlList.get(i).getUrl() + " = " + PortalUtils.stalkerBaseUrl);
                Log.d("PORT_DETAILS",
                        "onResponse: " + urlList.get(i).getMac() + " = " + PortalUtils.deviceMac);
                if (urlList.get(i).getMac().equals(PortalUtils.deviceMac) &&
                        urlList.get(i).getUrl().equals(PortalUtils.stalkerBaseUrl) &&
                        urlList.get(i).getPortalName().equals(portalName)) {
                    PortalUtils.getCacheManager(context)
                            .updatePortalAndDate(
                                    portalName,
                                    PortalUtils.stalkerBaseUrl,
                                    urlList.get(i).getId(),
                                    "Unlimited");
                }

            }
        }


        // Inserts only when no row carries this name, which matches the rule in both onResponse
        // branches.
        if (!PortalUtils.getCacheManager(context).hasPortalName(portalName)) {

            new RecentChannelStore(context).clearRecent();
            PortalUtils.getCacheManager(context)
                    .insertUrl(
                            PortalUtils.deviceMac,
                            "",
                            "",
                            PortalUtils.stalkerBaseUrl,
                            "Unlimited",
                            "Stalker",
                            portalName,
                            SettingsStore.getPortalPreference(context),
                            "1",
                            PortalUtils.portalExtra);
        }
    }
}
