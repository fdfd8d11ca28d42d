package com.torrezo.client;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.listeners.AccountProfileCallback2;
import app.util.ErrorLogger;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage2.ChannelDatabase;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryIconAdapter;
import app.api.StalkerApi;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

public class NormalLiveTvStalker extends BaseActivity {
    public static int defaultChannelLimit;
    public boolean autoHide = true;
    public CustomCategoriesDbHelper categoryStore;
    public CategoryIconAdapter channelAdapter3;
    public ChannelDatabase channelStore;
    public Vector<ChannelDatum> channels = new Vector<>();
    public boolean isAutoPlay = true;
    public RelativeLayout channelListLayout = null;
    public RelativeLayout categoryListLayout = null;
    public TextView categoryLabel = null;
    public ImageView iconImage = null;
    public TextView titleText = null;
    public TextView clockText2 = null;
    public TextView durationText2 = null;
    public TextView currentProgramTime = null;
    public SeekBar seekBar = null;
    public RelativeLayout controlsLayout = null;
    public RelativeLayout playerContainer = null;

    public ChannelDatum playingChannel = null;
    public CustomCategoryLiveChannelsDbHelper categoryPrefs = null;
    public PlayerView playerView = null;
    public ProgressBar loadingBar = null;
    public CategoryStore2 categoryUpdater = null;
    public Dialog dialog = null;

    public int selectedCategoryIndex = 3;

    public boolean pageLoading = false;
    /**
     * Page numbers already requested, or skipped, by CategoryChannelAdapter.getItem.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    /**
     * Entries have the form cachedVersion + channel name.
     */
    public Vector<String> blockedKeys = new Vector<>();

    public ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * Lists the activity's channels vector in order. Each row shows the position, name, logo,
     * first EPG program, lock state, program progress and favorite state.
     */
    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        public final class ChannelViewHolder {
            public TextView nameView;
            public TextView numberView;
            public TextView epgView;
            public ImageView logoView;
            public CircularProgressIndicator progressIndicator;
            public TextView percentView;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

        public ChannelListAdapter(NormalLiveTvStalker stalkerLiveTvMain) {
            this.context = stalkerLiveTvMain;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return NormalLiveTvStalker.this.channels.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return NormalLiveTvStalker.this.channels.get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_normal, parent, false);
                channelViewHolder = new ChannelViewHolder();
                channelViewHolder.nameView = (TextView) convertView.findViewById(R.id.chan_name);
                channelViewHolder.epgView = (TextView) convertView.findViewById(R.id.chan_epg);
                channelViewHolder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                channelViewHolder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                channelViewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                channelViewHolder.numberView = (TextView) convertView.findViewById(R.id.chan_number);
                channelViewHolder.progressIndicator = convertView.findViewById(R.id.ch_progressBar);
                channelViewHolder.percentView = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(channelViewHolder);
            } else {
                channelViewHolder = (ChannelViewHolder) convertView.getTag();
            }

            // The number shown is the 1-based list position, not a number supplied by the portal.
            int number = position + 1;
            try {
                channelViewHolder.numberView.setText("" + number);
                channelViewHolder.nameView.setText(NormalLiveTvStalker.this.channels.get(position).getName());
                RequestBuilder<Drawable> requestBuilder = null;
                String string = NormalLiveTvStalker.this.channels.get(position).getLogo();
                if (string != null && !string.isEmpty()) {
                    String logoUrl = NormalLiveTvStalker.this.channels.get(position).logo;
                    if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
                        // The placeholder is used both while the logo loads and when it fails.
                        RequestBuilder<Drawable> placefinal2 = Glide.with(this.context).load(NormalLiveTvStalker.this.channels.get(position).getLogo()).g(R.drawable.placefinal2);
                        requestBuilder = placefinal2.n(R.drawable.placefinal2);
                    } else {
                        // Relative logo paths are resolved against the portal's first path segment
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String str = parse.getPath();
                        int indexOf = str.indexOf("/", 1);
                        if (indexOf != -1) {
                            str = str.substring(1, indexOf);
                        } else {
                            str = str.replaceFirst("/", "");
                        }
                        String url = parse.getScheme() + "://" + parse.getHost() + "/" + str + "/misc/logos/320/"
                                + NormalLiveTvStalker.this.channels.get(position).getLogo();
                        RequestBuilder<Drawable> placefinal22 = Glide.with(this.context).load(url).g(R.drawable.placefinal2);
                        requestBuilder = placefinal22.n(R.drawable.placefinal2);
                    }
                } else {
                    requestBuilder = Glide.with(this.context).load(R.drawable.placefinal2);
                }
                requestBuilder.into(channelViewHolder.logoView);

