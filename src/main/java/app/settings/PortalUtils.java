package app.settings;

import com.google.zxing.WriterException;
import java.io.UnsupportedEncodingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.BadPaddingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.NoSuchPaddingException;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.bottommenu.BottomMenuDialog;
import app.login.M3uLoginHelper;
import app.login.PlaylistDownloadCallback;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.storage.UrlDatabase;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The program's shared state and helpers: the current portal and login, flags and positions,
 * settings defaults, server addresses and Stalker query strings, Retrofit builders, the device
 * MAC, the shared dialogs, formatting helpers and the APK update task. Every member is static.
 * The base URLs are plain fields so that a run or a test can point them at other servers.
 */
public final class PortalUtils {

    // ---- Nested types ----

    /** Holder object kept where callers read it in attachBaseContext. */
    public static final class Companion {
    }

    public static final Companion Companion = new Companion();
    public static Companion companion = Companion;

    /** Holder object kept where callers read it in attachBaseContext. */
    public static final class Holder {
    }

    public static Holder holder = new Holder();

    /** A running APK update. */
    public interface ApkTask {
    }

    /**
     * Downloads the APK at the given URL into the app's download folder with a progress dialog,
     * then asks the system to install it.
     */
    public static final class ApkDownloadTask extends AsyncTask<String, Integer, File> implements ApkTask {
        public final Activity activity;
        public ProgressDialog progressDialog;

