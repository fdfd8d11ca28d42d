package app.bottommenu;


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
 * adapter's order, from it. The entries are those of the bottom menu, by its rules.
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
        menuItems = BottomMenuDialog.entries(context);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setAdapter(new SideMenuAdapter(context, menuItems, this));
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
