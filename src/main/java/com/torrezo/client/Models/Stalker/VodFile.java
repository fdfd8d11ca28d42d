/*
 * Maps one VOD JSON node, flagged as a season, an episode or a file, into a VodFile that keeps a
 * link to its parent node, so a tree can be walked upward. Every key is optional, and a missing
 * key leaves its field null or false. fromJSON never fills vodFileList, so the caller has to add
 * children.
 */
package com.torrezo.client.Models.Stalker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VodFile {
    public String id;
    public String name;
    public String series_id;
    public String series_number;
    public String series_name;
    public String season_id;
    public String season_number;
    public String season_name;
    public String cmd;
    public String video_id;
    public String tmp_link_type;
    public String url;
    public String protocol;

    public boolean is_season;
    public boolean is_episode;
    public boolean is_file;

    /**
     * Null for a root node; otherwise the parent argument given to fromJSON.
     */
    public VodFile parent;

    public List<VodFile> vodFileList = new ArrayList<>();


    /**
     * Returns null instead of throwing when any read fails, for example a non-boolean is_season,
     * so callers have to check the result.
     */
    public static VodFile fromJSON(String prefixName, JSONObject jsonObject, VodFile parent) {

        try {
            VodFile vodFile = new VodFile();
            vodFile.parent = parent;

              //Object Mapping
            if (jsonObject.has("season_number")) {
                vodFile.season_number = jsonObject.getString("season_number");
            }

            if (jsonObject.has("name")) {
                // Only name carries the prefix: prefix "S1 - " with name "Ep 2" gives "S1 - Ep 2",
                // and a null prefix puts the text null in front.
                vodFile.name = prefixName + jsonObject.getString("name");
            }

            if (jsonObject.has("video_id")) {
                vodFile.video_id = jsonObject.getString("video_id");
            }

            if (jsonObject.has("id")) {
                vodFile.id = jsonObject.getString("id");
            }

            if (jsonObject.has("series_id")) {
                vodFile.series_id = jsonObject.getString("series_id");
            }

            if (jsonObject.has("series_name")) {
                vodFile.series_name = jsonObject.getString("series_name");
            }
            if (jsonObject.has("series_number")) {
                vodFile.series_number = jsonObject.getString("series_number");
            }

            if (jsonObject.has("season_id")) {
                vodFile.season_id = jsonObject.getString("season_id");
            }
            if (jsonObject.has("season_name")) {
                vodFile.season_name = jsonObject.getString("season_name");
            }
            if (jsonObject.has("protocol")) {
                vodFile.protocol = jsonObject.getString("protocol");
            }
            if (jsonObject.has("url")) {
                vodFile.url = jsonObject.getString("url");
            }

            if (jsonObject.has("cmd")) {
                vodFile.cmd = jsonObject.getString("cmd");
            }

            if (jsonObject.has("tmp_link_type")) {
                vodFile.tmp_link_type = jsonObject.getString("tmp_link_type");
            }

            if (jsonObject.has("is_season")) {
                vodFile.is_season = jsonObject.getBoolean("is_season");
            }

            if (jsonObject.has("is_episode")) {
                vodFile.is_episode = jsonObject.getBoolean("is_episode");
            }

            // boolean or integer remapping
            if (jsonObject.has("is_file")) {
                // is_file may arrive as true or false text or as a number. true and false go
                // through getBoolean, a trimmed 0 gives false, and any other value, such as 1 or
                // 2, gives true. The true/false test does not trim, so " false " with spaces
                // reaches the last branch and yields true.
                if (jsonObject.getString("is_file").equalsIgnoreCase("true") || jsonObject.getString("is_file").equalsIgnoreCase("false")) {
                    vodFile.is_file = jsonObject.getBoolean("is_file");
                } else if (jsonObject.getString("is_file").trim().equalsIgnoreCase("0")) {
                    vodFile.is_file = false;
                } else {
                    vodFile.is_file = true;
                }
            }
            return vodFile;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
