/*
 * Serializable holder for one video's duration, size, path, main-video value and title as strings,
 * plus a thumbnail bitmap.
 */
package com.torrezo.client.Models;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoClass implements Serializable {

    public String duration,fileSize,filePath,MainVideo,title;
    /**
     * Transient, so serialization skips the bitmap and a deserialized copy has a null image.
     */
    public transient Bitmap image;


    public String getDuration() {
        return duration;
    }

    public void setDuration(String Duration) {
        this.duration = Duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String FileSize) {
        this.fileSize = FileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String FilePath) {
        this.filePath = FilePath;
    }

    public String getMainVideo() {
        return MainVideo;
    }

    /**
     * Named differently from its getter but writes the same MainVideo field that getMainVideo
     * reads.
     */
    public void setMain_video(String MainVideo) {
        this.MainVideo = MainVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String Title) {
        this.title = Title;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
