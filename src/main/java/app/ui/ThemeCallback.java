/*
 * Handles the themes reply for ThemeUploadFragment. For each of the profile and background URLs
 * that is present and non-empty, it stops the owner's polling runnable, sets the shared
 * isSeriesLoaded flag and starts a download whose result goes to an UploadImageCallback tagged
 * flags or background. A failed call also stops polling and sets the flag, while an unsuccessful
 * or empty reply changes nothing, so polling goes on.
 */
package app.ui;

import app.settings.PortalUtils;

import app.api.ApiService;

import com.torrezo.client.Models.ThemesApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ThemeCallback implements Callback<ThemesApiResponse> {

    public final ThemeUploadFragment owner;

    public ThemeCallback(ThemeUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ThemesApiResponse> call, Response<ThemesApiResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                if (response.body().getProfile_url() != null && !response.body().getProfile_url().isEmpty()) {
                    PortalUtils.isSeriesLoaded = true;
                    owner.handler.removeCallbacks(owner.pollRunnable);
                    // When both URLs are present, two downloads start, each with its own folder
                    // name and key.
                    PortalUtils
                            .buildGsonRetrofit("https://google.com.pk/")
                            .create(ApiService.class)
                            .downloadImage(response.body().getProfile_url())
                            .enqueue(new UploadImageCallback(owner, "flags", "custom_theme_flag", owner.getActivity()));
                }

                if (response.body().getBackground_url() != null && !response.body().getBackground_url().isEmpty()) {
                    PortalUtils.isSeriesLoaded = true;
                    owner.handler.removeCallbacks(owner.pollRunnable);
                    PortalUtils
                            .buildGsonRetrofit("https://google.com.pk/")
                            .create(ApiService.class)
                            .downloadImage(response.body().getBackground_url())
                            .enqueue(new UploadImageCallback(owner, "background", "custom_theme_back", owner.getActivity()));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ThemesApiResponse> call, Throwable t) {
        owner.handler.removeCallbacks(owner.pollRunnable);
        PortalUtils.isSeriesLoaded = true;
    }
}
