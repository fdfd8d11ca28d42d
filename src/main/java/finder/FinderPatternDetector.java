/*
 * Static helpers score arrays of run lengths. decrementMinCount and incrementMaxCount each find
 * the extreme entry of a float array and move the count at that index down or up. hasFinderRatio
 * accepts a histogram only when its first two runs make up a set share of the first four and no
 * run reaches ten times the smallest. The instance arrays are scratch buffers of matching sizes,
 * and the helpers take every array as an argument.
 */
package finder;

import com.google.zxing.oned.OneDReader;

public abstract class FinderPatternDetector extends OneDReader {

    public final int[] edgeCounts = new int [4];

    public final int[] runHistogram = new int[8];
    public final float[] edgeSums = new float[4];
    public final float[] edgeSquares = new float[4];

    /**
     * Four slots each (half of runHistogram's eight), the same length as edgeSums and edgeSquares.
     */
    public final int[] minCounts = new int[runHistogram.length / 2];
    public final int[] maxCounts = new int[runHistogram.length / 2];


    public static void decrementMinCount(float[] edgeSums, int[] minCounts) {
        // The scan covers only the first minCounts.length entries of edgeSums, so extra entries
        // are ignored and a shorter edgeSums throws.
        int arrayLength = minCounts.length;

        int minPosition = 0;
        float minimum = edgeSums[0];
        for (int i = 1; i < arrayLength; i++) {
            // Strict comparison keeps the earliest index on ties: {2, 1, 1, 3} picks index 1.
            // incrementMaxCount does the same for maxima.
            if (edgeSums[i] < minimum) {
                minPosition = i;
                minimum = edgeSums[i];
            }
        }

        --minCounts[minPosition];
    }

    public static void incrementMaxCount(float[] array, int[] maxCounts) {
        int arrayLength = maxCounts.length;

        int maxPosition = 0;
        float maximum = array[0];
        for (int i = 1; i < arrayLength; i++) {
            if (array[i] > maximum) {
                maxPosition = i;
                maximum = array[i];
            }
        }

        ++maxCounts[maxPosition];
    }

    public static boolean hasFinderRatio(int[] runHistogram) {
        final int firstTwoSum = runHistogram[0] + runHistogram[1];
        final int totalModuleSize = firstTwoSum + runHistogram[2] + runHistogram[3];
        // Float division: runs 4,4,1,1 give 8/10 = 0.8, which is inside the band. When the first
        // four runs are all 0 the ratio is NaN, the band test fails and the method returns false.
        final float moduleSize = (float)firstTwoSum / totalModuleSize;
        if (!(moduleSize >= 0.7916667f && moduleSize <= 0.89285713f))
            return false;

        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int value : runHistogram) {
		    if (value > max) {
			    max = value;
		    }
            if (value < min) {
			    min = value;
		    }
        }
        // Checked over every entry. With runs 4,4,1,1,1,1,1,1 the max of 4 is below 10, so it
        // passes. A 0 entry makes min * 10 zero, so non-negative counts then fail.
        if (max < min * 10) {
            return true;
        }

        return false;
    }
}
