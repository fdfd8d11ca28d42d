/*
 * Focus listener that styles settings row 9 to show focus. On focus the row gets the focus
 * drawable and white label text; on blur it gets a transparent background and the normal button
 * text color.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

public final class TextColorFocusListener implements View.OnFocusChangeListener {
   public final SettingsFragment owner;

   public TextColorFocusListener(SettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      SettingsFragment fragment;
      if (hasFocus) {
         this.owner.row9.setBackgroundResource(R.drawable.settings_focus);
         fragment = this.owner;
         fragment.label9.setTextColor(fragment.getContext().getColor(R.color.white));
      } else {
         fragment = this.owner;
         // Both background and text color are reset on blur, so the row does not stay highlighted
         // after focus moves on.
         fragment.row9.setBackgroundColor(fragment.getActivity().getColor(R.color.transparent));
         fragment = this.owner;
         fragment.label9.setTextColor(fragment.getContext().getColor(R.color.settings_btn_text_color));
      }

   }
}
