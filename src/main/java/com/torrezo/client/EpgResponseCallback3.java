/*
 * Handles the EPG reply for the catch-up guide by keeping the archived listings, building the day
 * list and collecting the listings of the first day. When there is at least one such listing, it
 * also shows the first programme and starts playing it through a timeshift URL. Every result is
 * written into fields of the TvGuideM3u given to the constructor, and the program list adapter is
 * rebuilt from its programListings at the end. A failed call does nothing, and any exception while
 * parsing stops the rest of onResponse and is only printed.
 */
package com.torrezo.client;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.ChannelEpgListings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgResponseCallback3 implements Callback<String> {
    public final TvGuideM3u tvGuide;

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // A malformed body or a missing "epg_listings" key throws here and skips everything
            // below, leaving the guide as it was.
            JSONArray jSONArray = new JSONObject(response.body()).getJSONArray("epg_listings");
            // An empty array keeps the previous allListings instead of clearing them.
            if (jSONArray.length() > 0) {
                this.tvGuide.allListings.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Only entries whose has_archive is the string "1" are kept; an entry without
                    // that key throws and ends the parsing.
                    if (jSONArray.getJSONObject(i).getString("has_archive").equals("1")) {
                        this.tvGuide.allListings.add(ChannelEpgListings.fromJSON(jSONArray.getJSONObject(i)));
                    }
                }
            }
            this.tvGuide.dayAdapter = this.tvGuide.new DayListAdapter(ChannelEpgListings.epgListingDates, this.tvGuide);
            this.tvGuide.dayList.setAdapter(this.tvGuide.dayAdapter);
            for (int i = 0; i < this.tvGuide.allListings.size(); i++) {
                String[] split = this.tvGuide.allListings.get(i).getStartTime().split(" ");
                // The date part of a start time in "yyyy-MM-dd HH:mm:ss" form is reparsed and
                // written as "dd MMM yyyy" so it can be compared with the first entry of
                // epgListingDates; an empty epgListingDates throws on get(0).
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(split[0]);
                split[0] = new SimpleDateFormat("dd MMM yyyy").format(date);
                if (split.length != 0 && split[0].equals(ChannelEpgListings.epgListingDates.get(0))) {
                    this.tvGuide.programListings.add(this.tvGuide.allListings.get(i));
                }
            }
            String str;
            String[] split2;
            if (this.tvGuide.programListings.size() > 0) {
                this.tvGuide.programNameView.setText(this.tvGuide.programListings.get(0).getTitle());
                this.tvGuide.programDescriptionView.setText(this.tvGuide.programListings.get(0).getDescription());
                ChannelEpgListings listings = this.tvGuide.programListings.get(0);
                // programme length in minutes, used in the timeshift URL
                try {
                    String startTime = listings.getStartTime();
                    String endTime = listings.getEndTime();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = dateFormat.parse(startTime);
                    long difference = dateFormat.parse(endTime).getTime() - startDate.getTime();
                    // Whole days are first removed from the gap. For a start at 20:00:00 and an
                    // end at 21:30:00 the difference is 5400000 ms, hours comes out 0 and
                    // durationMinutes becomes 90.
                    long withoutDays = difference - (int) (difference / 86400000L) * 86400000;
                    int hours = (int) (withoutDays / 86400000L);
                    this.tvGuide.durationMinutes = (int) (withoutDays - hours * 3600000) / 60000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The start time is turned into its date part followed by ":HH-mm", so a start at
                // 20:30:00 gives "<date>:20-30", which is the time segment of the timeshift path.
                split2 = listings.getStartTime().split(" ");
                String format = split2[0];
                String[] split3 = split2[1].split(":");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(format).append(":").append(split3[0]).append("-").append(split3[1]);
                str = stringBuilder.toString();
                // If the duration could not be computed above, durationMinutes keeps whatever
                // value it held before, and that value still goes into the URL.
                String timeshiftUrl = PortalUtils.stalkerDeviceId + "timeshift/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.tvGuide.durationMinutes + "/" + str + "/" + this.tvGuide.channelId + ".ts";
                this.tvGuide.playTimeshift(timeshiftUrl);
            }
            this.tvGuide.programAdapter = this.tvGuide.new ProgramListAdapter(this.tvGuide.programListings, this.tvGuide);
            this.tvGuide.catchupProgramList.setAdapter(this.tvGuide.programAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EpgResponseCallback3(TvGuideM3u tvGuideM3u) {
        this.tvGuide = tvGuideM3u;
    }
}
