/*
 * Plays a YouTube trailer whose id arrives in the trailer_id intent extra and drives it from
 * remote-control keys. onCreate adds a player listener that stores the player, its current second,
 * duration and playing state. onKeyDown reads those fields to toggle playback, or to build up a
 * seek offset in 10-second steps shown in an overlay. hideOverlayTask polls every 100 ms; once no
 * left or right key has come for over a second, it seeks to currentSecond plus the pending offset
 * and hides the overlay. onPause pauses playback and clears resumed, and an ENDED state finishes
 * the activity.
 */
package com.torrezo.client

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.listeners.YoutubeExitListener
import app.settings.LocaleHelper
import app.settings.PortalUtils
import app.startup.HomeKeyMonitor
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

@Suppress("DEPRECATION")
class YoutubeTrailerActivity : AppCompatActivity() {
    lateinit var forwardBackwardLayout: LinearLayout
    lateinit var forwardBackIcon: ImageView
    lateinit var playerView: YouTubePlayerView
    lateinit var seekTimeText: TextView
    /**
     * Set in onReady and null until then, so center, left and right presses made before the player
     * is ready do nothing.
     */
    var youTubePlayer: YouTubePlayer? = null
    /**
     * True between onResume and onPause; while it is false, every onCurrentSecond tick pauses the
     * player again.
     */
    var resumed: Boolean = false
    /**
     * Last position in seconds reported by the player; both the seek preview and the final seek
     * add the pending offset to it.
     */
    var currentSecond = 0f
    var videoDuration = 0f
    var isPlaying = false
    var seekingForward: Boolean = false
    var seekingBackward: Boolean = false
    /**
     * Pending seek in seconds: each right press adds 10 and each left press subtracts 10 from
     * backwardSeekOffset; pressing the other direction zeroes the opposite offset, and
     * hideOverlayTask resets both after seeking.
     */
    var forwardSeekOffset = 0f
    var backwardSeekOffset = 0f
    /**
     * Uptime in ms of the latest left or right press; hideOverlayTask compares against it to tell
     * when presses have stopped.
     */
    var lastSeekTime = 0L
    /**
     * Set when hideOverlayTask performs the seek; while it is false, the task keeps rescheduling
     * itself.
     */
    var overlayHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_trailer_activity)
        forwardBackwardLayout  = findViewById<LinearLayout>(R.id.forward_backward_layout)
        seekTimeText  = findViewById<TextView>(R.id.sec_forward)
        forwardBackIcon = findViewById<ImageView>(R.id.for_back_iv)
        // The overlay starts hidden, so the first seek press takes the branch that starts
        // hideOverlayTask.
        forwardBackwardLayout.setVisibility(LinearLayout.GONE)
        forwardSeekOffset = 0f
        backwardSeekOffset = 0f
        seekingForward = false
        seekingBackward = false

        playerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)

        YouTubeLifecycleHelper.attach(playerView)


        try {
            val url = intent.getStringExtra("trailer_id")
            Log.d("YoutubeTrailerActivity", "called...: " + url)


            // Only a non-empty id other than "n/a" (in any case) gets a listener; otherwise a
            // toast is shown, no player is ever stored and the playback keys have no effect.
            if (url != null && !url.isEmpty() && !url.equals("n/a", ignoreCase = true)) {
                playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        state: PlayerConstants.PlayerState
                    ) {
                        super.onStateChange(youTubePlayer, state)
                        val value = state.toString()
                        Log.d("YoutubeTrailerActivity", "onStateChange: $value")
                        // States are matched by their toString names; PLAYING and PAUSED set
                        // isPlaying, which decides whether the center key pauses or plays.
                        if (value == "PLAYING") {
                            Log.d("YoutubeTrailerActivity", "onStateChange1: $state")
                            isPlaying = true
                        }
                        if (value == "PAUSED") {
                            Log.d("YoutubeTrailerActivity", "onStateChange1: $state")
                            isPlaying = false
                        }
                        if (value == "ENDED") {
                            Log.d("YoutubeTrailerActivity", "onStateChange1: $state")
                            isPlaying = false
                            // A trailer that plays to the end closes this activity.
                            finish()
                        }
                    }

                    override fun onCurrentSecond(
                        youTubePlayer: YouTubePlayer,
                        currentSecond: Float
                    ) {
                        Log.d("YoutubeTrailerActivity", "onCurrentSecond: $currentSecond")
                        // The parameter shadows the field, so the qualified name is needed to
                        // store the value in the activity.
                        this@YoutubeTrailerActivity.currentSecond = currentSecond
                        // Each tick that arrives while the activity is not resumed pauses playback
                        // again, which stops playback that starts after onPause has run.
                        if (!resumed && playerView != null) {
                            if (this@YoutubeTrailerActivity.youTubePlayer != null) {
                                this@YoutubeTrailerActivity.youTubePlayer!!.pause()
                            }


                        }
                    }

                    override fun onVideoDuration(
                        youTubePlayer: YouTubePlayer,
                        duration: Float
                    ) {
                        Log.d("YoutubeTrailerActivity", "onVideoDuration: $duration")
                        videoDuration = duration
                    }

                    override fun onReady(player: YouTubePlayer) {
                        // Starts the video at 0 s as soon as the player is ready; url cannot be
                        // null here, because the listener is only added inside the null check.
                        player.loadVideo(url!!, 0f)
                        youTubePlayer = player
                    }
                })
            } else {
                Toast.makeText(this, "Youtube Trailer Not Found...", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Registered whether or not a trailer id was found.
        val homeKeyMonitor = HomeKeyMonitor(this)
        homeKeyMonitor.setListener(YoutubeExitListener(this))
        homeKeyMonitor.register()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every branch falls through to super.onKeyDown, so these keys still get the default
        // handling after the custom action.
        if(keyCode == KeyEvent.KEYCODE_F4 && event.action == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.d("YoutubeTrailerActivity", "onKeyDown: called")
            if (youTubePlayer != null) {
                // Playback is toggled from the last state the listener reported, not by querying
                // the player.
                if (isPlaying) {
                    youTubePlayer!!.pause()
                } else {
                    youTubePlayer!!.play()
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            if (youTubePlayer != null) {
                // reset forward if we were seeking
                forwardSeekOffset = 0f
                seekingForward = false
                // Switching to backward drops any forward offset, so hideOverlayTask applies only
                // one direction.
                seekingBackward = true
                // While the overlay is visible a poll is already running, so only the offset and
                // timestamp change here and no second poll is started.
                if (forwardBackwardLayout.getVisibility() == LinearLayout.VISIBLE) {
                    // layout already visible -> just accumulate and update
                    lastSeekTime = SystemClock.uptimeMillis()
                    backwardSeekOffset -= 10f

                    // Example: at currentSecond 25, two left presses give an offset of -20 and a
                    // preview of 00:00:05; a third press gives -5000 ms, which takes the 00:00:00
                    // branch.
                    val predictedSec = currentSecond + backwardSeekOffset
                    // videoDuration stays 0 until onVideoDuration fires, and until then the total
                    // reads 00:00:00.
                    val totalMs = (videoDuration * 1000).toLong()
                    val predictedMs = (predictedSec * 1000).toLong()
                    if (predictedMs > 0) {
                        seekTimeText.setText(formatTime(predictedMs) + " / " + formatTime(totalMs))
                    } else {
                        seekTimeText.setText("00:00:00" + " / " + formatTime(totalMs))
                    }
                    if (forwardBackIcon != null) {
                        forwardBackIcon.setBackgroundResource(R.drawable.fast_backward_arrows)
                    }
                } else {
                    // first time: show layout and start the check that hides it

                    overlayHidden = false
                    // Starts the 100 ms poll; lastSeekTime is set just below, before the first
                    // poll can run, because both run on this thread's looper.
                    Handler().postDelayed(hideOverlayTask, 100)
                    // now set icon/layout and update text based on accumulated offset
                    lastSeekTime = SystemClock.uptimeMillis()
                    forwardBackwardLayout.setVisibility(LinearLayout.VISIBLE)
                    // The first press already moves 10 s, so a single tap previews a seek 10 s
                    // back.
                    backwardSeekOffset -= 10f

                    val predictedSec = currentSecond + backwardSeekOffset
                    val totalMs = (videoDuration * 1000).toLong()
                    val predictedMs = (predictedSec * 1000).toLong()
                    if (predictedMs > 0) {
                        seekTimeText.setText(formatTime(predictedMs) + " / " + formatTime(totalMs))
                    } else {
                        seekTimeText.setText("00:00:00" + " / " + formatTime(totalMs))
                    }
                    if (forwardBackIcon != null) {
                        forwardBackIcon.setBackgroundResource(R.drawable.fast_backward_arrows)
                    }
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (youTubePlayer != null) {
                // reset backward if we were seeking
                backwardSeekOffset = 0f
                seekingForward = true
                seekingBackward = false
                if (forwardBackwardLayout.getVisibility() == LinearLayout.VISIBLE) {
                    // layout already visible -> accumulate and update without delayed hide
                    lastSeekTime = SystemClock.uptimeMillis()
                    forwardSeekOffset += 10f

                    val predictedSec = currentSecond + forwardSeekOffset
                    val totalMs = (videoDuration * 1000).toLong()
                    val predictedMs = (predictedSec * 1000).toLong()

                    // The preview is capped at the duration: at 110 s of a 120 s video, two right
                    // presses predict 130000 ms, so 00:02:00 / 00:02:00 is shown, while
                    // hideOverlayTask seeks to the uncapped sum.
                    if (predictedMs <= totalMs) {
                        seekTimeText.setText(formatTime(predictedMs) + " / " + formatTime(totalMs))
                    } else {
                        seekTimeText.setText(formatTime(totalMs) + " / " + formatTime(totalMs))
                    }
                    if (forwardBackIcon != null) {
                        forwardBackIcon.setBackgroundResource(R.drawable.fast_forward_arrows)
                    }
                } else {
                    // show layout first time and start the check that hides it


                    // now set icon/layout and update text based on new value
                    overlayHidden = false
                    // Same start-up as the left branch: poll scheduled, timestamp set, overlay
                    // shown, first 10 s step applied.
                    Handler().postDelayed(hideOverlayTask, 100)
                    lastSeekTime = SystemClock.uptimeMillis()
                    forwardBackwardLayout.setVisibility(LinearLayout.VISIBLE)
                    forwardSeekOffset += 10f

                    val predictedSec = currentSecond + forwardSeekOffset
                    val totalMs = (videoDuration * 1000).toLong()
                    val predictedMs = (predictedSec * 1000).toLong()
                    if (predictedMs <= totalMs) {
                        seekTimeText.setText(formatTime(predictedMs) + " / " + formatTime(totalMs))
                    } else {
                        seekTimeText.setText(formatTime(totalMs) + " / " + formatTime(totalMs))
                    }
                    if (forwardBackIcon != null) {
                        forwardBackIcon.setBackgroundResource(R.drawable.fast_forward_arrows)
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Once no seek key was pressed for a second, seeks and hides the overlay
    val hideOverlayTask = object : Runnable {
        override fun run() {
            try {
                val now = SystemClock.uptimeMillis()
                // Example: after a last press at uptime 5000, polls keep rescheduling until one
                // runs after 6000, so the seek happens about 1.0 to 1.1 s after the last press.
                if (now - lastSeekTime > 1000) {
                    // Hide overlay and perform actual seek
                    overlayHidden = true
                    if (seekTimeText != null) {
                        if (seekingForward && youTubePlayer != null) {
                            // The target uses the position at the moment of the seek, so any
                            // playback that happens during the seek presses shifts the target by
                            // that amount.
                            youTubePlayer!!.seekTo(currentSecond + forwardSeekOffset)
                        }
                        if (seekingBackward && youTubePlayer != null) {
                            youTubePlayer!!.seekTo(currentSecond + backwardSeekOffset)
                        }
                        // reset offsets and flags
                        forwardSeekOffset = 0f
                        backwardSeekOffset = 0f
                        seekingForward = false
                        seekingBackward = false
                        forwardBackwardLayout.setVisibility(LinearLayout.GONE)
                    }
                } else {
                    // reschedule until period expires
                    if (!overlayHidden) {
                        // Each poll posts to a new Handler; the chain ends once overlayHidden is
                        // set, and the next press on a hidden overlay starts a new chain.
                        Handler().postDelayed(this, 100)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        PortalUtils.apkTask
        LocaleHelper.applyLocale(newBase)
        super.attachBaseContext(newBase)
    }


    override fun onDestroy() {
        try {
            playerView?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            if (playerView != null) {
                if (youTubePlayer != null) {
                    youTubePlayer!!.pause()
                    Log.d("YoutubeTrailerActivity", "onPause: the video")
                }
            }
            this.resumed = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        this.resumed = true
    }


    companion object {
        @JvmStatic
        fun formatTime(milliseconds: Long): String {
            var str = ""
            try {
                // Splits milliseconds into hours, minutes and seconds: 3725000 ms gives 1 h, 2 min
                // and 5 s, which is 01:02:05; hours are not wrapped, so 100 h prints as 100:00:00.
                val hours = (milliseconds / (1000 * 60 * 60)).toInt()
                val minutes = ((milliseconds % (1000 * 60 * 60)) / (1000 * 60)).toInt()
                val seconds =
                    ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000).toInt()

                if (hours > 0) {
                    str += hours.toString()
                }


                // The result always has at least two digits in each field; on an exception an
                // empty string is returned.
                str = String.format("%02d:%02d:%02d", hours, minutes, seconds)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return str
        }
    }


}
