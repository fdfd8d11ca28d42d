/*
 * Handles one page of a VOD listing request for a genre on the NormalMoviesStalkerII screen, and
 * reads and writes that activity's fields directly. Failures request the page again through
 * refreshHandler. A response for a genre that is no longer current starts a mode 1 fetch of the
 * current category. Otherwise the page is merged into genre, copied into vodList and shown through
 * vodListAdapter in vodGrid. In mode 1 the first item's screenshot also becomes the background of
 * topLayout.
 */
package com.torrezo.client;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VodPageCallback implements Callback<Vod> {
    public final NormalMoviesStalkerII stalker;
    public final GenresJ genre;
    public final int mode;

    public VodPageCallback(NormalMoviesStalkerII stalker, GenresJ genre, int mode) { this.stalker = stalker; this.genre = genre; this.mode = mode; }

    /**
     * A second later, or at once for a call that the screen cancelled itself, on the handler that
     * onDestroy clears, the loading flag is cleared and the same mode and genre are requested again.
     */
    @Override public void onFailure(Call<Vod> call, Throwable t) {
        stalker.refreshHandler.postDelayed(() -> { stalker.loadingInProgress = false; stalker.fetchVodPage(mode, genre); }, call.isCanceled() ? 0 : 1000);
    }

    @Override public void onResponse(Call<Vod> call, Response<Vod> response) {
        try {
            // The flag is cleared first, so it is reset even when the page is then ignored or an
            // exception is thrown.
            stalker.loadingInProgress = false;
            // The queue head is removed for every response, whichever genre the response belongs
            // to.
            if (stalker.downloadQueue.size() > 0) { stalker.downloadQueue.remove(0); }
            Log.e("indexIs_in_api_call", String.valueOf(stalker.categoryIndex));
            // A stale page is dropped and the current category is fetched in mode 1. The
            // first-item background step then runs when that new page is handled.
            if (!genre.getId().equalsIgnoreCase(stalker.currentCategory.getId()) ) {
                stalker.fetchVodPage(1, stalker.currentCategory);
            }
            else{
                // For categoryIndex 1, 2 or 3 the page is ignored, after the flag and queue
                // updates above.
                if(stalker.categoryIndex == 1 || stalker.categoryIndex == 2 || stalker.categoryIndex == 3){
                    return;
                }
                // The title and the info layout are updated before the success check, so they
                // change even for an unsuccessful response.
                stalker.categoryTitleView.setText(genre.getTitle());
                stalker.movieInfoLayout.setVisibility(View.VISIBLE);
                Log.e("response_success", String.valueOf(response.isSuccessful() && response.body() != null));
                // An unsuccessful response or a null body stops here and nothing is retried; only
                // onFailure requests the page again.
                if (response.isSuccessful() && response.body() != null) {
                    Vod vod = response.body();
                    Log.e("ch_size", String.valueOf(vod.js.data.size()));
                    genre.setTotalItems(vod.js.totalItems);
                    genre.setMaxPageItems(vod.js.maxPageItems);
                    // visibleFlag lets the count be written only once. Any title that contains
                    // "newly added" skips the count, while the filter below needs the whole title
                    // to equal Newly Added. With 120 items the text reads "( 1/120 )".
                    if(stalker.visibleFlag){
                        stalker.visibleFlag=false;
                        if(!stalker.currentCategory.getTitle().toLowerCase().contains("newly added")){
                            stalker.channelsCountView.setText("( 1/"+ genre.getTotalItems()+" )");
                        }
                    }
                    if (!vod.js.getData().isEmpty()) {
                            // "Newly Added" only keeps items added today, yesterday or last week
                            for (int x = 0; x < vod.js.getData().size(); x++) {
                                if(stalker.currentCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")){
                                    // formatDate is called up to three times on the same date. An
                                    // item is kept if its label contains today, yesterday or last
                                    // week, in any letter case.
                                    if(stalker.formatDate(stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("today")
                                            || stalker.formatDate(stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("yesterday")
                                            || stalker.formatDate(stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("last week")){
                                        genre.addVodChannel((VodDatum) vod.js.getData().get(x));
                                    }
                                } else genre.addVodChannel((VodDatum) vod.js.getData().get(x));
                            }

                        // vodList is rebuilt from genre's whole channel list, after this page's
                        // items have been added to it.
                        stalker.vodList.clear();
                        stalker.vodList.addAll(genre.getVodChannels());
                        if(mode==1 && stalker.vodList.size()>0){
                            try{
                                // A null screenshot leaves the background unchanged. An empty one
                                // sets colorSettingBackground without loading anything.
                                if(stalker.vodList.get(0).getScreenshotUri()!=null){
                                    if (stalker.vodList.get(0).getScreenshotUri().isEmpty()){
                                        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                    }else {
                                        // The screenshot is requested at 3 by 5 pixels, and clone
                                        // gives a separate builder before it is bound to the
                                        // target.
                                        RequestBuilder<Drawable> builder = Glide.with(stalker)
                                                .load(stalker.vodList.get(0).getScreenshotUri())
                                                .override(3, 5).clone();
                                        // A cleared or failed load falls back to
                                        // colorSettingBackground. A started load changes nothing,
                                        // and a ready drawable replaces the background of
                                        // topLayout.
                                        builder.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable drawable) {
                                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                            }

                                            @Override
                                            public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                                stalker.topLayout.setBackground(drawable);
                                            }
                                        });
                                    }
                                }
                            }catch (Exception e){
                                // Any exception while reading the first item or starting the load
                                // also falls back to the color. The adapter update below still
                                // runs.
                                stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }

                        // The list adapter is created once. If vodGrid currently shows a
                        // VodGridAdapter, that adapter is detached and the list adapter is set
                        // back before the refresh. Otherwise the existing adapter is pointed at
                        // genre and refreshed.
                        if (stalker.vodListAdapter == null) {
                            stalker.vodListAdapter = stalker.new VodListAdapter(stalker);
                            stalker.vodListAdapter.category = genre;
                            stalker.vodGrid.setAdapter(stalker.vodListAdapter);
                        } else {
                            if (stalker.vodGrid.getAdapter() instanceof NormalMoviesStalkerII.VodGridAdapter) {
                                stalker.vodGrid.setAdapter(null);
                                stalker.vodListAdapter.category=genre;
                                stalker.vodGrid.setAdapter(stalker.vodListAdapter);
                                stalker.vodListAdapter.notifyDataSetChanged();
                            } else {
                                stalker.vodListAdapter.category=genre;
                                stalker.vodListAdapter.notifyDataSetChanged();
                            }
                            stalker.vodGrid.invalidate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Other exceptions are only printed; loadingInProgress has already been cleared above.
            e.printStackTrace();
        }
    }
}
