package app.bottommenu;

import android.content.Context;

import com.torrezo.client.Models.MenuItem;

import java.util.ArrayList;

/**
 * Click target of the side menu: SideMenuAdapter reads the context that opens the chosen screen and
 * the menu items, in the adapter's order, from it.
 */
public final class SideMenuClickHandler implements SideMenuAdapter.MenuClickListener {
    public final Context context;
    public final ArrayList<MenuItem> menuItems;

    public SideMenuClickHandler(Context context, ArrayList<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }
}
