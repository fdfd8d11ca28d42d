/*
 * Shows a fixed grid of 47 city themes inside the settings activity and saves the name of the one
 * the user clicks to shared preferences. onCreateView does the setup in order: key handling,
 * filling the themes vector from a hard-coded list, attaching a ThemesAdapter over that vector,
 * focus and click listeners, and then the selection from the "themeIndex" argument. The adapter
 * and the click listener share the vector, so a clicked position indexes directly into it. The key
 * and focus handlers cast the host to SettingXIIActivity, which makes that activity a required
 * host.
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

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.Fragment;

public class CityThemeFragment extends Fragment
{
    /**
     * Assigned in onCreateView, so it is null until the view exists.
     */
    public GridView gridView;
    /**
     * Refilled on each onCreateView. List order is grid order, and both clicks and the
     * "themeIndex" argument depend on that order.
     */
    public Vector<ThemesModel> themes = new Vector<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        gridView = view.findViewById(R.id.themes_gridview);
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so holding or releasing up does not repeat the
                // sub-menu call on key-up.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    try
                    {
                        int index = gridView.getSelectedItemPosition();
                        // Up from one of the first three positions opens the activity's sub menu.
                        // Returning false afterwards still lets the grid move its own selection.
                        if (index == 0 || index == 1 || index == 2)
                        {
                            ((SettingXIIActivity)getActivity()).showSubMenu();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }
                else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    getParentFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });

        // The fragment instance and this field survive when the view is rebuilt after returning
        // from the back stack, so clearing prevents the list from doubling.
        themes.clear();
        // A single try covers all the adds, so if one constructor throws, every later entry is
        // skipped while earlier ones stay.
        try
        {
            // Each entry pairs a theme name with the same name plus "logo". Inserting or
            // reordering lines shifts every later grid position and changes which theme a stored
            // "themeIndex" selects.
            themes.add(new ThemesModel("amsterdam", "amsterdamlogo"));
            themes.add(new ThemesModel("ankara", "ankaralogo"));
            themes.add(new ThemesModel("atina", "atinalogo"));
            themes.add(new ThemesModel("baku", "bakulogo"));
            themes.add(new ThemesModel("berlin", "berlinlogo"));
            themes.add(new ThemesModel("brasilia", "brasilialogo"));
            themes.add(new ThemesModel("bruksel", "bruksellogo"));
            themes.add(new ThemesModel("budapeste", "budapestelogo"));
            themes.add(new ThemesModel("buenos_aires", "buenos_aireslogo"));
            themes.add(new ThemesModel("canbera", "canberalogo"));
            themes.add(new ThemesModel("cardiff", "cardifflogo"));
            themes.add(new ThemesModel("delhi", "delhilogo"));
            themes.add(new ThemesModel("doha", "dohalogo"));
            themes.add(new ThemesModel("dublin", "dublinlogo"));
            themes.add(new ThemesModel("estonya_talin", "estonya_talinlogo"));
            themes.add(new ThemesModel("gdansk", "gdansklogo"));
            themes.add(new ThemesModel("helsinki", "helsinkilogo"));
            themes.add(new ThemesModel("kibris", "kibrislogo"));
            themes.add(new ThemesModel("kiev", "kievlogo"));
            themes.add(new ThemesModel("kiuinev", "kiuinevlogo"));
            themes.add(new ThemesModel("kopenhag", "kopenhaglogo"));
            themes.add(new ThemesModel("lizbon", "lizbonlogo"));
            themes.add(new ThemesModel("london", "londonlogo"));
            themes.add(new ThemesModel("luxemburg", "luxemburglogo"));
            themes.add(new ThemesModel("madrid", "madridlogo"));
            themes.add(new ThemesModel("minsk", "minsklogo"));
            themes.add(new ThemesModel("moscova", "moscovalogo"));
            themes.add(new ThemesModel("nur_sultan", "nur_sultanlogo"));
            themes.add(new ThemesModel("ottova", "ottovalogo"));
            themes.add(new ThemesModel("paris", "parislogo"));
            themes.add(new ThemesModel("pekin", "pekinlogo"));
            themes.add(new ThemesModel("podgoritsa", "podgoritsalogo"));
            themes.add(new ThemesModel("prag", "praglogo"));
            themes.add(new ThemesModel("pritine", "pritinelogo"));
            themes.add(new ThemesModel("pyongyang", "pyongyanglogo"));
            themes.add(new ThemesModel("reykjavik", "reykjaviklogo"));
            themes.add(new ThemesModel("riga", "rigalogo"));
            themes.add(new ThemesModel("romacap", "romacaplogo"));
            themes.add(new ThemesModel("saraybosna", "saraybosnalogo"));
            themes.add(new ThemesModel("sofya", "sofyalogo"));
            themes.add(new ThemesModel("stockholm", "stockholmlogo"));
            themes.add(new ThemesModel("taskent", "taskentlogo"));
            themes.add(new ThemesModel("tokyo", "tokyologo"));
            themes.add(new ThemesModel("viyana", "viyanalogo"));
            themes.add(new ThemesModel("washington", "washingtonlogo"));
            themes.add(new ThemesModel("zagreb", "zagreblogo"));
            // The last of 47 entries, so valid positions run from 0 to 46.
            themes.add(new ThemesModel("islamabadcap", "islamabadcaplogo"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        ThemesAdapter adapterTheme = new ThemesAdapter(getActivity(), themes);
        gridView.setAdapter(adapterTheme);
        // Focus is taken before the focus listener is attached, so this initial focus does not
        // trigger showTopSettings.
        gridView.requestFocus();
        gridView.setSelection(0);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only gaining focus matters. Losing focus leaves the activity's state unchanged.
                if (hasFocus)
                {
                    ((SettingXIIActivity)getActivity()).showTopSettings();
                }
            }
        });

        // Create item click listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                try
                {
                    // Positions come from the adapter over this same vector, so a click on item 12
                    // reads themes.get(12).
                    if (themes != null && !themes.isEmpty())
                    {
                        ThemesModel theme = themes.get(position);
                        // Mode 0 is private mode. commit blocks until the write finishes, so the
                        // name is persisted before the adapter refresh below.
                        SharedPreferences.Editor e = getActivity().getSharedPreferences("MyNewThemePreferences", 0).edit();
                        e.putString("appnewthemename", theme.getThemeName());
                        e.commit();
                        Log.d("DisneyClubTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
                    }

                    if (adapterTheme != null)
                    {
                        // Refreshes the grid views after the preference changes.
                        adapterTheme.notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        try
        {
            if (getArguments() !=null )
            {
                Button lastButton = SettingXIIActivity.dialogFirstButton;
                // getInt yields 0 when "themeIndex" is missing, so that case and -1 both select
                // the first item. A value of 10 selects the eleventh city.
                int indexRecovered = getArguments().getInt("themeIndex");
                if (indexRecovered != -1)
                {
                    gridView.setSelection(indexRecovered);
                }
                else
                {
                    gridView.setSelection(0);
                }
            }
            else
            {
                gridView.setSelection(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }
}
