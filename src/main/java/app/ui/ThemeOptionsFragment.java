/*
 * Shows a grid of 28 theme categories and opens the matching category screen in the settings
 * container. A category opens either when a cell is clicked, or once, on the first view creation,
 * from positions passed in the fragment arguments. onCreateView fills themeCategories, binds it to
 * the grid through ThemeCategoryAdapter and wires the key, focus and click listeners;
 * onViewCreated then reads the argument positions and may at once replace the container with a
 * category fragment that receives the deeper indexes. Both paths turn a grid position into a
 * fragment class and back-stack name through matching switch statements, so the add order in
 * populateCategories is the index space for both. selectedPosition is the shared state: the
 * argument path and clicks set it, and restoreGridSelection reads it on each view rebuild so the
 * last chosen cell is selected again.
 */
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
 * Grid of theme categories. Picking a cell builds that category's fragment and hands it to an FragmentTransaction
 * on s for R.id.settings_frame_container. A cell can be picked by click or through the position
 * values read from g when the view is first set up. Grid positions come from the add order in
 * populateCategories, and they must agree with the case numbers in both switches below.
 */
public class ThemeOptionsFragment extends Fragment {


    /**
     * Indexes copied from the arguments in onViewCreated. categoryPosition picks the switch case
     * and also becomes selectedPosition; the other three go to the opened fragment only in the
     * cases that put them into its bundle. Bundle.getInt yields 0 for a missing key, so an
     * argument bundle without these keys behaves as if index 0 had been passed.
     */
    public int categoryPosition, subCategoryPosition, l3Position, themePosition;
    /**
     * Passed on as "L3CategoryName" only to the index-0 fragment. It is an empty string rather
     * than null when the argument is absent, because of the default given to getString.
     */
    public String l3Name;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without setArguments, so the reads
        // happen only behind this check.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Grid index of the last chosen category. The field outlives the view, so when the view is
     * rebuilt after Back from a category screen, restoreGridSelection selects this cell again. Any
     * value at or below 0 selects the first cell.
     */
    public int selectedPosition;
    /**
     * Backing list for the grid adapter; its index order is the position numbering both switch
     * statements depend on. The field survives view rebuilds, which is why onCreateView clears it
     * before refilling.
     */
    public Vector<ThemesCategory> themeCategories = new Vector<>();

