/*
 * Shows one league's team themes in a grid and reacts to the user's choice, picking the league
 * from the "subCategoryName" argument. onCreateView clears the shared themes vector, fills it from
 * one load method, binds it through ThemesAdapter, installs key, focus and click listeners, and
 * then restores the grid selection from the arguments. A click looks the team up by grid position:
 * a team listed in the click switch opens ThemeOptionsFragment3 with that position as
 * L3CategoryIndex, and any other team's name is saved to shared preferences. Because of this, the
 * order of entries in the load methods defines every index passed onward or restored later.
 * onViewCreated runs only once per fragment instance and, when the arguments already carry an
 * L3CategoryIndex, goes straight on to ThemeOptionsFragment3.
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
import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ThemeOptionsFragment2 extends Fragment {

    /**
     * Set in onCreateView and read by the listeners, for example the key listener reads its
     * selected position. It stays null until the view has been inflated.
     */
    public GridView themesGridView;
    /**
     * Backing list for the adapter and for every click lookup. Grid positions equal indexes into
     * this vector, and those indexes are what get stored as L3CategoryIndex. onCreateView clears
     * it before reloading, so a view rebuilt after returning from the back stack does not append a
     * second copy of the same league.
     */
    public Vector<ThemesModel> themes = new Vector<>();

    /**
     * Becomes true when a clicked team has a deeper screen, and it selects the navigation branch
     * of the click handler. It is set only in the click handler and reset only at the start of
     * onCreateView.
     */
    public boolean themeSelected;

    /**
     * Name handed to ThemeOptionsFragment3 as L3CategoryName and used to name the back stack
     * entry. It is set by the click switch and is not always the same string as the grid entry's
     * theme name.
     */
    public String selectedThemeName;
    /**
     * Makes the forwarding in onViewCreated happen once per fragment instance. Fields outlive the
     * view while the fragment sits on the back stack, so a recreated view does not forward again.
     */
    public boolean viewInitialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the FragmentManager adds the
        // returned view to the container itself. Attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        themesGridView = view.findViewById(R.id.themes_gridview);
        // Handles D-pad and remote keys while the grid has focus.
        themesGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Only ACTION_DOWN is acted on. Each press delivers both a down and an up event,
                // so this makes one press trigger one action.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // getSelectedItemPosition returns -1 when nothing is selected, which fails
                        // the check below, so nothing happens.
                        int pos = themesGridView.getSelectedItemPosition();

                        // Up from positions 0, 1 or 2 asks the host activity to show its sub menu.
                        // From any other position the event falls through to return false, and the
                        // grid moves the selection itself.
                        if (pos == 0 || pos == 1 || pos == 2) {

                            // The cast requires the host to be SettingXIIActivity. A different
                            // host, or a null activity after detaching, throws, and the catch
                            // below only prints the stack trace.
                            SettingXIIActivity activity = (SettingXIIActivity) getActivity();

                          activity.  showSubMenu();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Reverses the most recent transaction on the parent FragmentManager.
                    // Returning true consumes the key, so the host's own Back handling does not
                    // run for the same press.
                    getParentFragmentManager().popBackStack();
                    return true;
                }


                // Returning false lets the grid apply its default handling for every key not
                // consumed above, including Up.
                return false;
            }
        });
        // The list and the flag are reset before any loading, so only the current league's teams
        // are present and a click from an earlier visit cannot leave the view in navigation mode.
        themes.clear();
        themeSelected = false;
        Bundle bundle = getArguments();
        Button button = SettingXIIActivity.dialogFirstButton;

        // "nope" is the default when the key is missing. With that value no load method runs, and
        // the grid is bound to an empty list.
        String subCategoryName = bundle.getString("subCategoryName", "nope");

        // Read once here and captured by the click listener, which forwards it to
        // ThemeOptionsFragment3. It is -1 when the argument is absent.
        int subCategoryIndex = getArguments().getInt("subCategoryIndex", -1);


        // A name that matches none of the branches below, such as "thememainteamsocceris13", also
        // loads nothing and leaves the grid empty.
        if (subCategoryName != null && !subCategoryName.equals("nope")) {

            try {

                // Matching uses exact equals, so "thememainteamsocceris10" selects the Swedish
                // list and not the German one for suffix 1. The suffixes 0 to 12 each pick exactly
                // one load method.
                if (subCategoryName.equals("thememainteamsocceris0")) {
                    loadTurkishThemes();
                } else if (subCategoryName.equals("thememainteamsocceris1")) {

                    loadGermanThemes();

                } else if (subCategoryName.equals("thememainteamsocceris2")) {

                    loadSpanishThemes();

                } else if (subCategoryName.equals("thememainteamsocceris3")) {
                    loadDutchThemes();
                } else if (subCategoryName.equals("thememainteamsocceris4")) {
                    loadFrenchThemes();
                } else if (subCategoryName.equals("thememainteamsocceris5")) {
                    loadItalianThemes();
                } else if (subCategoryName.equals("thememainteamsocceris6")) {
                    loadBelgianThemes();
                } else if (subCategoryName.equals("thememainteamsocceris7")) {
                    loadEnglishThemes();
                } else if (subCategoryName.equals("thememainteamsocceris8")) {
                    loadPortugueseThemes();
                } else if (subCategoryName.equals("thememainteamsocceris9")) {
                    loadAustrianThemes();
                } else if (subCategoryName.equals("thememainteamsocceris10")) {
                    loadSwedishThemes();
                } else if (subCategoryName.equals("thememainteamsocceris11")) {
                    loadGreekThemes();
                } else if (subCategoryName.equals("thememainteamsocceris12")) {
                    loadRussianThemes();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        // The adapter is created only after the vector has been filled for the chosen league.
        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);

        themesGridView.setAdapter(themesAdapter);

        // Focus is requested so D-pad input reaches the grid at once. Selection 0 is only a
        // default, and the restore block at the end of this method may replace it.
        themesGridView.requestFocus();
        themesGridView.setSelection(0);

        // Each time the grid gains focus, the host is asked to show its top settings, so moving
        // back into the grid from another control restores that part of the screen.
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    SettingXIIActivity activity = (SettingXIIActivity) getActivity();

              activity.showTopSettings();

                }
            }
        });
        // The listener captures themesAdapter and subCategoryIndex from this call of onCreateView,
        // so each recreated view gets a fresh listener bound to fresh values.
        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int L3CategoryIndex, long id) {

                // An out-of-range position or a null activity during getSharedPreferences throws
                // inside this block. The catch only prints the stack trace, and the click then has
                // no effect.
                try {

                    if (themes != null && !themes.isEmpty()) {


                        // This name alone decides whether the click navigates or saves a
                        // preference.
                        String themeName = themes.get(L3CategoryIndex).getThemeName();

                        // Themes that have their own sub-menu open the next level instead of being applied
                        boolean hasSubMenu = true;

                        // Entries ending in "_main" or "_mainlogo" pass their name through
                        // unchanged. Entries ending in "_subcat" pass a separate, shorter name,
                        // for example "antalya_subcat" becomes "antalya". A few of these differ
                        // further, such as "sevilla_subcat" becoming "sevilia" and "aik_subcat"
                        // becoming "ajk". Keep these values in step with whatever
                        // ThemeOptionsFragment3 expects.
                        switch (themeName) {

                            case "bjk_main":
                                selectedThemeName = "bjk_main";
                                break;

                            case "fb_main":
                                selectedThemeName = "fb_main";
                                break;

                            case "gs_main":
                                selectedThemeName = "gs_main";
                                break;

                            case "ts_main":
                                selectedThemeName = "ts_main";
                                break;

                            case "antalya_subcat":
                                selectedThemeName = "antalya";
                                break;

                            case "goztepe_subcat":
                                selectedThemeName = "goztepe";
                                break;

                            case "kayseri_subcat":
                                selectedThemeName = "kayseri";
                                break;

                            case "konya_subcat":
                                selectedThemeName = "konya";
                                break;

                            case "bayern_main":
                                selectedThemeName = "bayern_main";
                                break;

                            case "biefeld_main":
                                selectedThemeName = "biefeld_main";
                                break;

                            case "dortmund_main":
                                selectedThemeName = "dortmund_main";
                                break;

                            case "monchengladbach_main":
                                selectedThemeName = "monchengladbach_main";
                                break;

                            case "schalke_main":
                                selectedThemeName = "schalke_main";
                                break;

                            case "bayerleverkusen_subcat":
                                selectedThemeName = "bayerleverkusen";
                                break;

                            case "frankfurt_subcat":
                                selectedThemeName = "frankfurt";
                                break;

                            case "hertha_berlin_subcat":
                                selectedThemeName = "hertha_berlin";
                                break;

                            case "hoffenheim_subcat":
                                selectedThemeName = "hoffenheim";
                                break;

                            case "kiln_subcat":
                                selectedThemeName = "kiln";
                                break;

                            case "sututgard_subcat":
                                selectedThemeName = "sututgard";
                                break;

                            case "werder_bremen_subcat":
                                selectedThemeName = "werder_bremen";
                                break;

                            case "wf_subcat":
                                selectedThemeName = "wf";
                                break;

                            case "turkgucu_subcat":
                                selectedThemeName = "turkgucu";
                                break;

                            case "barcelona_main":
                                selectedThemeName = "barcelona_main";
                                break;

                            case "realmadrid_main":
                                selectedThemeName = "realmadrid_main";
                                break;

                            case "athletic_madrid_subcat":
                                selectedThemeName = "athletic_madrid";
                                break;

                            case "real_betis_subcat":
                                selectedThemeName = "real_betis";
                                break;

                            case "sevilla_subcat":
                                selectedThemeName = "sevilia";
                                break;

                            case "vivireal_subcat":
                                selectedThemeName = "vivireal";
                                break;

                            case "ajax_main":
                                selectedThemeName = "ajax_main";
                                break;

                            case "heracles_main":
                                selectedThemeName = "heracles_main";
                                break;

                            case "psv_main":
                                selectedThemeName = "psv_main";
                                break;

                            case "twente_main":
                                selectedThemeName = "twente_main";
                                break;

                            case "feynoord_subcat":
                                selectedThemeName = "feynoord";
                                break;

                            case "losc_mainlogo":
                                selectedThemeName = "losc_mainlogo";
                                break;

                            case "lyon_mainlogo":
                                selectedThemeName = "lyon_mainlogo";
                                break;

                            case "psg_mainlogo":
                                selectedThemeName = "psg_mainlogo";
                                break;

                            case "marsilya_subcat":
                                selectedThemeName = "marsilya";
                                break;

                            case "monaco_subcat":
                                selectedThemeName = "monaco";
                                break;

                            case "rc_strasbourg_subcat":
                                selectedThemeName = "rc_strasbourg";
                                break;

                            case "inter_mainlogo":
                                selectedThemeName = "inter_mainlogo";
                                break;

                            case "juventus_mainlogo":
                                selectedThemeName = "juventus_mainlogo";
                                break;

                            case "milan_mainlogo":
                                selectedThemeName = "milan_mainlogo";
                                break;

                            case "fiorentina_subcat":
                                selectedThemeName = "fiorentina";
                                break;

                            case "napoli_subcat":
                                selectedThemeName = "napoli";
                                break;

                            case "roma_subcat":
                                selectedThemeName = "roma";
                                break;

                            case "anderlecht_mainlogo":
                                selectedThemeName = "anderlecht_mainlogo";
                                break;

                            case "charleroi_mainlogo":
                                selectedThemeName = "charleroi_mainlogo";
                                break;

                            case "clubbrugge_mainlogo":
                                selectedThemeName = "clubbrugge_mainlogo";
                                break;

                            case "gent_subcat":
                                selectedThemeName = "gent";
                                break;

                            case "standard_linge_subcat":
                                selectedThemeName = "standard_linge";
                                break;

                            case "raecmons_subcat":
                                selectedThemeName = "raecmons";
                                break;

                            case "arsenal_mainlogo":
                                selectedThemeName = "arsenal_mainlogo";
                                break;

                            case "chelsea_mainlogo":
                                selectedThemeName = "chelsea_mainlogo";
                                break;

                            case "liverpool_united_mainlogo":
                                selectedThemeName = "liverpool_united_mainlogo";
                                break;

                            case "manchester_city_mainlogo":
                                selectedThemeName = "manchester_city_mainlogo";
                                break;

                            case "manchester_united_mainlogo":
                                selectedThemeName = "manchester_united_mainlogo";
                                break;

                            case "fulham_subcat":
                                selectedThemeName = "fulham";
                                break;

                            case "leicester_city_subcat":
                                selectedThemeName = "leicester_city";
                                break;

                            case "newcastle_united_subcat":
                                selectedThemeName = "newcastle_united";
                                break;

                            case "southampton_subcat":
                                selectedThemeName = "southampton";
                                break;

                            case "tottenham_subcat":
                                selectedThemeName = "tottenham";
                                break;

                            case "benfica_mainlogo":
                                selectedThemeName = "benfica_mainlogo";
                                break;

                            case "porto_mainlogo":
                                selectedThemeName = "porto_mainlogo";
                                break;

                            case "sporting_lizbon_mainlogo":
                                selectedThemeName = "sporting_lizbon_mainlogo";
                                break;

                            case "austria_wien_subcat":
                                selectedThemeName = "auturia_wein";
                                break;

                            case "rapid_wien_subcat":
                                selectedThemeName = "rapi_wein";
                                break;

                            case "aik_subcat":
                                selectedThemeName = "ajk";
                                break;

                            case "hammarby_subcat":
                                selectedThemeName = "hammarby";
                                break;

                            case "kalmar_subcat":
                                selectedThemeName = "kalmar";
                                break;

                            case "malmo_subcat":
                                selectedThemeName = "malmo";
                                break;

                            case "aek_main":
                                selectedThemeName = "aek_main";
                                break;

                            case "olympiakos_main":
                                selectedThemeName = "olympiakos_main";
                                break;

                            case "panathinaikos_main":
                                selectedThemeName = "panathinaikos_main";
                                break;

                            case "as_paok_main":
                                selectedThemeName = "as_paok_main";
                                break;

                            case "cska_main":
                                selectedThemeName = "cska_main";
                                break;

                            case "zenit_main":
                                selectedThemeName = "zenit_main";
                                break;

                            case "lokomotiv_moskova_subcat":
                                selectedThemeName = "lokomotive_moskova";
                                break;

                            case "rubinkazan_subcat":
                                selectedThemeName = "rubin_kazen";
                                break;

                            case "spartak_moscova_subcat":
                                selectedThemeName = "spartak_moskova";
                                break;

                            // Teams not listed above have no deeper screen. hasSubMenu becomes
                            // false and selectedThemeName keeps its earlier value.
                            default:
                                hasSubMenu = false;
                                break;
                        }

                        // themeSelected is a field, not a local variable. It is set to true only
                        // here and cleared only in onCreateView.
                        if (hasSubMenu) {
                            themeSelected = true;
                        }

                        // Example with the Turkish list: a click on position 4, "bjk_main", builds
                        // a bundle with L3CategoryName "bjk_main", L3CategoryIndex 4 and the
                        // league's subCategoryIndex, then replaces this grid with
                        // ThemeOptionsFragment3.
                        if (themeSelected) {

                            Bundle bundle = new Bundle();
                            Button button = SettingXIIActivity.dialogFirstButton;

                            bundle.putString("L3CategoryName", selectedThemeName);

                            bundle.putInt("L3CategoryIndex", L3CategoryIndex);
                            bundle.putInt("subCategoryIndex", subCategoryIndex);

                            Fragment fragment = new ThemeOptionsFragment3();
                            fragment.setArguments(bundle);

                            FragmentManager fragmentManager = getParentFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // The grid is replaced inside settings_frame_container and the
                            // transaction is added to the back stack. Back, including the
                            // popBackStack in the key listener, therefore restores this fragment,
                            // and onCreateView runs again to rebuild its view.
                            fragmentTransaction.replace(R.id.settings_frame_container, fragment);
                            fragmentTransaction.addToBackStack(selectedThemeName);
                            fragmentTransaction.commit();

                            // The early return keeps teams with a deeper screen from also writing
                            // the preference below.
                            return;
                        }
                    }

                    // Branch for plain teams. It stores the grid entry's own name, not
                    // selectedThemeName. For example, position 0 in the Turkish list stores
                    // "alaniya".
                    if (themes != null && !themes.isEmpty()) {


                        ThemesModel selectedItemModel = themes.get(L3CategoryIndex);

                        // The file is opened in private mode under "MyNewThemePreferences" and the
                        // value goes under "appnewthemename". Any reader must use these same two
                        // names.
                        SharedPreferences mSharedPreference1 = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = mSharedPreference1.edit();
                        editor2.putString("appnewthemename", selectedItemModel.getThemeName());
                        // commit writes to disk synchronously before returning, so code that reads
                        // the preference right after this click already sees the new name.
                        editor2.commit();

                        Log.d("SoccerTeamDetailFragmen", "onItemClick: clicked...");
                    }

                    if (themesAdapter != null) {
                        // Asks the grid to rebind its visible cells after the save. Only the
                        // preference branch and the empty-list case reach this line, because the
                        // navigation branch has already returned.
                        themesAdapter.notifyDataSetChanged();
                    }

                    SettingXIIActivity activity = (SettingXIIActivity) getActivity();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Restores the selection from the arguments, and L3CategoryIndex takes priority over
        // themeIndex. For example, with L3CategoryIndex 4 and themeIndex 7 the grid selects 4;
        // with only themeIndex 7 it selects 7; with neither it selects 0.
        try {
            Bundle b = getArguments();
            if (b != null) {
                Button firstButton = SettingXIIActivity.dialogFirstButton;

                int pos = b.getInt("themeIndex", -1);
                int L3CategoryIndex = getArguments().getInt("L3CategoryIndex", -1);


                Log.d("SoccerTeamDetailFragmen", "onCreateView pos is: " + pos + " | " + L3CategoryIndex);

                // Each early return skips the fallback setSelection(0) below.
                if (L3CategoryIndex != -1) {

                    themesGridView.setSelection(L3CategoryIndex);
                    return view;

                }
                if (pos != -1) {


                    themesGridView.setSelection(pos);
                    return view;
                }
            }
            // Reached when there are no arguments at all, or when both indexes are -1.
            themesGridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after the fallback selection, or after an exception in the restore block, in
        // which case the default selection set earlier stands.
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("SoccerTeamDetailFragmen", "onViewCreated: " + viewInitialized);
        // Forwarding happens only on a fresh creation, meaning no saved state and the first view
        // of this instance. It lets a caller pass an L3CategoryIndex and land directly on
        // ThemeOptionsFragment3, with this grid left on the back stack underneath.
        if (savedInstanceState == null && !viewInitialized) {

            // The flag is set before the transaction, so when Back brings this fragment's view
            // back, onViewCreated does not forward the user forward again.
            viewInitialized = true;

            Log.d("SoccerTeamDetailFragmen", "onViewCreated: called... inside");
            try {

                Bundle b = getArguments();
                if (b != null) {
                    Button button = SettingXIIActivity.dialogFirstButton;

                    // getInt without a default returns 0 for a missing key, so subCategoryIndex
                    // and themeIndex are 0 here, while onCreateView uses -1 for the same keys.
                    int subCategoryPos = b.getInt("subCategoryIndex");


                    int L3CategoryIndex = getArguments().getInt("L3CategoryIndex", -1);

                    int themeIndex = getArguments().getInt("themeIndex");
                    String L3CategoryName = getArguments().getString("L3CategoryName", "");

                    Log.d("SoccerTeamDetailFragmen", "onViewCreated inner inner: " + L3CategoryIndex);

                    // Uses the same -1 sentinel as onCreateView, which has already selected this
                    // index in the grid. After the user backs out, the forwarded team is therefore
                    // the highlighted cell.
                    if (L3CategoryIndex != -1) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("subCategoryIndex", subCategoryPos);
                        // The name is copied from the arguments, because selectedThemeName is only
                        // set by a click and no click has happened yet.
                        bundle.putString("L3CategoryName", L3CategoryName);
                        bundle.putInt("L3CategoryIndex", L3CategoryIndex);
                        bundle.putInt("themeIndex", themeIndex);

                        Fragment fragment = new ThemeOptionsFragment3();
                        fragment.setArguments(bundle);


                        FragmentManager fragmentManager = getParentFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.settings_frame_container, fragment);
                        // On a fresh instance selectedThemeName is still null at this point, so
                        // this back stack entry has no name, which addToBackStack allows.
                        fragmentTransaction.addToBackStack(selectedThemeName);
                        fragmentTransaction.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Teams for "thememainteamsocceris0": 25 entries, at positions 0 to 24. The first argument is
     * the grid name that is matched and saved, and the second is a companion string. Reordering or
     * inserting entries shifts any stored L3CategoryIndex or themeIndex values. The entries
     * antalya_subcat, bjk_main, fb_main, gs_main, goztepe_subcat, kayseri_subcat, konya_subcat and
     * ts_main (at 2, 4, 7, 8, 11, 15, 16 and 20) open the deeper screen, and every other entry is
     * saved directly.
     */
    public void loadTurkishThemes() {
        try {
            themes.add(new ThemesModel("alaniya", "alaniyalogo"));
            themes.add(new ThemesModel("ankaraguco", "ankaragucologo"));
            themes.add(new ThemesModel("antalya_subcat", "antalya_subcatlogo"));
            themes.add(new ThemesModel("basaksehir", "basaksehirlogo"));
            themes.add(new ThemesModel("bjk_main", "bjk_mainlogo"));
            themes.add(new ThemesModel("denizlispor", "denizlisporlogo"));
            themes.add(new ThemesModel("erzurum", "erzurumlogo"));
            themes.add(new ThemesModel("fb_main", "fb_mainlogo"));
            themes.add(new ThemesModel("gs_main", "gs_mainlogo"));
            themes.add(new ThemesModel("gaziantep", "gazianteplogo"));
            themes.add(new ThemesModel("genclerbirligi", "genclerbirligilogo"));
            themes.add(new ThemesModel("goztepe_subcat", "goztepe_subcatlogo"));
            themes.add(new ThemesModel("hatayspor", "hataysporlogo"));
            themes.add(new ThemesModel("karagumruk", "karagumruklogo"));
            themes.add(new ThemesModel("kasimpasa", "kasimpasalogo"));
            themes.add(new ThemesModel("kayseri_subcat", "kayseri_subcatlogo"));
            themes.add(new ThemesModel("konya_subcat", "konya_subcatlogo"));
            themes.add(new ThemesModel("malatya", "malatyalogo"));
            themes.add(new ThemesModel("rize", "rizelogo"));
            themes.add(new ThemesModel("sivas", "sivaslogo"));
            themes.add(new ThemesModel("ts_main", "ts_mainlogo"));

            // These four are appended after ts_main, so they occupy positions 21 to 24.
            themes.add(new ThemesModel("adana1", "adana1logo"));
            themes.add(new ThemesModel("altay", "altaylogo"));
            themes.add(new ThemesModel("giresunspor", "giresunsporlogo"));
            themes.add(new ThemesModel("ispartaspor", "ispartasporlogo"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris9". Only austria_wien_subcat at position 1 and
     * rapid_wien_subcat at position 5 appear in the click switch. Every other entry,
     * austurya_bundesliga included, stores its own name when clicked.
     */
    public void loadAustrianThemes() {
        try {
            themes.add(new ThemesModel("admira", "admiralogo"));
            themes.add(new ThemesModel("austria_wien_subcat", "austria_wien_subcatlogo"));
            themes.add(new ThemesModel("austurya_bundesliga", "austurya_bundesligalogo"));
            themes.add(new ThemesModel("hartberg", "hartberglogo"));
            themes.add(new ThemesModel("lask_linz", "lask_linzlogo"));
            themes.add(new ThemesModel("rapid_wien_subcat", "rapid_wien_subcatlogo"));
            themes.add(new ThemesModel("rhendrof_altach", "rhendrof_altachlogo"));
            themes.add(new ThemesModel("pulten", "pultenlogo"));
            themes.add(new ThemesModel("sturm_graz", "sturm_grazlogo"));
            themes.add(new ThemesModel("sv_ried", "sv_riedlogo"));
            themes.add(new ThemesModel("wolfsberger", "wolfsbergerlogo"));
            themes.add(new ThemesModel("wsg_swarovski", "wsg_swarovskilogo"));
            themes.add(new ThemesModel("sk_austria_klagenfurt", "sk_austria_klagenfurtlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris10". The deeper screen is reached from aik_subcat (0),
     * hammarby_subcat (6), kalmar_subcat (10) and malmo_subcat (11), and the remaining entries are
     * saved directly.
     */
    public void loadSwedishThemes() {
        try {
            themes.add(new ThemesModel("aik_subcat", "aik_subcatlogo"));
            themes.add(new ThemesModel("degerforse", "degerforselogo"));
            themes.add(new ThemesModel("djurgurden", "djurgurdenlogo"));
            themes.add(new ThemesModel("elfsborg", "elfsborglogo"));
            themes.add(new ThemesModel("goteborg", "goteborglogo"));
            themes.add(new ThemesModel("halmstads", "halmstadslogo"));
            themes.add(new ThemesModel("hammarby_subcat", "hammarby_subcatlogo"));
            themes.add(new ThemesModel("hicken", "hickenlogo"));
            themes.add(new ThemesModel("ifk", "ifklogo"));
            themes.add(new ThemesModel("ik_sirius", "ik_siriuslogo"));
            themes.add(new ThemesModel("kalmar_subcat", "kalmar_subcatlogo"));
            themes.add(new ThemesModel("malmo_subcat", "malmo_subcatlogo"));
            themes.add(new ThemesModel("mjilliby", "mjillibylogo"));
            themes.add(new ThemesModel("norrkiping", "norrkipinglogo"));
            themes.add(new ThemesModel("orebro", "orebrologo"));
            themes.add(new ThemesModel("degerfors_if", "degerfors_iflogo"));
            themes.add(new ThemesModel("halmstads_bk", "halmstads_bklogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris11". The deeper screen is reached from aek_main (0),
     * olympiakos_main (8), panathinaikos_main (9) and as_paok_main (11).
     */
    public void loadGreekThemes() {
        try {
            themes.add(new ThemesModel("aek_main", "aek_mainlogo"));
            themes.add(new ThemesModel("ael", "aellogo"));
            themes.add(new ThemesModel("apolon_smymi", "apolon_smymilogo"));
            themes.add(new ThemesModel("aris", "arislogo"));
            themes.add(new ThemesModel("asteras", "asteraslogo"));
            themes.add(new ThemesModel("atromitos", "atromitoslogo"));
            themes.add(new ThemesModel("lamia", "lamialogo"));
            themes.add(new ThemesModel("ofc", "ofclogo"));
            themes.add(new ThemesModel("olympiakos_main", "olympiakos_mainlogo"));
            themes.add(new ThemesModel("panathinaikos_main", "panathinaikos_mainlogo"));
            themes.add(new ThemesModel("panetolikos", "panetolikoslogo"));
            themes.add(new ThemesModel("as_paok_main", "as_paok_mainlogo"));
            themes.add(new ThemesModel("pas_giannina", "pas_gianninalogo"));
            themes.add(new ThemesModel("volos", "voloslogo"));

            themes.add(new ThemesModel("lonikos_nikeas", "lonikos_nikeaslogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teams for "thememainteamsocceris12". The deeper screen is reached from cska_main (2),
     * lokomotiv_moskova_subcat (6), rubinkazan_subcat (9), spartak_moscova_subcat (11) and
     * zenit_main (15). arsenal_tula does not match the switch's "arsenal_mainlogo", so it is saved
     * directly.
     */
    public void loadRussianThemes() {
        try {
            themes.add(new ThemesModel("akhmat_groznay", "akhmat_groznaylogo"));
            themes.add(new ThemesModel("arsenal_tula", "arsenal_tulalogo"));
            themes.add(new ThemesModel("cska_main", "cska_mainlogo"));
            themes.add(new ThemesModel("dinamo_moskova", "dinamo_moskovalogo"));
            themes.add(new ThemesModel("fk_himki", "fk_himkilogo"));
            themes.add(new ThemesModel("krasanodar", "krasanodarlogo"));
            themes.add(new ThemesModel("lokomotiv_moskova_subcat", "lokomotiv_moskova_subcatlogo"));
            themes.add(new ThemesModel("notor", "notorlogo"));
            themes.add(new ThemesModel("notov", "notovlogo"));
            themes.add(new ThemesModel("rubinkazan_subcat", "rubinkazan_subcatlogo"));
            themes.add(new ThemesModel("soai", "soailogo"));
            themes.add(new ThemesModel("spartak_moscova_subcat", "spartak_moscova_subcatlogo"));
            themes.add(new ThemesModel("tambov", "tambovlogo"));
            themes.add(new ThemesModel("ufa", "ufalogo"));
            themes.add(new ThemesModel("ural", "urallogo"));
            themes.add(new ThemesModel("zenit_main", "zenit_mainlogo"));
            themes.add(new ThemesModel("fk_nizhny_novgorod", "fk_nizhny_novgorodlogo"));
            themes.add(new ThemesModel("krylya_sovetov_samara", "krylya_sovetov_samaralogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris1". Fourteen of these 21 entries appear in the click switch.
     * Only augsburg, liepzig, mainz5, sc_freiburg, union_berlin, greuther_farth and vfl_bochum
     * store their own name directly.
     */
    public void loadGermanThemes() {
        try {
            themes.add(new ThemesModel("augsburg", "augsburglogo"));
            themes.add(new ThemesModel("bayerleverkusen_subcat", "bayerleverkusen_subcatlogo"));
            themes.add(new ThemesModel("bayern_main", "bayern_mainlogo"));
            themes.add(new ThemesModel("biefeld_main", "biefeld_mainlogo"));
            themes.add(new ThemesModel("dortmund_main", "dortmund_mainlogo"));
            themes.add(new ThemesModel("monchengladbach_main", "monchengladbach_mainlogo"));
            themes.add(new ThemesModel("frankfurt_subcat", "frankfurt_subcatlogo"));
            themes.add(new ThemesModel("hertha_berlin_subcat", "hertha_berlin_subcatlogo"));
            themes.add(new ThemesModel("hoffenheim_subcat", "hoffenheim_subcatlogo"));
            themes.add(new ThemesModel("kiln_subcat", "kiln_subcatlogo"));
            themes.add(new ThemesModel("liepzig", "liepziglogo"));
            themes.add(new ThemesModel("mainz5", "mainz5logo"));
            themes.add(new ThemesModel("sc_freiburg", "sc_freiburglogo"));
            themes.add(new ThemesModel("schalke_main", "schalke_mainlogo"));
            themes.add(new ThemesModel("sututgard_subcat", "sututgard_subcatlogo"));
            themes.add(new ThemesModel("union_berlin", "union_berlinlogo"));
            themes.add(new ThemesModel("werder_bremen_subcat", "werder_bremen_subcatlogo"));
            themes.add(new ThemesModel("wf_subcat", "wf_subcatlogo"));
            themes.add(new ThemesModel("greuther_farth", "greuther_farthlogo"));
            themes.add(new ThemesModel("vfl_bochum", "vfl_bochumlogo"));
            themes.add(new ThemesModel("turkgucu_subcat", "turkgucu_subcatlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teams for "thememainteamsocceris2". The deeper screen is reached from
     * athletic_madrid_subcat, barcelona_main, real_betis_subcat, realmadrid_main, sevilla_subcat
     * and vivireal_subcat. athletic_bilbao is a plain entry.
     */
    public void loadSpanishThemes() {
        try {
            themes.add(new ThemesModel("alaves", "alaveslogo"));
            themes.add(new ThemesModel("athletic_bilbao", "athletic_bilbaologo"));
            themes.add(new ThemesModel("athletic_madrid_subcat", "athletic_madrid_subcatlogo"));
            themes.add(new ThemesModel("barcelona_main", "barcelona_mainlogo"));
            themes.add(new ThemesModel("cardiz", "cardizlogo"));
            themes.add(new ThemesModel("celta", "celtalogo"));
            themes.add(new ThemesModel("eiber", "eiberlogo"));
            themes.add(new ThemesModel("eiche", "eichelogo"));
            themes.add(new ThemesModel("getafe", "getafelogo"));
            themes.add(new ThemesModel("granda", "grandalogo"));
            themes.add(new ThemesModel("levante", "levantelogo"));
            themes.add(new ThemesModel("osasuna", "osasunalogo"));
            themes.add(new ThemesModel("real_sucieded", "real_suciededlogo"));
            themes.add(new ThemesModel("real_betis_subcat", "real_betis_subcatlogo"));
            themes.add(new ThemesModel("realmadrid_main", "realmadrid_mainlogo"));
            themes.add(new ThemesModel("sd_huesca", "sd_huescalogo"));
            themes.add(new ThemesModel("sevilla_subcat", "sevilla_subcatlogo"));
            themes.add(new ThemesModel("valencia", "valencialogo"));
            themes.add(new ThemesModel("valladolid", "valladolidlogo"));
            themes.add(new ThemesModel("vivireal_subcat", "vivireal_subcatlogo"));
            themes.add(new ThemesModel("espanyol", "espanyollogo"));
            themes.add(new ThemesModel("mallorca", "mallorcalogo"));
            themes.add(new ThemesModel("rayo_vallecano", "rayo_vallecanologo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Teams for "thememainteamsocceris3". The deeper screen is reached from ajax_main,
     * feynoord_subcat, heracles_main, psv_main and twente_main.
     */
    public void loadDutchThemes() {
        try {
            themes.add(new ThemesModel("ado", "adologo"));
            themes.add(new ThemesModel("ajax_main", "ajax_mainlogo"));
            themes.add(new ThemesModel("az_alkamaar", "az_alkamaarlogo"));
            themes.add(new ThemesModel("emmen", "emmenlogo"));
            themes.add(new ThemesModel("feynoord_subcat", "feynoord_subcatlogo"));
            themes.add(new ThemesModel("fortuna_sitard", "fortuna_sitardlogo"));
            themes.add(new ThemesModel("groningen", "groningenlogo"));
            themes.add(new ThemesModel("heerenven", "heerenvenlogo"));
            themes.add(new ThemesModel("heracles_main", "heracles_mainlogo"));
            themes.add(new ThemesModel("psv_main", "psv_mainlogo"));
            themes.add(new ThemesModel("sparta_rotterdam", "sparta_rotterdamlogo"));
            themes.add(new ThemesModel("twente_main", "twente_mainlogo"));
            themes.add(new ThemesModel("utrecht", "utrechtlogo"));
            themes.add(new ThemesModel("vitesse", "vitesselogo"));
            themes.add(new ThemesModel("vvv_venio", "vvv_veniologo"));
            themes.add(new ThemesModel("waalwijk", "waalwijklogo"));
            themes.add(new ThemesModel("willwmii", "willwmiilogo"));
            themes.add(new ThemesModel("zwolle", "zwollelogo"));
            themes.add(new ThemesModel("eagles_deventer", "eagles_deventerlogo"));
            themes.add(new ThemesModel("nec_nijmegen", "nec_nijmegenlogo"));
            themes.add(new ThemesModel("sc_cambuur_leeuwarden", "sc_cambuur_leeuwardenlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris4". The "_mainlogo" entries use the same string for both
     * arguments, unlike the other entries, which append "logo". Those entries, together with
     * marsilya_subcat, monaco_subcat and rc_strasbourg_subcat, open the deeper screen.
     */
    public void loadFrenchThemes() {
        try {
            themes.add(new ThemesModel("angers", "angerslogo"));
            themes.add(new ThemesModel("bordeaux", "bordeauxlogo"));
            themes.add(new ThemesModel("dijon", "dijonlogo"));
            themes.add(new ThemesModel("lens", "lenslogo"));
            themes.add(new ThemesModel("lorient", "lorientlogo"));
            themes.add(new ThemesModel("losc_mainlogo", "losc_mainlogo"));
            themes.add(new ThemesModel("lyon_mainlogo", "lyon_mainlogo"));
            themes.add(new ThemesModel("marsilya_subcat", "marsilya_subcatlogo"));
            themes.add(new ThemesModel("metz", "metzlogo"));
            themes.add(new ThemesModel("monaco_subcat", "monaco_subcatlogo"));
            themes.add(new ThemesModel("montpellier", "montpellierlogo"));
            themes.add(new ThemesModel("nantes", "nanteslogo"));
            themes.add(new ThemesModel("nimes", "nimeslogo"));
            themes.add(new ThemesModel("ogc", "ogclogo"));
            themes.add(new ThemesModel("psg_mainlogo", "psg_mainlogo"));
            themes.add(new ThemesModel("rc_strasbourg_subcat", "rc_strasbourg_subcatlogo"));
            themes.add(new ThemesModel("reims", "reimslogo"));
            themes.add(new ThemesModel("rennes", "renneslogo"));
            themes.add(new ThemesModel("saint_etteine", "saint_etteinelogo"));
            themes.add(new ThemesModel("stade_brest", "stade_brestlogo"));
            themes.add(new ThemesModel("clermont_foot", "clermont_footlogo"));
            themes.add(new ThemesModel("troyes", "troyeslogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teams for "thememainteamsocceris5". The deeper screen is reached from fiorentina_subcat,
     * inter_mainlogo, juventus_mainlogo, milan_mainlogo, napoli_subcat and roma_subcat.
     */
    public void loadItalianThemes() {
        try {
            themes.add(new ThemesModel("atalanta", "atalantalogo"));
            themes.add(new ThemesModel("balogna", "balognalogo"));
            themes.add(new ThemesModel("benevento", "beneventologo"));
            themes.add(new ThemesModel("cagliari", "cagliarilogo"));
            themes.add(new ThemesModel("crotone", "crotonelogo"));
            themes.add(new ThemesModel("fiorentina_subcat", "fiorentina_subcatlogo"));
            themes.add(new ThemesModel("genoa", "genoalogo"));
            themes.add(new ThemesModel("inter_mainlogo", "inter_mainlogo"));
            themes.add(new ThemesModel("juventus_mainlogo", "juventus_mainlogo"));
            themes.add(new ThemesModel("lazio", "laziologo"));
            themes.add(new ThemesModel("milan_mainlogo", "milan_mainlogo"));
            themes.add(new ThemesModel("napoli_subcat", "napoli_subcatlogo"));
            themes.add(new ThemesModel("parma", "parmalogo"));
            themes.add(new ThemesModel("roma_subcat", "roma_subcatlogo"));
            themes.add(new ThemesModel("sampdoria", "sampdorialogo"));
            themes.add(new ThemesModel("sassuolo", "sassuolologo"));
            themes.add(new ThemesModel("spezia", "spezialogo"));
            themes.add(new ThemesModel("torino", "torinologo"));
            themes.add(new ThemesModel("udinese", "udineselogo"));
            themes.add(new ThemesModel("verona", "veronalogo"));
            themes.add(new ThemesModel("empoli", "empolilogo"));
            themes.add(new ThemesModel("us_salernitana", "us_salernitanalogo"));
            themes.add(new ThemesModel("vanezia", "vanezialogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Teams for "thememainteamsocceris6": 21 entries, with raecmons_subcat last at position 20.
     * The deeper screen is reached from the three "_mainlogo" entries, gent_subcat,
     * standard_linge_subcat and raecmons_subcat.
     */
    public void loadBelgianThemes() {
        try {
            themes.add(new ThemesModel("anderlecht_mainlogo", "anderlecht_mainlogo"));
            themes.add(new ThemesModel("cercle_brugge", "cercle_bruggelogo"));
            themes.add(new ThemesModel("charleroi_mainlogo", "charleroi_mainlogo"));
            themes.add(new ThemesModel("clubbrugge_mainlogo", "clubbrugge_mainlogo"));
            themes.add(new ThemesModel("eupen", "eupenlogo"));
            themes.add(new ThemesModel("genk", "genklogo"));
            themes.add(new ThemesModel("gent_subcat", "gent_subcatlogo"));
            themes.add(new ThemesModel("k_beerchot_va", "k_beerchot_valogo"));
            themes.add(new ThemesModel("kotrijk", "kotrijklogo"));
            themes.add(new ThemesModel("machelen", "machelenlogo"));
            themes.add(new ThemesModel("oostende", "oostendelogo"));
            themes.add(new ThemesModel("oud_heverle", "oud_heverlelogo"));
            themes.add(new ThemesModel("royal_antwerp", "royal_antwerplogo"));
            themes.add(new ThemesModel("royal_excel", "royal_excellogo"));
            themes.add(new ThemesModel("standard_linge_subcat", "standard_linge_subcatlogo"));
            themes.add(new ThemesModel("vv_st_truiden", "vv_st_truidenlogo"));
            themes.add(new ThemesModel("waasland_beveren", "waasland_beverenlogo"));
            themes.add(new ThemesModel("zuite_waregem", "zuite_waregemlogo"));
            themes.add(new ThemesModel("rfc_seraing", "rfc_serainglogo"));
            themes.add(new ThemesModel("royale_union_saint_gilloise", "royale_union_saint_gilloiselogo"));
            themes.add(new ThemesModel("raecmons_subcat", "raecmons_subcatlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teams for "thememainteamsocceris7". The five "_mainlogo" entries and the five "_subcat"
     * entries (fulham, leicester_city, newcastle_united, southampton and tottenham) open the
     * deeper screen, and every other entry is saved directly.
     */
    public void loadEnglishThemes() {
        try {
            themes.add(new ThemesModel("arsenal_mainlogo", "arsenal_mainlogo"));
            themes.add(new ThemesModel("aston_villa", "aston_villalogo"));
            themes.add(new ThemesModel("brighton", "brightonlogo"));
            themes.add(new ThemesModel("bumley", "bumleylogo"));
            themes.add(new ThemesModel("chelsea_mainlogo", "chelsea_mainlogo"));
            themes.add(new ThemesModel("crystal_palace", "crystal_palacelogo"));
            themes.add(new ThemesModel("everton", "evertonlogo"));
            themes.add(new ThemesModel("fulham_subcat", "fulham_subcatlogo"));
            themes.add(new ThemesModel("leeds_united", "leeds_unitedlogo"));
            themes.add(new ThemesModel("leicester_city_subcat", "leicester_city_subcatlogo"));
            themes.add(new ThemesModel("liverpool_united_mainlogo", "liverpool_united_mainlogo"));
            themes.add(new ThemesModel("manchester_city_mainlogo", "manchester_city_mainlogo"));
            themes.add(new ThemesModel("manchester_united_mainlogo", "manchester_united_mainlogo"));
            themes.add(new ThemesModel("newcastle_united_subcat", "newcastle_united_subcatlogo"));
            themes.add(new ThemesModel("sheffield_united", "sheffield_unitedlogo"));
            themes.add(new ThemesModel("southampton_subcat", "southampton_subcatlogo"));
            themes.add(new ThemesModel("tottenham_subcat", "tottenham_subcatlogo"));
            themes.add(new ThemesModel("west_bromwich", "west_bromwichlogo"));
            themes.add(new ThemesModel("westham_united", "westham_unitedlogo"));
            themes.add(new ThemesModel("wolverhampton", "wolverhamptonlogo"));
            themes.add(new ThemesModel("fc_brentford", "fc_brentfordlogo"));
            themes.add(new ThemesModel("norwich_city", "norwich_citylogo"));
            themes.add(new ThemesModel("watford", "watfordlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Teams for "thememainteamsocceris8". Only benfica_mainlogo, porto_mainlogo and
     * sporting_lizbon_mainlogo appear in the click switch, and the rest are saved directly.
     */
    public void loadPortugueseThemes() {
        try {
            themes.add(new ThemesModel("beleneses", "beleneseslogo"));
            themes.add(new ThemesModel("benfica_mainlogo", "benfica_mainlogo"));
            themes.add(new ThemesModel("boavista", "boavistalogo"));
            themes.add(new ThemesModel("braga", "bragalogo"));
            themes.add(new ThemesModel("cd_nacional", "cd_nacionallogo"));
            themes.add(new ThemesModel("famalico", "famalicologo"));
            themes.add(new ThemesModel("ferense", "ferenselogo"));
            themes.add(new ThemesModel("gil_vicente", "gil_vicentelogo"));
            themes.add(new ThemesModel("gumares", "gumareslogo"));
            themes.add(new ThemesModel("maritimo", "maritimologo"));
            themes.add(new ThemesModel("moreirense", "moreirenselogo"));
            themes.add(new ThemesModel("p_ferreira", "p_ferreiralogo"));
            themes.add(new ThemesModel("portimonense", "portimonenselogo"));
            themes.add(new ThemesModel("porto_mainlogo", "porto_mainlogo"));
            themes.add(new ThemesModel("rio_ave", "rio_avelogo"));
            themes.add(new ThemesModel("santa_carla", "santa_carlalogo"));
            themes.add(new ThemesModel("sporting_lizbon_mainlogo", "sporting_lizbon_mainlogo"));
            themes.add(new ThemesModel("tondela", "tondelalogo"));
            themes.add(new ThemesModel("fc_arouca", "fc_aroucalogo"));
            themes.add(new ThemesModel("fc_vizela", "fc_vizelalogo"));
            themes.add(new ThemesModel("gd_estoril_praia", "gd_estoril_praialogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
