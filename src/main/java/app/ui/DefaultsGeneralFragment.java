/*
 * Builds the general defaults screen: four style buttons, a button showing the saved on-air
 * language, and a list of the languages defined in PortalUtils. The saved language name is read
 * from the OnAirLanguagePreferences store, and PortalUtils.defaultLanguageName is used when
 * nothing is saved. Each style button, the language button and the list get their own listener
 * class, each constructed with this fragment. A HomeKeyMonitor is registered for each view and
 * unregistered in onDestroyView.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.LanguageAdapter4;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.OnAirLanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class DefaultsGeneralFragment extends Fragment {
    /**
     * These buttons are static, so each onCreateView overwrites them with the newest view's
     * buttons, and the references outlive both the view and the fragment instance.
     */
    public static Button normalStyleButton;
    public static Button classicStyleButton;
    public static Button formalStyleButton;
    public static Button premiumStyleButton;
    public static Button selectedLanguageButton;
    public ArrayList<OnAirLanguageModel> languages;
    public ListView languageListView;
    public LinearLayout languageListLayout;
    private HomeKeyMonitor lockHomeButtonListener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_defaults_general, viewGroup, false);
        normalStyleButton = (Button) view.findViewById(R.id.normal_style_button);
        formalStyleButton = (Button) view.findViewById(R.id.formal_style_button);
        classicStyleButton = (Button) view.findViewById(R.id.classic_style_button);
        premiumStyleButton = (Button) view.findViewById(R.id.premium_style_button);
        selectedLanguageButton = (Button) view.findViewById(R.id.selected_onair_language_button);
        languageListLayout = (LinearLayout) view.findViewById(R.id.language_list_layout);
        languageListView = (ListView) view.findViewById(R.id.language_list_view);

        // Reads the key Locale.Helper.Selected.Language from private preferences and shows its
        // value as the button text.
        selectedLanguageButton.setText(getActivity().getSharedPreferences("OnAirLanguagePreferences", Context.MODE_PRIVATE).getString("Locale.Helper.Selected.Language", PortalUtils.defaultLanguageName));

        normalStyleButton.setOnKeyListener(new UpKeyFocusListener());
        selectedLanguageButton.setOnKeyListener(new DpadUpKeyListener());

        languages = new ArrayList<>();
        // languageNames and languageCodes are paired by index, so codes must be at least as long
        // as names; entry i becomes one model holding name i and code i.
        for (int i = 0; i < PortalUtils.languageNames.length; i++) {
            String name = PortalUtils.languageNames[i];
            String code = PortalUtils.languageCodes[i];
            OnAirLanguageModel language = new OnAirLanguageModel(name, code);
            languages.add(language);
        }

        getActivity();
        // The adapter receives only the model list; item clicks on the list go to
        // LanguageSelectListener, which holds this fragment.
        LanguageAdapter4 languageAdapter = new LanguageAdapter4(languages);
        languageListView.setAdapter(languageAdapter);

        normalStyleButton.setOnClickListener(new ComingSoonClickListener(this));
        classicStyleButton.setOnClickListener(new ComingSoonClickListener2(this));
        formalStyleButton.setOnClickListener(new ComingSoonClickListener3(this));
        premiumStyleButton.setOnClickListener(new ComingSoonClickListener4(this));

        selectedLanguageButton.setOnClickListener(new ClearLanguageClickListener(this));
        languageListView.setOnItemClickListener(new LanguageSelectListener(this));

        FragmentActivity activity = getActivity();
        // A fresh monitor is stored in the field on every call, replacing the reference to the
        // previous view's monitor.
        lockHomeButtonListener = new HomeKeyMonitor(activity);
        // A new home key watcher starts with every view creation and stops when the view is
        // destroyed; its handler holds this fragment.
        lockHomeButtonListener.setListener(new ExitDialogHandler(this));
        lockHomeButtonListener.register();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view's monitor is stopped before a
        // later view creates and registers its own.
        lockHomeButtonListener.unregister();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
