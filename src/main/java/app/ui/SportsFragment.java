/*
 * Shows the sports layout and exposes its web view and container through static fields. While the
 * view exists, a HomeKeyMonitor registered with a ProcessKillCallback2 for this fragment listens
 * for the home key; it is unregistered in onDestroyView, so registering and unregistering stay
 * paired per created view.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.startup.HomeKeyMonitor;

import com.torrezo.client.Classes.CustomLinearLayout;
import com.torrezo.client.R;
import androidx.fragment.app.Fragment;

public class SportsFragment extends Fragment {

    public static WebView sportsWebView;
    public static CustomLinearLayout webViewContainer;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports, container, false);
        sportsWebView = view.findViewById(R.id.sports_web_view);
        webViewContainer = view.findViewById(R.id.web_view_container);

        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ProcessKillCallback2(this));
        homeKeyMonitor.register();

        final Handler handler = new Handler();
        // A RemoveCallbacksRunnable built with the same handler is posted to run one second after
        // the view is created.
        handler.postDelayed(new RemoveCallbacksRunnable(handler), 1000);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
