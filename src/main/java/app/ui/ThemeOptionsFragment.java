package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y_2;

import app.adapters.ThemeCategoryAdapter;
import themes.AnimalsThemesFragment;
import themes.AquariumThemesFragment;
import themes.BeautifulWallpaperThemeFragment;
import themes.CarThemesFragment;
import themes.CityThemeFragment;
import themes.CityThemesFragment;
import themes.CountryThemesFragment;
import themes.CustomThemeFragment;
import themes.DcFlagThemesFragment;
import themes.DisneyClubThemeFragment;
import themes.DisneyClubThemesFragment;
import themes.FighterThemesFragment;
import themes.GameThemesFragment;
import themes.LaCasaDePapelThemesFragment;
import themes.LeaderThemesFragment;
import themes.MarvelThemesFragment;
import themes.MilitaryThemeFragment;
import themes.MovieAndSeriesCharactersFragment;
import themes.MusicThemesFragment;
import themes.NbaThemesFragment;
import themes.OttomanEmpireThemeFragment;
import themes.SevenWondersThemeFragment;
import themes.SoccerTeamThemeFragment;
import themes.SpaceThemesFragment;
import themes.SportsThemesFragment;
import themes.TeamSupporterThemesFragment;
import themes.TeamSupporterThemesFragment2;
import themes.UnoThemesFragment;

import com.torrezo.client.Models.ThemesCategory;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;

/**
 * Grid of theme categories. Picking a cell builds that category's fragment and hands it to an a_2
 * on s for R.id.settings_frame_container. A cell can be picked by click or through the position
 * values read from g when the view is first set up. Grid positions come from the add order in
 * populateCategories, and they must agree with the case numbers in both switches below.
 */
public class ThemeOptionsFragment extends n_2 {


