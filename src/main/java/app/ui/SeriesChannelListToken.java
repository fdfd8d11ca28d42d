package app.ui;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

/**
 * Used with Gson to parse a series response into a list of SeriesChannels.
 */
public final class SeriesChannelListToken extends q6.b_2<ArrayList<SeriesChannels>> {
}
