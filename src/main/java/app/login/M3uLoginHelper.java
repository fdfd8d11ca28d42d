/*
 * Drives the login and channel-loading flows for Xtream-style accounts and local M3U playlists,
 * each started by an enqueued Retrofit call whose callback runs the rest of the flow. Account
 * logins fetch account info, check its auth and status fields, then write the session into
 * PortalUtils static fields, shared preferences and the portal cache before launching a live TV
 * screen. loadPlaylistFile probes the same endpoint first; if the call fails or returns nothing
 * usable, it groups already-parsed playlist entries into categories and opens the playlist screen.
 * loginWithShortCode resolves a short code to an address and hands it to loginM3u, while
 * showLoadingView and hideLoadingView toggle static views of the settings and login screens around
 * these calls. Radio loading parses the live stream list on a worker thread and posts UI updates
 * back to the calling player activity.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.M3UPlaylist.M3U_parser;
import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.RadioChannels;
import com.torrezo.client.Models.ShortCode.ShortCodeResponse;
import com.torrezo.client.Models.url_data;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.R;
import com.torrezo.client.RadioPlayerActivity;
import com.torrezo.client.SettingXIIActivity;
import com.poovam.pinedittextfield.SquarePinField;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiService;
import app.api.StalkerApi;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LockedPortalsDb;
import app.ui.adapters.RadioChannelAdapter;
import app.ui.M3uUrlFragment;
import app.ui.XtreamLoginFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.fragment.app.FragmentActivity;

/**
 * M3U/Xtream login workflows: M3U login with optional parental lock,
 * auth code loading, playlist parsing, short-code resolution and radio channel loading.
 */
public final class M3uLoginHelper {

