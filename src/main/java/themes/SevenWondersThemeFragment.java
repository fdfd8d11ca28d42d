/*
 * Lists fifteen fixed wonder-themed tiles in a grid inside SettingXIIActivity's settings screen
 * and records the clicked one's theme name in the MyNewThemePreferences file. onCreateView builds
 * the whole screen: it inflates the layout, rebuilds the themes vector, wraps it in a
 * ThemesAdapter, installs key, focus and click listeners, and finally moves the selection to the
 * themeIndex argument. The grid and the vector are fields read later by those listeners, and both
 * are set before the listeners are installed.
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

import androidx.fragment.app.Fragment;
import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;

public class SevenWondersThemeFragment extends Fragment {
    /**
     * Assigned in onCreateView before the listeners that read it are installed.
     */
    public GridView themesGridView;
    public Vector<ThemesModel> themes = new Vector<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_theme_options, viewGroup, false);

        themesGridView = rootView.findViewById(R.id.themes_gridview);
        themesGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of D-pad up is acted on, so one press triggers
                // showSubMenu once rather than also on release.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))  {
                    try {

                        int chosedPos = themesGridView.getSelectedItemPosition();
                        // The submenu check uses the position the grid holds at the moment of the
                        // key press, since this listener runs before the grid's own key handling
                        // moves the selection.
                        if (chosedPos==0||chosedPos==1||chosedPos==2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Cleared because a reused fragment instance keeps its filled vector when its view is
        // rebuilt, which would otherwise repeat all fifteen tiles.
        themes.clear();

        try {
            // Order here fixes grid positions: two entries per landmark at 0 to 11, then the three
            // taj_mahal entries at 12, 13 and 14.
            themes.add(new ThemesModel("cin_seddi1","cin_seddi1logo"));
            themes.add(new ThemesModel("cin_seddi2","cin_seddi2logo"));
            themes.add(new ThemesModel("urdun_petra_antik_kenti1","urdun_petra_antik_kenti1logo"));
            themes.add(new ThemesModel("urdun_petra_antik_kenti2","urdun_petra_antik_kenti2logo"));
            themes.add(new ThemesModel("brezilya_kurtarisi_isa1","brezilya_kurtarisi_isa1logo"));
            themes.add(new ThemesModel("brezilya_kurtarisi_isa2","brezilya_kurtarisi_isa2logo"));
            themes.add(new ThemesModel("machu_picchu_peru1","machu_picchu_peru1logo"));
            themes.add(new ThemesModel("machu_picchu_peru2","machu_picchu_peru2logo"));
            themes.add(new ThemesModel("meksika_chichen_itza1","meksika_chichen_itza1logo"));
            themes.add(new ThemesModel("meksika_chichen_itza2","meksika_chichen_itza2logo"));
            themes.add(new ThemesModel("roma_kolezyum1","roma_kolezyum1logo"));
            themes.add(new ThemesModel("roma_kolezyum2","roma_kolezyum2logo"));
            themes.add(new ThemesModel("taj_mahal1","taj_mahal1logo"));
            themes.add(new ThemesModel("taj_mahal2","taj_mahal2logo"));
            themes.add(new ThemesModel("taj_mahal3","taj_mahal3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }



        Vector<ThemesModel> temp = themes;
        Context context = getActivity();
        final ThemesAdapter themesAdapter = new ThemesAdapter(context, temp);
        themesGridView.setAdapter(themesAdapter);
        // The initial selection of 0 is a fallback; the argument block near the end overwrites it
        // when themeIndex is set.
        themesGridView.requestFocus();
        themesGridView.setSelection(0);
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();

                }
            }
        });

        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    // The vector is filled before this listener exists, so i maps directly to a
                    // model; a position beyond its size would throw and land in the catch below.
                    if (themes != null && !themes.isEmpty()) {
                        final ThemesModel matchesModel = themes.get(i);


                        // This listener writes a single key, appnewthemename, to the private
                        // MyNewThemePreferences file.
                        SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("appnewthemename", matchesModel.getThemeName());
                        editor.commit();

                        Log.d("SevenWondersTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;

                    }

                    if (themesAdapter!=null) {
                        // Redraws the cells once the choice is stored.
                        themesAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        try {
            if (getArguments() != null) {

                Button settingsMenuHomeSubSettingsTextView = SettingXIIActivity.dialogFirstButton;

                // An absent key reads as 0, and -1 is also mapped to 0; themeIndex 12 would open
                // on taj_mahal1.
                int themeIndex = getArguments().getInt("themeIndex");
                if (themeIndex != -1) {
                    themesGridView.setSelection(themeIndex);
                } else {
                    themesGridView.setSelection(0);
                }

            } else {
                themesGridView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
