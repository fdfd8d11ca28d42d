/*
 * A Gson type token that keeps the full generic type ArrayList<MovieChannels> for deserializing
 * lists.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class MovieChannelListToken extends TypeToken<ArrayList<MovieChannels>> {
}
