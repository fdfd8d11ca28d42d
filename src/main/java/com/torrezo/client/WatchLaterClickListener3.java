/*
 * Handles a movie's watch-later action in FormalMoviesStalker. For a non-censored genre it adds or
 * removes movies[position] in watchLaterStore under PortalUtils.cachedVersion, refreshes the grid
 * and shows a toast; the dialog is then dismissed whether or not the toggle ran.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.genres.GenresJ;

// Toggles the selected movie in the watch-later list, unless the genre is censored.
public final class WatchLaterClickListener3 implements View.OnClickListener {
   public final Dialog dialog;
   public final GenresJ genre;
   public final FormalMoviesStalker stalker;
   /**
    * Index into stalker.movies; it must still be in range when the click arrives, since the list
    * is read at that position.
    */
   public final int position;

   public WatchLaterClickListener3(FormalMoviesStalker stalker, GenresJ genre, int position, Dialog dialog) {
      this.stalker = stalker;
      this.genre = genre;
      this.position = position;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // A null genre or a censored value of 1 skips the toggle; censored is unboxed, so it must
      // not be null.
      if(this.genre != null && this.genre.censored.intValue() != 1) {
         // Membership is checked by numeric id, so the movie's id string must parse as an int or
         // Integer.parseInt throws.
         if(this.stalker.watchLaterStore.getIds(PortalUtils.cachedVersion).contains(Integer.parseInt(this.stalker.movies.get(this.position).getId()))) {
            this.stalker.watchLaterStore.remove(this.stalker.movies.get(this.position), PortalUtils.cachedVersion);
            if(this.stalker.movieAdapter == null) {
               FormalMoviesStalker activity = this.stalker;
               // With no adapter yet, a new VodDatumAdapter is created and the grid's adapter is
               // cleared then set, so the grid binds to the new one.
               activity.movieAdapter = activity.new VodDatumAdapter(activity);
               this.stalker.gridView.setAdapter(null);
               this.stalker.gridView.setAdapter(this.stalker.movieAdapter);
            } else {
               this.stalker.movieAdapter.notifyDataSetChanged();
            }

            Toast.makeText(this.stalker, "Movie Removed from Watch Later.....", Toast.LENGTH_SHORT).show();
         } else {
            this.stalker.watchLaterStore.add(this.stalker.movies.get(this.position), PortalUtils.cachedVersion);
            if(this.stalker.movieAdapter == null) {
               FormalMoviesStalker activity = this.stalker;
               activity.movieAdapter = activity.new VodDatumAdapter(activity);
               this.stalker.gridView.setAdapter(null);
               this.stalker.gridView.setAdapter(this.stalker.movieAdapter);
            } else {
               this.stalker.movieAdapter.notifyDataSetChanged();
            }

            Toast.makeText(this.stalker, "Movie Added to Watch Later.....", Toast.LENGTH_SHORT).show();
         }
      }

      if(this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }
}
