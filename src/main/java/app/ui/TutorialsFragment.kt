/*
 * Hosts a grid of tutorials next to an embedded YouTube player and keeps the player's state in
 * public fields that other classes can read. onCreateView inflates the layout, ties the player
 * view to the fragment lifecycle and adds a listener. That listener saves the ready player, the
 * playback second, the duration and a playing flag. Key listeners, a click listener and a home-key
 * listener are each given this fragment, so they share those fields. onDestroyView undoes the
 * setup: it unregisters the home-key monitor, pauses the player and releases the view.
 */
package app.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.adapters.TutorialsAdapter
import app.startup.HomeKeyMonitor
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.airbnb.lottie.LottieAnimationView
import com.torrezo.client.Models.TutorialsModel
import com.torrezo.client.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.ArrayList

open class TutorialsFragment : Fragment() {

    lateinit var tutorials: ArrayList<TutorialsModel>
    lateinit var tutorialsAdapter: TutorialsAdapter
    /**
     * Stays null until the player listener's onReady runs, so any code that reads it must check
     * for null first, as onDestroyView does.
     */
    @JvmField
    var player: YouTubePlayer? = null
    lateinit var tutorialsGridView: GridView
    @JvmField
    var position: Int = DEFAULT_POSITION
    lateinit var youTubePlayerView: YouTubePlayerView
    @JvmField
    var isPlaying: Boolean = false
    @JvmField
    var currentSecond: Float = 0f
    @JvmField
    var videoDuration: Float = 0f
    @JvmField
    var startSecond: Float = 0f
    @JvmField
    var endSecond: Float = 0f
    lateinit var animationView: LottieAnimationView
    private lateinit var homeKeyMonitor: HomeKeyMonitor

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {

        val inflate: View = layoutInflater.inflate(R.layout.fragment_tutorials, viewGroup, false)
        animationView = inflate.findViewById(R.id.animationView)

        tutorialsGridView = inflate.findViewById<GridView>(R.id.tutorials_gridview)
        youTubePlayerView = inflate.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // Registering the view as an observer lets the player library receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(youTubePlayerView)

        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                Log.d("youtubePlayerView", "onCurrentSecond: $second")
                // This is called again and again during playback, so currentSecond holds the most
                // recent position reported.
                currentSecond = second
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                Log.d("youtubePlayerView", "onVideoDuration: $duration")
                videoDuration = duration
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {

                player = youTubePlayer
                Toast.makeText(
                    requireContext(),
                    getString(R.string.player_msg),
                    Toast.LENGTH_SHORT
                ).show()


            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                super.onStateChange(youTubePlayer, state)
                // The state is matched by its enum name. Any state other than PLAYING, PAUSED or
                // ENDED, such as BUFFERING, leaves isPlaying as it was.
                val playerState = state.toString()
                if (playerState.equals("PLAYING")) {
                    // Moves focus to the player view so that its own key listener gets key events
                    // while a video plays.
                    youTubePlayerView.requestFocus()
                    isPlaying = true

                }

                if (playerState.equals("PAUSED")) {
                    isPlaying = false

                }

                if (playerState.equals("ENDED")) {

                    isPlaying = false

                }


            }

        })

        // Registered each time the view is created. onDestroyView calls unregister on it to
        // balance this.
        homeKeyMonitor = HomeKeyMonitor(activity)
        homeKeyMonitor.setListener(TutorialsLoadListener(this))
        homeKeyMonitor.register()

        // Each listener is given this fragment, so it can read and change the player fields above.
        tutorialsGridView.setOnKeyListener(PlayerLeftKeyListener(this))
        youTubePlayerView.setOnKeyListener(PlayerKeyListener(this))
        tutorialsGridView.onItemClickListener =
            TutorialsItemClickListener(this)

        return inflate
    }

    override fun onDestroyView() {
        // The base implementation flags the lifecycle callback as handled
        super.onDestroyView()
        homeKeyMonitor.unregister()
        // The player is paused before the view is released. An exception from either call ends the
        // block and is not rethrown.
        try {
            if (player != null) {
                player!!.pause()
            }
            if (youTubePlayerView != null) {
                youTubePlayerView.release()
            }
        }catch (e:Exception)
        {
            e.message
        }

    }

    /**
     * Does nothing beyond the base implementation.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }


}
