/*
 * Shows 44 leader theme cells in a grid inside SettingXIIActivity and stores the clicked cell's
 * theme name in shared preferences. onCreateView rebuilds the fixed list, binds it through
 * ThemesAdapter, attaches key, focus and click listeners, and finishes by selecting the cell named
 * by the "themeIndex" argument. The click handler and the adapter share the same vector, so a grid
 * position maps straight to a list entry. Back pops the parent back stack; no click opens another
 * fragment.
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

public class LeaderThemesFragment extends Fragment {

    /**
     * Held by the fragment rather than the view, so it outlasts view rebuilds while the fragment
     * is on the back stack; onCreateView therefore clears it before refilling.
     */
    public Vector<ThemesModel> themes = new Vector<>();
    public GridView gridView;

    public LeaderThemesFragment() {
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
        // Up on one of the first three cells calls showSubMenu on the host, which is cast to
        // SettingXIIActivity. Back on key-down calls getParentFragmentManager().popBackStack() and consumes the key.
        gridView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View keyView, int keyCode, KeyEvent event) {
                // The Up branch returns false, so the grid still handles the key after
                // showSubMenu. Its try block guards only this branch.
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
        // Without this clear, returning to a rebuilt view would append another 44 entries, and
        // positions past 43 would repeat earlier leaders.
        themes.clear();
        try {

            // List order is grid order: position 0 is germanleader and position 43 is
            // pakistanileader, and each second string is the first plus "logo". turkeyleader and
            // turkeyleader2 are separate cells at positions 40 and 41. Inserting an entry shifts
            // every later position, so a stored themeIndex would then select a different leader.
            themes.add(new ThemesModel("germanleader", "germanleaderlogo"));
            themes.add(new ThemesModel("americaleader", "americaleaderlogo"));
            themes.add(new ThemesModel("argentianaleader", "argentianaleaderlogo"));
            themes.add(new ThemesModel("austrailaleader", "austrailaleaderlogo"));
            themes.add(new ThemesModel("austrialeader", "austrialeaderlogo"));
            themes.add(new ThemesModel("azerbaijanleader", "azerbaijanleaderlogo"));
            themes.add(new ThemesModel("belarusleader", "belarusleaderlogo"));
            themes.add(new ThemesModel("belgiumleader", "belgiumleaderlogo"));
            themes.add(new ThemesModel("brazilleader", "brazilleaderlogo"));
            themes.add(new ThemesModel("bulgarialeader", "bulgarialeaderlogo"));
            themes.add(new ThemesModel("canadaleader", "canadaleaderlogo"));
            themes.add(new ThemesModel("chinaleader", "chinaleaderlogo"));
            themes.add(new ThemesModel("croatialeader", "croatialeaderlogo"));
            themes.add(new ThemesModel("cyprusleader", "cyprusleaderlogo"));
            themes.add(new ThemesModel("czechleader", "czechleaderlogo"));
            themes.add(new ThemesModel("denmarkleader", "denmarkleaderlogo"));
            themes.add(new ThemesModel("englandleader", "englandleaderlogo"));
            themes.add(new ThemesModel("estonialeader", "estonialeaderlogo"));
            themes.add(new ThemesModel("frenchleader", "frenchleaderlogo"));
            themes.add(new ThemesModel("gallerleader", "gallerleaderlogo"));
            themes.add(new ThemesModel("greeceleader", "greeceleaderlogo"));
            themes.add(new ThemesModel("hungaryleader", "hungaryleaderlogo"));
            themes.add(new ThemesModel("icelandleader", "icelandleaderlogo"));
            themes.add(new ThemesModel("indialeader", "indialeaderlogo"));
            themes.add(new ThemesModel("irelandleader", "irelandleaderlogo"));
            themes.add(new ThemesModel("italyleader", "italyleaderlogo"));
            themes.add(new ThemesModel("japanleader", "japanleaderlogo"));
            themes.add(new ThemesModel("kazakhistanleader", "kazakhistanleaderlogo"));
            themes.add(new ThemesModel("luxemburgleader", "luxemburgleaderlogo"));
            themes.add(new ThemesModel("moldovaleader", "moldovaleaderlogo"));
            themes.add(new ThemesModel("montenegroleader", "montenegroleaderlogo"));
            themes.add(new ThemesModel("netherlandsleader", "netherlandsleaderlogo"));
            themes.add(new ThemesModel("northkorealeader", "northkorealeaderlogo"));
            themes.add(new ThemesModel("uzbekistanleader", "uzbekistanleaderlogo"));
            themes.add(new ThemesModel("polandleader", "polandleaderlogo"));
            themes.add(new ThemesModel("portugalleader", "portugalleaderlogo"));
            themes.add(new ThemesModel("qatarleader", "qatarleaderlogo"));
            themes.add(new ThemesModel("russialeader", "russialeaderlogo"));
            themes.add(new ThemesModel("spainleader", "spainleaderlogo"));
            themes.add(new ThemesModel("swedenleader", "swedenleaderlogo"));
            themes.add(new ThemesModel("turkeyleader", "turkeyleaderlogo"));
            themes.add(new ThemesModel("turkeyleader2", "turkeyleader2logo"));
            themes.add(new ThemesModel("ukraineleader", "ukraineleaderlogo"));
            themes.add(new ThemesModel("pakistanileader", "pakistanileaderlogo"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the same vector object as themes, not a copy; the anonymous click listener
        // captures it through this local.
        Vector<ThemesModel> finalThemes = themes;
        FragmentActivity activity = getActivity();
        ThemesAdapter adapter = new ThemesAdapter(activity, finalThemes);
        gridView.setAdapter(adapter);
        // The grid takes focus before the focus listener is attached, so this call does not
        // trigger showTopSettings. Selection 0 is only a default until the argument block below
        // runs.
        gridView.requestFocus();
        gridView.setSelection(0);
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusView, boolean hasFocus) {
                // Each later focus gain asks the host to show its top settings.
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
                        // The position is used directly as an index into finalThemes; clicking
                        // position 1 stores the name of the americaleader model. Any exception in
                        // this block, including a failed cast or a write problem, is caught and
                        // printed.
                        model = finalThemes.get(position);
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyNewThemePreferences", 0).edit();
                        editor.putString("appnewthemename", model.getThemeName());
                        // The file is opened with mode 0, which is Context.MODE_PRIVATE. commit
                        // writes synchronously, so the value is on disk before
                        // notifyDataSetChanged runs.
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

        // This sets the final selection and runs after the setSelection(0) above, so it wins. A
        // themeIndex other than -1 selects that position; for example, 3 selects austrailaleader.
        // A value of -1, or a null getArguments(), selects position 0.
        try {
            if (getArguments() != null) {
                Button button = SettingXIIActivity.dialogFirstButton;
                // Bundle.getInt returns 0 when "themeIndex" is absent, so a bundle without that
                // key also lands on germanleader.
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
