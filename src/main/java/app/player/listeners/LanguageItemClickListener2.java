/*
 * Completes one pick in a language picker: it copies the tapped entry's language name onto the
 * button, moves focus back to the button and hides the layout that holds the list.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrezo.client.Models.LanguageModel;

import java.util.ArrayList;

public final class LanguageItemClickListener2 implements AdapterView.OnItemClickListener {
  public final Button button;
  public final ArrayList<LanguageModel> list;
  public final LinearLayout layout;
  
  public LanguageItemClickListener2(Button button, ArrayList<LanguageModel> list, LinearLayout layout) {
    this.button = button;
    this.list = list;
    this.layout = layout;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes list directly, so this must be the same list the adapter displays.
    this.button.setText(this.list.get(position).getLanguage());
    this.button.requestFocus();
    this.layout.setVisibility(View.GONE);
  }
  
}
