package com.torrezo.client;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import app.ui.adapters.ShortEpgAdapter;
import app.api.ApiService;
import app.category2.CustomCategoriesDbHelper;
import app.db.FavouritesStore;
import app.db.LiveCategoryDb;
import prefs.AppPreferences;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Live TV screen with the category list, the channel list, the player, favourites and EPG
 * progress. The static helpers take the activity as a parameter and read and write its public
 * fields.
 */
public class NormalLiveTvActivity extends e.d {
    public TextView categoryTitleView;
    public String currentCategory;
    public AppPreferences appPreferences;
    public ImageView channelLogo;
    public RelativeLayout controlsContainer;
    public ChannelAdapter channelAdapter;
    public RelativeLayout loadingLayout;
    public ImageView channelLogo2;
    public TextView channelNameText;
    public TextView hourText;
    public FavouritesStore favoritesStore;
    public ProgressBar progressBar;
    public ImageView dimOverlay;
    public PlayerView playerView;
    public TextView dayView;
    public String currentCategoryName;
    public String currentChannelName;
    public String epgEndTimeText;
    public ShortEpgAdapter epgAdapter;
    /**
     * Holds the most recent live-streams request started by loadCategoryChannels.
     */
    public ia.b_2<String> pendingRequest;
    public M3uShortEpg currentEpg;
    public LockedChannelsStore lockedChannelsStore;
    public LinearLayout controlsLayout;
    public LiveCategoryDb categoryManager;
    public TextView bufferingText;
    public SeekBar programSeekBar;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat dateFormat2;
    public Calendar startCalendar;
    public Calendar endCalendar;
    public ImageView channelIcon;
    public ProgressBar epgProgressBar;
    public ListView channelList;
    public String currentDateString;
    public String epgDataText;
    public RelativeLayout bufferLayout;
    public String formattedEndTime;
    public AppCompatButton pauseButton;
    /**
     * Channels currently listed. In the Favorite view, toggleFavourite rebuilds it from the
     * favourites store.
     */
    public Vector<LiveChannels> channels = new Vector<>();
    /**
     * Both handlers are created with the activity and bind to the looper of the thread that
     * constructs it.
     */
    public Handler mainHandler = new Handler();
    /**
     * Index into categoryNames2. 3 is the first entry after the fixed Favorite, History and All
     * entries.
     */
    public int selectedCategoryIndex = 3;
    /**
     * 24-hour "HH:mm" pattern. EPG times and the clock are compared through it, so only the time
     * of day counts and dates are ignored.
     */
    public SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
    public Handler uiHandler = new Handler();
    /**
     * Refilled by loadCategories with new server categories whose names contain "adult". They are
     * stored after all other categories.
     */
    public ArrayList<String> adultCategories;
    /**
     * Indexes 0 to 2 hold the fixed entries that loadCategories adds; stored categories follow.
     */
    public ArrayList<String> categoryNames2;
    public Handler hideHandler;
    public ArrayList<ChannelEpgListings> epgListings;

