/*
 * Finds the four corners of a dark region in a binary image by growing a rectangle outward from a
 * starting box. The constructor sets the starting box and rejects one that does not fit. detect
 * pushes the right, bottom, left and top sides outward in turn while each side's border line holds
 * a black pixel, and repeats whole passes until a pass moves no side. With every border white, it
 * probes short diagonals inside each corner through getBlackPointOnSegment and returns those four
 * points shifted by one pixel.
 */
package app.barcode.detector;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.detector.MathUtils;

public final class Detector {
    /**
     * The bitmap being searched; every search here treats get(x, y) returning true as a black
     * pixel.
     */
    public final BitMatrix image;
    public final int height;
    public final int width;
    /**
     * Inclusive bounds of the starting box, fixed at construction; detect copies them into locals,
     * so repeated detect calls start from the same box.
     */
    public final int leftInit;
    public final int rightInit;
    public final int upInit;
    public final int downInit;

    public Detector(BitMatrix image) throws NotFoundException {
        // Uses a box of 10 around the image center, so halfSize is 5. An image narrower or shorter
        // than 11 pixels throws: width 10 gives left 0 and right 10, which is not below the width.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Returns four corner points, or throws NotFoundException when the rectangle reaches an image edge or a
     * corner search finds nothing.
     */
    public final ResultPoint[] detect() throws NotFoundException {
        int left = leftInit;
        int right = rightInit;
        int up = upInit;
        int down = downInit;
        // Each foundOnX flag stays set across passes. Before a side has met black it skips past
        // white lines; afterwards it only moves while its border line is black.
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        boolean foundOnBorder = true;
        boolean sizeExceeded;
        // Grow the rectangle outward until no border holds a black point or it leaves the image
        while (true) {
            if (!foundOnBorder) {
                sizeExceeded = false;
                break;
            }
            foundOnBorder = false;
            boolean rightBorderNotWhite = true;
            // Example: if columns right to right+2 are white and right+3 is black, right advances
            // to right+3 while foundOnRight is false. It then keeps going until it reaches a white
            // column, and stops with right on that column.
            while ((rightBorderNotWhite || !foundOnRight) && right < width) {
                rightBorderNotWhite = containsBlackPoint(up, down, right, false);
                if (rightBorderNotWhite) {
                    right++;
                    foundOnRight = true;
                    foundOnBorder = true;
                    continue;
                }
                if (!foundOnRight) {
                    right++;
                }
            }
            // Each later side is scanned only if the previous one stayed inside the image;
            // otherwise control drops to sizeExceeded = true and detect throws.
            if (right < width) {
                boolean bottomBorderNotWhite = true;
                while ((bottomBorderNotWhite || !foundOnBottom) && down < height) {
                    bottomBorderNotWhite = containsBlackPoint(left, right, down, true);
                    if (bottomBorderNotWhite) {
                        down++;
                        foundOnBottom = true;
                        foundOnBorder = true;
                        continue;
                    }
                    if (!foundOnBottom) {
                        down++;
                    }
                }
                if (down < height) {
                    boolean leftBorderNotWhite = true;
                    while ((leftBorderNotWhite || !foundOnLeft) && left >= 0) {
                        leftBorderNotWhite = containsBlackPoint(up, down, left, false);
                        if (leftBorderNotWhite) {
                            left--;
                            foundOnLeft = true;
                            foundOnBorder = true;
                            continue;
                        }
                        if (!foundOnLeft) {
                            left--;
                        }
                    }
                    if (left >= 0) {
                        boolean topBorderNotWhite = true;
                        while ((topBorderNotWhite || !foundOnTop) && up >= 0) {
                            topBorderNotWhite = containsBlackPoint(left, right, up, true);
                            if (topBorderNotWhite) {
                                up--;
                                foundOnBorder = true;
                                foundOnTop = true;
                                continue;
                            }
                            if (!foundOnTop) {
                                up--;
                            }
                        }
                        // All four sides stayed in bounds, so another pass runs; the loop ends
                        // normally only on a pass where no side moved.
                        if (up >= 0) {
                            continue;
                        }
                    }
                }
            }
            sizeExceeded = true;
            break;
        }
        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Width of the final rectangle, used as the upper limit on the diagonal size tried at each
        // corner.
        int maxSize = right - left;
        ResultPoint bottomRight = null;
        ResultPoint bottomLeft = null;
        // Tries diagonals of growing size across the bottom-left corner and stops at the first
        // that touches black. With i = 1 the length rounds to 1, so only (left, down - 1) is
        // tested; i = 3 gives length 4 with samples 0.75 pixels apart.
        for (int i = 1; bottomLeft == null && i < maxSize; i++) {
            bottomLeft = getBlackPointOnSegment(left, down - i, left + i, down);
        }
        if (bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topLeft = null;
        for (int i = 1; topLeft == null && i < maxSize; i++) {
            topLeft = getBlackPointOnSegment(left, up + i, left + i, up);
        }
        if (topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topRight = null;
        // The right-side probes mirror the left ones, with x stepping down from right toward right
        // - i.
        for (int i = 1; topRight == null && i < maxSize; i++) {
            topRight = getBlackPointOnSegment(right, up + i, right - i, up);
        }
        if (topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        for (int i = 1; bottomRight == null && i < maxSize; i++) {
            bottomRight = getBlackPointOnSegment(right, down - i, right - i, down);
        }
        if (bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Each point is read as x from getX and y from getY.
        float bottomRightX = bottomRight.getX();
        float bottomRightY = bottomRight.getY();
        float bottomLeftX = bottomLeft.getX();
        float bottomLeftY = bottomLeft.getY();
        float topRightX = topRight.getX();
        float topRightY = topRight.getY();
        float topLeftX = topLeft.getX();
        float topLeftY = topLeft.getY();
        // Move each corner one pixel towards the center, depending on the rectangle's orientation
        return bottomRightX < width / 2.0F
                ? new ResultPoint[]{new ResultPoint(topLeftX - 1.0F, topLeftY + 1.0F), new ResultPoint(bottomLeftX + 1.0F, bottomLeftY + 1.0F),
                new ResultPoint(topRightX - 1.0F, topRightY - 1.0F), new ResultPoint(bottomRightX + 1.0F, bottomRightY - 1.0F)}
                : new ResultPoint[]{new ResultPoint(topLeftX + 1.0F, topLeftY + 1.0F), new ResultPoint(bottomLeftX + 1.0F, bottomLeftY - 1.0F),
                new ResultPoint(topRightX - 1.0F, topRightY + 1.0F), new ResultPoint(bottomRightX - 1.0F, bottomRightY - 1.0F)};
    }

    /**
     * Walks from the start towards the end in steps of about one pixel and returns the first point
     * for which image.getHeight() is true. The end point itself is never sampled. Returns null if nothing is
     * hit, and also when the computed distance is 0, because the loop then never runs.
     */
    public final ResultPoint getBlackPointOnSegment(float startX, float startY, float endX, float endY) {
        // Samples round(length) points at start + i * step for i from 0, each rounded to the
        // nearest pixel. Example: (0,0) to (3,4) has length 5 and steps of (0.6, 0.8), so it tests
        // (0,0), (1,1), (1,2), (2,2) and (2,3). A hit is returned with those rounded integer
        // coordinates.
        double xDiff = startX - endX;
        double yDiff = startY - endY;
        int distance = MathUtils.round((float) Math.sqrt(yDiff * yDiff + xDiff * xDiff));
        float steps = distance;
        float xStep = (endX - startX) / steps;
        float yStep = (endY - startY) / steps;
        for (int i = 0; i < distance; i++) {
            float step = i;
            int x = MathUtils.round(step * xStep + startX);
            int y = MathUtils.round(step * yStep + startY);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * Scans the inclusive range start..end along one line and stops at the first black pixel. When
     * horizontal is true, fixed is the row y and start..end are x values; otherwise fixed is the
     * column x. If start > end, it returns false without reading the image.
     */
    public final boolean containsBlackPoint(int start, int end, int fixed, boolean horizontal) {
        if (horizontal) {
            for (; start <= end; start++) {
                if (image.get(start, fixed)) {
                    return true;
                }
            }
        } else {
            for (; start <= end; start++) {
                if (image.get(fixed, start)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The initial rectangle spans x - initSize/2 to x + initSize/2 and must lie fully inside the
     * image, or NotFoundException is thrown before detect can run.
     */
    public Detector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        this.image = image;
        height = image.getHeight();
        width = image.getWidth();
        // halfSize rounds down, so initSize 11 gives the same box as 10: x - 5 through x + 5.
        int halfSize = initSize / 2;
        leftInit = x - halfSize;
        rightInit = x + halfSize;
        upInit = y - halfSize;
        downInit = y + halfSize;
        // The box's own bounds are checked here, so the first border scans in detect read inside
        // the image.
        if (upInit < 0 || leftInit < 0 || downInit >= height || rightInit >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }
}
