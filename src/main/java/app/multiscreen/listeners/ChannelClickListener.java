/*
 * Loads a tapped channel into one of four player slots, picks the slot from the ending word of
 * currentPlayLabel, then either moves the highlight to the next empty slot or hands focus back to
 * the player grid. All state lives in public fields of the shared screen: the four channel and
 * player fields, each slot's icons, progress bar, handler and runnable, and the flags isReady and
 * isLayoutRestorePending. A slot loads only if the label ends in first, second, third or fourth.
 * How many slots guided setup fills comes from PortalUtils.deviceToken, read as a count or as the
 * word unlimited.
 */
package app.multiscreen.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.R;

import app.settings.PortalUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Channel click.
 * Routes to the correct player based on currentPlayLabel.
 */
public final class ChannelClickListener implements AdapterView.OnItemClickListener {

    /**
     * Activity whose public fields hold every piece of slot state; the listener keeps nothing of
     * its own, so one instance can serve every click.
     */
    private final m3u_multiscreen screen;

    public ChannelClickListener(m3u_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            // Channels are compared by reference, so the same object already held by any slot is
            // refused with a toast and nothing else changes; a distinct but equal object would
            // still load. A position outside currentChannels throws and ends in the outer catch.
            if (screen.currentChannels.get(position) == screen.firstChannel
                    || screen.currentChannels.get(position) == screen.secondChannel
                    || screen.currentChannels.get(position) == screen.thirdChannel
                    || screen.currentChannels.get(position) == screen.fourthChannel) {
                Toast.makeText(screen, "This Channel is Already Playing", Toast.LENGTH_LONG).show();
            } else {

                // The four slot blocks are separate ifs rather than else-ifs, but a label ends in
                // only one of the words, so one block runs. Example: "Play Stream Second"
                // lowercases to "play stream second", which only the second check matches.
                if (screen.currentPlayLabel.toLowerCase().endsWith("first")) {
                    screen.firstChannel = screen.currentChannels.get(position);
                    // Both icons are hidden before loading, so an error icon from an earlier
                    // failure does not stay over the new stream; onPlayerError shows wrongIcon1
                    // again if this stream fails.
                    screen.wrongIcon1.setVisibility(View.GONE);
                    screen.addStreamIcon1.setVisibility(View.GONE);
                    // The name gets the slot number as a prefix, "1. " here, matching the slot
                    // being filled.
                    screen.firstChannelName.setText("1. " + screen.currentChannels.get(position).getName());
                    // While a layout restore is pending, the selector background is removed from
                    // the surface being filled.
                    if (screen.isLayoutRestorePending) {
                        screen.firstSurface.setBackground(null);
                    }
                    // The first click on a slot builds its player with its own track selector and
                    // load control. Later clicks reuse that player after calling stop().
                    boolean isNewPlayer = screen.firstPlayer == null;
                    if (screen.firstPlayer == null) {
                        screen.firstPlayer = new SimpleExoPlayer.Builder(screen, screen.playerHelper).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.firstPlayer.stop();
                    }
                    // Surface and play-when-ready are set on every click, for new and reused
                    // players alike, before prepare, so playback begins once the source is ready.
                    screen.firstPlayer.setVideoSurfaceView(screen.firstSurface);
                    screen.firstPlayer.setPlayWhenReady(true);
                    // The URL is built from the channel's stream id, not its name, then wrapped
                    // into a media source by PortalUtils.createMediaSource2.
                    String url = m3u_multiscreen.buildStreamUrl(screen, screen.currentChannels.get(position).getStreamId());
                    screen.firstPlayer.prepare(PortalUtils.createMediaSource2(screen, url));
                    // The listener is attached only when this click created the player; a reused
                    // player keeps its first listener, so adding one on every click would stack
                    // duplicate callbacks.
                    if (isNewPlayer) screen.firstPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // READY hides the spinner and removes every pending post of
                            // firstRunnable; BUFFERING shows the spinner and, like ENDED, posts
                            // firstRunnable after refreshIntervalMs. Example: a stream that
                            // buffers and recovers within the interval never runs the runnable,
                            // because READY removes it first.
                            if (playbackState == Player.STATE_READY) {
                                screen.progressBar1.setVisibility(View.GONE);
                                screen.firstHandler.removeCallbacks(screen.firstRunnable);
                            } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_ENDED) {
                                // ENDED leaves the spinner alone but still posts the runnable, so
                                // a stream that stops gets the same delayed callback as one that
                                // stalls. Each such state change posts again.
                                if (playbackState == Player.STATE_BUFFERING)
                                    screen.progressBar1.setVisibility(View.VISIBLE);
                                screen.firstHandler.postDelayed(screen.firstRunnable, screen.refreshIntervalMs);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // On error the slot shows its error icon and hides the spinner;
                            // firstChannel keeps the channel, so picking it again is refused as
                            // already playing.
                            screen.wrongIcon1.setVisibility(View.VISIBLE);
                            screen.progressBar1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            // Loading changes set the spinner directly, so it can change apart
                            // from the state callback above.
                            screen.progressBar1.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                // Same steps as the first slot, using the second slot's surface, icons, spinner,
                // handler and runnable; a change to one block needs the same change in the others.
                if (screen.currentPlayLabel.toLowerCase().endsWith("second")) {
                    screen.secondChannel = screen.currentChannels.get(position);
                    screen.wrongIcon2.setVisibility(View.GONE);
                    screen.addStreamIcon2.setVisibility(View.GONE);
                    screen.secondChannelName.setText("2. " + screen.currentChannels.get(position).getName());
                    if (screen.isLayoutRestorePending) {
                        screen.secondSurface.setBackground(null);
                    }
                    boolean isNewPlayer = screen.secondPlayer == null;
                    if (screen.secondPlayer == null) {
                        screen.secondPlayer = new SimpleExoPlayer.Builder(screen, screen.playerHelper).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.secondPlayer.stop();
                    }
                    screen.secondPlayer.setVideoSurfaceView(screen.secondSurface);
                    screen.secondPlayer.setPlayWhenReady(true);
                    String url = m3u_multiscreen.buildStreamUrl(screen, screen.currentChannels.get(position).getStreamId());
                    screen.secondPlayer.prepare(PortalUtils.createMediaSource2(screen, url));
                    // Added only for a player built on this click, as in the first slot.
                    if (isNewPlayer) screen.secondPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (playbackState == Player.STATE_READY) {
                                screen.progressBar2.setVisibility(View.GONE);
                                screen.secondHandler.removeCallbacks(screen.secondRunnable);
                            } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_ENDED) {
                                if (playbackState == Player.STATE_BUFFERING)
                                    screen.progressBar2.setVisibility(View.VISIBLE);
                                screen.secondHandler.postDelayed(screen.secondRunnable, screen.refreshIntervalMs);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            screen.wrongIcon2.setVisibility(View.VISIBLE);
                            screen.progressBar2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            screen.progressBar2.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                // Same steps again for the third slot and its own views, handler and runnable.
                if (screen.currentPlayLabel.toLowerCase().endsWith("third")) {
                    screen.thirdChannel = screen.currentChannels.get(position);
                    screen.wrongIcon3.setVisibility(View.GONE);
                    screen.addStreamIcon3.setVisibility(View.GONE);
                    screen.thirdChannelName.setText("3. " + screen.currentChannels.get(position).getName());
                    if (screen.isLayoutRestorePending) {
                        screen.thirdSurface.setBackground(null);
                    }
                    boolean isNewPlayer = screen.thirdPlayer == null;
                    if (screen.thirdPlayer == null) {
                        screen.thirdPlayer = new SimpleExoPlayer.Builder(screen, screen.playerHelper).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory())).setLoadControl(new DefaultLoadControl()).build();
                    } else {
                        screen.thirdPlayer.stop();
                    }
                    screen.thirdPlayer.setVideoSurfaceView(screen.thirdSurface);
                    screen.thirdPlayer.setPlayWhenReady(true);
                    String url = m3u_multiscreen.buildStreamUrl(screen, screen.currentChannels.get(position).getStreamId());
                    screen.thirdPlayer.prepare(PortalUtils.createMediaSource2(screen, url));
                    if (isNewPlayer) screen.thirdPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (playbackState == Player.STATE_READY) {
                                screen.progressBar3.setVisibility(View.GONE);
                                screen.thirdHandler.removeCallbacks(screen.thirdRunnable);
                            } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_ENDED) {
                                if (playbackState == Player.STATE_BUFFERING)
                                    screen.progressBar3.setVisibility(View.VISIBLE);
                                screen.thirdHandler.postDelayed(screen.thirdRunnable, screen.refreshIntervalMs);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            screen.wrongIcon3.setVisibility(View.VISIBLE);
                            screen.progressBar3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            screen.progressBar3.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                // The fourth slot differs: each click builds a new track selector, load control
                // and DefaultRenderersFactory, and an existing player is released and replaced
                // rather than stopped.
                if (screen.currentPlayLabel.toLowerCase().endsWith("fourth")) {
                    screen.fourthChannel = screen.currentChannels.get(position);
                    AdaptiveTrackSelection.Factory sourceConfig = new AdaptiveTrackSelection.Factory();
                    DefaultTrackSelector cacheSourceFactory = new DefaultTrackSelector(sourceConfig);
                    DefaultLoadControl playbackOptions = new DefaultLoadControl();
                    DefaultRenderersFactory mediaSessionHelper = new DefaultRenderersFactory(screen);
                    screen.wrongIcon4.setVisibility(View.GONE);
                    screen.addStreamIcon4.setVisibility(View.GONE);
                    screen.fourthChannelName.setText("4. " + screen.currentChannels.get(position).getName());
                    if (screen.isLayoutRestorePending) {
                        screen.fourthSurface.setBackground(null);
                    }
                    if (screen.fourthPlayer == null) {
                        screen.fourthPlayer = new SimpleExoPlayer.Builder(screen, mediaSessionHelper).setTrackSelector(cacheSourceFactory).setLoadControl(playbackOptions).build();
                    } else {
                        // Release frees the old player before the field is overwritten; that
                        // instance must not be used again. The new player gets a fresh listener
                        // below, because the old listener stayed with the released player.
                        screen.fourthPlayer.release();
                        screen.fourthPlayer = new SimpleExoPlayer.Builder(screen, mediaSessionHelper).setTrackSelector(cacheSourceFactory).setLoadControl(playbackOptions).build();
                    }
                    screen.fourthPlayer.setVideoSurfaceView(screen.fourthSurface);
                    screen.fourthPlayer.setPlayWhenReady(true);
                    String url = m3u_multiscreen.buildStreamUrl(screen, screen.currentChannels.get(position).getStreamId());
                    screen.fourthPlayer.prepare(PortalUtils.createMediaSource2(screen, url));
                    // Attached on every click, because fourthPlayer is always a newly built
                    // instance at this point.
                    screen.fourthPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            if (playbackState == Player.STATE_READY) {
                                screen.progressBar4.setVisibility(View.GONE);
                                screen.fourthHandler.removeCallbacks(screen.fourthRunnable);
                            } else if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_ENDED) {
                                if (playbackState == Player.STATE_BUFFERING)
                                    screen.progressBar4.setVisibility(View.VISIBLE);
                                screen.fourthHandler.postDelayed(screen.fourthRunnable, screen.refreshIntervalMs);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            screen.wrongIcon4.setVisibility(View.VISIBLE);
                            screen.progressBar4.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            screen.progressBar4.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                        }
                    });
                }

