/*
 * Holds one radio entry from a page's "data" array. Gson fills each private field from the JSON
 * key named in its annotation, and the plain getters and setters read and write those fields
 * without any conversion. Numeric keys are boxed Integer, so a key missing from the JSON leaves
 * null rather than 0.
 */
package com.torrezo.client.Models.Stalker.Radio;

import com.google.gson.annotations.SerializedName;

public class RadioDatum {

    @SerializedName("cmd")
    private String cmd;
    @SerializedName("count")
    private Integer count;
    @SerializedName("fav")
    private Integer fav;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private Integer number;
    /**
     * open, status, fav, count and number are Integer, so Gson accepts 3, 3.0 or "3", but a value
     * like 1.5 or "abc" makes the whole parse fail.
     */
    @SerializedName("open")
    private Integer open;
    @SerializedName("status")
    private Integer status;
    /**
     * This key is a String here, unlike its Integer neighbours, so Gson keeps a numeric or boolean
     * JSON value as its text, e.g. 1 becomes "1".
     */
    @SerializedName("use_http_tmp_link")
    private String useHttpTmpLink;
    @SerializedName("volume_correction")
    private Integer volumeCorrection;

    public String getCmd() {
        return cmd;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getFav() {
        return fav;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getOpen() {
        return open;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUseHttpTmpLink() {
        return useHttpTmpLink;
    }

    /**
     * Integer getters return null when the key was absent, so unboxing the result into an int
     * throws NullPointerException.
     */
    public Integer getVolumeCorrection() {
        return volumeCorrection;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setFav(Integer fav) {
        this.fav = fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUseHttpTmpLink(String useHttpTmpLink) {
        this.useHttpTmpLink = useHttpTmpLink;
    }

    public void setVolumeCorrection(Integer volumeCorrection) {
        this.volumeCorrection = volumeCorrection;
    }
}
