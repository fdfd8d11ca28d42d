/*
 * Holds one series entry as Gson reads it from a JSON object, each annotated public field bound to
 * the snake_case key given in its @SerializedName. The JSON's mixed typing is kept as it arrives:
 * some ids, years and ratings are String, others Integer, tmdb_id is a plain Object and series a
 * list of Object, so callers must null-check and convert before comparing or doing arithmetic.
 * Eight private fields carry no annotation and are reached through getters and setters whose names
 * do not always match the field, such as getLogoUrl for logo_url and getBackdrop_path for
 * backDropPath. toString logs the annotated fields and tmdb_id but none of the private ones.
 */
package com.torrezo.client.Models.Stalker.series;

import com.torrezo.client.Models.PaletteColors;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Being Serializable lets an entry go through Java serialization, but writing it works only while
 * every non-null value it holds, including paletteColors and each element of series, is itself
 * serializable.
 */
public class SeriesDatum implements Serializable {
    /**
     * Integer rather than int, so a key missing from the JSON leaves null instead of 0; every
     * Integer field here behaves this way, so unbox only after a null check.
     */
    @SerializedName("accessed")
    public Integer accessed;

    @SerializedName("actors")
    public String actors;

    @SerializedName("added")
    public String added;

    @SerializedName("age")
    public String age;

    @SerializedName("autocomplete_provider")
    public String autocompleteProvider;

    /**
     * catGenreId1 is a String while catGenreId2 to catGenreId4 are Integer, so the four cannot
     * share one code path without conversion; for the Integer ones Gson accepts a JSON number or a
     * numeric string and fails the whole parse on other text.
     */
    @SerializedName("cat_genre_id_1")
    public String catGenreId1;

    @SerializedName("cat_genre_id_2")
    public Integer catGenreId2;

    @SerializedName("cat_genre_id_3")
    public Integer catGenreId3;

    @SerializedName("cat_genre_id_4")
    public Integer catGenreId4;

    /**
     * Kept as text, so matching it against a numeric category value needs a conversion on one side
     * first.
     */
    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("censored")
    public Integer censored;

    @SerializedName("cmd")
    public String cmd;

    @SerializedName("comments")
    public String comments;

    @SerializedName("cost")
    public Integer cost;

    @SerializedName("count")
    public Integer count;

    @SerializedName("count_first_0_5")
    public Integer countFirst05;

    @SerializedName("count_second_0_5")
    public Integer countSecond05;

    @SerializedName("description")
    public String description;

    @SerializedName("director")
    public String director;

    /**
     * disableForHdDevices, forRent and forSdStb are numbers, not Boolean; test them with equals
     * against the expected value, which also copes with null.
     */
    @SerializedName("disable_for_hd_devices")
    public Integer disableForHdDevices;

    @SerializedName("fav")
    public Integer fav;

    @SerializedName("file")
    public String file;

    @SerializedName("fname")
    public String fname;

    @SerializedName("for_rent")
    public Integer forRent;

    @SerializedName("for_sd_stb")
    public Integer forSdStb;

    /**
     * Unlike the cat_genre fields above, genreId and genreId1 to genreId4 are all Integer, so both
     * families need separate handling.
     */
    @SerializedName("genre_id")
    public Integer genreId;

    @SerializedName("genre_id_1")
    public Integer genreId1;

    @SerializedName("genre_id_2")
    public Integer genreId2;

    @SerializedName("genre_id_3")
    public Integer genreId3;

    @SerializedName("genre_id_4")
    public Integer genreId4;

    @SerializedName("genres_str")
    public String genresStr;

    @SerializedName("has_files")
    public Integer hasFiles;

    @SerializedName("hd")
    public Integer hd;

    @SerializedName("high_quality")
    public Integer highQuality;

    /**
     * id is a String although most other numeric-looking fields are Integer; compare ids with
     * equals, never ==, since two equal ids are usually distinct String objects.
     */
    @SerializedName("id")
    public String id;

    /**
     * isMovie and isSeries are Integer, not Boolean; Integer.valueOf(1).equals(isSeries) tests a
     * value and stays false for a missing key instead of throwing on unboxing.
     */
    @SerializedName("is_movie")
    public Integer isMovie;

