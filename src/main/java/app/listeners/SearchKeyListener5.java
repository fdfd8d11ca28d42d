/*
 * Key handler for the movies search field: media next and previous move the cursor one place right
 * or left, while back and D-pad left send focus to the VOD grid and consume the key.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.TextHelpers;
import com.torrezo.client.NormalMoviesStalkerII;

public final class SearchKeyListener5 implements View.OnKeyListener {
  public final NormalMoviesStalkerII movies;

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
      int cursorPosition = movies.searchEdit.getSelectionStart();
      // Only moves while the cursor is before the end of the text, so it never passes the last
      // character.
      if (cursorPosition < TextHelpers.textLength(movies.searchEdit)) AppHelpers.moveCursor(movies.searchEdit, 1);
    }

    if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (movies.searchEdit.getSelectionStart() > 0)
        movies.searchEdit.setSelection(movies.searchEdit.getSelectionStart() - 1);
    }

    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      movies.vodGrid.requestFocus();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      movies.vodGrid.requestFocus();
      return true;
    }
    // Media keys also end here, so they are not consumed even after moving the cursor.
    return false;
  }

  public SearchKeyListener5(NormalMoviesStalkerII movies) {
    this.movies = movies;
  }
}
