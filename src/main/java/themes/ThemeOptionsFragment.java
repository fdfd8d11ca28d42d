/*
 * Shows a grid of selectable themes for the category named in the fragment arguments and saves the
 * name of the picked theme to private shared preferences. onCreateView clears the shared themes
 * Vector and calls one add…Themes method, chosen by matching subCategoryName against
 * THEME_MAIN_COUNTRY0 through THEME_MAIN_COUNTRY61. It then passes the filled Vector to a
 * ThemesAdapter and restores the selection from themeIndex. The grid's listeners read the same
 * Vector: a click maps the grid position to an entry, D-pad up on positions 0 to 2 and gaining
 * focus call into the hosting SettingXIIActivity, and Back pops the back stack. Every add method
 * only appends, so the list must be cleared before one runs.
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
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;

/**
 * Keeps the grid and its backing list as instance fields, so the anonymous listeners created in
 * onCreateView share them with the add methods. The list outlives each view because it belongs to
 * the fragment, not to the inflated layout.
 */
public class ThemeOptionsFragment extends Fragment {

    /**
     * Assigned in onCreateView from the inflated layout. It is null until then, and the listeners
     * that use it are only attached after it is set.
     */
    public GridView themesGridView;

    /**
     * Backing list for the grid. Entry i is the theme shown at grid position i, so the order of
     * add calls decides the on-screen order and the index used by the click handler. The same
     * instance is passed to the adapter, so it is filled before the adapter is built.
     */
    public Vector<ThemesModel> themes;

    /**
     * Creates the list once per fragment instance. The framework re-creates fragments through a
     * public no-argument constructor, so the list must be created here rather than in a
     * constructor that takes arguments.
     */
    public ThemeOptionsFragment() {
        themes = new Vector<ThemesModel>();
    }

