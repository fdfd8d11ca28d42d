/*
 * Click handler whose onClick ignores the view it receives.
 */
package com.melrora;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// empty
	}
}
