/*
 * Declares the Retrofit calls to the app's own panel server: registering a device, checking its
 * expiry and blockage, linking two devices by auth code, listing and searching tutorial videos,
 * and saving or reading back stream info keyed by MAC. Every path is relative, so it resolves
 * against the base URL of the Retrofit instance that creates this interface. POST methods send
 * their arguments as form fields. Each returned Call can be run once, by execute or enqueue.
 */
package app.api;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CheckDeviceExpiryResponse;
import com.torrezo.client.Models.GetStreamInfoResponse;
import com.torrezo.client.Models.ReActiveDeviceResponse;
import com.torrezo.client.Models.SaveEntryResponse;
import com.torrezo.client.Models.SaveStreamInfoResponse;
import com.torrezo.client.Models.TutorialsResultModel;
import com.torrezo.client.Models.YoutubeResultModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OnAirApi {
    /**
     * Fourteen form fields go into one POST body, and a null argument drops its field, so the
     * server receives only the values that are set. Every parameter is a String, so the compiler
     * cannot catch two arguments passed in the wrong order.
     */
    @FormUrlEncoded
    @POST("api/save_device_entry")
    Call<SaveEntryResponse> saveDeviceEntry(
            @Field("real_mac") String real_mac,
            @Field("on_air_mac") String on_air_mac,
            @Field("device_info") String device_info,
            @Field("ip_address") String ip_address,
            @Field("portal_preference") String portal_preference,
            @Field("on_air_version") String on_air_version,
            @Field("firmware_version") String firmware_version,
            @Field("android_device_id") String android_device_id,
            @Field("device_name") String device_name,
            @Field("model") String model,
            @Field("serial") String serial,
            @Field("manufacturer") String manufacturer,
            @Field("user") String user,
            @Field("board") String board);



    @FormUrlEncoded
    @POST("api/check_device_expiry")
    Call<CheckDeviceExpiryResponse> checkDeviceExpiry(
            @Field("auth_code") String auth_code);


    /**
     * The parameter auth_code is sent as dep_auth_code, while ind_auth_code keeps its own name.
     */
    @FormUrlEncoded
    @POST("api/link_dep_with_ind_device")
    Call<ReActiveDeviceResponse> linkDependentDevice(
            @Field("dep_auth_code") String auth_code,
            @Field("ind_auth_code") String ind_auth_code);

    /**
     * Takes no arguments, so each call requests the same list.
     */
    @GET("api/get_panel_youtube_videos")
    Call<TutorialsResultModel> getPanelYoutubeVideos();

    @FormUrlEncoded
    @POST("api/search_youtube_video")
    Call<YoutubeResultModel> searchYoutubeVideo(
            @Field("query") String query);



    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> checkBlockage(
            @Field("real_mac") String real_mac);


    /**
     * All twelve fields are Strings, numeric ones included, so a duration or rating reaches the
     * server exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("api/save_stream_info")
    Call<SaveStreamInfoResponse> saveStreamInfo(
            @Field("mac") String mac,
            @Field("smac") String smac,
            @Field("title") String title,
            @Field("stream") String stream,
            @Field("tmdb") String tmdb,
            @Field("duration") String duration,
            @Field("image_url") String image_url,
            @Field("rating") String rating,
            @Field("description") String description,
            @Field("type") String type,
            @Field("season_name") String season_name,
            @Field("episode_name") String episode_name);



    /**
     * Because encoded is false, Retrofit percent-escapes the MAC as one path segment, so a '/' in
     * it becomes %2F instead of adding a path level. A null mac throws before any request is made.
     */
    @GET("api/get_stream_info/{mac}")
    Call<GetStreamInfoResponse> getStreamInfo(
            @Path(value = "mac",encoded = false) String mac);

    /**
     * The same check_blockage request as checkBlockage, under the names its callers use.
     */
    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> checkBlock(
            @Field("real_mac") String real_mac);

    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> checkDevice(
            @Field("real_mac") String real_mac);

    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> checkDeviceBlockage(
            @Field("real_mac") String real_mac);

    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> checkDns(
            @Field("real_mac") String real_mac);

    @FormUrlEncoded
    @POST("api/check_blockage")
    Call<CheckBlockageResponse> withMac(
            @Field("real_mac") String real_mac);

    @GET("api/get_panel_youtube_videos")
    Call<TutorialsResultModel> getTutorials();
}
