/*
 * Receives the large js object of an account profile response, one public field per JSON key named
 * in its annotation, with no logic of its own. Gson fills each field according to its declared
 * type. String fields take the value as text, Integer and Float fields need numeric content,
 * Boolean fields expect true or false, and Object fields take whatever JSON structure arrives.
 * Keys missing from the response leave their fields null, and keys without a matching field are
 * skipped.
 */
package com.torrezo.client.Models.Stalker.profile;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AccontProfileJs {
    /**
     * Bound to the JSON key id under a different Java name. A numeric id is kept as its digit
     * text, so 42 becomes "42".
     */
    @SerializedName("id")
    public String profileId;
    @SerializedName("verified")
    public String verified;
    @SerializedName("login")
    public String login;
    /**
     * pass and password are separate keys, and each lands in its own field; nothing here links or
     * compares the two.
     */
    @SerializedName("pass")
    public String pass;
    @SerializedName("password")
    public String password;
    @SerializedName("phone")
    public String phone;
    /**
     * Declared as Object, so with Gson's default settings the parsed value is stored as it comes:
     * a number becomes a Double, text a String, an array a List and an object a map.
     */
    @SerializedName("ls")
    public Object ls;
    @SerializedName("mac")
    public String mac;
    @SerializedName("ip")
    public String ip;
    @SerializedName("stb_type")
    public String stbType;
    /**
     * The JSON key hd is bound to hdFlag. It is text, so a value of 1 arrives as "1" and callers
     * must compare it as a string.
     */
    @SerializedName("hd")
    public String hdFlag;
    @SerializedName("name")
    public String name;
    @SerializedName("fname")
    public String fname;
    @SerializedName("sname")
    public String sname;
    /**
     * An Integer that takes a JSON number or numeric string. A null or missing value leaves it
     * null, so unboxing it to int without a check throws NullPointerException.
     */
    @SerializedName("status")
    public Integer status;
    @SerializedName("tariff_plan_id")
    public String tariffPlanId;
    @SerializedName("playback_limit")
    public Integer playbackLimit;
    /**
     * This field and the other Object fields below carry no compile-time type, so code reading
     * them must test with instanceof before casting.
     */
    @SerializedName("tariff_expired_date")
    public Object tariffExpiredDate;
    @SerializedName("tariff_id_instead_expired")
    public Object tariffIdInsteadExpired;
    @SerializedName("parent_password")
    public String parentPassword;
    @SerializedName("comment")
    public Object comment;
    @SerializedName("last_change_status")
    public Object lastChangeStatus;
    /**
     * Dates such as created and expireBillingDate are kept as raw text. No date parsing happens
     * here, so any ordering or comparison needs the caller to parse them first.
     */
    @SerializedName("created")
    public String created;
    @SerializedName("version")
    public String version;
    @SerializedName("last_start")
    public Object lastStart;
    @SerializedName("last_active")
    public Object lastActive;
    @SerializedName("keep_alive")
    public Object keepAlive;
    /**
     * Types are mixed across related keys: lastWatchdog is a String while lastStart and lastActive
     * are Object, so each must be read according to its own declaration.
     */
    @SerializedName("last_watchdog")
    public String lastWatchdog;
    @SerializedName("watchdog_timeout")
    public Integer watchdogTimeout;
    @SerializedName("just_started")
    public String justStarted;
    @SerializedName("image_version")
    public String imageVersion;
    @SerializedName("play_token")
    public String playToken;
    @SerializedName("timeslot")
    public Integer timeslot;
    @SerializedName("last_itv_id")
    public String lastItvId;
    @SerializedName("now_playing_link_id")
    public Object nowPlayingLinkId;
    @SerializedName("now_playing_streamer_id")
    public Object nowPlayingStreamerId;
    @SerializedName("time_last_play_tv")
    public Object timeLastPlayTv;
    @SerializedName("time_last_play_video")
    public Object timeLastPlayVideo;
    @SerializedName("now_playing_start")
    public Object nowPlayingStart;
    @SerializedName("now_playing_type")
    public String nowPlayingType;
    @SerializedName("now_playing_content")
    public Object nowPlayingContent;
    @SerializedName("locale")
    public String locale;
    @SerializedName("stb_lang")
    public String stbLang;
    /**
     * timezoneDiff is an Integer. A JSON value of 2.0 is accepted as 2, but a fractional value
     * such as 1.5 cannot be read as an int and fails the whole parse.
     */
    @SerializedName("timezone_diff")
    public Integer timezoneDiff;
    @SerializedName("account_balance")
    public String accountBalance;
    @SerializedName("account_page_by_password")
    public String accountPageByPassword;
    @SerializedName("activation_code_auto_issue")
    public String activationCodeAutoIssue;
    @SerializedName("advert")
    public Object advert;
    @SerializedName("aspect")
    public String aspect;
    /**
     * Numeric-looking settings such as volume are Strings. Arithmetic on them needs
     * Integer.parseInt or similar, which throws NumberFormatException on empty or non-digit text.
     */
    @SerializedName("volume")
    public String volume;
    @SerializedName("units")
    public String units;
    @SerializedName("update_url")
    public String updateUrl;
    @SerializedName("operator_id")
    public String operatorId;
    @SerializedName("reseller_id")
    public Object resellerId;
    @SerializedName("city_id")
    public String cityId;
    @SerializedName("main_notify")
    public String mainNotify;
    @SerializedName("fav_itv_on")
    public String favItvOn;
    /**
     * Boolean fields like this one read JSON true or false. When the value comes as a string, Gson
     * applies Boolean.parseBoolean, so only "true" in any letter case gives true and any other
     * text gives false. A JSON number such as 1 is rejected and fails the parse.
     */
    @SerializedName("store_auth_data_on_stb")
    public Boolean storeAuthDataOnStb;
    /**
     * Flag-like keys here are typed inconsistently: some are Integer, some Boolean and most
     * String. Each must be tested by its declared type, for example 1 here but "1" in a String
     * field.
     */
    @SerializedName("check_ssl_certificate")
    public Integer checkSslCertificate;
    @SerializedName("expire_billing_date")
    public String expireBillingDate;
    @SerializedName("external_payment_page_url")
    public String externalPaymentPageUrl;
    @SerializedName("contrast")
    public String contrast;
    @SerializedName("bright")
    public String bright;
    @SerializedName("default_led_level")
    public String defaultLedLevel;
    @SerializedName("standby_led_level")
    public String standbyLedLevel;
    @SerializedName("standby_on_hdmi_off")
    public String standbyOnHdmiOff;
    @SerializedName("saturation")
    public String saturation;
    @SerializedName("screensaver_delay")
    public String screensaverDelay;
    @SerializedName("disable_youtube_for_mag200")
    public String disableYoutubeForMag200;
    @SerializedName("record_max_length")
    public String recordMaxLength;
    @SerializedName("country")
    public Object country;
    @SerializedName("enable_tariff_plans")
    public String enableTariffPlans;
    @SerializedName("tester")
    public Boolean tester;
    @SerializedName("subtitle_size")
    public String subtitleSize;
    @SerializedName("subtitle_color")
    public String subtitleColor;
    @SerializedName("always_enabled_subtitles")
    public String alwaysEnabledSubtitles;
    @SerializedName("kinopoisk_rating")
    public String kinopoiskRating;
    @SerializedName("enable_buffering_indication")
    public Integer enableBufferingIndication;
    @SerializedName("is_moderator")
    public Boolean isModerator;
    @SerializedName("allow_subscription_from_stb")
    public String allowSubscriptionFromStb;
    @SerializedName("hide_tv_genres_in_fullscreen")
    public Object hideTvGenresInFullscreen;
    /**
     * A Boolean that is null when the key is absent. A test written as
     * Boolean.TRUE.equals(authAccess) avoids the NullPointerException that unboxing null would
     * throw.
     */
    @SerializedName("auth_access")
    public Boolean authAccess;
    @SerializedName("default_timezone")
    public String defaultTimezone;
    @SerializedName("default_locale")
    public String defaultLocale;
    @SerializedName("pri_audio_lang")
    public String priAudioLang;
    @SerializedName("sec_audio_lang")
    public String secAudioLang;
    @SerializedName("pri_subtitle_lang")
    public String priSubtitleLang;
    @SerializedName("sec_subtitle_lang")
    public String secSubtitleLang;
    @SerializedName("show_after_loading")
    public String showAfterLoading;
    @SerializedName("blocked")
    public String blocked;
    @SerializedName("play_in_preview_by_ok")
    public String playInPreviewByOk;
    @SerializedName("plasma_saving")
    public String plasmaSaving;
    @SerializedName("playback_buffer_size")
    public String playbackBufferSize;
    @SerializedName("ts_enable_icon")
    public String tsEnableIcon;
    @SerializedName("ts_path")
    public Object tsPath;
    @SerializedName("ts_max_length")
    public String tsMaxLength;
    @SerializedName("ts_buffer_use")
    public String tsBufferUse;
    @SerializedName("ts_action_on_exit")
    public String tsActionOnExit;
    @SerializedName("ts_delay")
    public String tsDelay;
    @SerializedName("show_tv_channel_logo")
    public Boolean showTvChannelLogo;
    @SerializedName("show_channel_logo_in_preview")
    public Boolean showChannelLogoInPreview;
    @SerializedName("enable_connection_problem_indication")
    public Boolean enableConnectionProblemIndication;
    @SerializedName("fading_tv_retry_timeout")
    public String fadingTvRetryTimeout;
    @SerializedName("show_tv_only_hd_filter_option")
    public String showTvOnlyHdFilterOption;
    @SerializedName("rtsp_type")
    public String rtspType;
    @SerializedName("rtsp_flags")
    public String rtspFlags;
    @SerializedName("playback_buffer_bytes")
    public String playbackBufferBytes;
    @SerializedName("strict_stb_type_check")
    public String strictStbTypeCheck;
    @SerializedName("enable_stream_losses_logging")
    public String enableStreamLossesLogging;
    @SerializedName("video_out")
    public String videoOut;
    @SerializedName("tv_quality_filter")
    public String tvQualityFilter;
    @SerializedName("tv_channel_default_aspect")
    public String tvChannelDefaultAspect;
    @SerializedName("stb_ntp_server")
    public String stbNtpServer;
    @SerializedName("overwrite_stb_ntp_server")
    public String overwriteStbNtpServer;
    @SerializedName("openweathermap_city_id")
    public String openweathermapCityId;
    @SerializedName("audio_out")
    public String audioOut;
    @SerializedName("logarithm_volume_control")
    public String logarithmVolumeControl;
    @SerializedName("enable_stream_error_logging")
    public String enableStreamErrorLogging;
    @SerializedName("ts_enabled")
    public String tsEnabled;
    @SerializedName("invert_channel_switch_direction")
    public String invertChannelSwitchDirection;
    @SerializedName("client_type")
    public String clientType;
    @SerializedName("theme")
    public String theme;
    @SerializedName("play_in_preview_only_by_ok")
    public String playInPreviewOnlyByOk;
    @SerializedName("additional_services_on")
    public String additionalServicesOn;
    @SerializedName("tv_archive_continued")
    public String tvArchiveContinued;
    @SerializedName("cas_ini_file")
    public String casIniFile;
    @SerializedName("show_version_in_main_menu")
    public String showVersionInMainMenu;
    @SerializedName("epg_data_block_period_for_stb")
    public String epgDataBlockPeriodForStb;
    /**
     * A Float, so a JSON number is stored with float precision: 1 becomes 1.0f, and 0.6 is kept as
     * the nearest float value.
     */
    @SerializedName("epg_update_time_range")
    public Float epgUpdateTimeRange;
    @SerializedName("show_purchased_filter")
    public String showPurchasedFilter;
    @SerializedName("enable_setting_access_by_pass")
    public String enableSettingAccessByPass;
    @SerializedName("settings_password")
    public String settingsPassword;
    @SerializedName("video_clock")
    public String videoClock;
    @SerializedName("display_menu_after_loading")
    public String displayMenuAfterLoading;
    @SerializedName("demo_video_url")
    public String demoVideoUrl;
    @SerializedName("test_download_url")
    public String testDownloadUrl;
    @SerializedName("hw_version")
    public String hwVersion;
    @SerializedName("max_local_recordings")
    public String maxLocalRecordings;
    @SerializedName("deny_720p_gmode_on_mag200")
    public String deny720pGmodeOnMag200;
    @SerializedName("num_banks")
    public String numBanks;
    @SerializedName("plasma_saving_timeout")
    public String plasmaSavingTimeout;
    @SerializedName("enable_service_button")
    public String enableServiceButton;
    @SerializedName("web_proxy_host")
    public String webProxyHost;
    @SerializedName("web_proxy_port")
    public String webProxyPort;
    @SerializedName("web_proxy_user")
    public String webProxyUser;
    @SerializedName("web_proxy_pass")
    public String webProxyPass;
    @SerializedName("web_proxy_exclude_list")
    public String webProxyExcludeList;
    @SerializedName("enable_arrow_keys_setpos")
    public String enableArrowKeysSetpos;
    @SerializedName("force_ch_link_check")
    public String forceChLinkCheck;
    @SerializedName("hd_content")
    public String hdContent;
    @SerializedName("hls_fast_start")
    public String hlsFastStart;
    @SerializedName("tv_playback_retry_limit")
    public String tvPlaybackRetryLimit;
    @SerializedName("hdmi_event_reaction")
    public String hdmiEventReaction;
    @SerializedName("hw_version_2")
    public String hwVersion2;
    /**
     * Like epgUpdateTimeRange, this is a Float, so non-numeric text in the response fails the
     * whole parse rather than leaving the field null.
     */
    @SerializedName("timeslot_ratio")
    public Float timeslotRatio;
    @SerializedName("cas_params")
    public Object casParams;
    @SerializedName("cas_web_params")
    public Object casWebParams;
    /**
     * casType and casHwDescrambling are Integers, unlike most neighboring settings, and follow the
     * same rules as status: numeric input only, and null when absent.
     */
    @SerializedName("cas_type")
    public Integer casType;
    @SerializedName("cas_hw_descrambling")
    public Integer casHwDescrambling;
    /**
     * Bound to a nested AccontProfileUpdated object. If the response sends a non-object value
     * here, such as a string, Gson fails the parse.
     */
    @SerializedName("updated")
    public AccontProfileUpdated updated;
    @SerializedName("storage_name")
    public String storageName;
    @SerializedName("lang")
    public Object lang;
    /**
     * The four list fields start explicitly null and stay null when their key is absent. When
     * present, storages and casAdditionalParams hold elements converted by the Object rule above.
     */
    @SerializedName("storages")
    public List<Object> storages = null;
    /**
     * The two stb-type lists hold Strings, so an array of numbers is read as text, for example [1,
     * 2] becomes "1" and "2".
     */
    @SerializedName("allowed_stb_types")
    public List<String> allowedStbTypes = null;
    @SerializedName("allowed_stb_types_for_local_recording")
    public List<String> allowedStbTypesForLocalRecording = null;
    @SerializedName("cas_additional_params")
    public List<Object> casAdditionalParams = null;

}
