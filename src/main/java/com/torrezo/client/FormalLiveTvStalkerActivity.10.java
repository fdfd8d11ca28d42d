package com.torrezo.client;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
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

import app.ui.adapters.CategoryListAdapter;
import androidx.appcompat.widget.AppCompatButton;
import app.api.StalkerApi;
import base.BaseActivity;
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
import app.listeners.AccountProfileCallback4;
import app.login.PortalHelper;
import network.Call;
import app.settings.PortalUtils;
import app.storage2.CategoryStore2;
import app.util.ErrorLogger;

public class FormalLiveTvStalkerActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;
    public Call<Channel> channelLoader;
    public ChannelDatum playingChannel;

    public ChannelAdapter channelAdapter2;
    public CategoryListAdapter categoryAdapter;

    public boolean isFavorite;

    public CustomCategoriesDbHelper categoryRepository;
    public CustomCategoryLiveChannelsDbHelper channelRepository;

    public boolean firstLoad = true;

    public Handler retryHandler = new Handler();

    public String keyPressState = "";

    public Handler uiHandler = new Handler();

    public CategoryStore2 categoryMenu;

    public LinearLayout bottomBar;
    public ImageView thumbnailView;
    public ImageView arrowImage;
    public TextView titleView;

    public RelativeLayout bottomBar2;
    public TextView channelNameView2, currentProgramView, nextProgramView;

    public RelativeLayout channelInfoLayout;
    public RelativeLayout bottomBar3;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;

    public AppCompatButton archiveButton;

    public Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
    public Vector<ChannelDatum> filteredChannels = new Vector<ChannelDatum>();

    public boolean isLoadingMore = false;
    public ArrayList<Integer> loadedPages = new ArrayList<>();

    public TextView currentTimeView;
    public TextView channelNameView;
    public ImageView lockIcon;

    public TextView errorTextView;

    public int pendingIndex;
    public int categoryIndex = 3;

    public Vector<String> categoryNames = new Vector<String>();
    public ArrayList<String> channelNames = new ArrayList<String>();

    public ArrayList<String> categoryIds = new ArrayList<String>();

    /**
     * Adapter implementing a list of channels
     */
    public final class ChannelAdapter extends BaseAdapter {
        public Context context;

        public ChannelAdapter(Context c) {
            this.context = c;
        }

        public int getCount() {
            return channels.size();
        }

        public Object getItem(int position) {
            return channels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ChannelAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new ChannelAdapter.ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.chan_name);
                holder.epgText = (TextView) convertView.findViewById(R.id.chan_epg);
                holder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                holder.numberText = (TextView) convertView.findViewById(R.id.chan_number);
                holder.progressBar = (CircularProgressIndicator) convertView.findViewById(R.id.ch_progressBar);
                holder.percentText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(holder);
            } else {
                holder = (ChannelAdapter.ViewHolder) convertView.getTag();
            }
            try {
                // The shown number is the 1-based list position, not a number from the portal.
                holder.numberText.setText("" + (position + 1));
                holder.nameText.setText(channels.get(position).getName());

                RequestBuilder<Drawable> rb;
                if (channels.get(position).getLogo() != null) {
                    if (!channels.get(position).getLogo().isEmpty()) {

                        if ((!channels.get(position).logo.startsWith("http://") && !channels.get(position).logo.startsWith("https://"))) {

                            Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                            String path = uri.getPath();
                            int index = path.indexOf("/", 1);
                            String base;

                            if (index != -1) {
                                base = path.substring(1, index); // get up to the first '/' after root
                            } else {
                                // With a one-segment path such as "/portal", base is "portal".
                                // getHost() carries no port, so a port in the portal URL is not
                                // part of the logo URL.
                                base = path.replaceFirst("/", ""); // just remove the slash if only one exists
                            }
                            String channelLogo = uri.getScheme()
                                    + "://"
                                    + uri.getHost()
                                    + "/"
                                    + base
                                    + "/misc/logos/320/"
                                    + channels.get(position).getLogo();
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channelLogo)
                                    .g(R.drawable.placefinal2)).n(R.drawable.placefinal2);
                        } else {

                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channels.get(position).getLogo())
                                    .g(R.drawable.placefinal2)).n(R.drawable.placefinal2);
                        }
                    } else {
                        rb = Glide.with(context).load(R.drawable.placefinal2);
                    }
                } else {
                    rb = Glide.with(context).load(R.drawable.placefinal2);
                }
                rb.into(holder.logoView);
                if (channels.get(position).getChannelEPG() != null && channels.get(position).getChannelEPG().programs.size() > 0)
                    holder.epgText.setText(channels.get(position).getChannelEPG().programs.get(0).name);
                else
                    holder.epgText.setText(getString(R.string.epg_not_available));

                // Locked entries are keyed as the cachedVersion value followed by the channel
                // name, so a lock only matches under the same cachedVersion.
                if (categoryNames.contains((PortalUtils.cachedVersion) + channels.get(position).getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                // Negative progress is shown as 0%.
                if (channels.get(position).getChCurrentProgramProgress() < 0){
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                }else{
                    holder.progressBar.setProgress(channels.get(position).getChCurrentProgramProgress());
                    holder.percentText.setText(channels.get(position).getChCurrentProgramProgress() + "%");
                }
                // getId() must parse as an int. A non-numeric id throws NumberFormatException,
                // which the catch below handles.
                if(StalkerChannelManager.favChannelsIdList.size()>0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(position).getId()))){
                    holder.favIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.favIcon.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                // Failures are only printed here. Fields set before the failure keep their new
                // values, and the rest keep what the recycled view showed.
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ViewHolder {

            public TextView nameText;
            public TextView numberText;
            public TextView epgText;

            public ImageView logoView;
            public ImageView favIcon;
            public CircularProgressIndicator progressBar;
            public TextView percentText;
            public ImageView lockIcon;
        }


    }

    // Page request for a genre; equal when genre id, attempts and step count match
    public final class PageRequest {
        public GenresJ genre;
        public int attempts;
        public int stepCount;

        /**
         * A new request starts at zero attempts and a step count of 1.
         */
        public PageRequest(GenresJ c) {
            this.genre = c;
            attempts = 0;
            stepCount = 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PageRequest) {
                PageRequest pr = (PageRequest) obj;
                // Two requests with no genre are equal whatever their attempts and stepCount. A
                // null genre never equals a non-null one.
                if (pr.genre == null && genre == null)
                    return true;
                else if (pr.genre != null && genre != null && pr.genre.getId().equalsIgnoreCase(genre.getId())
                        && pr.attempts == attempts && pr.stepCount == this.stepCount) {
                    return true;
                }
            }
            return false;
        }
    }

    public final class GenresListAdapter extends BaseAdapter {

        public GenresJ genres;

        public Context context;

        public GenresListAdapter(FormalLiveTvStalkerActivity c) {
            this.context = c;
        }

        public void setGenres(GenresJ genres) {
            this.genres = genres;
        }

        public int getCount() {
            // Reports the portal's total, not the loaded count, so the list has its full length
            // before later pages arrive. setGenres must be called before the adapter is used, or
            // this throws.
            return this.genres.getTotalItems();
        }

        public Object getItem(int position) {
            // The position lies past the loaded channels but within the portal's total, so the
            // item does not exist yet. null is returned and the page holding it may be requested.
            if (position >= this.genres.getChannels().size() && position < this.genres.getTotalItems()) {
                // attempt to fetch the next page if we're not doing so already
                if (!isLoadingMore) {
                    // Page numbers are 1-based. With getMaxPageItems() of 14, positions 0–13 are
                    // page 1 and position 20 asks for page 2 (20 / 14 + 1).
                    int nextPage = position / this.genres.getMaxPageItems() + 1;
                    if (!loadedPages.contains(nextPage)) {
                        // The page is recorded before the range check, so a page skipped by that
                        // check is never requested later either.
                        loadedPages.add(Integer.valueOf(nextPage));
                        // The upper bound uses a fixed 14 per page, not getMaxPageItems(). With
                        // 100 total items, pages above 8 (100 / 14 + 1) are skipped. Page 1 is
                        // never fetched here, so it must already be in the channel list.
                        if (nextPage > (this.genres.getTotalItems() / 14 + 1) || nextPage <= 1) {
                            // don't do anything
                        } else {
                            // Set before the request so that getItem calls for other unloaded
                            // positions do nothing until the flag is cleared.
                            isLoadingMore = true;
                            loadGenreChannels(nextPage, this.genres);
                        }
                    }
                }
                return null;
            } else
                return this.genres.getChannels().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Null for a row whose page is still loading. The first dereference below then throws,
            // and the catch blanks the row, leaving only its number set.
            final ChannelDatum channel = (ChannelDatum) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.chan_name);
                holder.epgText = (TextView) convertView.findViewById(R.id.chan_epg);
                holder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                holder.numberText = (TextView) convertView.findViewById(R.id.chan_number);
                holder.progressBar = (SeekBar) convertView.findViewById(R.id.progressBar);
                holder.percentText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.numberText.setText("" + (position + 1));
                holder.nameText.setText(channel.getName());
                // The playing channel is matched by id, ignoring case.
                if(playingChannel !=null && channel.getId().equalsIgnoreCase(playingChannel.id))
                    holder.nameText.setTextColor( getResources().getColorStateList(R.color.playing_channel_color  ));
                else
                    holder.nameText.setTextColor(  getResources().getColorStateList(R.color.chan_new_color_premium ));

                if (categoryNames.contains((PortalUtils.cachedVersion) + channel.getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                RequestBuilder<Drawable> rb;
                if (channel.getChannelEPG() != null && channel.getChannelEPG().programs.size() > 0)
                    holder.epgText.setText(channel.getChannelEPG().programs.get(0).name);
                else
                    holder.epgText.setText(getString(R.string.epg_not_available));
                if (channel.getLogo() != null) {
                    if (!channel.getLogo().isEmpty()) {
                        if ((!channel.logo.startsWith("http://") && !channel.logo.startsWith("https://"))) {
                            // Same resolution as in ChannelAdapter.getView.
                            Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                            String path = uri.getPath();
                            int index = path.indexOf("/", 1);
                            String base;

                            if (index != -1) {
                                base = path.substring(1, index); // get up to the first '/' after root
                            } else {
                                base = path.replaceFirst("/", ""); // just remove the slash if only one exists
                            }
                            String channelLogo = uri.getScheme()
                                    + "://"
                                    + uri.getHost()
                                    + "/"
                                    + base
                                    + "/misc/logos/320/"
                                    + channel.getLogo();
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channelLogo)
                                    .g(R.drawable.placefinal2)).n(R.drawable.placefinal2);

                        } else {
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channel.getLogo())
                                    .g(R.drawable.placefinal2)).n(R.drawable.placefinal2);
                        }
                    } else {
                        rb = Glide.with(context).load(R.drawable.placefinal2);
                    }
                } else {
                    rb = Glide.with(context).load(R.drawable.placefinal2);
                }
                rb.into(holder.logoView);
                if (channel.getChCurrentProgramProgress() < 0){
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                }else{
                    holder.progressBar.setProgress(channel.getChCurrentProgramProgress());
                    holder.percentText.setText(channel.getChCurrentProgramProgress() + "%");
                }
                if(StalkerChannelManager.favChannelsIdList.size()>0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channel.getId()))){
                    holder.favIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Resets every field except the number, so a missing or failed row does not show
                // another channel's data from a recycled view.
                holder.epgText.setText("");
                holder.progressBar.setProgress(0);
                holder.nameText.setText("");
                holder.favIcon.setVisibility(View.INVISIBLE);
                holder.percentText.setText("");
                holder.logoView.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
                ErrorLogger.logError(e, new StringBuilder().append("getView: "), "CAT_error");
            }
            return convertView;
        }

        public final class ViewHolder {

            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoView;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

    }

    /**
     * Deletes the custom category at categoryIndex on a background thread, then refreshes the list
     * on the UI thread.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            ArrayList<String> ids = categoryRepository.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            // Only an id found among the saved Live categories for the current portal type and
            // cachedVersion is deleted; otherwise nothing happens. categoryIndex must be a valid
            // index into categoryIds, or get throws.
            if (ids.contains(categoryIds.get(categoryIndex))) {
                // Only the first matching record is removed.
                CustomCategories catg = (CustomCategories) categoryRepository.getCategories(categoryIds.get(categoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryIds.remove(categoryIndex);
                // The category's channels are deleted by the record's database id before the
                // category itself is removed.
                channelRepository.deleteChannels(String.valueOf(catg.getId()));
                ErrorLogger.removeCategory(catg, categoryRepository);
                categoryMenu.remove(catg.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            categoryAdapter.notifyDataSetChanged();
            // The reload runs 100 ms later, after the adapter has been told about the removed
            // entry.
            new Handler().postDelayed(loadRunnable, 100L);
            Toast.makeText(FormalLiveTvStalkerActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Runs the portal handshake off the UI thread, then hides the player overlays and shows the
     * groups menu icon.
     */
    public final class HandshakeTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            PortalHelper.loadAccountInfo(FormalLiveTvStalkerActivity.this);
            FormalLiveTvStalkerActivity activity = FormalLiveTvStalkerActivity.this;
            try {
                // PHPSESSID is sent as the literal text "null". mac and timezone are URL-encoded,
                // so "Europe/London" becomes "Europe%2FLondon". sn is derived from the same MAC.
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn=" + PortalUtils.generateSerial(PortalUtils.macAddress)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.authPrefix + PortalUtils.authToken;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildClient(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).createService(StalkerApi.class)
                        .handshake(PortalUtils.getUserAgent(), cookie, authorization, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new AccountProfileCallback4(activity));
            } catch (Exception e) {
                // Encoding and URL errors are reported before the stack trace is printed. The task
                // still returns normally.
                activity.handleHandshakeError();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void a) {
            // Runs even when the catch above reported an error, so the overlays are hidden and
            // isFavorite is set in both cases.
            super.onPostExecute(a);
            isFavorite = true;
            headerLayout.setVisibility(View.INVISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            bottomBar3.startAnimation(anim);
            bottomBar3.setVisibility(View.INVISIBLE);
            bottomBar2.setVisibility(View.INVISIBLE);
            channelInfoLayout.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            showGroupsMenuIcon();
        }
    }
}
