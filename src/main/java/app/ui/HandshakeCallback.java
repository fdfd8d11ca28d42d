package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.token.Token;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the handshake sent when a Stalker portal entry is edited. The token it carries is
 * used for the account-info request, which stores the entry with its expiry date.
 */
public final class HandshakeCallback implements Callback<Token> {
    public final PortalsFragment fragment;
    public final int position;
    public final String portalUrl;
    public final String extra;

    public HandshakeCallback(PortalsFragment fragment, int position, String portalUrl, String extra) {
        this.fragment = fragment;
        this.position = position;
        this.portalUrl = portalUrl;
        this.extra = extra;
    }

    @Override
    public final void onResponse(Call<Token> call, Response<Token> response) {
        if (response.isSuccessful() && response.body() != null && response.body().js != null) {
            PortalsFragment.requestAccountInfo(fragment, position, response.body().js.token, portalUrl, extra);
        } else {
            Toast.makeText(fragment.getActivity(), "Portal Not Updated....", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Call<Token> call, Throwable t) {
        Log.d("INSERT", "handshake: " + t.getMessage());
        Toast.makeText(fragment.getActivity(), "Portal Not Updated....", Toast.LENGTH_SHORT).show();
    }
}
