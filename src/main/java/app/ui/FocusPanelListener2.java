/*
 * When its view gains focus, switches the left menu to its first panel: hides the other two,
 * clears the highlight from the top focus view and the technology tab, highlights the last tab
 * button and swaps firstFragment into the science container. Losing focus does nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;
import androidx.fragment.app.FragmentTransaction;

public final class FocusPanelListener2 implements View.OnFocusChangeListener {

    public final LeftMenuFragment fragment;

    public FocusPanelListener2(LeftMenuFragment settingsMenuFragment) {
        this.fragment = settingsMenuFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.secondPanel.setVisibility(View.GONE);
            this.fragment.thirdPanel.setVisibility(View.GONE);
            this.fragment.firstPanel.setVisibility(View.VISIBLE);
            LeftMenuFragment.topFocusView.setBackgroundColor(this.fragment.getContext().getColor(R.color.transparent));
            LeftMenuFragment.technologyTabButton.setBackgroundColor(this.fragment.getContext().getColor(R.color.transparent));
            LeftMenuFragment.lastTabButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            // Every focus gain commits a new replace transaction, even when firstFragment is
            // already showing; getActivity() must be non-null, so the fragment has to be attached
            // when focus moves.
            FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes whatever fragment currently fills R.id.science_container before
            // adding firstFragment.
            transaction.replace(R.id.science_container, this.fragment.firstFragment);
            transaction.commit();
        }
    }
}
