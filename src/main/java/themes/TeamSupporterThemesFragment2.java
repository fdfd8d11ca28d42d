/*
 * onCreateView does all the work in a fixed order: inflate, attach the key listener, refill the
 * themes vector with natural1 to natural18, bind it through a ThemesAdapter, add focus and click
 * listeners, and only then apply the starting position. Key and focus events call back into the
 * host, cast to SettingXIIActivity, for its submenu and top settings.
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

/**
 * Settings grid offering eighteen fixed themes. Picking one stores its name in shared preferences,
 * and the position selected on entry comes from themeIndex in getArguments().
 */
public class TeamSupporterThemesFragment2 extends Fragment {
    public GridView themesGridView;
    /**
     * Rebuilt in each onCreateView and read by the click listener; the adapter receives this same
     * object through temp.
     */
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
                // Acting only on ACTION_DOWN means a single D-pad press calls showSubMenu once,
                // not again on key release.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))  {
                    try {

                        // The key listener runs before the grid moves its selection, so this is
                        // the cell the press started from; from 0, 1 or 2 the submenu opens.
                        int chosedPos = themesGridView.getSelectedItemPosition();
                        if (chosedPos==0||chosedPos==1||chosedPos==2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Back leaves this screen by popping the parent manager's back stack and
                    // reports the key as handled.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Needed because the same fragment instance can build its view again, and the vector would
        // otherwise grow by eighteen each time.
        themes.clear();

        try {
            // List order is grid order: position p holds natural(p+1), e.g. position 9 is
            // natural10 with logo natural10logo.
            themes.add(new ThemesModel("natural1","natural1logo"));
            themes.add(new ThemesModel("natural2","natural2logo"));
            themes.add(new ThemesModel("natural3","natural3logo"));
            themes.add(new ThemesModel("natural4","natural4logo"));
            themes.add(new ThemesModel("natural5","natural5logo"));
            themes.add(new ThemesModel("natural6","natural6logo"));
            themes.add(new ThemesModel("natural7","natural7logo"));
            themes.add(new ThemesModel("natural8","natural8logo"));
            themes.add(new ThemesModel("natural9","natural9logo"));
            themes.add(new ThemesModel("natural10","natural10logo"));
            themes.add(new ThemesModel("natural11","natural11logo"));
            themes.add(new ThemesModel("natural12","natural12logo"));
            themes.add(new ThemesModel("natural13","natural13logo"));
            themes.add(new ThemesModel("natural14","natural14logo"));
            themes.add(new ThemesModel("natural15","natural15logo"));
            themes.add(new ThemesModel("natural16","natural16logo"));
            themes.add(new ThemesModel("natural17","natural17logo"));
            themes.add(new ThemesModel("natural18","natural18logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Vector<ThemesModel> temp = themes;
        Context context = getActivity();
        final ThemesAdapter themesAdapter = new ThemesAdapter(context, temp);
        themesGridView.setAdapter(themesAdapter);
        themesGridView.requestFocus();
        // Selecting 0 here is provisional; the final block replaces it with the argument's index.
        themesGridView.setSelection(0);
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Each focus gain calls showTopSettings; this cast sits outside any try, so the
                // host activity has to be a SettingXIIActivity.
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();

                }
            }
        });

        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    // The emptiness check guards get(i); with eighteen entries, any position the
                    // grid can report is in range.
                    if (themes != null && !themes.isEmpty()) {
                        final ThemesModel matchesModel = themes.get(i);


                        SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("appnewthemename", matchesModel.getThemeName());
                        // commit blocks until the write finishes, so a reader of appnewthemename
                        // afterwards sees the new name.
                        editor.commit();

                        Log.d("TeamSupporterThemesFrag", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;

                    }

                    if (themesAdapter!=null) {
                        // Redraws the cells after the write.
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

                // An absent themeIndex reads as 0 and -1 is mapped to 0 as well; 17 would select
                // natural18, the last tile.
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
