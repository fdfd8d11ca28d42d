/*
 * Shows 37 flag theme cells in a grid inside SettingXIIActivity and saves the clicked cell's theme
 * name to shared preferences. onCreateView rebuilds the themes vector, binds it through
 * ThemesAdapter, installs key, focus and click listeners, and finally selects the cell given by
 * the "themeIndex" argument. Nothing here navigates forward; Back pops the parent fragment back
 * stack.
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

public class DcFlagThemesFragment extends Fragment {


    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public DcFlagThemesFragment() {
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
                // Up on key-down from positions 0, 1 or 2 asks the host to show its sub menu
                // without consuming the event. Back on key-down pops the back stack and is
                // consumed.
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
        // Clearing keeps the list at 37 entries when the view is rebuilt on the same fragment
        // instance, instead of appending a second copy.
        themes.clear();
        try {


            // i runs from 1 to 37: position 0 is "dcflag1" with "dcflag1logo", and position 36 is
            // "dcflag37" with "dcflag37logo".
            for (int i = 1; i < 38; i++) {
                themes.add(new ThemesModel("dcflag" + i, "dcflag" + i + "logo"));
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
                // Each time the grid gains focus, the host shows its top settings. This listener
                // is attached after the requestFocus call above, so that call does not reach it.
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
                        // The position indexes finalThemes directly, so grid order must match list
                        // order. The name goes to the "appnewthemename" key of the
                        // "MyNewThemePreferences" file opened with mode 0 (MODE_PRIVATE), and
                        // commit writes it synchronously before the grid is redrawn.
                        model = finalThemes.get(position);
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyNewThemePreferences", 0).edit();
                        editor.putString("appnewthemename", model.getThemeName());
                        editor.commit();
                        Log.d("DisneyClubTheme", "onItemClick: clicked...");
                        getActivity();
                        PortalUtils.Companion companion = PortalUtils.companion;
                    }
                    // Rebinds every visible cell, so the adapter redraws after the stored name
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
                // This runs last and overrides setSelection(0) above. A missing "themeIndex" reads
                // as 0 through Bundle.getInt, the same as -1; a value of 36 selects dcflag37.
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
