/*
 * Records two points on one row, (centerX0, centerY) and (centerX1, centerY), together with the
 * module size and the caller's stateCounts array, which is kept by reference. Equality and hashing
 * depend on moduleSize alone.
 */
package finder;

import com.google.zxing.ResultPoint;

public final class FinderPatternInfo {

    public final ResultPoint[] points;

    public final int[] stateCounts;
    public final int moduleSize;

    public FinderPatternInfo(int moduleSize,  int centerX0, int centerX1,  int centerY, int[] stateCounts) {
        this.moduleSize = moduleSize;
        this.stateCounts = stateCounts;
        this.points = new ResultPoint[] {
                new ResultPoint(centerX0, centerY),
                new ResultPoint(centerX1, centerY)
        };
    }

    @Override
    public final boolean equals(Object object) {
        // instanceof already rejects null. Any two instances with the same moduleSize are equal
        // even when their points or stateCounts differ.
        if (object == null || !(object instanceof FinderPatternInfo))
            return false;
        FinderPatternInfo other = (FinderPatternInfo) object;
        if (moduleSize != other.moduleSize)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return moduleSize;
    }
}
