package fullscreen

import android.view.View
import android.view.ViewGroup
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener

class FullScreenHelper(val targetView: View) {

    var isFullScreen = false
    /**
     * Being a HashSet, a listener added twice is notified only once.
     */
    val listeners = HashSet<FullscreenListener>()

    /** Enter fullscreen by stretching the targetView to match parent */
    fun enterFullScreen() {
        // The guard means listeners are notified once per real transition, not once per call.
        if (isFullScreen) return
        isFullScreen = true
        // resize the view to fill parent (width and height)
        val lp = targetView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        targetView.layoutParams = lp
        // notify listeners
        for (l in listeners) {
            l.onEnterFullscreen(targetView) { exitFullScreen() }
        }
    }

    /** Exit fullscreen and restore default layout size (wrap_content height) */
    fun exitFullScreen() {
        if (!isFullScreen) return
        isFullScreen = false
        // restore default size
        val lp = targetView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Width stays MATCH_PARENT. Only the height returns to WRAP_CONTENT.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        targetView.layoutParams = lp
        // notify listeners
        for (l in listeners) {
            l.onExitFullscreen()
        }
    }


}
