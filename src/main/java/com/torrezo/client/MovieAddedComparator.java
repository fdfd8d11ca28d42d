/*
 * Orders MovieChannels by their added value, newest first, parsing that value as a long.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.Comparator;

public final class MovieAddedComparator implements Comparator {
    public MovieAddedComparator() {
    }

    @Override
    public final int compare(Object left, Object right) {
        // Arguments that are not MovieChannels throw ClassCastException here, outside the try.
        MovieChannels movieChannels = (MovieChannels) left;
        MovieChannels rightChannels = (MovieChannels) right;
        int i = 0;
        try {
            // A larger value sorts first: added "200" against "100" returns -1. Values that fail
            // to parse compare as equal (0).
            if (Long.parseLong(movieChannels.getAdded()) > Long.parseLong(rightChannels.getAdded())) {
                i = -1;
            } else if (Long.parseLong(movieChannels.getAdded()) < Long.parseLong(rightChannels.getAdded())) {
                i = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
