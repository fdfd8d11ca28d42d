package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.AspectRatioAdapter;
import adapters.AudioTrackAdapter;
import adapters.SubtitleTrackAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import database.CategoryStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.category.EpgProgramAdapter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;
import app.listeners.NormalStalkerRefreshTask;
import app.listeners.OkButtonListener;
import app.listeners.WifiSettingsClickListener;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;

/**
 * Screen state for the live channel view. Two self-rescheduling clock loops and a connectivity
 * receiver are defined here, and all of them touch the views held below.
 */
public class NormalLiveTvStalker extends e.d {

    public static int defaultChannelLimit;
    public ImageView arrowUpImage;
    public ImageView channelLogoView;
    public ImageView groupChannelImage;
    public RelativeLayout menuPanel;
    public d5.c_2 downloadManager;
    public RelativeLayout playerContainer;
    public Dialog networkDialog;
    public AudioTrackAdapter audioTrackAdapter;
    public ImageView backgroundView;
    public TextView hourText;
    public ImageView favoriteIcon;
    public TextView minuteText;
    public EditText searchInput;
    public CategoryStore categoryStore;
    public RelativeLayout bottomBar;
    public EditText categorySearchInput;
    public RelativeLayout popupLayout;
    public EditText startMinsInput;
    public GenreListAdapter genreAdapter;
    public RelativeLayout controlBar;
    public EditText endMinsInput;
    public AppCompatButton actionButton;
    public CategoryIconAdapter categoryIconAdapter;
    public ImageView iconImage;
    public ImageView archiveIcon;
    public LiveHistoryDb liveHistoryDb;
    public ImageView descriptionImage;
    public RelativeLayout loadingLayout;
    public GenresJ currentCategory;
    public RelativeLayout controlsLayout;
    public TextView statusText;
    public ia.b_2<Channel> channelRequest;
    public Handler hideHandler;
    public TextView channelNameText;
    public CustomCategoriesDbHelper customCategoriesDb;
    public NormalStalkerRefreshTask refreshRunnable;
    public ProgressBar loadingBar;
    public CustomCategoryLiveChannelsDbHelper customCategoryChannelsDb;
    public PlayerView playerView;
    public RecentChannelStore lastChannelStore;
    public p3.k0_2 player;
    public TextView currentProgramName;
    public LinearLayout infoLayout;
    public TextView currentProgramTime;
    public long lastKeyPressTime;
    public String currentChannelName;
    public TextView descriptionText;
    public boolean bottomBarPending;
    public TextView dayText;
    public LockedChannelsStore lockStore;
    public TextView dateText;
    public TextView timeText;
    public ChannelDatabase channelStore;
    public Dialog optionsDialog;
    public TextView categoryLabel;
    public TextView channelsCountText;
    public TextView currentTimeText;
    public TextView durationText;
    public boolean bottomBarVisible;
    public TextView clockText;
    public TextView remainingTimeText;
    public ImageView bannerView;
    public TextView failText;
    public ChannelListAdapter channelAdapter;
    public TextView categoryCounterText;
    public EpgProgramAdapter epgAdapter;
    public TextView endTimeText;
    public ImageView epgSampleImage;
    public ImageView epgMarkerImage;
    public GenresJ currentGenre;
    public ImageView playerLogoImage;
    public RelativeLayout infoBarLayout;
    public ProgressBar progressBar;
    public EpgTableDatum epgToEdit;
    public SeekBar progressSeekBar;
    public AppCompatButton audioButton;
    public AppCompatButton subtitleButton;
    public AppCompatButton aspectRatioButton;
    public ImageView lockIcon;
    public SeekBar seekBar;
    public TextView programStartText;
    public boolean hasLoadedGenre;
    public TextView programEndText;
    public RelativeLayout channelListLayout;
    public RelativeLayout categoryListLayout;
    public SubtitleTrackAdapter subtitleTrackAdapter;
    public ListView channelList;
    public long categoryShownAt;
    public AspectRatioAdapter aspectRatioAdapter;
    public ListView categoryListView;
    public ListView epgListView;

