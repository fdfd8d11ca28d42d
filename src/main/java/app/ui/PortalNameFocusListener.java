/*
 * Clears the static portal name field's hint while it has focus. When focus leaves and the field
 * is empty, the hint is restored from the portal_name string through the host's activity, which
 * must be attached.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class PortalNameFocusListener implements View.OnFocusChangeListener {
    public final M3uUrlFragment _host;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText portalName;
        if (hasFocus) {
            M3uUrlFragment.portalNameText.setHint("");
        } else {
            portalName = M3uUrlFragment.portalNameText;
            if (ViewHelpers.isTextEmpty(portalName)) {
                M3uUrlFragment.portalNameText.setHint(_host.getActivity().getString(R.string.portal_name));
            }
        }
    }

    public PortalNameFocusListener(M3uUrlFragment m3uUrlFragment) {
        _host = m3uUrlFragment;
    }

}
