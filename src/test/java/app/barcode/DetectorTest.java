package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.barcode.detector.Detector;
import app.geometry.MapPathHelper;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import org.junit.Test;

public class DetectorTest {

    private static BitMatrix square(int size, int from, int to) {
        BitMatrix matrix = new BitMatrix(size);
        matrix.setRegion(from, from, to - from, to - from);
        return matrix;
    }

    @Test
    public void findsTheCornersOfABlackSquare() throws NotFoundException {
        ResultPoint[] corners = new Detector(square(100, 30, 70)).detect();

        assertEquals(4, corners.length);
        // top left, bottom left, top right, bottom right, each moved one pixel inwards
        assertEquals(31f, corners[0].getX(), 0f);
        assertEquals(31f, corners[0].getY(), 0f);
        assertEquals(68f, corners[3].getX(), 0f);
        assertEquals(68f, corners[3].getY(), 0f);
    }

    @Test
    public void aBlankImageOrOneTooSmallHasNoSymbol() {
        assertThrows(NotFoundException.class, () -> new Detector(new BitMatrix(100)).detect());
        assertThrows(NotFoundException.class, () -> new Detector(new BitMatrix(8)));
    }

    @Test
    public void countsColourChangesAlongALine() throws NotFoundException {
        MapPathHelper helper = new MapPathHelper(square(100, 30, 70));

        assertEquals(2, helper.countTransitions(new ResultPoint(10, 50), new ResultPoint(90, 50)));
        assertEquals(0, helper.countTransitions(new ResultPoint(0, 0), new ResultPoint(20, 10)));
    }
}
