/*
 * Shows a grid of 25 music themes and records the clicked one as the app's new theme. onCreateView
 * fills the list, binds it to the grid through ThemesAdapter, and adds three listeners. The key
 * listener moves control up to the sub menu or back through the stack. The focus listener has the
 * host activity show its top settings. The click listener stores the theme name in shared
 * preferences and refreshes the adapter. The method ends by choosing the initial cell from an
 * optional "themeIndex" argument, falling back to the first cell.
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

public class MusicThemesFragment extends Fragment {
    /**
     * Shared by the adapter and the click handler, which reads themes.get(position). The list must
     * stay in the same order as the grid cells.
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public MusicThemesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        gridView = view.findViewById(R.id.themes_gridview);
        // The key listener runs before the grid's own handling. Consuming a key (returning true)
        // stops the grid from acting on it.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        int position = gridView.getSelectedItemPosition();
                        // Only the first three positions count. For example, UP on cell 4 returns
                        // false, and the grid moves the selection instead.
                        if (position == 0 || position == 1 || position == 2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Pops this grid off the parent fragment manager's stack and consumes BACK so
                    // it is handled once.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Needed because the list outlives the view. Without it, each rebuild of the view would
        // add another 25 entries.
        themes.clear();
        try {
            // 25 fixed entries, "music1" to "music25", each paired with a "logo"-suffixed name.
            // Grid position p holds "music" + (p + 1), so cell 0 is "music1".
            themes.add(new ThemesModel("music1", "music1logo"));
            themes.add(new ThemesModel("music2", "music2logo"));
            themes.add(new ThemesModel("music3", "music3logo"));
            themes.add(new ThemesModel("music4", "music4logo"));
            themes.add(new ThemesModel("music5", "music5logo"));
            themes.add(new ThemesModel("music6", "music6logo"));
            themes.add(new ThemesModel("music7", "music7logo"));
            themes.add(new ThemesModel("music8", "music8logo"));
            themes.add(new ThemesModel("music9", "music9logo"));
            themes.add(new ThemesModel("music10", "music10logo"));
            themes.add(new ThemesModel("music11", "music11logo"));
            themes.add(new ThemesModel("music12", "music12logo"));
            themes.add(new ThemesModel("music13", "music13logo"));
            themes.add(new ThemesModel("music14", "music14logo"));
            themes.add(new ThemesModel("music15", "music15logo"));
            themes.add(new ThemesModel("music16", "music16logo"));
            themes.add(new ThemesModel("music17", "music17logo"));
            themes.add(new ThemesModel("music18", "music18logo"));
            themes.add(new ThemesModel("music19", "music19logo"));
            themes.add(new ThemesModel("music20", "music20logo"));
            themes.add(new ThemesModel("music21", "music21logo"));
            themes.add(new ThemesModel("music22", "music22logo"));
            themes.add(new ThemesModel("music23", "music23logo"));
            themes.add(new ThemesModel("music24", "music24logo"));
            themes.add(new ThemesModel("music25", "music25logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);

        gridView.setAdapter(themesAdapter);
        // Takes focus and selects the first cell immediately. The argument check at the end can
        // still move the selection.
        gridView.requestFocus();
        gridView.setSelection(0);

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires on every focus gain, including the requestFocus above once the grid is
                // attached.
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    if (themes != null) {
                        if (!themes.isEmpty()) {
                            // A click on cell 2 stores "music3" as the new theme name, taken from
                            // the model's getThemeName().
                            ThemesModel model = themes.get(position);
                            // The same "MyNewThemePreferences" file and "appnewthemename" key are
                            // written by the other theme grids, so the last click in any of them
                            // wins.
                            SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("appnewthemename", model.getThemeName());
                            // commit() writes synchronously and blocks until stored, unlike
                            // apply(). The new name is on disk before the adapter refresh below.
                            editor.commit();
                            Log.d("MusicThemesFragment", "onItemClick: clicked...");
                            getActivity();
                            PortalUtils.ApkTask task = PortalUtils.apkTask;

                        }
                    }

                    if (themesAdapter != null) {
                        // Tells the grid to rebind every visible cell after the saved theme
                        // changes.
                        themesAdapter.notifyDataSetChanged();
                    }

                    // the host has to be the settings activity
                    ((SettingXIIActivity) getActivity()).getClass();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            // Restores the selection passed by the caller. A missing "themeIndex" reads as 0, and
            // -1 means no saved choice.
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                int index = getArguments().getInt("themeIndex");
                if (index != -1) {
                    // Returning early keeps the restored cell instead of the reset below.
                    gridView.setSelection(index);
                    return view;
                }
            }
            // Reached with no arguments or an index of -1.
            gridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
