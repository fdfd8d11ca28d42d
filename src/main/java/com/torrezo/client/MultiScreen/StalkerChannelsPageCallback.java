/*
 * Handles one page of channels for a Stalker genre. A page for a genre that is no longer current
 * restarts loading at page 1 of the current genre. Otherwise the page's totals and items are
 * stored on the genre, and channelList is refilled with every channel gathered so far. When
 * keyRepeatEnabled is set, up to eight of the page's channels are queued and the first is
 * requested through requestChannelInfo; StalkerEpgCallback polls the rest. The block then may
 * reset the selection, wires or refreshes categoryAdapter on the list view, and schedules
 * playNextRunnable with a debounce. Failures retry the same page.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;

import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import retrofit2.Response;

public final class StalkerChannelsPageCallback implements Callback<Channel> {
    public final stalker_multiscreen screen;
    public final GenresJ genres;
    public final int page;

    public StalkerChannelsPageCallback(stalker_multiscreen screen, GenresJ genres, int page) {
        this.screen = screen;
        this.genres = genres;
        this.page = page;
    }

    @Override
    public final void onResponse(Call<Channel> call, Response<Channel> response) {
        try {
            // If the genre changed meanwhile, restart for the current genre
            if (!genres.getId().equalsIgnoreCase(screen.currentGenre.getId())) {
                screen.fetchGenreChannels(1, screen.currentGenre);
                return;
            }

            // A null body ends here without a retry.
            if (response.body() == null) return;

            Channel model = response.body();
            // The totals are overwritten by every page, so the latest page's values win.
            genres.setTotalItems(model.js.totalItems);
            genres.setMaxPageItems(model.js.maxPageItems);

            // An empty page skips everything below, including the removal from downloadQueue.
            if (!model.js.getData().isEmpty()) {
                // Append page items into the model
                for (int i = 0; i < model.js.getData().size(); i++) {
                    genres.addChannel((ChannelDatum) model.js.getData().get(i));
                }

                // Refill the list with all channels loaded for this genre
                screen.channelList.clear();
                screen.channelList.addAll(genres.getChannels());

                // ---- key-repeat priming path ----
                if (screen.keyRepeatEnabled) {
                    screen.channelQueue.clear();
                    // At most eight channels are queued: a page of 14 queues its first 8, and a
                    // page of 5 queues all 5.
                    if (model.js.getData().size() <= 8) {
                        screen.channelQueue.addAll(model.js.getData());
                    } else {
                        for (int i = 0; i < 8; i++) {
                            screen.channelQueue.add((ChannelDatum) model.js.getData().get(i));
                        }
                    }
                    // The first queued channel is requested at once, so for 8 queued channels 7
                    // remain for the chain.
                    ChannelDatum next = (ChannelDatum) screen.channelQueue.poll();
                    if (next != null) stalker_multiscreen.requestChannelInfo(screen, next);
                    // Cleared so that later pages do not prime the queue again.
                    screen.keyRepeatEnabled = false;
                }

                // ---- reset selection path ----
                if (screen.channelList.size() > 0 && screen.resetChannelSelection) {
                    screen.currentChannel = screen.channelList.get(0);
                    screen.selectedChannel = screen.channelList.get(0);

                    // Pending posts are removed before posting, so pages arriving within
                    // debounceMs trigger playNextRunnable only once.
                    screen.primaryHandlerAlt.removeCallbacksAndMessages(null);
                    screen.primaryHandlerAlt.postDelayed(screen.playNextRunnable, screen.debounceMs);
                    screen.resetChannelSelection = false;
                }

                // ---- adapter wiring ----
                if (screen.categoryAdapter == null) {
                    // First load: create the adapter
                    screen.categoryAdapter = screen.new CategoryAdapter(screen);
                    screen.categoryAdapter.genre = genres;

                    screen.channelListView.setAdapter(screen.categoryAdapter);

                    screen.primaryHandlerAlt.removeCallbacksAndMessages(null);
                    screen.primaryHandlerAlt.postDelayed(screen.playNextRunnable, screen.debounceMs);

                } else {
                    // If the list view currently shows the channel adapter, it is detached and
                    // categoryAdapter is attached again with this genre.
                    if (screen.channelListView.getAdapter() instanceof stalker_multiscreen.ChannelAdapter) {
                        // Currently showing the channel adapter: switch back
                        screen.channelListView.setAdapter(null);
                        screen.categoryAdapter.genre = genres;
                        screen.channelListView.setAdapter(screen.categoryAdapter);

                    } else {
                        if (!screen.keyRepeatEnabled) {
                            // normal path: just refresh
                            screen.categoryAdapter.genre = genres;
                            screen.categoryAdapter.notifyDataSetChanged();
                            screen.channelListView.invalidate();
                        } else {
                            // rebuild priming queue + refresh
                            screen.channelQueue.clear();
                            if (model.js.getData().size() <= 8) {
                                screen.channelQueue.addAll(model.js.getData());
                            } else {
                                for (int i = 0; i < 8; i++) screen.channelQueue.add((ChannelDatum) model.js.getData().get(i));
                            }
                            screen.keyRepeatEnabled = false;
                            screen.channelCountText.setText("( 0/" + genres.getTotalItems() + " )");
                            screen.categoryAdapter.genre = genres;
                            screen.categoryAdapter.notifyDataSetChanged();
                            screen.channelListView.invalidate();

                            screen.primaryHandlerAlt.removeCallbacksAndMessages(null);
                            screen.primaryHandlerAlt.postDelayed(screen.playNextRunnable, screen.debounceMs);
                        }
                    }
                }

                // Each non-empty page removes one entry from the head of downloadQueue.
                if (screen.downloadQueue.size() > 0) {
                    screen.downloadQueue.remove(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Channel> call, Throwable t) {
        // Each failure requests the same page of the same genre again a second later, or at once
        // for a call that the screen cancelled itself, until the screen is destroyed.
        screen.primaryHandler.postDelayed(() -> {
            // The retry is skipped once the screen is destroyed.
            if (!screen.isDestroyed()) {
                screen.fetchGenreChannels(page, genres);
            }
        }, call.isCanceled() ? 0 : 1000);
        // String.valueOf keeps a null message from failing the log call.
        Log.e("exp", String.valueOf(t.getMessage()));
    }
}
