package fullscreen

import a9.c_2
import a9.d
import a9.e_2
import b9.a_2

/**
 * Listener that tracks the player state, the current second, the video id and the last error.
 */
class PlayerStateTracker : a_2() {

    var isReady: Boolean = false
    var isPlaying: Boolean = false
    var lastError: c_2? = null
    var videoId: String? = null
    var currentSecond: Float = 0f


    override fun h(youTubePlayer: e_2, videoId: String) {
        this.videoId = videoId
    }

    override fun d(youTubePlayer: e_2, second: Float) {
        currentSecond = second
    }

    override fun e(youTubePlayer: e_2, state: d) {
        // only the state with ordinal 3 counts as playing
        when (state.ordinal) {
            // Ordinals other than 2, 3 and 4 leave isPlaying at its previous value.
            2 -> isPlaying = false
            3 -> isPlaying = true
            4 -> isPlaying = false
            else -> { }
        }
    }

    override fun g(youTubePlayer: e_2, error: c_2) {
        when (error) {
            // Only HTML_5_PLAYER is recorded. Other errors leave lastError unchanged, and nothing
            // in this class clears it.
            c_2.HTML_5_PLAYER -> lastError = error
            else -> { }
        }
    }
}
