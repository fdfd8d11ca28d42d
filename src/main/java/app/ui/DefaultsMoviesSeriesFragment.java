/*
 * Builds the movies-and-series defaults screen. It inflates the layout, binds each setting button
 * and option list, and shows stored values as the labels of the selected-setting buttons. It then
 * wires a separate listener to each button and list, and most of these listeners are built with
 * this fragment so they can work through its public fields. One shared language list backs both
 * the audio and the subtitle list views. A home-key monitor is registered in onCreateView and
 * unregistered in onDestroyView, so those two calls stay paired for each created view.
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

import app.adapters.LanguageListAdapter2;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class DefaultsMoviesSeriesFragment extends Fragment {

    /**
     * Static, so each onCreateView overwrites it with the newest view's button; the same holds for
     * the other five static selected-setting buttons below.
     */
    public static Button selectedTrailerAutoStartButton;

    public static Button selectedTrailerVolButton;

    public static Button selectedAudioLanguageButton;

    public static Button selectedSubtitleButton;

    public static Button selectedDescriptionPauseButton;

    public static Button selectedScreenRatioButton;

    public LinearLayout trailerAutostartListLayout;

    public LinearLayout trailerVolListLayout;

    public LinearLayout screenRatioListLayout;

    public LinearLayout subtitleListLayout;

    public LinearLayout audioLanguageListLayout;

    public ListView subtitleListView;

    public ListView audioListView;

    public LinearLayout descriptionOnPauseListLayout;

    public Button disableAutostartButton;

    public Button enableAutostartButton;

    public Button trailerVolOnButton;

    public Button trailerVolOffButton;

    public Button descriptionDisableButton;

    public Button descriptionEnableButton;

    public Button fillScreenButton;

    public Button fixHeightButton;

    public Button fixedWidthButton;

    public Button fitToScreenButton;

    public Button zoomScreenButton;

    /**
     * Rebuilt in each onCreateView from the language array there; its order is the row order of
     * both language lists.
     */
    public ArrayList<LanguageModel> languageModels;

    /**
     * A single adapter instance is set on both audioListView and subtitleListView, so both lists
     * show the same rows at the same positions.
     */
    public LanguageListAdapter2 languageAdapter;

    /**
     * Created and registered in onCreateView; onDestroyView relies on that having run first,
     * because otherwise this field is still null.
     */
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment returns its view and the fragment manager
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_defaults_movies_series, container, false);

        // Each id must exist in fragment_defaults_movies_series. A missing id leaves the field
        // null, and the setText or listener call on it further down then throws.
        selectedTrailerAutoStartButton = view.findViewById(R.id.selected_trailer_auto_start_button);
        disableAutostartButton = view.findViewById(R.id.disable_autostart_btn);
        enableAutostartButton = view.findViewById(R.id.enable_autostart_btn);
        selectedTrailerVolButton = view.findViewById(R.id.selected_trailer_vol_button);
        trailerVolOffButton = view.findViewById(R.id.trailer_vol_off_btn);
        trailerVolOnButton = view.findViewById(R.id.trailer_vol_on_btn);
        selectedAudioLanguageButton = view.findViewById(R.id.selected_audio_language_btn);
        audioListView = view.findViewById(R.id.audio_list_view);
        selectedSubtitleButton = view.findViewById(R.id.selected_subtitle_button);
        subtitleListView = view.findViewById(R.id.subtitle_list_view);
        selectedDescriptionPauseButton = view.findViewById(R.id.selected_description_pause_button);
        descriptionDisableButton = view.findViewById(R.id.description_disable_btn);
        descriptionEnableButton = view.findViewById(R.id.description_enable_btn);
        selectedScreenRatioButton = view.findViewById(R.id.selected_screen_ratio_button);
        fitToScreenButton = view.findViewById(R.id.fit_to_screen_btn);
        zoomScreenButton = view.findViewById(R.id.zoom_the_screen_btn);
        fillScreenButton = view.findViewById(R.id.fill_screen_btn);
        fixedWidthButton = view.findViewById(R.id.fixed_width_btn);
        fixHeightButton = view.findViewById(R.id.fix_height_btn);
        trailerVolListLayout = view.findViewById(R.id.trailer_vol_list_layout);
        trailerAutostartListLayout = view.findViewById(R.id.trailer_autostart_list_layout);
        subtitleListLayout = view.findViewById(R.id.subtitle_list_layout);
        audioLanguageListLayout = view.findViewById(R.id.audio_languge_list_layout);
        descriptionOnPauseListLayout = view.findViewById(R.id.description_on_pause_list_layout);
        screenRatioListLayout = view.findViewById(R.id.screen_ratio_list_layout);

        // The stored values are read through getActivity(), so this works only while the fragment
        // is attached to an activity.
        String trailerAutostart = SettingsStore.getTrailerAutostart(getActivity());
        String trailerVol = SettingsStore.getTrailerVol(getActivity());
        // description_pause is read straight from the preferences file. It defaults to the
        // localized enable string, so an unset value counts as enabled.
        String descriptionPause = getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("description_pause", getActivity().getString(R.string.enable));
        String screenRatio = SettingsStore.getScreenRatioMovie(getActivity());
        SettingsStore.getAudioPosition(getActivity());
        // Both language keys default to english when unset. The stored text is shown as it is and
        // is not matched against the language array below.
        String subtitleLanguage = PortalUtils.getPreferences(getActivity()).getString("subtitle_language", "english");
        String audioLanguage = PortalUtils.getPreferences(getActivity()).getString("audio_tracks_language", "english");

        selectedSubtitleButton.setText(subtitleLanguage);
        selectedAudioLanguageButton.setText(audioLanguage);

        // A label is set only when the stored value equals one of the two localized strings; any
        // other value leaves the text from the layout in place.
        if (trailerAutostart.equals(getString(R.string.enable))) {
            selectedTrailerAutoStartButton.setText(getString(R.string.enable));
        } else if (trailerAutostart.equals(getString(R.string.disable))) {
            selectedTrailerAutoStartButton.setText(getString(R.string.disable));
        }

        // Same two-way match as above, using the on and off strings; an unmatched value keeps the
        // layout text.
        if (trailerVol.equals(getString(R.string.on))) {
            selectedTrailerVolButton.setText(getString(R.string.on));
        } else if (trailerVol.equals(getString(R.string.off))) {
            selectedTrailerVolButton.setText(getString(R.string.off));
        }

        if (descriptionPause.equals(getString(R.string.enable))) {
            descriptionEnableButton.setText(getString(R.string.enable));
        } else if (descriptionPause.equals(getString(R.string.disable))) {
            descriptionDisableButton.setText(getString(R.string.disable));
        }

        // Five known ratios are copied to the label as they are. Any other stored value, including
        // an empty one, falls through to the final branch and shows fit_to_screen.
        if (screenRatio.equals(getString(R.string.fit_to_screen))) {
            selectedScreenRatioButton.setText(getString(R.string.fit_to_screen));
        } else if (screenRatio.equals(getString(R.string.fill_the_screen))) {
            selectedScreenRatioButton.setText(getString(R.string.fill_the_screen));
        } else if (screenRatio.equals(getString(R.string.zoom_the_screen))) {
            selectedScreenRatioButton.setText(getString(R.string.zoom_the_screen));
        } else if (screenRatio.equals(getString(R.string.fixed_width))) {
            selectedScreenRatioButton.setText(getString(R.string.fixed_width));
        } else if (screenRatio.equals(getString(R.string.fixed_height))) {
            selectedScreenRatioButton.setText(getString(R.string.fixed_height));
        } else {
            selectedScreenRatioButton.setText(getString(R.string.fit_to_screen));
        }

        // A view keeps its key listener and its click listener separately, so the click listener
        // set later on this button does not replace this one.
        selectedTrailerAutoStartButton.setOnKeyListener(new UpKeyFocusListener3());
        selectedSubtitleButton.setOnKeyListener(new SettingsUpKeyListener2());

        // Entry 0 is Disable, followed by the language names. Any row position handed to the item
        // listeners refers to this order.
        String[] languageArray = {"Disable", "English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese", "Arabic",
                "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish", "Romanian", "Hungarian", "Serbian",
                "Hindi", "Danish", "Afrikaans", "Albanian", "Amharic", "Aragonese", "Armenian", "Avaric", "Avestan",
                "Basque", "Bengali", "Bosnian", "Buginese", "Bulgarian", "Burmese", "Catalan", "Cornish", "Corsican",
                "Croatian", "Czech Republic", "Deutsch", "Filipino", "Finnish", "Flemish Dutch", "France", "Galician",
                "Georgian", "Modern", "Guarani", "Hawaiian", "Hebrew", "Icelandic", "Indonesian", "Japanese", "Kannada",
                "Korean", "Malayalam", "Malta", "Mende", "Mongolian", "Norwegian", "Norwegian Bokmaal", "Panjabl",
                "Persian", "Romany", "Sicilian", "Slovak", "Slovenian", "Sotho", "Tagalog", "Tamil", "Telugu", "Thai",
                "Ukrainian", "Undetermined", "Vietnamese", "Welsh", "Wolof", "Yiddish"};

        // Each name is wrapped in a new LanguageModel, so recreating the view produces a new list
        // rather than adding to the old one.
        languageModels = new ArrayList<>();
        for (int i = 0; i < languageArray.length; i++) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setLanguage(languageArray[i]);
            languageModels.add(languageModel);
        }

        // Sharing one adapter keeps audio and subtitle row positions identical, both mapping to
        // the same index in languageModels.
        languageAdapter = new LanguageListAdapter2(languageModels);
        audioListView.setAdapter(languageAdapter);
        subtitleListView.setAdapter(languageAdapter);

        // Each listener from here on is constructed with this fragment, so it can reach the
        // buttons, layouts and lists bound above.
        audioListView.setOnItemClickListener(new SubtitleItemClickListener(this));
        subtitleListView.setOnItemClickListener(new SubtitleLanguageListener(this));
        selectedScreenRatioButton.setOnClickListener(new ScaleModeClickListener(this));
        fitToScreenButton.setOnClickListener(new TopSettingClickListener(this));
        zoomScreenButton.setOnClickListener(new ZoomScreenClickListener(this));
        fillScreenButton.setOnClickListener(new FillScreenOptionClickListener(this));
        fixedWidthButton.setOnClickListener(new FixedWidthClickListener(this));
        fixHeightButton.setOnClickListener(new FixedHeightClickListener(this));
        selectedTrailerAutoStartButton.setOnClickListener(new ClearInputClickListener(this));
        enableAutostartButton.setOnClickListener(new EnableButtonClickListener(this));
        disableAutostartButton.setOnClickListener(new DisableSettingClickListener(this));
        selectedTrailerVolButton.setOnClickListener(new YesNoClickListener(this));

        trailerVolOffButton.setOnClickListener(new OffOptionClickListener(this));
        trailerVolOnButton.setOnClickListener(new OnOptionClickListener(this));
        selectedDescriptionPauseButton.setOnClickListener(new DescriptionPauseClickListener(this));
        descriptionEnableButton.setOnClickListener(new EnableOptionClickListener(this));
        descriptionDisableButton.setOnClickListener(new DisableClickListener2(this));
        selectedAudioLanguageButton.setOnClickListener(new ClearTextClickListener(this));
        selectedSubtitleButton.setOnClickListener(new ClearSearchClickListener2(this));

        // A new monitor is made for each created view. Its callback receives this fragment, and
        // the registration is undone in onDestroyView.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new RestartAppCallback2(this));
        homeKeyMonitor.register();

        return view;
    }

    @Override
    public final void onDestroyView() {
        // The monitor from the latest onCreateView is unregistered here. That keeps one active
        // registration per live view.
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the superclass; all view setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }

}
