/*
 * Shows top headlines for the default country in a vertical list. onCreateView binds an empty
 * article list to a NewsAdapter and enqueues a request with no category. HomeNewsCallback later
 * fills that list and refreshes the adapter.
 */
package app.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;

import app.api.ApiClient;

import app.settings.PortalUtils;

import com.torrezo.client.Models.ModelClass;
import com.torrezo.client.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public ArrayList<ModelClass> articles;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_home);
        // The adapter holds this instance, so items appear only if the callback adds to this list
        // rather than replacing it.
        articles = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getContext(), articles);
        recyclerView.setAdapter(adapter);
        ApiClient.getService().getNews(PortalUtils.defaultCountryCode, 100, "YOUR_NEWS_API_KEY").enqueue(new HomeNewsCallback(this));
        return view;
    }
}
