/*
 * Shows a list of side-menu options, each row holding an icon and a title, and routes focus
 * changes and clicks on those rows. Each row's holder swaps its icon between white and black
 * variants as focus enters or leaves, matching the option title against string resources. A click
 * casts the adapter's listener to SideMenuClickHandler and reads that handler's own item list and
 * context, so both must line up with the adapter's rows. Depending on the option, the click either
 * re-runs the saved M3U or Stalker login or picks an activity from the global portal type and the
 * saved style. In most navigation cases the current activity is then finished.
 */
package app.bottommenu;

import app.util.ErrorLogger;
import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.DownloadsPage;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.LocalMedia.LocalMediaActivity;
import com.torrezo.client.Models.MenuItem;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.OnAirShareActivity;
import com.torrezo.client.R;
import com.torrezo.client.RadioPlayerActivity;
import com.torrezo.client.Recording.RecordingActivity;
import com.torrezo.client.SettingXIIActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The adapter keeps no selection state of its own; focus is tracked by the views, and every
 * decision is made from the item at the holder's current adapter position.
 */
public final class SideMenuAdapter extends RecyclerView.Adapter {
    /**
     * Used by the focus listener to resolve the menu-name strings, the row background drawable and
     * the title colors. Click handling uses the handler's own context instead.
     */
    public Context context;
    /**
     * The listener must be a SideMenuClickHandler, because the click code casts it to that type
     * without a check. Any other implementation, or null, fails on the first click.
     */
    public MenuClickListener clickListener;
    /**
     * Backs getItemCount and binding, and is read by position in the focus listener. The caller's
     * list is stored as given rather than copied.
     */
    public ArrayList<MenuItem> menuItems;

    /**
     * Declares no methods. It only serves as the type that is cast to SideMenuClickHandler when a
     * row is clicked.
     */
    public interface MenuClickListener {
    }

