package com.torrezo.client.Models.M3UPlaylist;

import java.io.Serializable;

/**
 * One channel of a parsed M3U playlist: its name, logo URL (tvg-logo) and stream URL.
 */
public class M3uPlaylistChannels implements Serializable {

    private String name;
    private String imageUrl;
    private String streamUrl;

    public M3uPlaylistChannels(String name, String imageUrl, String streamUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.streamUrl = streamUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
