/*
 * Focus listener for the third tab of LeftMenuFragment. Gaining focus shows only the third tab's
 * view, clears the first two tab buttons' backgrounds and gives the third the focus drawable, then
 * puts the owner's thirdTabFragment into sports_container. Losing focus does nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.torrezo.client.R;

public final class FocusVisibilityListener implements View.OnFocusChangeListener {
    public final LeftMenuFragment owner;

    public FocusVisibilityListener(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.firstTabView.setVisibility(View.GONE);
            owner.secondTabView.setVisibility(View.GONE);
            owner.thirdTabView.setVisibility(View.VISIBLE);
            LeftMenuFragment.firstTabButton.setBackgroundColor(owner.getContext().getColor(R.color.transparent));
            LeftMenuFragment.secondTabButton.setBackgroundColor(owner.getContext().getColor(R.color.transparent));
            LeftMenuFragment.thirdTabButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            // The replace runs on every focus gain, so moving focus away and back commits a new
            // transaction each time. The commit needs an attached activity whose state has not yet
            // been saved.
            FragmentManager fragmentManager = owner.getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.sports_container, owner.thirdTabFragment);
            ft.commit();
        }
    }
}