    /**
     * Stores the three arguments. The DisplayMetrics object created here is not kept anywhere.
     */
    public SideMenuAdapter(Context context, ArrayList<MenuItem> arrayList, MenuClickListener menuClickListener) {
        this.menuItems = arrayList;
        this.clickListener = menuClickListener;
        this.context = context;
        new DisplayMetrics();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same layout, so viewType is ignored. Focus and click listeners are
        // attached once per holder in MenuViewHolder's constructor rather than on each bind.
        return new MenuViewHolder(ErrorLogger.inflate(parent, R.layout.side_menu_ii_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding only sets the title and the default icon from the item. The focus listener later
        // replaces the icon by comparing the title text, so a title that matches none of the known
        // strings keeps the icon bound here.
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.title.setText(this.menuItems.get(position).getOptionName());
        viewHolder.icon.setImageResource(this.menuItems.get(position).getOptionImage());
    }

    @Override
    public final int getItemCount() {
        // An empty list shows no rows, so no listener can ever run.
        return this.menuItems.size();
    }

    /**
     * Caches the icon and title views and installs the row's background selector plus the focus
     * and click behaviour. The listeners use getAdapterPosition at event time, so they follow the
     * item even when the holder is recycled for another position.
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MenuViewHolder(final View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.menu_option_image);
            this.title = (TextView) view.findViewById(R.id.menu_item_text);
            // Looked up but not used afterwards.
            RelativeLayout optionLayout = (RelativeLayout) view.findViewById(R.id.option_list_relative_layout);
            // The selector drawable supplies the row's visual focus state. The listeners below
            // only change the icon and title colour on top of it.
            view.setBackground(ContextCompat.getDrawable(SideMenuAdapter.this.context, R.drawable.bottom_menu_ii_list_selector));
            // Focused items show the white icon variant, unfocused ones the black variant
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Each branch compares the item's title, ignoring case, against one menu string
                // resource in turn, and the first match wins. Only refresh, live TV, movies,
                // series, radio, multiscreen, recording, download, setting and exit have icon
                // variants here. For example, a row titled with the play or share string keeps its
                // bound icon while only its text colour changes.
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    Context context;
                    int colorRes;
                    // On focus gain the white icon is chosen and the title turns white. The early
                    // return keeps the black-variant code below from running.
                    if (hasFocus) {
                        if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.refresh_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.refresh_icon_ii_white);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.live_tv_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.live_icon_white);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.movies_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.movies_icon_white);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.series_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.series_icon_ii_white);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.radio_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.radio_icon_menu_white_ii);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.multi_screen_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.multi_screen_icon_white_ii);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.recording_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.recording_icon_white_ii);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.download_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.download_icon_white_ii);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.setting_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.settings_white_icon_ii);
                        } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.exit_menu_item))) {
                            MenuViewHolder.this.icon.setImageResource(R.drawable.exit_icon_white_ii);
                        }
                        // The title colour is set even when no branch above matched, so every row
                        // shows the focused text colour regardless of its icon.
                        MenuViewHolder.this.title.setTextColor(MenuViewHolder.this.outer().context.getColor(R.color.white));
                        return;
                    }
                    // On focus loss the same order of checks picks the black icon variant, and the
                    // title returns to the menu item colour resource.
                    if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.refresh_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.refresh_icon_ii_black);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.live_tv_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.live_icon_black);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.movies_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.movies_icon_black);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.series_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.series_icon_ii_black);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.radio_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.radio_icon_menu_black_ii);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.multi_screen_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.multi_screen_icon_black_ii);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.recording_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.recording_icon_black_ii);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.download_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.download_icon_black_ii);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.setting_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.settings_black_icon_ii);
                    } else if (MenuViewHolder.this.outer().menuItems.get(MenuViewHolder.this.getAdapterPosition()).getOptionName().equalsIgnoreCase(SideMenuAdapter.this.context.getString(R.string.exit_menu_item))) {
                        MenuViewHolder.this.icon.setImageResource(R.drawable.exit_icon_black_ii);
                    }
                    // The local variables only split the colour-setting call; the result matches
                    // the white case with the menu_item_color resource instead.
                    MenuViewHolder holder = MenuViewHolder.this;
                    TextView titleView = holder.title;
                    context = holder.outer().context;
                    colorRes = R.color.menu_item_color;
                    titleView.setTextColor(context.getColor(colorRes));
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                // Decides the action for the clicked option by testing its title against string
                // resources. Only one branch runs: refresh, a navigation target, or exit. Unknown
                // titles do nothing.
                @Override
                public final void onClick(View view) {
                    MenuViewHolder holder = MenuViewHolder.this;
                    MenuClickListener listener = holder.outer().clickListener;
                    // The position is taken from this adapter's holder but used to index the
                    // handler's menuItems list, so the two lists must have the same order and
                    // size.
                    int position = holder.getAdapterPosition();
                    // This cast is why MenuClickListener must in practice be a
                    // SideMenuClickHandler. The handler's context is also cast to Activity further
                    // down.
                    SideMenuClickHandler handler = (SideMenuClickHandler) listener;
                    // Refresh does not leave the screen. It re-runs the login that matches the
                    // saved connection type, and it does nothing when no type has been saved.
                    if (handler.menuItems.get(position).getOptionName().equalsIgnoreCase(handler.context.getString(R.string.refresh_menu_item))) {
                        // Reload the playlist or portal of the saved login
                        if (SettingsStore.getPrefs(handler.context).getString("type", null) != null) {
                            // The saved type is compared ignoring case. A type other than m3u or
                            // Stalker falls through both branches and nothing happens.
                            String type = SettingsStore.getPrefs(handler.context).getString("type", null);
                            // The M3U login is called with the saved portal URL, username and
                            // password, plus the refresh option held in SettingsStore. Any of the
                            // three may be null if it was never saved.
                            if (type.equalsIgnoreCase("m3u")) {
                                String portalUrl = SettingsStore.getPrefs(handler.context).getString("portalurl", null);
                                String username = SettingsStore.getPrefs(handler.context).getString("username", null);
                                String password = SettingsStore.getPrefs(handler.context).getString("password", null);
                                M3uLoginHelper.loginM3u(handler.context, portalUrl, username, password, SettingsStore.m3uRefreshOption, false);
                            } else if (type.equalsIgnoreCase("Stalker")) {
                                // The Stalker login uses the saved portal URL, MAC and portal
                                // name. The refresh option comes from PortalUtils for this
                                // context.
                                String portalUrl = SettingsStore.getPrefs(handler.context).getString("portalurl", null);
                                String mac = SettingsStore.getPrefs(handler.context).getString("mac", null);
                                String portalName = SettingsStore.getPrefs(handler.context).getString("portalName", null);
                                Context context = handler.context;
                                PortalHelper.loginWithMac(context, portalUrl, mac, portalName, PortalUtils.getStalkerRefreshOption(context), false);
                            }
                        }
                    } else {
                        // Every navigation branch below assigns intent, or else returns before
                        // intent is read. The activity is then finished at the end of the branch.
                        Intent intent;
                        Activity activity;
                        if (handler.menuItems.get(position).getOptionName().equalsIgnoreCase(handler.context.getString(R.string.live_tv_menu_item))) {
                            // PortalUtils.portalType is shared global state. Any value other than
                            // Stalker, ignoring case, takes the M3U route.
                            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                // The style string must equal one of the style resources exactly,
                                // with case counting here. Any other value, including an unknown
                                // style, opens the modern live TV screen.
                                String style = PortalUtils.getLiveTvStyle(handler.context);
                                if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                    intent = new Intent(handler.context, ClassicLiveTvStalker.class);
                                } else if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                    intent = new Intent(handler.context, NormalLiveTvStalker.class);
                                } else if (style.equals(handler.context.getString(R.string.tv_style_formal))) {
                                    intent = new Intent(handler.context, FormalLiveTvStalkerActivity.class);
                                } else {
                                    intent = new Intent(handler.context, ModernLiveTvStalkerActivity.class);
                                }
                                handler.context.startActivity(intent);
                                activity = (Activity) handler.context;
                            } else {
                                // For M3U portals the classic style is handled separately from the
                                // other three styles.
                                String style = PortalUtils.getLiveTvStyle(handler.context);
                                if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                    // In this branch the activity is started and finished right
                                    // away. It is then also assigned to activity, so the finish
                                    // call after the branch runs on it too.
                                    Intent classicIntent = new Intent(handler.context, ClassicLiveTvActivity.class);
                                    handler.context.startActivity(classicIntent);
                                    ((Activity) handler.context).finish();
                                    activity = (AppCompatActivity) handler.context;
                                } else {
                                    if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                        intent = new Intent(handler.context, NormalLiveTvActivity.class);
                                    } else if (style.equals(handler.context.getString(R.string.tv_style_formal))) {
                                        intent = new Intent(handler.context, FormalLiveTvActivity.class);
                                    } else {
                                        intent = new Intent(handler.context, ModernLiveTvActivity.class);
                                    }
                                    handler.context.startActivity(intent);
                                    activity = (Activity) handler.context;
                                }
                            }
                        } else {
                            String optionName = handler.menuItems.get(position).getOptionName();
                            if (ErrorLogger.matches(handler.context, R.string.movies_menu_item, optionName)) {
                                // Movies pick the screen by portal type and movies style. Classic,
                                // normal and premium each map to one screen, and any other style
                                // value falls back to the formal screen.
                                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                    String style = PortalUtils.getMoviesStyle(handler.context);
                                    if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                        intent = new Intent(handler.context, ClassicMoviesStalker.class);
                                    } else if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                        intent = new Intent(handler.context, NormalMoviesStalker.class);
                                    } else if (style.equals(handler.context.getString(R.string.tv_style_premium))) {
                                        intent = new Intent(handler.context, NormalMoviesStalkerII.class);
                                    } else {
                                        intent = new Intent(handler.context, FormalMoviesStalker.class);
                                    }
                                } else {
                                    String style = PortalUtils.getMoviesStyle(handler.context);
                                    if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                        intent = new Intent(handler.context, ClassicMoviesM3u.class);
                                    } else if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                        intent = new Intent(handler.context, NormalMoviesM3u.class);
                                    } else if (style.equals(handler.context.getString(R.string.tv_style_premium))) {
                                        intent = new Intent(handler.context, NormalMoviesM3uII.class);
                                    } else {
                                        intent = new Intent(handler.context, FormalMoviesM3u.class);
                                    }
                                }
                            } else {
                                String seriesOption = handler.menuItems.get(position).getOptionName();
                                if (ErrorLogger.matches(handler.context, R.string.series_menu_item, seriesOption)) {
                                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                        String style = PortalUtils.getSeriesStyle(handler.context);
                                        // For Stalker series the normal style is tested before
                                        // classic. Because the checks are exact equality the order
                                        // does not change the result, and anything unmatched opens
                                        // the formal series screen.
                                        if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                            intent = new Intent(handler.context, NormalSeriesStalker.class);
                                        } else if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                            intent = new Intent(handler.context, ClassicSeriesStalker.class);
                                        } else if (style.equals(handler.context.getString(R.string.tv_style_premium))) {
                                            intent = new Intent(handler.context, NormalSeriesStalkerII.class);
                                        } else {
                                            intent = new Intent(handler.context, FormalSeriesStalker.class);
                                        }
                                    } else {
                                        String style = PortalUtils.getSeriesStyle(handler.context);
                                        if (style.equals(handler.context.getString(R.string.tv_style_classic))) {
                                            intent = new Intent(handler.context, ClassicSeriesM3u.class);
                                        } else if (style.equals(handler.context.getString(R.string.tv_style_normal))) {
                                            intent = new Intent(handler.context, NormalSeriesM3u.class);
                                        } else if (style.equals(handler.context.getString(R.string.tv_style_premium))) {
                                            intent = new Intent(handler.context, NormalSeriesM3uII.class);
                                        } else {
                                            intent = new Intent(handler.context, FormalSeriesM3u.class);
                                        }
                                    }
                                } else {
                                    String radioOption = handler.menuItems.get(position).getOptionName();
                                    if (ErrorLogger.matches(handler.context, R.string.radio_menu_item, radioOption)) {
                                        // The radio style is compared ignoring case. Only the
                                        // normal radio style opens the normal player, and every
                                        // other value opens the default radio player.
                                        if (PortalUtils.getRadioStyle(handler.context).equalsIgnoreCase(handler.context.getString(R.string.radio_style_normal))) {
                                            intent = new Intent(handler.context, NormalRadioPlayerActivity.class);
                                        } else {
                                            intent = new Intent(handler.context, RadioPlayerActivity.class);
                                        }
                                    } else {
                                        String editGroupsOption = handler.menuItems.get(position).getOptionName();
                                        if (ErrorLogger.matches(handler.context, R.string.edit_groups_menu_item, editGroupsOption)) {
                                            intent = new Intent(handler.context, SettingXIIActivity.class);
                                            // The settings screen is opened with the edit-groups
                                            // label as its portal extra. The plain setting option
                                            // below opens the same activity without this extra.
                                            intent.putExtra("portal",
                                                    handler.context.getResources().getString(R.string.edit_groups_menu_item));
                                        } else {
                                            String localMediaOption = handler.menuItems.get(position).getOptionName();
                                            if (ErrorLogger.matches(handler.context, R.string.local_media_item, localMediaOption)) {
                                                intent = new Intent(handler.context, LocalMediaActivity.class);
                                            } else {
                                                String multiScreenOption = handler.menuItems.get(position).getOptionName();
                                                if (ErrorLogger.matches(handler.context, R.string.multi_screen_menu_item, multiScreenOption)) {
                                                    // Stalker portals open their multiscreen with no
                                                    // connection check. The M3U route below gates it on
                                                    // PortalUtils.deviceToken, read as the number of
                                                    // allowed connections.
                                                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                                        intent = new Intent(handler.context, stalker_multiscreen.class);
                                                    } else {
                                                        // Multiscreen needs more than one allowed connection
                                                        try {
                                                            // A numeric token above 1 starts multiscreen and
                                                            // finishes the current screen, then returns before
                                                            // the shared finish. For example, "3" parses to 3
                                                            // and is accepted. "1" or "0" parses fine but shows
                                                            // the long toast and stays on the screen.
                                                            if (Integer.parseInt(PortalUtils.deviceToken) > 1) {
                                                                Intent multiScreenIntent = new Intent(handler.context, m3u_multiscreen.class);
                                                                handler.context.startActivity(multiScreenIntent);
                                                                ((Activity) handler.context).finish();
                                                                return;
                                                            }
                                                            Toast.makeText(handler.context,
                                                                    "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen Contact Your IPTV Provider For More Connections",
                                                                    Toast.LENGTH_LONG).show();
                                                            return;
                                                        } catch (Exception exception) {
                                                            // A token that does not parse as an integer ends up
                                                            // here. An empty token, or any text other than
                                                            // "unlimited" in any case, shows the short toast and
                                                            // stays put. For example, "Unlimited" passes the
                                                            // check and sets the intent, which is started and
                                                            // finished by the shared code below.
                                                            if (PortalUtils.deviceToken.equals("") || !PortalUtils.deviceToken.toLowerCase()
                                                                    .equalsIgnoreCase("unlimited")) {
                                                                Toast.makeText(handler.context, "Unable to Start Multiscreen.....",
                                                                        Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                            // Unlike the numeric path, this one does not return,
                                                            // so the start and finish after the branches carry
                                                            // it out.
                                                            intent = new Intent(handler.context, m3u_multiscreen.class);
                                                        }
                                                    }
                                                } else {
                                                    String recordingOption = handler.menuItems.get(position).getOptionName();
                                                    if (ErrorLogger.matches(handler.context, R.string.recording_menu_item, recordingOption)) {
                                                        intent = new Intent(handler.context, RecordingActivity.class);
                                                    } else {
                                                        String downloadOption = handler.menuItems.get(position).getOptionName();
                                                        if (ErrorLogger.matches(handler.context, R.string.download_menu_item, downloadOption)) {
                                                            intent = new Intent(handler.context, DownloadsPage.class);
                                                        } else {
                                                            String settingOption = handler.menuItems.get(position).getOptionName();
                                                            if (ErrorLogger.matches(handler.context, R.string.setting_menu_item, settingOption)) {
                                                                intent = new Intent(handler.context, SettingXIIActivity.class);
                                                            } else {
                                                                String playOption = handler.menuItems.get(position).getOptionName();
                                                                if (ErrorLogger.matches(handler.context, R.string.play_menu_item, playOption)) {
                                                                    intent = new Intent(handler.context, OnAirPlayActivity.class);
                                                                } else {
                                                                    String shareOption = handler.menuItems.get(position).getOptionName();
                                                                    // Share is checked last among the navigation
                                                                    // targets. A title that is not share drops into the
                                                                    // exit check and then returns, so no intent is
                                                                    // started for it.
                                                                    if (!ErrorLogger.matches(handler.context, R.string.share_menu_item,
                                                                            shareOption)) {
                                                                        String exitOption = handler.menuItems.get(position)
                                                                                .getOptionName();
                                                                        if (ErrorLogger.matches(handler.context, R.string.exit_menu_item,
                                                                                exitOption)) {
                                                                            // Exit only shows the dialog. The return below keeps
                                                                            // the current activity from being finished here.
                                                                            PortalUtils.showExitDialog((Activity) handler.context);
                                                                        }
                                                                        // Reached both after the exit dialog and for a title
                                                                        // that matched no option at all, so an unrecognised
                                                                        // item is silently ignored.
                                                                        return;
                                                                    }
                                                                    intent = new Intent(handler.context, OnAirShareActivity.class);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Shared launch point for every branch after live TV that set an
                            // intent, including the unlimited multiscreen case from the catch
                            // block.
                            handler.context.startActivity(intent);
                            activity = (Activity) handler.context;
                        }
                        // Finishes the current screen after any live TV or menu navigation, so the
                        // screen opened from the menu replaces it rather than stacking on top of
                        // it.
                        activity.finish();
                    }
                }
            });
        }

        /**
         * Gives the anonymous listeners a short way to reach the enclosing adapter's fields. It
         * returns the same instance as SideMenuAdapter.this.
         */
        final SideMenuAdapter outer() {
            return SideMenuAdapter.this;
        }
    }

}
