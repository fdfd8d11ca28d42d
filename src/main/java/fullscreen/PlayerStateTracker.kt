/*
 * Keeps a snapshot of player events in plain properties: the loaded video id, the latest playback
 * second, a playing flag and the last stored error. Registered as a player listener, it overwrites
 * each property as the matching event arrives, and callers read the fields directly.
 */
package fullscreen

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Listener that tracks the player state, the current second, the video id and the last error.
 */
class PlayerStateTracker : AbstractYouTubePlayerListener() {

    var isReady: Boolean = false
    var isPlaying: Boolean = false
    var lastError: PlayerConstants.PlayerError? = null
    var videoId: String? = null
    var currentSecond: Float = 0f


    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        this.videoId = videoId
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // only the state with ordinal 3 counts as playing
        when (state.ordinal) {
            // Matching by ordinal ties the result to the declaration order of PlayerState:
            // ordinals 2 and 4 clear isPlaying, 3 sets it, and any other ordinal keeps the
            // previous value.
            2 -> isPlaying = false
            3 -> isPlaying = true
            4 -> isPlaying = false
            else -> { }
        }
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        when (error) {
            // Only HTML_5_PLAYER errors are stored; any other error leaves lastError unchanged.
            PlayerConstants.PlayerError.HTML_5_PLAYER -> lastError = error
            else -> { }
        }
    }
}
