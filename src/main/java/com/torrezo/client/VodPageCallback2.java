/*
 * Handles one page of movies for a genre on FormalMoviesStalker. A reply clears categoryLoading
 * and drops the oldest pendingCalls entry. It is ignored if the genre has changed, in which case
 * the current genre's first page is requested instead, or if loadState is 1, 2 or 3. Accepted
 * items are added to the genre, keeping only recent additions under "Newly Added", and vodList is
 * rebuilt from the whole genre. Page 1 selects and auto-plays the first movie, and the recycler
 * view is refreshed with movieListAdapter bound to this genre.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.view.View;

import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

public final class VodPageCallback2 implements Callback<Vod> {
    public final GenresJ genre;
    public final int pageNumber;
    public final FormalMoviesStalker stalker;

    public VodPageCallback2(FormalMoviesStalker formalMoviesStalker, GenresJ genresJ, int i) {
        this.stalker = formalMoviesStalker;
        this.genre = genresJ;
        this.pageNumber = i;
    }

    @Override
    public void onResponse(Call<Vod> call, Response<Vod> response) {
        try {
            this.stalker.categoryLoading = false;
            if (this.stalker.pendingCalls.size() > 0) {
                this.stalker.pendingCalls.remove(0);
            }
            if (!this.genre.getId().equalsIgnoreCase(this.stalker.currentGenre.getId())) {
                FormalMoviesStalker formalMoviesStalker = this.stalker;
                // A reply for a genre that is no longer current is discarded, and the current
                // genre is requested from the start with (0, 1).
                formalMoviesStalker.loadGenrePage(formalMoviesStalker.currentGenre, 0, 1);
                return;
            }
            if (this.stalker.loadState == 1 || this.stalker.loadState == 2 || this.stalker.loadState == 3) {
                return;
            }
            // body() is null for an HTTP error, so the next line throws and the catch only prints
            // the trace.
            Vod vod = response.body();
            this.stalker.totalCount = vod.js.totalItems;
            this.genre.setTotalItems(this.stalker.totalCount);
            this.genre.setMaxPageItems(vod.js.maxPageItems);
            // firstPage makes the counter set up only once: it is made visible, filled with "(
            // 1/total )" unless the genre is "Newly Added", and the flag is then cleared so later
            // pages leave it alone.
            if (this.stalker.firstPage) {
                this.stalker.pageCountText.setVisibility(View.VISIBLE);
                if (!this.stalker.currentGenre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    this.stalker.pageCountText.setText("( 1/" + this.genre.getTotalItems() + " )");
                }
                this.stalker.firstPage = false;
            }
            // An empty page returns after the totals and counter have been updated but before
            // vodList is touched.
            if (vod.js.getData().isEmpty()) {
                return;
            }
            for (int i = 0; i < vod.js.getData().size(); i++) {
                // For "Newly Added", an item is kept only when formatRelativeDate of its added
                // date contains "today", "yesterday" or "last week"; other genres keep every item.
                if (!this.stalker.currentGenre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                    this.genre.addVodChannel((VodDatum) vod.js.getData().get(i));
                } else if (FormalMoviesStalker.formatRelativeDate(this.stalker, this.stalker.dateParser.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("today") || FormalMoviesStalker.formatRelativeDate(this.stalker, this.stalker.dateParser.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("yesterday") || FormalMoviesStalker.formatRelativeDate(this.stalker, this.stalker.dateParser.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("last week")) {
                    this.genre.addVodChannel((VodDatum) vod.js.getData().get(i));
                }
            }
            // vodList holds everything the genre has accumulated; for example, after two
            // unfiltered pages of 20 items each it holds 40.
            this.stalker.vodList.clear();
            this.stalker.vodList.addAll(this.genre.getVodChannels());
            // Only page 1 moves the selection to the first movie and posts autoPlayRunnable 500 ms
            // later; later pages keep the existing selection.
            if (this.pageNumber == 1 && !this.stalker.vodList.isEmpty()) {
                this.stalker.selectedVod = (VodDatum) this.stalker.vodList.get(0);
                new Handler().postDelayed(this.stalker.autoPlayRunnable, 500L);
            }
            // On first use the adapter is created, bound to this genre and attached; it is not
            // notified on this path.
            if (this.stalker.movieListAdapter == null) {
                this.stalker.movieListAdapter = this.stalker.new MovieListAdapter(this.stalker);
                this.stalker.movieListAdapter.genre = this.genre;
                this.stalker.recyclerView.setAdapter(this.stalker.movieListAdapter);
                return;
            }
            // An attached VodDatumAdapter is swapped out for movieListAdapter; otherwise the
            // existing adapter only has its genre updated and is notified.
            if (this.stalker.recyclerView.getAdapter() instanceof FormalMoviesStalker.VodDatumAdapter) {
                this.stalker.recyclerView.setAdapter(null);
                this.stalker.movieListAdapter.genre = this.genre;
                this.stalker.recyclerView.setAdapter(this.stalker.movieListAdapter);
                this.stalker.movieListAdapter.notifyDataSetChanged();
            } else {
                this.stalker.movieListAdapter.genre = this.genre;
                this.stalker.movieListAdapter.notifyDataSetChanged();
            }
            this.stalker.recyclerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second later, on the handler that onDestroy clears, clears categoryLoading before retrying
     * the same page and genre through retryGenrePage.
     */
    @Override
    public void onFailure(Call<Vod> call, Throwable th) {
        this.stalker.loadingHandler.postDelayed(() -> {
            this.stalker.categoryLoading = false;
            this.stalker.retryGenrePage(this.pageNumber, this.genre);
        }, 1000);
    }
}
