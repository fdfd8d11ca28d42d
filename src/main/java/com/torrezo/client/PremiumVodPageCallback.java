/*
 * Handles one page of a VOD listing request for a genre on the PremiumMoviesStalker screen, and
 * reads and writes that screen's fields directly. A failure schedules the same request again. A
 * response clears loadingCategory and drops the head of downloadQueue. It then either redirects to
 * the current category when this genre is no longer current, or merges the page into genre and
 * shows genre's channels through movieGridAdapter in channelGrid.
 */
package com.torrezo.client;

import android.os.Handler;
import android.view.View;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PremiumVodPageCallback implements Callback<Vod> {
    public final PremiumMoviesStalker stalker;
    public final GenresJ genre;
    public final int mode;

    public PremiumVodPageCallback(PremiumMoviesStalker stalker, GenresJ genre, int mode) { this.stalker = stalker; this.genre = genre; this.mode = mode; }

    @Override
    public void onFailure(Call<Vod> call, Throwable t) {
        // A second later, on the handler that onDestroy clears, the flag is cleared and the same
        // mode and genre are requested again.
        stalker.loadingHandler.postDelayed(() -> {
            stalker.loadingCategory = false;
            stalker.startCategoryLoad(mode, genre);
        }, 1000);
    }

    @Override
    public void onResponse(Call<Vod> call, Response<Vod> response)
    {
        try {
            stalker.loadingCategory = false;
            // The head is dropped whichever genre the page belongs to; an empty queue is left as
            // it is.
            if (stalker.downloadQueue.size() > 0) {
                stalker.downloadQueue.remove(0);
            }
            // Ids are compared ignoring case. A page for a genre the user has since left is
            // discarded, and the current category is queued instead.
            if (!genre.getId().equalsIgnoreCase(stalker.currentCategory.getId())) {
                stalker.queueCategoryLoad(stalker.currentCategory, 0, 1);
            } else {
                // For categoryIndex 1, 2 or 3 the page is ignored, after the flag and the queue
                // have already been updated.
                if(stalker.categoryIndex == 1 || stalker.categoryIndex == 2 || stalker.categoryIndex == 3){
                    return;
                }
                // An unsuccessful response can have a null body. vod.js then throws, the catch
                // below prints it, and nothing after this point changes.
                Vod vod = response.body();
                stalker.totalResults = vod.js.totalItems;
                genre.setTotalItems(vod.js.totalItems);
                genre.setMaxPageItems(vod.js.maxPageItems);
                // The count is shown only on a page handled while unusedFlag is true. With 240
                // total items the text reads "( 1/240 )". A Newly Added category makes countText
                // visible but leaves its text unchanged.
                if(stalker.unusedFlag){
                    stalker.countText.setVisibility(View.VISIBLE);
                    if(!stalker.currentCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")){
                        stalker.countText.setText("( 1/"+ genre.getTotalItems()+" )");
                    }
                    stalker.unusedFlag=false;
                }
                if (!vod.js.getData().isEmpty()) {
                    // "Newly Added" only keeps items added today, yesterday or last week
                    for (int x = 0; x < vod.js.getData().size(); x++) {
                        if(stalker.currentCategory.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")){
                            // The label is built up to three times from the same date. An item is
                            // kept if the label contains today, yesterday or last week, in any
                            // letter case.
                            if(PremiumMoviesStalker.formatDateLabel(stalker, stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("today")
                                    || PremiumMoviesStalker.formatDateLabel(stalker, stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("yesterday")
                                    || PremiumMoviesStalker.formatDateLabel(stalker, stalker.utils.getPublishDate(((VodDatum) vod.js.getData().get(x)).getAdded())).toLowerCase().contains("last week")){
                                genre.addVodChannel((VodDatum) vod.js.getData().get(x));
                            }
                        } else genre.addVodChannel((VodDatum) vod.js.getData().get(x));
                    }

                    // movies is refilled from genre's whole channel list, after this page's items
                    // have been added to it.
                    stalker.movies.clear();
                    stalker.movies.addAll(genre.getVodChannels());
                    // Mode 1 selects the first movie and shows its details after 500 ms. An empty
                    // list selects nothing, and the adapter is still updated.
                    if(mode == 1 && !stalker.movies.isEmpty()){
                            stalker.selectedMovie = stalker.movies.get(0);
                            new Handler().postDelayed(stalker.detailsRunnable,500);
                        }
                    // The grid adapter is created once. If channelGrid currently shows a
                    // MovieListAdapter, that adapter is detached and the grid adapter is set back.
                    // Otherwise the existing adapter is pointed at genre and refreshed.
                    if (stalker.movieGridAdapter == null) {
                        stalker.movieGridAdapter = stalker.new MovieGridAdapter(stalker);
                        stalker.movieGridAdapter.genre = genre;
                        stalker.channelGrid.setAdapter(stalker.movieGridAdapter);
                    } else {
                        if (stalker.channelGrid.getAdapter() instanceof PremiumMoviesStalker.MovieListAdapter) {
                            stalker.channelGrid.setAdapter(null);
                            stalker.movieGridAdapter.genre=genre;
                            stalker.channelGrid.setAdapter(stalker.movieGridAdapter);
                            stalker.movieGridAdapter.notifyDataSetChanged();
                        } else {
                            stalker.movieGridAdapter.genre=genre;
                            stalker.movieGridAdapter.notifyDataSetChanged();
                        }
                        stalker.channelGrid.invalidate();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed; loadingCategory has already been cleared by this point.
            e.printStackTrace();
        }
    }
}
