/*
 * Shows a grid of selectable themes for one category and saves the theme the user picks.
 * onCreateView reads the category key from the fragment arguments and clears the shared themes
 * list. loadThemesForCategory then matches that key and appends entries through the add helpers,
 * and an adapter shows the list in the grid. A click stores the chosen entry's theme name in
 * shared preferences. D-pad and back keys hand navigation to the hosting SettingXIIActivity or the
 * back stack, and the list's insertion order sets each theme's grid position.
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

public class ThemeOptionsFragment3 extends Fragment {
    /**
     * Shared by the loader, the adapter and the click handler. Entries are only appended, so each
     * entry's index is its grid position: the click handler reads themes.get(position) from the
     * same list the adapter shows.
     */
    public Vector<ThemesModel> themes = new Vector<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned in onCreateView and null before it; the key, focus and click listeners all reach
     * the grid through this field.
     */
    public GridView themesGridView;

    /**
     * Fragments are re-created by the framework through this no-argument constructor, so category,
     * indexes and initial selection must travel in the arguments bundle rather than constructor
     * parameters.
     */
    public ThemeOptionsFragment3() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Must run before the grid can be used: it inflates the layout, fills themes for the category,
     * attaches the adapter and listeners, and restores the initial selection. The arguments bundle
     * is read directly below without a null check, so callers are expected to supply one.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =   inflater.inflate(R.layout.fragment_theme_options, container, false);
        themesGridView = view.findViewById(R.id.themes_gridview);

        // Gives the grid D-pad and back handling that leads out of this screen.
        themesGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Checking ACTION_DOWN handles each press once; the matching ACTION_UP event falls
                // through to return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                    try {

                        // getSelectedItemPosition gives AdapterView.INVALID_POSITION (-1) when
                        // nothing is selected, which matches none of 0, 1 or 2, so the sub menu is
                        // not shown.
                        int  selectedItem =   themesGridView.getSelectedItemPosition();
                        // Moving up from the first row returns to the sub menu
                        if (selectedItem == 0 || selectedItem == 1 || selectedItem == 2){
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }

                    } catch (Exception e) {
                        // A failed cast or missing activity is printed here, and the key still
                        // returns false.
                        e.printStackTrace();
                    }
                }else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Leaves this screen by popping the fragment back stack; returning true
                    // consumes BACK so the activity does not also act on it.
                    getFragmentManager().popBackStack();
                    return true;
                }

                // Returning false lets the grid run its own D-pad handling, so moving up still
                // happens after the sub menu is shown.
                return false;
            }
        });


        // The fragment instance and this field outlive its view, so onCreateView can run again on
        // the same object when it comes back from the back stack; clearing first stops a second
        // copy of every theme being appended.
        themes.clear();

        Button categoryButton = SettingXIIActivity.dialogFirstButton;
        // Both indexes default to -1 when absent and are only printed in the click log.
        int l3CategoryIndex = getArguments().getInt("L3CategoryIndex", -1);
        int subCategoryIndex = getArguments().getInt("subCategoryIndex", -1);


        // "nope" is the fallback when the key is missing; that case loads nothing and leaves the
        // grid empty.
        String L3CategoryName = getArguments().getString("L3CategoryName","nope");


        if(L3CategoryName !=null)
        {
            if(L3CategoryName.equals("nope"))
            {}
            else
            {
                // Fills themes before the adapter is built, so the first layout already shows the
                // whole list.
                loadThemesForCategory(L3CategoryName);
            }
        }

        // Declared final so the click listener can reach it. It is given the same themes list the
        // click handler indexes.
        final ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);
        themesGridView.setAdapter(themesAdapter);

        // Grid focus and the first cell are set here; the arguments block at the end can move the
        // selection again.
        themesGridView.requestFocus();
        themesGridView.setSelection(0);
        // Each time the grid gains focus, the activity is told to show its top settings area.
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();

                }
            }
        });



        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                // The list is empty when the category was "nope" or unmatched; the guard skips the
                // save in that case.
                if(themes != null && !themes.isEmpty()){

                    // Position comes from the same list the adapter shows. With category
                    // "psv_main", positions 0–4 hold psv1–psv4 and psv_std, so clicking position 4
                    // selects psv_std.
                    ThemesModel themesModel = themes.get(position);

                    // The preferences file name and the key below are the link to whatever reads
                    // the saved theme; both must stay as they are for that reader to find it.
                    SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("MyNewThemePreferences", android.content.Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    // Stores the first constructor argument, the theme name, not the logo string.
                    editor.putString("appnewthemename",themesModel.getThemeName());
                    // commit writes synchronously on the UI thread and reports success as a
                    // boolean, which is ignored here; the value is on disk before the handler goes
                    // on.
                    editor.commit();

                    PortalUtils.ApkDownloadTask apkDownloadTask= PortalUtils.apkTask;
                }

                if (themesAdapter != null){
                    // Makes the grid rebind its visible cells after a selection.
                    themesAdapter.notifyDataSetChanged();
                }


                // For subCategoryIndex 2, position 4 and L3CategoryIndex 1 the message reads
                // "onItemClick: 2-4-1"; a missing index shows as -1.
                Log.d("SoccerTeamDetailFragmen", "onItemClick: " +subCategoryIndex + "-" + position + "-" + l3CategoryIndex);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Restores a selection passed in the arguments. "themeIndex" of 5 selects cell 5, and a
        // missing key gives -1, which falls back to cell 0.
        try {
            if(getArguments() != null)
            {
                int index_selected_team = getArguments().getInt("themeIndex",-1);
                if(index_selected_team != -1)
                {
                    themesGridView.setSelection(index_selected_team);
                }
                else
                {
                    themesGridView.setSelection(0);
                }
            }
            else
            {
                themesGridView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Appends the themes for one category key to themes without clearing it; onCreateView clears
     * first, so a second direct call would append duplicates. Keys are matched exactly by equals,
     * so an unknown key adds nothing. A null key throws inside the try and is printed by the outer
     * catch. Branches either add a primary and a "_std" entry inline or call an add helper.
     */
    public final void loadThemesForCategory(String categoryName) {

        try {
            // Branches are tested in order and the first equal key wins; each key in the chain
            // appears once, so at most one branch runs.
            if (categoryName.equals("bjk_main")) {
                addBesiktasThemes();
            }else if (categoryName.equals("fb_main")){
                addFenerbahceThemes();
            } else if (categoryName.equals("gs_main")) {
                addGalatasarayThemes();
            }else if (categoryName.equals("ts_main")) {
                addTrabzonThemes();
            }else if (categoryName.equals("antalya")) {
                // The inner catch prints an exception from these two adds itself, so the outer
                // catch below never sees it.
                try {
                    themes.add(new ThemesModel("antalya1", "antalya1logo"));
                    themes.add(new ThemesModel("antalya_std", "antalya_stdlogo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (categoryName.equals("goztepe")) {
                themes.add(new ThemesModel("goztepe", "goztepelogo"));
                themes.add(new ThemesModel("goztepe_std", "goztepe_stdlogo"));
            }else if (categoryName.equals("kayseri")) {
                themes.add(new ThemesModel("kayseri1", "kayseri1logo"));
                themes.add(new ThemesModel("kayseri_std", "kayseri_stdlogo"));
            }else if (categoryName.equals("konya")) {
                themes.add(new ThemesModel("konya1", "konya1logo"));
                themes.add(new ThemesModel("konya_std", "konya_stdlogo"));
            }
            //Almanya
            else if (categoryName.equals("bayern_main")) {
                addBayernThemes();

            } else if (categoryName.equals("biefeld_main")) {
                addBiefeldThemes();

            } else if (categoryName.equals("dortmund_main")) {
                addDortmundThemes();

            }else if (categoryName.equals("monchengladbach_main")) {
                addMonchengladbachThemes();

            }
            else if (categoryName.equals("schalke_main")) {
                addSchalkeThemes();
            }else if (categoryName.equals("bayerleverkusen")) {
                // Inline branches from here on follow the same two-entry form: a primary theme at
                // position 0 and its "_std" variant at position 1.
                themes.add(new ThemesModel("bayerleverkusen", "bayerleverkusenlogo"));
                themes.add(new ThemesModel("bayerleverkusen_std", "bayerleverkusen_stdlogo"));
            }else if (categoryName.equals("frankfurt")) {
                themes.add(new ThemesModel("frankfurt", "frankfurtlogo"));
                themes.add(new ThemesModel("frankfurt_std", "frankfurt_stdlogo"));
            }else if (categoryName.equals("hertha_berlin")) {
                themes.add(new ThemesModel("hertha_berlin", "hertha_berlinlogo"));
                themes.add(new ThemesModel("hertha_berlin_std", "hertha_berlin_stdlogo"));
            }else if (categoryName.equals("hoffenheim")) {
                themes.add(new ThemesModel("hoffenheim", "hoffenheimlogo"));
                themes.add(new ThemesModel("hoffenheim_std", "hoffenheim_stdlogo"));
            }else if (categoryName.equals("kiln")) {
                themes.add(new ThemesModel("kiln", "kilnlogo"));
                themes.add(new ThemesModel("koln_std", "koln_stdlogo"));
            }else if (categoryName.equals("sututgard")) {
                themes.add(new ThemesModel("sututgard", "sututgardlogo"));
                themes.add(new ThemesModel("sututgard_std", "sututgard_stdlogo"));
            }else if (categoryName.equals("werder_bremen")) {
                themes.add(new ThemesModel("werder_bremen", "werder_bremenlogo"));
                themes.add(new ThemesModel("werder_bremen_std", "werder_bremen_stdlogo"));
            } else if (categoryName.equals("wf")) {
            themes.add(new ThemesModel("wf", "wflogo"));
            themes.add(new ThemesModel("wf_std", "wf_stdlogo"));
        }else if (categoryName.equals("turkgucu")) {
            // The stored names here are spelled differently from the key "turkgucu", so a saved
            // name can't be used to find its category key again.
            themes.add(new ThemesModel("turkguzu", "turkguzulogo"));
            themes.add(new ThemesModel("turkguzu_std", "turkguzu_stdlogo"));
        }else if (categoryName.equals("barcelona_main")) {
            addBarcelonaThemes();

            } else if (categoryName.equals("realmadrid_main")) {
                addRealMadridThemes();
            } else if(categoryName.equals("athletic_madrid")){
                themes.add(new ThemesModel("athletic_madrid", "athletic_madridlogo"));
                themes.add(new ThemesModel("athletic_madrid_std", "athletic_madrid_stdlogo"));

            } else if (categoryName.equals("real_betis")) {
                themes.add(new ThemesModel("real_betis", "real_betislogo"));
                themes.add(new ThemesModel("real_betis_std", "real_betis_stdlogo"));

            }else if (categoryName.equals("sevilia")) {
                themes.add(new ThemesModel("sevilia", "sevilialogo"));
                themes.add(new ThemesModel("sevilla_std", "sevilla_stdlogo"));

            }else if (categoryName.equals("vivireal")) {
                themes.add(new ThemesModel("vivireal", "vivireallogo"));
                themes.add(new ThemesModel("vivireal_std", "vivireal_stdlogo"));

            }
            //dutchteams
            else if (categoryName.equals("ajax_main")) {
                addAjaxThemes();
            }
            else if (categoryName.equals("heracles_main")) {
                addHeraclesThemes();
            } else if (categoryName.equals("psv_main")) {
                addPsvThemes();
            }
            else if (categoryName.equals("twente_main")) {
                addTwenteThemes();
            } else if (categoryName.equals("feynoord")) {
                themes.add(new ThemesModel("feynoord", "feynoordlogo"));
                themes.add(new ThemesModel("feynoord_std", "feynoord_stdlogo"));
            }
            //french
            else if (categoryName.equals("losc_mainlogo")) {
                // French, Italian and several other keys carry a "_mainlogo" suffix, while most
                // other keys shown end in "_main" or have no suffix, so callers must pass the
                // exact string.
                addLoscThemes();
            }
            else if (categoryName.equals("lyon_mainlogo")) {
                addLyonThemes();
            } else if (categoryName.equals("psg_mainlogo")) {
                addPsgThemes();
            }else if (categoryName.equals("marsilya")) {
                themes.add(new ThemesModel("marsilya", "marsilyalogo"));
                themes.add(new ThemesModel("marsilya_std", "marsilya_stdlogo"));
            }else if (categoryName.equals("monaco")) {
                themes.add(new ThemesModel("monaco", "monacologo"));
                themes.add(new ThemesModel("monaco_std", "monaco_stdlogo"));
            } else if (categoryName.equals("rc_strasbourg")) {
                themes.add(new ThemesModel("rc_strasbourg", "rc_strasbourglogo"));
                themes.add(new ThemesModel("strasbourg_std", "strasbourg_stdlogo"));
            }
            //italianteams
            else if (categoryName.equals("inter_mainlogo")) {
                addInterThemes();
            } else if (categoryName.equals("juventus_mainlogo")) {
                addJuventusThemes();
            } else if (categoryName.equals("milan_mainlogo")) {
                addMilanThemes();
            } else if (categoryName.equals("fiorentina")) {
                themes.add(new ThemesModel("fiorentina", "fiorentinalogo"));
                themes.add(new ThemesModel("fiorentina_std", "fiorentina_stdlogo"));
            }else if (categoryName.equals("napoli")) {
                themes.add(new ThemesModel("napoli", "napolilogo"));
                themes.add(new ThemesModel("napoli_std", "napoli_stdlogo"));
            } else if (categoryName.equals("roma")) {
                themes.add(new ThemesModel("roma1", "roma1logo"));
                themes.add(new ThemesModel("roma_std", "roma_stdlogo"));
            }
            //belgum
            else if (categoryName.equals("anderlecht_mainlogo")) {
                addAnderlechtThemes();
            } else if (categoryName.equals("charleroi_mainlogo")) {
                // The inner catch prints an exception from these adds locally, so the outer catch
                // is skipped for them.
                try {
                    themes.add(new ThemesModel("charleroi3", "charleroi3logo"));
                    themes.add(new ThemesModel("charleroi_std", "charleroi_stdlogo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (categoryName.equals("clubbrugge_mainlogo")) {
                addClubBruggeThemes();
            } else if (categoryName.equals("gent")) {
                themes.add(new ThemesModel("gent", "gentlogo"));
                themes.add(new ThemesModel("gent_std", "gent_stdlogo"));
            } else if (categoryName.equals("standard_linge")) {
                // addStandardLingeThemes has no try of its own, so an exception from it reaches
                // the outer catch below.
                addStandardLingeThemes();
            }else if (categoryName.equals("raecmons")) {
                themes.add(new ThemesModel("raecmons", "raecmonslogo"));
                themes.add(new ThemesModel("raecmons_std", "raecmons_stdlogo"));
            }
            //english
            else if (categoryName.equals("arsenal_mainlogo")) {
                addArsenalThemes();
            }else if (categoryName.equals("chelsea_mainlogo")) {
                addChelseaThemes();
            }else if (categoryName.equals("liverpool_united_mainlogo")) {
                addLiverpoolThemes();
            } else if (categoryName.equals("manchester_city_mainlogo")) {
                addManCityThemes();
            } else if (categoryName.equals("manchester_united_mainlogo")) {
                addManUnitedThemes();
            } else if (categoryName.equals("fulham")) {
                themes.add(new ThemesModel("fulham", "fulhamlogo"));
                themes.add(new ThemesModel("fulham_std", "fulham_stdlogo"));
            } else if (categoryName.equals("leicester_city")) {
                themes.add(new ThemesModel("leicester_city", "leicester_citylogo"));
                themes.add(new ThemesModel("leicester_std", "leicester_stdlogo"));
            } else if (categoryName.equals("newcastle_united")) {
                themes.add(new ThemesModel("newcastle_united", "newcastle_unitedlogo"));
                themes.add(new ThemesModel("newcatsle_std", "newcatsle_stdlogo"));
            }else if (categoryName.equals("southampton")) {
                themes.add(new ThemesModel("southampton", "southamptonlogo"));
                themes.add(new ThemesModel("southampton_std", "southampton_stdlogo"));
            }else if (categoryName.equals("tottenham")) {
                themes.add(new ThemesModel("tottenham", "tottenhamlogo"));
                themes.add(new ThemesModel("tottenham_std", "tottenham_stdlogo"));
            }
            //portugese
            else if (categoryName.equals("benfica_mainlogo")) {
                addBenficaThemes();
            } else if (categoryName.equals("porto_mainlogo")) {
                addPortoThemes();
            } else if (categoryName.equals("sporting_lizbon_mainlogo")) {
                addSportingThemes();
            }
            //austrian
            else if (categoryName.equals("auturia_wein")) {
                themes.add(new ThemesModel("auturia_wein", "auturia_weinlogo"));
                themes.add(new ThemesModel("austriawein_std", "austriawein_stdlogo"));
            }else if (categoryName.equals("rapi_wein")) {
                themes.add(new ThemesModel("rapi_wein", "rapi_weinlogo"));
                themes.add(new ThemesModel("rapidwiens_std", "rapidwiens_stdlogo"));
            }
            //swedish
            else if (categoryName.equals("ajk")) {
                themes.add(new ThemesModel("ajk", "ajklogo"));
                themes.add(new ThemesModel("aik_std", "aik_stdlogo"));
            }else if (categoryName.equals("hammarby")) {
                themes.add(new ThemesModel("hammarby", "hammarbylogo"));
                themes.add(new ThemesModel("hammarby_std", "hammarby_stdlogo"));
            } else if (categoryName.equals("kalmar")) {
                themes.add(new ThemesModel("kalmar", "kalmarlogo"));
                themes.add(new ThemesModel("kalmar_std", "kalmar_stdlogo"));
            } else if (categoryName.equals("malmo")) {
                themes.add(new ThemesModel("malmo", "malmologo"));
                themes.add(new ThemesModel("malmo_std", "malmo_stdlogo"));
            }
            //greek
            else if (categoryName.equals("aek_main")) {
                // AEK, Olympiakos and PAOK go through helpers, while panathinaikos_main adds its
                // two entries inline inside its own try.
                addAekThemes();
                //AEK

            }else if (categoryName.equals("olympiakos_main")) {
                //OLYMPIAKOS
                addOlympiakosThemes();
            }else if (categoryName.equals("panathinaikos_main")) {
                try {
                    themes.add(new ThemesModel("panathinaikos2", "panathinaikos2logo"));
                    themes.add(new ThemesModel("panathin_std", "panathin_stdlogo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (categoryName.equals("as_paok_main")) {
                //PAOK
                addPaokThemes();
                //Russia
            }else if (categoryName.equals("cska_main")) {
                addCskaThemes();
            } else if (categoryName.equals("zenit_main")) {
                addZenitThemes();
            } else if (categoryName.equals("lokomotive_moskova")) {
                themes.add(new ThemesModel("lokomotive_moskova", "lokomotive_moskovalogo"));
                themes.add(new ThemesModel("lokomotiv_std", "lokomotiv_stdlogo"));
            } else if (categoryName.equals("rubin_kazen")) {
                themes.add(new ThemesModel("rubin_kazen", "rubin_kazenlogo"));
                themes.add(new ThemesModel("rubin_std", "rubin_stdlogo"));
            } else if (categoryName.equals("spartak_moskova")) {
                themes.add(new ThemesModel("spartak_moskova", "spartak_moskovalogo"));
                themes.add(new ThemesModel("spartak_std", "spartak_stdlogo"));
            }
        }

         catch (Exception e) {
            // An exception stops the chain, and entries added before it stay in themes, so the
            // grid can show a partial list.
            e.printStackTrace();
        }



    }

    /**
     * Adds 4 entries in order: paok1, paok3, paok4, paok_std. Grid positions do not follow the
     * numbers in the names: position 1 is paok3, position 3 is paok_std.
     */
    public final void addPaokThemes() {
        try {
            themes.add(new ThemesModel("paok1", "paok1logo"));
            themes.add(new ThemesModel("paok3", "paok3logo"));
            themes.add(new ThemesModel("paok4", "paok4logo"));
            themes.add(new ThemesModel("paok_std", "paok_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 6 entries: porto1 to porto5 at positions 0–4, then porto_std at position 5. Each logo
     * string is the theme name followed by "logo".
     */
    public final void addPortoThemes() {
        try {
            themes.add(new ThemesModel("porto1", "porto1logo"));
            themes.add(new ThemesModel("porto2", "porto2logo"));
            themes.add(new ThemesModel("porto3", "porto3logo"));
            themes.add(new ThemesModel("porto4", "porto4logo"));
            themes.add(new ThemesModel("porto5", "porto5logo"));
            themes.add(new ThemesModel("porto_std", "porto_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 7 entries: psg1 to psg6 at positions 0–5, then psg_std at position 6. An exception part
     * way through is printed and the entries already added stay.
     */
    public final void addPsgThemes() {
        try {
            themes.add(new ThemesModel("psg1", "psg1logo"));
            themes.add(new ThemesModel("psg2", "psg2logo"));
            themes.add(new ThemesModel("psg3", "psg3logo"));
            themes.add(new ThemesModel("psg4", "psg4logo"));
            themes.add(new ThemesModel("psg5", "psg5logo"));
            themes.add(new ThemesModel("psg6", "psg6logo"));
            themes.add(new ThemesModel("psg_std", "psg_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: psv1 to psv4 at positions 0–3 and psv_std at position 4.
     */
    public final void addPsvThemes() {
        try {
            themes.add(new ThemesModel("psv1", "psv1logo"));
            themes.add(new ThemesModel("psv2", "psv2logo"));
            themes.add(new ThemesModel("psv3", "psv3logo"));
            themes.add(new ThemesModel("psv4", "psv4logo"));
            themes.add(new ThemesModel("psv_std", "psv_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: real_madrid1 to real_madrid6 at positions 0–5, real_madrid_new1 and
     * real_madrid_new2 at 6 and 7, and real_madrid_std last at 8.
     */
    public final void addRealMadridThemes() {
        try {
            themes.add(new ThemesModel("real_madrid1", "real_madrid1logo"));
            themes.add(new ThemesModel("real_madrid2", "real_madrid2logo"));
            themes.add(new ThemesModel("real_madrid3", "real_madrid3logo"));
            themes.add(new ThemesModel("real_madrid4", "real_madrid4logo"));
            themes.add(new ThemesModel("real_madrid5", "real_madrid5logo"));
            themes.add(new ThemesModel("real_madrid6", "real_madrid6logo"));
            themes.add(new ThemesModel("real_madrid_new1", "real_madrid_new1logo"));
            themes.add(new ThemesModel("real_madrid_new2", "real_madrid_new2logo"));
            themes.add(new ThemesModel("real_madrid_std", "real_madrid_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 7 entries: schalke1 to schalke6 at positions 0–5, then schalke_std at position 6.
     */
    public final void addSchalkeThemes() {
        try {
            themes.add(new ThemesModel("schalke1", "schalke1logo"));
            themes.add(new ThemesModel("schalke2", "schalke2logo"));
            themes.add(new ThemesModel("schalke3", "schalke3logo"));
            themes.add(new ThemesModel("schalke4", "schalke4logo"));
            themes.add(new ThemesModel("schalke5", "schalke5logo"));
            themes.add(new ThemesModel("schalke6", "schalke6logo"));
            themes.add(new ThemesModel("schalke_std", "schalke_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 4 entries: sporting_lizbon1 to sporting_lizbon3 at positions 0–2 and lizbon_std at
     * position 3. The "_std" name drops the "sporting_" prefix that the numbered names carry.
     */
    public final void addSportingThemes() {
        try {
            themes.add(new ThemesModel("sporting_lizbon1", "sporting_lizbon1logo"));
            themes.add(new ThemesModel("sporting_lizbon2", "sporting_lizbon2logo"));
            themes.add(new ThemesModel("sporting_lizbon3", "sporting_lizbon3logo"));
            themes.add(new ThemesModel("lizbon_std", "lizbon_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 3 entries with no local try, unlike the other helpers: standard_linge at position 0,
     * then stdlieges_std1 and stdlieges_std2. Any exception goes up to loadThemesForCategory's
     * catch and ends the category chain.
     */
    public final void addStandardLingeThemes() {
        themes.add(new ThemesModel("standard_linge", "standard_lingelogo"));
        themes.add(new ThemesModel("stdlieges_std1", "stdlieges_std1logo"));
        themes.add(new ThemesModel("stdlieges_std2", "stdlieges_std2logo"));
    }

    /**
     * Adds 11 entries: trabzon1 to trabzon6 at positions 0–5, then five standard variants
     * trabzon_std1 to trabzon_std5 at positions 6–10.
     */
    public final void addTrabzonThemes() {
        try {
            themes.add(new ThemesModel("trabzon1", "trabzon1logo"));
            themes.add(new ThemesModel("trabzon2", "trabzon2logo"));
            themes.add(new ThemesModel("trabzon3", "trabzon3logo"));
            themes.add(new ThemesModel("trabzon4", "trabzon4logo"));
            themes.add(new ThemesModel("trabzon5", "trabzon5logo"));
            themes.add(new ThemesModel("trabzon6", "trabzon6logo"));
            themes.add(new ThemesModel("trabzon_std1", "trabzon_std1logo"));
            themes.add(new ThemesModel("trabzon_std2", "trabzon_std2logo"));
            themes.add(new ThemesModel("trabzon_std3", "trabzon_std3logo"));
            themes.add(new ThemesModel("trabzon_std4", "trabzon_std4logo"));
            themes.add(new ThemesModel("trabzon_std5", "trabzon_std5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: twente1 to twente4 at positions 0–3 and twente_std at position 4.
     */
    public final void addTwenteThemes() {
        try {
            themes.add(new ThemesModel("twente1", "twente1logo"));
            themes.add(new ThemesModel("twente2", "twente2logo"));
            themes.add(new ThemesModel("twente3", "twente3logo"));
            themes.add(new ThemesModel("twente4", "twente4logo"));
            themes.add(new ThemesModel("twente_std", "twente_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 3 entries: zenit1 and zenit2 at positions 0 and 1, zenit_std at position 2.
     */
    public final void addZenitThemes() {
        try {
            themes.add(new ThemesModel("zenit1", "zenit1logo"));
            themes.add(new ThemesModel("zenit2", "zenit2logo"));
            themes.add(new ThemesModel("zenit_std", "zenit_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: aek1 to aek4 at positions 0–3 and aek_std at position 4.
     */
    public final void addAekThemes() {
        try {
            themes.add(new ThemesModel("aek1", "aek1logo"));
            themes.add(new ThemesModel("aek2", "aek2logo"));
            themes.add(new ThemesModel("aek3", "aek3logo"));
            themes.add(new ThemesModel("aek4", "aek4logo"));
            themes.add(new ThemesModel("aek_std", "aek_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: ajax1 to ajax8 at positions 0–7, then ajax_std at position 8.
     */
    public final void addAjaxThemes() {
        try {
            themes.add(new ThemesModel("ajax1", "ajax1logo"));
            themes.add(new ThemesModel("ajax2", "ajax2logo"));
            themes.add(new ThemesModel("ajax3", "ajax3logo"));
            themes.add(new ThemesModel("ajax4", "ajax4logo"));
            themes.add(new ThemesModel("ajax5", "ajax5logo"));
            themes.add(new ThemesModel("ajax6", "ajax6logo"));
            themes.add(new ThemesModel("ajax7", "ajax7logo"));
            themes.add(new ThemesModel("ajax8", "ajax8logo"));
            themes.add(new ThemesModel("ajax_std", "ajax_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: anderlecht1 to anderlecht4 at positions 0–3 and anderlecht_std at position
     * 4.
     */
    public final void addAnderlechtThemes() {
        try {
            themes.add(new ThemesModel("anderlecht1", "anderlecht1logo"));
            themes.add(new ThemesModel("anderlecht2", "anderlecht2logo"));
            themes.add(new ThemesModel("anderlecht3", "anderlecht3logo"));
            themes.add(new ThemesModel("anderlecht4", "anderlecht4logo"));
            themes.add(new ThemesModel("anderlecht_std", "anderlecht_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries. The eight numbered names use "arsenel" while the last, at position 8, is
     * "arsenal_std", so code matching a saved name must keep both spellings.
     */
    public final void addArsenalThemes() {
        try {
            themes.add(new ThemesModel("arsenel1", "arsenel1logo"));
            themes.add(new ThemesModel("arsenel2", "arsenel2logo"));
            themes.add(new ThemesModel("arsenel3", "arsenel3logo"));
            themes.add(new ThemesModel("arsenel4", "arsenel4logo"));
            themes.add(new ThemesModel("arsenel5", "arsenel5logo"));
            themes.add(new ThemesModel("arsenel6", "arsenel6logo"));
            themes.add(new ThemesModel("arsenel7", "arsenel7logo"));
            themes.add(new ThemesModel("arsenel8", "arsenel8logo"));
            themes.add(new ThemesModel("arsenal_std", "arsenal_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 7 entries: barcelona1 to barcelona6 at positions 0–5, then barcelona_std at position 6.
     */
    public final void addBarcelonaThemes() {
        try {
            themes.add(new ThemesModel("barcelona1", "barcelona1logo"));
            themes.add(new ThemesModel("barcelona2", "barcelona2logo"));
            themes.add(new ThemesModel("barcelona3", "barcelona3logo"));
            themes.add(new ThemesModel("barcelona4", "barcelona4logo"));
            themes.add(new ThemesModel("barcelona5", "barcelona5logo"));
            themes.add(new ThemesModel("barcelona6", "barcelona6logo"));
            themes.add(new ThemesModel("barcelona_std", "barcelona_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 8 entries: bayern_munih1 to bayern_munih7 at positions 0–6 and bayern_munih_std at
     * position 7.
     */
    public final void addBayernThemes() {
        try {
            themes.add(new ThemesModel("bayern_munih1", "bayern_munih1logo"));
            themes.add(new ThemesModel("bayern_munih2", "bayern_munih2logo"));
            themes.add(new ThemesModel("bayern_munih3", "bayern_munih3logo"));
            themes.add(new ThemesModel("bayern_munih4", "bayern_munih4logo"));
            themes.add(new ThemesModel("bayern_munih5", "bayern_munih5logo"));
            themes.add(new ThemesModel("bayern_munih6", "bayern_munih6logo"));
            themes.add(new ThemesModel("bayern_munih7", "bayern_munih7logo"));
            themes.add(new ThemesModel("bayern_munih_std", "bayern_munih_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 6 entries: benfica1 to benfica5 at positions 0–4 and benfica_std at position 5.
     */
    public final void addBenficaThemes() {
        try {
            themes.add(new ThemesModel("benfica1", "benfica1logo"));
            themes.add(new ThemesModel("benfica2", "benfica2logo"));
            themes.add(new ThemesModel("benfica3", "benfica3logo"));
            themes.add(new ThemesModel("benfica4", "benfica4logo"));
            themes.add(new ThemesModel("benfica5", "benfica5logo"));
            themes.add(new ThemesModel("benfica_std", "benfica_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 8 entries: biefield1 to biefield7 at positions 0–6 and biefield_std at position 7. The
     * theme names are spelled "biefield" although the method and key use "biefeld".
     */
    public final void addBiefeldThemes() {
        try {
            themes.add(new ThemesModel("biefield1", "biefield1logo"));
            themes.add(new ThemesModel("biefield2", "biefield2logo"));
            themes.add(new ThemesModel("biefield3", "biefield3logo"));
            themes.add(new ThemesModel("biefield4", "biefield4logo"));
            themes.add(new ThemesModel("biefield5", "biefield5logo"));
            themes.add(new ThemesModel("biefield6", "biefield6logo"));
            themes.add(new ThemesModel("biefield7", "biefield7logo"));
            themes.add(new ThemesModel("biefield_std", "biefield_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 10 entries: besiktas_1 to besiktas_6 at positions 0–5, then besiktas_std1 to
     * besiktas_std4 at positions 6–9. These names keep an underscore before the number.
     */
    public final void addBesiktasThemes() {
        try {
            themes.add(new ThemesModel("besiktas_1", "besiktas_1logo"));
            themes.add(new ThemesModel("besiktas_2", "besiktas_2logo"));
            themes.add(new ThemesModel("besiktas_3", "besiktas_3logo"));
            themes.add(new ThemesModel("besiktas_4", "besiktas_4logo"));
            themes.add(new ThemesModel("besiktas_5", "besiktas_5logo"));
            themes.add(new ThemesModel("besiktas_6", "besiktas_6logo"));
            themes.add(new ThemesModel("besiktas_std1", "besiktas_std1logo"));
            themes.add(new ThemesModel("besiktas_std2", "besiktas_std2logo"));
            themes.add(new ThemesModel("besiktas_std3", "besiktas_std3logo"));
            themes.add(new ThemesModel("besiktas_std4", "besiktas_std4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 7 entries named borussia1 to borussia6 at positions 0–5 and borussia_std at 6, reached
     * through the "dortmund_main" key.
     */
    public final void addDortmundThemes() {
        try {
            themes.add(new ThemesModel("borussia1", "borussia1logo"));
            themes.add(new ThemesModel("borussia2", "borussia2logo"));
            themes.add(new ThemesModel("borussia3", "borussia3logo"));
            themes.add(new ThemesModel("borussia4", "borussia4logo"));
            themes.add(new ThemesModel("borussia5", "borussia5logo"));
            themes.add(new ThemesModel("borussia6", "borussia6logo"));
            themes.add(new ThemesModel("borussia_std", "borussia_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 11 entries: chelsea1 to chelsea10 at positions 0–9 and chelsea_std at position 10.
     */
    public final void addChelseaThemes() {
        try {
            themes.add(new ThemesModel("chelsea1", "chelsea1logo"));
            themes.add(new ThemesModel("chelsea2", "chelsea2logo"));
            themes.add(new ThemesModel("chelsea3", "chelsea3logo"));
            themes.add(new ThemesModel("chelsea4", "chelsea4logo"));
            themes.add(new ThemesModel("chelsea5", "chelsea5logo"));
            themes.add(new ThemesModel("chelsea6", "chelsea6logo"));
            themes.add(new ThemesModel("chelsea7", "chelsea7logo"));
            themes.add(new ThemesModel("chelsea8", "chelsea8logo"));
            themes.add(new ThemesModel("chelsea9", "chelsea9logo"));
            themes.add(new ThemesModel("chelsea10", "chelsea10logo"));
            themes.add(new ThemesModel("chelsea_std", "chelsea_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 3 entries: club_brugge2 at position 0, club_brugge5 at position 1 and clubbrugge_std at
     * position 2; the numbers in the names are not positions.
     */
    public final void addClubBruggeThemes() {
        try {
            themes.add(new ThemesModel("club_brugge2", "club_brugge2logo"));
            themes.add(new ThemesModel("club_brugge5", "club_brugge5logo"));
            themes.add(new ThemesModel("clubbrugge_std", "clubbrugge_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: cska1 to cska4 at positions 0–3 and cska_std at position 4.
     */
    public final void addCskaThemes() {
        try {
            themes.add(new ThemesModel("cska1", "cska1logo"));
            themes.add(new ThemesModel("cska2", "cska2logo"));
            themes.add(new ThemesModel("cska3", "cska3logo"));
            themes.add(new ThemesModel("cska4", "cska4logo"));
            themes.add(new ThemesModel("cska_std", "cska_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: fb1 to fb4 at positions 0–3, teamgfb at 4, then fb_std1 to fb_std4 at 5–8.
     * The entry at position 4 pairs the name "teamgfb" with the logo "gfblogo", so here the logo
     * is not the name plus "logo".
     */
    public final void addFenerbahceThemes() {
        try {
            themes.add(new ThemesModel("fb1", "fb1logo"));
            themes.add(new ThemesModel("fb2", "fb2logo"));
            themes.add(new ThemesModel("fb3", "fb3logo"));
            themes.add(new ThemesModel("fb4", "fb4logo"));
            themes.add(new ThemesModel("teamgfb", "gfblogo"));
            themes.add(new ThemesModel("fb_std1", "fb_std1logo"));
            themes.add(new ThemesModel("fb_std2", "fb_std2logo"));
            themes.add(new ThemesModel("fb_std3", "fb_std3logo"));
            themes.add(new ThemesModel("fb_std4", "fb_std4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 12 entries: galatsaray1 to galatsaray7 at positions 0–6, teamultraslan at 7 with logo
     * "ultraslan_logo", then galatsaray_std1 to galatsaray_std4 at 8–11.
     */
    public final void addGalatasarayThemes() {
        try {
            themes.add(new ThemesModel("galatsaray1", "galatsaray1logo"));
            themes.add(new ThemesModel("galatsaray2", "galatsaray2logo"));
            themes.add(new ThemesModel("galatsaray3", "galatsaray3logo"));
            themes.add(new ThemesModel("galatsaray4", "galatsaray4logo"));
            themes.add(new ThemesModel("galatsaray5", "galatsaray5logo"));
            themes.add(new ThemesModel("galatsaray6", "galatsaray6logo"));
            themes.add(new ThemesModel("galatsaray7", "galatsaray7logo"));
            themes.add(new ThemesModel("teamultraslan", "ultraslan_logo"));
            themes.add(new ThemesModel("galatsaray_std1", "galatsaray_std1logo"));
            themes.add(new ThemesModel("galatsaray_std2", "galatsaray_std2logo"));
            themes.add(new ThemesModel("galatsaray_std3", "galatsaray_std3logo"));
            themes.add(new ThemesModel("galatsaray_std4", "galatsaray_std4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 5 entries: heracles1 to heracles4 at positions 0–3 and heracles_std at position 4.
     */
    public final void addHeraclesThemes() {
        try {
            themes.add(new ThemesModel("heracles1", "heracles1logo"));
            themes.add(new ThemesModel("heracles2", "heracles2logo"));
            themes.add(new ThemesModel("heracles3", "heracles3logo"));
            themes.add(new ThemesModel("heracles4", "heracles4logo"));
            themes.add(new ThemesModel("heracles_std", "heracles_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: inter1 to inter8 at positions 0–7, then inter_std at position 8.
     */
    public final void addInterThemes() {
        try {
            themes.add(new ThemesModel("inter1", "inter1logo"));
            themes.add(new ThemesModel("inter2", "inter2logo"));
            themes.add(new ThemesModel("inter3", "inter3logo"));
            themes.add(new ThemesModel("inter4", "inter4logo"));
            themes.add(new ThemesModel("inter5", "inter5logo"));
            themes.add(new ThemesModel("inter6", "inter6logo"));
            themes.add(new ThemesModel("inter7", "inter7logo"));
            themes.add(new ThemesModel("inter8", "inter8logo"));
            themes.add(new ThemesModel("inter_std", "inter_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: juventus1 to juventus8 at positions 0–7, then juventus_std at position 8.
     */
    public final void addJuventusThemes() {
        try {
            themes.add(new ThemesModel("juventus1", "juventus1logo"));
            themes.add(new ThemesModel("juventus2", "juventus2logo"));
            themes.add(new ThemesModel("juventus3", "juventus3logo"));
            themes.add(new ThemesModel("juventus4", "juventus4logo"));
            themes.add(new ThemesModel("juventus5", "juventus5logo"));
            themes.add(new ThemesModel("juventus6", "juventus6logo"));
            themes.add(new ThemesModel("juventus7", "juventus7logo"));
            themes.add(new ThemesModel("juventus8", "juventus8logo"));
            themes.add(new ThemesModel("juventus_std", "juventus_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 8 entries: liverpool_united1 to liverpool_united7 at positions 0–6 and
     * liverpoolunited_std, without the inner underscore, at position 7.
     */
    public final void addLiverpoolThemes() {
        try {
            themes.add(new ThemesModel("liverpool_united1", "liverpool_united1logo"));
            themes.add(new ThemesModel("liverpool_united2", "liverpool_united2logo"));
            themes.add(new ThemesModel("liverpool_united3", "liverpool_united3logo"));
            themes.add(new ThemesModel("liverpool_united4", "liverpool_united4logo"));
            themes.add(new ThemesModel("liverpool_united5", "liverpool_united5logo"));
            themes.add(new ThemesModel("liverpool_united6", "liverpool_united6logo"));
            themes.add(new ThemesModel("liverpool_united7", "liverpool_united7logo"));
            themes.add(new ThemesModel("liverpoolunited_std", "liverpoolunited_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 8 entries: losc_lille1 to losc_lille7 at positions 0–6 and losclille_std at position 7.
     */
    public final void addLoscThemes() {
        try {
            themes.add(new ThemesModel("losc_lille1", "losc_lille1logo"));
            themes.add(new ThemesModel("losc_lille2", "losc_lille2logo"));
            themes.add(new ThemesModel("losc_lille3", "losc_lille3logo"));
            themes.add(new ThemesModel("losc_lille4", "losc_lille4logo"));
            themes.add(new ThemesModel("losc_lille5", "losc_lille5logo"));
            themes.add(new ThemesModel("losc_lille6", "losc_lille6logo"));
            themes.add(new ThemesModel("losc_lille7", "losc_lille7logo"));
            themes.add(new ThemesModel("losclille_std", "losclille_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: lyon1 to lyon8 at positions 0–7, then lyon_std at position 8.
     */
    public final void addLyonThemes() {
        try {
            themes.add(new ThemesModel("lyon1", "lyon1logo"));
            themes.add(new ThemesModel("lyon2", "lyon2logo"));
            themes.add(new ThemesModel("lyon3", "lyon3logo"));
            themes.add(new ThemesModel("lyon4", "lyon4logo"));
            themes.add(new ThemesModel("lyon5", "lyon5logo"));
            themes.add(new ThemesModel("lyon6", "lyon6logo"));
            themes.add(new ThemesModel("lyon7", "lyon7logo"));
            themes.add(new ThemesModel("lyon8", "lyon8logo"));
            themes.add(new ThemesModel("lyon_std", "lyon_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 4 entries: mancheter_city1 to mancheter_city3 at positions 0–2 and mancity_std at
     * position 3.
     */
    public final void addManCityThemes() {
        try {
            themes.add(new ThemesModel("mancheter_city1", "mancheter_city1logo"));
            themes.add(new ThemesModel("mancheter_city2", "mancheter_city2logo"));
            themes.add(new ThemesModel("mancheter_city3", "mancheter_city3logo"));
            themes.add(new ThemesModel("mancity_std", "mancity_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 4 entries: machester_united1 to machester_united3 at positions 0–2 and manunited_std at
     * position 3.
     */
    public final void addManUnitedThemes() {
        try {
            themes.add(new ThemesModel("machester_united1", "machester_united1logo"));
            themes.add(new ThemesModel("machester_united2", "machester_united2logo"));
            themes.add(new ThemesModel("machester_united3", "machester_united3logo"));
            themes.add(new ThemesModel("manunited_std", "manunited_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 9 entries: milan1 to milan8 at positions 0–7, then milan_std at position 8.
     */
    public final void addMilanThemes() {
        try {
            themes.add(new ThemesModel("milan1", "milan1logo"));
            themes.add(new ThemesModel("milan2", "milan2logo"));
            themes.add(new ThemesModel("milan3", "milan3logo"));
            themes.add(new ThemesModel("milan4", "milan4logo"));
            themes.add(new ThemesModel("milan5", "milan5logo"));
            themes.add(new ThemesModel("milan6", "milan6logo"));
            themes.add(new ThemesModel("milan7", "milan7logo"));
            themes.add(new ThemesModel("milan8", "milan8logo"));
            themes.add(new ThemesModel("milan_std", "milan_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 6 entries named minchen1 to minchen5 at positions 0–4 and minchen_std at 5, reached
     * through the "monchengladbach_main" key.
     */
    public final void addMonchengladbachThemes() {
        try {
            themes.add(new ThemesModel("minchen1", "minchen1logo"));
            themes.add(new ThemesModel("minchen2", "minchen2logo"));
            themes.add(new ThemesModel("minchen3", "minchen3logo"));
            themes.add(new ThemesModel("minchen4", "minchen4logo"));
            themes.add(new ThemesModel("minchen5", "minchen5logo"));
            themes.add(new ThemesModel("minchen_std", "minchen_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 4 entries: olympiakos1 to olympiakos3 at positions 0–2 and olympia_std at position 3.
     * The shorter "olympia" prefix on the standard entry is stored as written.
     */
    public final void addOlympiakosThemes() {
        try {
            themes.add(new ThemesModel("olympiakos1", "olympiakos1logo"));
            themes.add(new ThemesModel("olympiakos2", "olympiakos2logo"));
            themes.add(new ThemesModel("olympiakos3", "olympiakos3logo"));
            themes.add(new ThemesModel("olympia_std", "olympia_stdlogo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
