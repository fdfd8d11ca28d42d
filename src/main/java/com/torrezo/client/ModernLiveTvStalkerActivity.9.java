package com.torrezo.client;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.CategoryAdapter;
import api.ChannelsEndpoint;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;
import app.listeners.ProfileResponseCallback;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.storage2.CategoryStore2;
import app.storage2.RecentChannelStore;
import app.util.ErrorLogger;

public class ModernLiveTvStalkerActivity extends e.d {
    public static final int DEFAULT_PAGE_SIZE;
    public TextView headerText;
    public ImageView thumbnailView;
    public ImageView backgroundImage;
    public LinearLayout controlsLayout;
    public TextView channelNameView2;
    public RelativeLayout overlayLayout;
    public SeekBar brightnessSeekBar;
    public long lastKeyTime;
    public TextView catCounter;
    public CustomCategoriesDbHelper customCategoriesDbHelper;
    public CustomCategoryLiveChannelsDbHelper customCategoryLiveChannelsDbHelper;
    public CategoryStore2 favoritesRepository;
    public ia.b_2<Channel> channelCall;
    public RecentChannelStore channelStore2;
    public TextView dateView;
    public boolean dataLoaded;
    public TextView categoryNameText;
    public RelativeLayout channelListLayout;
    public TextView epgText;
    public RelativeLayout bottomBar;
    public CategoryAdapter categoryAdapter;
    public ChannelListAdapter channelAdapter3;
    public SeekBar volumeSeekBar;
    public ImageView iconImage;
    public RelativeLayout bottomOverlay;
    public RelativeLayout channelLayout;
    public int orientation;
    public ChannelDatum selectedChannel;
    public int viewMode = 3;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    /**
     * True while a channel page load started by ChannelAdapter.getItem is pending. It blocks
     * further page requests.
     */
    public boolean channelsLoaded = false;
    /**
     * Holds page numbers that ChannelAdapter.getItem has already handled. A page in this list is
     * never requested again.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    /**
     * Entries take the form PortalUtils.cachedVersion followed by a channel name. A matching entry
     * shows the lock icon on that channel's row.
     */
    public Vector<String> categoryNames = new Vector<>();
    public boolean epgVisible = false;
    public ArrayList<String> categoryNames3 = new ArrayList<>();

    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        public ChannelListAdapter(Context context) {
            this.context = context;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return channels.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i3) {
            return channels.get(i3);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i3) {
            // The position doubles as the id, so ids are not stable when channels changes.
            return i3;
        }

