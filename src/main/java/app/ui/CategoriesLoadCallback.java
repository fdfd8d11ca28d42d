package app.ui;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.cast.MovieCardPresenter;
import app.settings.PortalUtils;

import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;

import org.json.JSONArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the movie category list of the classic M3U movies page. The user's custom VOD
 * categories come first, then the server's; the stored order is applied, the Favorite, History
 * and Watch Later rows take positions 0 to 2, and the categories are then loaded one at a time.
 */
public final class CategoriesLoadCallback implements Callback<String> {
    public final ChannelFragment fragment;

    public CategoriesLoadCallback(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            M3uChannelManager.movieCategories.clear();
            for (String name : fragment.categoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId)) {
                M3uChannelManager.movieCategories.add(new MovieCategory(name));
            }
            JSONArray array = response.body() != null ? new JSONArray(response.body()) : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                M3uChannelManager.movieCategories.add(MovieCategory.FROMJson(array.getJSONObject(i)));
            }
            ChannelFragment.loadCategoryOrder(fragment);
            addRow("FAVORITE", fragment.favoriteStore.getChannels(PortalUtils.portalUserId));
            addRow("History", fragment.historyStore.getChannels(PortalUtils.portalUserId));
            addRow("Watch Later", fragment.watchLaterStore.getChannels(PortalUtils.portalUserId));
            fragment.setAdapter(fragment.rowsAdapter);
            fragment.categoryQueue.clear();
            for (int i = 3; i < fragment.orderedCategoryNames.size(); i++) {
                MovieCategory category = M3uChannelManager.getNamedVodCategory(fragment.orderedCategoryNames.get(i));
                if (category != null) {
                    fragment.categoryQueue.add(category);
                }
            }
            MovieCategory first = (MovieCategory) fragment.categoryQueue.poll();
            if (first == null) {
                ((ClassicMoviesM3u) fragment.getActivity()).hideLoadingLayout();
            } else if (fragment.isVodCategory(first.getCatName())) {
                fragment.new LoadCategoryTask(first).execute();
            } else {
                fragment.loadCategoryChannels(first);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((ClassicMoviesM3u) fragment.getActivity()).hideLoadingLayout();
        }
    }

    public final void addRow(String title, List<MovieChannels> channels) {
        MovieCardPresenter cardPresenter = new MovieCardPresenter(false);
        cardPresenter.keyHandler = fragment;
        cardPresenter.movieListener = fragment;
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenter);
        for (MovieChannels channel : channels) {
            rowAdapter.add(channel);
        }
        fragment.rowsAdapter.add(new ListRow(new HeaderItem(0, title), rowAdapter));
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        ((ClassicMoviesM3u) fragment.getActivity()).hideLoadingLayout();
    }
}