                // While isReady is set, guided setup runs: after each pick the highlight and label
                // move to the next empty slot until the allowed count is reached, and then isReady
                // is cleared. When it is false, the else branch returns focus to the grid instead.
                if (screen.isReady) {
                    try {
                        // deviceToken holds the allowed slot count as text; a value that is not a
                        // number makes parseInt throw, which leads to the catch block below. A
                        // count other than 2, 3 or 4 matches no branch and leaves label and flag
                        // unchanged.
                        int tokenCount = Integer.parseInt(PortalUtils.deviceToken);

                        // With two slots the next target is always the second, whichever slot was
                        // just filled, and setup ends at once.
                        if (tokenCount == 2) {
                            // Only one surface carries the selector drawable at a time; the other
                            // three are cleared so a single slot looks selected.
                            Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                            screen.secondSurface.setBackground(gradDrawable);

                            screen.firstSurface.setBackground(null);
                            screen.thirdSurface.setBackground(null);
                            screen.fourthSurface.setBackground(null);

                            // Changing the label aims the next click at the second slot, because
                            // the blocks above choose their slot by the label's ending.
                            screen.currentPlayLabel = "Play Stream Second";
                            screen.isReady = false;
                        }
                        // Example with three slots: after the first pick, first is set and second
                        // is null, so the second slot is highlighted and isReady stays true; after
                        // the second pick both are set, so the third is highlighted and isReady is
                        // cleared, which ends setup.
                        if (tokenCount == 3) {
                            if (screen.firstChannel != null && screen.secondChannel == null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.secondSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.thirdSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Second";
                            } else if (screen.firstChannel != null && screen.secondChannel != null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.thirdSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.secondSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Third";
                                screen.isReady = false;
                            }
                        }
                        // Four slots follow the same chain one step further, to second, third and
                        // then fourth, and only the move to fourth clears isReady.
                        if (tokenCount == 4) {
                            if (screen.firstChannel != null && screen.secondChannel == null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.secondSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.thirdSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Second";
                            } else if (screen.firstChannel != null && screen.secondChannel != null
                                    && screen.thirdChannel == null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.thirdSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.secondSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Third";
                            } else if (screen.firstChannel != null && screen.secondChannel != null
                                    && screen.thirdChannel != null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.fourthSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.thirdSurface.setBackground(null);
                                screen.secondSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Fourth";
                                screen.isReady = false;
                            }
                        }
                    } catch (Exception e) {
                        // Runs when deviceToken did not parse as a number. "unlimited" in any
                        // letter case follows the same three-step chain as a count of four; any
                        // other text leaves the label and isReady as they were.
                        if (!PortalUtils.deviceToken.equals("") && PortalUtils.deviceToken.toLowerCase()
                                .equalsIgnoreCase("unlimited")) {
                            if (screen.firstChannel != null && screen.secondChannel == null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.secondSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.thirdSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Second";
                            } else if (screen.firstChannel != null && screen.secondChannel != null
                                    && screen.thirdChannel == null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.thirdSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.secondSurface.setBackground(null);
                                screen.fourthSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Third";
                            } else if (screen.firstChannel != null && screen.secondChannel != null
                                    && screen.thirdChannel != null) {
                                Drawable gradDrawable = screen.getResources().getDrawable(R.drawable.player_selector_multiscreen);
                                screen.fourthSurface.setBackground(gradDrawable);

                                screen.firstSurface.setBackground(null);
                                screen.thirdSurface.setBackground(null);
                                screen.secondSurface.setBackground(null);

                                screen.currentPlayLabel = "Play Stream Fourth";
                                screen.isReady = false;
                            }
                        }
                    }
                } else {

                    // Outside guided setup, the four frames and surfaces become focusable again
                    // and the live portion panel is hidden, so key navigation goes back to the
                    // player grid.
                    screen.topLeftFrame.setFocusable(true);
                    screen.firstSurface.setFocusable(true);

                    screen.topRightFrame.setFocusable(true);
                    screen.secondSurface.setFocusable(true);

                    screen.bottomLeftFrame.setFocusable(true);
                    screen.thirdSurface.setFocusable(true);

                    screen.bottomRightFrame.setFocusable(true);
                    screen.fourthSurface.setFocusable(true);

                    screen.livePortionLayout.setVisibility(View.GONE);
                    {
                        // Focus goes to the surface of the slot just filled; a label ending in
                        // none of the four words leaves focus where it is.
                        View focusTarget = null;
                        if (screen.currentPlayLabel.toLowerCase().endsWith("first")) {
                            focusTarget = screen.firstSurface;
                        } else if (screen.currentPlayLabel.toLowerCase().endsWith("second")) {
                            focusTarget = screen.secondSurface;
                        } else if (screen.currentPlayLabel.toLowerCase().endsWith("third")) {
                            focusTarget = screen.thirdSurface;
                        } else if (screen.currentPlayLabel.toLowerCase().endsWith("fourth")) {
                            focusTarget = screen.fourthSurface;
                        }
                        if (focusTarget != null)
                            focusTarget.requestFocus();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in this handler, such as a position out of range or a missing view, is
            // printed and swallowed, so the click just has no further effect.
            e.printStackTrace();
        }
    }
}
