/*
 * Describes one selectable ExoPlayer track group: which renderer and group index it refers to, the
 * TrackGroupArray holding it, a label, and the position currently chosen within it.
 */
package com.torrezo.client.Models;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class ExoTrackClass {
    /**
     * Public, static and non-final, so one value is shared by all instances and any code may
     * reassign it.
     */
    public static String stalkerAppNameIs="stalkerinformati";
    private int rendererIndex;
    private int trackGroupIndex;

    private String mLabel;
    private int selectedItemIs;
    private TrackGroupArray trackGroups;


    public ExoTrackClass(int trackGroupIndex,TrackGroupArray trackGroups,int rendererIndex,String label){
        this.trackGroupIndex=trackGroupIndex;
        this.trackGroups=trackGroups;
        this.rendererIndex=rendererIndex;
        this.mLabel=label;
        // Every new instance starts at position 0; only setSelectedItemIs moves it.
        this.selectedItemIs=0;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public int getSelectedItemIs() {
        return selectedItemIs;
    }

    public int getTrackGroupIndex() {
        return trackGroupIndex;
    }

    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    public void setSelectedItemIs(int selectedItemIs) {
        this.selectedItemIs = selectedItemIs;
    }
}
