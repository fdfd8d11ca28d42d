/*
 * Gives Gson the generic type ArrayList of MovieChannels for parsing responses.
 */
package app.ui;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

public final class MovieChannelListToken extends TypeToken<ArrayList<MovieChannels>>
{
}
