package app.ui;

import app.settings.PortalUtils;

import app.api.ApiService;

import com.torrezo.client.Models.ThemesApiResponse;

/**
 * Downloads the custom theme images named in the themes response and stops the polling runnable.
 */
public final class ThemeCallback implements ia.d<ThemesApiResponse> {

    public final ThemeUploadFragment owner;

    public ThemeCallback(ThemeUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void d(ia.b_2<ThemesApiResponse> call, ia.b0_2<ThemesApiResponse> response) {
        if (response.b()) {
            if (response.b != null) {
                // Each non-empty URL stops polling and starts its own download. Profile goes to
                // flags and background to background.
                if (response.b.getProfile_url() != null && !response.b.getProfile_url().isEmpty()) {
                    PortalUtils.isSeriesLoaded = true;
                    owner.handler.removeCallbacks(owner.pollRunnable);
                    // A base URL is needed to build the client, and the image address itself comes
                    // from the response.
                    PortalUtils
                            .buildGsonRetrofit("https://google.com.pk/")
                            .b(ApiService.class)
                            .downloadImage(response.b.getProfile_url())
                            .a(new UploadImageCallback(owner, "flags", "custom_theme_flag", owner.j()));
                }

                if (response.b.getBackground_url() != null && !response.b.getBackground_url().isEmpty()) {
                    PortalUtils.isSeriesLoaded = true;
                    owner.handler.removeCallbacks(owner.pollRunnable);
                    PortalUtils
                            .buildGsonRetrofit("https://google.com.pk/")
                            .b(ApiService.class)
                            .downloadImage(response.b.getBackground_url())
                            .a(new UploadImageCallback(owner, "background", "custom_theme_back", owner.j()));
                }
            }
        }
    }

    @Override
    public void g(ia.b_2<ThemesApiResponse> call, Throwable t) {
        // On failure, polling stops and the flag is set. An unsuccessful response, or one with
        // both URLs empty, leaves polling running.
        owner.handler.removeCallbacks(owner.pollRunnable);
        PortalUtils.isSeriesLoaded = true;
    }
}
