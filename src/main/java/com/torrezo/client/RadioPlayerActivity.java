/*
 * Plays internet radio channels from either an M3U portal or a Stalker portal, picking the branch
 * from PortalUtils.portalType. onCreate binds the views, starts a 20-second clock, builds one
 * ExoPlayer, and registers a home-key monitor and a network receiver. If the device is online at
 * that moment, it fills the channel grid and the favorites grid for the active portal type.
 * Stalker channels arrive asynchronously, page by page, through loadStalkerPage. The static
 * playChannel and playDatum start playback on the shared player and start the position ticker.
 * onKeyDown maps remote keys to dialogs, other screens and favorite toggling, and the destroyed
 * flag stops both repeating runnables after onDestroy.
 */
package com.torrezo.client;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.RadioChannelAdapter;
import app.ui.adapters.RadioChannelsAdapter;
import app.api.StalkerApi;
import app.category.RadioAdapter;
import app.db.M3uRadioDatabase;
import app.listeners.RadioChannelClickListener;
import app.listeners.RadioChannelClickListener3;
import app.listeners.RadioDialogOkClickListener;
import app.listeners.RadioExitCallback;
import app.listeners.RadioFavoriteListener;
import app.listeners.RadioFavoriteLongClickListener2;
import app.listeners.RadioFavouriteLongClickListener;
import app.listeners.RadioItemClickListener2;
import app.listeners.RadioLongClickListener;
import app.listeners.RadioPlayerItemClickListener;
import app.listeners.RadioPlayerListener;
import app.listeners.WifiSettingsClickListener25;
import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage2.RadioDatabase;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.RadioChannels;
import com.torrezo.client.Models.Stalker.Radio.Radio;
import com.torrezo.client.Models.Stalker.Radio.RadioDatum;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class RadioPlayerActivity extends AppCompatActivity {

	/**
	 * The one player every play call reuses; playChannel and playDatum reprepare it for each new
	 * stream, and onDestroy releases it.
	 */
	public SimpleExoPlayer player;

	public GridView channelList;
	public TextView currentChannelText;
	public RadioChannels selectedChannel;
	public RadioDatum selectedDatum;
	public int selectedPosition;
	public GridView favoriteList;

	public RadioChannelAdapter m3uChannelAdapter;

	public RadioChannelsAdapter m3uFavoritesAdapter;

	/**
	 * In-memory copy of the M3U favorites for PortalUtils.portalUserId, backing
	 * m3uFavoritesAdapter; F10 rebuilds it from m3uFavoritesStore after each add or remove, so it
	 * mirrors the database.
	 */
	public Vector<RadioChannels> m3uFavorites = new Vector<RadioChannels>();

	public RadioAdapter stalkerFavoritesAdapter;

	/**
	 * Stays null until Stalker paging finishes or fails, because loadStalkerPage creates it only
	 * at that point; the F10 handler checks it for null.
	 */
	public app.category.RadioChannelAdapter stalkerChannelAdapter;

	/**
	 * Each store is created only in its own portal branch of onCreate, and is null under the other
	 * portal type.
	 */
	public M3uRadioDatabase m3uFavoritesStore;
	public RadioDatabase stalkerFavoritesStore;

	public ArrayList<RadioDatum> stalkerFavorites = new ArrayList<RadioDatum>();

	/**
	 * Set in onDestroy; clockUpdater and progressUpdater read it before reposting, so their loops
	 * end at their next run.
	 */
	public boolean destroyed=false;
	public boolean isPaused=false;

	public Dialog networkDialog;
	public TextView dateText, dayText, timeText,durationText;
	/**
	 * Handler that progressUpdater reposts itself on every second.
	 */
	public Handler handler = new Handler();
	public HomeKeyMonitor mHomeWatcher;
	public ImageView leftGif, rightGif;

	public RelativeLayout loadingLayout;
	public ImageView loadingGif;
	/**
	 * Stalker page numbers already queued by the paging logic; a page number found here ends
	 * paging instead of being requested again.
	 */
	public ArrayList<Integer> loadedPages = new ArrayList<>();


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_radioplayer);

		// Keeps the screen from sleeping while this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		channelList = (GridView) findViewById(R.id.chan_list);
		currentChannelText = (TextView) findViewById(R.id.current_radio_channel);
		favoriteList = (GridView) findViewById(R.id.radio_fav_chan_list);
		dateText = (TextView) findViewById(R.id.radio_date);
		dayText = (TextView) findViewById(R.id.radio_day);
		timeText = (TextView) findViewById(R.id.radio_time);
		leftGif = findViewById(R.id.radio_left_gif);
		rightGif = (ImageView) findViewById(R.id.radio_right_gif);
		loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
		loadingGif = (ImageView) findViewById(R.id.onair_loading_gif);
		durationText = (TextView) findViewById(R.id.duration);

		// Fills the clock once straight away; clockUpdater redraws it from then on.
		try {
			Log.d("timeDate", "working");
			Calendar c = Calendar.getInstance();

			SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

			String day = dayFormat.format(c.getTime());
			String dateTime = dateFormat.format(c.getTime());
			String time = timeFormat.format(c.getTime());

			dayText.setText(day);
			dateText.setText(dateTime);
			timeText.setText(time);

			// Schedules the first redraw in 20000 ms; each later one is reposted by clockUpdater
			// itself until destroyed is set.
			new Handler().postDelayed(clockUpdater, 20000);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AdaptiveTrackSelection.Factory httpConfig = new AdaptiveTrackSelection.Factory();
		DefaultTrackSelector cacheDataSource = new DefaultTrackSelector(httpConfig);

		DefaultLoadControl playbackOptions = new DefaultLoadControl();
		// Built once per activity with default load control and an adaptive track selector.
		player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(cacheDataSource).setLoadControl(playbackOptions).build();

		player.addListener(new RadioPlayerListener(RadioPlayerActivity.this));

		// Watches the home key for as long as the activity lives; onDestroy unregisters it.
		mHomeWatcher=new HomeKeyMonitor(this);
		mHomeWatcher.setListener(new RadioExitCallback(this));
		mHomeWatcher.register();


		IntentFilter wifiStateFilter = new IntentFilter();
		wifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// networkReceiver gets Wi-Fi state and connectivity broadcasts until onDestroy unregisters
		// it; it only shows or dismisses the network dialog and does not reload channels.
		registerReceiver(networkReceiver, wifiStateFilter);

		try {
			((RequestBuilder) Glide.with(this).asGif()
					.load(R.drawable.radio_left_psd).fitCenter())
					.into(leftGif);

			((RequestBuilder) Glide.with(this).asGif()
					.load(R.drawable.radio_right_psd).fitCenter())
					.into(rightGif);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// checking if network connected or not
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Connectivity is checked only here, so the grids are filled and their listeners set only
		// when the device is online at creation time.
		boolean isConnected = info != null && info.isConnected();

		// if network connected, load the channels
		if (isConnected) {

			// code for m3u radios
			if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
				// The M3U channel list is static and shared, so it is cleared before loading to
				// avoid adding to entries left from an earlier visit.
				M3uChannelManager.m3uRadioChannelsList.clear();
				// loading m3u favorites from db
				m3uFavoritesStore=new M3uRadioDatabase(this);
				// M3U favorites are stored per PortalUtils.portalUserId.
				m3uFavorites.addAll(m3uFavoritesStore.getChannels(PortalUtils.portalUserId));
				// Create the adapter to convert the array to views
				m3uChannelAdapter = new RadioChannelAdapter(this, M3uChannelManager.m3uRadioChannelsList);
				channelList.setAdapter(m3uChannelAdapter);

				// api call to load channels
				M3uLoginHelper.loadRadioChannels(this, PortalUtils.stalkerDeviceId,
						PortalUtils.portalUserId,
						PortalUtils.stalkerSerial, m3uChannelAdapter);

				// setting on click listener for channels
				channelList.setOnItemClickListener(new RadioChannelClickListener3(this));

				// setting on click listener for fav channels
				favoriteList.setOnItemClickListener(new RadioItemClickListener2(this));

				// Create the adapter to convert the array to views
				m3uFavoritesAdapter = new RadioChannelsAdapter(m3uFavorites);
				favoriteList.setAdapter(m3uFavoritesAdapter);
				favoriteList.setOnItemLongClickListener(new RadioFavoriteListener(this));

				// long click listener for channels

				channelList.setOnItemLongClickListener(new RadioFavoriteLongClickListener2(this));
			}
			// for stalker portals
			else if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

				// Pages append to this static list and the paging maths depends on its size, so it
				// must start empty.
				StalkerChannelManager.AllRadioChannels.clear();

				//  make HTTP call
				loadStalkerPage(1);


				channelList.setOnItemClickListener(new RadioChannelClickListener(this));

				// for favorites channels
				favoriteList.setOnItemClickListener(new RadioPlayerItemClickListener(this));

				// getting fav channels from db
				stalkerFavoritesStore = new RadioDatabase(this);
				// Stalker favorites are stored per PortalUtils.cachedVersion.
				stalkerFavorites.addAll(stalkerFavoritesStore.getChannels(PortalUtils.cachedVersion));
				stalkerFavoritesAdapter = new RadioAdapter(stalkerFavorites);
				favoriteList.setAdapter(stalkerFavoritesAdapter);

				// Long click Listener for channels
				channelList.setOnItemLongClickListener(new RadioLongClickListener(this));
				favoriteList.setOnItemLongClickListener(new RadioFavouriteLongClickListener(this));
			}

		} else {
			// Offline at creation: no adapters or click listeners are set, so both grids stay
			// empty.
			Toast.makeText(this,
					"Make Sure Device has Stable Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed here by returning true, so the exit dialog appears instead of the
		// default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PortalUtils.showExitMoviesDialog(this);
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode==PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {

			// calling settings style dialog
			PortalUtils.selectedMenuItem = getResources().getString(R.string.radio_menu_item);
			PortalUtils.showMenuStyleDialog(this);


		}

		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

			// setting action for left button
			try {
				PortalUtils.selectedMenuItem = getResources().getString(R.string.radio_menu_item);
				PortalUtils.showMenuStyleDialog(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {

			PortalUtils.showNetworkSpeedDialog(this);

		}

		else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {

			// setting action for ZOOM_IN button
			PortalUtils.reconnectSavedPortal(this);

		}

		// The following checks are separate ifs, not part of the chain above; key code 10082 opens
		// the settings screen and closes this one.
		if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent in = new Intent(this, SettingXIIActivity.class);
			startActivity(in);
			finish();
		}

		if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent in = new Intent(this, SettingXIIActivity.class);
			startActivity(in);
			finish();
		}
		// Key code 10088 opens the same settings screen with a "portal" extra set to the
		// edit-groups menu label.
		if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent in = new Intent(this, SettingXIIActivity.class);
			in.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
			startActivity(in);
			finish();
		}

		// F7 opens the series screen matching the portal type and the saved series style; any
		// style matching none of the named ones falls back to the Premium variant.
		if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent in;

			// intent for stalker
			if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
				String activityStyle = SettingsStore.getSeriesStyle(this);
				if (activityStyle.equals(getString(R.string.tv_style_normal))) {
					in = new Intent(this, NormalSeriesStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					in = new Intent(this, ClassicSeriesStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
					in = new Intent(this, FormalSeriesStalker.class);
				} else {
					in = new Intent(this, PremiumSeriesStalker.class);
				}
			} else {

				String activityStyle = SettingsStore.getSeriesStyle(this);
				if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					in = new Intent(this, ClassicSeriesM3u.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_normal))) {
					in = new Intent(this, NormalSeriesM3u.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
					in = new Intent(this, FormalSeriesM3u.class);
				} else {
					in = new Intent(this, PremiumSeriesM3u.class);
				}

			}

			startActivity(in);
			finish();

		}

		// F5 opens the live TV screen for the saved live TV style; the Stalker fallback is
		// ModernLiveTvStalkerActivity, the M3U fallback is ModernLiveTvActivity, and this screen
		// finishes in every case.
		if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {

			// intent for stalker

			if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
				String activityStyle = SettingsStore.getLiveTvStyle(this);
				Intent in;
				if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					in = new Intent(this, ClassicLiveTvStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_normal))) {
					in = new Intent(this, NormalLiveTvStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
					in = new Intent(this, FormalLiveTvStalkerActivity.class);
				} else {
					in = new Intent(this, ModernLiveTvStalkerActivity.class);
				}
				startActivity(in);

			} else {
				String activityStyle = SettingsStore.getLiveTvStyle(this);
				if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					Intent in = new Intent(this, ClassicLiveTvActivity.class);
					startActivity(in);
					finish();
				} else {
					Intent in;
					if (activityStyle.equals(getString(R.string.tv_style_normal))) {
						in = new Intent(this, NormalLiveTvActivity.class);
					} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
						in = new Intent(this, FormalLiveTvActivity.class);
					} else {
						in = new Intent(this, ModernLiveTvActivity.class);
					}
					startActivity(in);
				}
			}
			finish();
		}

		// F6 opens the movies screen chosen the same way as F7, with the Premium variant as
		// fallback.
		if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent in;
			if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {


				String activityStyle = SettingsStore.getMovieStyle(this);
				if (activityStyle.equals(getString(R.string.tv_style_normal))) {
					in = new Intent(this, NormalMoviesStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					in = new Intent(this, ClassicMoviesStalker.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
					in = new Intent(this, FormalMoviesStalker.class);
				} else {
					in = new Intent(this, PremiumMoviesStalker.class);
				}

			} else {
				String activityStyle = SettingsStore.getMovieStyle(this);
				if (activityStyle.equals(getString(R.string.tv_style_classic))) {
					in = new Intent(this, ClassicMoviesM3u.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_normal))) {
					in = new Intent(this, NormalMoviesM3u.class);
				} else if (activityStyle.equals(getString(R.string.tv_style_formal))) {
					in = new Intent(this, FormalMoviesM3u.class);
				} else {
					in = new Intent(this, PremiumMoviesM3u.class);
				}
			}
			startActivity(in);
			finish();

		}


		// F10 toggles the favorite status of the selected item, and only while one of the two
		// grids has focus.
		if (keyCode == KeyEvent.KEYCODE_F10
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& (channelList.hasFocus() || favoriteList.hasFocus()))

		{

			// deciding on which portal do we have to work
			if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
				int currentChannel = 0;
				if (channelList.hasFocus())
					currentChannel = channelList.getSelectedItemPosition();
				else
					currentChannel = favoriteList.getSelectedItemPosition();

				// The item comes from the full channel list when the channel grid has focus, and
				// from the favorites list otherwise, using the same selected index.
				RadioDatum datum = channelList.hasFocus()
						? StalkerChannelManager.AllRadioChannels.get(currentChannel)
						: stalkerFavorites.get(currentChannel);
				// The database decides the direction: if channel id "42" is not yet stored under
				// cachedVersion it is added, and if it is already stored it is removed.
				if (!stalkerFavoritesStore.containsChannel(
						Integer.parseInt(datum.getId()),
						PortalUtils.cachedVersion)) {
					stalkerFavoritesStore.addChannel(
							datum,
							PortalUtils.cachedVersion);
				} else {
					stalkerFavoritesStore.removeChannel(
							datum,
							PortalUtils.cachedVersion);
				}

				// The list is rebuilt from the store instead of edited in place, so its order and
				// contents match the database.
				stalkerFavorites.clear();
				stalkerFavorites.addAll(stalkerFavoritesStore
						.getChannels(PortalUtils.cachedVersion));
				// The Stalker channel adapter may still be null while pages are loading.
				if (stalkerChannelAdapter != null)
					stalkerChannelAdapter.notifyDataSetChanged();
				stalkerFavoritesAdapter.notifyDataSetChanged();
			} else {
				int currentChannel = 0;
				if (channelList.hasFocus())
					currentChannel = channelList.getSelectedItemPosition();
				else
					currentChannel = favoriteList.getSelectedItemPosition();

				RadioChannels channel = channelList.hasFocus()
						? M3uChannelManager.m3uRadioChannelsList.get(currentChannel)
						: m3uFavorites.get(currentChannel);
				// M3U favorites are matched by stream id under portalUserId, and the toast reports
				// which way the toggle went.
				if (!m3uFavoritesStore.containsChannel(channel.getStreamId(),
						PortalUtils.portalUserId)) {
					m3uFavoritesStore.addChannel(channel,
							PortalUtils.portalUserId);
					Toast.makeText(this, "Added To Favorites.",
							Toast.LENGTH_LONG).show();
				} else {
					m3uFavoritesStore.removeChannel(channel,
							PortalUtils.portalUserId);

					Toast.makeText(this, "Removed From Favorites.",
							Toast.LENGTH_LONG).show();
				}
				m3uFavorites.clear();
				m3uFavorites.addAll(m3uFavoritesStore.getChannels(PortalUtils.portalUserId));
				m3uChannelAdapter.notifyDataSetChanged();
				m3uFavoritesAdapter.notifyDataSetChanged();
			}
		}
		// Every key except BACK ends here, including ones already handled above.
		return super.onKeyDown(keyCode, event);
	}


	public static void playChannel(RadioPlayerActivity activity,
								   RadioChannels channels) {

		// Starts the position ticker 100 ms later; from then on progressUpdater reposts itself
		// every second.
		new Handler().postDelayed(activity.progressUpdater, 100);

		String streamUrl = PortalUtils.stalkerDeviceId
				+ PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial
				+ "/" + channels.getStreamId();

		activity.currentChannelText.setText(channels.getName());

		// Stops the current stream before the new source is prepared on the same player.
		if (activity.player.isPlaying()) {
			activity.player.stop();
		}

		activity.player.prepare(PortalUtils.createMediaSource2(activity, streamUrl));
		activity.player.setPlayWhenReady(true);

	}

	public static void playDatum(RadioPlayerActivity activity,
								 RadioDatum channels) {

		new Handler().postDelayed(activity.progressUpdater, 100);

		String streamUrl = channels.getCmd();
		int pos = streamUrl.indexOf(" ");
		if (pos > 0)
			streamUrl = streamUrl.substring(pos + 1);

		activity.currentChannelText.setText(channels.getName());
		// When use_http_tmp_link is "1", PortalHelper.playRadio handles playback, and the
		// streamUrl parsed above is not used in that branch.
		if(channels.getUseHttpTmpLink()!=null  && channels.getUseHttpTmpLink().equalsIgnoreCase("1"))
		{
			PortalHelper.playRadio(activity, activity.player, channels);
		}else {
			if (activity.player != null && activity.player.isPlaying()) {
				activity.player.stop();
			}

			activity.player.prepare(PortalUtils.createMediaSource2(activity, streamUrl));
			activity.player.setPlayWhenReady(true);
		}
	}

	/**
	 * Requests one page of Stalker radio channels; each response appends to
	 * StalkerChannelManager.AllRadioChannels and works out the next page from the list size,
	 * calling this method again until paging ends.
	 */
	public final void loadStalkerPage(int pageNumber) {
		try {
			showLoading();
			String baseUrl = PortalUtils.stalkerBaseUrl;
			String urlMac="";
			String extraParams="";
			// The MAC is URL-encoded for the cookie string, which also carries a serial from
			// buildSerialNumber, the language, and the encoded default time zone id (a slash
			// becomes %2F).
			urlMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
			extraParams = "PHPSESSID=null;mac=" + urlMac
					+ ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";"
					+ "stb_lang=en;"
					+ "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
			String base = baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "");

			StalkerApi api = PortalUtils.buildGsonRetrofit(base).create(StalkerApi.class);
			Call<Radio> call = api.getRadioChannels(baseUrl + PortalUtils.radioListQuery,
					pageNumber,
					extraParams, PortalUtils.bearerPrefix +
							PortalUtils.stalkerSessionUrl,
					"http://" + Uri.parse(baseUrl).getHost(),
					Uri.parse(baseUrl).getHost()
			);
			call.enqueue(new Callback<Radio>() {
				@Override
				public final void onResponse(Call<Radio> call, Response<Radio> response) {

					// When response.body() is null or response.isSuccessful() is false, nothing is added and
					// paging stops here.
					if (response.body() == null || !response.isSuccessful()) {
						hideLoading();
						stalkerChannelAdapter = new app.category.RadioChannelAdapter(RadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
						channelList.setAdapter(stalkerChannelAdapter);
						return;
					}

					// On Android, Retrofit runs these callbacks on the main thread, so views and
					// lists can be changed here directly.
					List<RadioDatum> dataList = response.body().getJs().getData();

					for (RadioDatum radio : dataList) {
						StalkerChannelManager.AddRadioChannel(radio);
					}

					// Paging assumes 14 items per page. With totalItems 40: after page 1 the list
					// holds 14, so page 2 is computed, and 2 <= 40/14+1 = 3 requests it; after 28
					// items page 3 is requested; after 40 items the computed page is 3 again,
					// already in loadedPages, so the branch at 605 ends paging.
					if (response.body().getJs().getTotalItems() > 14) {
						int page = StalkerChannelManager.AllRadioChannels.size() / 14 + 1;
						Log.e("page", String.valueOf(page));
						if (!loadedPages.contains(page)) {
							loadedPages.add(page);
							if (page <= (response.body().getJs().getTotalItems() / 14 + 1)) {
								// Page 1 was requested by onCreate, so only later pages are
								// requested from here.
								if (page > 1) {
									loadStalkerPage(page);
								}

							} else {
								Log.e("pages_finished", "true");
								hideLoading();
								// The Stalker channel grid gets its adapter only once paging
								// ends, so until then stalkerChannelAdapter
								// stays null and the grid has no adapter.
								stalkerChannelAdapter = new app.category.RadioChannelAdapter(RadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
								channelList.setAdapter(stalkerChannelAdapter);
							}
						} else {
							Log.e("pages_finished", "true");
							hideLoading();
							stalkerChannelAdapter = new  app.category.RadioChannelAdapter(RadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
							channelList.setAdapter(stalkerChannelAdapter);
						}
					} else {
						Log.e("pages_finished", "true");
						hideLoading();
						stalkerChannelAdapter = new  app.category.RadioChannelAdapter(RadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
						channelList.setAdapter(stalkerChannelAdapter);
					}
				}

				@Override
				public final void onFailure(Call<Radio> call, Throwable t) {
					// Network failure ends paging, showing whatever pages arrived before it.
					hideLoading();
					stalkerChannelAdapter = new app.category.RadioChannelAdapter(RadioPlayerActivity.this, StalkerChannelManager.AllRadioChannels);
					channelList.setAdapter(stalkerChannelAdapter);
				}
			});
		} catch (Exception e) {
			// An exception while building the request hides the overlay, but no adapter is
			// attached in that case.
			hideLoading();
			e.printStackTrace();
		}
	}

	/**
	 * Overlay shown while Stalker pages load; every path that ends paging calls hideLoading.
	 */
	public final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.VISIBLE);
		Glide.with(this).load(R.drawable.loding_movies_live_tv).into(loadingGif);
	}

	public final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		loadingGif.setVisibility(View.GONE);
	}

	// for network Listener
	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// Runs on every Wi-Fi or connectivity broadcast: any connected network dismisses the
		// dialog if it is showing, otherwise the dialog is shown.
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// react to network changes
			if (isNetworkConnected(RadioPlayerActivity.this)) {
				if (networkDialog != null) {
					if (networkDialog.isShowing()) {
						networkDialog.dismiss();
					}
				}
			}
			if (!isNetworkConnected(RadioPlayerActivity.this)) {
				showNetworkDialog();
			}
		}

	};

	// shows the no-network dialog
	private void showNetworkDialog() {

		try {
			// A new dialog is built only when none is showing, so repeated broadcasts while
			// offline do not stack dialogs.
			if (networkDialog == null || !networkDialog.isShowing()) {
				networkDialog = new Dialog(this);
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.channel_network_dialog,
						null);
				networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				networkDialog.setContentView(layout);

				try {
					networkDialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Button networkSettingBtn = (Button) layout
						.findViewById(R.id.dialog_network);
				Button okBtn = (Button) layout
						.findViewById(R.id.dialog_ok);

				// The dialog can be dismissed with back; its two buttons get the Wi-Fi settings
				// and OK listeners.
				networkDialog.setCancelable(true);

				networkSettingBtn
						.setOnClickListener(new WifiSettingsClickListener25(
								RadioPlayerActivity.this));

				okBtn.setOnClickListener(new RadioDialogOkClickListener(
						RadioPlayerActivity.this));
				try {
					if (networkDialog != null) {
						networkDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// returns true if any network is in the connected state
	public final boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			// Counts the device as online if any network reports CONNECTED; a null manager or null
			// array counts as offline.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}

	// clock variable

	public Runnable clockUpdater = new Runnable() {
		// Redraws day, date and 24-hour time in the default locale, the same way onCreate did.
		public void run() {

			try {
				Calendar c = Calendar.getInstance();

				SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

				String day = dayFormat.format(c.getTime());
				String dateTime = dateFormat.format(c.getTime());
				String time = timeFormat.format(c.getTime());

				dayText.setText(day);
				dateText.setText(dateTime);
				timeText.setText(time);

				// will run again after 20 seconds for time update
				if(!destroyed) {
					// Reposts itself only while the activity is alive; an exception in the
					// formatting or setText calls skips the repost and stops the clock.
					new Handler().postDelayed(clockUpdater, 20000);
				}

			} catch (Exception e) {
				Log.d("Robin", "Exception in setTime");
			}

		}
	};

	@Override
	public final void attachBaseContext(Context baseContext) {
		PortalUtils.Companion companion = PortalUtils.Companion;
		// The locale is applied to the base context before it is attached, so resources for this
		// activity resolve in the chosen language.
		LocaleHelper.applyLocale(baseContext);
		super.attachBaseContext(baseContext);
	}

	@Override
	public final void onDestroy() {

		try {
			// Stops network broadcasts, flags the repeating runnables to stop at their next run,
			// and frees the player; all three share one try block.
			unregisterReceiver(networkReceiver);
			destroyed=true;
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
		// The home-key monitor is unregistered after super.onDestroy.
		mHomeWatcher.unregister();
	}

	public Runnable progressUpdater = new Runnable() {
		public void run() {

			try {
				// Shows the current playback position, not the stream length, in durationText,
				// refreshed every 1000 ms while the activity lives.
				if (player != null) {
					long duration = player.getCurrentPosition();
					durationText.setText(formatDuration(duration));
				}

				if(!destroyed) {
					handler.postDelayed(this, 1000);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Formats milliseconds as [h:]m:ss, leaving out hours when zero and not padding minutes:
	 * 3725000 ms gives hours 1, minutes 2, seconds 5, so the text starts "1:2:" and seconds below
	 * 10 get a "0" prefix passed to concatInt.
	 */
	public static String formatDuration(long millis) {
		int hours = (int) (millis / (1000 * 60 * 60));
		millis = millis % (1000 * 60 * 60);

		// The cast applies before the division; millis is already under one hour here, so it fits
		// in an int.
		int minutes = (int) millis / (1000 * 60);
		millis = millis % (1000 * 60);
		int seconds = (int) millis / (1000);

		StringBuilder time = new StringBuilder();
		if (hours > 0) {
			time.append(hours);
			time.append(":");
		}

		time.append(minutes);
		time.append(":");

		time.append(ViewHelpers.concatInt(seconds < 10 ? "0" : "", seconds));
		return time.toString();
	}

}
