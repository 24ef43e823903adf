/*
 * Checks cell storage and text output of ByteMatrix, the format bits of the four error-correction
 * levels, and that ByteArrayPair keeps the arrays it is given.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import qrcode.level.ErrorCorrectionLevel;
import qrcode.matrix.ByteArrayPair;
import qrcode.matrix.ByteMatrix;

/** The QR matrix types. */
public class QrMatrixTypesTest {

    @Test
    public void matrixCellsLevelsAndPair() {
        // Width 3 and height 2: cells has one row per y, so its length is 2.
        ByteMatrix m = new ByteMatrix(3, 2);
        m.set(2, 0, 255);
        m.setBit(0, 1, true);
        m.setBit(1, 1, false);
        m.set(1, 0, 1);
        // 255 stored as a byte reads back as -1.
        assertEquals(-1, m.get(2, 0));
        assertEquals(1, m.get(0, 1));
        assertEquals(0, m.get(1, 1));
        assertEquals(2, m.cells.length);
        // Each cell prints as a space and its value, and -1 prints as two spaces: row 0 is 0, 1,
        // -1 and row 1 is 1, 0 and an unset 0.
        assertEquals(" 0 1  \n 1 0 0\n", m.toString());

        // L = 1, M = 0, Q = 3, H = 2, the two-bit values the QR standard uses for these levels.
        assertEquals(1, ErrorCorrectionLevel.L.formatBits);
        assertEquals(0, ErrorCorrectionLevel.M.formatBits);
        assertEquals(3, ErrorCorrectionLevel.Q.formatBits);
        assertEquals(2, ErrorCorrectionLevel.H.formatBits);

        byte[] first = {1}, second = {2};
        ByteArrayPair pair = new ByteArrayPair(first, second);
        // assertSame shows that the arrays are kept as given, not copied.
        assertSame(first, pair.firstBytes);
        assertSame(second, pair.secondBytes);
    }
}
