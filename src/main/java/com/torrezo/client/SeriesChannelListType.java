package com.torrezo.client;

import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;

/**
 * Fixes ArrayList<SeriesChannels> in its superclass signature, where erasure keeps it.
 */
public final class SeriesChannelListType extends q6.b_2<ArrayList<SeriesChannels>> {
}
