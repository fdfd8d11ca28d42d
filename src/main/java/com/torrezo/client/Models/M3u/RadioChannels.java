/*
 * Reads a radio entry's num, name and stream_id from a JSON object and keeps it only when
 * stream_type is "radio_streams".
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;

import org.json.JSONObject;

public class RadioChannels implements Serializable {


    public String num;
    public String name;
    public String streamId;
    public String streamIcon;


    /**
     * Returns null for any other stream_type, so callers must check the result. If a key is
     * missing, the exception is printed and the partly filled object is returned, even when
     * stream_type was never checked. streamIcon is not read here and stays null until
     * setStreamIcon sets it.
     */
    public static RadioChannels FROMJson(JSONObject obj) {
        RadioChannels radios = new RadioChannels();
        try{
            radios.num = obj.getString("num");
            radios.name = obj.getString("name");
            radios.streamId = obj.getString("stream_id");

            if (!obj.getString("stream_type").equals("radio_streams"))
                return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return radios;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