    /**
     * Writes weekday, date and time into three text views, then re-posts itself 20 seconds later.
     * The re-post sits inside the try, so any exception here ends the loop for good.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                // Get current date and time
                Calendar calendar = Calendar.getInstance();
                // The formatters use the default locale, so weekday and month names follow the
                // device language.
                DateFormat dayFormat = new SimpleDateFormat("EEEE");
                DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                // Gives 24-hour time, so 9:05 pm shows as "21:05".
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");

                dayText.setText(dayFormat.format(calendar.getTime()));
                dateText.setText(dateFormat.format(calendar.getTime()));
                timeText.setText(timeFormat.format(calendar.getTime()));

                // Refresh every 20 seconds until the activity is destroyed
                if(!destroyed)
                    new android.os.Handler().postDelayed(timeUpdater, 20000);
            }
            catch (Exception e){
                Log.d("Bala", "Exception in setTime");
            }
        }
    };

    public Vector<ChannelDatum> channels = new Vector<>();

    public Vector<ChannelDatum> categoryChannels = new Vector<>();

    public int selectedIndex = 0;

    public boolean isFirstLoad = true;
    public ChannelDatum currentChannel = null;

    public ChannelDatum playingChannel = null;
    public int clickMode = PortalUtils.maxRetries;
    /**
     * Both clock loops read this before re-posting themselves, so setting it ends them after their
     * next tick.
     */
    public boolean destroyed = false;

    public LinkedList channelQueue = new LinkedList<>();
    public boolean categoryLoaded = false;

    public boolean isRetrying = false;
    public boolean isFullscreen = false;

    public boolean isControlsHidden = false;

    public int categoryIndex = 3;
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Fills the separate hour and minute views and re-posts every 20 seconds. As with timeUpdater,
     * an exception skips the re-post and stops the loop.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                // Get current date and time
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                int noOfDigitHour = String.valueOf(hour).length();
                int noOfDigitMins = String.valueOf(minutes).length();

                // Pads single-digit values to two digits, so hour 7 becomes "07" while 12 stays
                // "12".
                String formattedHour = noOfDigitHour == 1 ? "0"+hour : hour+"";
                String formattedMinutes = noOfDigitMins == 1 ? "0"+minutes : minutes+"";

                hourText.setText(formattedHour+"");
                minuteText.setText(formattedMinutes+"");

                // Refresh every 20 seconds until the activity is destroyed
                if(!destroyed)
                    new android.os.Handler().postDelayed(clockUpdater, 20000);
            }
            catch (Exception e){
                // Throwable.getMessage() may return null.
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };

    // Dismisses the network dialog when connected, shows it when the connection is lost
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(NormalLiveTvStalker.this)) {
                if(networkDialog != null && networkDialog.isShowing()){
                    networkDialog.dismiss();
                }
            }

            if(!isNetworkAvailable(NormalLiveTvStalker.this)){
                try {
                    // A dialog is built only when none is showing, so repeated broadcasts while
                    // offline do not stack dialogs.
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        // The field is replaced each time. An earlier dialog that was already
                        // dismissed is simply dropped.
                        networkDialog = new Dialog(NormalLiveTvStalker.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);

                        // Window features must be requested before content is set, otherwise
                        // Android throws.
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);

                        // Set transparent background
                        try{
                            // A transparent window lets the inflated layout's own background
                            // define the dialog's shape. A failure here only leaves the default
                            // frame, and the dialog is still shown.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        AppCompatButton dialog_network = dialogView.findViewById(R.id.dialog_network);

                        AppCompatButton dialog_ok = dialogView.findViewById(R.id.dialog_ok);
                        // Back press can close the dialog without using either button.
                        networkDialog.setCancelable(true);

                        dialog_network.setOnClickListener(new WifiSettingsClickListener(NormalLiveTvStalker.this));
                        dialog_ok.setOnClickListener(new OkButtonListener(NormalLiveTvStalker.this));

                        // show() can throw if the window can no longer attach. It is caught here
                        // so the receiver itself does not fail.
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

        }
    };
}
