/*
 * Serializable record of one audio track: an integer id, a display name and a selection flag, so
 * instances can travel through Java serialization.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class AudioTrack implements Serializable {
    private int audioId;
    private String audioName;
    /**
     * setSelected changes only this instance; nothing in this class clears the flag on other
     * tracks.
     */
    private boolean isSelected;

    public AudioTrack(int audioId,String audioName,boolean isSelected){
        this.audioId=audioId;
        this.audioName=audioName;
        this.isSelected=isSelected;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
