/*
 * Shows a grid of military theme choices for one subcategory and saves the name of the chosen
 * theme to shared preferences. onCreateView inflates the layout and empties the shared themes
 * vector. It then picks one builder from an equals chain on the subCategoryName argument, and that
 * builder appends ThemesModel entries in a fixed order. The vector is then bound to a
 * ThemesAdapter, and the initial selection comes from the themeIndex argument. The key, focus and
 * click listeners on the grid call static methods on SettingXIIActivity. The click listener reads
 * the vector by position, so the order in which entries are added defines what each grid cell
 * selects.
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
import androidx.fragment.app.FragmentActivity;

public class MilitaryThemeDetailsFragment extends Fragment {
    /**
     * Set in onCreateView and then used by the key listener, which reads its selected position,
     * and by the selection and focus setup that follows.
     */
    public GridView themesGridView;
    /**
     * Filled by exactly one builder per onCreateView call and read by the click listener by grid
     * position. Because it is a field, its contents outlive a single view creation unless cleared.
     */
    public Vector<ThemesModel> themes = new Vector<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment manager to attach the returned
        // view to the container.
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        themesGridView = view.findViewById(R.id.themes_gridview);
        // Handles only key-down events, because a key press also delivers an ACTION_UP event that
        // would otherwise trigger the same action twice.
        themesGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Holds the adapter position of the selected cell, not a row number, and
                        // is -1 when nothing is selected. With a three-column grid, positions 0 to
                        // 2 would be the top row, but the column count comes from the layout.
                        int currentRow = themesGridView.getSelectedItemPosition();
                        // Only the first three positions react to this key. The cast in the line
                        // below throws if getActivity() is not a SettingXIIActivity, and the catch then
                        // swallows it, so showSubMenu is skipped in that case.
                        if (currentRow == 0 || currentRow == 1 || currentRow == 2) {
                            ((SettingXIIActivity) getActivity()).getClass();
                            // Static call, so it acts on SettingXIIActivity's shared state rather
                            // than on this fragment's activity instance.
                            SettingXIIActivity.showSubMenu();
                        }
                    } catch (Exception e) {
                        // Any failure here, including the cast, is only printed, and the key event
                        // still falls through to return false.
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Pops the parent fragment manager's back stack, which normally removes this
                    // fragment. Returning true consumes the key, so Back is not also handled
                    // further up.
                    getParentFragmentManager().popBackStack();
                    return true;
                }
                // Returning false lets the grid handle DPAD_UP itself as usual, for example by
                // moving the selection up, even after showSubMenu ran.
                return false;
            }
        });

        // Needed because themes is a field. If onCreateView runs again for the same fragment
        // instance, for example when it comes back from the back stack, the builders would
        // otherwise append a second copy of every entry.
        themes.clear();

        Button button = SettingXIIActivity.dialogFirstButton;
        // A missing key yields "nope", which the check below treats like null. The grid is then
        // bound to an empty list.
        String subCategoryName = getArguments().getString("subCategoryName", "nope");
        // Used only in the log line below; it plays no part in choosing the themes.
        int subCategoryIndex = getArguments().getInt("subCategoryIndex", -1);

        Log.d("MilitaryThemeDetailsFra", "onCreateView: " + subCategoryName);
        Log.d("MilitaryThemeDetailsFra", "onCreateView: " + subCategoryIndex);

        // The comparisons are exact string matches, so "THEME_MILITARY1" selects Germany and never
        // matches "THEME_MILITARY10". For example, "THEME_MILITARY3" produces two cells,
        // luxemburg1 and luxemburg2.
        if (subCategoryName != null && !subCategoryName.equals("nope")) {
            try {
                if (subCategoryName.equals("THEME_MILITARY0")){
                    addTurkiyeThemes();
                } else if (subCategoryName.equals("THEME_MILITARY1")) {
                    addGermanyThemes();
                } else if (subCategoryName.equals("THEME_MILITARY2")) {
                    try {
                        // Netherlands is built inline with a single entry, so its grid has one
                        // cell at position 0.
                        themes.add(new ThemesModel("netherlands1", "netherlands1logo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subCategoryName.equals("THEME_MILITARY3")) {
                    try {
                        themes.add(new ThemesModel("luxemburg1", "luxemburg1logo"));
                        themes.add(new ThemesModel("luxemburg2", "luxemburg2logo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subCategoryName.equals("THEME_MILITARY4")) {
                    try {
                        themes.add(new ThemesModel("belgium1", "belgium1logo"));
                        themes.add(new ThemesModel("belgium2", "belgium2logo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subCategoryName.equals("THEME_MILITARY5")) {
                    addDenmarkThemes();
                } else if (subCategoryName.equals("THEME_MILITARY6")) {
                    try {
                        themes.add(new ThemesModel("portugal1", "portugal1logo"));
                        themes.add(new ThemesModel("portugal2", "portugal2logo"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (subCategoryName.equals("THEME_MILITARY7")) {
                    addSwedenThemes();
                } else if (subCategoryName.equals("THEME_MILITARY8")){
                    addAmericaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY9")){
                    addArgentinaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY10")){
                    addAustraliaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY11")){
                    addAustriaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY12")){
                    addAzerbaijanThemes();
                } else if (subCategoryName.equals("THEME_MILITARY13")){
                    addBelarusThemes();
                } else if (subCategoryName.equals("THEME_MILITARY14")){
                    addBrazilThemes();
                } else if (subCategoryName.equals("THEME_MILITARY15")){
                    addBulgariaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY16")){
                    addCanadaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY17")){
                    addChinaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY18")){
                    addCroatiaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY19")){
                    addCyprusThemes();
                } else if (subCategoryName.equals("THEME_MILITARY20")){
                    addCzechThemes();
                } else if (subCategoryName.equals("THEME_MILITARY21")){
                    addEnglandThemes();
                } else if (subCategoryName.equals("THEME_MILITARY22")){
                    addEstoniaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY23")){
                    addFranceThemes();
                } else if (subCategoryName.equals("THEME_MILITARY24")){
                    addGreeceThemes();
                } else if (subCategoryName.equals("THEME_MILITARY25")){
                    addHungaryThemes();
                } else if (subCategoryName.equals("THEME_MILITARY26")){
                    addIndiaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY27")){
                    addIrelandThemes();
                } else if (subCategoryName.equals("THEME_MILITARY28")){
                    addItalyThemes();
                } else if (subCategoryName.equals("THEME_MILITARY29")){
                    addJapanThemes();
                } else if (subCategoryName.equals("THEME_MILITARY30")){
                    addKazakhstanThemes();
                } else if (subCategoryName.equals("THEME_MILITARY31")){
                    addKosovoThemes();
                } else if (subCategoryName.equals("THEME_MILITARY32")){
                    addMoldovaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY33")){
                    addMontenegroThemes();
                } else if (subCategoryName.equals("THEME_MILITARY34")){
                    addNorthKoreaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY35")){
                    addUzbekistanThemes();
                } else if (subCategoryName.equals("THEME_MILITARY36")){
                    addPolandThemes();
                } else if (subCategoryName.equals("THEME_MILITARY37")){
                    addQatarThemes();
                } else if (subCategoryName.equals("THEME_MILITARY38")){
                    addRussiaThemes();
                } else if (subCategoryName.equals("THEME_MILITARY39")){
                    addSpainThemes();
                } else if (subCategoryName.equals("THEME_MILITARY40")){
                    addUkraineThemes();
                } else {
                    // Reached by any non-"nope" name that is not in the chain, including
                    // "THEME_MILITARY41" or a differently cased string.
                    addPakistanThemes();
                }
            } catch (Exception e) {
                // This outer catch only sees failures outside the builders, since each builder
                // catches its own exceptions. Setup of the adapter continues either way.
                e.printStackTrace();
            }
        }

        // finalThemes refers to the same Vector object as themes, not a copy. The adapter and the
        // click listener therefore see the same list and the same order.
        final Vector<ThemesModel> finalThemes = themes;
        FragmentActivity ctx = getActivity();
        ThemesAdapter adapter = new ThemesAdapter(ctx, finalThemes);
        themesGridView.setAdapter(adapter);
        // Focusing the grid can fire the focus listener, but that listener is registered only
        // further down, so it is not yet attached at this point.
        themesGridView.requestFocus();
        themesGridView.setSelection(0);


        // Every time the grid gains focus, for example when the user moves back into it from
        // elsewhere, the static showTopSettings is called. Losing focus does nothing.
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).getClass();
                    SettingXIIActivity.showTopSettings();
                }
            }
        });
        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Prevents get(position) on an empty list, which happens when subCategoryName
                    // was "nope" or null. The position maps directly to an index in themes because
                    // the adapter was built from the same vector.
                    if (themes != null && !themes.isEmpty()) {
                        // For example, with Denmark loaded, clicking position 2 picks the third
                        // entry, named denmark3. A position past the end throws, and the catch
                        // below handles that.
                        ThemesModel model = themes.get(position);
                        // Each click overwrites the single "appnewthemename" value in the private
                        // "MyNewThemePreferences" file, so only the most recent choice is kept.
                        SharedPreferences prefs = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("appnewthemename", model.getThemeName());
                        // commit writes synchronously on the UI thread and returns a success flag,
                        // which is not checked here. The log line that follows therefore runs
                        // after the write has finished.
                        editor.commit();
                        Log.d("MilitaryThemeDetailsFra", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.Companion companion = PortalUtils.companion;
                    }

                    if (adapter != null) {
                        // Asks the grid to rebind its cells from the adapter, so views can redraw
                        // after the preference changed.
                        adapter.notifyDataSetChanged();
                    }

                    ((SettingXIIActivity) getActivity()).getClass();

                } catch (Exception e) {
                    // A failed cast, a missing activity or a bad position is only printed, so a
                    // click can silently store nothing.
                    e.printStackTrace();
                }
            }
        });


        try {
            if (getArguments() != null) {
                Button firstButton = SettingXIIActivity.dialogFirstButton;
                // getInt without a default returns 0 when the key is absent, so -1 is seen only
                // when a caller explicitly passes it. For example, themeIndex 4 selects the fifth
                // cell, and both -1 and a missing key end on cell 0.
                int themeIndex = getArguments().getInt("themeIndex");
                if (themeIndex != -1) {
                    // This overrides the setSelection(0) made right after the adapter was bound,
                    // so the final selection comes from themeIndex.
                    themesGridView.setSelection(themeIndex);
                } else {
                    themesGridView.setSelection(0);
                }
            } else {
                themesGridView.setSelection(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return view;
    }

    /**
     * Each builder wraps its adds in its own try, so a failure stops only the rest of that
     * country's entries. Here two entries are appended, which become positions 0 and 1 after the
     * clear in onCreateView.
     */
    public final void addMontenegroThemes() {
        try {
            themes.add(new ThemesModel("montenegro1", "montenegro1logo"));
            themes.add(new ThemesModel("montenegro2", "montenegro2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries in order; the names use the camel-cased northKorea prefix exactly as
     * written.
     */
    public final void addNorthKoreaThemes() {
        try {
            themes.add(new ThemesModel("northKorea1", "northKorea1logo"));
            themes.add(new ThemesModel("northKorea2", "northKorea2logo"));
            themes.add(new ThemesModel("northKorea3", "northKorea3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, uzbekistan1 to uzbekistan3, which take grid positions 0 to 2 when
     * called from onCreateView.
     */
    public final void addUzbekistanThemes() {
        try {
            themes.add(new ThemesModel("uzbekistan1", "uzbekistan1logo"));
            themes.add(new ThemesModel("uzbekistan2", "uzbekistan2logo"));
            themes.add(new ThemesModel("uzbekistan3", "uzbekistan3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, poland1 and poland2, in that order.
     */
    public final void addPolandThemes() {
        try {
            themes.add(new ThemesModel("poland1", "poland1logo"));
            themes.add(new ThemesModel("poland2", "poland2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries; each name is paired with the same name plus the logo suffix, as in
     * every builder.
     */
    public final void addQatarThemes() {
        try {
            themes.add(new ThemesModel("qatar1", "qatar1logo"));
            themes.add(new ThemesModel("qatar2", "qatar2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, russia1 and russia2.
     */
    public final void addRussiaThemes() {
        try {
            themes.add(new ThemesModel("russia1", "russia1logo"));
            themes.add(new ThemesModel("russia2", "russia2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries whose names use the spanish prefix rather than the method's country
     * name, spelled as shown.
     */
    public final void addSpainThemes() {
        try {
            themes.add(new ThemesModel("spanish1", "spanish1logo"));
            themes.add(new ThemesModel("spanish2", "spanish2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, ukraine1 and ukraine2.
     */
    public final void addUkraineThemes() {
        try {
            themes.add(new ThemesModel("ukraine1", "ukraine1logo"));
            themes.add(new ThemesModel("ukraine2", "ukraine2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This list is also the fallback for any subcategory name the chain in onCreateView does not match.
     */
    public final void addPakistanThemes() {
        // Appends five entries, the largest list after Turkiye and Canada, which have six each.
        try {
            themes.add(new ThemesModel("pakistan1", "pakistan1logo"));
            themes.add(new ThemesModel("pakistan2", "pakistan2logo"));
            themes.add(new ThemesModel("pakistan3", "pakistan3logo"));
            themes.add(new ThemesModel("pakistan4", "pakistan4logo"));
            themes.add(new ThemesModel("pakistan5", "pakistan5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, denmark1 to denmark3; position 2 selects denmark3.
     */
    public final void addDenmarkThemes() {
        try {
            themes.add(new ThemesModel("denmark1", "denmark1logo"));
            themes.add(new ThemesModel("denmark2", "denmark2logo"));
            themes.add(new ThemesModel("denmark3", "denmark3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, sweden1 and sweden2.
     */
    public final void addSwedenThemes() {
        try {
            themes.add(new ThemesModel("sweden1", "sweden1logo"));
            themes.add(new ThemesModel("sweden2", "sweden2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, america1 to america3.
     */
    public final void addAmericaThemes() {
        try {
            themes.add(new ThemesModel("america1", "america1logo"));
            themes.add(new ThemesModel("america2", "america2logo"));
            themes.add(new ThemesModel("america3", "america3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends six entries, turkiye1 to turkiye6, which take positions 0 to 5 after the clear.
     */
    public final void addTurkiyeThemes() {
        try {
            themes.add(new ThemesModel("turkiye1", "turkiye1logo"));
            themes.add(new ThemesModel("turkiye2", "turkiye2logo"));
            themes.add(new ThemesModel("turkiye3", "turkiye3logo"));
            themes.add(new ThemesModel("turkiye4", "turkiye4logo"));
            themes.add(new ThemesModel("turkiye5", "turkiye5logo"));
            themes.add(new ThemesModel("turkiye6", "turkiye6logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, argentina1 and argentina2.
     */
    public final void addArgentinaThemes() {
        try {
            themes.add(new ThemesModel("argentina1", "argentina1logo"));
            themes.add(new ThemesModel("argentina2", "argentina2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries whose names are spelled austraila, as written, rather than matching
     * the method name.
     */
    public final void addAustraliaThemes() {
        try {
            themes.add(new ThemesModel("austraila1", "austraila1logo"));
            themes.add(new ThemesModel("austraila2", "austraila2logo"));
            themes.add(new ThemesModel("austraila3", "austraila3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, austria1 and austria2.
     */
    public final void addAustriaThemes() {
        try {
            themes.add(new ThemesModel("austria1", "austria1logo"));
            themes.add(new ThemesModel("austria2", "austria2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries whose names use the azarbaijan spelling exactly as written.
     */
    public final void addAzerbaijanThemes() {
        try {
            themes.add(new ThemesModel("azarbaijan1", "azarbaijan1logo"));
            themes.add(new ThemesModel("azarbaijan2", "azarbaijan2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends four entries, belarus1 to belarus4.
     */
    public final void addBelarusThemes() {
        try {
            themes.add(new ThemesModel("belarus1", "belarus1logo"));
            themes.add(new ThemesModel("belarus2", "belarus2logo"));
            themes.add(new ThemesModel("belarus3", "belarus3logo"));
            themes.add(new ThemesModel("belarus4", "belarus4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, brazil1 to brazil3.
     */
    public final void addBrazilThemes() {
        try {
            themes.add(new ThemesModel("brazil1", "brazil1logo"));
            themes.add(new ThemesModel("brazil2", "brazil2logo"));
            themes.add(new ThemesModel("brazil3", "brazil3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, bulgaria1 to bulgaria3.
     */
    public final void addBulgariaThemes() {
        try {
            themes.add(new ThemesModel("bulgaria1", "bulgaria1logo"));
            themes.add(new ThemesModel("bulgaria2", "bulgaria2logo"));
            themes.add(new ThemesModel("bulgaria3", "bulgaria3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends six entries, canada1 to canada6, so positions 0 to 5 are valid for a click.
     */
    public final void addCanadaThemes() {
        try {
            themes.add(new ThemesModel("canada1", "canada1logo"));
            themes.add(new ThemesModel("canada2", "canada2logo"));
            themes.add(new ThemesModel("canada3", "canada3logo"));
            themes.add(new ThemesModel("canada4", "canada4logo"));
            themes.add(new ThemesModel("canada5", "canada5logo"));
            themes.add(new ThemesModel("canada6", "canada6logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends four entries, china1 to china4.
     */
    public final void addChinaThemes() {
        try {
            themes.add(new ThemesModel("china1", "china1logo"));
            themes.add(new ThemesModel("china2", "china2logo"));
            themes.add(new ThemesModel("china3", "china3logo"));
            themes.add(new ThemesModel("china4", "china4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, croatia1 and croatia2.
     */
    public final void addCroatiaThemes() {
        try {
            themes.add(new ThemesModel("croatia1", "croatia1logo"));
            themes.add(new ThemesModel("croatia2", "croatia2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries whose names use the german prefix, spelled as shown.
     */
    public final void addGermanyThemes() {
        try {
            themes.add(new ThemesModel("german1", "german1logo"));
            themes.add(new ThemesModel("german2", "german2logo"));
            themes.add(new ThemesModel("german3", "german3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a single entry, so the grid has only position 0 and any themeIndex above 0 points
     * past the list.
     */
    public final void addCyprusThemes() {
        try {
            themes.add(new ThemesModel("cyprus1", "cyprus1logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends four entries, czech1 to czech4.
     */
    public final void addCzechThemes() {
        try {
            themes.add(new ThemesModel("czech1", "czech1logo"));
            themes.add(new ThemesModel("czech2", "czech2logo"));
            themes.add(new ThemesModel("czech3", "czech3logo"));
            themes.add(new ThemesModel("czech4", "czech4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, england1 and england2.
     */
    public final void addEnglandThemes() {
        try {
            themes.add(new ThemesModel("england1", "england1logo"));
            themes.add(new ThemesModel("england2", "england2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends four entries, estonia1 to estonia4.
     */
    public final void addEstoniaThemes() {
        try {
            themes.add(new ThemesModel("estonia1", "estonia1logo"));
            themes.add(new ThemesModel("estonia2", "estonia2logo"));
            themes.add(new ThemesModel("estonia3", "estonia3logo"));
            themes.add(new ThemesModel("estonia4", "estonia4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries whose names use the french prefix.
     */
    public final void addFranceThemes() {
        try {
            themes.add(new ThemesModel("french1", "french1logo"));
            themes.add(new ThemesModel("french2", "french2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, greece1 and greece2.
     */
    public final void addGreeceThemes() {
        try {
            themes.add(new ThemesModel("greece1", "greece1logo"));
            themes.add(new ThemesModel("greece2", "greece2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a single entry, hungary1, at position 0.
     */
    public final void addHungaryThemes() {
        try {
            themes.add(new ThemesModel("hungary1", "hungary1logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, india1 to india3.
     */
    public final void addIndiaThemes() {
        try {
            themes.add(new ThemesModel("india1", "india1logo"));
            themes.add(new ThemesModel("india2", "india2logo"));
            themes.add(new ThemesModel("india3", "india3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two entries, ireland1 and ireland2.
     */
    public final void addIrelandThemes() {
        try {
            themes.add(new ThemesModel("ireland1", "ireland1logo"));
            themes.add(new ThemesModel("ireland2", "ireland2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends five entries, italy1 to italy5.
     */
    public final void addItalyThemes() {
        try {
            themes.add(new ThemesModel("italy1", "italy1logo"));
            themes.add(new ThemesModel("italy2", "italy2logo"));
            themes.add(new ThemesModel("italy3", "italy3logo"));
            themes.add(new ThemesModel("italy4", "italy4logo"));
            themes.add(new ThemesModel("italy5", "italy5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, japan1 to japan3.
     */
    public final void addJapanThemes() {
        try {
            themes.add(new ThemesModel("japan1", "japan1logo"));
            themes.add(new ThemesModel("japan2", "japan2logo"));
            themes.add(new ThemesModel("japan3", "japan3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries whose names use the kazakistan spelling as written.
     */
    public final void addKazakhstanThemes() {
        try {
            themes.add(new ThemesModel("kazakistan1", "kazakistan1logo"));
            themes.add(new ThemesModel("kazakistan2", "kazakistan2logo"));
            themes.add(new ThemesModel("kazakistan3", "kazakistan3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, kosovo1 to kosovo3.
     */
    public final void addKosovoThemes() {
        try {
            themes.add(new ThemesModel("kosovo1", "kosovo1logo"));
            themes.add(new ThemesModel("kosovo2", "kosovo2logo"));
            themes.add(new ThemesModel("kosovo3", "kosovo3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three entries, moldova1 to moldova3, in that order.
     */
    public final void addMoldovaThemes() {
        try {
            themes.add(new ThemesModel("moldova1", "moldova1logo"));
            themes.add(new ThemesModel("moldova2", "moldova2logo"));
            themes.add(new ThemesModel("moldova3", "moldova3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
