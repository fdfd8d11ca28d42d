/*
 * Gson type token for an ArrayList of SeriesChannels, so fromJson keeps the element type.
 */
package app.ui;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

public final class SeriesChannelListToken extends TypeToken<ArrayList<SeriesChannels>> {
}
