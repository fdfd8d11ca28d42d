package app.listeners;

import android.os.Handler;
import android.util.Log;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryIconAdapter;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rebuilds the live categories from the genre response, then picks which category to open first.
 */
public final class GenresLoadCallback2 implements Callback<Genres> {
    public final ClassicLiveTvStalker stalker;

    public GenresLoadCallback2(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        try {
            // An unsuccessful response or an empty body changes nothing, and cancelLoading is not
            // called.
            if (response.isSuccessful() && response.body() != null) {
                // The three collections are cleared first, so a repeated response does not add
                // duplicate entries.
                StalkerChannelManager.numberMap.clear();
                StalkerChannelManager.LiveCategories.clear();
                StalkerChannelManager.getCategoriesNamesList().clear();

                Iterable<CustomCategories> data = stalker.categoryStore.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
                int showIndex=0;
                // Custom categories take positions 0 and up, before the server genres. Only the
                // server genres are put into numberMap by id.
                for (CustomCategories category : data) {

                    StalkerChannelManager.LiveCategories.add(showIndex, new GenresJ(category.getCat_name()));
                    showIndex++;

                }
                for (GenresJ genre : response.body().getJs()) {

                    StalkerChannelManager.numberMap.put(genre.getId(), genre);

                    StalkerChannelManager.LiveCategories.add(genre);

                }

                ClassicLiveTvStalker.loadCategories(stalker);
                stalker.categoryAdapter = new CategoryIconAdapter(stalker.categoryNames);
                stalker.groupList.setAdapter(stalker.categoryAdapter);
                // In "last playing" mode, a stored group that is present in categoryNames is
                // opened directly at page 1.
                if (stalker.startupChannel.equalsIgnoreCase(stalker.getResources().getString(R.string.last_playing))) {
                    String lastPlayedGroup = stalker.historyRecorder.getLastPlayed();

                    if (lastPlayedGroup != null && !lastPlayedGroup.isEmpty() && stalker.categoryNames.contains(lastPlayedGroup)) {
                        stalker.autoPlay = false;
                        stalker.isPlayerReady = true;
                        GenresJ found = StalkerChannelManager.getNamedCategory(lastPlayedGroup);
                        if (found != null) {
                            stalker.currentGenre = found;
                            stalker.playingGenre = stalker.channelGenres = stalker.currentGenre;
                            stalker.groupList.setSelection(stalker.categoryNames.indexOf(stalker.currentGenre.title));
                            stalker.loadChannelsPage(1, stalker.currentGenre);
                            return;
                        }
                        // If the named lookup finds nothing, the same fallback as below is used,
                        // and the method then returns without reaching it.
                        for (int i = 3; i < stalker.categoryNames.size(); i++) {
                            if (!stalker.isLiveCategory(stalker.categoryNames.get(i))) {
                                stalker.categoryIndex = i;
                                stalker.groupList.setSelection(i);
                                stalker.playingGenre = stalker.channelGenres = StalkerChannelManager.getNamedCategory(stalker.categoryNames.get(i));
                                (new Handler()).postDelayed(stalker.channelLoader, 120L);
                                break;
                            }
                        }
                        return;
                    }
                }
                // The first three names are skipped. The first later name that isLiveCategory
                // rejects is selected, and channelLoader runs after 120 ms.
                for (int i = 3; i < stalker.categoryNames.size(); i++) {
                    if (!stalker.isLiveCategory(stalker.categoryNames.get(i))) {
                        stalker.categoryIndex = i;
                        stalker.groupList.setSelection(i);
                        stalker.playingGenre = stalker.channelGenres = StalkerChannelManager.getNamedCategory(stalker.categoryNames.get(i));
                        (new Handler()).postDelayed(stalker.channelLoader, 120L);
                        break;
                    }

                }

            }
        } catch (Exception e) {
            // A parse or UI error stops the loading state, as a failed request does.
            stalker.cancelLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
        stalker.cancelLoading();
        Log.e("error", String.valueOf(t.getMessage()));
    }
}
