/*
 * Shows a grid of military themes and opens a details screen for the chosen one. onCreateView
 * builds 42 ThemesModel entries, binds them to the grid through ThemesAdapter, and adds key, focus
 * and click listeners that call back into the host SettingXIIActivity. A click replaces the shared
 * settings container with a MilitaryThemeDetailsFragment and pushes that change onto the back
 * stack. On the first view creation, a "subCategoryIndex" argument other than -1 triggers the same
 * jump. The viewCreated flag limits that automatic jump to one per fragment instance, so coming
 * back to this grid with BACK does not open the details again.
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
import androidx.fragment.app.FragmentManager;

import app.adapters.ThemesAdapter;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Vector;
import androidx.fragment.app.FragmentTransaction;

public class MilitaryThemeFragment extends Fragment {
    /**
     * Backing list for the adapter. It is cleared and refilled in every onCreateView, so
     * recreating the view never duplicates entries.
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;
    /**
     * Holds the back-stack name and "subCategoryName" argument of the last details screen opened:
     * "THEME_MILITARY" followed by the zero-based grid position.
     */
    public String selectedSubCategory;
    /**
     * Set by the first onViewCreated that acts on the arguments. It lives on the instance rather
     * than the view, so it is still true when the view is rebuilt after this fragment returns from
     * the back stack.
     */
    public boolean viewCreated;

    public MilitaryThemeFragment() {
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_theme_options, container, false);
        gridView = view.findViewById(R.id.themes_gridview);
        // D-pad UP on one of the first cells moves control to the activity's sub menu, and BACK
        // pops the parent fragment manager's stack.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        int position = gridView.getSelectedItemPosition();
                        // Only positions 0 to 2 open the sub menu. From any other cell the key
                        // falls through to return false, and the grid moves the selection itself.
                        if (position == 0 || position == 1 || position == 2) {
                            ((SettingXIIActivity) getActivity()).showSubMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Returning true consumes BACK so nothing else handles it. The pop returns to
                    // whatever screen pushed this fragment.
                    getParentFragmentManager().popBackStack();
                    return true;
                }

                // Returning false lets the GridView apply its normal navigation to every other
                // key.
                return false;
            }
        });

        // Clearing first matters because the instance, and this list, outlive the view when the
        // fragment is on the back stack.
        themes.clear();
        try {
            // i runs from 1 to 42, giving 42 items named "military_1" to "military_42", with the
            // same string passed twice. Grid position p holds "military_" + (p + 1).
            for (int i = 1; i < 43; i++) {
                themes.add(new ThemesModel("military_" + i, "military_" + i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemesAdapter themesAdapter = new ThemesAdapter(getActivity(), themes);

        gridView.setAdapter(themesAdapter);
        // Focus and selection start on the first cell so D-pad input works at once. onViewCreated
        // may move the selection afterwards.
        gridView.requestFocus();
        gridView.setSelection(0);

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the grid regains focus, the activity is asked to show its top
                // settings.
                if (hasFocus) {
                    ((SettingXIIActivity) getActivity()).showTopSettings();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    Button button = SettingXIIActivity.dialogFirstButton;

                    // The name uses the zero-based position while item names start at 1. For
                    // example, the third cell gives "THEME_MILITARY2" but holds "military_3".
                    selectedSubCategory = "THEME_MILITARY" + position;
                    Log.d("MilitaryThemeFragment", "onItemClick: " + selectedSubCategory);

                    Bundle bundle = new Bundle();
                    bundle.putString("subCategoryName", selectedSubCategory);
                    bundle.putInt("subCategoryIndex", position);

                    MilitaryThemeDetailsFragment milThemeDetailsFrag = new MilitaryThemeDetailsFragment();
                    milThemeDetailsFrag.setArguments(bundle);
                    FragmentManager fragmentManager = getParentFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Replacing the shared container and adding to the back stack under the
                    // subcategory name makes BACK in the details screen return to this grid.
                    ft.replace(R.id.settings_frame_container, milThemeDetailsFrag);
                    ft.addToBackStack(selectedSubCategory);
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("MilitaryThemeFragment", "onViewCreated: " + viewCreated);
        // Acts only on a fresh creation (no saved state) and only once per instance, so the jump
        // below happens at most once.
        if (savedInstanceState == null && !viewCreated) {
            viewCreated = true;
            try {
                if (getArguments() != null) {
                    Button button = SettingXIIActivity.dialogFirstButton;
                    // getInt returns 0 when the key is missing, so arguments without
                    // "subCategoryIndex" open the first item's details. Only an explicit -1 skips
                    // the jump.
                    int index = getArguments().getInt("subCategoryIndex");
                    // "themeIndex" is not used here. It is forwarded unchanged to the details
                    // screen and reads as 0 when absent.
                    int index2 = getArguments().getInt("themeIndex");

                    if (index != -1) {
                        // Moves the grid to the saved cell so that, after BACK from the details,
                        // the same item is selected.
                        gridView.setSelection(index);


                        selectedSubCategory = "THEME_MILITARY" + index;
                        Log.d("MilitaryThemeFragment", "onViewCreated: " + selectedSubCategory);

                        Bundle bundle = new Bundle();
                        bundle.putString("subCategoryName", selectedSubCategory);
                        bundle.putInt("subCategoryIndex", index);
                        // Unlike a click, this path also forwards themeIndex, so the details
                        // screen can restore its own selection.
                        bundle.putInt("themeIndex", index2);

                        MilitaryThemeDetailsFragment milThemeDetailsFrag = new MilitaryThemeDetailsFragment();
                        milThemeDetailsFrag.setArguments(bundle);
                        FragmentManager fragmentManager = getParentFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.settings_frame_container, milThemeDetailsFrag);
                        ft.addToBackStack(selectedSubCategory);
                        ft.commit();
                        // Returning here skips the reset to the first cell below.
                        return;
                    }

                }
                // Reached when there are no arguments or the index is -1.
                gridView.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
