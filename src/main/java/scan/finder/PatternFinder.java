/*
 * Finds candidate finder patterns in a BitMatrix: runs of set, unset, set, unset, set pixels whose
 * widths are close to 1:1:3:1:1. processRow takes the five widths of a horizontal hit on a row. It
 * re-measures vertically through that hit's center, then horizontally through the vertical center,
 * then along the down-right diagonal. A confirmed center is merged into a nearby candidate of
 * similar module size, or else added as a new candidate and reported to the listener. One shared
 * stateCounts array is the scratch space for every pass. hasConsistentModuleSizes judges whether
 * the confirmed candidates agree in size.
 */
package scan.finder;

import matrix.BitMatrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import listener.PatternListener;

public final class PatternFinder {
   /**
    * Scratch run widths, cleared with Arrays.fill before each cross-check pass, so their contents
    * only have meaning inside processRow.
    */
   public final int[] stateCounts;
   /**
    * Centers found so far; each entry's count says how many confirmed sightings were averaged into
    * it.
    */
   public final ArrayList<FinderPattern> candidates;
   public final BitMatrix image;
   public final PatternListener callback;
   public boolean dirty;
   public static final PatternFinder.ModuleSizeComparator COMPARATOR = new PatternFinder.ModuleSizeComparator();

   /**
    * Takes the index just past the fifth run and steps back over runs 4 and 3 and half of run 2 to
    * reach the middle of the center run. For example, end 20 with counts {1,1,3,1,1} gives
    * 20-1-1-1.5 = 16.5.
    */
   public static float centerFromEnd(int end, int[] counts) {
      return end - counts[4] - counts[3] - counts[2] / 2.0F;
   }

   /**
    * Needs all five runs non-empty and at least 7 pixels in total. With moduleSize = total/7, each
    * outer run must lie within half a module of it and the center run within 1.5 modules of three
    * modules. For example, {3,1,3,1,3} gives module 1.57 and fails on the first run, off by 1.43.
    */
   public static boolean isFinderRatio(int[] counts) {
      int total = 0;

      for (int index = 0; index < 5; index++) {
         int count = counts[index];
         if (count == 0) {
            return false;
         }

         total += count;
      }

      if (total < 7) {
         return false;
      }

      float moduleSize = total / 7.0F;
      float maxVariance = moduleSize / 2.0F;
      return Math.abs(moduleSize - counts[0]) < maxVariance && Math.abs(moduleSize - counts[1]) < maxVariance
            && Math.abs(moduleSize * 3.0F - counts[2]) < 3.0F * maxVariance
            && Math.abs(moduleSize - counts[3]) < maxVariance && Math.abs(moduleSize - counts[4]) < maxVariance;
   }

