/*
 * Orders numeric strings by their long value, largest first, e.g. "200" before "150". If either
 * string fails to parse, the error is printed and the two compare as equal.
 */
package com.torrezo.client.Models.M3u;

import java.util.Comparator;

class MoviesComparator implements Comparator<String> {

    public MoviesComparator() {}

    @Override
    public int compare(String o1, String o2) {
        try {
            if (Long.parseLong(o1)>Long.parseLong(o2))
                return -1;
            else if (Long.parseLong(o1)<Long.parseLong(o2))
                return 1;
            else
                return 0;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }

    }
}
