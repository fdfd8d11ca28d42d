/*
 * Presents the ottomanempire theme tiles in a grid for the settings screen run by
 * SettingXIIActivity, and saves the tapped theme's name to shared preferences. onCreateView
 * inflates the layout, refills the themes vector, binds it through a ThemesAdapter and attaches
 * key, focus and click listeners, then picks the starting tile from the themeIndex argument. D-pad
 * up from the top tiles hands control to the activity's submenu, and Back pops the parent back
 * stack.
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

public class OttomanEmpireThemeFragment extends Fragment {
    public GridView themesGridView;
    /**
     * Backing list shared with the adapter: temp below is this same Vector, so positions in the
     * grid index straight into it.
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
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))  {
                    try {

                        int chosedPos = themesGridView.getSelectedItemPosition();
                        // Only positions 0, 1 and 2 open the submenu; returning false afterwards
                        // still lets the grid handle the key itself.
                        if (chosedPos==0||chosedPos==1||chosedPos==2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true marks Back as handled by this view once the fragment has been
                    // popped.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // The fragment object outlives its view, so onCreateView runs again after a back-stack
        // return; clearing first keeps eighteen entries rather than appending another eighteen.
        themes.clear();

        try {
            // Dinamik olarak otomatik ekleme
            for (int i = 1; i < 19; i++) {
                // i runs 1 to 18, so position p holds ottomanempire(p+1); position 2, for example,
                // is ottomanempire3 with logo ottomanempire3logo.
                themes.add(new ThemesModel("ottomanempire" + i, "ottomanempire" + i + "logo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        Vector<ThemesModel> temp = themes;
        Context context = getActivity();
        final ThemesAdapter themesAdapter = new ThemesAdapter(context, temp);
        themesGridView.setAdapter(themesAdapter);
        themesGridView.requestFocus();
        themesGridView.setSelection(0);
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus tells the host to show its top settings; unlike the key handler,
                // this cast is not inside a try.
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();

                }
            }
        });

        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    if (themes != null && !themes.isEmpty()) {
                        final ThemesModel matchesModel = themes.get(i);


                        // commit writes synchronously before returning, so the new appnewthemename
                        // value is stored by the time the grid is refreshed below.
                        SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("appnewthemename", matchesModel.getThemeName());
                        editor.commit();

                        Log.d("OttomanEmpireTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;

                    }

                    if (themesAdapter!=null) {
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

                // getInt gives 0 for a missing key, so no themeIndex and -1 both land on the first
                // tile, while 4 selects ottomanempire5.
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