   /**
    * stateCount holds the horizontal run widths on row, and endColumn is the index just past the
    * last run. Returns true only when the vertical, horizontal and diagonal checks all pass,
    * whether the center is merged or added.
    */
   public final boolean processRow(int[] stateCount, int row, int endColumn) {
      int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
      int centerColumn = (int) centerFromEnd(endColumn, stateCount);
      int maxCount = stateCount[2];
      BitMatrix matrix = this.image;
      int maxRow = matrix.height;
      Arrays.fill(this.stateCounts, 0);
      int[] counts = this.stateCounts;

      // Cross-check vertically through the candidate column.
      float centerY = Float.NaN;
      // Walks up from row through the center, light and outer runs, then down from row + 1, with
      // each run capped by the original center width. Hitting an edge inside the center or light
      // runs rejects the candidate, but the outermost runs may touch the edge.
      int y = row;
      while (y >= 0 && matrix.get(centerColumn, y)) {
         counts[2]++;
         y--;
      }
      if (y >= 0) {
         while (y >= 0 && !matrix.get(centerColumn, y) && counts[1] <= maxCount) {
            counts[1]++;
            y--;
         }
         if (y >= 0 && counts[1] <= maxCount) {
            while (y >= 0 && matrix.get(centerColumn, y) && counts[0] <= maxCount) {
               counts[0]++;
               y--;
            }
            if (counts[0] <= maxCount) {
               y = row + 1;
               while (y < maxRow && matrix.get(centerColumn, y)) {
                  counts[2]++;
                  y++;
               }
               if (y != maxRow) {
                  while (y < maxRow && !matrix.get(centerColumn, y) && counts[3] < maxCount) {
                     counts[3]++;
                     y++;
                  }
                  if (y != maxRow && counts[3] < maxCount) {
                     while (y < maxRow && matrix.get(centerColumn, y) && counts[4] < maxCount) {
                        counts[4]++;
                        y++;
                     }
                     // The vertical total must differ from the horizontal total by under 40% of it
                     // (5·diff < 2·total). For example, a horizontal total of 14 accepts vertical
                     // totals from 9 to 19.
                     if (counts[4] < maxCount
                           && Math.abs(counts[0] + counts[1] + counts[2] + counts[3] + counts[4] - stateCountTotal) * 5 < stateCountTotal * 2
                           && isFinderRatio(counts)) {
                        centerY = centerFromEnd(y, counts);
                     }
                  }
               }
            }
         }
      }
      if (Float.isNaN(centerY)) {
         return false;
      }

      // Cross-check horizontally through the vertical center.
      int centerRow = (int) centerY;
      // Same walk along centerRow outward from centerColumn, again capped by the original
      // center-run width.
      int maxHorizontalCount = stateCount[2];
      BitMatrix rowMatrix = this.image;
      int maxColumn = rowMatrix.width;
      Arrays.fill(this.stateCounts, 0);
      int[] rowCounts = this.stateCounts;
      float centerX = Float.NaN;
      int x = centerColumn;
      while (x >= 0 && rowMatrix.get(x, centerRow)) {
         rowCounts[2]++;
         x--;
      }
      if (x >= 0) {
         while (x >= 0 && !rowMatrix.get(x, centerRow) && rowCounts[1] <= maxHorizontalCount) {
            rowCounts[1]++;
            x--;
         }
         if (x >= 0 && rowCounts[1] <= maxHorizontalCount) {
            while (x >= 0 && rowMatrix.get(x, centerRow) && rowCounts[0] <= maxHorizontalCount) {
               rowCounts[0]++;
               x--;
            }
            if (rowCounts[0] <= maxHorizontalCount) {
               x = centerColumn + 1;
               while (x < maxColumn && rowMatrix.get(x, centerRow)) {
                  rowCounts[2]++;
                  x++;
               }
               if (x != maxColumn) {
                  while (x < maxColumn && !rowMatrix.get(x, centerRow) && rowCounts[3] < maxHorizontalCount) {
                     rowCounts[3]++;
                     x++;
                  }
                  if (x != maxColumn && rowCounts[3] < maxHorizontalCount) {
                     while (x < maxColumn && rowMatrix.get(x, centerRow) && rowCounts[4] < maxHorizontalCount) {
                        rowCounts[4]++;
                        x++;
                     }
                     // The horizontal re-check is stricter, allowing a difference under 20% of the
                     // original total: with 14, only totals 12 to 16 pass.
                     if (rowCounts[4] < maxHorizontalCount
                           && Math.abs(rowCounts[0] + rowCounts[1] + rowCounts[2] + rowCounts[3] + rowCounts[4] - stateCountTotal) * 5 < stateCountTotal
                           && isFinderRatio(rowCounts)) {
                        centerX = centerFromEnd(x, rowCounts);
                     }
                  }
               }
            }
         }
      }
      if (Float.isNaN(centerX)) {
         return false;
      }

      // Cross-check along the diagonal through the found center.
      int patternColumn = (int) centerX;
      Arrays.fill(this.stateCounts, 0);
      int[] diagonalCounts = this.stateCounts;
      boolean diagonalConfirmed = false;
      int offset = 0;
      // Walks up-left from (patternColumn, centerRow). There is no per-run cap here, but each run
      // must be non-empty, and the offset test stops the walk at the top or left edge.
      while (centerRow >= offset && patternColumn >= offset && this.image.get(patternColumn - offset, centerRow - offset)) {
         diagonalCounts[2]++;
         offset++;
      }
      if (diagonalCounts[2] != 0) {
         while (centerRow >= offset && patternColumn >= offset && !this.image.get(patternColumn - offset, centerRow - offset)) {
            diagonalCounts[1]++;
            offset++;
         }
         if (diagonalCounts[1] != 0) {
            while (centerRow >= offset && patternColumn >= offset && this.image.get(patternColumn - offset, centerRow - offset)) {
               diagonalCounts[0]++;
               offset++;
            }
            if (diagonalCounts[0] != 0) {
               BitMatrix diagonalMatrix = this.image;
               int maxDiagonalRow = diagonalMatrix.height;
               int maxDiagonalColumn = diagonalMatrix.width;
               // Down-right continues the center run from step 1. The last two runs must be
               // non-empty but may end at the image edge.
               int step = 1;
               while (centerRow + step < maxDiagonalRow && patternColumn + step < maxDiagonalColumn
                     && this.image.get(patternColumn + step, centerRow + step)) {
                  diagonalCounts[2]++;
                  step++;
               }
               while (centerRow + step < maxDiagonalRow && patternColumn + step < maxDiagonalColumn
                     && !this.image.get(patternColumn + step, centerRow + step)) {
                  diagonalCounts[3]++;
                  step++;
               }
               if (diagonalCounts[3] != 0) {
                  while (centerRow + step < maxDiagonalRow && patternColumn + step < maxDiagonalColumn
                        && this.image.get(patternColumn + step, centerRow + step)) {
                     diagonalCounts[4]++;
                     step++;
                  }
                  if (diagonalCounts[4] != 0) {
                     int total = 0;
                     boolean allSet = true;
                     for (int index = 0; index < 5; index++) {
                        int count = diagonalCounts[index];
                        if (count == 0) {
                           allSet = false;
                           break;
                        }
                        total += count;
                     }
                     if (allSet && total >= 7) {
                        float moduleSize = total / 7.0F;
                        // Wider tolerance than isFinderRatio, about 0.75 module instead of 0.5.
                        // For example, total 14 gives module 2 and accepts outer runs of 1 to 3
                        // pixels.
                        float maxVariance = moduleSize / 1.333F;
                        diagonalConfirmed = Math.abs(moduleSize - diagonalCounts[0]) < maxVariance
                              && Math.abs(moduleSize - diagonalCounts[1]) < maxVariance
                              && Math.abs(moduleSize * 3.0F - diagonalCounts[2]) < 3.0F * maxVariance
                              && Math.abs(moduleSize - diagonalCounts[3]) < maxVariance
                              && Math.abs(moduleSize - diagonalCounts[4]) < maxVariance;
                     }
                  }
               }
            }
         }
      }

      if (diagonalConfirmed) {
         // The module size comes from the original horizontal total, not from the re-measured
         // totals; for example, 14 gives 2.
         float estimatedModuleSize = stateCountTotal / 7.0F;
         boolean found = false;
         for (int index = 0; index < this.candidates.size(); index++) {
            FinderPattern candidate = this.candidates.get(index);
            boolean sameCenter;
            // A match needs both coordinates within one module of the candidate, and module sizes
            // that differ by at most 1 pixel or by at most the candidate's own size.
            if (Math.abs(centerY - candidate.y) <= estimatedModuleSize && Math.abs(centerX - candidate.x) <= estimatedModuleSize) {
               float sizeDifference = Math.abs(estimatedModuleSize - candidate.moduleSize);
               sameCenter = sizeDifference <= 1.0F || sizeDifference <= candidate.moduleSize;
            } else {
               sameCenter = false;
            }
            if (!sameCenter) {
               continue;
            }

            // Merge the new sighting into the existing candidate as a running average.
            int count = candidate.count;
            // Weighted running average, for example x 10 with count 2 plus a new x 13 gives
            // (10*2+13)/3 = 11 and count 3. The break means only the first match is updated.
            int newCount = count + 1;
            float weight = count;
            float combinedX = candidate.x * weight + centerX;
            float divisor = newCount;
            float combinedY = (candidate.y * weight + centerY) / divisor;
            float combinedModuleSize = (weight * candidate.moduleSize + estimatedModuleSize) / divisor;
            this.candidates.set(index, new FinderPattern(combinedX / divisor, combinedY, combinedModuleSize, newCount));
            found = true;
            break;
         }

         // New centers start with count 1 and are reported to the listener if one is set; merges
         // are never reported.
         if (!found) {
            FinderPattern pattern = new FinderPattern(centerX, centerY, estimatedModuleSize, 1);
            this.candidates.add(pattern);
            PatternListener listener = this.callback;
            if (listener != null) {
               listener.onPatternFound(pattern);
            }
         }

         return true;
      }
      return false;
   }

