/*
 * Shows a one-cell grid for a user-supplied background theme and saves it as the current theme
 * only when its image file exists. onCreateView puts a single "custom_theme" entry in the themes
 * vector, binds it to a ThemesAdapter and installs the same key, focus and click handling as the
 * other theme grids. Each click first checks for the image under the public Pictures directory.
 * Without the file a short toast appears and no preference is written.
 */
package themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.io.File;
import java.util.Vector;
import androidx.fragment.app.Fragment;

public class CustomThemeFragment extends Fragment {

    public Vector<ThemesModel> themes = new Vector();
    public GridView gridView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);

        gridView = view.findViewById(R.id.themes_gridview);
        // Up on cell 0 opens the sub-menu but still returns false. Back on key down pops the
        // parent back stack and consumes the press.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {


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
                        getParentFragmentManager().popBackStack();
                        return true;
                    }

                }


                return false;
            }
        });
        // Cleared so a rebuilt view does not end up with two custom cells.
        themes.clear();
        try {

            // The single entry means position 0 is the only valid index; a themeIndex other than 0
            // or -1 points past the list.
            themes.add(new ThemesModel("custom_theme", "custom_theme_flag"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the constructor that takes the list first, unlike the car and city grids.
        ThemesAdapter wallpapersAdapter = new ThemesAdapter(themes, getActivity());
        gridView.setAdapter(wallpapersAdapter);
        gridView.requestFocus();

        gridView.setSelection(0);

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SettingXIIActivity.showTopSettings();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exceptions, including a null activity from a detached fragment, are caught and
                // printed, so a failed click changes nothing.
                try {
                    // Path to the file
                    File customThemeFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + "/uploaded_backgrounds/custom_theme_back.jpg");


                    // The check runs on every click, so an image added after the grid opened is
                    // found without rebuilding the view. The path is formed by appending to the
                    // directory File's string form.
                    if (customThemeFile.exists()) {

                        if (themes != null) {
                            if (!themes.isEmpty()) {

                                ThemesModel wallpapersModel = themes.get(position);

                                // saving newly selected theme name to the preferences...
                                SharedPreferences newSharedPreferences = getActivity()
                                        .getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
                                //saving the theme name to shared pref
                                SharedPreferences.Editor newEditor = newSharedPreferences.edit();
                                // Stores "custom_theme", the only name this grid can save.
                                newEditor.putString("appnewthemename", wallpapersModel.getThemeName());
                                newEditor.commit();


                                Log.d("TeamSupporterThemesFrag", "onItemClick: clicked...");
                                getActivity();
                                PortalUtils.ApkDownloadTask currentTask = PortalUtils.apkTask;

                            }
                        }
                        // The refresh happens only on the success branch; a missing file leaves
                        // the grid untouched.
                        if (wallpapersAdapter != null) {
                            wallpapersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Themes Found...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same selection rule as the other grids: an absent key or -1 selects cell 0.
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
