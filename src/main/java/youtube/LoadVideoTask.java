/*
 * Runnable that tells a WebView YouTube player to load a video from a start time through the
 * page's loadVideo JavaScript function.
 */
package youtube;

import app.log.AppHelpers;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class LoadVideoTask implements Runnable {
    public final String videoId;
    public final WebViewYouTubePlayer webView;
    public final float startSeconds;

    public LoadVideoTask(WebViewYouTubePlayer webView, String videoId, float startSeconds) {
        this.webView = webView;
        this.videoId = videoId;
        this.startSeconds = startSeconds;
    }

    public final void run() {
        // For videoId "abc" and startSeconds 0 the URL is javascript:loadVideo('abc', 0.0).
        this.webView.loadUrl(AppHelpers.newBuilder("javascript:loadVideo('").append(videoId).append("', ").append(startSeconds).append(')').toString());

    }
}
