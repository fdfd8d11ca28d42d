/*
 * Builds a focusable grid of 81 city themes and records the user's pick as the current theme name.
 * onCreateView empties the themes vector, calls loadCityThemes to refill it, wraps the vector in a
 * ThemesAdapter and attaches key, focus and click listeners to the grid. The selection is then set
 * from an optional "themeIndex" argument. A click looks the entry up by grid position in that same
 * vector and writes its theme name to the private "MyNewThemePreferences" file under
 * "appnewthemename". D-pad up on the first three cells and gaining focus hand control to static
 * methods of SettingXIIActivity.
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
 * Its list and grid sit in public fields that survive view recreation. The listeners read them at
 * event time through the fragment, so they always see the current grid and list.
 */
public class CityThemesFragment extends Fragment {

    /**
     * Filled by loadCityThemes, shown by the adapter and read by the click listener. Grid position
     * i is element i because the adapter wraps this vector itself.
     */
    public Vector<ThemesModel> themes = new Vector();
    /**
     * Assigned in onCreateView; before that it is null. The key listener queries it for the
     * selected cell.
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
     * Appends the city entries to themes without clearing it first, so callers must clear the
     * list, as onCreateView does, or every call doubles the grid. The 81 entries fill positions 0 to 80 in
     * the order written. A "themeIndex" value selects by this order, so inserting or moving an
     * entry changes which city a given index points to.
     */
    public final void loadCityThemes() {

        // A failure partway leaves the entries added so far in the list, since the catch only
        // prints the trace and returns.
        try {
            // Order and spelling are exactly what themeIndex counts and what a click stores. For
            // example, index 2 is "adana", not the first name alphabetically, and a cb prefix is
            // part of the stored name.
            themes.add(new ThemesModel("canakkale", "canakkalelogo"));
            themes.add(new ThemesModel("cankiri", "cankirilogo"));
            themes.add(new ThemesModel("adana", "adanalogo"));
            themes.add(new ThemesModel("adiyaman", "adiyamanlogo"));
            themes.add(new ThemesModel("afyonkarahisar", "afyonkarahisarlogo"));
            themes.add(new ThemesModel("aksaray", "aksaraylogo"));
            themes.add(new ThemesModel("amasya", "amasyalogo"));
            themes.add(new ThemesModel("cbankara", "cbankaralogo"));
            themes.add(new ThemesModel("cbantalya", "cbantalyalogo"));
            themes.add(new ThemesModel("corum", "corumlogo"));
            themes.add(new ThemesModel("ardahan", "ardahanlogo"));
            themes.add(new ThemesModel("artvin", "artvinlogo"));
            themes.add(new ThemesModel("agri", "agrilogo"));
            themes.add(new ThemesModel("aydin", "aydinlogo"));
            themes.add(new ThemesModel("balikesir", "balikesirlogo"));
            themes.add(new ThemesModel("bartin", "bartinlogo"));
            themes.add(new ThemesModel("batman", "batmanlogo"));
            themes.add(new ThemesModel("bayburt", "bayburtlogo"));
            themes.add(new ThemesModel("bilecik", "bileciklogo"));
            themes.add(new ThemesModel("bingol", "bingollogo"));
            themes.add(new ThemesModel("bitlis", "bitlislogo"));
            themes.add(new ThemesModel("bolu", "bolulogo"));
            themes.add(new ThemesModel("burdur", "burdurlogo"));
            themes.add(new ThemesModel("bursa", "bursalogo"));
            themes.add(new ThemesModel("igdir", "igdirlogo"));
            themes.add(new ThemesModel("isparta", "ispartalogo"));
            themes.add(new ThemesModel("duzce", "duzcelogo"));
            themes.add(new ThemesModel("denizli", "denizlilogo"));
            themes.add(new ThemesModel("diyarbakir", "diyarbakirlogo"));
            themes.add(new ThemesModel("edirne", "edirnelogo"));
            themes.add(new ThemesModel("elazig", "elaziglogo"));
            themes.add(new ThemesModel("erzincan", "erzincanlogo"));
            themes.add(new ThemesModel("cberzurum", "cberzurumlogo"));
            themes.add(new ThemesModel("eskisehir", "eskisehirlogo"));
            themes.add(new ThemesModel("gumushane", "gumushanelogo"));
            themes.add(new ThemesModel("cbgaziantep", "cbgazianteplogo"));
            themes.add(new ThemesModel("giresun", "giresunlogo"));
            themes.add(new ThemesModel("hakkari", "hakkarilogo"));
            themes.add(new ThemesModel("hatay", "hataylogo"));
            themes.add(new ThemesModel("istanbul", "istanbullogo"));
            themes.add(new ThemesModel("izmir", "izmirlogo"));
            themes.add(new ThemesModel("kahramanmaras", "kahramanmaraslogo"));
            themes.add(new ThemesModel("karabuk", "karabuklogo"));
            themes.add(new ThemesModel("karaman", "karamanlogo"));
            themes.add(new ThemesModel("kars", "karslogo"));
            themes.add(new ThemesModel("kastamonu", "kastamonulogo"));
            themes.add(new ThemesModel("kutahya", "kutahyalogo"));
            themes.add(new ThemesModel("cbkayseri", "cbkayserilogo"));
            themes.add(new ThemesModel("kirikale", "kirikalelogo"));
            themes.add(new ThemesModel("kirklareli", "kirklarelilogo"));
            themes.add(new ThemesModel("kirsehir", "kirsehirlogo"));
            themes.add(new ThemesModel("kilis", "kilislogo"));
            themes.add(new ThemesModel("kocaeli", "kocaelilogo"));
            themes.add(new ThemesModel("cbkonya", "cbkonyalogo"));
            themes.add(new ThemesModel("cbmalatya", "cbmalatyalogo"));
            themes.add(new ThemesModel("manisa", "manisalogo"));
            themes.add(new ThemesModel("mardin", "mardinlogo"));
            themes.add(new ThemesModel("mersin", "mersinlogo"));
            themes.add(new ThemesModel("mugla", "muglalogo"));
            themes.add(new ThemesModel("mus", "muslogo"));
            themes.add(new ThemesModel("nevsehir", "nevsehirlogo"));
            themes.add(new ThemesModel("nigde", "nigdelogo"));
            themes.add(new ThemesModel("ordu", "ordulogo"));
            themes.add(new ThemesModel("osmaniye", "osmaniyelogo"));
            themes.add(new ThemesModel("cbrize", "cbrizelogo"));
            themes.add(new ThemesModel("sakarya", "sakaryalogo"));
            themes.add(new ThemesModel("samsun", "samsunlogo"));
            themes.add(new ThemesModel("siirt", "siirtlogo"));
            themes.add(new ThemesModel("sinop", "sinoplogo"));
            themes.add(new ThemesModel("cbsivas", "cbsivaslogo"));
            themes.add(new ThemesModel("tekirdag", "tekirdaglogo"));
            themes.add(new ThemesModel("tokat", "tokatlogo"));
            themes.add(new ThemesModel("trabzon", "trabzonlogo"));
            themes.add(new ThemesModel("tunceli", "tuncelilogo"));
            themes.add(new ThemesModel("sanliurfa", "sanliurfalogo"));
            themes.add(new ThemesModel("usak", "usaklogo"));
            themes.add(new ThemesModel("sirnak", "sirnaklogo"));
            themes.add(new ThemesModel("van", "vanlogo"));
            themes.add(new ThemesModel("yalova", "yalovalogo"));
            themes.add(new ThemesModel("yozgat", "yozgatlogo"));
            themes.add(new ThemesModel("zonguldak", "zonguldaklogo"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called each time the view is created, including after a back-stack return, while themes
     * still holds the previous run's entries.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);

        // The layout must contain themes_gridview; a null here makes the next line throw.
        gridView = view.findViewById(R.id.themes_gridview);
        // Each branch acts only on ACTION_DOWN, so a single press triggers once.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {


                // Up from positions 0, 1 or 2 also calls showSubMenu. The listener still returns
                // false, so the grid moves its selection as usual.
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


                    // Back on key down pops the parent fragment manager's back stack and consumes
                    // the event; the release returns false.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        getParentFragmentManager().popBackStack();
                        return true;
                    }

                }


                // Unhandled keys and releases are left to the grid.
                return false;
            }
        });
        // Must come before loadCityThemes, which only appends; a second onCreateView on the same
        // instance would otherwise show 162 cells, each city twice.
        themes.clear();
        loadCityThemes();
        // This local is captured by the click listener, which refreshes it after saving.
        ThemesAdapter wallpapersAdapter = new ThemesAdapter(getActivity(), themes);
        gridView.setAdapter(wallpapersAdapter);
        gridView.requestFocus();
        // Provisional selection; the themeIndex check at the end can replace it.
        gridView.setSelection(0);

        // Only a gain of focus reacts; losing focus is ignored.
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SettingXIIActivity.showTopSettings();
                }
            }
        });

        // Every exception in the handler is caught and printed, so a null activity or bad position
        // leaves the saved theme as it was.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    if (themes != null) {
                        if (!themes.isEmpty()) {

                            // The isEmpty guard above prevents this get on an empty list.
                            ThemesModel wallpapersModel = themes.get(position);

                            // saving newly selected theme name to the preferences...
                            SharedPreferences newSharedPreferences = getActivity().getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                            //saving the theme name to shared pref
                            SharedPreferences.Editor newEditor = newSharedPreferences.edit();
                            newEditor.putString("appnewthemename", wallpapersModel.getThemeName());
                            // commit blocks until the preference is written and returns a success
                            // flag that goes unused. A repeat click stores the same name again.
                            newEditor.commit();

                            Log.d("DisneyClubTheme", "onItemClick: clicked...");


                            getActivity();
                            PortalUtils.ApkDownloadTask currentTask = PortalUtils.apkTask;


                        }
                    }

                    // Redraws the grid cells after the save; this also runs when the list was
                    // empty.
                    if (wallpapersAdapter != null) {
                        wallpapersAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A themeIndex argument replaces the default selection. An absent key reads as 0 and -1 is
        // mapped to 0, so both pick "canakkale"; themeIndex 39 picks "istanbul".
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
