package app.ui;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

/**
 * Supplies the list type that Gson parses category movie lists into.
 */
public final class MovieChannelListToken extends q6.b_2<ArrayList<MovieChannels>>
{
}