    /**
     * Guards the one-time argument navigation. A fragment instance on the back stack keeps its
     * fields while its view is destroyed and recreated, and onViewCreated then runs again with a
     * null savedInstanceState. Without this flag, returning from the opened category would open
     * the same category again straight away.
     */
    public boolean argsHandled = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs only on the first view creation of this instance and not after a state restore,
        // since a FragmentManager restored from saved state already rebuilds its own back stack,
        // including any category opened earlier.
        if (savedInstanceState == null && !argsHandled) {
            // Set before any work so that an exception inside the try still counts as handled and
            // is not retried on the next view creation.
            argsHandled = true;

            try {
                // onCreateView has already run by now, so themesGridView is set unless its lookup
                // failed, in which case the calls below throw and land in the catch.
                Bundle arguments = getArguments();

                // With no arguments nothing opens; the grid only reselects selectedPosition, which
                // onCreateView has already applied once.
                if (arguments == null) {
                    restoreGridSelection();
                    return;
                }

                // getInt returns 0 for a missing key, so a bundle that lacks
                // "themeCategoryPosition" navigates to index 0 rather than doing nothing; only an
                // explicit -1 skips navigation below.
                categoryPosition = arguments.getInt("themeCategoryPosition");
                subCategoryPosition = arguments.getInt("themeSubCategoryPosition");
                l3Position = arguments.getInt("themeL3Position");
                themePosition = arguments.getInt("themePosition");
                // The default makes l3Name an empty string, not null, when "themeL3Name" is
                // missing, so the index-0 bundle always carries a non-null name.
                l3Name = arguments.getString("themeL3Name", "");

                // Copied so that after the opened category is popped and the view rebuilt,
                // restoreGridSelection selects this category again; for example categoryPosition 4
                // leaves cell 4 selected on return.
                selectedPosition = categoryPosition;

                // -1 means select without opening anything: the grid rests on the first cell and
                // the switch is skipped.
                if (selectedPosition == -1) {
                    themesGridView.setSelection(0);
                    return;
                }

                // Every other value is applied as is. A value outside 0 to 27 still reaches
                // setSelection but matches no case in the switch below, so no fragment opens.
                themesGridView.setSelection(selectedPosition);

                // Trigger fragment immediately
                switch (categoryPosition) {

                    // Index 0 pairs with the first entry, "Soccer Team", in populateCategories. It
                    // is the only case that passes all four values from the arguments, including
                    // the level-three index and name.
                    case 0: {
                        Bundle bundleTeams = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        bundleTeams.putInt("subCategoryIndex", subCategoryPosition);
                        bundleTeams.putInt("L3CategoryIndex", l3Position);
                        bundleTeams.putInt("themeIndex", themePosition);
                        bundleTeams.putString("L3CategoryName", l3Name);

                        Fragment fragment = new SoccerTeamThemeFragment();
                        fragment.setArguments(bundleTeams);

                        // getParentFragmentManager is the manager that holds this fragment, so the
                        // transaction and its back-stack entry belong to the same manager as this
                        // grid.
                        FragmentManager fm = getParentFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // replace removes whatever fragments the container currently holds and
                        // adds the new one in their place.
                        ft.replace(R.id.settings_frame_container, fragment);

                        // The back-stack entry lets Back undo the replace; the name is the same
                        // one the click handler uses for index 0.
                        ft.addToBackStack("themeteamsocceris");

                        // commit schedules the transaction on the main thread rather than running
                        // it at once, so the swap happens after onViewCreated returns.
                        ft.commit();
                        break;
                    }

                    // Index 1 matches "Countries". It passes the sub-category index as well as the
                    // theme index, one of only two cases that do; the level-three values are not
                    // passed here.
                    case 1: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("subCategoryIndex", subCategoryPosition);
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new CountryThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themecountries");
                        ft.commit();
                        break;
                    }

                    // Index 2 matches "Capitals". From here on, except for index 11, each case
                    // passes only themePosition as "themeIndex", so subCategoryPosition,
                    // l3Position and l3Name do not reach those fragments.
                    case 2: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new CityThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themecapitals");
                        ft.commit();
                        break;
                    }

                    // Index 3 matches the fourth entry, "Mosques", in populateCategories; the
                    // shared index, not any name, links that cell to this fragment class.
                    case 3: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new TeamSupporterThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("thememosques");
                        ft.commit();
                        break;
                    }