    // Shows how far the current program has run in the EPG progress bar.
    public static void updateProgramProgress(NormalLiveTvActivity activity, M3uShortEpg epg) {
        // Any failure, including a null epg or a time that HH:mm cannot parse, ends in the catch
        // below and leaves the progress bar at its previous value.
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                // Only hours and minutes are parsed, so start, now and end all fall on the same
                // day and only their time-of-day differences matter.
                Calendar calendar = Calendar.getInstance();
                String startText = String.valueOf(epg.getStartTime());
                String nowText = activity.simpleTimeFormat.format(calendar.getTime());
                String endText = String.valueOf(epg.getEndTime());
                Date start = activity.simpleTimeFormat.parse(startText);
                Date now = activity.simpleTimeFormat.parse(nowText);
                Date end = activity.simpleTimeFormat.parse(endText);
                int percent;
                // The second branch handles a program that started in the PM while the clock now shows AM.
                if (!startText.contains("PM") && !startText.contains("pm") || !nowText.contains("AM") && !nowText.contains("am")) {
                    // Splitting into hours, minutes and seconds and adding them back drops only
                    // the sub-second part. Start 20:00 and now 20:45 give 2,700 s, passed on as
                    // 2,700,000 ms.
                    long elapsedMillis = now.getTime() - start.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                    // With end 21:30 the duration is 5,400,000 ms. calculatePercentage receives
                    // both values in milliseconds.
                    long durationMillis = end.getTime() - start.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                    long elapsed = elapsedSeconds * 1000L;
                    // A negative duration means the end time of day is earlier than the start
                    // time.
                    if (duration < 0L) {
                        // The program ends after midnight.
                        Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                        Date dayStart = activity.simpleTimeFormat.parse("00:00");
                        // "24:00" parses leniently to midnight of the next day. For start 23:00
                        // and end 01:00 this adds 1 h before midnight and 1 h after it, giving a 2
                        // h program.
                        long untilMidnight = dayEnd.getTime() - start.getTime();
                        percent = PortalUtils.calculatePercentage(elapsed, end.getTime() - dayStart.getTime() + untilMidnight);
                        // A program that runs past its listed end is shown as full. The early
                        // return skips the setProgress at the bottom.
                        if (percent > 100) {
                            activity.epgProgressBar.setProgress(100);
                            return;
                        }
                    } else {
                        percent = PortalUtils.calculatePercentage(elapsed, duration);
                        if (percent > 100) {
                            activity.epgProgressBar.setProgress(100);
                            return;
                        }
                    }
                } else {
                    long elapsedMillis = start.getTime() - now.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                    long durationMillis = end.getTime() - start.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
                    if (percent > 100) {
                        activity.epgProgressBar.setProgress(100);
                        return;
                    }
                }
                activity.epgProgressBar.setProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds or removes the channel at the given position from the favourites.
    public static void toggleFavourite(NormalLiveTvActivity activity, int position) {
        // Favourites are stored as portalUserId followed by the channel name, so each portal user
        // keeps a separate set. position indexes the selected category's channels, or
        // favChannelsNamesList when Favorite is selected.
        try {
            // Any selected category other than Favorite (case-insensitive) is handled here and
            // returns. Only the Favorite view reaches the remove-only block below.
            if (!activity.categoryNames2.get(activity.selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                LiveCategory namedCategory = M3uChannelManager.getNamedCategory(activity.categoryNames2.get(activity.selectedCategoryIndex));
                // A category whose name contains "adult", or one the manager cannot find, changes
                // nothing.
                if (namedCategory != null && !namedCategory.getCatName().toLowerCase().contains("adult")
                        && !namedCategory.getCatName().toLowerCase().contains("adults")) {
                    Toast toast;
                    if (activity.favoritesStore.getFavourites()
                            .contains(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName())) {
                        activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG);
                    } else {
                        activity.favoritesStore.addFavourite(PortalUtils.portalUserId + ((LiveChannels) namedCategory.getChannels().get(position)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Added To Favourites.", Toast.LENGTH_LONG);
                    }
                    toast.show();
                    // The cached name list is rebuilt from the store. Entries of other users and
                    // names no longer in channelMap are skipped.
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String favourite : activity.favoritesStore.getFavourites()) {
                        // This catch covers one entry at a time, so one bad entry does not stop
                        // the rebuild.
                        try {
                            if (favourite.startsWith(PortalUtils.portalUserId)
                                    && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length()))
                                        .getName());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    activity.channelAdapter.notifyDataSetChanged();
                }
                return;
            }
        } catch (Exception e) {
            // An out-of-range position or a missing selected category ends here without a toast.
            e.printStackTrace();
            return;
        }
        try {
            // In the Favorite view an entry can only be removed. position refers to
            // favChannelsNamesList as it stood before this call.
            activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + (String) M3uChannelManager.favChannelsNamesList.get(position));
            Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG).show();
            M3uChannelManager.favChannelsNamesList.clear();
            // channels is refilled in the same order as favChannelsNamesList, so the shown rows
            // and the names keep matching positions.
            activity.channels.clear();
            for (String favourite : activity.favoritesStore.getFavourites()) {
                try {
                    if (favourite.startsWith(PortalUtils.portalUserId)
                            && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length()))
                                .getName());
                        activity.channels.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds categoryNames2 for the category list and keeps the per-user category table in step
     * with the server's live categories.
     */
    public static void loadCategories(NormalLiveTvActivity activity) {
        try {
            CustomCategoriesDbHelper customCategories = new CustomCategoriesDbHelper(activity);
            // A new LiveCategoryDb is assigned to categoryManager on every call.
            Vector<String> categoryNames = (activity.categoryManager = new LiveCategoryDb(activity)).getCategoryNames(PortalUtils.portalUserId);
            // When nothing is stored yet for this user, the server categories are stored in server
            // order.
            if (categoryNames.isEmpty()) {
                activity.categoryNames2.clear();
                activity.categoryManager.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getOriginalLiveCatString()) {
                    activity.categoryManager.insertCategory(category, PortalUtils.portalUserId);
                    activity.categoryNames2.add(category);
                }
            } else {
                activity.adultCategories.clear();
                activity.categoryNames2.clear();
                M3uChannelManager.hiddenTvCategoriesList.clear();
                for (String category : categoryNames) {
                    // A stored category the server no longer lists is deleted, unless "catptable"
                    // holds it with the user prefix. Categories kept that way go to
                    // hiddenTvCategoriesList.
                    if (!M3uChannelManager.getOriginalLiveCatString().contains(category)) {
                        if (!customCategories.getCategories("catptable").contains(PortalUtils.portalUserId + category)) {
                            activity.categoryManager.deleteCategory(category, PortalUtils.portalUserId);
                            continue;
                        }
                        M3uChannelManager.hiddenTvCategoriesList.add(category);
                    }
                }
                // The list is re-read after the deletions, then the table is cleared and refilled,
                // so it holds exactly the surviving names in their stored order.
                categoryNames.clear();
                categoryNames.addAll(activity.categoryManager.getCategoryNames(PortalUtils.portalUserId));
                activity.categoryManager.clearCategories(PortalUtils.portalUserId);
                for (String category : categoryNames) {
                    activity.categoryManager.insertCategory(category, PortalUtils.portalUserId);
                }
                // Server categories not yet stored are appended. Those with "adult" in the name
                // are collected and appended after all the others.
                for (String liveTvCategory : M3uChannelManager.getOriginalLiveCatString()) {
                    if (!categoryNames.contains(liveTvCategory)) {
                        if (!liveTvCategory.toLowerCase().contains("adults") && !liveTvCategory.toLowerCase().contains("adult")) {
                            activity.categoryManager.insertCategory(liveTvCategory, PortalUtils.portalUserId);
                            continue;
                        }
                        activity.adultCategories.add(liveTvCategory);
                    }
                }
                for (String adultCategory : activity.adultCategories) {
                    activity.categoryManager.insertCategory(adultCategory, PortalUtils.portalUserId);
                }
                activity.categoryNames2.addAll(activity.categoryManager.getCategoryNames(PortalUtils.portalUserId));
                // Entries in "catptable" carry the user prefix. Stripping it gives the name to
                // drop from the visible list.
                for (String hiddenCategory : customCategories.getCategories("catptable")) {
                    activity.categoryNames2.remove(hiddenCategory.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The three fixed entries take indexes 0 to 2, so the first real category sits at
            // index 3, the default selectedCategoryIndex. An exception above skips adding them.
            activity.categoryNames2.add(0, "Favorite");
            activity.categoryNames2.add(1, "History");
            activity.categoryNames2.add(2, "All");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the live streams of one category. The response is handled asynchronously by
     * LiveChannelsLoadCallback.
     */
    public static void loadCategoryChannels(NormalLiveTvActivity activity, LiveCategory category) {
        try {
            // When online, the started request is kept in pendingRequest.
            if (activity.isNetworkAvailable()) {
                (activity.pendingRequest = PortalUtils.getClient(PortalUtils.portalUrl).b(ApiService.class)
                        .fetchLiveStreams(PortalUtils.portalUserId, PortalUtils.portalPassword, "get_live_streams", category.getCatId()))
                        .a(new LiveChannelsLoadCallback(activity, category));
            } else {
                Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If building or starting the request throws, the loading view is hidden.
            activity.hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Same calculation as updateProgramProgress, written to programSeekBar. The start time, the
     * current clock time and the end time are kept in currentCategoryName, currentChannelName and
     * epgEndTimeText.
     */
    public static void updateSeekBar(NormalLiveTvActivity activity, M3uShortEpg epg) {
        // The times are not checked for null. String.valueOf then gives "null", the parse throws,
        // and the catch leaves the seek bar unchanged.
        try {
            Calendar calendar = Calendar.getInstance();
            activity.currentCategoryName = String.valueOf(epg.getStartTime());
            activity.currentChannelName = activity.simpleTimeFormat.format(calendar.getTime());
            activity.epgEndTimeText = String.valueOf(epg.getEndTime());
            Date start = activity.simpleTimeFormat.parse(activity.currentCategoryName);
            Date now = activity.simpleTimeFormat.parse(activity.currentChannelName);
            Date end = activity.simpleTimeFormat.parse(activity.epgEndTimeText);
            int percent;
            if (!activity.currentCategoryName.contains("PM") && !activity.currentCategoryName.contains("pm")
                    || !activity.currentChannelName.contains("AM") && !activity.currentChannelName.contains("am")) {
                long elapsedMillis = now.getTime() - start.getTime();
                int elapsedHours = (int) (elapsedMillis / 3600000L);
                int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                long durationMillis = end.getTime() - start.getTime();
                int durationHours = (int) (durationMillis / 3600000L);
                int durationMinutes = (int) (durationMillis / 60000L) % 60;
                long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                long elapsed = elapsedSeconds * 1000L;
                if (duration < 0L) {
                    // The program ends after midnight.
                    Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                    Date dayStart = activity.simpleTimeFormat.parse("00:00");
                    long untilMidnight = dayEnd.getTime() - start.getTime();
                    percent = PortalUtils.calculatePercentage(elapsed, end.getTime() - dayStart.getTime() + untilMidnight);
                } else {
                    percent = PortalUtils.calculatePercentage(elapsed, duration);
                }
            } else {
                long elapsedMillis = start.getTime() - now.getTime();
                int elapsedHours = (int) (elapsedMillis / 3600000L);
                int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                long durationMillis = end.getTime() - start.getTime();
                int durationHours = (int) (durationMillis / 3600000L);
                int durationMinutes = (int) (durationMillis / 60000L) % 60;
                long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
            }
            activity.programSeekBar.setProgress(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same calculation as updateProgramProgress, capped at 100. The result is stored on the
     * channel through setCurProgramProgress rather than shown in a view.
     */
    public static void updateChannelProgress(NormalLiveTvActivity activity, M3uShortEpg epg, LiveChannels liveChannels) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                Calendar calendar = Calendar.getInstance();
                String startTimeString = String.valueOf(epg.getStartTime());
                String currentTimeString = activity.simpleTimeFormat.format(calendar.getTime());
                String endTimeString = String.valueOf(epg.getEndTime());
                Date startTime = activity.simpleTimeFormat.parse(startTimeString);
                Date currentTime = activity.simpleTimeFormat.parse(currentTimeString);
                Date endTime = activity.simpleTimeFormat.parse(endTimeString);
                int percent;
                if (!startTimeString.contains("PM") && !startTimeString.contains("pm") || !currentTimeString.contains("AM") && !currentTimeString.contains("am")) {
                    long elapsedMillis = currentTime.getTime() - startTime.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds;
                    long durationMillis = endTime.getTime() - startTime.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    long duration = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds) * 1000L;
                    long elapsed = elapsedSeconds * 1000L;
                    if (duration < 0L) {
                        // The program ends after midnight.
                        Date dayEnd = activity.simpleTimeFormat.parse("24:00");
                        Date dayStart = activity.simpleTimeFormat.parse("00:00");
                        long untilMidnight = dayEnd.getTime() - startTime.getTime();
                        percent = PortalUtils.calculatePercentage(elapsed, endTime.getTime() - dayStart.getTime() + untilMidnight);
                        if (percent > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    } else {
                        percent = PortalUtils.calculatePercentage(elapsed, duration);
                        if (percent > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    }
                } else {
                    long elapsedMillis = startTime.getTime() - currentTime.getTime();
                    int elapsedHours = (int) (elapsedMillis / 3600000L);
                    int elapsedMinutes = (int) (elapsedMillis / 60000L) % 60;
                    long elapsedRestSeconds = (int) (elapsedMillis / 1000L) % 60;
                    TimeUnit hours = TimeUnit.HOURS;
                    long elapsedHourSeconds = hours.toSeconds(elapsedHours);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    long elapsedSeconds = 86400L - (elapsedHourSeconds + minutes.toSeconds(elapsedMinutes) + elapsedRestSeconds);
                    long durationMillis = endTime.getTime() - startTime.getTime();
                    int durationHours = (int) (durationMillis / 3600000L);
                    int durationMinutes = (int) (durationMillis / 60000L) % 60;
                    long durationRestSeconds = (int) (durationMillis / 1000L) % 60;
                    percent = PortalUtils.calculatePercentage(elapsedSeconds * 1000L, (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes) + durationRestSeconds)) * 1000L);
                    if (percent > 100) {
                        liveChannels.setCurProgramProgress(100);
                        return;
                    }
                }
                liveChannels.setCurProgramProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 50 short-EPG entries for the channel, handled by EpgCallback. startCalendar
     * and endCalendar are both reset to now, and currentDateString is taken from startCalendar.
     */
    public static void loadEpgListings(NormalLiveTvActivity activity, LiveChannels liveChannels) {
        try {
            activity.endCalendar = Calendar.getInstance();
            Calendar calendar = activity.startCalendar = Calendar.getInstance();
            activity.currentDateString = activity.dateFormat.format(calendar.getTime());
            activity.dateFormat2.format(activity.startCalendar.getTime());
            activity.formattedEndTime = "";
            PortalUtils.getClient(PortalUtils.portalUrl).b(ApiService.class).fetchShortEpg(PortalUtils.portalUserId, PortalUtils.portalPassword, "get_short_epg", liveChannels.getStreamId(), 50)
                    .a(new EpgCallback(activity, liveChannels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 10 short-EPG entries for the channel, handled by EpgResponseCallback.
     */
    public static void loadShortEpg(NormalLiveTvActivity activity, LiveChannels liveChannels) {
        try {
            // currentEpg and epgDataText are cleared before the request. Until the callback sets
            // them, they hold nothing from the previously shown channel.
            activity.currentEpg = null;
            activity.endCalendar = Calendar.getInstance();
            Calendar calendar = activity.startCalendar = Calendar.getInstance();
            activity.currentDateString = activity.dateFormat.format(calendar.getTime());
            activity.dateFormat2.format(activity.startCalendar.getTime());
            activity.epgDataText = null;
            activity.formattedEndTime = "";
            PortalUtils.getClient(PortalUtils.portalUrl).b(ApiService.class).fetchShortEpg(PortalUtils.portalUserId, PortalUtils.portalPassword, "get_short_epg", liveChannels.getStreamId(), 10)
                    .a(new EpgResponseCallback(activity, liveChannels));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
