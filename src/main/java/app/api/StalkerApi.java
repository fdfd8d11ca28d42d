/*
 * Declares the Retrofit calls a portal client makes. Most take the full request URL through @Url,
 * so one interface serves any portal. Those portal calls send a fixed set-top-box User-Agent, plus
 * Cookie, Authorization, Referer and Host values the caller supplies on every call. The handshake
 * and getToken calls omit Authorization, and the calls after them carry it. A few methods with
 * fixed relative paths reach the app's panel server instead, for short codes, auth codes, QR data
 * and themes. Responses map to model types, except those typed String, which hand the raw body to
 * the caller to parse.
 */
package app.api;

import com.torrezo.client.Models.QRCode.AuthCode;
import com.torrezo.client.Models.QRCode.StalkerQrcodeResponseFromPanel;
import com.torrezo.client.Models.ShortCode.ShortCodeResponse;
import com.torrezo.client.Models.Stalker.Radio.Radio;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.token.Token;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.ThemesApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface StalkerApi {

    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<GetLink> getLink(@Url String uri,
                          @Query("cmd") String name,
                          @Header("Cookie") String Cookie,
                          @Header("Authorization") String Authorization,
                          @Header("Referer")String Referer,
                          @Header("Host")String Host);
    /**
     * Has the same shape as getLink, so only the uri the caller builds tells the two apart. Every
     * query value other than cmd must already be written into that string.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<GetLink> getMovieLink(@Url String uri,
                                     @Query("cmd") String name,
                                     @Header("Cookie") String Cookie,
                                     @Header("Authorization") String Authorization,
                                     @Header("Referer")String Referer,
                                     @Header("Host")String Host);
    /**
     * Same request as getLink. Cookie, Authorization, Referer and Host come from the caller on
     * each call, so a change of session only needs new argument values, not a new interface
     * instance.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<GetLink> getTvLink(@Url String uri,
                                 @Query("cmd") String name,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer")String Referer,
                                 @Header("Host")String Host);
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<GetLink> createLink(@Url String uri,
                             @Query("cmd") String name,
                             @Header("Cookie") String Cookie,
                             @Header("Authorization") String Authorization,
                             @Header("Referer")String Referer,
                             @Header("Host")String Host);

    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<GetLink> getSeriesLink(@Url String uri,
                                @Query("cmd") String name,
                                @Query("series") String series,
                                @Header("Cookie") String Cookie,
                                @Header("Authorization") String Authorization,
                                @Header("Referer")String Referer,
                                @Header("Host")String Host);
    /**
     * Takes no Authorization parameter. The Token it returns is what callers need before they can
     * fill the Authorization argument of the later methods, so this call has to come first in a
     * session.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<Token> getToken(@Url String uri,
                         @Header("Cookie") String Cookie,
                         @Header("Referer")String Referer,
                         @Header("Host")String Host);
    /**
     * Carries Authorization, unlike getToken. The body is converted into AccontProfile, so a
     * response that does not fit that model fails during conversion and reaches the caller as a
     * failure, not as a profile.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<AccontProfile> getAccountProfile(@Url String uri,
                                          @Header("Cookie") String Cookie,
                                          @Header("Authorization") String Authorization,
                                          @Header("Referer")String Referer,
                                          @Header("Host")String Host);
    /**
     * Channel, VOD and series genres share the Genres model and the same argument list. Only the
     * uri tells the portal which list to return, so the three genre methods build identical
     * requests from identical arguments.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<Genres> getChannelGenres(@Url String uri,
                                  @Header("Cookie") String Cookie,
                                  @Header("Authorization") String Authorization,
                                  @Header("Referer")String Referer,
                                  @Header("Host")String Host);
    /**
     * Same request as getChannelGenres; the VOD list is chosen only through uri.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<Genres> getVodGenres(@Url String uri,
                              @Header("Cookie") String Cookie,
                              @Header("Authorization") String Authorization,
                              @Header("Referer")String Referer,
                              @Header("Host")String Host);
    /**
     * Same shape again; the series genre list parses into the shared Genres type.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<Genres> getSeriesGenres(@Url String uri,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer")String Referer,
                                 @Header("Host")String Host);
    /**
     * p_no is a primitive int, so p is always sent. A value of 1 gives p=1, and 0 gives p=0 rather
     * than leaving the page out. No other query values are added.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })     Call<Radio> getRadio(@Url String uri,
                                @Query("p") int p_no,
                                @Header("Cookie") String Cookie,
                                @Header("Authorization") String Authorization,
                                @Header("Referer")String Referer,
                                @Header("Host")String Host);
    /**
     * Query values follow parameter order, category then p: category "5" and page 2 append
     * category=5&p=2. A null category is left out, but p never is.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })     Call<Vod> getVodByCategory(@Url String url,
                                      @Query("category") String category,
                                      @Query("p") int page,
                                      @Header("Cookie") String Cookie,
                                      @Header("Authorization") String Authorization,
                                      @Header("Referer")String Referer,
                                      @Header("Host")String Host);

    /**
     * Appends p, search and category in that order. Search text containing spaces or '&' is
     * percent-escaped, so it cannot split into extra parameters. Null search or category values
     * are skipped.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Vod> searchVodPage(@Url String url,
                            @Query("p") int page,
                            @Query("search") String search,
                            @Query("category") String category,
                            @Header("Cookie") String Cookie,
                            @Header("Authorization") String Authorization,
                            @Header("Referer") String Referer,
                            @Header("Host") String Host);
    /**
     * Sends search alone, with no p parameter, so any paging has to be written into url. A null
     * search leaves the request with only the url's own query.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Vod> searchVodTitles(@Url String url,
                              @Query("search") String search,
                              @Header("Cookie") String Cookie,
                              @Header("Authorization") String Authorization,
                              @Header("Referer") String Referer,
                              @Header("Host") String Host);

    /**
     * Typed Call<String>, so the Retrofit instance needs a converter that yields String, and the
     * caller parses the body. The six query values go out in parameter order, and each null one is
     * skipped except p, which is always sent. Its User-Agent carries a different rev value from
     * the one most methods here send.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<String> getSeriesEpisodeUrl(@Url String url,
                                     @Query("season_id") String seasonId,
                                     @Query("episode_id") String episodeId,
                                     @Query("category") String category,
                                     @Query("p") int page,
                                     @Query("movie_id") String movieId,
                                     @Header("Cookie") String Cookie,
                                     @Header("Authorization") String Authorization,
                                     @Header("Referer") String Referer,
                                     @Header("Host") String Host);



    /**
     * Same parameters as getVodByCategory, parsed as Series. For example, category "12" and page 1
     * append category=12&p=1.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeries(@Url String url,
                           @Query("category") String category,
                           @Query("p") int page,
                           @Header("Cookie") String Cookie,
                           @Header("Authorization") String Authorization,
                           @Header("Referer") String Referer,
                           @Header("Host") String Host);

    /**
     * Same as searchVodPage but with a Series result: p first, then search and category, with
     * nulls dropped.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> searchSeries(@Url String url,
                              @Query("p") int page,
                              @Query("search") String search,
                              @Query("category") String category,
                              @Header("Cookie") String Cookie,
                              @Header("Authorization") String Authorization,
                              @Header("Referer") String Referer,
                              @Header("Host") String Host);

    /**
     * Page first, then movie_id. A null movieId drops the id and leaves only p, so the request no
     * longer names one series.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeriesByMovie(@Url String url,
                                  @Query("p") int page,
                                  @Query("movie_id") String movieId,
                                  @Header("Cookie") String Cookie,
                                  @Header("Authorization") String Authorization,
                                  @Header("Referer") String Referer,
                                  @Header("Host") String Host);

    /**
     * date is a String sent as written, so its format is the caller's choice. ch_id, date and p go
     * out in that order, and p is always present. This call shares its User-Agent rev value with
     * the other date-based EPG calls.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<EpgTable> getEpgTable(@Url String uri,
                               @Query("ch_id") String ch_id,
                               @Query("date") String date,
                               @Query("p") int p_no,
                               @Header("Cookie") String Cookie,
                               @Header("Authorization") String Authorization,
                               @Header("Referer")String Referer,
                               @Header("Host")String Host);
    /**
     * Adds no query parameters, so the channel and any period must already be in uri. The response
     * maps to EpgWeekJs.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<EpgWeekJs> getEpgWeek(@Url String uri,
                               @Header("Cookie") String Cookie,
                               @Header("Authorization") String Authorization,
                               @Header("Referer")String Referer,
                               @Header("Host")String Host);
    /**
     * Returns the raw body as a String, which needs a String-producing converter. Retrofit parses
     * nothing here, so the caller handles whatever shape the portal sends.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<String> getPortalData(@Url String uri,
                               @Header("Cookie") String Cookie,
                               @Header("Authorization") String Authorization,
                               @Header("Referer")String Referer,
                               @Header("Host")String Host);
    /**
     * The argument genre_id is sent as genre and page_id as p, so genre "7" on page 3 appends
     * genre=7&p=3.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Channel> getChannelsByGenre(
            @Url String url,
            @Query("genre") String genre_id,
            @Query("p") int page_id,
            @Header("Cookie") String Cookie,
            @Header("Authorization") String Authorization,
            @Header("Referer") String Referer,
            @Header("Host") String Host );
    /**
     * Uses a fixed relative path, so it resolves against the Retrofit base URL rather than a
     * portal URL and sends none of the portal headers. id is escaped into one path segment and
     * must not be null.
     */
    @GET("api/get_stalker_portal/{id}")
    Call<ShortCodeResponse> getShortCodeResponse(@Path("id") String id);
    /**
     * POSTs a form body holding only file_id, so a fileId of 42 becomes file_id=42. The url is
     * supplied per call, and the Api-Key header is skipped when apiKey is null. Its fixed
     * User-Agent differs from the portal one, and the raw String response needs a String-producing
     * converter.
     */
    @FormUrlEncoded
    @POST
    @Headers({
            "User-Agent: SampleTv G3 v60130.0", // Set a custom User-Agent header
            "Accept: application/json" // Optionally, specify the content type you expect
    })
    Call<String> getFileById(
            @Url String url,
            @Header("Api-Key") String apiKey,
            @Field("file_id") int fileId
    );
    /**
     * Uses a relative path on the base URL. The id is escaped into one path segment, so "a/b" is
     * sent as a%2Fb, and a null id throws.
     */
    @GET("api/stalker_data_call/{id}")
    Call<StalkerQrcodeResponseFromPanel> getStalkerQrcode(@Path("id") String id);


    /**
     * mac is a query value, so a null mac is dropped and the request still goes out as plain
     * api/auth_code with no mac.
     */
    @GET("api/auth_code")
    Call<AuthCode> getAuthCode(
            @Query("mac") String mac);


    /**
     * encoded is false, so deviceCode is percent-escaped as one path segment. The result parses
     * into ThemesApiResponse.
     */
    @GET("api/images_data_call/{device_code}")
    Call<ThemesApiResponse> getThemes(@Path(value = "device_code",encoded = false) String deviceCode);

    /**
     * The argument named tokenUrl is sent as the ch_id query parameter. The body comes back as a
     * raw String for the caller to read.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",

    })
    Call<String> getChannelUrl(
            @Url String uri,
            @Query("ch_id") String tokenUrl,
            @Header("Cookie") String Cookie,
            @Header("Authorization") String Authorization,
            @Header("Referer")String Referer,
            @Header("Host")String Host);

    /**
     * Sends only its fixed User-Agent and a per-call Api-Key, with none of the Cookie, Referer or
     * Host headers the portal calls take. The url carries everything else, and the body is
     * returned as a raw String.
     */
    @GET
    @Headers({"User-Agent: SampleTv G3 v60130.0"})
    Call<String> getApiData(@Url String url, @Header("Api-Key") String apiKey);

    /**
     * With a series argument this is the episode link request, the same shape as getSeriesLink.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> getLink(@Url String url,
                          @Query("cmd") String name,
                          @Query("series") String series,
                          @Header("Cookie") String Cookie,
                          @Header("Authorization") String Authorization,
                          @Header("Referer") String Referer,
                          @Header("Host") String Host);

    /**
     * The handshake carries no token yet, so it sends no Authorization header.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Token> handshake(@Url String url,
                          @Header("Cookie") String Cookie,
                          @Header("Referer") String Referer,
                          @Header("Host") String Host);

    /**
     * With an Authorization argument this is the profile request that follows the handshake; the url decides it.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<AccontProfile> handshake(@Url String url,
                                  @Header("Cookie") String Cookie,
                                  @Header("Authorization") String Authorization,
                                  @Header("Referer") String Referer,
                                  @Header("Host") String Host);

    /**
     * Same request shape as getAccountProfile and the handshake overload that takes Authorization;
     * only the url the caller passes tells them apart.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<AccontProfile> getProfile(@Url String url,
                                   @Header("Cookie") String Cookie,
                                   @Header("Authorization") String Authorization,
                                   @Header("Referer") String Referer,
                                   @Header("Host") String Host);

    /**
     * The account info ({"js":{"phone","end_date"}}) comes back as a raw String.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<String> getAccountInfo(@Url String url,
                                @Header("Cookie") String Cookie,
                                @Header("Authorization") String Authorization,
                                @Header("Referer") String Referer,
                                @Header("Host") String Host);

    /**
     * Returns a Genres list, with all selection carried in url; no query parameters are added.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Genres> getGenres(@Url String url,
                           @Header("Cookie") String Cookie,
                           @Header("Authorization") String Authorization,
                           @Header("Referer") String Referer,
                           @Header("Host") String Host);

    /**
     * Same request as getGenres, parsed into the same Genres model.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Genres> getCategories(@Url String url,
                               @Header("Cookie") String Cookie,
                               @Header("Authorization") String Authorization,
                               @Header("Referer") String Referer,
                               @Header("Host") String Host);

    /**
     * Same shape as getGenres; series categories differ only by url.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Genres> getSeriesCategories(@Url String url,
                                     @Header("Cookie") String Cookie,
                                     @Header("Authorization") String Authorization,
                                     @Header("Referer") String Referer,
                                     @Header("Host") String Host);

    /**
     * Takes no genre or page parameters, so the url must already name the list and page. The
     * response maps to Channel.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Channel> getChannels(@Url String url,
                              @Header("Cookie") String Cookie,
                              @Header("Authorization") String Authorization,
                              @Header("Referer") String Referer,
                              @Header("Host") String Host);

    /**
     * Sends genre then p, as getChannelsByGenre does. A null genre is dropped while p stays, so
     * page 1 alone appends p=1.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Channel> getGenreChannels(@Url String url,
                                   @Query("genre") String genre,
                                   @Query("p") int page,
                                   @Header("Cookie") String Cookie,
                                   @Header("Authorization") String Authorization,
                                   @Header("Referer") String Referer,
                                   @Header("Host") String Host);

    /**
     * Same request as getGenreChannels; only the url the caller passes differs.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Channel> getOrderedList(@Url String url,
                                 @Query("genre") String genre,
                                 @Query("p") int page,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer") String Referer,
                                 @Header("Host") String Host);

    /**
     * The short EPG is parsed by hand, so the body comes back as a raw String.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<String> getShortEpg(@Url String url,
                             @Query("ch_id") String ch_id,
                             @Header("Cookie") String Cookie,
                             @Header("Authorization") String Authorization,
                             @Header("Referer") String Referer,
                             @Header("Host") String Host);

    /**
     * cmd is the only query value and Retrofit escapes it, so it must be passed unencoded. An
     * already-encoded cmd would have each '%' escaped again as %25.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> createChannelLink(@Url String url,
                                    @Query("cmd") String cmd,
                                    @Header("Cookie") String Cookie,
                                    @Header("Authorization") String Authorization,
                                    @Header("Referer") String Referer,
                                    @Header("Host") String Host);

    /**
     * Same shape as createChannelLink, with a GetLink result either way.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> createRadioLink(@Url String url,
                                  @Query("cmd") String cmd,
                                  @Header("Cookie") String Cookie,
                                  @Header("Authorization") String Authorization,
                                  @Header("Referer") String Referer,
                                  @Header("Host") String Host);

    /**
     * The same link request that takes only cmd; an archive link differs only in the url and cmd
     * the caller passes.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> getArchiveLink(@Url String url,
                                 @Query("cmd") String cmd,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer") String Referer,
                                 @Header("Host") String Host);

    /**
     * Same shape as getArchiveLink. Null header arguments are left out, while the fixed headers
     * are always sent.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> getTimeshiftLink(@Url String url,
                                   @Query("cmd") String cmd,
                                   @Header("Cookie") String Cookie,
                                   @Header("Authorization") String Authorization,
                                   @Header("Referer") String Referer,
                                   @Header("Host") String Host);

    /**
     * The same link request as createChannelLink, taking only cmd.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<GetLink> requestLink(@Url String url,
                              @Query("cmd") String cmd,
                              @Header("Cookie") String Cookie,
                              @Header("Authorization") String Authorization,
                              @Header("Referer") String Referer,
                              @Header("Host") String Host);

    /**
     * Same query order as getEpgTable: ch_id, date, then p, with p always sent.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<EpgTable> getEpgArchive(@Url String url,
                                 @Query("ch_id") String ch_id,
                                 @Query("date") String date,
                                 @Query("p") int p_no,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer") String Referer,
                                 @Header("Host") String Host);

    /**
     * Same request as getEpgArchive. For example, ch_id "10" and p 1 with a null date append
     * ch_id=10&p=1.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<EpgTable> getEpgForDate(@Url String url,
                                 @Query("ch_id") String ch_id,
                                 @Query("date") String date,
                                 @Query("p") int p_no,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer") String Referer,
                                 @Header("Host") String Host);

    /**
     * Same parameters and Series result as the getSeries overload that takes a category.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getOrderedSeries(@Url String url,
                                  @Query("category") String category,
                                  @Query("p") int page,
                                  @Header("Cookie") String Cookie,
                                  @Header("Authorization") String Authorization,
                                  @Header("Referer") String Referer,
                                  @Header("Host") String Host);

    /**
     * Page first, then movie_id: the seasons of one series, as in getSeriesByMovie.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeries(@Url String url,
                           @Query("p") int page,
                           @Query("movie_id") String movieId,
                           @Header("Cookie") String Cookie,
                           @Header("Authorization") String Authorization,
                           @Header("Referer") String Referer,
                           @Header("Host") String Host);

    /**
     * Same page-then-movie_id request as getSeriesByMovie.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeriesForMovie(@Url String url,
                                   @Query("p") int page,
                                   @Query("movie_id") String movieId,
                                   @Header("Cookie") String Cookie,
                                   @Header("Authorization") String Authorization,
                                   @Header("Referer") String Referer,
                                   @Header("Host") String Host);

    /**
     * Same as getSeriesForMovie; page 1 and movieId "55" append p=1&movie_id=55.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeriesInfo(@Url String url,
                               @Query("p") int page,
                               @Query("movie_id") String movieId,
                               @Header("Cookie") String Cookie,
                               @Header("Authorization") String Authorization,
                               @Header("Referer") String Referer,
                               @Header("Host") String Host);

    /**
     * The same page-then-movie_id request again, parsed into Series.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Series> getSeasons(@Url String url,
                            @Query("p") int page,
                            @Query("movie_id") String movieId,
                            @Header("Cookie") String Cookie,
                            @Header("Authorization") String Authorization,
                            @Header("Referer") String Referer,
                            @Header("Host") String Host);

    /**
     * Same six query values and raw String body as getSeriesEpisodeUrl. season_id and episode_id
     * are dropped when null, so the request then names only the category, page and movie.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<String> getOrderedVodList(@Url String url,
                                   @Query("season_id") String seasonId,
                                   @Query("episode_id") String episodeId,
                                   @Query("category") String category,
                                   @Query("p") int page,
                                   @Query("movie_id") String movieId,
                                   @Header("Cookie") String Cookie,
                                   @Header("Authorization") String Authorization,
                                   @Header("Referer") String Referer,
                                   @Header("Host") String Host);

    /**
     * Same request as getOrderedVodList. p is always sent, even when every id is null.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2738 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<String> getSeriesFiles(@Url String url,
                                @Query("season_id") String seasonId,
                                @Query("episode_id") String episodeId,
                                @Query("category") String category,
                                @Query("p") int page,
                                @Query("movie_id") String movieId,
                                @Header("Cookie") String Cookie,
                                @Header("Authorization") String Authorization,
                                @Header("Referer") String Referer,
                                @Header("Host") String Host);

    /**
     * Category then page, parsed into Vod. The request matches getVodByCategory.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Vod> getVodList(@Url String url,
                         @Query("category") String category,
                         @Query("p") int page,
                         @Header("Cookie") String Cookie,
                         @Header("Authorization") String Authorization,
                         @Header("Referer") String Referer,
                         @Header("Host") String Host);

    /**
     * Same order as searchVodPage: p, search, category.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Vod> searchVod(@Url String url,
                        @Query("p") int page,
                        @Query("search") String search,
                        @Query("category") String category,
                        @Header("Cookie") String Cookie,
                        @Header("Authorization") String Authorization,
                        @Header("Referer") String Referer,
                        @Header("Host") String Host);

    /**
     * Same request as getRadio: p is always appended, and no other query values are added.
     */
    @GET
    @Headers({
            "Content-type: application/x-www-form-urlencoded",
            "Connection: Keep-Alive",
            "User-Agent: Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3",
            "X-User-Agent: Model: MAG254; Link: Ethernet",
            "Accept: */*",
    })
    Call<Radio> getRadioChannels(@Url String url,
                                 @Query("p") int p_no,
                                 @Header("Cookie") String Cookie,
                                 @Header("Authorization") String Authorization,
                                 @Header("Referer") String Referer,
                                 @Header("Host") String Host);

    /**
     * Same api/auth_code request as getAuthCode, with a null mac dropped in the same way.
     */
    @GET("api/auth_code")
    Call<AuthCode> requestAuthCode(@Query("mac") String mac);

    /**
     * Same stalker_data_call request as getStalkerQrcode.
     */
    @GET("api/stalker_data_call/{id}")
    Call<StalkerQrcodeResponseFromPanel> checkAuthCode(@Path("id") String id);

    /**
     * Same stalker_data_call request again, with the same path escaping of id.
     */
    @GET("api/stalker_data_call/{id}")
    Call<StalkerQrcodeResponseFromPanel> checkQrCode(@Path("id") String id);

    /**
     * Same images_data_call request as getThemes.
     */
    @GET("api/images_data_call/{device_code}")
    Call<ThemesApiResponse> checkThemeStatus(@Path(value = "device_code",encoded = false) String deviceCode);

    /**
     * Same get_stalker_portal request as getShortCodeResponse.
     */
    @GET("api/get_stalker_portal/{id}")
    Call<ShortCodeResponse> getPortalByShortCode(@Path("id") String id);

}
