/*
 * Shows thirteen soccer subcategory tiles and, instead of saving a theme, opens
 * ThemeOptionsFragment2 for the chosen tile in the settings frame container. onCreateView builds
 * the grid and listeners; onViewCreated then runs its setup once per fragment instance and, when
 * the arguments carry a subCategoryIndex, jumps straight into that subcategory with the deeper L3
 * and theme indices passed along. The subCategoryName string serves both as the back-stack entry
 * name and as an argument handed to the next fragment.
 */
package themes;

import android.content.Context;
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
import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.FragmentTransaction;

public class SoccerTeamThemeFragment extends Fragment {

    public GridView themesGridView;
    public Vector<ThemesModel> themes = new Vector<>();
    /**
     * Set on the first onViewCreated; since the instance survives on the back stack, it stops the
     * automatic jump from repeating when the user returns here.
     */
    public boolean setupDone;
    /**
     * Built as thememainteamsocceris plus the grid position, e.g. thememainteamsocceris4 for
     * position 4.
     */
    public String subCategoryName;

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
                        // Positions 0 to 2 send D-pad up to the activity's submenu; the false
                        // return keeps the grid's own handling of the key.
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

        // Clearing avoids a second set of thirteen tiles when the view is rebuilt for the same
        // instance.
        themes.clear();

        try {

            for (int i = 1; i < 14; i++) {
                // Both constructor arguments are soccer_sub_i, so one name serves as theme and
                // logo; position p holds soccer_sub_(p+1).
                themes.add(new ThemesModel("soccer_sub_" + i, "soccer_sub_" + i));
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
                // Each focus gain calls showTopSettings on the host, outside any try.
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();

                }
            }
        });

        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    Button settingsMenuHomeSubSettingsTextView = SettingXIIActivity.dialogFirstButton;
                    // A tap navigates rather than saves: the position becomes the subcategory
                    // index and L3CategoryIndex is passed as -1, while onViewCreated forwards the
                    // real value when restoring.
                    subCategoryName = "thememainteamsocceris"+i;
                    Bundle bundle = new Bundle();
                    bundle.putString("subCategoryName", subCategoryName);
                    bundle.putInt("subCategoryIndex", i);
                    bundle.putInt("L3CategoryIndex", -1);
                    ThemeOptionsFragment2 themeOptionsFragment2 = new ThemeOptionsFragment2();
                    themeOptionsFragment2.setArguments(bundle);
                    FragmentTransaction transaction;
                    transaction = getParentFragmentManager().beginTransaction();
                    // replace swaps this grid out of settings_frame_container, and addToBackStack
                    // under the subcategory name lets Back, which pops the parent back stack,
                    // return here.
                    transaction.replace(R.id.settings_frame_container, themeOptionsFragment2);
                    transaction.addToBackStack(subCategoryName);
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d("SoccerTeamThemeFragment", "onViewCreated: " + setupDone);
        // A non-null savedInstanceState means the state is being restored, so the automatic jump
        // is skipped then as well.
        if (savedInstanceState==null) {
            if (!setupDone) {
                setupDone=true;
                Log.d("SoccerTeamThemeFragment", "onViewCreated: called... inside");
                try {
                    if (getArguments() != null) {
                        Button settingsMenuHomeSubSettingsTextView = SettingXIIActivity.dialogFirstButton;
                        // Missing keys read as 0 from getInt, so arguments without
                        // subCategoryIndex still open subcategory 0; only an explicit -1 keeps the
                        // user on this grid.
                        int subCategoryIndex = getArguments().getInt("subCategoryIndex");
                        int L3CategoryIndex = getArguments().getInt("L3CategoryIndex");
                        int themeIndex = getArguments().getInt("themeIndex");
                        String L3CategoryName = getArguments().getString("L3CategoryName", "");

                        // Rebuilds the same bundle a tap would, plus themeIndex and
                        // L3CategoryName, so the next fragment can reopen the deeper selection;
                        // the selection set first marks the tile to come back to.
                        if (subCategoryIndex != -1) {
                            themesGridView.setSelection(subCategoryIndex);
                            subCategoryName = "thememainteamsocceris"+subCategoryIndex;
                            Bundle bundle = new Bundle();
                            bundle.putString("subCategoryName", subCategoryName);
                            bundle.putInt("subCategoryIndex", subCategoryIndex);
                            bundle.putInt("L3CategoryIndex", L3CategoryIndex);
                            bundle.putInt("themeIndex", themeIndex);
                            bundle.putString("L3CategoryName", L3CategoryName);
                            ThemeOptionsFragment2 themeOptionsFragment2 = new ThemeOptionsFragment2();
                            themeOptionsFragment2.setArguments(bundle);
                            FragmentTransaction transaction;
                            transaction = getParentFragmentManager().beginTransaction();
                            transaction.replace(R.id.settings_frame_container, themeOptionsFragment2);
                            transaction.addToBackStack(subCategoryName);
                            transaction.commit();
                        } else {
                            themesGridView.setSelection(0);
                        }
                    } else {
                        themesGridView.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