    /**
     * Copies of the values read in M. Only case 0 forwards l3Position and l3Name. Cases 0, 1 and
     * 11 forward subCategoryPosition, and every case forwards themePosition.
     */
    public int categoryPosition, subCategoryPosition, l3Position, themePosition;
    public String l3Name;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        if (g != null) {
            String mParam1 = g.getString(ARG_PARAM1);
            String mParam2 = g.getString(ARG_PARAM2);
        }
    }

    /**
     * Grid index of the current category, 0 by default. It is set from categoryPosition in M and
     * from each click, and read by restoreGridSelection.
     */
    public int selectedPosition;
    /**
     * Backing list for the adapter. Its index is the grid position, so inserting, removing or
     * reordering an entry shifts the meaning of every case number in M and in the click listener.
     */
    public Vector<ThemesCategory> themeCategories = new Vector<>();

    /**
     * Set before the argument handling runs, so the startup jump happens at most once per
     * instance, even when that handling throws and is caught.
     */
    public boolean argsHandled = false;

    /**
     * Applies the startup values once. It selects the requested category cell and, for positions 0
     * to 27, immediately shows that category's fragment with the deeper indices passed on. It is
     * skipped whenever savedInstanceState is non-null. It depends on themesGridView already being
     * set by C; if that is still null, the exception is caught below and nothing is shown.
     */
    @Override
    public final void M(View view, Bundle savedInstanceState) {
        // argsHandled is flipped first, so a failure anywhere below is not retried on a later
        // call.
        if (savedInstanceState == null && !argsHandled) {
            argsHandled = true;

            try {
                Bundle arguments = g;

                // Without g there is nothing to jump to. selectedPosition keeps its current value,
                // 0 on a new instance, and that cell is selected.
                if (arguments == null) {
                    restoreGridSelection();
                    return;
                }

                // Bundle.getInt returns 0 for a missing key. A bundle without
                // "themeCategoryPosition" therefore lands on category 0 and shows the soccer
                // fragment with every index at 0.
                categoryPosition = arguments.getInt("themeCategoryPosition");
                subCategoryPosition = arguments.getInt("themeSubCategoryPosition");
                l3Position = arguments.getInt("themeL3Position");
                themePosition = arguments.getInt("themePosition");
                // Defaults to an empty string, so case 0 forwards "" rather than null under
                // "L3CategoryName" when the key is absent.
                l3Name = arguments.getString("themeL3Name", "");

                selectedPosition = categoryPosition;

                // -1 means highlight only: the first cell is selected and no category fragment is
                // shown. Any other value outside 0 to 27 still reaches setSelection below but
                // matches no case, so nothing is shown either.
                if (selectedPosition == -1) {
                    themesGridView.setSelection(0);
                    return;
                }

                themesGridView.setSelection(selectedPosition);

                // Trigger fragment immediately
                switch (categoryPosition) {

                    // Only this case forwards the L3 index and name, under "L3CategoryIndex" and
                    // "L3CategoryName". The tag "themeteamsocceris" is the same one the click path
                    // uses for position 0, so change both together.
                    case 0: {
                        Bundle bundleTeams = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        bundleTeams.putInt("subCategoryIndex", subCategoryPosition);
                        bundleTeams.putInt("L3CategoryIndex", l3Position);
                        bundleTeams.putInt("themeIndex", themePosition);
                        bundleTeams.putString("L3CategoryName", l3Name);

                        n_2 fragment = new SoccerTeamThemeFragment();
                        fragment.X(bundleTeams);

                        y_2 fm = s;
                        a_2 ft = new a_2(fm);
                        ft.e(R.id.settings_frame_container, fragment);

                        ft.c("themeteamsocceris");

                        ft.g();
                        break;
                    }

                    // Cases 1 and 11 forward subCategoryIndex as well as themeIndex. All remaining
                    // cases forward themeIndex only.
                    case 1: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("subCategoryIndex", subCategoryPosition);
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new CountryThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themecountries");
                        ft.g();
                        break;
                    }

                    // CityThemeFragment here is a separate class from CityThemesFragment at
                    // position 26.
                    case 2: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new CityThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themecapitals");
                        ft.g();
                        break;
                    }

                    // Position 3 is the "Mosques" cell but builds TeamSupporterThemesFragment with
                    // tag "thememosques". The click path for position 3 does the same.
                    case 3: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new TeamSupporterThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("thememosques");
                        ft.g();
                        break;
                    }

                    case 4: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new CarThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themecars");
                        ft.g();
                        break;
                    }

                    case 5: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new FighterThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themefighters");
                        ft.g();
                        break;
                    }

                    case 6: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new NbaThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themenba");
                        ft.g();
                        break;
                    }

                    case 7: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new SevenWondersThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themesevenwonders");
                        ft.g();
                        break;
                    }

                    // Position 8 is the "Standard Colors" cell and builds DisneyClubThemeFragment,
                    // a different class from DisneyClubThemesFragment at position 17.
                    case 8: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new DisneyClubThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themestandardcolors");
                        ft.g();
                        break;
                    }

                    case 9: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new LeaderThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeworldleaders");
                        ft.g();
                        break;
                    }

                    case 10: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new AquariumThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeaquarium");
                        ft.g();
                        break;
                    }

                    case 11: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("subCategoryIndex", subCategoryPosition);
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new MilitaryThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("thememainmilitary");
                        ft.g();
                        break;
                    }

                    case 12: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new OttomanEmpireThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeottomanempire");
                        ft.g();
                        break;
                    }

                    case 13: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new MarvelThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("thememarvel");
                        ft.g();
                        break;
                    }

                    case 14: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        // Position 14 is the "DC Characters" cell and builds DcFlagThemesFragment.
                        n_2 f = new DcFlagThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themedc");
                        ft.g();
                        break;
                    }

                    case 15: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new MovieAndSeriesCharactersFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("thememoviesandseriescharacters");
                        ft.g();
                        break;
                    }

                    case 16: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new BeautifulWallpaperThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themebeautifulwalpaper");
                        ft.g();
                        break;
                    }

                    case 17: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new DisneyClubThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themedisneyclub");
                        ft.g();
                        break;
                    }

                    // Position 18 is the "Optic App" cell and builds UnoThemesFragment with tag
                    // "themeopticstb".
                    case 18: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new UnoThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeopticstb");
                        ft.g();
                        break;
                    }

                    case 19: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new LaCasaDePapelThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themela_casa_de_papel");
                        ft.g();
                        break;
                    }

                    case 20: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new GameThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themegames");
                        ft.g();
                        break;
                    }

                    case 21: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new MusicThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("thememusic");
                        ft.g();
                        break;
                    }

                    // Position 22 is the "Natural" cell and builds TeamSupporterThemesFragment2,
                    // not the class used at position 3.
                    case 22: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new TeamSupporterThemesFragment2();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themenatural");
                        ft.g();
                        break;
                    }

                    case 23: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new SpaceThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themespace");
                        ft.g();
                        break;
                    }

                    case 24: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new SportsThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themesports");
                        ft.g();
                        break;
                    }

                    case 25: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new AnimalsThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeanimals");
                        ft.g();
                        break;
                    }

                    // CityThemesFragment here is a separate class from CityThemeFragment at
                    // position 2. Its tag "citybeautiesofturkey" is the only one without the
                    // "theme" prefix.
                    case 26: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new CityThemesFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("citybeautiesofturkey");
                        ft.g();
                        break;
                    }

                    case 27: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        n_2 f = new CustomThemeFragment();
                        f.X(b);

                        a_2 ft = new a_2(s);
                        ft.e(R.id.settings_frame_container, f);

                        ft.c("themeuploaded");
                        ft.g();
                        break;
                    }
                }

            } catch (Exception e) {
                // Any failure in the argument handling ends here. argsHandled is already true, so
                // the jump is not attempted again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned in C. M and restoreGridSelection both rely on it being non-null before they run.
     */
    public GridView themesGridView;

    /**
     * Inflates the grid, wires key, focus and click handling, and fills the adapter. Everything
     * sits in one try, so an exception at any step skips every later step, including the click
     * listener.
     */
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);

        try {
            themesGridView = (GridView) view.findViewById(R.id.themes_gridview);
            themesGridView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // DPAD up from the first row calls showSubMenu on the activity. The listener
                    // returns false in every case, so the grid still receives the key and handles
                    // it as well.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            // Positions 0, 1 and 2 are treated as the top row, which assumes three
                            // columns. If the grid's column count changes, this check has to
                            // change with it.
                            int position = themesGridView.getSelectedItemPosition();

                            // Check if grid is at top row (first row)
                            if (position == 0 || position == 1 || position == 2) {
                                ((SettingXIIActivity) j()).showSubMenu();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });

            // themeCategories is a field that outlives a single call. Clearing before refilling
            // keeps it at 28 entries if C runs again on the same instance.
            themeCategories.clear();
            populateCategories();
            ThemeCategoryAdapter themeCategoryAdapter = new ThemeCategoryAdapter(j(), themeCategories);
            themesGridView.setAdapter(themeCategoryAdapter);

            // The grid takes focus only when the activity's backgroundButton does not already hold
            // it, so setting up this view does not pull focus off that button.
            if (!SettingXIIActivity.backgroundButton.hasFocus()) {
                themesGridView.requestFocus();
            }
            
            // Registered after the requestFocus above, so that initial request does not trigger
            // showTopSettings. Only later focus gains do.
            themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((SettingXIIActivity) j()).showTopSettings();
                    }
                }
            });
            // Reapplies selectedPosition, which lives on the instance, so the previously chosen
            // cell is selected again. On a new instance it is 0.
            restoreGridSelection();
            Log.d("FragmentThemeOptions", "onCreateView: " + selectedPosition);
            // Click path. Unlike M, it creates the category fragment without calling X, so the
            // target receives no themeIndex or sub-category values. Every case ends in break from
            // both its try and its catch, so a failure in one case never falls into the next.
            // Positions beyond 27 match no case and do nothing.
            themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Stored before the switch, so restoreGridSelection returns to this cell
                        // even if showing the fragment fails.
                        selectedPosition = position;
                        switch (position) {

                            // Soccer
                            case 0:
                                try {
                                    n_2 fragment = new SoccerTeamThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeteamsocceris");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Countries
                            case 1:
                                try {
                                    n_2 fragment = new CountryThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themecountries");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Capitals
                            case 2:
                                try {
                                    n_2 fragment = new CityThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themecapitals");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }

                            case 3:
                                try {
                                    n_2 fragment = new TeamSupporterThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("thememosques");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 4:
                                try {
                                    n_2 fragment = new CarThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themecars");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 5:
                                try {
                                    n_2 fragment = new FighterThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themefighters");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 6:
                                try {
                                    n_2 fragment = new NbaThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themenba");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 7:
                                try {
                                    n_2 fragment = new SevenWondersThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themesevenwonders");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 8:
                                try {
                                    n_2 fragment = new DisneyClubThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themestandardcolors");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 9:
                                try {
                                    n_2 fragment = new LeaderThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeworldleaders");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 10:
                                try {
                                    n_2 fragment = new AquariumThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeaquarium");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 11:
                                try {
                                    n_2 fragment = new MilitaryThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("thememainmilitary");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 12:
                                try {
                                    n_2 fragment = new OttomanEmpireThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeottomanempire");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 13:
                                try {
                                    n_2 fragment = new MarvelThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("thememarvel");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 14:
                                try {
                                    n_2 fragment = new DcFlagThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themedc");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 15:
                                try {
                                    n_2 fragment = new MovieAndSeriesCharactersFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("thememoviesandseriescharacters");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 16:
                                try {
                                    n_2 fragment = new BeautifulWallpaperThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themebeautifulwalpaper");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 17:
                                try {
                                    n_2 fragment = new DisneyClubThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themedisneyclub");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 18:
                                try {
                                    n_2 fragment = new UnoThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeopticstb");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 19:
                                try {
                                    n_2 fragment = new LaCasaDePapelThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themela_casa_de_papel");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 20:
                                try {
                                    n_2 fragment = new GameThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themegames");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 21:
                                try {
                                    n_2 fragment = new MusicThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("thememusic");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 22:
                                try {
                                    n_2 fragment = new TeamSupporterThemesFragment2();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themenatural");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 23:
                                try {
                                    n_2 fragment = new SpaceThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themespace");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 24:
                                try {
                                    n_2 fragment = new SportsThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themesports");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 25:
                                try {
                                    n_2 fragment = new AnimalsThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeanimals");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 26:
                                try {
                                    n_2 fragment = new CityThemesFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("citybeautiesofturkey");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 27:
                                try {
                                    n_2 fragment = new CustomThemeFragment();
                                    y_2 fragmentManager = s;
                                    a_2 transaction = new a_2(fragmentManager);
                                    transaction.e(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.c("themeuploaded");
                                    transaction.g();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void F() {
        // Marks the lifecycle callback as handled without calling the base implementation
        D = true;
    }

    /**
     * The add order defines grid positions 0 to 27, matching the case numbers in M and in the
     * click listener. A new entry needs a matching case in both switches. Without one it appears
     * in the grid but does nothing when picked. Labels need not match the fragment class name:
     * "Mosques" at 3 and "Natural" at 22 are examples.
     */
    public final void populateCategories(){
        try {
            themeCategories.add(new ThemesCategory("Soccer Team", R.drawable.soccerlogo));
            themeCategories.add(new ThemesCategory("Countries", R.drawable.countrylogo));
            themeCategories.add(new ThemesCategory("Capitals", R.drawable.capital_logo));
            themeCategories.add(new ThemesCategory("Mosques", R.drawable.mosque_logo));
            themeCategories.add(new ThemesCategory("Cars", R.drawable.cars_logo));
            themeCategories.add(new ThemesCategory("Fighters", R.drawable.figter_logo));
            themeCategories.add(new ThemesCategory("NBA", R.drawable.nba_logo));
            themeCategories.add(new ThemesCategory("7 Wonders of the World", R.drawable.world_logo));
            themeCategories.add(new ThemesCategory("Standard Colors", R.drawable.standard_color_logo));
            themeCategories.add(new ThemesCategory("World Leaders", R.drawable.world_leader_logo));
            themeCategories.add(new ThemesCategory("Aquarium", R.drawable.aquairum_logo));
            themeCategories.add(new ThemesCategory("Military", R.drawable.military_logo));
            themeCategories.add(new ThemesCategory("Ottoman Empire", R.drawable.ottoman_logo));
            themeCategories.add(new ThemesCategory("Marvel Characters", R.drawable.marvel_logo));
            themeCategories.add(new ThemesCategory("DC Characters", R.drawable.dc_logo));
            themeCategories.add(new ThemesCategory("Movies and Series", R.drawable.movies_series_character_logo));
            themeCategories.add(new ThemesCategory("Beautiful Wallpapers", R.drawable.beautiful_logo));
            themeCategories.add(new ThemesCategory("Disney Club", R.drawable.disney_club_logo));
            themeCategories.add(new ThemesCategory("Optic App", R.drawable.opticstb_logo));
            themeCategories.add(new ThemesCategory("Lacasa De Papel", R.drawable.la_casa_de_papel_logo));
            themeCategories.add(new ThemesCategory("Games", R.drawable.games_logo));
            themeCategories.add(new ThemesCategory("Music", R.drawable.music_logo));
            themeCategories.add(new ThemesCategory("Natural", R.drawable.natural_logo));
            themeCategories.add(new ThemesCategory("Space", R.drawable.space_logo));
            themeCategories.add(new ThemesCategory("Sports", R.drawable.sports_logo));
            themeCategories.add(new ThemesCategory("Animals", R.drawable.animals_logo));
            themeCategories.add(new ThemesCategory("City Beauties Of Turkey", R.drawable.cb_turkey));
            // Last entry, position 27. Both switches build CustomThemeFragment for it with tag
            // "themeuploaded".
            themeCategories.add(new ThemesCategory("My Themes", R.drawable.upload_theme));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selects selectedPosition in the grid. Any value of 0 or below maps to the first cell, while
     * values above the last index are passed to setSelection unchanged. A null themesGridView is
     * caught and only logged.
     */
    public final void restoreGridSelection() {
        try {
            Log.d("FragmentThemeOptions", "setBackwardSelectionPlease: " + selectedPosition);

            // Covers -1, the highlight-only value from M, and any other negative value.
            if (selectedPosition <= 0) {
                themesGridView.setSelection(0);

            } else {
                themesGridView.setSelection(selectedPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
