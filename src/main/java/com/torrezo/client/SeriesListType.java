/*
 * Records the ArrayList<SeriesChannels> type so Gson can deserialize that generic list.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class SeriesListType extends TypeToken<ArrayList<SeriesChannels>> {
}
