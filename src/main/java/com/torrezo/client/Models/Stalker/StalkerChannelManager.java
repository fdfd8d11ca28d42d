/*
 * Holds static state shared by every caller in the app: live, VOD and series categories, flat
 * channel lists, favourite ids and the current movie and episode selection. Loaders append to
 * these lists through the update and add methods. Screens read them through the name lookups and
 * the name-list builders. Nothing here is synchronized. The channel and category lists are never
 * cleared in this class, so a reload has to empty them itself to avoid duplicates.
 */
package com.torrezo.client.Models.Stalker;

import com.torrezo.client.Models.Stalker.Radio.RadioDatum;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StalkerChannelManager {

    public static ArrayList<GenresJ> LiveCategories = new ArrayList<>();
    public static ArrayList<GenresJ> VodCategories = new ArrayList<>();
    public static ArrayList<GenresJ> SeriesCategories = new ArrayList<>();
    public static ArrayList<String> VodCategoriesNames = new ArrayList<>();
    public static ArrayList<String> SeriesCategoriesNames = new ArrayList<>();
    public static ArrayList<String> categoriesNames = new ArrayList<>();
    public static ArrayList<RadioDatum> AllRadioChannels = new ArrayList<>();
    public static ArrayList<ChannelDatum> AllLiveChannels = new ArrayList<>();
    public static ArrayList<VodDatum> AllVodChannels = new ArrayList<>();
    public static ArrayList<Integer> favChannelsIdList = new ArrayList<>();

    public static Map<String, GenresJ> numberMap = new HashMap<>();

    public static int episodeIndex;
    public static int seasonIndex;

    public static String seasonEpisodeNumber;

    public static String series_cmd;

    public static VodDatum selectedMovie;

    public static VodDatum getSelectedMovie() {
        return selectedMovie;
    }

    public static void setSelectedMovie(VodDatum selectedMovie) {
        StalkerChannelManager.selectedMovie = selectedMovie;
    }

    /**
     * Returns the first VOD category in list order whose title equals name ignoring case, or whose
     * lower-cased title contains name as given. The substring test does not lower-case name, so
     * Action never matches New Action Movies by substring, while action does.
     */
    public static GenresJ getNamedVodCategory(String name) {
        Iterator<GenresJ> iterator = VodCategories.iterator();
        while (iterator.hasNext()) {
            GenresJ s = iterator.next();
            if (s.getTitle().equalsIgnoreCase(name) || s.getTitle().toLowerCase().contains(name)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Same matching rules as getNamedVodCategory, applied to the series categories.
     */
    public static GenresJ getNamedSeriesCategory(String name) {
        Iterator<GenresJ> iterator = SeriesCategories.iterator();
        while (iterator.hasNext()) {
            GenresJ s = iterator.next();
            if (s.getTitle().equalsIgnoreCase(name) || s.getTitle().toLowerCase().contains(name)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Rebuilds the shared names list on each call and returns that same instance, so a list
     * obtained earlier changes under whoever holds it.
     */
    public static ArrayList<String> getVodCategoriesNamesList() {
        VodCategoriesNames.clear();
        for (GenresJ s : VodCategories) {
            VodCategoriesNames.add(s.title);
        }
        return VodCategoriesNames;
    }

    public static ArrayList<String> getSeriesCategoriesNamesList() {
        SeriesCategoriesNames.clear();
        for (GenresJ s : SeriesCategories) {
            SeriesCategoriesNames.add(s.title);
        }
        return SeriesCategoriesNames;
    }

    public static GenresJ getNamedCategory(String name) {
        Iterator<GenresJ> iterator = LiveCategories.iterator();
        while (iterator.hasNext()) {
            GenresJ s = iterator.next();
            // All three tests reduce to a case-insensitive match on the whole title; unlike the
            // VOD and series lookups, there is no substring match.
            if (s.getTitle().toLowerCase().equalsIgnoreCase(name) || s.getTitle().toLowerCase().equalsIgnoreCase(name) || s.getTitle().equals(name)) {
                return s;
            }
        }
        return null;
    }

    public static ArrayList<String> getCategoriesNamesList() {
        categoriesNames.clear();
        for (GenresJ s : LiveCategories) {
            categoriesNames.add(s.title);
        }
        return categoriesNames;
    }

    /**
     * Appends without clearing, so passing the same list twice doubles every entry.
     */
    public static void updateAllLiveChannels(ArrayList<ChannelDatum> a) {
        AllLiveChannels.addAll(a);
    }

    public static void updateCategories(ArrayList<GenresJ> a) {
        LiveCategories.addAll(a);
    }

    public static void updateAllVodChannels(ArrayList<VodDatum> a) {
        AllVodChannels.addAll(a);
    }

    public static void AddRadioChannel(RadioDatum s) {
        AllRadioChannels.add(s);
    }

}
