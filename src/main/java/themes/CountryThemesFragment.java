/*
 * Shows 63 country theme cells in a grid inside SettingXIIActivity and opens a
 * ThemeOptionsFragment for the chosen cell. onCreateView fills the themes vector, binds it through
 * ThemesAdapter, wires key, focus and click listeners, and applies a selection from the
 * "themeIndex" argument. onViewCreated then runs once per fragment instance and, given a
 * "subCategoryIndex" other than -1, forwards straight to ThemeOptionsFragment for that cell. Both
 * paths replace R.id.settings_frame_container and add to the back stack, so Back returns to this
 * grid.
 */
package themes;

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
import androidx.fragment.app.FragmentManager;

import app.adapters.ThemesAdapter;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.FragmentTransaction;

public class CountryThemesFragment extends Fragment {

    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;
    /**
     * The fragment instance survives on the back stack while its view is rebuilt, so this flag
     * stops onViewCreated from forwarding to ThemeOptionsFragment again when the user backs out to
     * the grid.
     */
    public boolean viewCreated = false;
    public String subCategoryName;

    public CountryThemesFragment() {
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
                // Up reacts only on key-down from positions 0, 1 or 2, and the event is not
                // consumed, so the grid still handles it itself. A host that is not
                // SettingXIIActivity throws a ClassCastException, which is caught here.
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
                    // Back is consumed on key-down and pops the parent back stack; the matching
                    // key-up falls through to return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        getParentFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
        // themes is a field, so without this clear each rebuild of the view after a back-stack
        // return would append another 63 entries.
        themes.clear();
        try {

            // i runs from 1 to 63, so position 0 holds "country_1" and position 62 holds
            // "country_63", with both constructor strings equal.
            for (int i = 1; i < 64; i++) {
                themes.add(new ThemesModel("country_" + i, "country_" + i));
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
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {


                    Button button = SettingXIIActivity.dialogFirstButton;
                    // The position becomes both the argument and the back-stack entry name:
                    // clicking position 5 pushes "THEME_MAIN_COUNTRY5" with subCategoryIndex 5.
                    // Unlike the forward in onViewCreated, no themeIndex is passed.
                    subCategoryName = "THEME_MAIN_COUNTRY" + position;
                    Bundle args = new Bundle();
                    args.putString("subCategoryName", subCategoryName);
                    args.putInt("subCategoryIndex", position);

                    final Fragment nextFrag = new ThemeOptionsFragment();
                    nextFrag.setArguments(args);
                    FragmentManager manager = getParentFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.settings_frame_container, nextFrag);
                    ft.addToBackStack(subCategoryName);
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try {
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                // Bundle.getInt gives 0 for an absent key, so arguments without "themeIndex"
                // select position 0, the same as -1.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("CountryThemesFragment", "onViewCreated: " + viewCreated);
        if (savedInstanceState == null && !viewCreated) {
            viewCreated = true;
            Log.d("CountryThemesFragment", "onViewCreated: called... inside");
            try {
                if (getArguments() != null) {
                    Button button = SettingXIIActivity.dialogFirstButton;
                    int subCategoryIndex = getArguments().getInt("subCategoryIndex");
                    int themeIndex = getArguments().getInt("themeIndex");
                    // This runs after onCreateView, so this selection overrides the themeIndex
                    // one. For example, subCategoryIndex 4 and themeIndex 2 select cell 4 and open
                    // ThemeOptionsFragment with "THEME_MAIN_COUNTRY4", 4 and 2. A missing
                    // subCategoryIndex reads as 0 and forwards to the first cell.
                    if (subCategoryIndex != -1) {
                        gridView.setSelection(subCategoryIndex);
                        subCategoryName = "THEME_MAIN_COUNTRY" + subCategoryIndex;
                        Bundle args = new Bundle();
                        args.putString("subCategoryName", subCategoryName);
                        args.putInt("subCategoryIndex", subCategoryIndex);
                        args.putInt("themeIndex", themeIndex);

                        final Fragment nextFrag = new ThemeOptionsFragment();
                        nextFrag.setArguments(args);
                        FragmentManager manager = getParentFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.replace(R.id.settings_frame_container, nextFrag);
                        ft.addToBackStack(subCategoryName);
                        ft.commit();
                    } else
                        gridView.setSelection(0);
                } else {
                    gridView.setSelection(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
