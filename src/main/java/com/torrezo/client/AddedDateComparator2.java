/*
 * Sorts MovieChannels by their added value parsed as a long, larger values first, so "200" against
 * "100" returns -1. The casts run outside the try, so a non-MovieChannels argument throws
 * ClassCastException to the caller.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.Comparator;

// Newest first; unparsable dates compare as equal.
public final class AddedDateComparator2 implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        MovieChannels mc1 = (MovieChannels) o1;
        MovieChannels mc2 = (MovieChannels) o2;
        int result = 0;
        try {
            if(Long.parseLong(mc1.getAdded()) > Long.parseLong(mc2.getAdded())){
                result = -1;
            }
            else if(Long.parseLong(mc1.getAdded()) < Long.parseLong(mc2.getAdded())){
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
