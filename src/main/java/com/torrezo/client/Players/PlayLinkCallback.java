package com.torrezo.client.Players;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the create-link reply for a Stalker channel. An unsuccessful reply or a missing body
 * does nothing, and a transport failure shows its message in a toast.
 */
public final class PlayLinkCallback implements Callback<GetLink> {
    public final VlcLiveChannelsPlayer player;
    public final ChannelDatum datum;
    public final Context context;

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            Log.e("cmd",datum.cmd);
            Log.e("link",response.body().js.cmd);
            String[] arr = response.body().js.cmd.split(" ");
            player.playUrl(arr[arr.length - 1]);
        }
    }
    
    public PlayLinkCallback(Context context, ChannelDatum channelDatum, VlcLiveChannelsPlayer vlcLiveChannelsPlayer) {
        this.player = vlcLiveChannelsPlayer;
        this.datum = channelDatum;
        this.context = context;
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable throwable) {
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
