/*
 * Placeholder handling for the static URL field. The hint is cleared while the field has focus,
 * and when focus leaves it is put back from the m3u_url string only if the field is still empty.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class M3uUrlFocusListener implements View.OnFocusChangeListener {
    public final M3uUrlFragment _host;


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EditText url;
        if (hasFocus) {
            url = M3uUrlFragment.urlText;
            url.setHint("");
        } else {
            url = M3uUrlFragment.urlText;
            if (ViewHelpers.isTextEmpty(url)) {
                url = M3uUrlFragment.urlText;
                url.setHint(_host.getActivity().getString(R.string.m3u_url));
            }
        }
    }

    public M3uUrlFocusListener(M3uUrlFragment m3uUrlFragment) {
        _host = m3uUrlFragment;
    }

}
