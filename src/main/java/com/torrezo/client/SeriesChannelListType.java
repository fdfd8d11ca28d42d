package com.torrezo.client;

import com.google.gson.reflect.TypeToken;
import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

/**
 * Fixes ArrayList<SeriesChannels> in its superclass signature, where erasure keeps it.
 * keeps the generic type ArrayList<SeriesChannels> at runtime so Gson knows the element type to
 * build
 */
public final class SeriesChannelListType extends TypeToken<ArrayList<SeriesChannels>> {
}
