/*
 * Records the ArrayList<MovieChannels> type so Gson can deserialize that generic list.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class MovieListTypeToken extends TypeToken<ArrayList<MovieChannels>> {
}
