package app.api;

import androidx.fragment.app.FragmentActivity;

import app.settings.PortalUtils;
import app.startup.ShareResultCallback;

/**
 * Shares a movie or an episode with another device: its details go to the panel's
 * save_stream_info under the receiver's MAC (mac) and this device's MAC (smac). The outcome is
 * shown as a toast.
 */
public final class DownloadManager {

    public static void saveInfo(FragmentActivity activity, String mac, String smac, String title, String stream, String tmdb,
                                String duration, String imageUrl, String rating, String description, String type,
                                String seasonName, String episodeName) {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .saveStreamInfo(mac, smac, title, stream, tmdb, duration, imageUrl, rating, description, type, seasonName, episodeName)
                .enqueue(new ShareResultCallback(activity));
    }

    public static void saveMediaInfo(FragmentActivity activity, String mac, String smac, String title, String stream, String tmdb,
                                     String duration, String imageUrl, String rating, String description, String type,
                                     String seasonName, String episodeName) {
        saveInfo(activity, mac, smac, title, stream, tmdb, duration, imageUrl, rating, description, type, seasonName, episodeName);
    }

    public static void saveVideoInfo(FragmentActivity activity, String mac, String smac, String title, String stream, String tmdb,
                                     String duration, String imageUrl, String rating, String description, String type,
                                     String seasonName, String episodeName) {
        saveInfo(activity, mac, smac, title, stream, tmdb, duration, imageUrl, rating, description, type, seasonName, episodeName);
    }

    private DownloadManager() {
    }
}
