/*
 * Builds a focusable grid of 70 vehicle-marque themes and saves the one the user clicks.
 * onCreateView inflates the shared theme layout, refills the themes vector with fixed entries,
 * binds it to a ThemesAdapter and installs key, focus and click listeners on the grid. A click
 * writes the chosen entry's theme name to the private "MyNewThemePreferences" file under
 * "appnewthemename". The entry is found by grid position in the same vector the adapter shows. The
 * starting selection comes from an optional "themeIndex" argument, while d-pad up on the first
 * three cells and focus gain call static methods of SettingXIIActivity.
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

/**
 * Its list and grid live in public fields that outlast any one view. The listeners read those
 * fields when an event arrives, not a copy taken when they were installed.
 */
public class CarThemesFragment extends Fragment {

    /**
     * The adapter is built over this same vector, so element i is grid position i, and the click
     * handler relies on that mapping.
     */
    public Vector<ThemesModel> themes = new Vector();
    /**
     * Assigned in onCreateView and null before the first view is built. The key listener reads it
     * to find the selected cell.
     */
    public GridView gridView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }



    /**
     * Runs every time the fragment's view is built, including a return from the back stack, so
     * each step must cope with fields still holding data from an earlier run.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);

        // The inflated layout must contain themes_gridview; otherwise this is null and the next
        // call throws.
        gridView = view.findViewById(R.id.themes_gridview);
        // Acts only on ACTION_DOWN, so one press fires once and not again on key release.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {


                // D-pad up from position 0, 1 or 2 opens the sub-menu, but the method still
                // returns false, so the grid also gets the event and runs its own upward
                // navigation.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            int position = gridView.getSelectedItemPosition();
                            if (position == 0 || position == 1 || position == 2) {
                                SettingXIIActivity.showSubMenu();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else if (keyCode == KeyEvent.KEYCODE_BACK) {


                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Back pops the parent fragment manager's stack and returns true,
                        // consuming the press; the matching ACTION_UP falls through to false.
                        getParentFragmentManager().popBackStack();
                        return true;
                    }

                }


                // Every other key, and every key release, goes on to the grid's default handling.
                return false;
            }
        });
        // Cleared first because onCreateView can run again on the same instance; without it a
        // return from the back stack would append a second set of 70 entries.
        themes.clear();
        try {


            // Entries appear in the order written, positions 0 to 69, and the first string is what
            // a click stores as the theme name. A themeIndex value counts in this order, so
            // inserting or moving a line changes which entry an index selects.
            themes.add(new ThemesModel("alfa_romeo1", "alfa_romeo1logo"));
            themes.add(new ThemesModel("alfa_romeo2", "alfa_romeo2logo"));
            themes.add(new ThemesModel("audi1", "audi1logo"));
            themes.add(new ThemesModel("audi2", "audi2logo"));
            themes.add(new ThemesModel("bentley1", "bentley1logo"));
            themes.add(new ThemesModel("bentley2", "bentley2logo"));
            themes.add(new ThemesModel("bmw1", "bmw1logo"));
            themes.add(new ThemesModel("bmw2", "bmw2logo"));
            themes.add(new ThemesModel("bugatti1", "bugatti1logo"));
            themes.add(new ThemesModel("bugatti2", "bugatti2logo"));
            themes.add(new ThemesModel("cadillac1", "cadillac1logo"));
            themes.add(new ThemesModel("cadillac2", "cadillac2logo"));
            themes.add(new ThemesModel("cctroen1", "cctroen1logo"));
            themes.add(new ThemesModel("cctroen2", "cctroen2logo"));
            themes.add(new ThemesModel("chevolet1", "chevolet1logo"));
            themes.add(new ThemesModel("chevolet2", "chevolet2logo"));
            themes.add(new ThemesModel("chrysler1", "chrysler1logo"));
            themes.add(new ThemesModel("chrysler2", "chrysler2logo"));
            themes.add(new ThemesModel("dodge1", "dodge1logo"));
            themes.add(new ThemesModel("dodge2", "dodge2logo"));
            themes.add(new ThemesModel("ferrari", "ferrarilogo"));
            themes.add(new ThemesModel("ford1", "ford1logo"));
            themes.add(new ThemesModel("ford2", "ford2logo"));
            themes.add(new ThemesModel("jaguar1", "jaguar1logo"));
            themes.add(new ThemesModel("jaguar2", "jaguar2logo"));
            themes.add(new ThemesModel("honda1", "honda1logo"));
            themes.add(new ThemesModel("honda2", "honda2logo"));
            themes.add(new ThemesModel("kia1", "kia1logo"));
            themes.add(new ThemesModel("lamborghini1", "lamborghini1logo"));
            themes.add(new ThemesModel("lamborghini2", "lamborghini2logo"));
            themes.add(new ThemesModel("lexus1", "lexus1logo"));
            themes.add(new ThemesModel("lexus2", "lexus2logo"));
            themes.add(new ThemesModel("lotus1", "lotus1logo"));
            themes.add(new ThemesModel("lotus2", "lotus2logo"));
            themes.add(new ThemesModel("maserati1", "mesarati1logo"));
            themes.add(new ThemesModel("maserati2", "mesarati2logo"));
            themes.add(new ThemesModel("mazda1", "mazda1logo"));
            themes.add(new ThemesModel("mazda2", "mazda2logo"));
            themes.add(new ThemesModel("mercedes1", "mercedes1logo"));
            themes.add(new ThemesModel("mercedes2", "mercedes2logo"));
            themes.add(new ThemesModel("mini1", "mini1logo"));
            themes.add(new ThemesModel("mini2", "mini2logo"));
            themes.add(new ThemesModel("mitsubishi1", "mitsubishi1logo"));
            themes.add(new ThemesModel("mitsubishi2", "mitsubishi2logo"));
            themes.add(new ThemesModel("opel1", "opel1logo"));
            themes.add(new ThemesModel("opel2", "opel2logo"));
            themes.add(new ThemesModel("peugeout1", "peugeout1logo"));
            themes.add(new ThemesModel("peugeout2", "peugeout2logo"));
            themes.add(new ThemesModel("porshe1", "porshe1logo"));
            themes.add(new ThemesModel("porshe2", "porshe2logo"));
            themes.add(new ThemesModel("range1", "range1logo"));
            themes.add(new ThemesModel("range2", "range2logo"));
            themes.add(new ThemesModel("renault1", "renault1logo"));
            themes.add(new ThemesModel("renault2", "renault2logo"));
            themes.add(new ThemesModel("rollsroyce1", "rollsroyce1logo"));
            themes.add(new ThemesModel("rollsroyce2", "rollsroyce2logo"));
            themes.add(new ThemesModel("seat1", "seat1logo"));
            themes.add(new ThemesModel("seat2", "seat2logo"));
            themes.add(new ThemesModel("skoda1", "skoda1logo"));
            themes.add(new ThemesModel("skoda2", "skoda2logo"));
            themes.add(new ThemesModel("subaru1", "subaru1logo"));
            themes.add(new ThemesModel("subaru2", "subaru2logo"));
            themes.add(new ThemesModel("tesla1", "tesla1logo"));
            themes.add(new ThemesModel("tesla2", "tesla2logo"));
            themes.add(new ThemesModel("toyota1", "toyota1logo"));
            themes.add(new ThemesModel("toyota2", "toyota2logo"));
            themes.add(new ThemesModel("volvo1", "volvo1logo"));
            themes.add(new ThemesModel("volvo2", "volvo2logo"));
            themes.add(new ThemesModel("volkswagen1", "volkswagen1logo"));
            themes.add(new ThemesModel("volkswagen2", "volkswagen2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This local is captured by the click listener below, which uses it to refresh the cells
        // after a choice is stored.
        ThemesAdapter wallpapersAdapter = new ThemesAdapter(getActivity(), themes);
        gridView.setAdapter(wallpapersAdapter);
        gridView.requestFocus();

        // Selection 0 is only a default; the argument check at the end of this method may replace
        // it.
        gridView.setSelection(0);

        // Fires on focus gain only; losing focus does nothing.
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SettingXIIActivity.showTopSettings();
                }
            }
        });

        // Any failure inside is caught and only printed, leaving the stored theme unchanged.
        // Examples are a detached fragment where getActivity() returns null, or a position outside
        // the list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    if (themes != null) {
                        // Guards get against an empty list; with entries present, position indexes
                        // themes directly.
                        if (!themes.isEmpty()) {

                            ThemesModel wallpapersModel = themes.get(position);

                            // saving newly selected theme name to the preferences...
                            SharedPreferences newSharedPreferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                            //saving the theme name to shared pref
                            SharedPreferences.Editor newEditor = newSharedPreferences.edit();
                            // commit writes synchronously and returns whether it succeeded, but
                            // the result is ignored. Clicking the same entry again rewrites the
                            // same value.
                            newEditor.putString("appnewthemename", wallpapersModel.getThemeName());
                            newEditor.commit();

                            Log.d("BeautifulWalpaperTheme", "onItemClick: clicked...");


                            getActivity();
                            PortalUtils.ApkDownloadTask currentTask = PortalUtils.apkTask;


                        }
                    }

                    // Re-binds the visible cells after the save, and runs even when the list was
                    // empty.
                    if (wallpapersAdapter != null) {
                        wallpapersAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A themeIndex argument overrides the earlier default. Bundle.getInt returns 0 when the
        // key is absent, and -1 also maps to 0, so both land on the first cell; themeIndex 5
        // selects the sixth entry.
        try {
            if (getArguments() != null) {
                Button firstButton = SettingXIIActivity.dialogFirstButton;
                int selectedIndex = getArguments().getInt("themeIndex");
                if (selectedIndex != -1) {
                    gridView.setSelection(selectedIndex);
                } else
                    gridView.setSelection(0);
            } else
                gridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
