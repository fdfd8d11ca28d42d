/*
 * Acts as a process-wide static store for the parsed catalog: live categories and channels,
 * catch-up lists, movie and series collections, and the currently selected movie, series, season
 * and series category. Parsers push entries in through the update and add methods. Getters turn
 * the lists into name lists with a leading "FAVOURITE" or "All" entry, or look categories up by
 * name. Nothing here resets the state, and only getLiveCatStringg takes padLock.
 */
package com.torrezo.client.Models.M3u;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import app.util.ErrorLogger;

import android.content.Context;

import com.torrezo.client.Models.SeasonInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

public class M3uChannelManager {



    /**
     * Movies are grouped by their added value, with keys ordered by MoviesComparator.
     * Ordering.arbitrary orders the values under one key, so the same object put twice under one
     * key is stored once.
     */
    public static TreeMultimap<String,MovieChannels> allMovies=TreeMultimap.create(new MoviesComparator(), Objects.requireNonNull(Ordering.arbitrary()));
    public static  TreeMultimap<String,MovieChannels> newlyAddedMovies=TreeMultimap.create(new MoviesComparator(), Objects.requireNonNull(Ordering.arbitrary()));
    public static  TreeMultimap<String,SeriesChannels> newlyAddedSeries=TreeMultimap.create(new MoviesComparator(), Objects.requireNonNull(Ordering.arbitrary()));
    public static Vector<MovieChannels> allMoviesList = new Vector<>();
    public static Vector<String> hiddenTvCategoriesList = new Vector<>();
    public static Object padLock = new Object();
    public static Vector<SeriesChannels> allSeries = new Vector<>();
    public static Vector<LiveCategory> liveCategories = new Vector<>();
    public static Vector<SeriesCategory> seriesCategories = new Vector<>();
    public static Vector<MovieCategory> movieCategories = new Vector<>();
    public static Vector<LiveChannels> allChannels = new Vector<>();

    /**
     * Filled the first time getOriginalLiveCatString is called.
     */
    public static Vector<String> orgLiveCats = new Vector<>();

    public static MovieChannels movieChannels = null;
    public static SeriesChannels seriesChannels = null;
    public static SeasonInfo seasonInfo;


    public static int seasonIndex =0;

    public static SeriesCategory seriesCat;


    public static Vector<String> catchUpCategories = new Vector<>();
    public static Vector<LiveChannels> catchUpChannels = new Vector<>();
    /**
     * Read by getCatchUpCategoriesString; an id with no entry here turns into a null name in that
     * list.
     */
    public static HashMap<String,String> catIdToNameMap=new HashMap<String,String>();
    public static Vector<String> favChannelsNamesList = new Vector<>();
    public static Vector<RadioChannels> m3uRadioChannelsList = new Vector<>();



    public static Vector<MovieChannels> getAllMovies() {
        TreeMultimap<String,MovieChannels> movies = allMovies;
        // the values view is created once and cached on the list
        Collection<MovieChannels> values = movies.values();
        // Copying into a new Vector lets callers change the result without touching the multimap,
        // and gives movies in key order.
        return new Vector<>(values);
    }

    public static MovieCategory getNamedVodCategory(String name){
        MovieCategory returner =null;

        for(MovieCategory mc:movieCategories) {
            // A category matches on a case-insensitive name or when ErrorLogger.matches reports a
            // match. The first match in list order wins, and null is returned if none matches.
            if (mc.getCatName().equalsIgnoreCase(name)||ErrorLogger.matches(mc,name)) {

                returner=mc;

                break;
            }
        }

        return returner;
    }



    public static Vector<MovieChannels> getNewlyAddedMovies() {
        TreeMultimap<String,MovieChannels> movies = newlyAddedMovies;
        Collection<MovieChannels> values = movies.values();
        return new Vector<>(values);
    }

    public static Vector<SeriesChannels> getNewlyAddedSeries() {
        TreeMultimap<String,SeriesChannels> series = newlyAddedSeries;
        Collection<SeriesChannels> values = series.values();
        return new Vector<>(values);
    }

    /**
     * Null ids are ignored, and each id is kept once in first-added order.
     */
    public static void addCatchUpCategory(String cat) {
        if(cat==null)
            return;
        if (!catchUpCategories.contains(cat)) {
            catchUpCategories.add(cat);
        }
    }

    public static Vector<LiveChannels> getAllCatchUpChannels() {
        return catchUpChannels;
    }

    public static Vector<LiveChannels> getAllChannels() {
        return allChannels;
    }