    @SerializedName("is_series")
    public Integer isSeries;

    /**
     * lastPlayed, lastRateUpdate and ratingLastUpdate hold whatever text the JSON carries; nothing
     * in this class parses them, so ordering entries by them requires parsing by the caller.
     */
    @SerializedName("last_played")
    public String lastPlayed;

    @SerializedName("last_rate_update")
    public String lastRateUpdate;

    @SerializedName("lock")
    public Integer lock;

    @SerializedName("low_quality")
    public Integer lowQuality;

    @SerializedName("name")
    public String name;

    @SerializedName("o_name")
    public String oName;

    @SerializedName("old_name")
    public String oldName;

    @SerializedName("owner")
    public String owner;

    @SerializedName("path")
    public String path;

    @SerializedName("pic")
    public String pic;

    @SerializedName("protocol")
    public String protocol;

    /**
     * rate and the rating fields are Strings, so sorting by them needs Double.parseDouble after a
     * null check; "8.6" parses to 8.6, while non-numeric text throws NumberFormatException.
     */
    @SerializedName("rate")
    public String rate;

    @SerializedName("rating_count_imdb")
    public String ratingCountImdb;

    @SerializedName("rating_imdb")
    public String ratingImdb;

    @SerializedName("rating_kinopoisk")
    public String ratingKinopoisk;

    @SerializedName("rating_last_update")
    public String ratingLastUpdate;

    @SerializedName("rtsp_url")
    public String rtspUrl;

    @SerializedName("screenshot_uri")
    public String screenshotUri;

    @SerializedName("screenshots")
    public String screenshots;

    /**
     * With Gson's default handling of Object, JSON numbers arrive as Double, so [1, 2, 3] becomes
     * 1.0, 2.0, 3.0, strings stay String and nested objects become maps; cast each element
     * accordingly. The null initializer matches the default, so a missing key yields null, not an
     * empty list.
     */
    @SerializedName("series")
    public ArrayList<Object> series = null;

    @SerializedName("status")
    public Integer status;

    /**
     * time and year are Strings while yearEnd is Integer, so a span from year to yearEnd needs
     * year parsed first.
     */
    @SerializedName("time")
    public String time;

    @SerializedName("volume_correction")
    public Integer volumeCorrection;

    @SerializedName("vote_sound_bad")
    public Integer voteSoundBad;

    @SerializedName("vote_sound_good")
    public Integer voteSoundGood;

    @SerializedName("vote_video_bad")
    public Integer voteVideoBad;

    @SerializedName("vote_video_good")
    public Integer voteVideoGood;

    @SerializedName("week_and_more")
    public String weekAndMore;

    @SerializedName("year")
    public String year;

    @SerializedName("year_end")
    public Integer yearEnd;

    /**
     * Its runtime type follows the JSON: under Gson's default Object handling a number such as
     * 1399 arrives as Double 1399.0 and toString prints it that way, while a quoted "1399" stays a
     * String; convert explicitly before using it as an integer key.
     */
    @SerializedName("tmdb_id")
    public Object tmdb_id;

    private String numberOfSeasons;
    private String youtube_trailer;
    private String logo_url;
    private String networks;
    private String media_json;
    private String credits_json;
    /**
     * Exposed as getBackdrop_path and setBackdrop_path, not under its own name.
     */
    private ArrayList<String> backDropPath;
    /**
     * Left out of toString like the other private fields, so logged output never shows whether it
     * has been set.
     */
    private PaletteColors paletteColors;


