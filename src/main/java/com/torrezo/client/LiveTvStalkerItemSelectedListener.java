/*
 * Reacts to a new category chosen in LiveTvStalkerActivity. It resets the paging and download
 * flags, cancels pending work on delayHandler, stores the position as viewMode, and updates the
 * title and counters. It also empties the channel lists so the new category loads from scratch.
 * Once isPendingLoad is true, it shows groupIconView and posts pendingSwitchTask after 100 ms; if
 * that view is already visible, it only refreshes lastActionTime.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;

public final class LiveTvStalkerItemSelectedListener implements AdapterView.OnItemSelectedListener  {

    public final LiveTvStalkerActivity activity;

    public LiveTvStalkerItemSelectedListener(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            this.activity.categoryChanged = false;

            this.activity.loadedPages.clear();
            this.activity.downloadActive = false;
            // The arrow's visibility changes only at positions 0 and 8; every other position keeps
            // its current state.
            if(position == 0){

                this.activity.arrowUp.setVisibility(View.GONE);
            }else if(position == 8){
                this.activity.arrowUp.setVisibility(View.VISIBLE);
            }

            // Removing every callback and message stops delayed work queued for the old category
            // from running after the switch.
            this.activity.delayHandler.removeCallbacksAndMessages(null);
            this.activity.selectedIndex = 0;
            this.activity.isAutoPlay = true;

            this.activity.viewMode = position;

            this.activity.categoryTitleText.setText(this.activity.categoryNames2.get(position));

            // This is a placeholder count. For position 0 it is replaced further down with the
            // number of favorite channel ids.
            this.activity.channelCountText.setText("( 1 / 0 )");

            if(this.activity.channels.size() > 0){
                // For positions above 1, the channels are also held in StalkerChannelManager's
                // named category and in channelAdapter2's genre, so those are emptied and the
                // total is set to 0. Positions 0 and 1 only empty the activity's own lists.
                if(this.activity.viewMode > 1){
                    StalkerChannelManager.getNamedCategory(this.activity.categoryNames2.get(this.activity.viewMode)).getChannels().clear();
                    this.activity.channels.clear();
                    this.activity.channelQueue.clear();
                    if(this.activity.channelAdapter2 != null){
                        this.activity.channelAdapter2.genre.getChannels().clear();
                        this.activity.channelAdapter2.genre.setTotalItems(0);
                        this.activity.channelAdapter2.notifyDataSetChanged();
                    }
                }else{
                    this.activity.channelQueue.clear();
                    this.activity.channels.clear();
                    if(this.activity.categoryAdapter != null){
                        this.activity.categoryAdapter.notifyDataSetChanged();
                    }
                }
            }

            this.activity.delayHandler.removeCallbacksAndMessages(null);
            // For example, position 2 out of 10 categories shows "( 3/10 )".
            this.activity.categoryCounter.setText("( "+(position + 1)+"/"+this.activity.categoryNames2.size()+" )");

            if(this.activity.viewMode == 0){
                this.activity.channelCountText.setText("( 1 / "+ StalkerChannelManager.favChannelsIdList.size()+" )");
            }

            // isPendingLoad is set true at the end of each call, so this block runs whenever the
            // flag is already true on entry.
            if (this.activity.isPendingLoad) {
                if (this.activity.groupIconView.getVisibility() == View.VISIBLE) {
                    // When groupIconView is already visible, only the timestamp is refreshed and
                    // no second task is posted.
                    this.activity.lastActionTime = SystemClock.uptimeMillis();
                } else {
                    this.activity.isFullscreen = false;
                    Handler handler = new Handler();
                    // This Handler is created here and is not delayHandler, so the
                    // removeCallbacksAndMessages calls above do not cancel this post.
                    handler.postDelayed(this.activity.pendingSwitchTask, 100);
                    this.activity.lastActionTime = SystemClock.uptimeMillis();
                    this.activity.groupIconView.setVisibility(View.VISIBLE);

                }
            }
            this.activity.isPendingLoad = true;
        }
        catch (Exception exception){
            // Errors are logged by their message only, and the selection is left partly applied.
            Log.e("exception",exception.getMessage());
        }

    }
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
