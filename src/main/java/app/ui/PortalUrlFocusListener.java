/*
 * Clears the server URL field's hint while the field has focus. When the field loses focus while
 * empty, the portal-URL-or-short-code hint is restored from resources; if text is left in the
 * field, the hint stays empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

import com.torrezo.client.R;

public final class PortalUrlFocusListener implements View.OnFocusChangeListener {
    public final XtreamLoginFragment fragment;

    public PortalUrlFocusListener(XtreamLoginFragment fragment) { this.fragment = fragment; }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.serverUrlField.setHint("");
        } else if (ViewHelpers.isTextEmpty(fragment.serverUrlField)) {
            fragment.serverUrlField.setHint(fragment.getActivity().getString(R.string.portal_url_or_short_code));
        }
    }
}
