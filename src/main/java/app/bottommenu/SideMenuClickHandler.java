package app.bottommenu;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrezo.client.Models.MenuItem;
import com.torrezo.client.R;

import java.util.ArrayList;

/**
 * The side menu: a column of menu entries along the left edge of the screen, the menu of the side
 * style. SideMenuAdapter reads the context that opens the chosen screen and the menu items, in the
 * adapter's order, from it. The entries are those of the bottom menu.
 */
public final class SideMenuClickHandler extends Dialog implements SideMenuAdapter.MenuClickListener {
    public Context context;
    public ArrayList<MenuItem> menuItems;
    public RecyclerView menuList;

    public SideMenuClickHandler(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.side_menu_ii_layout);
        menuList = (RecyclerView) findViewById(R.id.side_menu_list);
        menuItems = new ArrayList();
        // Registered devices get Refresh first plus the content entries, others only Recording,
        // Download and Settings; the entry of the screen the menu was opened from is left out.
        if (SettingsStore.isRegistered(context)) {
            menuItems.add(new MenuItem(context.getResources().getString(R.string.refresh_menu_item), R.drawable.refresh_icon_ii_black));
            add(R.string.live_tv_menu_item, R.drawable.live_icon_black);
            add(R.string.movies_menu_item, R.drawable.movies_icon_black);
            add(R.string.series_menu_item, R.drawable.series_icon_ii_black);
            add(R.string.radio_menu_item, R.drawable.radio_icon_menu_black_ii);
            add(R.string.multi_screen_menu_item, R.drawable.multi_screen_icon_black_ii);
        }
        add(R.string.recording_menu_item, R.drawable.recording_icon_black_ii);
        add(R.string.download_menu_item, R.drawable.download_icon_black_ii);
        add(R.string.setting_menu_item, R.drawable.settings_black_icon_ii);
        menuItems.add(new MenuItem(context.getResources().getString(R.string.exit_menu_item), R.drawable.exit_icon_black_ii));
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setAdapter(new SideMenuAdapter(context, menuItems, this));
    }

    private void add(int name, int image) {
        if (!ErrorLogger.y(context, name, PortalUtils.portalPassword)) {
            menuItems.add(new MenuItem(context.getResources().getString(name), image));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Full height along the left edge; the screen beside it stays visible and undimmed.
        getWindow().setGravity(Gravity.START);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0f);
    }
}
