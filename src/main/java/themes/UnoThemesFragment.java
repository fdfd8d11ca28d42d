/*
 * Offers a grid of seventeen theme tiles, air29 and air30 followed by uno1 to uno15, and saves the
 * clicked tile's theme name to the MyNewThemePreferences file. onCreateView inflates the layout,
 * rebuilds the themes vector, binds it through a ThemesAdapter and hooks up key, focus and click
 * listeners before choosing the starting tile from the themeIndex argument. The key and focus
 * listeners cast the host to SettingXIIActivity.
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

public class UnoThemesFragment extends Fragment {
    public GridView themesGridView;
    /**
     * Same Vector object the adapter is built on, so a click position indexes it directly.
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
                // D-pad up from cells 0, 1 or 2, read before the grid moves its selection, opens
                // the host's submenu; returning false lets the grid handle the key as well.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))  {
                    try {

                        int chosedPos = themesGridView.getSelectedItemPosition();
                        if (chosedPos==0||chosedPos==1||chosedPos==2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Back pops the parent back stack and is consumed.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                return false;
            }
        });

        // Cleared so a rebuilt view of the same instance shows seventeen tiles, not thirty-four.
        themes.clear();

        // Şimdi AIR tema kategorileri ekleyelim
        try {
            // The two air entries come first, so they hold positions 0 and 1, and their logo keys
            // use the airlogo prefix rather than a logo suffix.
            themes.add(new ThemesModel("air29","airlogo29"));
            themes.add(new ThemesModel("air30","airlogo30"));

            // Ardından uno1'den uno15'e kadar öğeleri dinamik olarak ekleyelim
            for (int i = 1; i < 16; i++) {
                // Each unoN lands at position N+1, e.g. uno1 at 2 and uno15 at 16, the last
                // position.
                themes.add(new ThemesModel("uno" + i, "uno" + i + "logo"));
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
                // Gaining focus asks the host to show its top settings.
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
                        // With the uno models shifted by two, clicking position 4 picks the model
                        // built from uno3.
                        final ThemesModel matchesModel = themes.get(i);


                        SharedPreferences preferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("appnewthemename", matchesModel.getThemeName());
                        // commit writes synchronously, so the name is stored before
                        // notifyDataSetChanged below redraws the cells.
                        editor.commit();

                        Log.d("TeamSupporterThemesFrag", "onItemClick: clicked...");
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

                // getInt yields 0 when the key is absent, and -1 also maps to 0, so both open on
                // air29; themeIndex 2 opens on uno1.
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
