package app.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Toast
import androidx.fragment.app.n_2
import app.adapters.TutorialsAdapter
import app.startup.HomeKeyMonitor
import player.PlayerState
import player.TrailerPlayer
import listeners.PlayerEventAdapter
import com.airbnb.lottie.LottieAnimationView
import com.torrezo.client.Models.TutorialsModel
import com.torrezo.client.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.ArrayList

open class TutorialsFragment : n_2() {

    lateinit var tutorials: ArrayList<TutorialsModel>
    lateinit var tutorialsAdapter: TutorialsAdapter
    var player: TrailerPlayer? = null
    lateinit var tutorialsGridView: GridView
    var position: Int = DEFAULT_POSITION
    lateinit var youTubePlayerView: YouTubePlayerView
    var isPlaying: Boolean = false
    var currentSecond: Float = 0f
    var videoDuration: Float = 0f
    var startSecond: Float = 0f
    var endSecond: Float = 0f
    lateinit var animationView: LottieAnimationView

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun C(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {

        val inflate: View = layoutInflater.inflate(R.layout.fragment_tutorials, viewGroup, false)
        animationView = inflate.findViewById(R.id.animationView)

        tutorialsGridView = inflate.findViewById<GridView>(R.id.tutorials_gridview)
        youTubePlayerView = inflate.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        N.a(youTubePlayerView)

        youTubePlayerView.e(object : PlayerEventAdapter() {
            override fun onCurrentSecond(youTubePlayer: TrailerPlayer, second: Float) {
                Log.d("youtubePlayerView", "onCurrentSecond: $second")
                // Overwritten on every progress report, so it holds the latest position in
                // seconds.
                currentSecond = second
            }

            override fun onVideoDuration(youTubePlayer: TrailerPlayer, duration: Float) {
                Log.d("youtubePlayerView", "onVideoDuration: $duration")
                // Stays 0 until the player reports a duration.
                videoDuration = duration
            }

            override fun onReady(youTubePlayer: TrailerPlayer) {

                // player stays null until this callback runs, so any use before then must check
                // for null.
                player = youTubePlayer
                Toast.makeText(
                    m(),
                    y(R.string.player_msg),
                    Toast.LENGTH_SHORT
                ).show()


            }

            override fun onStateChange(youTubePlayer: TrailerPlayer, state: PlayerState) {
                super.onStateChange(youTubePlayer, state)
                val playerState = state.toString()
                // Matches on the state's string form; only PLAYING, PAUSED and ENDED change
                // isPlaying, and any other state leaves it as it was.
                if (playerState.equals("PLAYING")) {
                    // Moves focus to the player view on play, so key events go to
                    // PlayerKeyListener rather than the grid.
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

        val homeKeyMonitor = HomeKeyMonitor(j())
        // The listener holds this fragment, so it can reach its state when the key event fires.
        homeKeyMonitor.setListener(TutorialsLoadListener(this))
        homeKeyMonitor.register()

        tutorialsGridView.setOnKeyListener(TutorialsKeyListener(this))
        youTubePlayerView.setOnKeyListener(PlayerKeyListener(this))
        tutorialsGridView.onItemClickListener =
            TutorialsItemClickListener(this)

        return inflate
    }

    override fun E() {
        // Flags the lifecycle callback as handled, as the base implementation does
        D = true
        // Pauses before releasing the view; an exception from either call is caught and not
        // rethrown.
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

    override fun B(bundle: Bundle?) {
        super.B(bundle)
    }


}
