/*
 * Focus listener for the health menu entry: when it gains focus it hides the other two content
 * panels, shows the health panel, moves the top-button highlight to the health button and puts the
 * host's health fragment into its container. Losing focus changes nothing.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FocusPanelListener implements View.OnFocusChangeListener {
   public final LeftMenuFragment host;

   public FocusPanelListener(LeftMenuFragment host) {
      this.host = host;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         this.host.firstContentLayout.setVisibility(View.GONE);
         this.host.secondContentLayout.setVisibility(View.GONE);
         this.host.healthContentLayout.setVisibility(View.VISIBLE);
         LeftMenuFragment.firstTopButton.setBackgroundColor(this.host.getContext().getColor(R.color.transparent));
         LeftMenuFragment.secondTopButton.setBackgroundColor(this.host.getContext().getColor(R.color.transparent));
         LeftMenuFragment.healthTopButton.setBackgroundResource(R.drawable.setting_button_top_focus);
         // replace rather than add removes any fragment already in health_container before
         // attaching healthFragment, and commit schedules the change instead of running it at
         // once.
         FragmentManager fragmentManager = this.host.getActivity().getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.replace(R.id.health_container, this.host.healthFragment);
         transaction.commit();
      }

   }
}