        public ApkDownloadTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading update...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... urls) {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            try {
                URLConnection connection = new URL(urls[0]).openConnection();
                long total = connection.getContentLength();
                try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        done += count;
                        if (total > 0) publishProgress((int) (done * 100 / total));
                    }
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            apkTask = null;
            if (file == null) {
                Toast.makeText(activity, "Update download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /** The update download in progress, or null. */
    public static ApkDownloadTask apkTask;
    public static ApkDownloadTask apkDownloadTask;

    // ---- Current login: Stalker portal ----

    public static String portalType = "";
    public static String stalkerBaseUrl = "";
    public static String deviceMac = "";
    public static String stalkerSessionUrl = "";
    /** Portal name without spaces: the key prefix of the Stalker favourites, groups and locks. */
    public static String cachedVersion = "";
    public static String serialNumber = "";
    public static String deviceToken = "1";
    public static int retryCount = 0;

    // ---- Current login: Xtream server ----

    public static String stalkerDeviceId = "";
    public static String portalUserId = "";
    public static String stalkerSerial = "";
    /** Time zone of the Xtream server. */
    public static String portalSessionToken = TimeZone.getDefault().getID();

    // Names under which some screens read the login above; nothing assigns them.
    public static String portalUrl = "";
    public static String url = "";
    public static String serverUrl = "";
    public static String deviceId = "";
    public static String macAddress = "";
    public static String username = "";
    public static String password = "";
    public static String userId = "";
    public static String userSerial = "";
    public static String serial = "";
    public static String portalSerial = "";
    public static String token = "";
    public static String sessionToken = "";
    public static String authToken = "";
    public static String tokenAddress = "";
    public static String currentPortal = "";
    public static String currentUser = "";
    public static String currentPlaylist = "";
    public static String currentPortalId = "";
    public static String portalId = "";
    public static String portalKey = "";
    public static String providerType = "";
    public static String stalkerVersion = "";
    public static String lockPrefix = "";
    public static String favoritesKey = "";
    public static String watchLaterKey = "";
    public static String progressKeyPrefix = "";
    public static String stalkerPortalId = "";
    public static String m3uPortalId = "";
    public static String loginType = "";
    public static String maxConnections = "1";
    public static String serverTimeZone = portalSessionToken;
    public static String portalLandingZone = portalSessionToken;

    // ---- Device and panel ----

    /** First three octets of the MAC shown to portals (one of the mac_id strings). */
    public static String macPrefix = "";
    /** The panel auth code of this device. */
    public static String landingUrl = "";
    public static String deviceKey = "";
    public static String appKey = "";
    public static String appConfigKey = "";
    public static String remoteInfoKey = "";
    public static String accountKey = "";
    public static String autoLoginFlag = "";
    public static String loginFlag = "";

    // ---- Parental and app-lock passwords ----

    public static String currentLanguageCode = "0000";
    public static String parentPassword = "0000";
    public static String secondaryLanguageCode = "";

    // ---- Portal history filter and login choice in the settings ----

    public static String cachedDeviceId = "All";
    public static boolean stalkerSelected;
    public static boolean xtreamSelected;
    public static boolean m3uSelected;

    // ---- Current section of the menu (the menu hides the section it was opened from) ----

    public static String selectedMenuItem = "";
    public static String selectedMenu = "";
    public static String menuSection = "";
    public static String menuSource = "";
    public static String menuTitle = "";
    public static String menuItemTitle = "";
    public static String menuItemVersion = "";
    public static String setPortalPassword = "";
    public static String activeScreen = "";

    // ---- Flags and positions ----

    /** True while a recording runs. */
    public static boolean isEnabled;
    public static boolean isRecording;
    public static boolean isProcessing;
    public static boolean isPlayerReady;
    public static boolean isMoviesLoaded;
    public static boolean isSeriesLoaded;
    public static boolean isUpdateChecked;
    public static boolean isLiveTvReady;
    public static int lastPlayedIndex;
    public static int lastPlayedCategory;
    public static int selectedTrackIndex;
    public static int activeRequestCount;
    public static String portalUsername = "";
    public static int itemsInScreen;
    public static int channelPosition;
    public static int defaultIndex;
    public static float displayScaleX;
    public static float displayScaleY;
    public static String savedMode = "";
    public static String playerSetting = "";

    // ---- Lists shared between screens and adapters ----

    public static ArrayList<VodFile> vodFiles = new ArrayList<>();
    public static VodFile currentVod;
    public static ArrayList<GenresJ> liveGenres = new ArrayList<>();
    public static ArrayList<GenresJ> movieGenres = new ArrayList<>();
    public static ArrayList<GenresJ> seriesGenres = new ArrayList<>();
    public static ArrayList<LiveCategory> liveCategories = new ArrayList<>();
    public static ArrayList<MovieCategory> movieCategories = new ArrayList<>();
    public static ArrayList<MovieCategory> m3uMovieCategories = new ArrayList<>();
    public static ArrayList<SeriesCategory> seriesCategories = new ArrayList<>();
    public static ArrayList<SeasonInfo> seasonInfoList = new ArrayList<>();
    public static ArrayList<SeasonInfo> seasons = new ArrayList<>();

    // ---- Settings values and defaults ----

    /** Stream retries (the one..five_time setting). */
    public static int maxRetries = 5;
    public static int defaultClickMode = 5;
    /** How long the info banner stays, in ms (the *_sec_info setting; 0 = off). */
    public static int retryDelayMs = 5000;
    public static int delay_Live_Vod = 5000;
    /** After this many ms a loading screen gives up. */
    public static int readTimeoutMs = 20000;
    public static int loadingTimeout = 20000;
    public static int loadingTimeoutMs = 20000;
    public static int loadingDelay = 20000;
    /** Delay between two polls of the panel (QR logins, remote search). */
    public static int connectTimeoutMs = 5000;
    public static int RENDER_HOME_SCREEN_DELAY = 500;
    /** Most rows kept in a history or watch-later table. */
    public static int pollIntervalSeconds = 50;
    public static float primaryTextScale = 0.9f;
    public static float secondaryTextScale = 0.9f;
    /** Value of the "enforced" column for portals the user adds himself. */
    public static String defaultStatus = "no";
    public static String urlRecordExtra = "no";
    public static String extraInfo = "no";
    public static String portalExtra = "no";
    public static String portalMode = "no";
    /** Short code of a portal that was added without one. */
    public static String debugFlag = "";
    public static String defaultCountryCode = "us";
    public static String[] languageNames = {"English", "Arabic", "French", "German", "Spanish", "Italian", "Portuguese", "Turkish", "Russian", "Urdu"};
    public static String[] languageCodes = {"en", "ar", "fr", "de", "es", "it", "pt", "tr", "ru", "ur"};
    public static String defaultLanguageName = "English";
    public static String languageCode = "en";
    public static int defaultLanguageIndex = 0;

    // ---- Remote keys ----

    public static int classicKeyCode = KeyEvent.KEYCODE_PROG_RED;
    public static int classicStyleKey = KeyEvent.KEYCODE_PROG_RED;
    public static int keyClassicStyle = KeyEvent.KEYCODE_PROG_RED;
    public static int normalKeyCode = KeyEvent.KEYCODE_PROG_GREEN;
    public static int normalStyleKey = KeyEvent.KEYCODE_PROG_GREEN;
    public static int keyNormalStyle = KeyEvent.KEYCODE_PROG_GREEN;
    public static int formalKeyCode = KeyEvent.KEYCODE_PROG_YELLOW;
    public static int formalStyleKey = KeyEvent.KEYCODE_PROG_YELLOW;
    public static int premiumKeyCode = KeyEvent.KEYCODE_PROG_BLUE;
    public static int premiumStyleKey = KeyEvent.KEYCODE_PROG_BLUE;
    public static int keyPremiumStyle = KeyEvent.KEYCODE_PROG_BLUE;
    /** The second menu key of TV remotes. */
    public static int menuKeyCode = KeyEvent.KEYCODE_TV_CONTENTS_MENU;
    public static int menuKey = KeyEvent.KEYCODE_TV_CONTENTS_MENU;
    public static int altMenuKeyCode = KeyEvent.KEYCODE_TV_CONTENTS_MENU;
    public static int keyMenu = KeyEvent.KEYCODE_TV_CONTENTS_MENU;
    public static int settingsKeyCode = KeyEvent.KEYCODE_TV_CONTENTS_MENU;
    public static int playPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
    public static int pauseKeyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
    public static int stopKeyCode = KeyEvent.KEYCODE_MEDIA_STOP;
    public static int infoKeyCode = KeyEvent.KEYCODE_INFO;

    // ---- Keys of the encrypted QR payloads ----

    public static String exportKey = "PortalExportKey1";
    public static String encryptionGuideName = "StreamShareKey16";

    // ---- Database file names ----

    public static String lastChannelDbName = "last_channel.db";
    public static String lastPlayerChannelDbName = "last_player_channel.db";
    public static String lockedPortalsDbName = "locked_portals.db";
    public static String lockedChannelsDbName = "locked_channels.db";
    public static String playerDbName = "player.db";
    public static String playerSeriesDbName = "player_series.db";
    public static String playerLegacyDbName = "player_legacy.db";
    public static String vodHistoryDbName = "vod_history.db";
    public static String m3uSeriesDbName = "m3u_series.db";
    public static String solsLegacyDbName = "sols_legacy.db";

    // ---- Servers (placeholders; runs and tests point them at the stand-ins) ----

    /** The vendor panel; its paths are relative ("api/..."). */
    public static String apiBaseUrl = "https://api.example/v1/api/";
    public static String baseUrl = "https://api.example/v1/api/";
    public static String appApiUrl = "https://api.example/v1/api/";
    public static String blockageUrl = "https://api.example/v1/api/";
    public static String blockageApiUrl = "https://api.example/v1/api/";
    public static String blockageCheckUrl = "https://api.example/v1/api/";
    public static String blockCheckUrl = "https://api.example/v1/api/";
    public static String loadingRunnableUrl = "https://api.example/v1/api/";
    public static String apkDownloadUrl = "https://api.example/v1/api/api/app_update";
    public static String betaApkDownloadUrl = "https://api.example/v1/api/api/app_update_beta";
    /** Movie and series details (TMDB answers through a proxy). */
    public static String tmdbApiBaseUrl = "https://tmdb.example/v1/api/";
    public static String tmdbBaseUrl = "https://tmdb.example/v1/api/";
    public static String apiUrl = "https://tmdb.example/v1/api/";
    public static String movieInfoBaseUrl = "https://tmdb.example/v1/api/";
    public static String movieDetailsBaseUrl = "https://tmdb.example/v1/api/";
    public static String infoBaseUrl = "https://tmdb.example/v1/api/";
    public static String tmdbImageBaseUrl = "https://image.tmdb.org/t/p/original";
    public static String imageBaseUrl = "https://image.tmdb.org/t/p/original";
    public static String posterBaseUrl = "https://image.tmdb.org/t/p/original";
    public static String IMAGE_URL = "https://image.tmdb.org/t/p/original";
    /** Pages the QR codes lead to; the device code follows. */
    public static String profileUploadUrl = "https://portal.example/upload/";
    public static String remoteBaseUrl = "https://portal.example/remote/";
    public static String searchLandingUrl = "https://portal.example/search/";
    public static String stalkerLandingUrl = "https://portal.example/stalker/";
    public static String xtreamLandingUrl = "https://portal.example/xtream/";
    public static String m3uLandingUrl = "https://portal.example/m3u/";
    public static String linkAddress = "https://portal.example/";
    public static String panTvBottomUrl = "https://themes.example/lollypop/pan_tv_bottom/";
    public static String ipLookupUrl = "https://ip.example/";
    public static String geoIpUrl = "https://ip.example/json/";

    // ---- Stalker portal queries, appended to the portal URL ----

    public static String bearerPrefix = "Bearer ";
    public static String authPrefix = "Bearer ";
    public static String authorizationPrefix = "Bearer ";
    public static String tokenPreString = "Bearer ";
    public static String handshakeQuery = "?type=stb&action=handshake&token=&JsHttpRequest=1-xml";
    public static String handshakePath = handshakeQuery;
    public static String accountInfoQuery = "?type=account_info&action=get_main_info&JsHttpRequest=1-xml";
    public static String accountInfoPath = accountInfoQuery;
    public static String genresQuery = "?type=itv&action=get_genres&JsHttpRequest=1-xml";
    public static String itvChannelListQuery = "?type=itv&action=get_ordered_list&fav=0&sortby=number&JsHttpRequest=1-xml";
    public static String genreChannelsQuery = itvChannelListQuery;
    public static String itvCreateLinkQuery = "?type=itv&action=create_link&forced_storage=undefined&disable_ad=0&JsHttpRequest=1-xml";
    public static String hostLinkQuery = itvCreateLinkQuery;
    public static String createLinkTV = itvCreateLinkQuery;
    public static String apiPath = itvCreateLinkQuery;
    public static String itvSeriesLinkQuery = "?type=radio&action=create_link&forced_storage=undefined&disable_ad=0&JsHttpRequest=1-xml";
    public static String shortEpgQuery = "?type=itv&action=get_short_epg&size=10&JsHttpRequest=1-xml";
    public static String getEPG2 = shortEpgQuery;
    public static String epgWeekQuery = "?type=epg&action=get_week&JsHttpRequest=1-xml";
    public static String weekEpgPath = epgWeekQuery;
    public static String epgTableQuery = "?type=epg&action=get_simple_data_table&JsHttpRequest=1-xml";
    public static String epgQuery = epgTableQuery;
    public static String portalPath = epgTableQuery;
    /** The caller appends ch_id, date, p and JsHttpRequest. */
    public static String epgInfoPath = "?type=epg&action=get_simple_data_table";
    public static String archiveLinkQuery = "?type=tv_archive&action=create_link&JsHttpRequest=1-xml";
    public static String archiveLinkPath = archiveLinkQuery;
    public static String timeshiftLinkQuery = archiveLinkQuery;
    public static String radioListQuery = "?type=radio&action=get_ordered_list&JsHttpRequest=1-xml";
    public static String vodCategoriesQuery = "?type=vod&action=get_categories&JsHttpRequest=1-xml";
    public static String VOD_CATEGORIES_QUERY = vodCategoriesQuery;
    public static String vodListQuery = "?type=vod&action=get_ordered_list&sortby=added&JsHttpRequest=1-xml";
    public static String vodAddedQuery = vodListQuery;
    public static String VOD_ADDED_QUERY = vodListQuery;
    public static String VOD_ORDERED_LIST_QUERY = "?type=vod&action=get_ordered_list&JsHttpRequest=1-xml";
    public static String vodRatingQuery = "?type=vod&action=get_ordered_list&sortby=rating&JsHttpRequest=1-xml";
    public static String VOD_RATING_QUERY = vodRatingQuery;
    public static String vodLinkQuery = "?type=vod&action=create_link&JsHttpRequest=1-xml";
    public static String vodSeriesLinkQuery = vodLinkQuery;
    public static String VOD_LINK_QUERY = vodLinkQuery;
    public static String createLinkQuery = vodLinkQuery;
    public static String seriesLinkQuery = vodLinkQuery;
    public static String seriesCategoriesQuery = "?type=series&action=get_categories&JsHttpRequest=1-xml";
    public static String seriesEpisodeQuery = "?type=series&action=get_ordered_list&sortby=added&JsHttpRequest=1-xml";
    public static String seriesListQuery = "?type=series&action=get_ordered_list&JsHttpRequest=1-xml";
    public static String seriesFileQuery = seriesListQuery;
    public static String seriesRatingQuery = "?type=series&action=get_ordered_list&sortby=rating&JsHttpRequest=1-xml";

    /** The portal's get_profile URL. */
    public static String buildStalkerProfileUrl() {
        return stalkerBaseUrl + "?type=stb&action=get_profile&hd=1&sn=" + buildSerialNumber(deviceMac)
                + "&stb_type=MAG254&device_id=&device_id2=&signature=&auth_second_step=1&num_banks=2&JsHttpRequest=1-xml";
    }

    public static String buildProfileUrl() {
        return buildStalkerProfileUrl();
    }

    public static String getProfileUrl() {
        return buildStalkerProfileUrl();
    }

    public static String getUserAgent() {
        return buildStalkerProfileUrl();
    }

    // ---- Retrofit ----

    private static final OkHttpClient httpClient = new OkHttpClient();

    /** Plain-text answers come back as String, JSON answers as the model. */
    public static Retrofit buildRetrofit(String base) {
        return new Retrofit.Builder().baseUrl(base).client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit buildGsonRetrofit(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit buildJsonRetrofit(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit buildStalkerRetrofit(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit buildClient(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit createClient(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit createRetrofit(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getApiClient(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getClient(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getRetrofit(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getRetrofitClient(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getRetrofitInstance(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getRetrofitInstanceWithGSon(String base) {
        return buildRetrofit(base);
    }

    public static Retrofit getHandshakeClient(String base) {
        return buildRetrofit(base);
    }

    /** Cancels every request still running or queued, so a late answer can't fill a new list. */
    public static void cancelAllRequests() {
        httpClient.dispatcher().cancelAll();
    }

    public static void cancelPendingRequests() {
        cancelAllRequests();
    }

    public static void clearPendingLoads() {
        cancelAllRequests();
    }

    public static void resetEpgSelection() {
        cancelAllRequests();
    }

    public static void onParentalPinAccepted() {
        cancelAllRequests();
    }

    /** A request that could not be built ends its loading dialog. */
    public static void handleRequestError() {
        dismissLoadingDialog();
    }

    public static void onRequestFailed() {
        dismissLoadingDialog();
    }

    /** Asks the update server for the APK; UpdateResponseListener starts the download. */
    public static void sendVolleyRequest(Activity activity, String requestUrl) {
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, requestUrl,
                new UpdateResponseListener(activity), new ErrorListener()));
    }

    private interface PlaylistFile {
        @GET
        @Streaming
        Call<ResponseBody> get(@Url String fileUrl);
    }

    /** Downloads the M3U playlist at the link and opens it under the given name. */
    public static void openPortalLink(Context context, String link, String name) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Connecting...");
        dialog.setCancelable(false);
        dialog.show();
        Uri uri = Uri.parse(link);
        buildRetrofit(uri.getScheme() + "://" + uri.getAuthority() + "/").create(PlaylistFile.class).get(link)
                .enqueue(new PlaylistDownloadCallback(dialog, context, name));
    }

    public static void openLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    // ---- Preferences and databases ----

    /** Login ("type", "portalurl", "mac", "username", "password", "portalName") and languages. */
    public static SharedPreferences getPreferences(Context context) {
        // Screens read it in their field initialisers, before their own context is attached
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
            context = appContext;
        } else {
            appContext = context.getApplicationContext();
        }
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
    }

    private static Context appContext;

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    /** The portal history (urls_db). */
    public static UrlDatabase getCacheManager(Context context) {
        return new UrlDatabase(context);
    }

    public static UrlDatabase getDatabaseHelper(Context context) {
        return getCacheManager(context);
    }

    public static String getLiveTvStyle(Context context) {
        return SettingsStore.getLiveTvStyle(context);
    }

    public static String getMoviesStyle(Context context) {
        return SettingsStore.getMovieStyle(context);
    }

    public static String getSeriesStyle(Context context) {
        return SettingsStore.getSeriesStyle(context);
    }

    public static String getRadioStyle(Context context) {
        return SettingsStore.getRadioStyle(context);
    }

    /** The short-code argument a Stalker refresh logs in with: the portal preference. */
    public static String getStalkerRefreshOption(Context context) {
        return SettingsStore.getPortalPreference(context);
    }

    // ---- MAC address and serial number ----

    /** The device MAC, lower case with colons ("aa:bb:cc:dd:ee:ff"). */
    public static String readMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length != 6 || !(nif.getName().startsWith("eth") || nif.getName().startsWith("wlan"))) continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) builder.append(String.format("%02x:", b));
                return builder.substring(0, 17);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        return mac != null ? mac.toLowerCase() : "02:00:00:00:00:00";
    }

    public static String getMacAddress(Context context) {
        return readMacAddress(context);
    }

    public static String getDeviceId(Context context) {
        return readMacAddress(context);
    }

    public static String getDeviceIdentifier(Context context) {
        return readMacAddress(context);
    }

    public static String getRequestParams(Context context) {
        return readMacAddress(context);
    }

    public static String buildDeviceInfo(Context context) {
        return readMacAddress(context);
    }

    /** Puts colons between the pairs of a typed MAC: "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF". */
    public static String formatMacAddress(String raw) {
        return raw.replaceAll("(.{2})(?!$)", "$1:");
    }

    public static String formatMac(String raw) {
        return formatMacAddress(raw);
    }

    public static String encodeInput(String raw) {
        return formatMacAddress(raw);
    }

    /** The STB serial number sent as "sn": the first 13 hex digits of the MAC's MD5, upper case. */
    public static String buildSerialNumber(String mac) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(mac.getBytes("UTF-8"))) builder.append(String.format("%02X", b));
            return builder.substring(0, 13);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSerialNumber(String mac) {
        return buildSerialNumber(mac);
    }

    public static String generateSerial(String mac) {
        return buildSerialNumber(mac);
    }

    public static String generateSerialNumber(String mac) {
        return buildSerialNumber(mac);
    }

    public static String serialNumberFor(String mac) {
        return buildSerialNumber(mac);
    }

    public static String serialFromMac(String mac) {
        return buildSerialNumber(mac);
    }

    public static String readSerialNumber(String mac) {
        return buildSerialNumber(mac);
    }

    // ---- Encrypted QR payloads and QR images ----

    /** AES (ECB, PKCS5 padding) of the text, Base64 without line breaks. */
    public static String encryptAes(String text, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String encrypt(String text, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        return encryptAes(text, key);
    }

    public static Bitmap generateQrCode(String text, int width, int height) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // ---- Player ----

    /** A media source for the stream URL (HLS, DASH or progressive, found from the URL). */
    public static MediaSource createMediaSource2(Context context, String streamUrl) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3")
                .setAllowCrossProtocolRedirects(true);
        return new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, http)).createMediaSource(MediaItem.fromUri(streamUrl));
    }

    public static MediaSource buildMediaSource(Context context, String streamUrl) {
        return createMediaSource2(context, streamUrl);
    }

    /** Icon name of a video height: "white" (SD), "hd", "fullhd" or "4k". */
    public static String resolutionLabel(int height) {
        if (height < 720) return "white";
        if (height < 1080) return "hd";
        if (height < 2160) return "fullhd";
        return "4k";
    }

    public static String getQualityName(int height) {
        return resolutionLabel(height);
    }

    // ---- Formatting ----

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as "1h 05m" or "12m". */
    public static String formatMillisDuration(long ms) {
        long minutes = ms / 60000;
        return minutes >= 60 ? String.format(Locale.US, "%dh %02dm", minutes / 60, minutes % 60) : minutes + "m";
    }

    /** A running time in minutes as "2h 15m" or "45m"; "N/A" when unknown. */
    public static String formatMinutesLabel(Integer minutes) {
        if (minutes == null || minutes <= 0) return "N/A";
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "m" : minutes + "m";
    }

    /** An "hh:mm:ss" duration as "2h 15m"; "N/A" when empty or unreadable. */
    public static String parseDurationLabel(String duration) {
        try {
            String[] parts = duration.split(":");
            return formatMinutesLabel(Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
        } catch (Exception e) {
            return "N/A";
        }
    }

    public static String filterDuration(String duration) {
        return duration.trim();
    }

    /** Unix seconds as the expiry date stored for a portal, e.g. "January 05, 2026". */
    public static String formatEpochDate(long epochSeconds) {
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date(epochSeconds * 1000L));
    }

    /** part as a percentage of total. */
    public static int calculatePercentage(long part, long total) {
        return (int) (part * 100.0 / total);
    }

    public static int getProgressPercentage(long part, long total) {
        return calculatePercentage(part, total);
    }

    public static int getProgressPercent(long part, long total) {
        return calculatePercentage(part, total);
    }

    /** The elapsed part of a programme as a percentage of its duration. */
    public static int computeProgress(long total, long elapsed) {
        return calculatePercentage(elapsed, total);
    }

    public static int calculateProgress(long total, long elapsed) {
        return calculatePercentage(elapsed, total);
    }

    /** The playback position of a seek bar percentage. */
    public static int calculateBitrate(int percent, long duration) {
        return (int) (percent * duration / 100);
    }

    public static int progressToPosition(int percent, long duration) {
        return calculateBitrate(percent, duration);
    }

    /** The list without repeated names, in first-seen order. */
    public static ArrayList<Cast> removeDuplicateCasts(ArrayList<Cast> casts) {
        LinkedHashMap<String, Cast> byName = new LinkedHashMap<>();
        for (Cast cast : casts) {
            if (!byName.containsKey(cast.getName())) byName.put(cast.getName(), cast);
        }
        return new ArrayList<>(byName.values());
    }

    public static void logDisplayDensity(Activity activity) {
        Log.d("PortalUtils", "density: " + activity.getResources().getDisplayMetrics().density);
    }

    public static void showDpi(Context context) {
        Log.d("PortalUtils", "dpi: " + context.getResources().getDisplayMetrics().densityDpi);
    }

    public static void initActivity(Activity activity) {
        logDisplayDensity(activity);
    }

    public static void prepareScreen(Activity activity) {
        logDisplayDensity(activity);
    }

    public static void measureScreen(Activity activity) {
        logDisplayDensity(activity);
    }

    public static void prepareKeyboard(Activity activity) {
        logDisplayDensity(activity);
    }

    public static void loadPreferences(Activity activity) {
        logDisplayDensity(activity);
    }

    // ---- Loading dialog ----

    private static Dialog loadingDialog;

    /** A spinner over the screen until dismissLoadingDialog; back cancels it. */
    public static void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(context));
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    public static void showProgress(Context context) {
        showLoadingDialog(context);
    }

    public static void showLoader(Context context) {
        showLoadingDialog(context);
    }

    public static void startLoadingAnimation(Context context) {
        showLoadingDialog(context);
    }

    public static void hideProgress() {
        dismissLoadingDialog();
    }

    public static void hideLoader() {
        dismissLoadingDialog();
    }

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    public static void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public static void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public static void stopLoadingAnimation() {
        dismissLoadingDialog();
    }

    public static void onLoadingFinished() {
        dismissLoadingDialog();
    }

    /** A screen that loaded nothing in time: the loading views go away and the user is told. */
    public static void showConnectionError(Activity activity) {
        dismissLoadingDialog();
        View loading = activity.findViewById(R.id.onair_loading_layout);
        if (loading != null) loading.setVisibility(View.GONE);
        Toast.makeText(activity, "Unable to connect to the server", Toast.LENGTH_SHORT).show();
    }

    public static void showConnectionErrorFragment(Activity activity) {
        showConnectionError(activity);
    }

    public static void refreshLiveTv(Activity activity) {
        showConnectionError(activity);
    }

    public static void refreshSeries(Activity activity) {
        showConnectionError(activity);
    }

    public static void refreshMovies(Activity activity) {
        showConnectionError(activity);
    }

    public static void refreshActivity(Activity activity) {
        showConnectionError(activity);
    }

    public static void loadM3uMovies(Activity activity) {
        showConnectionError(activity);
    }

    public static void loadClassicMovies(Activity activity) {
        showConnectionError(activity);
    }

    // ---- Shared dialogs ----

    /** The menu of the app over the current screen in the stored style: the side menu, else the bottom one (also for rotate, which has no menu of its own). */
    public static void showMenuStyleDialog(Activity activity) {
        if (SettingsStore.getMenuStyle(activity).equals(activity.getString(R.string.menu_style_side))) {
            new app.bottommenu.SideMenuClickHandler(activity).show();
        } else {
            new BottomMenuDialog(activity).show();
        }
    }

    public static void showMenu(Activity activity) {
        showMenuStyleDialog(activity);
    }

    public static void applyMenuItem(Activity activity) {
        showMenuStyleDialog(activity);
    }

    public static void prepareRequest(Activity activity) {
        showMenuStyleDialog(activity);
    }

    /** Logs in again to the saved portal: the same as Refresh in the menu. */
    public static void reconnectSavedPortal(Activity activity) {
        SharedPreferences prefs = getPreferences(activity);
        String type = prefs.getString("type", "");
        if (type.equalsIgnoreCase("m3u")) {
            M3uLoginHelper.loginM3u(activity, prefs.getString("portalurl", ""), prefs.getString("username", ""), prefs.getString("password", ""), "", false);
        } else if (type.equalsIgnoreCase("Stalker")) {
            PortalHelper.loginWithMac(activity, prefs.getString("portalurl", ""), prefs.getString("mac", ""), prefs.getString("portalName", ""), getStalkerRefreshOption(activity), false);
        }
    }

    public static void handleZoomKey(Activity activity) {
        reconnectSavedPortal(activity);
    }

    public static void handleZoomInKey(Activity activity) {
        reconnectSavedPortal(activity);
    }

    /** A speed test page (the fast_url string) in a dialog. */
    public static void showNetworkSpeedDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(activity.getString(R.string.fast_url));
        dialog.setContentView(webView);
        dialog.setOnDismissListener(d -> webView.stopLoading());
        dialog.show();
    }

    public static void handleF4Key(Activity activity) {
        showNetworkSpeedDialog(activity);
    }

    /** Asks whether to leave the app; OK closes every screen and ends the process. */
    public static void showExitDialog(Activity activity) {
        Dialog dialog = proDialog(activity, activity.getString(R.string.exit_menu_item), "Do you want to exit?", R.drawable.exit_icon_white_ii);
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> exitApp(activity));
        dialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new DismissDialogClickListener(dialog));
        dialog.show();
    }

    public static void showExitMoviesDialog(Activity activity) {
        showExitDialog(activity);
    }

    public static void handleBackKey(Activity activity) {
        showExitDialog(activity);
    }

    /** The device's subscription has run out: the dialog can't be dismissed, Activate opens the activation page. */
    public static void showExpiredDialog(Context context) {
        TextView activate = blockingDialog(context, "Expired", "This device has expired.").findViewById(R.id.exit_ok_button);
        activate.setText("Activate");
        activate.setOnClickListener(v -> context.startActivity(new Intent(context, PaymentPage.class)));
    }

    /** The panel has blocked this device: the dialog can't be dismissed, OK ends the app. */
    public static void showProBlockDialog(Context context) {
        blockingDialog(context, "Blocked", "This device has been blocked.");
    }

    public static void handleBlockage(Context context) {
        showProBlockDialog(context);
    }

    public static void handleBlockedDevice(Context context) {
        showProBlockDialog(context);
    }

    public static void showBlockedScreen(Context context) {
        showProBlockDialog(context);
    }

    public static void showBlockedDialog(Context context) {
        showProBlockDialog(context);
    }

    private static Dialog blockingDialog(Context context, String title, String message) {
        Dialog dialog = proDialog(context, title, message, R.drawable.share_expire_icon);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.exit_cancel_button).setVisibility(View.GONE);
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> exitApp((Activity) context));
        dialog.show();
        return dialog;
    }

    /** The pro_exit_dialog layout with its title, message and icon. */
    private static Dialog proDialog(Context context, String title, String message, int icon) {
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pro_exit_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_name)).setText(title);
        ((TextView) view.findViewById(R.id.exit_head_tv)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
        return dialog;
    }

    private static void exitApp(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    private PortalUtils() {
    }
}
