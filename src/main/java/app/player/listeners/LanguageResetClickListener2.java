/*
 * Reopens a language picker by clearing the button's text, showing the layout that holds the list
 * and moving focus to the list. This undoes what LanguageItemClickListener2 does after a pick.
 */
package app.player.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class LanguageResetClickListener2 implements View.OnClickListener {
  public final Button button;
  public final LinearLayout layout;
  public final ListView listView;
  
  public LanguageResetClickListener2(Button button, LinearLayout layout, ListView listView) {
    this.button = button;
    this.layout = layout;
    this.listView = listView;
  }
  
  @Override
  public final void onClick(View v) {
    this.button.setText("");
    this.layout.setVisibility(View.VISIBLE);
    this.listView.requestFocus();
  }
  
}
