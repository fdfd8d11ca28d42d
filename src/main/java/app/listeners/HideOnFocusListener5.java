/*
 * Hides the given RelativeLayout whenever the watched view gains focus. Losing focus changes
 * nothing, so the layout stays hidden.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnFocusListener5 implements View.OnFocusChangeListener {
  public final RelativeLayout layout;

  public HideOnFocusListener5(RelativeLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) layout.setVisibility(View.INVISIBLE);
  }
}
