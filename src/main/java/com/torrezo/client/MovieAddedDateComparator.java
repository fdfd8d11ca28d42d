/*
 * Orders MovieChannels by their added value parsed as a long, largest first, so "170" sorts before
 * "150". If either value fails to parse, the pair counts as equal.
 */
package com.torrezo.client;

import com.torrezo.client.Models.M3u.MovieChannels;

import java.util.Comparator;

public final class MovieAddedDateComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {

        int flag = 0;
        MovieChannels vodChannels = (MovieChannels) left;
        MovieChannels vodChannels2 = (MovieChannels) right;
        try {

            if (Long.parseLong(vodChannels.getAdded()) > Long.parseLong(vodChannels2.getAdded()))
                flag = -1;
            else if (Long.parseLong(vodChannels.getAdded()) < Long.parseLong(vodChannels2.getAdded()))
                flag = 1;
            else
                flag = 0;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return flag;
    }
}