    /**
     * Builds a single line naming each annotated field with its value, String fields wrapped in
     * single quotes, then tmdb_id last after a comma with no space; the private fields never
     * appear.
     */
    @Override
    public String toString() {
        // String concatenation turns null into the text null, so a missing name prints as
        // name='null', which reads like a real value; with id "42" and series [1.0, 2.0] the
        // output contains id='42' and series=[1.0, 2.0].
        return ""
                + "SeriesDatum{" + "accessed=" + accessed
                + ", actors='" + actors + '\'' + ", added='" + added + '\''
                + ", age='" + age + '\'' + ", autocompleteProvider='" + autocompleteProvider + '\''
                + ", catGenreId1='" + catGenreId1 + '\'' + ", catGenreId2=" + catGenreId2 + ", catGenreId3=" + catGenreId3 + ", catGenreId4=" + catGenreId4 + ", categoryId='" + categoryId + '\'' + ", censored=" + censored + ", cmd='" + cmd + '\'' + ", comments='" + comments + '\'' + ", cost=" + cost + ", count=" + count + ", countFirst05=" + countFirst05 + ", countSecond05=" + countSecond05 + ", description='" + description + '\'' + ", director='" + director + '\'' + ", disableForHdDevices=" + disableForHdDevices + ", fav=" + fav + ", file='" + file + '\'' + ", fname='" + fname + '\'' + ", forRent=" + forRent + ", forSdStb=" + forSdStb + ", genreId=" + genreId + ", genreId1=" + genreId1 + ", genreId2=" + genreId2 + ", genreId3=" + genreId3 + ", genreId4=" + genreId4 + ", genresStr='" + genresStr + '\'' + ", hasFiles=" + hasFiles + ", hd=" + hd + ", highQuality=" + highQuality + ", id='" + id + '\'' + ", isMovie=" + isMovie + ", isSeries=" + isSeries + ", lastPlayed='" + lastPlayed + '\'' + ", lastRateUpdate='" + lastRateUpdate + '\'' + ", lock=" + lock + ", lowQuality=" + lowQuality + ", name='" + name + '\'' + ", oName='" + oName + '\'' + ", oldName='" + oldName + '\'' + ", owner='" + owner + '\'' + ", path='" + path + '\'' + ", pic='" + pic + '\'' + ", protocol='" + protocol + '\'' + ", rate='" + rate + '\'' + ", ratingCountImdb='" + ratingCountImdb + '\'' + ", ratingImdb='" + ratingImdb + '\'' + ", ratingKinopoisk='" + ratingKinopoisk + '\'' + ", ratingLastUpdate='" + ratingLastUpdate + '\'' + ", rtspUrl='" + rtspUrl + '\'' + ", screenshotUri='" + screenshotUri + '\'' + ", screenshots='" + screenshots + '\'' + ", series=" + series + ", status=" + status + ", time='" + time + '\'' + ", volumeCorrection=" + volumeCorrection + ", voteSoundBad=" + voteSoundBad + ", voteSoundGood=" + voteSoundGood + ", voteVideoBad=" + voteVideoBad + ", voteVideoGood=" + voteVideoGood + ", weekAndMore='" + weekAndMore + '\'' + ", year='" + year + '\'' + ", yearEnd=" + yearEnd + '\''
                + ",tmdb_id="+tmdb_id
                + '}';
    }

    /**
     * Getters return each field exactly as stored, null included; none converts or defaults a
     * value.
     */
    public Integer getAccessed() {
        return accessed;
    }

    public String getActors() {
        return actors;
    }

    public String getAdded() {
        return added;
    }

    public String getAge() {
        return age;
    }

