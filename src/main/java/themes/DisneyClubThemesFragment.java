/*
 * Shows 27 club theme cells in a grid inside SettingXIIActivity and saves the clicked cell's theme
 * name to shared preferences. onCreateView refills the themes vector, hands it to ThemesAdapter,
 * attaches key, focus and click listeners, and then applies the "themeIndex" argument as the
 * starting selection. Back pops the parent fragment back stack, and no click opens another screen.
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
import androidx.fragment.app.FragmentActivity;

import app.adapters.ThemesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;

public class DisneyClubThemesFragment extends Fragment {

    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public DisneyClubThemesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        gridView = view.findViewById(R.id.themes_gridview);
        gridView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View keyView, int keyCode, KeyEvent event) {
                // Up on key-down from the first three positions calls showSubMenu on the host and
                // leaves the event unconsumed. Back on key-down pops the parent back stack and
                // returns true.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            int pos = gridView.getSelectedItemPosition();
                            if (pos == 0 || pos == 1 || pos == 2) {
                                ((SettingXIIActivity) getActivity()).showSubMenu();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        getParentFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
        // The vector belongs to the fragment, not the view, so it is emptied here to avoid
        // duplicate cells when the view is recreated from the back stack.
        themes.clear();
        try {


            // i runs from 1 to 27: position 0 is "disneyclub1" with "disneyclub1logo", and
            // position 26 is "disneyclub27" with "disneyclub27logo".
            for (int i = 1; i < 28; i++) {
                themes.add(new ThemesModel("disneyclub" + i, "disneyclub" + i + "logo"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Vector<ThemesModel> finalThemes = themes;
        FragmentActivity activity = getActivity();
        ThemesAdapter adapter = new ThemesAdapter(activity, finalThemes);
        gridView.setAdapter(adapter);
        gridView.requestFocus();
        gridView.setSelection(0);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusView, boolean hasFocus) {
                // Gaining focus calls showTopSettings on the host. The listener is set after
                // requestFocus above, so that earlier call never triggers it.
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {

                    ThemesModel model = null;
                    if (finalThemes != null && !finalThemes.isEmpty()) {
                        // The grid position is used directly as the list index. getThemeName() is
                        // stored under "appnewthemename" in the mode-0 (MODE_PRIVATE)
                        // "MyNewThemePreferences" file, and commit blocks until the write
                        // finishes.
                        model = finalThemes.get(position);
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyNewThemePreferences", 0).edit();
                        editor.putString("appnewthemename", model.getThemeName());
                        editor.commit();
                        Log.d("DisneyClubTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.Companion companion = PortalUtils.companion;
                    }
                    // Forces the adapter to rebind all visible cells after the stored theme name
                    // changes.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try {
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                // This is the last selection made, so it replaces the 0 chosen earlier. An absent
                // "themeIndex" reads as 0 through Bundle.getInt, as -1 does; for example, 26
                // selects disneyclub27.
                int index = getArguments().getInt("themeIndex");
                if (index != -1)
                    gridView.setSelection(index);
                else
                    gridView.setSelection(0);
            } else {
                gridView.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
