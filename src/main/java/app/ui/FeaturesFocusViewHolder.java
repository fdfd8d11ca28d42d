package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.startup.HomeKeyMonitor;

import com.torrezo.client.Classes.FeaturesCustomLinearLayout;
import com.torrezo.client.R;
import androidx.fragment.app.Fragment;

/**
 * The settings' features page: a header over the list of what the app offers (its menu sections).
 */
public class FeaturesFocusViewHolder extends Fragment {

    public static View headerView;
    public static FeaturesCustomLinearLayout itemView;
    public static ListView featureList;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_features, container, false);
        headerView = view.findViewById(R.id.features_header);
        itemView = view.findViewById(R.id.features_item);
        featureList = view.findViewById(R.id.features_list);
        featureList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item_view, new String[]{
                getString(R.string.live_tv_menu_item), getString(R.string.movies_menu_item), getString(R.string.series_menu_item),
                getString(R.string.radio_menu_item), getString(R.string.recording_menu_item), getString(R.string.multi_screen_menu_item),
                getString(R.string.download_menu_item), getString(R.string.play_menu_item), getString(R.string.share_menu_item)}));

        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new RestartAppListenerB(this));
        homeKeyMonitor.register();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }
}
