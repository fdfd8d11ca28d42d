/*
 * Handles a tap in the multiscreen channel list. The tapped channel is put into whichever of the
 * four slots the screen's selectedStream string names. That slot's label and icons are updated,
 * its ExoPlayer is created or stopped, and the player is pointed at the new channel through the
 * screen's playChannel. A listener links the player's loading, state and error events to that
 * slot's progress bar, error icon and a delayed task on a handler. All shared state lives in
 * public fields of the screen activity passed in. While firstRun is set, each tap moves the
 * selection to the next slot; afterwards a tap hides the lists and returns focus to the video
 * grid.
 */
package app.multiscreen.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class MultiScreenItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Activity whose views, players, channel slots, handlers and tasks this listener reads and
     * changes; it also serves as the Context for the toast and the player builders.
     */
    public final stalker_multiscreen screen;

    public MultiScreenItemClickListener(final stalker_multiscreen activity) {
        this.screen = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int positionY, final long id) {
        try {
            // The test compares references with !=, so the tap is refused only when some slot
            // holds the very object stored at this position. Unassigned slots are null, so they
            // never block a tap on a non-null list entry.
            if (screen.channelList.get(positionY) != screen.firstChannel
                    && screen.channelList.get(positionY) != screen.secondChannel
                    && screen.channelList.get(positionY) != screen.thirdChannel
                    && screen.channelList.get(positionY) != screen.fourthChannel) {
                // The slot is chosen from the suffix of selectedStream after lowercasing. For
                // example, "Play Stream Second" becomes "play stream second", which passes only
                // the second test. The four tests are separate ifs, so a string matching none of
                // them assigns no slot but still reaches the first-run and focus logic below. A
                // null selectedStream throws here and lands in the outer catch.
                if (screen.selectedStream.toLowerCase().endsWith("first")) {
                    screen.firstChannel = screen.channelList.get(positionY);
                    // Hiding both icons clears whatever the slot showed before, whether the error
                    // mark from an earlier channel or the empty-slot placeholder.
                    screen.wrongIcon1.setVisibility(View.GONE);
                    screen.addStreamIcon1.setVisibility(View.GONE);
                    screen.firstSurfaceName.setText("1. " + screen.channelList.get(positionY).getName());
                    // With layoutChanged set, any background on this surface is removed, for
                    // example the selector drawable set by the first-run branch below.
                    if (screen.layoutChanged) {
                        screen.firstSurface.setBackground(null);
                    }
                    // A slot's player is created on first use and kept afterwards. An existing
                    // player gets stop() called before the surface and new channel are attached.
                    boolean isNewPlayer = screen.firstPlayer == null;
                    if (screen.firstPlayer == null) {
                        // Built with the screen's downloadTracker as the renderers argument, an
                        // adaptive track selector and a default load control.
                        screen.firstPlayer = new SimpleExoPlayer.Builder(screen, screen.downloadTracker).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.firstPlayer.stop();
                    }
                    // The surface is attached on every tap and before playChannel, so the new
                    // channel renders into this slot's view whether the player is new or reused.
                    screen.firstPlayer.setVideoSurfaceView(screen.firstSurface);
                    screen.playChannel(screen.firstChannel, screen.firstPlayer);
                    // The listener is attached only when the slot's player is built. progressBar1
                    // follows the flag passed to onLoadingChanged.
                    if (isNewPlayer) screen.firstPlayer.addListener(new Player.EventListener() {
                        @Override
                        public final void onLoadingChanged(final boolean isLoading) {
                            if (isLoading) {
                                MultiScreenItemClickListener.this.screen.progressBar1.setVisibility(View.VISIBLE);
                            } else {
                                MultiScreenItemClickListener.this.screen.progressBar1.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
                            switch (state) {
                                // BUFFERING and ENDED post channelSwitchTask on primaryHandler
                                // after refreshIntervalMs, and READY removes every pending post of
                                // it. Example with a 5000 ms interval: buffering at 0 and ready at
                                // 2000 cancels the task, so it never runs; buffering at 0 with no
                                // READY by 5000 lets it run. Each BUFFERING event posts again, and
                                // removeCallbacks clears all of those posts at once.
                                case Player.STATE_READY:
                                    MultiScreenItemClickListener.this.screen.progressBar1.setVisibility(View.GONE);
                                    MultiScreenItemClickListener.this.screen.primaryHandler.removeCallbacks(MultiScreenItemClickListener.this.screen.channelSwitchTask);
                                    return;
                                case Player.STATE_BUFFERING:
                                    MultiScreenItemClickListener.this.screen.progressBar1.setVisibility(View.VISIBLE);
                                    MultiScreenItemClickListener.this.screen.primaryHandler.postDelayed(MultiScreenItemClickListener.this.screen.channelSwitchTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                                case Player.STATE_ENDED:
                                    MultiScreenItemClickListener.this.screen.primaryHandler.postDelayed(MultiScreenItemClickListener.this.screen.channelSwitchTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                            }
                        }

                        @Override
                        public final void onPlayerError(final ExoPlaybackException error) {
                            // An error shows this slot's error icon and hides its spinner without
                            // scheduling anything. The icon stays until a new channel is tapped
                            // for this slot, which hides it again.
                            MultiScreenItemClickListener.this.screen.wrongIcon1.setVisibility(View.VISIBLE);
                            MultiScreenItemClickListener.this.screen.progressBar1.setVisibility(View.GONE);
                        }
                    });
                }
                // The second slot repeats the first-slot steps with its own views and player. Its
                // listener schedules keyDownTask on keyUpHandler instead of channelSwitchTask on
                // primaryHandler.
                if (screen.selectedStream.toLowerCase().endsWith("second")) {
                    screen.secondChannel = screen.channelList.get(positionY);
                    screen.wrongIcon2.setVisibility(View.GONE);
                    screen.addStreamIcon2.setVisibility(View.GONE);
                    screen.secondSurfaceName.setText("2. " + screen.channelList.get(positionY).getName());
                    if (screen.layoutChanged) {
                        screen.secondSurface.setBackground(null);
                    }
                    boolean isNewPlayer = screen.secondPlayer == null;
                    if (screen.secondPlayer == null) {
                        screen.secondPlayer = new SimpleExoPlayer.Builder(screen, screen.downloadTracker).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.secondPlayer.stop();
                    }
                    screen.secondPlayer.setVideoSurfaceView(screen.secondSurface);
                    screen.playChannel(screen.secondChannel, screen.secondPlayer);
                    if (isNewPlayer) screen.secondPlayer.addListener(new Player.EventListener() {
                        @Override
                        public final void onLoadingChanged(final boolean isLoading) {
                            if (isLoading) {
                                MultiScreenItemClickListener.this.screen.progressBar2.setVisibility(View.VISIBLE);
                            } else {
                                MultiScreenItemClickListener.this.screen.progressBar2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
                            switch (state) {
                                case Player.STATE_READY:
                                    MultiScreenItemClickListener.this.screen.progressBar2.setVisibility(View.GONE);
                                    // Same schedule-and-cancel rule as the first slot, applied to
                                    // keyDownTask on keyUpHandler.
                                    MultiScreenItemClickListener.this.screen.keyUpHandler.removeCallbacks(MultiScreenItemClickListener.this.screen.keyDownTask);
                                    return;
                                case Player.STATE_BUFFERING:
                                    MultiScreenItemClickListener.this.screen.progressBar2.setVisibility(View.VISIBLE);
                                    MultiScreenItemClickListener.this.screen.keyUpHandler.postDelayed(MultiScreenItemClickListener.this.screen.keyDownTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                                case Player.STATE_ENDED:
                                    MultiScreenItemClickListener.this.screen.keyUpHandler.postDelayed(MultiScreenItemClickListener.this.screen.keyDownTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                            }
                        }

                        @Override
                        public final void onPlayerError(final ExoPlaybackException error) {
                            MultiScreenItemClickListener.this.screen.wrongIcon2.setVisibility(View.VISIBLE);
                            MultiScreenItemClickListener.this.screen.progressBar2.setVisibility(View.GONE);
                        }
                    });
                }
                // The third slot repeats the same steps with its own views. Its listener pairs
                // keyHoldHandler with keyHoldTask.
                if (screen.selectedStream.toLowerCase().endsWith("third")) {
                    screen.thirdChannel = screen.channelList.get(positionY);
                    screen.wrongIcon3.setVisibility(View.GONE);
                    screen.addStreamIcon3.setVisibility(View.GONE);
                    screen.thirdSurfaceName.setText("3. " + screen.channelList.get(positionY).getName());
                    if (screen.layoutChanged) {
                        screen.thirdSurface.setBackground(null);
                    }
                    boolean isNewPlayer = screen.thirdPlayer == null;
                    if (screen.thirdPlayer == null) {
                        screen.thirdPlayer = new SimpleExoPlayer.Builder(screen, screen.downloadTracker).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.thirdPlayer.stop();
                    }
                    screen.thirdPlayer.setVideoSurfaceView(screen.thirdSurface);
                    screen.playChannel(screen.thirdChannel, screen.thirdPlayer);
                    if (isNewPlayer) screen.thirdPlayer.addListener(new Player.EventListener() {
                        @Override
                        public final void onLoadingChanged(final boolean isLoading) {
                            if (isLoading) {
                                MultiScreenItemClickListener.this.screen.progressBar3.setVisibility(View.VISIBLE);
                            } else {
                                MultiScreenItemClickListener.this.screen.progressBar3.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
                            switch (state) {
                                case Player.STATE_READY:
                                    MultiScreenItemClickListener.this.screen.progressBar3.setVisibility(View.GONE);
                                    // READY cancels all pending keyHoldTask posts; BUFFERING and
                                    // ENDED post it again after refreshIntervalMs.
                                    MultiScreenItemClickListener.this.screen.keyHoldHandler.removeCallbacks(MultiScreenItemClickListener.this.screen.keyHoldTask);
                                    return;
                                case Player.STATE_BUFFERING:
                                    MultiScreenItemClickListener.this.screen.progressBar3.setVisibility(View.VISIBLE);
                                    MultiScreenItemClickListener.this.screen.keyHoldHandler.postDelayed(MultiScreenItemClickListener.this.screen.keyHoldTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                                case Player.STATE_ENDED:
                                    MultiScreenItemClickListener.this.screen.keyHoldHandler.postDelayed(MultiScreenItemClickListener.this.screen.keyHoldTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                            }
                        }

                        @Override
                        public final void onPlayerError(final ExoPlaybackException error) {
                            MultiScreenItemClickListener.this.screen.wrongIcon3.setVisibility(View.VISIBLE);
                            MultiScreenItemClickListener.this.screen.progressBar3.setVisibility(View.GONE);
                        }
                    });
                }
                // Unlike the other slots, the fourth player is built from config objects created
                // here. It does not use the screen's downloadTracker.
                if (screen.selectedStream.toLowerCase().endsWith("fourth")) {
                    screen.fourthChannel = screen.channelList.get(positionY);
                    // These objects are built on every tap for the fourth slot, but they reach the
                    // builder only when fourthPlayer is still null.
                    final AdaptiveTrackSelection.Factory httpConfig = new AdaptiveTrackSelection.Factory();
                    final DefaultTrackSelector httpFactory = new DefaultTrackSelector(httpConfig);
                    final DefaultLoadControl options = new DefaultLoadControl();
                    final DefaultRenderersFactory downloadTracker = new DefaultRenderersFactory(screen);
                    screen.wrongIcon4.setVisibility(View.GONE);
                    screen.addStreamIcon4.setVisibility(View.GONE);
                    screen.fourthSurfaceName.setText("4. " + screen.channelList.get(positionY).getName());
                    if (screen.layoutChanged) {
                        screen.fourthSurface.setBackground(null);
                    }
                    boolean isNewPlayer = screen.fourthPlayer == null;
                    if (screen.fourthPlayer == null) {
                        // The renderers factory here is a DefaultRenderersFactory on the screen,
                        // built just above.
                        screen.fourthPlayer = new SimpleExoPlayer.Builder(screen, downloadTracker).setTrackSelector(httpFactory).setLoadControl(options).build();
                    } else {
                        screen.fourthPlayer.stop();
                    }
                    screen.fourthPlayer.setVideoSurfaceView(screen.fourthSurface);
                    screen.playChannel(screen.fourthChannel, screen.fourthPlayer);
                    if (isNewPlayer) screen.fourthPlayer.addListener(new Player.EventListener() {
                        @Override
                        public final void onLoadingChanged(final boolean isLoading) {
                            if (isLoading) {
                                MultiScreenItemClickListener.this.screen.progressBar4.setVisibility(View.VISIBLE);
                            } else {
                                MultiScreenItemClickListener.this.screen.progressBar4.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onPlayerStateChanged(final boolean playWhenReady, final int state) {
                            switch (state) {
                                case Player.STATE_READY:
                                    MultiScreenItemClickListener.this.screen.progressBar4.setVisibility(View.GONE);
                                    // The fourth slot's listener pairs keyDownHandler with epgTask
                                    // under the same READY-cancels, BUFFERING/ENDED-post rule.
                                    MultiScreenItemClickListener.this.screen.keyDownHandler.removeCallbacks(MultiScreenItemClickListener.this.screen.epgTask);
                                    return;
                                case Player.STATE_BUFFERING:
                                    MultiScreenItemClickListener.this.screen.progressBar4.setVisibility(View.VISIBLE);
                                    MultiScreenItemClickListener.this.screen.keyDownHandler.postDelayed(MultiScreenItemClickListener.this.screen.epgTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                                case Player.STATE_ENDED:
                                    MultiScreenItemClickListener.this.screen.keyDownHandler.postDelayed(MultiScreenItemClickListener.this.screen.epgTask, MultiScreenItemClickListener.this.screen.refreshIntervalMs);
                                    break;
                            }
                        }

                        @Override
                        public final void onPlayerError(final ExoPlaybackException error) {
                            // As in the other slots, an error only marks this slot and hides its
                            // spinner.
                            MultiScreenItemClickListener.this.screen.wrongIcon4.setVisibility(View.VISIBLE);
                            MultiScreenItemClickListener.this.screen.progressBar4.setVisibility(View.GONE);
                        }
                    });
                }
                // While firstRun is set, each accepted tap moves the selector drawable and
                // selectedStream to the next slot. Example: taps on A, B and C fill slots one, two
                // and three. After the third tap, all three are set, so the fourth slot is
                // selected and firstRun is cleared, and a fourth tap fills slot four and takes the
                // else branch. If firstChannel is still null, no case matches and the selection
                // stays where it is.
                if (screen.firstRun) {
                    try {
                        if (screen.firstChannel != null && screen.secondChannel == null) {
                            // The same selector drawable is placed on the chosen surface and
                            // cleared from the other three, so only one surface carries it.
                            final Drawable drawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                            screen.secondSurface.setBackground(drawable);
                            screen.firstSurface.setBackground(null);
                            screen.thirdSurface.setBackground(null);
                            screen.fourthSurface.setBackground(null);
                            screen.selectedStream = "Play Stream Second";
                        } else if (screen.firstChannel != null && screen.secondChannel != null && screen.thirdChannel == null) {
                            final Drawable drawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                            screen.thirdSurface.setBackground(drawable);
                            screen.firstSurface.setBackground(null);
                            screen.secondSurface.setBackground(null);
                            screen.fourthSurface.setBackground(null);
                            screen.selectedStream = "Play Stream Third";
                        } else if (screen.firstChannel != null && screen.secondChannel != null && screen.thirdChannel != null) {
                            final Drawable drawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                            screen.fourthSurface.setBackground(drawable);
                            screen.firstSurface.setBackground(null);
                            screen.thirdSurface.setBackground(null);
                            screen.secondSurface.setBackground(null);
                            screen.selectedStream = "Play Stream Fourth";
                            screen.firstRun = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // After the first run, the grid frames and surfaces become focusable and the
                    // channel, category and live panels are hidden. Focus goes to the surface of
                    // the slot that was just filled, using the same suffix tests as above.
                    screen.topLeftFrame.setFocusable(true);
                    screen.firstSurface.setFocusable(true);
                    screen.topRightFrame.setFocusable(true);
                    screen.secondSurface.setFocusable(true);
                    screen.bottomLeftFrame.setFocusable(true);
                    screen.thirdSurface.setFocusable(true);
                    screen.bottomRightFrame.setFocusable(true);
                    screen.fourthSurface.setFocusable(true);
                    screen.channelListLayout.setVisibility(View.GONE);
                    screen.categoryListLayout.setVisibility(View.GONE);
                    screen.liveSectionPortion.setVisibility(View.GONE);
                    if (screen.selectedStream.toLowerCase().endsWith("first")) {
                        screen.firstSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("second")) {
                        screen.secondSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("third")) {
                        screen.thirdSurface.requestFocus();
                    }
                    if (screen.selectedStream.toLowerCase().endsWith("fourth")) {
                        screen.fourthSurface.requestFocus();
                    }
                }
                // Returning here skips the toast, which is reached only when the tapped channel
                // already sits in a slot.
                return;
            }
            // Nothing else changes for an already-placed channel; slots, players and focus stay as
            // they were.
            Toast.makeText(screen, "This Channel is Already Playing", Toast.LENGTH_LONG).show();
        } catch (final Exception e) {
            // Any exception in the handler is printed and swallowed. Fields assigned before the
            // failure keep their new values, so a slot can end up with its channel set but no
            // player started.
            e.printStackTrace();
        }
    }
}
