/*
 * Displays science headlines. The fragment creates an empty list and adapter, attaches both to a
 * linear RecyclerView, and enqueues a science-category request. ScienceNewsCallback appends the
 * results to that shared list and notifies the adapter, so the request must come after setup.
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

public class ScienceFragment extends Fragment {

    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public ArrayList<ModelClass> articles;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.science_fragment, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_science);
        articles = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getContext(), articles);
        recyclerView.setAdapter(adapter);
        // The list is shown empty first and fills in once the asynchronous reply lands. Nothing is
        // added if the request fails.
        ApiClient.getService().getCategoryNews(PortalUtils.defaultCountryCode, "science", 100, "YOUR_NEWS_API_KEY").enqueue(new ScienceNewsCallback(this));
        return view;
    }
}
