package app.api;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.QRCode.M3uLinkQrcodeResponseFromPanel;
import com.torrezo.client.Models.QRCode.M3uQrCodeResponseFromPanel;
import com.torrezo.client.Models.ShortCode.ShortCodeResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The Xtream server, the panel's M3U QR and remote-search calls, and the metadata proxy. String
 * answers are parsed by hand by the callers.
 */
public interface ApiService {

    // Xtream server (base: the server URL as typed), player_api.php

    /**
     * Login: no action, the answer carries user_info and server_info.
     */
    @GET("player_api.php")
    Call<String> loginUser(@Query("username") String username,
                           @Query("password") String password);

    @GET("player_api.php")
    Call<String> authenticate(@Query("username") String username,
                              @Query("password") String password);

    @GET("player_api.php")
    Call<String> getAccountInfo(@Query("username") String username,
                                @Query("password") String password);

    @GET("player_api.php")
    Call<String> getLiveCategories(@Query("username") String username,
                                   @Query("password") String password,
                                   @Query("action") String action);

    @GET("player_api.php")
    Call<String> performAction(@Query("username") String username,
                               @Query("password") String password,
                               @Query("action") String action);

    @GET("player_api.php")
    Call<ArrayList<LiveChannels>> getLiveStreams(@Query("username") String username,
                                                 @Query("password") String password,
                                                 @Query("action") String action);

    @GET("player_api.php")
    Call<ArrayList<LiveChannels>> getAllLiveStreams(@Query("username") String username,
                                                    @Query("password") String password,
                                                    @Query("action") String action);