        @Override // android.widget.Adapter
        public final View getView(int i3, View view, ViewGroup viewGroup) {
            View2 holder;
            // Rows are recycled. The holder is created once per inflated view and read back from
            // its tag afterwards.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(com.torrezo.client.R.layout.text_item_pro_modern, viewGroup, false);
                holder = new View2();
                holder.nameText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_name);
                holder.epgText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_epg);
                holder.logoImage = (ImageView) view.findViewById(com.torrezo.client.R.id.chan_logo);
                holder.favIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.fav_icon);
                holder.lockIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.lock_icon);
                holder.numberText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_number);
                holder.progressIndicator = (CircularProgressIndicator) view.findViewById(com.torrezo.client.R.id.ch_progressBar);
                holder.percentText = (TextView) view.findViewById(com.torrezo.client.R.id.current_prog_percentage);
                view.setTag(holder);
            } else {
                holder = (View2) view.getTag();
            }
            try {
                holder.numberText.setText(channels.get(i3).getNumber() + ".");
                holder.nameText.setText(channels.get(i3).getName());
                // Relative logo paths are resolved against the portal's /misc/logos/320/ folder
                RequestBuilder requestBuilderE = (channels.get(i3).getLogo() == null || channels.get(i3).getLogo().isEmpty()) ? Glide.with(context).load(com.torrezo.client.R.drawable.placefinal2) : (channels.get(i3).logo.startsWith("http://") || channels.get(i3).logo.startsWith("https://")) ? (RequestBuilder) ((RequestBuilder) Glide.with(context).load(channels.get(i3).getLogo()).g(com.torrezo.client.R.drawable.placefinal2)).n(com.torrezo.client.R.drawable.placefinal2) : (RequestBuilder) ((RequestBuilder) Glide.with(context).load(android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + ((android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().contains("/") && android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1) != -1) ? android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1)) : android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().replaceFirst("/", "")) + "/misc/logos/320/" + channels.get(i3).getLogo()).g(com.torrezo.client.R.drawable.placefinal2)).n(com.torrezo.client.R.drawable.placefinal2);
                requestBuilderE.into(holder.logoImage);
                if (channels.get(i3).getChannelEPG() == null || channels.get(i3).getChannelEPG().programs.size() <= 0) {
                    holder.epgText.setText(getString(com.torrezo.client.R.string.epg_not_available));
                } else {
                    holder.epgText.setText(channels.get(i3).getChannelEPG().programs.get(0).name);
                }
                // Lookup key is PortalUtils.cachedVersion followed by the channel name, the same
                // form used in ChannelAdapter.
                if (categoryNames.contains(PortalUtils.cachedVersion + channels.get(i3).getName())) {
                    holder.lockIcon.setVisibility(0);
                } else {
                    holder.lockIcon.setVisibility(4);
                }
                // Negative progress values are shown as 0%.
                if (channels.get(i3).getChCurrentProgramProgress() < 0) {
                    holder.progressIndicator.setProgress(0);
                    holder.percentText.setText("0%");
                } else {
                    holder.progressIndicator.setProgress(channels.get(i3).getChCurrentProgramProgress());
                    holder.percentText.setText(channels.get(i3).getChCurrentProgramProgress() + "%");
                }
                // Channel ids must be numeric. A parse failure is caught below and leaves this
                // row's favourite icon as the recycled view had it.
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(i3).getId()))) {
                    holder.favIcon.setVisibility(4);
                } else {
                    holder.favIcon.setVisibility(0);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return view;
        }

        public final class View2 {
            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoImage;
            public CircularProgressIndicator progressIndicator;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    public final class ChannelAdapter extends BaseAdapter {
        public GenresJ genres;
        public Context activity;

        @Override
        public final Object getItem(int i2) {
            if (i2 >= this.genres.getChannels().size() && i2 < this.genres.getTotalItems()) {

                // Request the missing page once, unless a page load is already running
                if (!channelsLoaded) {
                    // Page numbers are 1-based. For example, with 14 items per page, position 30
                    // falls on page 30/14 + 1 = 3.
                    int calcPage = (i2 / this.genres.getMaxPageItems()) + 1;
                    // A page number is recorded even when the checks below skip the load, so every
                    // page is considered at most once.
                    if (!categoryIds.contains(calcPage)) {
                        categoryIds.add(calcPage);
                        // The upper bound uses a fixed 14, whatever getMaxPageItems returns. For
                        // example, 50 total items allow pages up to 50/14 + 1 = 4.
                        if (calcPage <= (this.genres.getTotalItems() / 14) + 1) {
                            // Page 1 is never requested from here, only later pages.
                            if (calcPage > 1) {

                                // Set before the request so that further getItem calls stop
                                // issuing loads while this page is pending.
                                channelsLoaded = true;
                                loadChannelPage(calcPage, genres);
                            }

                        }
                    }
                }

                // Positions that are counted but not yet loaded yield null, and getView then shows
                // a placeholder row.
                return null;
            }
            return genres.getChannels().get(i2);
        }

        public ChannelAdapter(ModernLiveTvStalkerActivity activity) {
            this.activity = activity;
        }

        public final void setGenres(GenresJ genres) {
            this.genres = genres;
        }

        @Override
        public final int getCount() {
            // The list is sized to the server's total right away, so rows can be scrolled past
            // before their pages are loaded.
            return this.genres.getTotalItems();
        }

        @Override
        public final long getItemId(int i2) {
            return (long) i2;
        }

        @Override
        public final View getView(int i2, View view, ViewGroup viewGroup) {
            View2 view2;
            // channelDatum is null for positions whose page has not arrived. The first dereference
            // below throws, and the catch block fills the row with placeholder values.
            ChannelDatum channelDatum = (ChannelDatum) getItem(i2);
            if (view == null) {
                view2 = new View2();
                view = LayoutInflater.from(this.activity).inflate(com.torrezo.client.R.layout.text_item_pro_modern, viewGroup, false);
                view2.nameText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_name);
                view2.epgText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_epg);
                view2.logoImage = (ImageView) view.findViewById(com.torrezo.client.R.id.chan_logo);
                view2.favIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.fav_icon);
                view2.lockIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.lock_icon);
                view2.numberText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_number);
                view2.progressBar = (SeekBar) view.findViewById(com.torrezo.client.R.id.progressBar);
                view2.percentText = (TextView) view.findViewById(com.torrezo.client.R.id.current_prog_percentage);
                view.setTag(view2);
            } else {
                view2 = (View2) view.getTag();
            }
            try {

                view2.numberText.setText(channelDatum.getNumber() + ".");
                Log.d("channel_name", "getView: " + channelDatum.getName());
                view2.nameText.setText(channelDatum.getName());

                // Ids are compared ignoring case. The playing channel gets its own text colour.
                if (selectedChannel != null && channelDatum.getId().equalsIgnoreCase(selectedChannel.id)) {
                    view2.nameText.setTextColor(getResources().getColorStateList(com.torrezo.client.R.color.playing_channel_color));
                } else {
                    view2.nameText.setTextColor(getResources().getColorStateList(com.torrezo.client.R.color.chan_new_color_premium));
                }

                if (categoryNames.contains(PortalUtils.cachedVersion + channelDatum.getName())) {
                    view2.lockIcon.setVisibility(0);
                } else {
                    view2.lockIcon.setVisibility(4);
                }
                if (channelDatum.getChannelEPG() == null || channelDatum.getChannelEPG().programs.size() <= 0) {
                    view2.epgText.setText(getString(com.torrezo.client.R.string.epg_not_available));
                } else {
                    view2.epgText.setText(channelDatum.getChannelEPG().programs.get(0).name);
                }

                RequestBuilder drawableRequestBuilder;
                if (channelDatum.getLogo() != null && !channelDatum.getLogo().isEmpty()) {
                    if (!channelDatum.logo.startsWith("http://") && !channelDatum.logo.startsWith("https://")) {
                        // Relative logo paths are resolved against the portal's /misc/logos/320/ folder
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = parse.getPath();
                        // Only the first path segment of the portal URL is kept. For example, the
                        // path "/stalker_portal/c/" gives "stalker_portal", and a path with no
                        // second slash such as "/portal" gives "portal".
                        int slashIndex = path.indexOf("/", 1);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(parse.getScheme());
                        stringBuilder.append("://");
                        stringBuilder.append(parse.getHost());
                        stringBuilder.append("/");
                        stringBuilder.append(slashIndex != -1 ? path.substring(1, slashIndex) : path.replaceFirst("/", ""));
                        stringBuilder.append("/misc/logos/320/");
                        stringBuilder.append(channelDatum.getLogo());
                        drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(stringBuilder.toString()).g(com.torrezo.client.R.drawable.placefinal2)).n(com.torrezo.client.R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(channelDatum.getLogo()).g(com.torrezo.client.R.drawable.placefinal2)).n(com.torrezo.client.R.drawable.placefinal2);
                    }
                } else {
                    drawableRequestBuilder = Glide.with(this.activity).load(com.torrezo.client.R.drawable.placefinal2);
                }
                drawableRequestBuilder.into(view2.logoImage);

                if (channelDatum.getChCurrentProgramProgress() < 0) {
                    view2.progressBar.setProgress(0);
                    view2.percentText.setText("0%");
                } else {
                    view2.progressBar.setProgress(channelDatum.getChCurrentProgramProgress());
                    view2.percentText.setText(channelDatum.getChCurrentProgramProgress() + "%");
                }

                // The id must parse as an int. A non-numeric id throws here and ends in the catch
                // block.
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channelDatum.getId()))) {
                    view2.favIcon.setVisibility(4);
                } else {
                    view2.favIcon.setVisibility(0);
                }
            } catch (Exception e2) {
                view2.epgText.setText("");
                view2.progressBar.setProgress(0);
                view2.nameText.setText("Unknown Channel");
                view2.favIcon.setVisibility(4);
                view2.percentText.setText("");
                view2.logoImage.setImageResource(com.torrezo.client.R.drawable.placefinal2);
                e2.printStackTrace();
                Log.d("CAT_error", "getView: " + e2.getMessage() + " - at " + i2);
            }
            return view;
        }

        public final class View2 {
            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoImage;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    public final class DownloadItem {
        public GenresJ genre;
        public int progress;
        public int mode;

        /**
         * New items start at progress 0 and mode 1.
         */
        public DownloadItem(GenresJ g) {
            this.genre = g;
            this.progress = 0;
            this.mode = 1;
        }

        /**
         * Two items are equal when both genres are null, or when the genre ids match ignoring case
         * and progress and mode also match.
         */
        @Override
        public final boolean equals(Object o) {
            if (o instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) o;
                if (item.genre == null && this.genre == null) return true;
                if (item.genre != null && this.genre != null) {
                    if (item.genre.getId().equalsIgnoreCase(this.genre.getId())
                            && item.progress == this.progress && item.mode == this.mode
                    ) return true;
                }
            }
            return false;
        }
    }

    public final class StalkerLoginTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... v) {
            PortalHelper.loadAccountInfo(ModernLiveTvStalkerActivity.this);
            try {
                // Cookie values: the MAC is URL-encoded, sn is derived from the same MAC, and the
                // timezone id is URL-encoded. For example, "Europe/Berlin" becomes
                // "Europe%2FBerlin".
                String uuid = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal URL with the text of its last path segment
                // removed.
                final ChannelsEndpoint endpoint = PortalUtils.buildStalkerRetrofit(baseUrl.replace(android.net.Uri.parse(baseUrl).getLastPathSegment(), "")).b(ChannelsEndpoint.class);
                ia.b_2 call = endpoint.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), uuid, authorization, "http://" + android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
                // The profile response is handled by ProfileResponseCallback, outside this task.
                call.a(new ProfileResponseCallback(ModernLiveTvStalkerActivity.this));
            } catch (Exception exc) {
                showLoadError();
                exc.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void doc) {
            super.onPostExecute(doc);

            dataLoaded = true;
            bottomOverlay.setVisibility(View.INVISIBLE);
            channelLayout.setVisibility(View.INVISIBLE);

            Animation alpha_anim = AnimationUtils.loadAnimation(getApplicationContext(), com.torrezo.client.R.anim.bottom_down);
            bottomBar.startAnimation(alpha_anim);
            bottomBar.setVisibility(View.INVISIBLE);
            overlayLayout.setVisibility(View.INVISIBLE);
            channelListLayout.setVisibility(View.INVISIBLE);
            backgroundImage.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);

            showChannelScreen();
        }
    }

    public final class CategoryDeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            // viewMode serves as the index of the selected custom category in categoryNames3.
            ArrayList<String> names = customCategoriesDbHelper.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (names.contains(categoryNames3.get(viewMode))) {
                // The lookup must happen before the remove call below, because both read
                // categoryNames3.get(viewMode). get(0) relies on the name having just been found
                // in the live category names.
                CustomCategories categories = (CustomCategories) customCategoriesDbHelper.findCategories(categoryNames3.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryNames3.remove(viewMode);
                // Channel rows are deleted by category id before the category itself, while its id
                // is still known.
                customCategoryLiveChannelsDbHelper.deleteLiveChannels(String.valueOf(categories.getId()));
                ErrorLogger.removeCategory(categories, customCategoriesDbHelper);
                // Favourites entries are keyed by category name plus PortalUtils.cachedVersion.
                favoritesRepository.deleteCategory(categories.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void voids) {
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(channelLoader, 100L);
            Toast.makeText(ModernLiveTvStalkerActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(voids);
        }
    }
}