                    // Index 4 matches "Cars". themePosition here is 0 when the argument bundle
                    // lacked "themePosition".
                    case 4: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new CarThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themecars");
                        ft.commit();
                        break;
                    }

                    // Index 5 matches "Fighters", the sixth add in populateCategories.
                    case 5: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new FighterThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themefighters");
                        ft.commit();
                        break;
                    }

                    // Index 6 matches "NBA".
                    case 6: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new NbaThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themenba");
                        ft.commit();
                        break;
                    }

                    // Index 7 matches "7 Wonders of the World".
                    case 7: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new SevenWondersThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themesevenwonders");
                        ft.commit();
                        break;
                    }

                    // Index 8 matches "Standard Colors" and opens DisneyClubThemeFragment; index
                    // 17 opens DisneyClubThemesFragment, a different class whose name differs by
                    // one letter, so the two must not be swapped when editing.
                    case 8: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new DisneyClubThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themestandardcolors");
                        ft.commit();
                        break;
                    }

                    // Index 9 matches "World Leaders".
                    case 9: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new LeaderThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeworldleaders");
                        ft.commit();
                        break;
                    }

                    // Index 10 matches "Aquarium".
                    case 10: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new AquariumThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeaquarium");
                        ft.commit();
                        break;
                    }

                    // Index 11 matches "Military" and, like index 1, passes the sub-category index
                    // along with the theme index.
                    case 11: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("subCategoryIndex", subCategoryPosition);
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new MilitaryThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("thememainmilitary");
                        ft.commit();
                        break;
                    }

                    // Index 12 matches "Ottoman Empire".
                    case 12: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new OttomanEmpireThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeottomanempire");
                        ft.commit();
                        break;
                    }

                    // Index 13 matches "Marvel Characters".
                    case 13: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new MarvelThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("thememarvel");
                        ft.commit();
                        break;
                    }

                    // Index 14 matches "DC Characters".
                    case 14: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new DcFlagThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themedc");
                        ft.commit();
                        break;
                    }

                    // Index 15 matches "Movies and Series".
                    case 15: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new MovieAndSeriesCharactersFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("thememoviesandseriescharacters");
                        ft.commit();
                        break;
                    }

                    // Index 16 matches "Beautiful Wallpapers".
                    case 16: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new BeautifulWallpaperThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themebeautifulwalpaper");
                        ft.commit();
                        break;
                    }

                    // Index 17 matches "Disney Club"; see index 8 for the similarly named class.
                    case 17: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new DisneyClubThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themedisneyclub");
                        ft.commit();
                        break;
                    }

                    // Index 18 matches "Optic App"; the index, not the label, decides which class
                    // opens.
                    case 18: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new UnoThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeopticstb");
                        ft.commit();
                        break;
                    }

                    // Index 19 matches "Lacasa De Papel".
                    case 19: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new LaCasaDePapelThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themela_casa_de_papel");
                        ft.commit();
                        break;
                    }

                    // Index 20 matches "Games".
                    case 20: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new GameThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themegames");
                        ft.commit();
                        break;
                    }

                    // Index 21 matches "Music".
                    case 21: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new MusicThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("thememusic");
                        ft.commit();
                        break;
                    }

                    // Index 22 matches "Natural" and opens TeamSupporterThemesFragment2, a
                    // separate class from the one index 3 opens.
                    case 22: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new TeamSupporterThemesFragment2();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themenatural");
                        ft.commit();
                        break;
                    }

                    // Index 23 matches "Space".
                    case 23: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new SpaceThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themespace");
                        ft.commit();
                        break;
                    }

                    // Index 24 matches "Sports".
                    case 24: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new SportsThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themesports");
                        ft.commit();
                        break;
                    }

                    // Index 25 matches "Animals".
                    case 25: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new AnimalsThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeanimals");
                        ft.commit();
                        break;
                    }

                    // Index 26 matches "City Beauties Of Turkey" and opens CityThemesFragment, a
                    // separate class from the CityThemeFragment that index 2 opens.
                    case 26: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new CityThemesFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("citybeautiesofturkey");
                        ft.commit();
                        break;
                    }

                    // Index 27 matches the last entry, "My Themes", and is the highest index any
                    // case handles. A new category needs an add in populateCategories and a case
                    // in both switches with the same number.
                    case 27: {
                        Bundle b = new Bundle();
                        Button button = SettingXIIActivity.dialogFirstButton;
                        b.putInt("themeIndex", themePosition);

                        Fragment f = new CustomThemeFragment();
                        f.setArguments(b);

                        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                        ft.replace(R.id.settings_frame_container, f);

                        ft.addToBackStack("themeuploaded");
                        ft.commit();
                        break;
                    }
                }

            } catch (Exception e) {
                // An exception here, such as a null grid or a failed transaction, is printed and
                // swallowed, which leaves the grid shown without the category opened; argsHandled
                // is already true, so it is not retried.
                e.printStackTrace();
            }
        }
    }

    /**
     * Set in onCreateView, which the fragment lifecycle runs before onViewCreated, so
     * onViewCreated and restoreGridSelection can both use it. Each view rebuild replaces it with
     * the newly inflated GridView.
     */
    public GridView themesGridView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);

        // If the lookup or any setup step throws, the outer catch still returns the inflated view,
        // possibly with no adapter or listeners attached.
        try {
            themesGridView = (GridView) view.findViewById(R.id.themes_gridview);
            // Pressing up from the first row moves out of the grid to the activity's sub menu.
            themesGridView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Checked on ACTION_DOWN only, so one press triggers once and not again when
                    // the key is released.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            // Positions 0 to 2 are treated as the top row; if the grid's column
                            // count differs from three, this set has to change with it.
                            int position = themesGridView.getSelectedItemPosition();

                            // Check if grid is at top row (first row)
                            if (position == 0 || position == 1 || position == 2) {
                                ((SettingXIIActivity) getActivity()).showSubMenu();
                            }
                        } catch (Exception e) {
                            // Reached, for example, when the host activity is not a
                            // SettingXIIActivity and the cast fails, or when getActivity returns
                            // null.
                            e.printStackTrace();
                        }
                    }
                    // Returning false leaves the event unconsumed, so the grid still handles the
                    // key itself as usual.
                    return false;
                }
            });

            // Cleared first because the Vector survives view rebuilds; refilling without this
            // would append another 28 entries and show each category twice after Back.
            themeCategories.clear();
            populateCategories();
            // The adapter is built from themeCategories, whose add order gives each cell its
            // position.
            ThemeCategoryAdapter themeCategoryAdapter = new ThemeCategoryAdapter(getActivity(), themeCategories);
            themesGridView.setAdapter(themeCategoryAdapter);

            // The grid takes focus only when the activity's static backgroundButton does not
            // already hold it, so rebuilding this view does not pull focus off that button.
            if (!SettingXIIActivity.backgroundButton.hasFocus()) {
                themesGridView.requestFocus();
            }
            
            themesGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Each time the grid gains focus the activity's top settings are shown; losing
                    // focus does nothing here.
                    if (hasFocus) {
                        ((SettingXIIActivity) getActivity()).showTopSettings();
                    }
                }
            });
            // On the first creation selectedPosition is still 0, the int default, so the first
            // cell is selected; after Back from a category screen it is the last index chosen.
            restoreGridSelection();
            Log.d("FragmentThemeOptions", "onCreateView: " + selectedPosition);
            themesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Stored before opening so that restoreGridSelection selects this cell
                        // again when the view is rebuilt after Back.
                        selectedPosition = position;
                        // Clicks open the same fragment classes under the same back-stack names as
                        // the switch in onViewCreated, but with no argument bundle, so the opened
                        // fragment gets no preselected indexes.
                        switch (position) {

                            // Soccer
                            case 0:
                                // Each case has its own try whose body and catch both end in
                                // break, so a failure is printed and no case falls through into
                                // the next.
                                try {
                                    Fragment fragment = new SoccerTeamThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    // Same back-stack name as index 0 in onViewCreated.
                                    transaction.addToBackStack("themeteamsocceris");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Countries
                            case 1:
                                // Index 1 opens the country screen without the sub-category index
                                // the argument path would pass.
                                try {
                                    Fragment fragment = new CountryThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themecountries");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Capitals
                            case 2:
                                // Index 2, like most cases, opens its fragment with no arguments
                                // at all.
                                try {
                                    Fragment fragment = new CityThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themecapitals");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }

                            // Index 3 is linked to this class only through the shared number, as
                            // in onViewCreated.
                            case 3:
                                try {
                                    Fragment fragment = new TeamSupporterThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("thememosques");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 4:
                                try {
                                    Fragment fragment = new CarThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themecars");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 5:
                                try {
                                    Fragment fragment = new FighterThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themefighters");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 6:
                                try {
                                    Fragment fragment = new NbaThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themenba");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 7:
                                try {
                                    Fragment fragment = new SevenWondersThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themesevenwonders");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Index 8 opens DisneyClubThemeFragment; index 17 below opens the
                            // differently named DisneyClubThemesFragment.
                            case 8:
                                try {
                                    Fragment fragment = new DisneyClubThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themestandardcolors");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 9:
                                try {
                                    Fragment fragment = new LeaderThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeworldleaders");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 10:
                                try {
                                    Fragment fragment = new AquariumThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeaquarium");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 11:
                                // Index 11 opens its screen without the sub-category index the
                                // argument path passes for it.
                                try {
                                    Fragment fragment = new MilitaryThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("thememainmilitary");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 12:
                                try {
                                    Fragment fragment = new OttomanEmpireThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeottomanempire");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 13:
                                try {
                                    Fragment fragment = new MarvelThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("thememarvel");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 14:
                                try {
                                    Fragment fragment = new DcFlagThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themedc");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 15:
                                try {
                                    Fragment fragment = new MovieAndSeriesCharactersFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("thememoviesandseriescharacters");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 16:
                                try {
                                    Fragment fragment = new BeautifulWallpaperThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themebeautifulwalpaper");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Index 17 opens DisneyClubThemesFragment, not the class that index 8
                            // opens.
                            case 17:
                                try {
                                    Fragment fragment = new DisneyClubThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themedisneyclub");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 18:
                                try {
                                    Fragment fragment = new UnoThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeopticstb");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 19:
                                try {
                                    Fragment fragment = new LaCasaDePapelThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themela_casa_de_papel");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 20:
                                try {
                                    Fragment fragment = new GameThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themegames");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 21:
                                try {
                                    Fragment fragment = new MusicThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("thememusic");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Index 22 opens TeamSupporterThemesFragment2, separate from the class
                            // index 3 opens.
                            case 22:
                                try {
                                    Fragment fragment = new TeamSupporterThemesFragment2();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themenatural");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 23:
                                try {
                                    Fragment fragment = new SpaceThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themespace");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 24:
                                try {
                                    Fragment fragment = new SportsThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themesports");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            case 25:
                                try {
                                    Fragment fragment = new AnimalsThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeanimals");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Index 26 opens CityThemesFragment, separate from the
                            // CityThemeFragment that index 2 opens.
                            case 26:
                                try {
                                    Fragment fragment = new CityThemesFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("citybeautiesofturkey");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            // Index 27 is the last case; a position past it matches nothing, but
                            // selectedPosition has already been updated.
                            case 27:
                                try {
                                    Fragment fragment = new CustomThemeFragment();
                                    FragmentManager fragmentManager = getParentFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.settings_frame_container, fragment);
                                    Button button = SettingXIIActivity.dialogFirstButton;
                                    transaction.addToBackStack("themeuploaded");
                                    transaction.commit();
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                        }
                    } catch (Exception e) {
                        // Covers anything thrown outside the per-case try blocks.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // The view is still returned after a failure, so the fragment shows whatever part of
            // the setup completed.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void onDetach() {
        // The base implementation only marks the lifecycle callback as handled
        super.onDetach();
    }

    /**
     * Appends the 28 categories in a fixed order; the position of each add is the case number that
     * opens it in both switch statements, for example "Cars" is the fifth add and so index 4. It
     * appends without clearing, so onCreateView clears themeCategories before calling it.
     */
    public final void populateCategories(){
        try {
            // Each entry is a label and a drawable id. Moving an entry shifts its cell away from
            // its fragment unless both switches are renumbered to match.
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
            // Last entry, index 27; a category added after it needs case 28 in both switches.
            themeCategories.add(new ThemesCategory("My Themes", R.drawable.upload_theme));
        }catch (Exception e){
            // A failure part way through leaves the entries added so far, so the grid would show
            // fewer cells than the switches cover.
            e.printStackTrace();
        }
    }

    /**
     * Reselects selectedPosition on themesGridView, treating values at or below 0 as the first
     * cell. Called from onCreateView on every view creation and from onViewCreated when there are
     * no arguments.
     */
    public final void restoreGridSelection() {
        try {
            Log.d("FragmentThemeOptions", "setBackwardSelectionPlease: " + selectedPosition);

            // For example -1, which the argument path can store, selects cell 0, while 5 selects
            // cell 5.
            if (selectedPosition <= 0) {
                themesGridView.setSelection(0);

            } else {
                themesGridView.setSelection(selectedPosition);

            }
        } catch (Exception e) {
            // Catches a null grid, which is what this method finds if it runs before onCreateView
            // has set themesGridView.
            e.printStackTrace();
        }
    }

}