                TextView textView = channelViewHolder.epgView;
                if (NormalLiveTvStalker.this.channels.get(position).getChannelEPG() != null && NormalLiveTvStalker.this.channels.get(position).getChannelEPG().programs.size() > 0) {
                    textView.setText(NormalLiveTvStalker.this.channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    textView.setText(NormalLiveTvStalker.this.getString(R.string.epg_not_available));
                }
                // Lock keys are the portal's cachedVersion joined directly to the channel name,
                // with no separator. The same name under another portal version is a different
                // key.
                if (NormalLiveTvStalker.this.blockedKeys.contains(PortalUtils.cachedVersion + NormalLiveTvStalker.this.channels.get(position).getName())) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the icon's space,
                    // so the row layout does not shift.
                    channelViewHolder.lockIcon.setVisibility(0);
                } else {
                    channelViewHolder.lockIcon.setVisibility(4);
                }

                // A negative progress means no current program is known. It is shown as 0% rather
                // than passed to the indicator.
                if (NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress() < 0) {
                    channelViewHolder.progressIndicator.setProgress(0);
                    channelViewHolder.percentView.setText("0%");
                } else {
                    channelViewHolder.progressIndicator.setProgress(NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress());
                    channelViewHolder.percentView.setText(NormalLiveTvStalker.this.channels.get(position).getChCurrentProgramProgress() + "%");
                }
                // Favorites are matched by numeric id. A non-numeric id makes parseInt throw. The
                // catch below only logs, so a recycled row keeps whatever icons it showed before.
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(NormalLiveTvStalker.this.channels.get(position).getId()))) {
                    channelViewHolder.favIcon.setVisibility(4);
                } else {
                    channelViewHolder.favIcon.setVisibility(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Lists one genre's channels by page. Rows past the loaded channels ask for their page in
     * getItem.
     */
    public final class CategoryChannelAdapter extends BaseAdapter {
        public GenresJ genre;
        public Context context;

        public CategoryChannelAdapter(NormalLiveTvStalker stalkerLiveTvMain) {
            this.context = stalkerLiveTvMain;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            // The count is the genre's total, not the number loaded. This lets the list scroll to
            // rows that do not exist yet, and asking for them triggers the page loads.
            return this.genre.getTotalItems();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            if (position >= this.genre.getChannels().size() && position < this.genre.getTotalItems()) {
                // Not loaded yet: request the page of 14 channels that holds this position
                if (!NormalLiveTvStalker.this.pageLoading) {
                    // Pages are 1-based and hold 14 channels each. For example, position 30 gives
                    // 30 / 14 + 1 = 3, so rows 29 to 42 (positions 28 to 41) come from page 3.
                    int page = (position / 14) + 1;
                    if (!NormalLiveTvStalker.this.loadedPages.contains(page)) {
                        // The page is recorded before the range check. Page 1, or a page that
                        // fails the check, is never requested from here while it stays in
                        // loadedPages.
                        NormalLiveTvStalker.this.loadedPages.add(Integer.valueOf(page));
                        if (page <= (this.genre.getTotalItems() / 14) + 1 && page > 1) {
                            // The flag is set before the request starts. While it is true, no
                            // other getItem call starts a second page request, even for a
                            // different page.
                            NormalLiveTvStalker.this.pageLoading = true;
                            NormalLiveTvStalker.this.loadChannelPage(page, this.genre);
                        }
                    }
                }
                // A row that has not loaded yet yields null. getView then fails on that null, and
                // its catch block shows the row blank until the page arrives.
                return null;
            }
            return this.genre.getChannels().get(position);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View view, ViewGroup viewGroup) {
            GenreViewHolder genreViewHolder;
            ChannelDatum channelDatum = (ChannelDatum) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_normal, viewGroup, false);
                genreViewHolder = new GenreViewHolder();
                genreViewHolder.nameView = (TextView) view.findViewById(R.id.chan_name);
                genreViewHolder.epgView = (TextView) view.findViewById(R.id.chan_epg);
                genreViewHolder.logoView = (ImageView) view.findViewById(R.id.chan_logo);
                genreViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                genreViewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                genreViewHolder.numberView = (TextView) view.findViewById(R.id.chan_number);
                genreViewHolder.progressView = (SeekBar) view.findViewById(R.id.progressBar);
                genreViewHolder.percentView = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(genreViewHolder);
            } else {
                genreViewHolder = (GenreViewHolder) view.getTag();
            }

            int number = position + 1;
            try {
                genreViewHolder.numberView.setText("" + number);
                genreViewHolder.nameView.setText(channelDatum.getName());
                // The playing channel is found by a case-insensitive id comparison and gets its
                // own text color. Every other row resets to the normal color, because views are
                // recycled.
                if (NormalLiveTvStalker.this.playingChannel == null || !channelDatum.getId().equalsIgnoreCase(NormalLiveTvStalker.this.playingChannel.id)) {
                    genreViewHolder.nameView.setTextColor(NormalLiveTvStalker.this.getResources().getColorStateList(R.color.chan_new_color_premium));
                } else {
                    genreViewHolder.nameView.setTextColor(NormalLiveTvStalker.this.getResources().getColorStateList(R.color.playing_channel_color));
                }
                TextView textView = genreViewHolder.epgView;
                if (channelDatum.getChannelEPG() != null && channelDatum.getChannelEPG().programs.size() > 0) {
                    textView.setText(channelDatum.getChannelEPG().programs.get(0).name);
                } else {
                    textView.setText(NormalLiveTvStalker.this.getString(R.string.epg_not_available));
                }

                if (NormalLiveTvStalker.this.blockedKeys.contains(PortalUtils.cachedVersion + NormalLiveTvStalker.this.channels.get(position).getName())) {
                    genreViewHolder.lockIcon.setVisibility(0);
                } else {
                    genreViewHolder.lockIcon.setVisibility(4);
                    Log.d("UNLOCK", "getView: No");
                }
                RequestBuilder<Drawable> requestBuilder = null;
                String string = channelDatum.getLogo();
                if (string == null || string.isEmpty()) {
                    requestBuilder = Glide.with(this.context).load(R.drawable.placefinal2);
                } else {
                    String str = channelDatum.logo;
                    if (str.startsWith("http://") || str.startsWith("https://")) {
                        RequestBuilder<Drawable> placefinal2 = Glide.with(this.context).load(channelDatum.getLogo()).g(R.drawable.placefinal2);
                        requestBuilder = placefinal2.n(R.drawable.placefinal2);
                    } else {
                        // Relative logo paths are resolved against the portal's first path segment
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String str2 = parse.getPath();
                        int indexOf = str2.indexOf("/", 1);
                        if (indexOf != -1) {
                            str2 = str2.substring(1, indexOf);
                        } else {
                            str2 = str2.replaceFirst("/", "");
                        }
                        String url = parse.getScheme() + "://" + parse.getHost() + "/" + str2 + "/misc/logos/320/"
                                + channelDatum.getLogo();
                        RequestBuilder<Drawable> placefinal22 = Glide.with(this.context).load(url).g(R.drawable.placefinal2);
                        requestBuilder = placefinal22.n(R.drawable.placefinal2);
                    }
                }
                requestBuilder.into(genreViewHolder.logoView);
                if (channelDatum.getChCurrentProgramProgress() < 0) {
                    genreViewHolder.progressView.setProgress(0);
                    genreViewHolder.percentView.setText("0%");
                } else {
                    genreViewHolder.progressView.setProgress(channelDatum.getChCurrentProgramProgress());
                    genreViewHolder.percentView.setText(channelDatum.getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channelDatum.getId()))) {
                    genreViewHolder.favIcon.setVisibility(4);
                } else {
                    genreViewHolder.favIcon.setVisibility(0);
                }
            } catch (Exception e) {
                // Any failure while filling the row, including a null channel for a position not
                // loaded yet, resets the row to blank text, zero progress and the placeholder
                // logo. This stops a recycled view from showing another channel's data.
                genreViewHolder.epgView.setText("");
                genreViewHolder.progressView.setProgress(0);
                genreViewHolder.nameView.setText("");
                genreViewHolder.favIcon.setVisibility(4);
                genreViewHolder.percentView.setText("");
                genreViewHolder.logoView.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
            }

            return view;
        }

        public final class GenreViewHolder {
            public TextView nameView;
            public TextView numberView;
            public TextView epgView;
            public ImageView logoView;
            public SeekBar progressView;
            public TextView percentView;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    /**
     * Requests the account profile with the portal cookie and bearer headers, then refreshes
     * favorites and switches the player to full size.
     */
    public final class ChannelLoadTask extends AsyncTask<Void, Void, Void> {
        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... params) {
            PortalHelper.initialize(NormalLiveTvStalker.this);
            final NormalLiveTvStalker stalkerLiveTvMain = NormalLiveTvStalker.this;
            int channelLimit = defaultChannelLimit;
            try {
                // PHPSESSID is sent as the literal text "null". The MAC and the timezone id are
                // URL-encoded because they may contain ':' or '/'. The serial comes from the same
                // MAC.
                String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                        + ";sn=" + PortalUtils.serialFromMac(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                        .getAccountProfile(PortalUtils.buildStalkerProfileUrl(), cookieHeader, bearerToken,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .a(new AccountProfileCallback2(stalkerLiveTvMain));
            } catch (Exception e) {
                // A failure while building the request, such as an encoding error or a URL with no
                // path segment, ends the loading state here.
                stalkerLiveTvMain.stopLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The favorite ids are rebuilt from the channel store for the current cachedVersion.
            // Each stored id must parse as an int, or this loop throws on the UI thread.
            StalkerChannelManager.favChannelsIdList.clear();
            for (int index = 0; index < NormalLiveTvStalker.this.channelStore.getFavoriteChannels(PortalUtils.cachedVersion).size(); index++) {
                StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) NormalLiveTvStalker.this.channelStore.getFavoriteChannels(PortalUtils.cachedVersion).get(index)).getId())));
            }
            NormalLiveTvStalker.this.categoryListLayout.setVisibility(4);
            NormalLiveTvStalker.this.channelListLayout.setVisibility(4);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) NormalLiveTvStalker.this.playerView.getLayoutParams();
            // -1 is MATCH_PARENT. The same LayoutParams object is then set on both the player and
            // its container, so both fill the parent while the lists are hidden.
            layoutParams.width = -1;
            layoutParams.height = -1;
            NormalLiveTvStalker.this.playerView.setLayoutParams(layoutParams);
            NormalLiveTvStalker.this.playerContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Deletes the selected custom live category, its channel links and its stored entry, then
     * refreshes the adapter.
     */
    public final class CategoryDeleteTask extends AsyncTask {
        @Override // android.os.AsyncTask
        public final Object doInBackground(Object[] params) {
            ArrayList<String> names = NormalLiveTvStalker.this.categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            // selectedCategoryIndex must be a valid index into categoryNames. Only names that the
            // category store lists as custom "Live" categories for this portal are deleted.
            if (names.contains(NormalLiveTvStalker.this.categoryNames.get(NormalLiveTvStalker.this.selectedCategoryIndex))) {
                // Categories are looked up by name, so when several share a name only the first
                // match is removed.
                CustomCategories customCategories = (CustomCategories) NormalLiveTvStalker.this.categoryStore.findCategories(NormalLiveTvStalker.this.categoryNames.get(NormalLiveTvStalker.this.selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                // Removing the name shifts every later entry down by one. After this,
                // selectedCategoryIndex points at the following category.
                NormalLiveTvStalker.this.categoryNames.remove(NormalLiveTvStalker.this.selectedCategoryIndex);
                NormalLiveTvStalker.this.categoryPrefs.deleteLiveChannels(String.valueOf(customCategories.getId()));
                ErrorLogger.removeCategory(customCategories, NormalLiveTvStalker.this.categoryStore);
                NormalLiveTvStalker.this.categoryUpdater.deleteByName(customCategories.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            NormalLiveTvStalker.this.channelAdapter3.notifyDataSetChanged();
            // The Handler is created in onPostExecute, so channelLoader runs on the main thread
            // 100 ms after the list is refreshed.
            new Handler().postDelayed(NormalLiveTvStalker.this.channelLoader, 100L);
            Toast.makeText(NormalLiveTvStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
        }
    }
}
