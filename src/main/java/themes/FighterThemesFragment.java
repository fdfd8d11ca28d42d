/*
 * Builds a focusable grid of 28 numbered themes for a D-pad driven settings screen and saves the
 * name of the picked theme in shared preferences. onCreateView inflates the layout, refills the
 * themes list, gives it to a ThemesAdapter, attaches key, focus and click listeners to the grid,
 * and then selects the cell named by the themeIndex argument. The adapter and the click handler
 * share the themes list, and the handler looks entries up by grid position. The key and focus
 * listeners cast the host to SettingXIIActivity to switch its menus.
 */
package themes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;

public class FighterThemesFragment extends Fragment {

    public GridView gridView;
    /**
     * The same list object goes to the adapter constructor, and the click handler reads it by grid
     * position, so its order sets which theme each cell saves.
     */
    public Vector<ThemesModel> themes = new Vector<>();

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme_options, container, false);
        this.gridView = v.findViewById(R.id.themes_gridview);
        this.gridView.setOnKeyListener(new View.OnKeyListener() { // from class: themes.FighterThemesFragment.1
            @Override // android.view.View.OnKeyListener
            public final boolean onKey(View keyView, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Moving up from the first row leaves the grid
                        int focusedIndex = FighterThemesFragment.this.gridView.getSelectedItemPosition();
                        // Positions 0 to 2 count as the top row, and any lower position lets up
                        // move only within the grid. A host that is not a SettingXIIActivity, or a
                        // null activity, throws here and is caught below.
                        if (focusedIndex == 0 || focusedIndex == 1 || focusedIndex == 2) {
                            ((SettingXIIActivity) FighterThemesFragment.this.getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                    // Key releases, a Back release and every other key fall through unconsumed.
                    return false;
                } else {
                    // Back removes this screen by popping the last transaction from the parent
                    // fragment manager.
                    FighterThemesFragment.this.getParentFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
        // The field outlives the view, so when the view is rebuilt, refilling it without this
        // clear would append a second copy of every theme.
        this.themes.clear();
        int i = 1;
        // With i starting at 1 and the bound at 29, the loop adds 28 entries, fighter1 to
        // fighter28; for i = 3 the logo name is fighter3logo.
        while (i < 29) {
            try {
                this.themes.add(new ThemesModel("fighter" + i, "fighter" + i + "logo"));
                i++;
            } catch (Exception e2) {
                // A failed construction stops the loop, and the grid shows only the entries added
                // before it.
                e2.printStackTrace();
                break;
            }
        }
        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), this.themes);
        this.gridView.setAdapter(themesAdapter);
        this.gridView.requestFocus();
        // Focus and selection start on the first cell, and the arguments block below may move the
        // selection.
        this.gridView.setSelection(0);
        this.gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() { // from class: themes.FighterThemesFragment.2
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view, boolean hasFocus) {
                // Each time the grid gains focus, the host's top settings are shown. Losing focus
                // does nothing.
                if (hasFocus) {
                    ((SettingXIIActivity) FighterThemesFragment.this.getActivity()).showTopSettings();
                }
            }
        });
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // from class: themes.FighterThemesFragment.3
            @Override // android.widget.AdapterView.OnItemClickListener
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The empty check keeps get from failing on an empty list. A position past the
                    // end still throws, and the catch below handles it.
                    if (FighterThemesFragment.this.themes != null && !FighterThemesFragment.this.themes.isEmpty()) {
                        ThemesModel pack = FighterThemesFragment.this.themes.get(position);
                        // Mode 0 is Context.MODE_PRIVATE. Only the theme name is stored, under
                        // appnewthemename, and the model's logo name is not saved.
                        SharedPreferences themeprefs = FighterThemesFragment.this.getActivity().getSharedPreferences("MyNewThemePreferences", 0);
                        SharedPreferences.Editor httpPrefer = themeprefs.edit();
                        httpPrefer.putString("appnewthemename", pack.getThemeName());
                        // commit writes synchronously on the UI thread, so the value is stored
                        // before the cells are refreshed.
                        httpPrefer.commit();
                        Log.d("FightersThemesFragment", "onItemClick: clicked...");
                        FighterThemesFragment.this.getActivity();
                        PortalUtils.Companion companion = PortalUtils.companion;
                    }
                    if (themesAdapter != null) {
                        // After the choice is saved, this rebinds the visible cells from the
                        // adapter.
                        themesAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
        try {
            // Restore the selection passed in the arguments, if any
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                // Bundle.getInt returns 0 when the key is absent, so a missing key and -1 both end
                // on the first cell. For themeIndex 4, the fifth cell, fighter5, is selected.
                int index = getArguments().getInt("themeIndex");
                if (index != -1) {
                    this.gridView.setSelection(index);
                } else {
                    this.gridView.setSelection(0);
                }
            } else {
                this.gridView.setSelection(0);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // The listeners reach the grid through the gridView field, which still points into this
        // returned view.
        return v;
    }
}