    public String getAutocompleteProvider() {
        return autocompleteProvider;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this entry
     * too.
     */
    public ArrayList<String> getBackdrop_path() {
        return backDropPath;
    }

    public String getCatGenreId1() {
        return catGenreId1;
    }

    public Integer getCatGenreId2() {
        return catGenreId2;
    }

    public Integer getCatGenreId3() {
        return catGenreId3;
    }

    public Integer getCatGenreId4() {
        return catGenreId4;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getCensored() {
        return censored;
    }

    public String getCmd() {
        return cmd;
    }

    public String getComments() {
        return comments;
    }

    public Integer getCost() {
        return cost;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getCountFirst05() {
        return countFirst05;
    }

    public Integer getCountSecond05() {
        return countSecond05;
    }

    /**
     * Returns the stored String unparsed; any structure inside it has to be decoded by the caller.
     */
    public String getCreditsJson() {
        return credits_json;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public Integer getDisableForHdDevices() {
        return disableForHdDevices;
    }

    public Integer getFav() {
        return fav;
    }

    public String getFile() {
        return file;
    }

    public String getFname() {
        return fname;
    }

    public Integer getForRent() {
        return forRent;
    }

    public Integer getForSdStb() {
        return forSdStb;
    }

    public Integer getGenreId() {
        return genreId;
    }

    public Integer getGenreId1() {
        return genreId1;
    }

    public Integer getGenreId2() {
        return genreId2;
    }

    public Integer getGenreId3() {
        return genreId3;
    }

    public Integer getGenreId4() {
        return genreId4;
    }

    public String getGenresStr() {
        return genresStr;
    }

    public Integer getHasFiles() {
        return hasFiles;
    }

    public Integer getHd() {
        return hd;
    }

    public Integer getHighQuality() {
        return highQuality;
    }

    public String getId() {
        return id;
    }

    public Integer getIsMovie() {
        return isMovie;
    }

    public Integer getIsSeries() {
        return isSeries;
    }

    public String getLastPlayed() {
        return lastPlayed;
    }

    public String getLastRateUpdate() {
        return lastRateUpdate;
    }

    public Integer getLock() {
        return lock;
    }

    /**
     * Reads the field logo_url despite the camel-case method name.
     */
    public String getLogoUrl() {
        return logo_url;
    }

    public Integer getLowQuality() {
        return lowQuality;
    }

    public String getMediaJson() {
        return media_json;
    }

    public String getName() {
        return name;
    }

    public String getNetworks() {
        return networks;
    }

    /**
     * Returned as a String, so a season count needs Integer.parseInt, with a null check first.
     */
    public String getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public String getOldName() {
        return oldName;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Null until setPaletteColors is called.
     */
    public PaletteColors getPaletteColors() {
        return paletteColors;
    }

    public String getPath() {
        return path;
    }

    public String getPic() {
        return pic;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRate() {
        return rate;
    }

    public String getRatingCountImdb() {
        return ratingCountImdb;
    }

    public String getRatingImdb() {
        return ratingImdb;
    }

    public String getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public String getRatingLastUpdate() {
        return ratingLastUpdate;
    }

    public String getRtspUrl() {
        return rtspUrl;
    }

    public String getScreenshotUri() {
        return screenshotUri;
    }

    public String getScreenshots() {
        return screenshots;
    }

    /**
     * Returns the live list, or null when the JSON had no series key.
     */
    public ArrayList<Object> getSeries() {
        return series;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public Integer getVolumeCorrection() {
        return volumeCorrection;
    }

    public Integer getVoteSoundBad() {
        return voteSoundBad;
    }

    public Integer getVoteSoundGood() {
        return voteSoundGood;
    }

    public Integer getVoteVideoBad() {
        return voteVideoBad;
    }

    public Integer getVoteVideoGood() {
        return voteVideoGood;
    }

    public String getWeekAndMore() {
        return weekAndMore;
    }

    public String getYear() {
        return year;
    }

    public Integer getYearEnd() {
        return yearEnd;
    }

    /**
     * Name keeps the field's underscore, unlike most accessors here.
     */
    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    /**
     * Lowercase o after get mirrors the field name oName exactly.
     */
    public String getoName() {
        return oName;
    }

    /**
     * Setters assign directly with no validation; passing null clears the field.
     */
    public void setAccessed(Integer accessed) {
        this.accessed = accessed;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAutocompleteProvider(String autocompleteProvider) {
        this.autocompleteProvider = autocompleteProvider;
    }

    /**
     * Stores the reference it is given, so later changes to the caller's list show through this
     * entry.
     */
    public void setBackdrop_path(ArrayList<String> backdrop_path) {
        backDropPath = backdrop_path;
    }

    public void setCatGenreId1(String catGenreId1) {
        this.catGenreId1 = catGenreId1;
    }

    public void setCatGenreId2(Integer catGenreId2) {
        this.catGenreId2 = catGenreId2;
    }

    public void setCatGenreId3(Integer catGenreId3) {
        this.catGenreId3 = catGenreId3;
    }

    public void setCatGenreId4(Integer catGenreId4) {
        this.catGenreId4 = catGenreId4;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCensored(Integer censored) {
        this.censored = censored;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCountFirst05(Integer countFirst05) {
        this.countFirst05 = countFirst05;
    }

    public void setCountSecond05(Integer countSecond05) {
        this.countSecond05 = countSecond05;
    }

    public void setCreditsJson(String credits_json) {
        this.credits_json = credits_json;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDisableForHdDevices(Integer disableForHdDevices) {
        this.disableForHdDevices = disableForHdDevices;
    }

    public void setFav(Integer fav) {
        this.fav = fav;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setForRent(Integer forRent) {
        this.forRent = forRent;
    }

    public void setForSdStb(Integer forSdStb) {
        this.forSdStb = forSdStb;
    }

    public void setGenreId(Integer genreId) {
        this.genreId = genreId;
    }

    public void setGenreId1(Integer genreId1) {
        this.genreId1 = genreId1;
    }

    public void setGenreId2(Integer genreId2) {
        this.genreId2 = genreId2;
    }

    public void setGenreId3(Integer genreId3) {
        this.genreId3 = genreId3;
    }

    public void setGenreId4(Integer genreId4) {
        this.genreId4 = genreId4;
    }

    public void setGenresStr(String genresStr) {
        this.genresStr = genresStr;
    }

    public void setHasFiles(Integer hasFiles) {
        this.hasFiles = hasFiles;
    }

    public void setHd(Integer hd) {
        this.hd = hd;
    }

    public void setHighQuality(Integer highQuality) {
        this.highQuality = highQuality;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMovie(Integer isMovie) {
        this.isMovie = isMovie;
    }

    public void setIsSeries(Integer isSeries) {
        this.isSeries = isSeries;
    }

    public void setLastPlayed(String lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setLastRateUpdate(String lastRateUpdate) {
        this.lastRateUpdate = lastRateUpdate;
    }

    public void setLock(Integer lock) {
        this.lock = lock;
    }

    /**
     * Parameter logoUrl is written to the field logo_url.
     */
    public void setLogoUrl(String logoUrl) {
        logo_url = logoUrl;
    }

    public void setLowQuality(Integer lowQuality) {
        this.lowQuality = lowQuality;
    }

    public void setMediaJson(String media_json) {
        this.media_json = media_json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworks(String networks) {
        this.networks = networks;
    }

    public void setNumberOfSeasons(String numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * The only way, within this class, to attach palette data.
     */
    public void setPaletteColors(PaletteColors paletteColors) {
        this.paletteColors = paletteColors;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRatingCountImdb(String ratingCountImdb) {
        this.ratingCountImdb = ratingCountImdb;
    }

    public void setRatingImdb(String ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public void setRatingKinopoisk(String ratingKinopoisk) {
        this.ratingKinopoisk = ratingKinopoisk;
    }

    public void setRatingLastUpdate(String ratingLastUpdate) {
        this.ratingLastUpdate = ratingLastUpdate;
    }

    public void setRtspUrl(String rtspUrl) {
        this.rtspUrl = rtspUrl;
    }

    public void setScreenshotUri(String screenshotUri) {
        this.screenshotUri = screenshotUri;
    }

    public void setScreenshots(String screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setSeries(ArrayList<Object> series) {
        this.series = series;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVolumeCorrection(Integer volumeCorrection) {
        this.volumeCorrection = volumeCorrection;
    }

    public void setVoteSoundBad(Integer voteSoundBad) {
        this.voteSoundBad = voteSoundBad;
    }

    public void setVoteSoundGood(Integer voteSoundGood) {
        this.voteSoundGood = voteSoundGood;
    }

    public void setVoteVideoBad(Integer voteVideoBad) {
        this.voteVideoBad = voteVideoBad;
    }

    public void setVoteVideoGood(Integer voteVideoGood) {
        this.voteVideoGood = voteVideoGood;
    }

    public void setWeekAndMore(String weekAndMore) {
        this.weekAndMore = weekAndMore;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearEnd(Integer yearEnd) {
        this.yearEnd = yearEnd;
    }

    /**
     * Pairs with getYoutube_trailer and keeps the same underscore spelling.
     */
    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }
}