    public static Vector<SeriesChannels> getAllSeries() {
        return allSeries;
    }

    public static Vector<String> getCatchUpCategoriesIdString() {
        Vector<String> newCatchUpCategories = new Vector<>();

        // With "All" at index 0, each id sits one place after its index in catchUpCategories, just
        // as its name does in getCatchUpCategoriesString.
        newCatchUpCategories.add("All");

        for (String catId : catchUpCategories) {
            String catIdStr = catId;
            newCatchUpCategories.add(catIdStr);
        }
        return newCatchUpCategories;
    }

    public static Vector<String> getCatchUpCategoriesString() {
        Vector<String> newCatchUpCategories = new Vector<>();

        newCatchUpCategories.add("All");

        for (String catId : catchUpCategories) {
            String catIdStr = catIdToNameMap.get(catId);
            newCatchUpCategories.add(catIdStr);
        }
        return newCatchUpCategories;
    }


    public static ArrayList<String> getLiveCatStringg(Context context) {
        // The loop runs while holding padLock; the context argument is not used.
        synchronized (padLock) {
            ArrayList<String> cats = new ArrayList<>();
            cats.add("FAVOURITE");
            for (int i = 0; i < liveCategories.size(); i++) {
                cats.add(liveCategories.get(i).getCatName());
            }

            return cats;
        }
    }

    public static ArrayList<String> getMovieCategoriesString(Context context) {
        ArrayList<String> cats = new ArrayList<>();

        for (int i = 0; i < movieCategories.size(); i++) {
            cats.add(movieCategories.get(i).getCatName());
        }

        return cats;
    }

    public static MovieChannels getMovieChannel() {
        return movieChannels;
    }

    public static LiveCategory getNamedCategory(String catName) {
        for(LiveCategory ls:liveCategories){

            // The match is exact and case-sensitive, unlike the series and VOD lookups.
            if(ls.getCatName().equals(catName)){
                return ls;
            }
        }
        return null;
    }

    public static SeriesCategory getNamedSeriesCategory(String catName) {
        for(SeriesCategory ls:seriesCategories){

           // catName is compared as given against the lowercased category name, so a catName with
           // capitals can match only through the equalsIgnoreCase branch.
           if(ls.getCatName().equalsIgnoreCase(catName)||ls.getCatName().toLowerCase().contains(catName)){

               return ls;
            }
        }
        return null;
    }



    public static Vector<String> getOriginalLiveCatString() {

        // Filled only while empty, so categories added after the first non-empty call are not
        // shown. If liveCategories is empty, nothing is cached and the fill is tried again on the
        // next call.
        if(orgLiveCats.isEmpty()) {

            for (int i = 0; i < liveCategories.size(); i++) {
                orgLiveCats.add(liveCategories.get(i).getCatName());
            }
        }

        return orgLiveCats;
    }

    public static SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public static SeriesCategory getSeriesCat() {
        return seriesCat;
    }

    public static ArrayList<String> getSeriesCategoriesString() {
        ArrayList<String> cats = new ArrayList<>();

        for (int i = 0; i < seriesCategories.size(); i++) {
            cats.add(seriesCategories.get(i).getCatName());
        }

        return cats;
    }

    public static SeriesChannels getSeriesChannels() {
        return seriesChannels;
    }

    public static void setMovieChannel(MovieChannels mc) {
        movieChannels = mc;
    }

    public static void setSeasonInfo(SeasonInfo seasonInfoo) {
        seasonInfo = seasonInfoo;
    }

    public static void setSeriesCat(SeriesCategory seriesCategory) {
        seriesCat = seriesCategory;
    }

    public static void setSeriesChannels(SeriesChannels sc) {
        seriesChannels = sc;
    }

    public static void updateCatchUpChannel(LiveChannels channels) {
        catchUpChannels.add(channels);
    }

    public static void updateChannels(LiveChannels channels) {

        try {
            // A failure to add is printed and the channel is left out.
            allChannels.add(channels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateMovies(MovieChannels channels) {

        try {
            // Any exception from put is printed and the movie is left out of allMovies.
            allMovies.put(channels.getAdded(),channels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void updateNewlyAddedMovies(MovieChannels channels) {
        try {
            newlyAddedMovies.put(channels.getAdded(),channels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateNewlyAddedSeries(SeriesChannels channels) {
        try {
            // Series are keyed by their last-modified value, with the same MoviesComparator key
            // order as the movies.
            newlyAddedSeries.put(channels.getLast_modified(),channels);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
