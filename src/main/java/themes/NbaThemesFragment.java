/*
 * Shows a grid of 16 NBA themes and stores the clicked one as the app's new theme name.
 * onCreateView builds the list, binds it to the grid through ThemesAdapter, and adds key, focus
 * and click listeners that work with the host SettingXIIActivity. A click saves the theme name
 * under "appnewthemename" in "MyNewThemePreferences" and refreshes the adapter. The starting cell
 * comes from a "themeIndex" argument when one other than -1 is given.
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

public class NbaThemesFragment extends Fragment {
    /**
     * Rebuilt on every view creation. Cell p of the grid maps to themes.get(p).
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public NbaThemesFragment() {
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
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        int position = gridView.getSelectedItemPosition();
                        // UP from cells 0 to 2 opens the activity's sub menu. From other cells the
                        // grid handles UP itself.
                        if (position == 0 || position == 1 || position == 2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // BACK pops the parent back stack and returns true so the key is not handled
                    // again.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Clearing keeps the list at 16 entries when the view is rebuilt on the same instance.
        themes.clear();
        try {
        // i runs from 1 to 16, giving 16 entries "nba1" to "nba16", each with a "logo" suffix on
        // the second name.
        for(int i = 1;i<17;i++) {
            themes.add(new ThemesModel("nba" + i, "nba" + i + "logo"));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);

        gridView.setAdapter(themesAdapter);
        // Focus and the first cell are set immediately. The argument check below may change the
        // selection.
        gridView.requestFocus();
        gridView.setSelection(0);

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the grid gains focus, the activity shows its top settings.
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
                            // For example, clicking cell 0 stores "nba1" as the theme name via
                            // getThemeName().
                            ThemesModel model = themes.get(position);
                            SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("appnewthemename", model.getThemeName());
                            // commit() is synchronous, so the preference is stored before the
                            // adapter refresh.
                            editor.commit();
                            Log.d("NBAThemesFragment", "onItemClick: clicked...");
                            getActivity();
                            PortalUtils.ApkTask task = PortalUtils.apkTask;

                        }
                    }

                    if (themesAdapter != null) {
                        // Rebinds all visible cells after the stored theme changes.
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
                // Missing "themeIndex" reads as 0. Only -1 leads to the default first cell.
                int index = getArguments().getInt("themeIndex");
                if (index != -1) {
                    // Keeps the requested cell and skips the reset below.
                    gridView.setSelection(index);
                    return view;
                }
            }
            // Fallback when there are no arguments or the index is -1.
            gridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
