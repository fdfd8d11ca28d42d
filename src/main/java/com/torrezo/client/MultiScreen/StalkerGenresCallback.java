package com.torrezo.client.MultiScreen;

import android.os.Handler;
import android.view.View;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryIconAdapter;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the portal's genre list: the category list shows "FAVORITE", then the custom live
 * categories, then the portal genres, and the selected row's channels are loaded.
 */
public final class StalkerGenresCallback implements Callback<Genres> {
    public final stalker_multiscreen activity;

    public StalkerGenresCallback(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        try {
            StalkerChannelManager.LiveCategories.clear();
            StalkerChannelManager.numberMap.clear();
            for (CustomCategories category : activity.categoryRepository.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.LiveCategories.add(new GenresJ(category.getCat_name()));
            }
            for (GenresJ genre : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.LiveCategories.add(genre);
            }
            activity.categoryNames.clear();
            activity.categoryNames.add("FAVORITE");
            for (GenresJ genre : StalkerChannelManager.LiveCategories) {
                activity.categoryNames.add(genre.getTitle());
            }
            activity.sessionHelper = new CategoryIconAdapter(activity.categoryNames);
            activity.categoryListView.setAdapter(activity.sessionHelper);
            activity.categoryListView.setSelection(activity.selectedCategoryIndex);
            new Handler().postDelayed(activity.categoryPreviewTask, 100L);
            // On the first answer the lists open over the empty grid: the channels picked in turn
            // fill the tiles from the first one (firstRun in MultiScreenItemClickListener).
            if (activity.firstRun && activity.selectedStream.isEmpty()) {
                activity.selectedStream = "Play Stream First";
                activity.liveSectionPortion.setVisibility(View.VISIBLE);
                activity.categoryListView.setFocusable(true);
                activity.channelListView.setFocusable(true);
                activity.channelListView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable t) {
        ErrorLogger.log(t, new StringBuilder().append("error: "), "category_error");
    }
}