    @GET("player_api.php")
    Call<String> getLiveStreams(@Query("username") String username,
                                @Query("password") String password,
                                @Query("action") String action,
                                @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getLiveStreamsByCategory(@Query("username") String username,
                                          @Query("password") String password,
                                          @Query("action") String action,
                                          @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> fetchLiveStreams(@Query("username") String username,
                                  @Query("password") String password,
                                  @Query("action") String action,
                                  @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getVodStreams(@Query("username") String username,
                               @Query("password") String password,
                               @Query("action") String action,
                               @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getStreamsByAction(@Query("username") String username,
                                    @Query("password") String password,
                                    @Query("action") String action,
                                    @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getSeries(@Query("username") String username,
                           @Query("password") String password,
                           @Query("action") String action,
                           @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getSeriesList(@Query("username") String username,
                               @Query("password") String password,
                               @Query("action") String action,
                               @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getCategoryContent(@Query("username") String username,
                                    @Query("password") String password,
                                    @Query("action") String action,
                                    @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> fetchSeriesByCategory(@Query("username") String username,
                                       @Query("password") String password,
                                       @Query("action") String action,
                                       @Query("category_id") String categoryId);

    @GET("player_api.php")
    Call<String> getShortEpg(@Query("username") String username,
                             @Query("password") String password,
                             @Query("action") String action,
                             @Query("stream_id") String streamId,
                             @Query("limit") int limit);

    @GET("player_api.php")
    Call<String> fetchShortEpg(@Query("username") String username,
                               @Query("password") String password,
                               @Query("action") String action,
                               @Query("stream_id") String streamId,
                               @Query("limit") int limit);

    @GET("player_api.php?action=get_simple_data_table")
    Call<String> getFullEpg(@Query("username") String username,
                            @Query("password") String password,
                            @Query("stream_id") String streamId);

    @GET("player_api.php?action=get_simple_data_table")
    Call<String> getSimpleDataTable(@Query("username") String username,
                                    @Query("password") String password,
                                    @Query("stream_id") String streamId);

    @GET("player_api.php?action=get_simple_data_table")
    Call<String> getChannelEpg(@Query("username") String username,
                               @Query("password") String password,
                               @Query("stream_id") String streamId);

    @GET("player_api.php?action=get_vod_categories")
    Call<String> getVodCategories(@Query("username") String username,
                                  @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<String> getMovieCategories(@Query("username") String username,
                                    @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<String> getPortalSession(@Query("username") String username,
                                  @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<ArrayList<MovieChannels>> getAllVodStreams(@Query("username") String username,
                                                    @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<ArrayList<MovieChannels>> getCastMovies(@Query("username") String username,
                                                 @Query("password") String password);

    @GET("player_api.php?action=get_vod_info")
    Call<String> getVodInfo(@Query("username") String username,
                            @Query("password") String password,
                            @Query("vod_id") int vodId);

    @GET("player_api.php?action=get_series_categories")
    Call<String> getSeriesCategories(@Query("username") String username,
                                     @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<String> fetchCategories(@Query("username") String username,
                                 @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<ArrayList<SeriesChannels>> getSeries(@Query("username") String username,
                                              @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<ArrayList<SeriesChannels>> getAllSeries(@Query("username") String username,
                                                 @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<ArrayList<SeriesChannels>> fetchAllSeries(@Query("username") String username,
                                                   @Query("password") String password);

    @GET("player_api.php?action=get_series_info")
    Call<String> getSeriesInfo(@Query("username") String username,
                               @Query("password") String password,
                               @Query("series_id") String seriesId);

    @GET("player_api.php?action=get_series_info")
    Call<String> getEpisodeInfo(@Query("username") String username,
                                @Query("password") String password,
                                @Query("series_id") String seriesId);

    @GET("player_api.php?action=get_series_info")
    Call<String> fetchSeriesInfo(@Query("username") String username,
                                 @Query("password") String password,
                                 @Query("series_id") String seriesId);

    @GET("player_api.php?action=get_series_info")
    Call<String> getSeriesInfo(@Query("username") String username,
                               @Query("password") String password,
                               @Query("series_id") int seriesId);

    // Vendor panel (base: PortalUtils.apiBaseUrl)

    @GET("api/m3u_data_call/{id}")
    Call<M3uQrCodeResponseFromPanel> getM3uQrCodeResponse(@Path("id") String id);

    @GET("api/m3u_link_data_call/{id}")
    Call<M3uLinkQrcodeResponseFromPanel> getM3uLinkQrCodeResponse(@Path("id") String id);

    @GET("api/get_stalker_portal/{id}")
    Call<ShortCodeResponse> getPortalByShortCode(@Path("id") String id);

    // Remote search landing (base: the panel's .../v1/api/): {"search_name":"..."} for the device code

    @GET("search_data_call/{id}")
    Call<String> getLandingPage(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> getLanding(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> fetchLanding(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> fetchLandingPage(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> getAppConfig(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> fetchConfig(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> getServerInfo(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> search(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> getRemoteInfo(@Path("id") String id);

    @GET("search_data_call/{id}")
    Call<String> getRemoteInput(@Path("id") String id);

    // Images uploaded from the phone (full URL)

    @GET
    Call<ResponseBody> downloadImage(@Url String url);

    // Movie and series metadata proxy (base: PortalUtils.apiUrl / tmdbApiBaseUrl ...): details, images, videos, credits

    @GET("details")
    Call<String> getTmdbDetails(@Query("type") String type,
                                @Query("name") String name,
                                @Query("id") String tmdbId);

    @GET("details")
    Call<String> getTmdbInfo(@Query("type") String type,
                             @Query("name") String name,
                             @Query("id") String tmdbId);

    @GET("details")
    Call<String> getMediaDetails(@Query("type") String type,
                                 @Query("name") String name,
                                 @Query("id") String tmdbId);

    @GET("details")
    Call<String> getMovieDetails(@Query("type") String type,
                                 @Query("name") String name,
                                 @Query("id") String tmdbId);

    @GET("details")
    Call<String> getVodDetails(@Query("type") String type,
                               @Query("name") String name,
                               @Query("id") String tmdbId);

    @GET("details")
    Call<String> searchTmdb(@Query("type") String type,
                            @Query("name") String name,
                            @Query("id") String tmdbId);

    @GET("details")
    Call<String> searchTrailer(@Query("type") String type,
                               @Query("name") String name,
                               @Query("id") String tmdbId);

    @GET("details")
    Call<String> searchMovie(@Query("type") String type,
                             @Query("name") String name,
                             @Query("id") String tmdbId);

    @GET("details")
    Call<String> getVideos(@Query("type") String type,
                           @Query("name") String name,
                           @Query("id") String tmdbId);

    @GET("details")
    Call<String> getEpisodes(@Query("type") String type,
                             @Query("name") String name,
                             @Query("id") String tmdbId);

    @GET("details")
    Call<String> getSeasonDetails(@Query("type") String type,
                                  @Query("name") String name,
                                  @Query("id") String tmdbId);

    @GET("details")
    Call<String> fetchTvLinks(@Query("type") String type,
                              @Query("name") String name,
                              @Query("id") String tmdbId);

    @GET("details")
    Call<String> fetchTvSeries(@Query("type") String type,
                               @Query("name") String name,
                               @Query("id") String tmdbId);

    @GET("details")
    Call<String> requestTvLinks(@Query("type") String type,
                                @Query("name") String name,
                                @Query("id") String tmdbId);

    @GET("season")
    Call<String> getSeasonDetails(@Query("id") int tmdbId,
                                  @Query("season") int season);

    @GET("season")
    Call<String> getSeasonEpisodes(@Query("id") int tmdbId,
                                   @Query("season") int season);

    @GET("season")
    Call<String> getTmdbSeasonDetails(@Query("id") int tmdbId,
                                      @Query("season") int season);

    @GET("person")
    Call<String> searchPerson(@Query("name") String name);
}
