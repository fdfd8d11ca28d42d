/*
 * Sorts MovieChannels by their added value read as a long, largest first, so the newest entries
 * come first.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.Comparator;

public final class AddedDateComparator implements Comparator<MovieChannels> {

    @Override
    public final int compare(MovieChannels first, MovieChannels second) {
        int toReturn = 0;
        // With added values 200 and 100 the result is -1, so 200 sorts first. A null or
        // non-numeric value throws, is printed, and leaves 0, so that pair counts as equal.
        try {
            if (Long.parseLong(first.getAdded()) > Long.parseLong(second.getAdded())) {
                // return in descending order.
                toReturn = -1;
            } else if (Long.parseLong(first.getAdded()) < Long.parseLong(second.getAdded())) {
                // return in descending order.
                toReturn = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return toReturn;
    }
}
