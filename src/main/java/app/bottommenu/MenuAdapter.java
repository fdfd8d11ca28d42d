/*
 * Supplies the rows of a bottom menu shown in a RecyclerView and turns a click on a row into
 * navigation. onCreateViewHolder builds a MenuViewHolder whose constructor attaches focus and
 * click listeners once per row view, and onBindViewHolder then fills that view's label and icon
 * from the MenuItem at its position. On focus changes, known options swap their icon between white
 * and black drawables, found by matching the option name against string resources. A click reads
 * the option name from the host dialog's own menu list, then either repeats the saved login, shows
 * the exit dialog, or picks a screen from the portal type and saved style, starts it and finishes
 * the host activity.
 */
package app.bottommenu;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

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

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so holders passed back in must be cast to
 * MenuViewHolder; the casts hold because onCreateViewHolder only ever returns that type.
 */
public final class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Rows to display; its size sets the row count, and binding and the focus listener read names
     * and icons from it by adapter position. The click handler reads names from the host dialog's
     * menuItems instead, so both lists must hold the same options in the same order.
     */
    public ArrayList<MenuItem> items;
    /**
     * Owner of the menu; the click handler casts it to BottomMenuDialog, so any other MenuHost
     * implementation would throw ClassCastException on the first click.
     */
    public MenuHost host;
    /**
     * Used by the holders for the row background, the string resources that name each option and
     * the label colors.
     */
    public Context context;

    // Constructor for the adapter
    public MenuAdapter(Context context, ArrayList<MenuItem> items, MenuHost host) {
        // The list is kept by reference, so later changes to it appear only once RecyclerView is
        // told to refresh.
        this.items = items;
        this.host = host;
        this.context = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
    }

    // Inflate the layout for the items and return a ViewHolder for them
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses bottom_menu_ii_item_layout whatever the view type i, since the adapter
        // declares no view types of its own.
        View view = ErrorLogger.inflate(viewGroup, R.layout.bottom_menu_ii_item_layout, viewGroup, false);
        // Listeners are attached in the holder constructor, so each is set once per created view
        // and stays with it as RecyclerView reuses it for other positions; they look up the
        // current position on every event.
        return new MenuViewHolder(view);
    }

    /**
     * Declares no methods and only types the host field; everything the click handler needs comes
     * from casting the host to BottomMenuDialog.
     */
    public interface MenuHost{

    }

    // Bind the data to the views for each item in the list
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((MenuViewHolder) viewHolder).label.setText(items.get(i).getOptionName());
        ((MenuViewHolder) viewHolder).icon.setImageResource(items.get(i).getOptionImage());

    }

    // Get the number of items in the list
    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no holder is created and no listener can fire.
        return items.size();
    }

    // Define the ViewHolder to store the views for each item
    public final class MenuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the option name; its color is switched by the focus listener.
         */
        public TextView label;
        /**
         * Bound from MenuItem.getOptionImage, then replaced with a white or black drawable on each
         * focus change until the row is bound again.
         */
        public ImageView icon;

        // Initialize the views for each item
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in the row layout; otherwise findViewById returns null and
            // binding throws NullPointerException.
            icon = (ImageView)  itemView.findViewById(R.id.menu_option_image);
            label = (TextView) itemView.findViewById(R.id.menu_item_text);

            // Look up the relative layout and set the item background
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.option_list_relative_layout);
            // The selector background is set on the whole row view, the same view whose focus
            // drives the icon and color swap below.
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_menu_ii_list_selector));

            // Add a focus change listener to the item
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Runs on every focus gain (b true) and loss; each test re-reads the option name
                // at the current adapter position and compares it, ignoring case, with a localized
                // menu string, so matching follows the app's language.
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Switch the icon and text color to white if the item is focused, else back to the original look
                    if(b){
                        // Ten option names have white variants; a name not matched here keeps its
                        // current icon, though its label still turns white below. Example:
                        // focusing the row whose name equals the movies string shows
                        // movies_icon_white.
                        if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.refresh_menu_item))){
                            icon.setImageResource(R.drawable.refresh_icon_ii_white);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.live_tv_menu_item))){
                            icon.setImageResource(R.drawable.live_icon_white);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.movies_menu_item))){
                            icon.setImageResource(R.drawable.movies_icon_white);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.series_menu_item))){
                            icon.setImageResource(R.drawable.series_icon_ii_white);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.radio_menu_item))){
                            icon.setImageResource(R.drawable.radio_icon_menu_white_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.multi_screen_menu_item))){
                            icon.setImageResource(R.drawable.multi_screen_icon_white_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.recording_menu_item))){
                            icon.setImageResource(R.drawable.recording_icon_white_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.download_menu_item))){
                            icon.setImageResource(R.drawable.download_icon_white_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.setting_menu_item))){
                            icon.setImageResource(R.drawable.settings_white_icon_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.exit_menu_item))){
                            icon.setImageResource(R.drawable.exit_icon_white_ii);
                        }
                        // Applies to every focused row, matched or not.
                        label.setTextColor(context.getColor(R.color.white));
                    }else{
                        // Mirrors the focused chain: the same ten names map to their black
                        // drawables when focus leaves, restoring the unfocused look.
                        if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.refresh_menu_item))){
                            icon.setImageResource(R.drawable.refresh_icon_ii_black);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.live_tv_menu_item))){
                            icon.setImageResource(R.drawable.live_icon_black);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.movies_menu_item))){
                            icon.setImageResource(R.drawable.movies_icon_black);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.series_menu_item))){
                            icon.setImageResource(R.drawable.series_icon_ii_black);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.radio_menu_item))){
                            icon.setImageResource(R.drawable.radio_icon_menu_black_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.multi_screen_menu_item))){
                            icon.setImageResource(R.drawable.multi_screen_icon_black_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.recording_menu_item))){
                            icon.setImageResource(R.drawable.recording_icon_black_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.download_menu_item))){
                            icon.setImageResource(R.drawable.download_icon_black_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.setting_menu_item))){
                            icon.setImageResource(R.drawable.settings_black_icon_ii);
                        }else if(items.get(getAdapterPosition()).getOptionName().equalsIgnoreCase(context.getString(R.string.exit_menu_item))){
                            icon.setImageResource(R.drawable.exit_icon_black_ii);
                        }
                        // Unfocused rows go back to menu_item_color for any option name.
                        label.setTextColor(context.getColor(R.color.menu_item_color));
                    }
                }
            });

            // Add a click listener to the item
            itemView.setOnClickListener(new View.OnClickListener() {
                // Decides the action from the clicked option's name; the tests run in order and
                // the first match wins.
                @Override
                public void onClick(View view) {
                    // Open the screen that belongs to the clicked menu option
                    BottomMenuDialog controller = (BottomMenuDialog) host;
                    // Read at click time rather than captured at creation, because the holder is
                    // reused for different rows.
                    int position = getAdapterPosition();
                    // Strings, preferences and launches below all use the dialog's context, which
                    // must be an Activity: the launch paths cast it and finish it, and the cast
                    // throws for any other context.
                    Context hostContext = controller.context;
                    // Taken from the dialog's list, not this adapter's items, so the two must line
                    // up by position.
                    String optionName = controller.menuItems.get(position).getOptionName();

                    // Refresh does not open a screen: it repeats the saved login and returns
                    // without finishing the current one.
                    if (optionName.equalsIgnoreCase(hostContext.getString(R.string.refresh_menu_item))) {
                        // Log in again with the saved portal details
                        if (SettingsStore.getPrefs(hostContext).getString("type", null) != null) {
                            // The stored type decides which login runs; a missing type skips
                            // refresh entirely, and a type other than m3u or Stalker does nothing.
                            String type = SettingsStore.getPrefs(hostContext).getString("type", null);
                            if (type.equalsIgnoreCase("m3u")) {
                                String portalUrl = SettingsStore.getPrefs(hostContext).getString("portalurl", null);
                                String username = SettingsStore.getPrefs(hostContext).getString("username", null);
                                String password = SettingsStore.getPrefs(hostContext).getString("password", null);
                                // M3U login reuses the saved URL, username and password, passing
                                // an empty string and false as the last two arguments.
                                M3uLoginHelper.loginM3u(hostContext, portalUrl, username, password, "", false);
                            } else if (type.equalsIgnoreCase("Stalker")) {
                                String portalUrl = SettingsStore.getPrefs(hostContext).getString("portalurl", null);
                                String mac = SettingsStore.getPrefs(hostContext).getString("mac", null);
                                String portalName = SettingsStore.getPrefs(hostContext).getString("portalName", null);
                                // Stalker login reuses the saved URL, MAC and portal name, with
                                // the id from PortalUtils.getDeviceId.
                                PortalHelper.loginWithMac(hostContext, portalUrl, mac, portalName,
                                        PortalUtils.getDeviceId(hostContext), false);
                            }
                        }
                        // Returning here keeps refresh away from the shared launch at the end.
                        return;
                    }

                    // Set by every branch that does not return, so the shared start-and-finish at
                    // the end always has a target.
                    Intent intent;
                    // Live TV: the portal type picks the Stalker or non-Stalker family, then the
                    // saved live TV style picks the screen, with any unknown style opening the
                    // Modern screen. Example: portal type "stalker" with the formal style opens
                    // FormalLiveTvStalkerActivity.
                    if (optionName.equalsIgnoreCase(hostContext.getString(R.string.live_tv_menu_item))) {
                        // PortalUtils.portalType is a static field compared ignoring case; any
                        // value other than "Stalker" takes the non-Stalker branch.
                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            String style = PortalUtils.getLiveTvStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                intent = new Intent(hostContext, ClassicLiveTvStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalLiveTvStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_formal))) {
                                intent = new Intent(hostContext, FormalLiveTvStalkerActivity.class);
                            } else {
                                intent = new Intent(hostContext, ModernLiveTvStalkerActivity.class);
                            }
                        } else {
                            String style = PortalUtils.getLiveTvStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                // The classic non-Stalker screen is the one case that starts and
                                // finishes inline and returns instead of going through the shared
                                // launch.
                                Intent classicIntent = new Intent(hostContext, ClassicLiveTvActivity.class);
                                hostContext.startActivity(classicIntent);
                                ((Activity) hostContext).finish();
                                ((AppCompatActivity) hostContext).finish();
                                return;
                            } else if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalLiveTvActivity.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_formal))) {
                                intent = new Intent(hostContext, FormalLiveTvActivity.class);
                            } else {
                                intent = new Intent(hostContext, ModernLiveTvActivity.class);
                            }
                        }
                    } else if (ErrorLogger.matchesString(hostContext, R.string.movies_menu_item, optionName)) {
                        // Movies: classic, normal and premium styles map to their own screens, and
                        // anything else, including the formal style, opens the Formal screen.
                        // Styles are compared exactly with equals, unlike option names.
                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            String style = PortalUtils.getMoviesStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                intent = new Intent(hostContext, ClassicMoviesStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalMoviesStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_premium))) {
                                intent = new Intent(hostContext, NormalMoviesStalkerII.class);
                            } else {
                                intent = new Intent(hostContext, FormalMoviesStalker.class);
                            }
                        } else {
                            String style = PortalUtils.getMoviesStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                intent = new Intent(hostContext, ClassicMoviesM3u.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalMoviesM3u.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_premium))) {
                                intent = new Intent(hostContext, NormalMoviesM3uII.class);
                            } else {
                                intent = new Intent(hostContext, FormalMoviesM3u.class);
                            }
                        }
                    } else if (ErrorLogger.matchesString(hostContext, R.string.series_menu_item, optionName)) {
                        // Series uses the same mapping as movies; the Stalker branch tests normal
                        // before classic, which changes nothing since a style can equal only one
                        // of them.
                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            String style = PortalUtils.getSeriesStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalSeriesStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                intent = new Intent(hostContext, ClassicSeriesStalker.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_premium))) {
                                intent = new Intent(hostContext, NormalSeriesStalkerII.class);
                            } else {
                                intent = new Intent(hostContext, FormalSeriesStalker.class);
                            }
                        } else {
                            String style = PortalUtils.getSeriesStyle(hostContext);
                            if (style.equals(hostContext.getString(R.string.tv_style_classic))) {
                                intent = new Intent(hostContext, ClassicSeriesM3u.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_normal))) {
                                intent = new Intent(hostContext, NormalSeriesM3u.class);
                            } else if (style.equals(hostContext.getString(R.string.tv_style_premium))) {
                                intent = new Intent(hostContext, NormalSeriesM3uII.class);
                            } else {
                                intent = new Intent(hostContext, FormalSeriesM3u.class);
                            }
                        }
                    } else if (ErrorLogger.matchesString(hostContext, R.string.radio_menu_item, optionName)) {
                        // Radio has two screens: the normal radio style, compared ignoring case,
                        // opens NormalRadioPlayerActivity and any other value opens
                        // RadioPlayerActivity.
                        if (PortalUtils.getRadioStyle(hostContext).equalsIgnoreCase(hostContext.getString(R.string.radio_style_normal))) {
                            intent = new Intent(hostContext, NormalRadioPlayerActivity.class);
                        } else {
                            intent = new Intent(hostContext, RadioPlayerActivity.class);
                        }
                    } else if (ErrorLogger.matchesString(hostContext, R.string.edit_groups_menu_item, optionName)) {
                        // Edit groups opens the settings screen with the localized edit groups
                        // label as the "portal" extra; the plain settings option further down
                        // opens the same screen with no extra.
                        intent = new Intent(hostContext, SettingXIIActivity.class);
                        intent.putExtra("portal", hostContext.getResources().getString(R.string.edit_groups_menu_item));
                    } else if (ErrorLogger.matchesString(hostContext, R.string.local_media_item, optionName)) {
                        intent = new Intent(hostContext, LocalMediaActivity.class);
                    } else if (ErrorLogger.matchesString(hostContext, R.string.multi_screen_menu_item, optionName)) {
                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            // Stalker portals open multiscreen with no connection check.
                            intent = new Intent(hostContext, stalker_multiscreen.class);
                        } else {
                            // Multiscreen needs more than one allowed connection
                            try {
                                // On other portals the connection count in deviceToken gates
                                // multiscreen. Example: "3" parses to 3, which is above 1, so
                                // multiscreen starts and the menu activity finishes; "1" or "0"
                                // fall through to the long toast.
                                if (Integer.parseInt(PortalUtils.deviceToken) > 1) {
                                    Intent multiScreenIntent = new Intent(hostContext, m3u_multiscreen.class);
                                    hostContext.startActivity(multiScreenIntent);
                                    ((Activity) hostContext).finish();
                                    return;
                                }
                                // Too few connections: only the message is shown and nothing is
                                // launched.
                                Toast.makeText(hostContext,
                                        "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen Contact Your IPTV Provider For More Connections",
                                        Toast.LENGTH_LONG).show();
                                return;
                            } catch (Exception e) {
                                // Reached when deviceToken is not a number. Example: "unlimited"
                                // in any letter case passes, sets the intent and reaches the
                                // shared launch; "" or any other text shows the short toast and
                                // stops.
                                if (PortalUtils.deviceToken.equals("") || !PortalUtils.deviceToken.toLowerCase()
                                        .equalsIgnoreCase("unlimited")) {
                                    Toast.makeText(hostContext, "Unable to Start Multiscreen.....",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent = new Intent(hostContext, m3u_multiscreen.class);
                            }
                        }
                    } else if (ErrorLogger.matchesString(hostContext, R.string.recording_menu_item, optionName)) {
                        // Recording, downloads, settings, play and share each map to one fixed
                        // screen regardless of portal type or style.
                        intent = new Intent(hostContext, RecordingActivity.class);
                    } else if (ErrorLogger.matchesString(hostContext, R.string.download_menu_item, optionName)) {
                        intent = new Intent(hostContext, DownloadsPage.class);
                    } else if (ErrorLogger.matchesString(hostContext, R.string.setting_menu_item, optionName)) {
                        intent = new Intent(hostContext, SettingXIIActivity.class);
                    } else if (ErrorLogger.matchesString(hostContext, R.string.play_menu_item, optionName)) {
                        intent = new Intent(hostContext, OnAirPlayActivity.class);
                    } else if (ErrorLogger.matchesString(hostContext, R.string.share_menu_item, optionName)) {
                        intent = new Intent(hostContext, OnAirShareActivity.class);
                    } else {
                        // Unmatched names end here; only the exit name does anything, showing the
                        // exit dialog on the host activity, and this method neither launches nor
                        // finishes anything on this path.
                        if (ErrorLogger.matchesString(hostContext, R.string.exit_menu_item, optionName)) {
                            PortalUtils.showExitDialog((Activity) hostContext);
                        }
                        return;
                    }
                    // Shared launch for every branch that set intent: start the chosen screen,
                    // then finish the host activity so it leaves the back stack.
                    hostContext.startActivity(intent);
                    ((Activity) hostContext).finish();
                }
            });
        }
    }
}
