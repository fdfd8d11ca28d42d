package app.startup;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.q_2;

import com.torrezo.client.Models.SaveStreamInfoResponse;

import ia.b0_2;
import ia.b_2;
import ia.d;

/**
 * Shows the share outcome as a short toast.
 */
public final class ShareResultCallback implements d<SaveStreamInfoResponse> {
    public final Context context;

    public ShareResultCallback(q_2 activity) {
        this.context = activity;
    }

    @Override
    public void d(b_2<SaveStreamInfoResponse> call, b0_2<SaveStreamInfoResponse> response) {
        // A message of exactly "success" shows "Shared Successfully."; any other message is shown
        // as-is. When response.b() is false, the toast reads "Unable to Share."
        Toast.makeText(context, response.b() ? (response.b.getMessage().equals("success") ? "Shared Successfully." : response.b.getMessage()) : "Unable to Share.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void g(b_2<SaveStreamInfoResponse> call, Throwable t) {
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
