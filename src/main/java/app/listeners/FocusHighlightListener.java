/*
 * On focus, makes the given layout visible and gives the button the focus_left background; on
 * focus loss only the background is reset to transparent.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
   public final RelativeLayout layout;
   public final AppCompatButton button;

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         this.layout.setVisibility(View.VISIBLE);
         this.button.setBackgroundResource(R.drawable.focus_left);
      } else {
         // Losing focus never hides the layout again; it stays visible from the moment focus was
         // gained.
         this.button.setBackgroundResource(R.color.transparent);
      }

   }

   public FocusHighlightListener(RelativeLayout layout, AppCompatButton button) {
      super();
      this.layout = layout;
      this.button = button;
   }
}
