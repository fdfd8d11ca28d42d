/*
 * Parses program guide entries from JSON into a list of Program records. fromJSON reads a bare
 * array under the js key, while fromJSON2 reads a paged object under js that also carries page
 * counters. Both pass each element through addProgramFromJSON, which parses numeric strings, keeps
 * the raw start and end times, and rewrites those times in 12-hour form when they lack an AM or PM
 * marker. The two date formatters and the results field are per-instance state shared by every
 * conversion on the same object.
 */
package com.torrezo.client.Models.Stalker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEPG implements Serializable {
    private static final String TAG = "ChannelEPG";
    /**
     * Copied from currentPage at the end of fromJSON2; fromJSON leaves it at zero.
     */
    public int epgPageInc;
    public int currentPage;
    public int selectedItem;
    public int totalItems;
    public int maxPageItems;
    public Vector<Program> programs = new Vector<>();

    /**
     * Inner non-static class, so each Program keeps a hidden reference to its ChannelEPG, and
     * serializing one Program also serializes the enclosing guide.
     */
    public  class Program implements Serializable {
        public String name;
        public String descr;
        public String id;
        public int    ch_id;
        public String time;
        public String time_to;
        public int    duration;
        public String real_id;
        public String category;
        public int    start_ts;
        public int stop_ts;
        public String t_time;
        public String t_time_to;
        public String cmd;
        public int open_archive;
        public int mark_archive;
        public String t_time_24;
        public String t_time_to_24;
    }

    public Date date = new Date();
    public Date dateCode12 = null;
    /**
     * Parsing uses the 24-hour HH pattern. A 24-hour value like 14:30 parses and then formats through
     * code12Hours1 as 02:30 PM, and 00:15 becomes 12:15 AM.
     */
    public SimpleDateFormat code12Hours = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat code12Hours1 = new SimpleDateFormat("hh:mm aa");

    public String results,formatTwelve;

    public void addProgramFromJSON(JSONObject js) throws JSONException {
        Program program = new Program();
        program.name = js.getString("name");
        program.descr = js.getString("descr");
        program.id = js.getString("id");
        // Numeric values are read as strings and parsed, so a non-numeric value throws here and
        // the calling loop drops the whole entry.
        program.ch_id = Integer.parseInt(js.getString("ch_id"));
        program.time = js.getString("time");
        program.time_to = js.getString("time_to");
        program.duration = Integer.parseInt(js.getString("duration"));
        program.real_id = js.getString("real_id");
        program.category = js.getString("category");
        program.start_ts = Integer.parseInt(js.getString("start_timestamp"));
        program.stop_ts = Integer.parseInt(js.getString("stop_timestamp"));
        // The raw times are saved in the _24 fields before t_time and t_time_to are rewritten
        // below.
        program.t_time_24 = js.getString("t_time");
        program.t_time_to_24 = js.getString("t_time_to");
        program.t_time = js.getString("t_time");
        program.t_time_to = js.getString("t_time_to");

        // Only times without an AM or PM marker, in upper or lower case, are converted; a value
        // such as 9:05 pm is kept as sent.
        if (!program.t_time.contains("PM") && !program.t_time.contains("pm") && !program.t_time.contains("AM")
                && !program.t_time.contains("am")){
            program.t_time = convertTo12HourFormat(program.t_time);
        }
        if (!program.t_time_to.contains("PM") && !program.t_time_to.contains("pm") && !program.t_time_to.contains("AM")
                && !program.t_time_to.contains("am")){
            program.t_time_to = convertTo12HourFormat(program.t_time_to);
        }

        if (js.has("cmd")) {
            program.cmd = js.getString("cmd");
        }
        if (js.has("open")) program.open_archive = js.getInt("open");
        if (js.has("mark_archive")) program.mark_archive = js.getInt("mark_archive");
        // An archived entry with no cmd of its own gets a path built from its id; for example, id
        // 4512 gives auto /media/4512.mpg.
        if (program.mark_archive == 1 && program.cmd == null) {
            program.cmd = "auto /media/" + program.id + ".mpg";
        }
        programs.add(program);
    }

    /**
     * Stores each conversion in the shared results field and returns that field; if parsing
     * throws, the trace is printed and results is returned as it stands.
     */
    private String convertTo12HourFormat(String time){
            try {
                //Show 12-hour format
                Date dateCode12 = code12Hours.parse(time);
                results = code12Hours1.format(dateCode12);
            }catch (Exception e) {
                e.printStackTrace();
            }
        return results;
    }

    public static ChannelEPG fromJSON(JSONObject JSObject) throws JSONException {
        ChannelEPG res = new ChannelEPG();
        JSONArray js = JSObject.getJSONArray("js");
        for (int i = 0; i < js.length(); i++) {
            // A failing element is skipped without any trace, so the guide may hold fewer programs
            // than the array has elements.
            try {
                res.addProgramFromJSON(js.getJSONObject(i));
            } catch (Exception ignored) {
            }
        }
        return res;
    }

    public static ChannelEPG fromJSON2(JSONObject JSObject) throws JSONException {
        ChannelEPG res = new ChannelEPG();
        JSONObject js = JSObject.getJSONObject("js");
        // A missing paging key throws before any program is read, so the caller gets the exception
        // and no partial guide.
        res.currentPage = js.getInt("cur_page");
        res.selectedItem = js.getInt("selected_item");
        res.totalItems = js.getInt("total_items");
        res.maxPageItems = js.getInt("max_page_items");
        JSONArray data = js.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            try {
                res.addProgramFromJSON(data.getJSONObject(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        res.epgPageInc = res.currentPage;
        return res;
    }

    public Date getCreated() {
        return date;
    }

    public Vector<Program> getPrograms() {
        return programs;
    }
}
