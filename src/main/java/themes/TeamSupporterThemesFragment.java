/*
 * Shows a grid of 15 themes named "mosque1" to "mosque15" and saves the clicked one as the app's
 * new theme name. onCreateView builds the list, binds it to the grid through ThemesAdapter, and
 * wires the D-pad, focus and click handling shared with the other theme grids in this package. A
 * click writes the model's theme name to "MyNewThemePreferences" under "appnewthemename" and
 * refreshes the adapter. The first selected cell is taken from the "themeIndex" argument unless it
 * is -1 or there are no arguments.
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

public class TeamSupporterThemesFragment extends Fragment {
    /**
     * Read by position in the click handler. The list must match the adapter's cells one to one,
     * which holds because the adapter is built on this same list.
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public TeamSupporterThemesFragment() {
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
        // Handles UP on the first three cells and BACK. All other keys fall through to the grid.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        int position = gridView.getSelectedItemPosition();
                        // Positions 0, 1 and 2 open the activity's sub menu. From position 5, UP
                        // returns false, and the grid moves the selection.
                        if (position == 0 || position == 1 || position == 2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Pops the parent stack and consumes BACK, returning to the screen that pushed
                    // this grid.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Prevents duplicates when onCreateView runs again on the same instance.
        themes.clear();
        try {
            // 15 fixed entries, "mosque1" to "mosque15", each paired with a "logo"-suffixed name.
            // Position p holds "mosque" + (p + 1).
            themes.add(new ThemesModel("mosque1", "mosque1logo"));
            themes.add(new ThemesModel("mosque2", "mosque2logo"));
            themes.add(new ThemesModel("mosque3", "mosque3logo"));
            themes.add(new ThemesModel("mosque4", "mosque4logo"));
            themes.add(new ThemesModel("mosque5", "mosque5logo"));
            themes.add(new ThemesModel("mosque6", "mosque6logo"));
            themes.add(new ThemesModel("mosque7", "mosque7logo"));
            themes.add(new ThemesModel("mosque8", "mosque8logo"));
            themes.add(new ThemesModel("mosque9", "mosque9logo"));
            themes.add(new ThemesModel("mosque10", "mosque10logo"));
            themes.add(new ThemesModel("mosque11", "mosque11logo"));
            themes.add(new ThemesModel("mosque12", "mosque12logo"));
            themes.add(new ThemesModel("mosque13", "mosque13logo"));
            themes.add(new ThemesModel("mosque14", "mosque14logo"));
            themes.add(new ThemesModel("mosque15", "mosque15logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);

        gridView.setAdapter(themesAdapter);
        // The grid takes focus and starts on the first cell. The code at the end may select
        // another cell.
        gridView.requestFocus();
        gridView.setSelection(0);

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus gain tells the activity to show its top settings.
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
                            // Clicking cell 14 stores "mosque15", the last entry.
                            ThemesModel model = themes.get(position);
                            // This key is shared with the other theme grids, so the most recent
                            // click across them is what stays stored.
                            SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("appnewthemename", model.getThemeName());
                            // Synchronous commit: the value is stored before the adapter refresh
                            // below.
                            editor.commit();
                            Log.d("TeamSupporterThemesFrag", "onItemClick: clicked...");
                            getActivity();
                            PortalUtils.ApkTask task = PortalUtils.apkTask;

                        }
                    }

                    if (themesAdapter != null) {
                        // Forces every visible cell to rebind after the theme name changes.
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
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                // getInt gives 0 when "themeIndex" is absent. Only an explicit -1 falls back to
                // the first cell.
                int index = getArguments().getInt("themeIndex");
                if (index != -1) {
                    // Keeps the requested cell by returning before the reset.
                    gridView.setSelection(index);
                    return view;
                }
            }
            // Fallback with no arguments or an index of -1.
            gridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