    /**
     * Runs before onCreateView. The arguments that choose and position the theme list are read
     * later, in onCreateView, not here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Builds the whole screen in this order: inflate, attach key handling, refill the list for the
     * requested category, bind the adapter, attach focus and click handling, then restore the
     * selection. Every step after inflation needs themesGridView, and the selection calls need the
     * adapter to be bound already.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_theme_options, container, false);
        // Looked up by id in the layout just inflated; the key, focus and click listeners below
        // all hang off this view.
        themesGridView = (GridView) rootView.findViewById(R.id.themes_gridview);
        // Handles D-pad up and Back on the grid itself. Other keys return false, so the GridView's
        // default navigation still moves the selection.
        themesGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one press triggers one call and the matching
                // ACTION_UP is ignored.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Reads the current grid selection; with nothing selected GridView reports
                        // INVALID_POSITION (-1), which falls into the default branch below.
                        int selection = themesGridView.getSelectedItemPosition();
                        // Positions 0, 1 and 2 hand control to the activity's sub menu; any other
                        // position leaves the press to normal grid navigation. For example, with
                        // the seven entries added for THEME_MAIN_COUNTRY0, pressing up on position
                        // 4 does nothing here.
                        switch (selection) {
                            case 0:
                            case 1:
                            case 2:
                                ((SettingXIIActivity) getActivity()).showSubMenu();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Swallows any failure from the lookup or the cast, so the key press falls
                        // through to return false and the grid still handles it.
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back removes the top back stack entry of the parent fragment manager instead
                    // of letting the activity handle the key.
                    getParentFragmentManager().popBackStack();
                    // Returning true consumes the Back press, so the activity does not also react
                    // to it.
                    return true;
                }
                // Up presses and all other keys are reported as unhandled, so GridView keeps its
                // own focus and selection movement.
                return false;
            }
        });
        // The fragment instance, and with it this Vector, survives view re-creation, for example
        // when it returns from the back stack. Without this clear, each new view would append a
        // second copy of the category's themes.
        themes.clear();
        // A missing key yields the default "nope", which the check below treats as no category:
        // nothing is added and the grid is bound to an empty list.
        String subMenuName = getArguments().getString("subCategoryName", "nope");
        int subMenuIndex = getArguments().getInt("subCategoryIndex", -1);

        // Only a real category name reaches the dispatch below; with "nope" the list stays empty
        // after the clear above.
        if (subMenuName != null && !subMenuName.equals("nope")) {
            // The exception handler wraps the whole dispatch, so any failure while adding leaves
            // the grid with whatever entries were appended before it.
            try {
                // Exact, case-sensitive string match from THEME_MAIN_COUNTRY0 to
                // THEME_MAIN_COUNTRY61, one add method each. Any other name except "nope" reaches
                // the final else and gets the uzbek entries; THEME_MAIN_COUNTRY62 or a typo
                // therefore shows three uzbek themes rather than an empty grid.
                if (subMenuName.equals("THEME_MAIN_COUNTRY0"))
                    addTurkeyThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY1"))
                    addGermanyThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY2"))
                    addPakistanThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY3"))
                    addAlgeriaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY4"))
                    addAmericaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY5"))
                    addArgentinaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY6"))
                    addAustraliaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY7"))
                    addAustriaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY8"))
                    addAzerbaijanThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY9"))
                    addBelarusThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY10"))
                    addBelgiumThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY11"))
                    addBrazilThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY12"))
                    addBulgariaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY13"))
                    addCanadaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY14"))
                    addCzechThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY15"))
                    addChinaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY16"))
                    addCyprusThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY17"))
                    addDenmarkThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY18"))
                    addEnglandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY19"))
                    addArmeniaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY20"))
                    addEstoniaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY21"))
                    addFinlandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY22"))
                    addFranceThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY23"))
                    addWalesThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY24"))
                    addGreeceThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY25"))
                    addCroatiaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY26"))
                    addHungaryThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY27"))
                    addIcelandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY28"))
                    addIndiaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY29"))
                    addIranThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY30"))
                    addIraqThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY31"))
                    addIrelandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY32"))
                    addSwitzerlandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY33"))
                    addItalyThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY34"))
                    addJapanThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY35"))
                    addKazakhstanThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY36"))
                    addKosovoThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY37"))
                    addLuxemburgThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY38"))
                    addEgyptThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY39"))
                    addMexicoThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY40"))
                    addMoldovaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY41"))
                    addMontenegroThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY42"))
                    addMoroccoThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY43"))
                    addNetherlandsThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY44"))
                    addNorthKoreaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY45"))
                    addNorwayThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY46"))
                    addParaguayThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY47"))
                    addPeruThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY48"))
                    addPolandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY49"))
                    addPortugalThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY50"))
                    addQatarThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY51"))
                    addRomaniaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY52"))
                    addRussiaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY53"))
                    addSerbiaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY54"))
                    addSouthAfricaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY55"))
                    addSouthKoreaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY56"))
                    addSpainThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY57"))
                    addSwedenThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY58"))
                    addThailandThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY59"))
                    addTunisiaThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY60"))
                    addUkraineThemes();
                else if (subMenuName.equals("THEME_MAIN_COUNTRY61"))
                    addUruguayThemes();
                else
                    addUzbekThemes();

            } catch (Exception e) {
                // Only prints the stack trace. Execution continues to bind the adapter with
                // whatever the list holds.
                e.printStackTrace();
            }
        }

        // Built after the list is filled so the adapter starts with the chosen category's entries.
        // This local is also the adapter the click handler refreshes.
        ThemesAdapter adapter = new ThemesAdapter(getActivity(), themes);
        themesGridView.setAdapter(adapter);
        // Asks for focus on the grid so D-pad keys go to it straight away. Once the focus listener
        // below is attached, later focus gains trigger the activity callback.
        themesGridView.requestFocus();
        // Selects the first item as a baseline; the themeIndex block at the end may move it. This
        // call is made before the focus listener exists, so it does not reach the activity.
        themesGridView.setSelection(0);
        // On every focus gain the grid tells the host activity to show its top settings; losing
        // focus (b false) does nothing.
        themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is true only when the grid gains focus, so moving focus away from the grid
                // makes no activity call.
                if (b) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });
        // A tap or select on an entry records that entry's theme name, then refreshes the adapter.
        themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Guards the lookup: with an empty list, for example when the category was
                    // "nope", no preference is written and only the refresh below runs.
                    if (themes != null && !themes.isEmpty()) {
                        // The grid position indexes straight into the list, which holds because
                        // the adapter was built from this same Vector in the same order. Picking
                        // position 2 of the Italy list gives the entry built from
                        // "italy_country3".
                        ThemesModel themesModel = themes.get(position);
                        // The preference file is private to the app (MODE_PRIVATE). The file and
                        // key names are the contract with whatever code reads the chosen theme, so
                        // changing either breaks that reader.
                        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Stores whatever getThemeName returns for the clicked entry. A later
                        // click overwrites the same key, so only the last pick is kept.
                        editor.putString("appnewthemename", themesModel.getThemeName());
                        // commit writes synchronously on this thread and returns whether it
                        // succeeded; the result is ignored here, and apply would write
                        // asynchronously instead.
                        editor.commit();
                        Log.d("countryDetailThemesFrag", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask currentTask = PortalUtils.apkTask;
                    }
                    // Redraws the grid after every click, including clicks on an empty list, so
                    // item views can reflect the new stored choice.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Restores a previously chosen position from the arguments, overriding the setSelection(0)
        // above.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is absent, so a missing themeIndex selects
                // the first item just as -1 does. A value of 3 selects the fourth entry.
                int indexT = bundle.getInt("themeIndex");
                // -1 is treated as "no stored index" and maps to position 0. Any other value is
                // passed to GridView unchecked, including one past the end of a short list such as
                // Japan's single entry.
                if (indexT != -1)
                    themesGridView.setSelection(indexT);
                else
                    themesGridView.setSelection(0);
            } else
                themesGridView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The caller attaches this root view to the container; it was inflated with attachToRoot
        // false, so it is not added here.
        return rootView;
    }

    /**
     * Switzerland list for THEME_MAIN_COUNTRY32: three entries, switzerland_country1 to 3, each
     * paired with the same key plus logo. It appends without clearing, like every add method, and
     * relies on onCreateView's clear.
     */
    public final void addSwitzerlandThemes() {
        try {

            themes.add(new ThemesModel("switzerland_country1", "switzerland_country1logo"));
            themes.add(new ThemesModel("switzerland_country2", "switzerland_country2logo"));
            themes.add(new ThemesModel("switzerland_country3", "switzerland_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Italy list for THEME_MAIN_COUNTRY33: three entries, italy_country1 to 3, each with a
     * matching logo key. They fill grid positions 0 to 2, so all of them trigger showSubMenu on
     * D-pad up.
     */
    public final void addItalyThemes() {
        try {

            themes.add(new ThemesModel("italy_country1", "italy_country1logo"));
            themes.add(new ThemesModel("italy_country2", "italy_country2logo"));
            themes.add(new ThemesModel("italy_country3", "italy_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Japan list for THEME_MAIN_COUNTRY34 holds a single entry, so only position 0 exists and a
     * themeIndex above 0 has no matching item.
     */
    public final void addJapanThemes() {
        try {

            themes.add(new ThemesModel("japan_country1", "japan_country1logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kazakhstan list for THEME_MAIN_COUNTRY35: three entries whose keys use the prefix
     * kazakhistan_country, not the method's spelling. The click handler stores whatever the model
     * reports for these keys.
     */
    public final void addKazakhstanThemes() {
        try {

            themes.add(new ThemesModel("kazakhistan_country1", "kazakhistan_country1logo"));
            themes.add(new ThemesModel("kazakhistan_country2", "kazakhistan_country2logo"));
            themes.add(new ThemesModel("kazakhistan_country3", "kazakhistan_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kosovo list for THEME_MAIN_COUNTRY36: two entries, kosovo_country1 and 2, at positions 0 and
     * 1.
     */
    public final void addKosovoThemes() {
        try {

            themes.add(new ThemesModel("kosovo_country1", "kosovo_country1logo"));
            themes.add(new ThemesModel("kosovo_country2", "kosovo_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Luxemburg list for THEME_MAIN_COUNTRY37: two entries, luxemburg_country1 and 2, each with a
     * logo key formed by appending logo.
     */
    public final void addLuxemburgThemes() {
        try {

            themes.add(new ThemesModel("luxemburg_country1", "luxemburg_country1logo"));
            themes.add(new ThemesModel("luxemburg_country2", "luxemburg_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Egypt list for THEME_MAIN_COUNTRY38: three entries whose keys start with misir_country,
     * numbered 1 to 3.
     */
    public final void addEgyptThemes() {
        try {

            themes.add(new ThemesModel("misir_country1", "misir_country1logo"));
            themes.add(new ThemesModel("misir_country2", "misir_country2logo"));
            themes.add(new ThemesModel("misir_country3", "misir_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Algeria list for THEME_MAIN_COUNTRY3: five entries, algeria_country1 to 5. Positions 3 and 4
     * lie outside the 0 to 2 range that D-pad up sends to the sub menu.
     */
    public final void addAlgeriaThemes() {
        try {

            themes.add(new ThemesModel("algeria_country1", "algeria_country1logo"));
            themes.add(new ThemesModel("algeria_country2", "algeria_country2logo"));
            themes.add(new ThemesModel("algeria_country3", "algeria_country3logo"));
            themes.add(new ThemesModel("algeria_country4", "algeria_country4logo"));
            themes.add(new ThemesModel("algeria_country5", "algeria_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mexico list for THEME_MAIN_COUNTRY39: three entries with the prefix meksika_country, each
     * with a matching logo key.
     */
    public final void addMexicoThemes() {
        try {

            themes.add(new ThemesModel("meksika_country1", "meksika_country1logo"));
            themes.add(new ThemesModel("meksika_country2", "meksika_country2logo"));
            themes.add(new ThemesModel("meksika_country3", "meksika_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moldova list for THEME_MAIN_COUNTRY40: three entries, moldova_country1 to 3.
     */
    public final void addMoldovaThemes() {
        try {

            themes.add(new ThemesModel("moldova_country1", "moldova_country1logo"));
            themes.add(new ThemesModel("moldova_country2", "moldova_country2logo"));
            themes.add(new ThemesModel("moldova_country3", "moldova_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Montenegro list for THEME_MAIN_COUNTRY41: one entry, so the grid has only position 0.
     */
    public final void addMontenegroThemes() {
        try {

            themes.add(new ThemesModel("montenegro_country1", "montenegro_country1logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Morocco list for THEME_MAIN_COUNTRY42: three entries keyed with the prefix moroco_country,
     * spelled that way in the strings.
     */
    public final void addMoroccoThemes() {
        try {

            themes.add(new ThemesModel("moroco_country1", "moroco_country1logo"));
            themes.add(new ThemesModel("moroco_country2", "moroco_country2logo"));
            themes.add(new ThemesModel("moroco_country3", "moroco_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Netherlands list for THEME_MAIN_COUNTRY43: three entries, netherlands_country1 to 3.
     */
    public final void addNetherlandsThemes() {
        try {

            themes.add(new ThemesModel("netherlands_country1", "netherlands_country1logo"));
            themes.add(new ThemesModel("netherlands_country2", "netherlands_country2logo"));
            themes.add(new ThemesModel("netherlands_country3", "netherlands_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * North Korea list for THEME_MAIN_COUNTRY44: three entries with the underscore prefix
     * north_korea_country.
     */
    public final void addNorthKoreaThemes() {
        try {

            themes.add(new ThemesModel("north_korea_country1", "north_korea_country1logo"));
            themes.add(new ThemesModel("north_korea_country2", "north_korea_country2logo"));
            themes.add(new ThemesModel("north_korea_country3", "north_korea_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Norway list for THEME_MAIN_COUNTRY45: three entries, norway_country1 to 3, in that grid
     * order.
     */
    public final void addNorwayThemes() {
        try {

            themes.add(new ThemesModel("norway_country1", "norway_country1logo"));
            themes.add(new ThemesModel("norway_country2", "norway_country2logo"));
            themes.add(new ThemesModel("norway_country3", "norway_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paraguay list for THEME_MAIN_COUNTRY46: three entries, paraguay_country1 to 3.
     */
    public final void addParaguayThemes() {
        try {

            themes.add(new ThemesModel("paraguay_country1", "paraguay_country1logo"));
            themes.add(new ThemesModel("paraguay_country2", "paraguay_country2logo"));
            themes.add(new ThemesModel("paraguay_country3", "paraguay_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Peru list for THEME_MAIN_COUNTRY47: three entries, peru_country1 to 3, each paired with its
     * logo key.
     */
    public final void addPeruThemes() {
        try {

            themes.add(new ThemesModel("peru_country1", "peru_country1logo"));
            themes.add(new ThemesModel("peru_country2", "peru_country2logo"));
            themes.add(new ThemesModel("peru_country3", "peru_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Poland list for THEME_MAIN_COUNTRY48: three entries, poland_country1 to 3.
     */
    public final void addPolandThemes() {
        try {

            themes.add(new ThemesModel("poland_country1", "poland_country1logo"));
            themes.add(new ThemesModel("poland_country2", "poland_country2logo"));
            themes.add(new ThemesModel("poland_country3", "poland_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * America list for THEME_MAIN_COUNTRY4: five entries, america_country1 to 5. Clicking position
     * 4 reads the fifth entry.
     */
    public final void addAmericaThemes() {
        try {

            themes.add(new ThemesModel("america_country1", "america_country1logo"));
            themes.add(new ThemesModel("america_country2", "america_country2logo"));
            themes.add(new ThemesModel("america_country3", "america_country3logo"));
            themes.add(new ThemesModel("america_country4", "america_country4logo"));
            themes.add(new ThemesModel("america_country5", "america_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Portugal list for THEME_MAIN_COUNTRY49: three entries, portugal_country1 to 3.
     */
    public final void addPortugalThemes() {
        try {

            themes.add(new ThemesModel("portugal_country1", "portugal_country1logo"));
            themes.add(new ThemesModel("portugal_country2", "portugal_country2logo"));
            themes.add(new ThemesModel("portugal_country3", "portugal_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Qatar list for THEME_MAIN_COUNTRY50: three entries, qatar_country1 to 3.
     */
    public final void addQatarThemes() {
        try {

            themes.add(new ThemesModel("qatar_country1", "qatar_country1logo"));
            themes.add(new ThemesModel("qatar_country2", "qatar_country2logo"));
            themes.add(new ThemesModel("qatar_country3", "qatar_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Romania list for THEME_MAIN_COUNTRY51: three entries, romania_country1 to 3.
     */
    public final void addRomaniaThemes() {
        try {

            themes.add(new ThemesModel("romania_country1", "romania_country1logo"));
            themes.add(new ThemesModel("romania_country2", "romania_country2logo"));
            themes.add(new ThemesModel("romania_country3", "romania_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Russia list for THEME_MAIN_COUNTRY52: three entries, russia_country1 to 3.
     */
    public final void addRussiaThemes() {
        try {

            themes.add(new ThemesModel("russia_country1", "russia_country1logo"));
            themes.add(new ThemesModel("russia_country2", "russia_country2logo"));
            themes.add(new ThemesModel("russia_country3", "russia_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serbia list for THEME_MAIN_COUNTRY53: three entries, serbia_country1 to 3.
     */
    public final void addSerbiaThemes() {
        try {

            themes.add(new ThemesModel("serbia_country1", "serbia_country1logo"));
            themes.add(new ThemesModel("serbia_country2", "serbia_country2logo"));
            themes.add(new ThemesModel("serbia_country3", "serbia_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * South Africa list for THEME_MAIN_COUNTRY54: three entries with the prefix
     * south_africa_country.
     */
    public final void addSouthAfricaThemes() {
        try {

            themes.add(new ThemesModel("south_africa_country1", "south_africa_country1logo"));
            themes.add(new ThemesModel("south_africa_country2", "south_africa_country2logo"));
            themes.add(new ThemesModel("south_africa_country3", "south_africa_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * South Korea list for THEME_MAIN_COUNTRY55: a single entry, south_korea_country1.
     */
    public final void addSouthKoreaThemes() {
        try {

            themes.add(new ThemesModel("south_korea_country1", "south_korea_country1logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turkey list for THEME_MAIN_COUNTRY0: seven entries, turkey_country1 to 7, tied with Pakistan
     * as the largest list. Only the first three positions send D-pad up to the sub menu.
     */
    public final void addTurkeyThemes() {
        try {

            themes.add(new ThemesModel("turkey_country1", "turkey_country1logo"));
            themes.add(new ThemesModel("turkey_country2", "turkey_country2logo"));
            themes.add(new ThemesModel("turkey_country3", "turkey_country3logo"));
            themes.add(new ThemesModel("turkey_country4", "turkey_country4logo"));
            themes.add(new ThemesModel("turkey_country5", "turkey_country5logo"));
            themes.add(new ThemesModel("turkey_country6", "turkey_country6logo"));
            themes.add(new ThemesModel("turkey_country7", "turkey_country7logo"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spain list for THEME_MAIN_COUNTRY56: three entries, spain_country1 to 3.
     */
    public final void addSpainThemes() {
        try {

            themes.add(new ThemesModel("spain_country1", "spain_country1logo"));
            themes.add(new ThemesModel("spain_country2", "spain_country2logo"));
            themes.add(new ThemesModel("spain_country3", "spain_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Belarus list for THEME_MAIN_COUNTRY9: five entries, belarus_country1 to 5.
     */
    public final void addBelarusThemes() {
        try {

            themes.add(new ThemesModel("belarus_country1", "belarus_country1logo"));
            themes.add(new ThemesModel("belarus_country2", "belarus_country2logo"));
            themes.add(new ThemesModel("belarus_country3", "belarus_country3logo"));
            themes.add(new ThemesModel("belarus_country4", "belarus_country4logo"));
            themes.add(new ThemesModel("belarus_country5", "belarus_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sweden list for THEME_MAIN_COUNTRY57: three entries, sweden_country1 to 3.
     */
    public final void addSwedenThemes() {
        try {

            themes.add(new ThemesModel("sweden_country1", "sweden_country1logo"));
            themes.add(new ThemesModel("sweden_country2", "sweden_country2logo"));
            themes.add(new ThemesModel("sweden_country3", "sweden_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Belgium list for THEME_MAIN_COUNTRY10: five entries, belgium_country1 to 5.
     */
    public final void addBelgiumThemes() {
        try {

            themes.add(new ThemesModel("belgium_country1", "belgium_country1logo"));
            themes.add(new ThemesModel("belgium_country2", "belgium_country2logo"));
            themes.add(new ThemesModel("belgium_country3", "belgium_country3logo"));
            themes.add(new ThemesModel("belgium_country4", "belgium_country4logo"));
            themes.add(new ThemesModel("belgium_country5", "belgium_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thailand list for THEME_MAIN_COUNTRY58: three entries, thailand_country1 to 3.
     */
    public final void addThailandThemes() {
        try {

            themes.add(new ThemesModel("thailand_country1", "thailand_country1logo"));
            themes.add(new ThemesModel("thailand_country2", "thailand_country2logo"));
            themes.add(new ThemesModel("thailand_country3", "thailand_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brazil list for THEME_MAIN_COUNTRY11: four entries, brazil_country1 to 4, at positions 0 to
     * 3.
     */
    public final void addBrazilThemes() {
        try {

            themes.add(new ThemesModel("brazil_country1", "brazil_country1logo"));
            themes.add(new ThemesModel("brazil_country2", "brazil_country2logo"));
            themes.add(new ThemesModel("brazil_country3", "brazil_country3logo"));
            themes.add(new ThemesModel("brazil_country4", "brazil_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Argentina list for THEME_MAIN_COUNTRY5: four entries, argentina_country1 to 4.
     */
    public final void addArgentinaThemes() {
        try {

            themes.add(new ThemesModel("argentina_country1", "argentina_country1logo"));
            themes.add(new ThemesModel("argentina_country2", "argentina_country2logo"));
            themes.add(new ThemesModel("argentina_country3", "argentina_country3logo"));
            themes.add(new ThemesModel("argentina_country4", "argentina_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulgaria list for THEME_MAIN_COUNTRY12: five entries, bulgaria_country1 to 5.
     */
    public final void addBulgariaThemes() {
        try {

            themes.add(new ThemesModel("bulgaria_country1", "bulgaria_country1logo"));
            themes.add(new ThemesModel("bulgaria_country2", "bulgaria_country2logo"));
            themes.add(new ThemesModel("bulgaria_country3", "bulgaria_country3logo"));
            themes.add(new ThemesModel("bulgaria_country4", "bulgaria_country4logo"));
            themes.add(new ThemesModel("bulgaria_country5", "bulgaria_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tunisia list for THEME_MAIN_COUNTRY59: three entries whose keys use the prefix
     * tunus_country.
     */
    public final void addTunisiaThemes() {
        try {

            themes.add(new ThemesModel("tunus_country1", "tunus_country1logo"));
            themes.add(new ThemesModel("tunus_country2", "tunus_country2logo"));
            themes.add(new ThemesModel("tunus_country3", "tunus_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canada list for THEME_MAIN_COUNTRY13: four entries, canada_country1 to 4.
     */
    public final void addCanadaThemes() {
        try {

            themes.add(new ThemesModel("canada_country1", "canada_country1logo"));
            themes.add(new ThemesModel("canada_country2", "canada_country2logo"));
            themes.add(new ThemesModel("canada_country3", "canada_country3logo"));
            themes.add(new ThemesModel("canada_country4", "canada_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ukraine list for THEME_MAIN_COUNTRY60: three entries, ukraine_country1 to 3.
     */
    public final void addUkraineThemes() {
        try {

            themes.add(new ThemesModel("ukraine_country1", "ukraine_country1logo"));
            themes.add(new ThemesModel("ukraine_country2", "ukraine_country2logo"));
            themes.add(new ThemesModel("ukraine_country3", "ukraine_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Czech list for THEME_MAIN_COUNTRY14: five entries keyed with the prefix
     * cek_cumhuriyeti_country, numbered 1 to 5.
     */
    public final void addCzechThemes() {
        try {

            themes.add(new ThemesModel("cek_cumhuriyeti_country1", "cek_cumhuriyeti_country1logo"));
            themes.add(new ThemesModel("cek_cumhuriyeti_country2", "cek_cumhuriyeti_country2logo"));
            themes.add(new ThemesModel("cek_cumhuriyeti_country3", "cek_cumhuriyeti_country3logo"));
            themes.add(new ThemesModel("cek_cumhuriyeti_country4", "cek_cumhuriyeti_country4logo"));
            themes.add(new ThemesModel("cek_cumhuriyeti_country5", "cek_cumhuriyeti_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uruguay list for THEME_MAIN_COUNTRY61, the highest index matched explicitly: three entries,
     * uruguay_country1 to 3.
     */
    public final void addUruguayThemes() {
        try {

            themes.add(new ThemesModel("uruguay_country1", "uruguay_country1logo"));
            themes.add(new ThemesModel("uruguay_country2", "uruguay_country2logo"));
            themes.add(new ThemesModel("uruguay_country3", "uruguay_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * China list for THEME_MAIN_COUNTRY15: five entries, china_country1 to 5.
     */
    public final void addChinaThemes() {
        try {

            themes.add(new ThemesModel("china_country1", "china_country1logo"));
            themes.add(new ThemesModel("china_country2", "china_country2logo"));
            themes.add(new ThemesModel("china_country3", "china_country3logo"));
            themes.add(new ThemesModel("china_country4", "china_country4logo"));
            themes.add(new ThemesModel("china_country5", "china_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uzbek list, reached through the final else for any non-"nope" name that matches no
     * THEME_MAIN_COUNTRY0 to 61: three entries, uzbek_country1 to 3.
     */
    public final void addUzbekThemes() {
        try {

            themes.add(new ThemesModel("uzbek_country1", "uzbek_country1logo"));
            themes.add(new ThemesModel("uzbek_country2", "uzbek_country2logo"));
            themes.add(new ThemesModel("uzbek_country3", "uzbek_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cyprus list for THEME_MAIN_COUNTRY16: two entries, cyprus_country1 and 2.
     */
    public final void addCyprusThemes() {
        try {

            themes.add(new ThemesModel("cyprus_country1", "cyprus_country1logo"));
            themes.add(new ThemesModel("cyprus_country2", "cyprus_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Australia list for THEME_MAIN_COUNTRY6: four entries, australia_country1 to 4.
     */
    public final void addAustraliaThemes() {
        try {

            themes.add(new ThemesModel("australia_country1", "australia_country1logo"));
            themes.add(new ThemesModel("australia_country2", "australia_country2logo"));
            themes.add(new ThemesModel("australia_country3", "australia_country3logo"));
            themes.add(new ThemesModel("australia_country4", "australia_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Denmark list for THEME_MAIN_COUNTRY17: four entries, denmark_country1 to 4.
     */
    public final void addDenmarkThemes() {
        try {

            themes.add(new ThemesModel("denmark_country1", "denmark_country1logo"));
            themes.add(new ThemesModel("denmark_country2", "denmark_country2logo"));
            themes.add(new ThemesModel("denmark_country3", "denmark_country3logo"));
            themes.add(new ThemesModel("denmark_country4", "denmark_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Austria list for THEME_MAIN_COUNTRY7: five entries, austria_country1 to 5.
     */
    public final void addAustriaThemes() {
        try {

            themes.add(new ThemesModel("austria_country1", "austria_country1logo"));
            themes.add(new ThemesModel("austria_country2", "austria_country2logo"));
            themes.add(new ThemesModel("austria_country3", "austria_country3logo"));
            themes.add(new ThemesModel("austria_country4", "austria_country4logo"));
            themes.add(new ThemesModel("austria_country5", "austria_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * England list for THEME_MAIN_COUNTRY18: four entries, england_country1 to 4.
     */
    public final void addEnglandThemes() {
        try {

            themes.add(new ThemesModel("england_country1", "england_country1logo"));
            themes.add(new ThemesModel("england_country2", "england_country2logo"));
            themes.add(new ThemesModel("england_country3", "england_country3logo"));
            themes.add(new ThemesModel("england_country4", "england_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Azerbaijan list for THEME_MAIN_COUNTRY8: five entries, azerbaijan_country1 to 5.
     */
    public final void addAzerbaijanThemes() {
        try {

            themes.add(new ThemesModel("azerbaijan_country1", "azerbaijan_country1logo"));
            themes.add(new ThemesModel("azerbaijan_country2", "azerbaijan_country2logo"));
            themes.add(new ThemesModel("azerbaijan_country3", "azerbaijan_country3logo"));
            themes.add(new ThemesModel("azerbaijan_country4", "azerbaijan_country4logo"));
            themes.add(new ThemesModel("azerbaijan_country5", "azerbaijan_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Germany list for THEME_MAIN_COUNTRY1: six entries, germany_country1 to 6.
     */
    public final void addGermanyThemes() {
        try {

            themes.add(new ThemesModel("germany_country1", "germany_country1logo"));
            themes.add(new ThemesModel("germany_country2", "germany_country2logo"));
            themes.add(new ThemesModel("germany_country3", "germany_country3logo"));
            themes.add(new ThemesModel("germany_country4", "germany_country4logo"));
            themes.add(new ThemesModel("germany_country5", "germany_country5logo"));
            themes.add(new ThemesModel("germany_country6", "germany_country6logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Armenia list for THEME_MAIN_COUNTRY19: two entries whose keys use the prefix
     * armania_country.
     */
    public final void addArmeniaThemes() {
        try {

            themes.add(new ThemesModel("armania_country1", "armania_country1logo"));
            themes.add(new ThemesModel("armania_country2", "armania_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Estonia list for THEME_MAIN_COUNTRY20: four entries, estonia_country1 to 4.
     */
    public final void addEstoniaThemes() {
        try {

            themes.add(new ThemesModel("estonia_country1", "estonia_country1logo"));
            themes.add(new ThemesModel("estonia_country2", "estonia_country2logo"));
            themes.add(new ThemesModel("estonia_country3", "estonia_country3logo"));
            themes.add(new ThemesModel("estonia_country4", "estonia_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finland list for THEME_MAIN_COUNTRY21: five entries, finland_country1 to 5.
     */
    public final void addFinlandThemes() {
        try {

            themes.add(new ThemesModel("finland_country1", "finland_country1logo"));
            themes.add(new ThemesModel("finland_country2", "finland_country2logo"));
            themes.add(new ThemesModel("finland_country3", "finland_country3logo"));
            themes.add(new ThemesModel("finland_country4", "finland_country4logo"));
            themes.add(new ThemesModel("finland_country5", "finland_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * France list for THEME_MAIN_COUNTRY22: five entries, france_country1 to 5.
     */
    public final void addFranceThemes() {
        try {

            themes.add(new ThemesModel("france_country1", "france_country1logo"));
            themes.add(new ThemesModel("france_country2", "france_country2logo"));
            themes.add(new ThemesModel("france_country3", "france_country3logo"));
            themes.add(new ThemesModel("france_country4", "france_country4logo"));
            themes.add(new ThemesModel("france_country5", "france_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wales list for THEME_MAIN_COUNTRY23: two entries whose keys use the prefix galler_country.
     */
    public final void addWalesThemes() {
        try {

            themes.add(new ThemesModel("galler_country1", "galler_country1logo"));
            themes.add(new ThemesModel("galler_country2", "galler_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Greece list for THEME_MAIN_COUNTRY24: five entries, greece_country1 to 5.
     */
    public final void addGreeceThemes() {
        try {

            themes.add(new ThemesModel("greece_country1", "greece_country1logo"));
            themes.add(new ThemesModel("greece_country2", "greece_country2logo"));
            themes.add(new ThemesModel("greece_country3", "greece_country3logo"));
            themes.add(new ThemesModel("greece_country4", "greece_country4logo"));
            themes.add(new ThemesModel("greece_country5", "greece_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Croatia list for THEME_MAIN_COUNTRY25: five entries, croatia_country1 to 5.
     */
    public final void addCroatiaThemes() {
        try {

            themes.add(new ThemesModel("croatia_country1", "croatia_country1logo"));
            themes.add(new ThemesModel("croatia_country2", "croatia_country2logo"));
            themes.add(new ThemesModel("croatia_country3", "croatia_country3logo"));
            themes.add(new ThemesModel("croatia_country4", "croatia_country4logo"));
            themes.add(new ThemesModel("croatia_country5", "croatia_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hungary list for THEME_MAIN_COUNTRY26: five entries, hungary_country1 to 5.
     */
    public final void addHungaryThemes() {
        try {

            themes.add(new ThemesModel("hungary_country1", "hungary_country1logo"));
            themes.add(new ThemesModel("hungary_country2", "hungary_country2logo"));
            themes.add(new ThemesModel("hungary_country3", "hungary_country3logo"));
            themes.add(new ThemesModel("hungary_country4", "hungary_country4logo"));
            themes.add(new ThemesModel("hungary_country5", "hungary_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iceland list for THEME_MAIN_COUNTRY27: five entries, iceland_country1 to 5.
     */
    public final void addIcelandThemes() {
        try {

            themes.add(new ThemesModel("iceland_country1", "iceland_country1logo"));
            themes.add(new ThemesModel("iceland_country2", "iceland_country2logo"));
            themes.add(new ThemesModel("iceland_country3", "iceland_country3logo"));
            themes.add(new ThemesModel("iceland_country4", "iceland_country4logo"));
            themes.add(new ThemesModel("iceland_country5", "iceland_country5logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * India list for THEME_MAIN_COUNTRY28: two entries, india_country1 and 2.
     */
    public final void addIndiaThemes() {
        try {

            themes.add(new ThemesModel("india_country1", "india_country1logo"));
            themes.add(new ThemesModel("india_country2", "india_country2logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pakistan list for THEME_MAIN_COUNTRY2: seven entries, pakistan_country1 to 7, matching
     * Turkey as the largest list.
     */
    public final void addPakistanThemes() {
        try {

            themes.add(new ThemesModel("pakistan_country1", "pakistan_country1logo"));
            themes.add(new ThemesModel("pakistan_country2", "pakistan_country2logo"));
            themes.add(new ThemesModel("pakistan_country3", "pakistan_country3logo"));
            themes.add(new ThemesModel("pakistan_country4", "pakistan_country4logo"));
            themes.add(new ThemesModel("pakistan_country5", "pakistan_country5logo"));
            themes.add(new ThemesModel("pakistan_country6", "pakistan_country6logo"));
            themes.add(new ThemesModel("pakistan_country7", "pakistan_country7logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iran list for THEME_MAIN_COUNTRY29: three entries, iran_country1 to 3.
     */
    public final void addIranThemes() {
        try {

            themes.add(new ThemesModel("iran_country1", "iran_country1logo"));
            themes.add(new ThemesModel("iran_country2", "iran_country2logo"));
            themes.add(new ThemesModel("iran_country3", "iran_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iraq list for THEME_MAIN_COUNTRY30: four entries, iraq_country1 to 4.
     */
    public final void addIraqThemes() {
        try {

            themes.add(new ThemesModel("iraq_country1", "iraq_country1logo"));
            themes.add(new ThemesModel("iraq_country2", "iraq_country2logo"));
            themes.add(new ThemesModel("iraq_country3", "iraq_country3logo"));
            themes.add(new ThemesModel("iraq_country4", "iraq_country4logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ireland list for THEME_MAIN_COUNTRY31: three entries, ireland_country1 to 3. As in every add
     * method, a failure is only printed and entries already appended stay in the list.
     */
    public final void addIrelandThemes() {
        try {

            themes.add(new ThemesModel("ireland_country1", "ireland_country1logo"));
            themes.add(new ThemesModel("ireland_country2", "ireland_country2logo"));
            themes.add(new ThemesModel("ireland_country3", "ireland_country3logo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