   /**
    * Needs at least three candidates seen two or more times, then requires the summed deviation
    * from an average to be at most 5% of their size total. The average divides by all candidates,
    * and the deviation covers all of them, so single sightings count too. For example, three sizes
    * of 2.0 give deviation 0 against 0.3, which is true.
    */
   public final boolean hasConsistentModuleSizes() {
      int size = this.candidates.size();
      float totalDeviation = 0.0F;
      float totalModuleSize = 0.0F;
      int confirmedCount = 0;

      for (FinderPattern pattern : this.candidates) {
         if (pattern.count >= 2) {
            confirmedCount++;
            totalModuleSize += pattern.moduleSize;
         }
      }

      if (confirmedCount < 3) {
         return false;
      }

      float average = totalModuleSize / size;

      for (FinderPattern pattern : this.candidates) {
         totalDeviation += Math.abs(pattern.moduleSize - average);
      }

      return totalDeviation <= totalModuleSize * 0.05F;
   }

   /**
    * callback may be null; processRow checks it before notifying.
    */
   public PatternFinder(BitMatrix image, PatternListener callback) {
      this.image = image;
      this.candidates = new ArrayList<>();
      this.stateCounts = new int[5];
      this.callback = callback;
   }

   /**
    * Orders patterns by ascending moduleSize using Float.compare, which places NaN last.
    */
   public static final class ModuleSizeComparator implements Serializable, Comparator<FinderPattern> {
      @Override
      public final int compare(FinderPattern first, FinderPattern second) {
         return Float.compare(first.moduleSize, second.moduleSize);
      }
   }
}
