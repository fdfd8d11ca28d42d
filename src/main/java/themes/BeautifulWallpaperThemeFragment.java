/*
 * Shows a grid of 29 generated wallpaper themes inside the settings activity and saves the name of
 * the one the user clicks to shared preferences. onCreateView sets things up in a fixed order: key
 * handling, filling the themes vector, attaching a ThemesAdapter over that vector, focus and click
 * listeners, and finally the selection from the "themeIndex" argument. The adapter and the click
 * listener share the same vector, so a clicked grid position maps straight to an entry in it. The
 * key and focus handlers cast the host to SettingXIIActivity, so the fragment must be shown from
 * that activity.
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

public class BeautifulWallpaperThemeFragment extends Fragment
{
    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    public GridView gridView;
    /**
     * Refilled on every onCreateView. The click handler looks entries up by grid position, so this
     * order must match what the adapter shows.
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
                // Only the key-down half of a press is handled, so one press of up triggers the
                // sub menu once, not again on key-up.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    try
                    {
                        int index = gridView.getSelectedItemPosition();
                        // Pressing up from one of the first three positions hands control to the
                        // activity's sub menu. Returning false below still lets the grid apply its
                        // own up movement.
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

        // onCreateView runs again when the fragment comes back from the back stack, but this field
        // survives, so clearing it prevents duplicate entries.
        themes.clear();
        // Produces 29 entries, for i from 1 to 29. For i = 7 the name is "beautifulwalpaper7" and
        // the logo is "beautifulwalpaper7logo". If a constructor throws, the loop stops but keeps
        // the entries already added.
        for (int i = 1; i < 30; i++)
        {
            try
            {
                themes.add(new ThemesModel(
                        "beautifulwalpaper" + i,
                        "beautifulwalpaper" + i + "logo"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                break;
            }
        }

        ThemesAdapter adapterTheme = new ThemesAdapter(getActivity(), themes);
        gridView.setAdapter(adapterTheme);
        // Focus is requested before the focus listener below is attached, so this first focus does
        // not call showTopSettings.
        gridView.requestFocus();
        gridView.setSelection(0);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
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
                    if (themes != null && !themes.isEmpty())
                    {
                        ThemesModel theme = themes.get(position);
                        // Mode 0 is the private mode. commit writes synchronously, so the new name
                        // is stored before the handler returns.
                        SharedPreferences.Editor e = getActivity().getSharedPreferences("MyNewThemePreferences", 0).edit();
                        e.putString("appnewthemename", theme.getThemeName());
                        e.commit();
                        Log.d("BeautifulWalpaperTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
                    }

                    if (adapterTheme != null)
                    {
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
                // Bundle.getInt returns 0 when the key is absent, so a missing index also selects
                // the first item, as the explicit -1 case does. For example, 4 selects the fifth
                // theme.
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
