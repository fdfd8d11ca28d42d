package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrezo.client.R;

import app.news.BusinessFragment;
import app.news.EntertainmentFragment;
import app.news.HealthFragment;
import app.news.HomeFragment;
import app.news.ScienceFragment;
import app.news.TechnologyFragment;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

/**
 * The news page of the settings: a row of seven category tabs (Home, Sports, Health,
 * Entertainment, Technology, Science, Business) above one container per category. Focusing a tab
 * shows its container and places its news fragment there; Down on a tab records its index, so Up
 * from the first news card returns to it. The news country is looked up from the public IP first.
 */
public class LeftMenuFragment extends Fragment {

    // The tabs under the names their listeners use (several names can stand for one tab).
    public static Button firstMenuItem, secondMenuItem, thirdMenuItem, fourthMenuItem, fifthMenuItem, sixthMenuItem, seventhMenuItem;
    public static Button topButton, leftMenuTopButton, settingsMenuButton, settingLayout, secondTabButton, previousMenuButton, menuFocusButton,
            thirdTabButton, healthTopButton, firstTabButton, firstTopButton, entertainmentTabButton, settingsItem,
            secondTopButton, technologyTabButton, leftMenuButton, lastTabButton, leftSettingItem, topFocusView, topButtonView;
    /** Index (1 to 7) of the tab that focus left downwards. */
    public static int selectedMenuIndex = 1;

    // The containers under the names their listeners use.
    public View newsList, radioStyleLayout, settingsLayout, mainLayout, thirdTabView, secondTabView, firstTabView, healthContentLayout,
            firstContentLayout, secondContentLayout, entertainmentContainer, firstContainer, technologyContainer,
            lastContainer, firstPanel, secondPanel, thirdPanel, settingsContainer, placeholderView;
    public Fragment settingsFragment, thirdTabFragment, healthFragment, entertainmentFragment, technologyFragment,
            firstFragment, settingsContent;
    private HomeKeyMonitor homeKeyMonitor;

    public LeftMenuFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_fragment, container, false);
        topButton = leftMenuTopButton = settingsMenuButton = settingLayout = secondTabButton = firstMenuItem = view.findViewById(R.id.news_home_btn);
        previousMenuButton = menuFocusButton = thirdTabButton = firstTopButton = secondMenuItem = view.findViewById(R.id.news_sports_btn);
        healthTopButton = firstTabButton = thirdMenuItem = view.findViewById(R.id.news_health_btn);
        entertainmentTabButton = settingsItem = secondTopButton = fourthMenuItem = view.findViewById(R.id.news_entertainment_btn);
        technologyTabButton = leftMenuButton = fifthMenuItem = view.findViewById(R.id.news_technology_btn);
        lastTabButton = leftSettingItem = topButtonView = sixthMenuItem = view.findViewById(R.id.news_science_btn);
        topFocusView = seventhMenuItem = view.findViewById(R.id.news_business_btn);

        newsList = radioStyleLayout = settingsLayout = secondTabView = view.findViewById(R.id.home_container);
        mainLayout = thirdTabView = firstContentLayout = view.findViewById(R.id.sports_container);
        firstTabView = healthContentLayout = firstContainer = view.findViewById(R.id.health_container);
        secondContentLayout = entertainmentContainer = view.findViewById(R.id.entertainment_container);
        technologyContainer = secondPanel = view.findViewById(R.id.technology_container);
        lastContainer = firstPanel = placeholderView = view.findViewById(R.id.science_container);
        thirdPanel = settingsContainer = view.findViewById(R.id.business_container);

        settingsFragment = new HomeFragment();
        thirdTabFragment = new app.news.SportsFragment();
        healthFragment = new HealthFragment();
        entertainmentFragment = new EntertainmentFragment();
        technologyFragment = new TechnologyFragment();
        firstFragment = new ScienceFragment();
        settingsContent = new BusinessFragment();

        firstMenuItem.setOnFocusChangeListener(new MenuFocusChangeListener(this));
        secondMenuItem.setOnFocusChangeListener(new FocusVisibilityListener(this));
        thirdMenuItem.setOnFocusChangeListener(new FocusPanelListener(this));
        fourthMenuItem.setOnFocusChangeListener(new ContainerFocusListener(this));
        fifthMenuItem.setOnFocusChangeListener(new TechnologyFocusListener(this));
        sixthMenuItem.setOnFocusChangeListener(new FocusPanelListener2(this));
        seventhMenuItem.setOnFocusChangeListener(new SettingsFocusListener(this));
        firstMenuItem.setOnKeyListener(new FocusKeyListener());
        secondMenuItem.setOnKeyListener(new SettingsDownKeyListener2());
        fourthMenuItem.setOnKeyListener(new SettingDownKeyListener());
        fifthMenuItem.setOnKeyListener(new DownKeyListener());
        sixthMenuItem.setOnKeyListener(new DownKeyListener2());
        seventhMenuItem.setOnKeyListener(new SettingsDownKeyListener());

        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ProcessKillCallback3(this));
        homeKeyMonitor.register();
        // The news country: public IP, then its country code; every failure ends at "us".
        Volley.newRequestQueue(getContext()).add(new StringRequest(PortalUtils.ipLookupUrl, new PublicIpCallback(this), new StreamRequestStarter(this)));
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }

    /** Asks the geo-IP service (url = geoIpUrl + ip) for the country code. */
    public static void loadGeoInfo(LeftMenuFragment fragment, String url) {
        Volley.newRequestQueue(fragment.getContext()).add(new JsonObjectRequest(url, null, new CountryCodeCallback(fragment), new ErrorResponseHandler(fragment)));
    }

    /** Stores the news country and shows the Home news for it. */
    public static void setCountryCode(LeftMenuFragment fragment, String countryCode) {
        PortalUtils.defaultCountryCode = countryCode;
        try {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.home_container, fragment.settingsFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadForCountry(LeftMenuFragment fragment, String countryCode) {
        setCountryCode(fragment, countryCode);
    }

    public static void loadRegion(LeftMenuFragment fragment, String countryCode) {
        setCountryCode(fragment, countryCode);
    }
}
