package app.startup;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.Models.SaveStreamInfoResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows the share outcome as a short toast.
 */
public final class ShareResultCallback implements Callback<SaveStreamInfoResponse> {
    public final Context context;

    public ShareResultCallback(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public void onResponse(Call<SaveStreamInfoResponse> call, Response<SaveStreamInfoResponse> response) {
        // A message of exactly "success" shows "Shared Successfully."; any other message is shown
        // as-is. When response.isSuccessful() is false, the toast reads "Unable to Share."
        Toast.makeText(context, response.isSuccessful() ? (response.body().getMessage().equals("success") ? "Shared Successfully." : response.body().getMessage()) : "Unable to Share.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<SaveStreamInfoResponse> call, Throwable t) {
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
