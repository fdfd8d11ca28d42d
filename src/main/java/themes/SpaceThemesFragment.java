/*
 * Presents 43 space theme entries in a GridView and writes the clicked entry's theme name to
 * shared preferences. onCreateView inflates the layout and registers the key, focus and click
 * listeners. It then rebuilds themes, attaches a ThemesAdapter over that list, and applies the
 * starting selection taken from the themeIndex argument. The D-pad and focus handlers reach the
 * host activity through a cast to SettingXIIActivity.
 */
package themes;

import android.content.Context;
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

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.Fragment;

public class SpaceThemesFragment extends Fragment {

    /**
     * Rebuilt in onCreateView and looked up at the clicked grid position by the item click
     * handler.
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public SpaceThemesFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        gridView = view.findViewById(R.id.themes_gridview);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN means one press yields at most one showSubMenu or
                // popBackStack.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        int position = gridView.getSelectedItemPosition();
                        // Selected positions 0, 1 and 2 call showSubMenu, and every other
                        // position, including -1 with no selection, is ignored. A host that is not
                        // SettingXIIActivity throws ClassCastException, which the catch prints.
                        switch (position) {
                            case 0:
                            case 1:
                            case 2:
                                ((SettingXIIActivity) getActivity()).showSubMenu();

                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    getParentFragmentManager().popBackStack();
                    return true;
                }
                // DPAD_UP returns false even after showSubMenu, leaving the GridView free to
                // handle it for navigation.
                return false;
            }
        });

        // Cleared first so running onCreateView again does not append a second copy of the list.
        themes.clear();
        // i runs 1 to 43, adding space1/space1logo through space43/space43logo. A throwing
        // constructor ends the loop and keeps the entries already added.
        for (int i = 1; i < 44; i++) {
            try {
                themes.add(new ThemesModel("space" + i, "space" + i + "logo"));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);
        gridView.setAdapter(themesAdapter);

        gridView.requestFocus();
        gridView.setSelection(0);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // When the list is empty the save is skipped but the adapter still refreshes.
                    // A position past the end throws from themes.get, the catch prints it, and the
                    // stored name stays as before.
                    if (themes != null && !themes.isEmpty()) {

                        ThemesModel themesModel = themes.get(position);
                        SharedPreferences prefs = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("appnewthemename", themesModel.getThemeName());
                        // commit writes synchronously, and the other theme fragments share this
                        // file and key, so the most recent click in any of them wins.
                        editor.commit();
                        Log.d("SpaceThemesFragemnt", "onItemClick: clicked...");

                        getActivity();
                        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
                    }

                    if (themesAdapter != null)
                        themesAdapter.notifyDataSetChanged();

                    SettingXIIActivity activity = (SettingXIIActivity) getActivity();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // No arguments, or a themeIndex of -1, selects position 0, and an absent themeIndex key
        // reads as 0 through getInt. Any other value reaches setSelection unchanged, so themeIndex
        // 10 selects space11.
        try {
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                int currentPosition = getArguments().getInt("themeIndex");
                if (currentPosition != -1)
                    gridView.setSelection(currentPosition);
                else {

                    gridView.setSelection(0);
                }
            } else {
                gridView.setSelection(0);
            }
        } catch (Exception ast) {
            ast.printStackTrace();
        }
        return view;
    }


}