    /**
     * Requests the device auth code and hands the result to {@link AuthCodeQrCallback}.
     */
    public static void loadPoster(FragmentActivity activity, ImageView imageView, boolean waitForToken) {
        // The request is sent to the fixed PortalUtils.apiBaseUrl through the Gson-converting
        // Retrofit builder, keyed by the device MAC address read from the activity; all handling
        // of the reply, including the waitForToken flag, is left to AuthCodeQrCallback.
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class)
                .getAuthCode(PortalUtils.readMacAddress(activity)).enqueue(new AuthCodeQrCallback(activity, imageView, waitForToken));
    }

    /**
     * Tries the URL and credentials as an account first: a valid account with auth not "0" and
     * status not "Expired" logs in and opens ModernLiveTvActivity. An unsuccessful or empty
     * response, any exception while reading the JSON, or a network failure instead loads the
     * entries in list as a local playlist. Rejected or expired accounts only show a toast.
     * mContext must be an AppCompatActivity, because every branch that navigates casts it to
     * finish.
     */
    public static void loadPlaylistFile(File file, Context mContext, String url, String username, String passsword, ArrayList<M3U_parser.Entry> list) {
        // The dialog is shown before the request and cancelled at the start of every callback
        // path, so it never outlives the call.
        ProgressDialog d = new ProgressDialog(mContext);
        d.setMessage("Please Wait...");
        d.show();
        ApiService Appservices = PortalUtils.buildRetrofit(url).create(ApiService.class);
        // The body comes back as a raw String, so the same call can return account JSON or
        // something that fails to parse, which triggers the playlist fallback.
        Call<String> allCatCall = Appservices.getAccountInfo(username,
                passsword);
        allCatCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Everything inside is covered by the catch below. A null body, a body that is not
                // JSON, or a missing server_info or user_info key all end in the playlist fallback
                // rather than a crash.
                try {
                    d.cancel();
                    if (response.isSuccessful() && !response.body().isEmpty()) {
                        JSONObject jsonArray = new JSONObject(response.body().toString());
                        JSONObject serverJsonObj = jsonArray.getJSONObject("server_info");
                        JSONObject userJsonObj = jsonArray.getJSONObject("user_info");
                        String authIs = userJsonObj.getString("auth");
                        String statusIs = userJsonObj.getString("status");
                        // An auth value of "0" stops here with a toast and returns before the
                        // playlist fallback, so those entries are not shown in that case.
                        if (authIs.equals("0")) {
                            Toast.makeText(mContext, "Error...", Toast.LENGTH_LONG).show();
                            d.cancel();
                            return;
                        } else {
                            if (statusIs.equalsIgnoreCase("Expired")) {
                                Toast.makeText(mContext, "Your Account is Expired", Toast.LENGTH_LONG).show();
                                d.cancel();
                                return;
                            }
                            // The session lives in PortalUtils statics: the password goes into
                            // stalkerSerial, the URL into stalkerDeviceId, and the server timezone
                            // into portalSessionToken.
                            PortalUtils.portalType = "m3u";
                            PortalUtils.portalUserId = username;
                            PortalUtils.stalkerSerial = passsword;
                            PortalUtils.stalkerDeviceId = url;
                            PortalUtils.portalSessionToken = serverJsonObj.getString("timezone");
                            // Persists the credentials and the "m3u" type, so the same account
                            // details are available after a restart.
                            PortalUtils.getPreferences(mContext).edit()
                                    .putString("username", username)
                                    .putString("password", passsword)
                                    .putString("portalurl", url)
                                    .putString("type", "m3u")
                                    .apply();
                            // exp_date is parsed as epoch seconds or milliseconds for
                            // formatEpochDate. A null or non-numeric value makes parseLong throw,
                            // and the catch stores the account with "Unlimited" as its expiry.
                            try {
                                long exp_date = Long.parseLong(userJsonObj.getString("exp_date"));
                                // The cache row is added only when no row has this username, so
                                // logging in again does not create duplicates.
                                if (!PortalUtils.getCacheManager(mContext).hasUsername(username))
                                    PortalUtils.getCacheManager(mContext).insertUrl("", username, passsword, url, PortalUtils.formatEpochDate(exp_date), "M3U", username, PortalUtils.debugFlag, userJsonObj.getString("max_connections"), PortalUtils.defaultStatus);


                            } catch (Exception ex) {

                                if (!PortalUtils.getCacheManager(mContext).hasUsername(username))
                                    PortalUtils.getCacheManager(mContext).insertUrl("", username, passsword, url, "Unlimited", "M3U", username, PortalUtils.debugFlag, userJsonObj.getString("max_connections"), PortalUtils.defaultStatus);
                            }
                            // deviceToken holds the account's max_connections value as a string;
                            // the playlist paths set it to "1".
                            PortalUtils.deviceToken = userJsonObj.getString("max_connections");
                            Intent myIntent = new Intent(mContext, ModernLiveTvActivity.class);
                            // NEW_TASK with CLEAR_TASK starts the live TV screen in a fresh task,
                            // dropping the current back stack before this activity is finished.
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(myIntent);
                            ((AppCompatActivity) mContext).finish();

                        }
                    } else {
                        // Treats the source as a plain playlist. Categories are created the first
                        // time a group title is seen, and every entry is appended as a channel.
                        // For example, entries grouped News, News, Sports give two categories,
                        // with News holding two channels. Nothing here clears the category
                        // containers before adding.
                        d.cancel();
                        for (M3U_parser.Entry channels : list) {
                            if (!M3uPlaylistChannelManager.getAllCategories().contains(channels.getGroupTitle())) {
                                M3uPlaylistChannelManager.addCategory(channels.getGroupTitle());
                                // Each new category is registered both in the manager's category
                                // list and in numberMap under its title, because getNamedCategory
                                // on the next line looks it up by that title.
                                M3uPlayListCategories.numberMap.put(channels.getGroupTitle(), new M3uPlayListCategories(channels.getGroupTitle()));
                            }

                            M3uPlayListCategories.getNamedCategory(channels.getGroupTitle()).addChannels(new M3uPlaylistChannels(channels.getChannelName(), channels.getTvgLogo(), channels.getChannelUri()));

                        }
                        // The playlist is cached once, keyed by file path and by the file name
                        // with ".m3u" removed (list.m3u gives list). It is stored with expiry
                        // "N/A", type "M3UPlaylist" and one connection.
                        if (!PortalUtils.getCacheManager(mContext).hasPlaylist(file.getPath(), file.getName().replaceAll(".m3u", ""))) {
                            PortalUtils.getCacheManager(mContext).insertUrl("", "", "", file.getPath(), "N/A", "M3UPlaylist", file.getName().replaceAll(".m3u", "").replaceAll(".m3u8", ""), PortalUtils.debugFlag, "1", PortalUtils.defaultStatus);
                        }

                        PortalUtils.deviceToken = "1";
                        Intent intent = new Intent(mContext, LiveTvM3uPlaylist.class);
                        mContext.startActivity(intent);
                        ((AppCompatActivity) mContext).finish();

                    }
                } catch (Exception ex) {
                    // Same playlist fallback as the unsuccessful-response branch, used when
                    // anything in the account path throws. This path does not record the playlist
                    // in the cache.
                    d.cancel();
                    for (M3U_parser.Entry channels : list) {
                        if (!M3uPlaylistChannelManager.getAllCategories().contains(channels.getGroupTitle())) {
                            M3uPlaylistChannelManager.addCategory(channels.getGroupTitle());
                            M3uPlayListCategories.numberMap.put(channels.getGroupTitle(), new M3uPlayListCategories(channels.getGroupTitle()));

                        }

                        M3uPlayListCategories.getNamedCategory(channels.getGroupTitle()).addChannels(new M3uPlaylistChannels(channels.getChannelName(), channels.getTvgLogo(), channels.getChannelUri()));

                    }

                    PortalUtils.deviceToken = "1";
                    Intent intent = new Intent(mContext, LiveTvM3uPlaylist.class);
                    mContext.startActivity(intent);
                    ((AppCompatActivity) mContext).finish();

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                // A network failure also falls back to showing the parsed entries, so a local
                // playlist opens even with no server reachable.
                d.cancel();
                for (M3U_parser.Entry channels : list) {
                    if (!M3uPlaylistChannelManager.getAllCategories().contains(channels.getGroupTitle())) {
                        M3uPlaylistChannelManager.addCategory(channels.getGroupTitle());
                        M3uPlayListCategories.numberMap.put(channels.getGroupTitle(), new M3uPlayListCategories(channels.getGroupTitle()));

                    }

                    M3uPlayListCategories.getNamedCategory(channels.getGroupTitle()).addChannels(new M3uPlaylistChannels(channels.getChannelName(), channels.getTvgLogo(), channels.getChannelUri()));

                }

                PortalUtils.deviceToken = "1";
                Intent intent = new Intent(mContext, LiveTvM3uPlaylist.class);
                mContext.startActivity(intent);
                ((AppCompatActivity) mContext).finish();

            }
        });
    }

    /**
     * If the portal key is locked, the method only shows a PIN dialog and passes every login
     * argument to PinVerifyCallback. Otherwise it caches the account, requests account info, and
     * on success stores the session and opens the live TV screen chosen by the style setting.
     * inValid decides whether failures send the user back to the settings screen.
     */
    public static void loginM3u(final Context context, final String url, final String username, final String password, final String sn, boolean inValid) {
        // The lock key is the username with "M3U" appended; username user1 is checked as
        // "user1M3U".
        if (new LockedPortalsDb(context).getPortals().contains(username + "M3U")) {
            try {
                final Dialog d = new Dialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.adult_dialog_layout, null);

                ((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.enter_parental_password));
                // The PIN field never opens the system keyboard. Soft input is hidden for the
                // window, showSoftInputOnFocus is off, and tapping the field opens
                // NumericKeyboardDialog, whose listener writes digits into this field.
                final SquarePinField pinET = view.findViewById(R.id.squareField);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(view);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                pinET.setShowSoftInputOnFocus(false);
                NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(context);
                keyboardDialog.listener = new PinKeypadListener(pinET);
                pinET.setOnClickListener(new ShowDialogClickListener(keyboardDialog));
                // A failure to make the background transparent is only logged, so the dialog still
                // appears with the default background.
                try {
                    d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // When all PIN digits are entered, PinVerifyCallback receives the dialog,
                // keyboard, field and the full login arguments to carry on from there.
                pinET.setOnTextCompleteListener(new PinVerifyCallback(d, context, keyboardDialog, pinET, url,username,password,sn,inValid));
                d.show();
                // The dismiss listener gets the context and the PIN field, and is attached right
                // after show().
                d.setOnDismissListener(new DismissPinListener(context, pinET));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The account row is inserted before the network call, with expiry "N/A" and one
            // connection. It is therefore in the cache even if the request later fails; the
            // success path updates it with real values.
            if (!PortalUtils.getCacheManager(context).hasUsername(username)) {
                PortalUtils.getCacheManager(context).insertUrl("", username, password, url, "N/A", "M3U", username, sn, "1", PortalUtils.defaultStatus);
            }


            showLoadingView();

            ApiService Appservices = PortalUtils.buildRetrofit(url).create(ApiService.class);
            Call<String> allCatCall = Appservices.getAccountInfo(username,
                    password);
            allCatCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        hideLoadingView();
                        // A body that is null, empty or not valid JSON ends in the catch below,
                        // which shows the exception message.
                        if (response.isSuccessful() && !response.body().isEmpty()) {
                            JSONObject jsonArray = new JSONObject(response.body().toString());
                            JSONObject serverJsonObj = jsonArray.getJSONObject("server_info");
                            JSONObject userJsonObj = jsonArray.getJSONObject("user_info");
                            String authIs = userJsonObj.getString("auth");
                            String statusIs = userJsonObj.getString("status");
                            Log.d("INFO___", "serverJsonObj: " + serverJsonObj);
                            Log.d("INFO___", "authIs: " + authIs);
                            Log.d("INFO___", "statusIs: " + statusIs);
                            // Rejected credentials only get a toast here. Unlike the expired case,
                            // inValid does not send the user back to settings.
                            if (authIs.equals("0")) {
                                Toast.makeText(context, "Error...", Toast.LENGTH_LONG).show();

                                hideLoadingView();

                            } else {
                                if (statusIs.equalsIgnoreCase("Expired")) {
                                    Toast.makeText(context, "Your Account is Expired", Toast.LENGTH_LONG).show();


                                    // With inValid set, an expired account also leaves for the
                                    // settings screen so another portal can be entered.
                                    if (inValid) {
                                        returnToSettings(context);
                                    }
                                    hideLoadingView();
                                    return;
                                }
                                PortalUtils.portalType = "m3u";
                                // Spaces are stripped only from the session user id ("my user"
                                // becomes "myuser"). Preferences and the cache keep the raw
                                // username.
                                PortalUtils.portalUserId = username.replace(" ", "");
                                PortalUtils.stalkerSerial = password;
                                PortalUtils.stalkerDeviceId = url;
                                PortalUtils.portalSessionToken = serverJsonObj.getString("timezone");
                                PortalUtils.getPreferences(context).edit()
                                        .putString("username", username)
                                        .putString("password", password)
                                        .putString("portalurl", url)
                                        .putString("type", "m3u")
                                        .apply();
                                // The sn argument is saved as the portal preference, and the
                                // device is marked registered before the cache is updated.
                                SettingsStore.setPortalPreference(context, sn);
                                SettingsStore.setRegistered(context, true);

                                // Every cached M3U row whose URL, username and password all match
                                // exactly is updated with the current max_connections and
                                // formatted expiry. A fresh row is inserted, and recent channels
                                // cleared, only when the username is not cached at all.
                                try {
                                    long exp_date = Long.parseLong(userJsonObj.getString("exp_date"));
                                    ArrayList<url_data> db_data = new ArrayList<>();
                                    db_data.addAll(PortalUtils.getCacheManager(context).getAllUrls());
                                    for (int j = 0; j < db_data.size(); j++) {
                                        if (db_data.get(j).getType().equals("M3U")) {
                                            Log.d("PORT_DETAILS", "onResponse: " + db_data.get(j).getUrl() + " = " + url);
                                            Log.d("PORT_DETAILS", "onResponse: " + db_data.get(j).getUsername() + " = " + username);
                                            if (db_data.get(j).getUrl().equals(url) && db_data.get(j).getUsername().equals(username) && db_data.get(j).getPassword().equals(password)) {
                                                PortalUtils.getCacheManager(context).updateUrl(username, db_data.get(j).getId(), username, password, url, userJsonObj.getString("max_connections"), PortalUtils.formatEpochDate(exp_date));
                                            }
                                        }
                                    }
                                    if (!PortalUtils.getCacheManager(context).hasUsername(username)) {
                                        RecentChannelStore store = new RecentChannelStore(context);
                                        store.clearRecentChannel();
                                        PortalUtils.getCacheManager(context).insertUrl("", username, password, url, PortalUtils.formatEpochDate(exp_date), "M3U", username, sn, userJsonObj.getString("max_connections"), PortalUtils.defaultStatus);
                                    }


                                } catch (Exception ex) {
                                    // Same update-or-insert as above, reached when exp_date cannot
                                    // be parsed, so the expiry is stored as "Unlimited".
                                    ArrayList<url_data> db_data = new ArrayList<>();
                                    db_data.addAll(PortalUtils.getCacheManager(context).getAllUrls());
                                    for (int j = 0; j < db_data.size(); j++) {
                                        if (db_data.get(j).getType().equals("M3U")) {
                                            Log.d("PORT_DETAILS", "onResponse: " + db_data.get(j).getUrl() + " = " + url);
                                            Log.d("PORT_DETAILS", "onResponse: " + db_data.get(j).getUsername() + " = " + username);
                                            if (db_data.get(j).getUrl().equals(url) && db_data.get(j).getUsername().equals(username) && db_data.get(j).getPassword().equals(password)) {
                                                PortalUtils.getCacheManager(context).updateUrl(username, db_data.get(j).getId(), username, password, url, userJsonObj.getString("max_connections"), "Unlimited");
                                            }
                                        }
                                    }
                                    if (!PortalUtils.getCacheManager(context).hasUsername(username)) {
                                        RecentChannelStore store = new RecentChannelStore(context);
                                        store.clearRecentChannel();
                                        PortalUtils.getCacheManager(context).insertUrl("", username, password, url, "Unlimited", "M3U", username, sn, userJsonObj.getString("max_connections"), PortalUtils.defaultStatus);
                                    }

                                }
                                PortalUtils.deviceToken = userJsonObj.getString("max_connections");

                                // Three named styles map to their own activities. Any other value,
                                // including an unset or unknown one, opens ModernLiveTvActivity.
                                String tvStyle = SettingsStore.getLiveTvStyle(context);

                                if (tvStyle.equals(context.getString(R.string.tv_style_classic))) {

                                    Intent i = new Intent(context, ClassicLiveTvActivity.class);
                                    context.startActivity(i);
                                } else if (tvStyle.equals(context.getString(R.string.tv_style_normal))) {
                                    Intent i = new Intent(context, NormalLiveTvActivity.class);
                                    context.startActivity(i);

                                } else if (tvStyle.equals(context.getString(R.string.tv_style_formal))) {
                                    Intent i = new Intent(context, FormalLiveTvActivity.class);
                                    context.startActivity(i);

                                } else {
                                    // After the chosen screen starts, finishAffinity closes this
                                    // activity and the ones below it in its task, so context must
                                    // be an AppCompatActivity.
                                    Intent i = new Intent(context, ModernLiveTvActivity.class);
                                    context.startActivity(i);
                                }
                                ((AppCompatActivity) context).finishAffinity();


                            }
                        } else {

                            // An unsuccessful response or an empty body counts as no reply. The
                            // toast is shown, and inValid decides whether to go back to settings.
                            Toast.makeText(context, "No Response From Server...", Toast.LENGTH_SHORT).show();
                            hideLoadingView();
                            if (inValid) {
                                returnToSettings(context);
                            }

                        }
                    } catch (Exception ex) {
                        // Any exception while reading the reply, such as a missing JSON key, shows
                        // its message as a toast.
                        hideLoadingView();
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        if (inValid) {
                            returnToSettings(context);
                        }

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // Network-level failures hide the loading view and show the throwable's
                    // message.
                    hideLoadingView();

                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    if (inValid) {
                        returnToSettings(context);
                    }

                }
            });
        }
    }


    /**
     * Clears the registered flag, then opens the settings screen with the extra portal=saveEntry.
     * The current activity is finished, so context must be an Activity.
     */
    public static void returnToSettings(Context context) {
        SettingsStore.setRegistered(context, false);
        Intent i = new Intent(context, SettingXIIActivity.class);
        i.putExtra("portal", "saveEntry");
        context.startActivity(i);
        ((Activity) context).finish();
    }

    /**
     * The loading layout is a static field of SettingXIIActivity and can be null when that screen
     * is not built. The null check and the catch keep this call harmless from other screens.
     */
    public static void hideLoadingView() {
        try {
            if (SettingXIIActivity.loadingPortalGifLayout != null)
                SettingXIIActivity.loadingPortalGifLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The url argument is a short code sent to the fixed API base URL. The resolved portal
     * address, with a trailing slash added if missing, goes to loginM3u, and the short code itself
     * is passed as sn.
     */
    public static void loginWithShortCode(final Context context, final String url, final String username, final String password) {
        showLoadingView();
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class)
                .getPortalByShortCode(url).enqueue(new Callback<ShortCodeResponse>() {
            @Override
            public void onResponse(Call<ShortCodeResponse> call, Response<ShortCodeResponse> response) {

                try {
                    // The loading view is hidden before the reply is checked; loginM3u shows it
                    // again on a successful lookup.
                    hideLoadingView();

                    // A null body, a failed response, or a missing or empty portal address all
                    // fall through to the invalid short code toast below.
                    if (response.body() != null && response.isSuccessful()) {

                        Log.d("M3U_SHORT_CODE", "Portal Name: " + response.body().getPortalName());
                        Log.d("M3U_SHORT_CODE", "Portal Address: " + response.body().getPortalAddress());
                        if (response.body().getPortalAddress() != null && !response.body().getPortalAddress().isEmpty()) {
                            String portal = response.body().getPortalAddress();
                            // Makes sure the address ends with "/", since it is used as the
                            // Retrofit base URL in loginM3u; an address without the slash gets one
                            // appended.
                            if (!portal.endsWith("/")) {
                                portal += "/";
                            }
                            // Recent channels are cleared before logging in, because the resolved
                            // portal may differ from the one they came from.
                            RecentChannelStore recentChannelStore = new RecentChannelStore(context);
                            recentChannelStore.clearRecentChannel();


                            // inValid is false, so a failed login from a short code stays on the
                            // current screen instead of returning to settings.
                            M3uLoginHelper.loginM3u(context, portal, username, password, url, false);
                            return;
                        }
                    }
                    Toast.makeText(context, "Provide Valid Short Code / Portal Url", Toast.LENGTH_SHORT).show();


                } catch (Exception ex) {
                    hideLoadingView();
                    Toast.makeText(context, "Provide Valid Short Code / Portal Url", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ShortCodeResponse> call, Throwable t) {
                hideLoadingView();
                Log.e("exp", t.getMessage());
                // A message containing the unable_to_resolve_host string, compared in lower case,
                // is shown as the localized no-network toast; any other message is shown as is.
                if (t.getMessage().toLowerCase().contains(context.getString(R.string.unable_to_resolve_host))) {
                    Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Focuses the active login form's button; the loading view is shown unless the Xtream form is active.
     */
    public static void showLoadingView() {

        // When the Xtream login form's static views exist, its submit button gets focus and the
        // method returns without showing the settings loading layout. When the M3U form's views
        // exist, its login button gets focus and the layout is still shown.
        try {
            if (XtreamLoginFragment.loginText != null && XtreamLoginFragment.loadingAnimation != null) {
                XtreamLoginFragment.submitButton.requestFocus();
                return;
            } else if (M3uUrlFragment.loginText != null && M3uUrlFragment.animationView != null) {
                M3uUrlFragment.loginButtonLayout.requestFocus();
            }

            if (SettingXIIActivity.loadingPortalGifLayout != null)
                SettingXIIActivity.loadingPortalGifLayout.setVisibility(View.VISIBLE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * context must be a RadioPlayerActivity or a NormalRadioPlayerActivity. Any other type reaches
     * the NormalRadioPlayerActivity cast and throws ClassCastException before any request is sent.
     */
    public static void loadRadioChannels(final Context context, String portalNameOriginal, String etUsernameOriginal, String etPasswordOriginal, final RadioChannelAdapter rcaRadioChannels) {
        if (context instanceof RadioPlayerActivity)
            ((RadioPlayerActivity) context).showLoading();
        else
            ((NormalRadioPlayerActivity) context).showLoading();

        ApiService Appservices = PortalUtils.buildRetrofit(portalNameOriginal).create(ApiService.class);
        // Asks the account for all live streams with the "get_live_streams" action; radio entries
        // are filtered out of that full list below.
        Call<String> allCatCall = Appservices.performAction(etUsernameOriginal,
                etPasswordOriginal, "get_live_streams");
        allCatCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // JSON parsing runs on a new background thread to keep the main thread free.
                    // Every UI change made from it is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The shared static list is cleared before refilling, so each load
                                // replaces the previous results instead of adding to them.
                                M3uChannelManager.m3uRadioChannelsList.clear();
                                JSONArray jsonArray = new JSONArray(response.body());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject singleChannelJSON = jsonArray.getJSONObject(i);
                                    // Only entries whose stream_type equals "radio_streams",
                                    // ignoring case, are kept. An array with two live entries and
                                    // one radio entry yields one channel.
                                    if (singleChannelJSON.getString("stream_type").equalsIgnoreCase("radio_streams")) {
                                        M3uChannelManager.m3uRadioChannelsList.add(RadioChannels.FROMJson(singleChannelJSON));
                                    }
                                }

                                if (context instanceof RadioPlayerActivity) {
                                    ((RadioPlayerActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((RadioPlayerActivity) context).hideLoading();
                                            // When no radio streams were found, a toast is shown
                                            // and the adapter is not notified.
                                            if (M3uChannelManager.m3uRadioChannelsList.isEmpty()) {
                                                Toast.makeText(context, "No Radio Streams Found...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                rcaRadioChannels.notifyDataSetChanged();
                                            }

                                        }
                                    });
                                } else {
                                    ((NormalRadioPlayerActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((NormalRadioPlayerActivity) context).hideLoading();
                                            if (M3uChannelManager.m3uRadioChannelsList.isEmpty()) {
                                                Toast.makeText(context, "No Radio Streams Found...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                rcaRadioChannels.notifyDataSetChanged();
                                            }

                                        }
                                    });
                                }


                            } catch (Exception ex) {
                                // A parse failure only hides the loading indicator and logs the
                                // message; the list stays empty after the clear above.
                                if (context instanceof RadioPlayerActivity) {
                                    ((RadioPlayerActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((RadioPlayerActivity) context).hideLoading();

                                        }
                                    });
                                } else {
                                    ((NormalRadioPlayerActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((NormalRadioPlayerActivity) context).hideLoading();

                                        }
                                    });
                                }

                                Log.e("exp", ex.getMessage());

                            }
                        }
                    }).start();

                } catch (Exception ex) {
                    // Catches failures in starting the worker thread, hiding the loading indicator
                    // directly because this code runs in the Retrofit callback.
                    if (context instanceof RadioPlayerActivity)
                        ((RadioPlayerActivity) context).hideLoading();
                    else
                        ((NormalRadioPlayerActivity) context).hideLoading();

                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows the throwable's message and hides the loading indicator
                // on whichever player activity started the load.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                if (context instanceof RadioPlayerActivity)
                    ((RadioPlayerActivity) context).hideLoading();
                else
                    ((NormalRadioPlayerActivity) context).hideLoading();
            }
        });
    }
}
