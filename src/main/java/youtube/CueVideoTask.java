/*
 * Runnable that asks a WebView YouTube player to cue a video at a start time by calling the page's
 * cueVideo JavaScript function.
 */
package youtube;

import app.log.AppHelpers;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

public final class CueVideoTask implements Runnable {
    public final String videoId;
    public final WebViewYouTubePlayer webView;
    public final float startSeconds;

    public CueVideoTask(WebViewYouTubePlayer webView, String videoId, float startSeconds) {
        this.webView = webView;
        this.videoId = videoId;
        this.startSeconds = startSeconds;
    }

    public final void run() {
        // For videoId "abc" and startSeconds 12.5 the URL is javascript:cueVideo('abc', 12.5).
        this.webView.loadUrl(AppHelpers.newBuilder("javascript:cueVideo('").append(videoId).append("', ").append(startSeconds).append(')').toString());

    }
}
