/*
 * Exercises UiUtils.extendBitmap on a 4x4 source whose colours encode each pixel's coordinates, so
 * every target pixel's colour shows which source pixel it came from. One case grows the source and
 * checks that corners are copied while edges and centre repeat the span between the split points.
 * Three cases expect IllegalArgumentException for a smaller target, a split beyond the source and
 * a split pair given in descending order.
 */
package de.alnodex.vrsky.utils.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    /**
     * A 4x4 source whose pixel at (x, y) has the colour rgb(x, y, 0).
     */
    private static Bitmap source() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++)
                bitmap.setPixel(x, y, Color.rgb(x, y, 0));
        return bitmap;
    }

    @Test
    public void copiesCornersAndTilesEdgesAndCentre() throws Exception {
        // x1 = y1 = 1 and x2 = y2 = 3: the centre columns and rows 1 and 2 repeat.
        Bitmap extended = UiUtils.extendBitmap(7, 8, 1, 3, 1, 3, source());

        // The first argument sets the height and the second the width.
        assertEquals(8, extended.getWidth());
        assertEquals(7, extended.getHeight());
        assertEquals(Color.rgb(0, 0, 0), extended.getPixel(0, 0));
        assertEquals(Color.rgb(3, 0, 0), extended.getPixel(7, 0));
        assertEquals(Color.rgb(0, 3, 0), extended.getPixel(0, 6));
        assertEquals(Color.rgb(3, 3, 0), extended.getPixel(7, 6));
        // Top edge and centre tile columns 1, 2, 1, 2, ...; left and right edges tile rows 1, 2.
        assertEquals(Color.rgb(1, 0, 0), extended.getPixel(3, 0));
        // Tiling starts at target column 1: columns 1, 2, 3, 4 take source columns 1, 2, 1, 2, so
        // column 4 shows 2.
        assertEquals(Color.rgb(2, 0, 0), extended.getPixel(4, 0));
        assertEquals(Color.rgb(2, 1, 0), extended.getPixel(4, 3));
        assertEquals(Color.rgb(0, 2, 0), extended.getPixel(0, 4));
        assertEquals(Color.rgb(3, 1, 0), extended.getPixel(7, 3));
        assertEquals(Color.rgb(1, 3, 0), extended.getPixel(3, 6));
    }

    @Test(expected = IllegalArgumentException.class)
    public void targetSmallerThanTheSourceIsRefused() throws Exception {
        // A height of 3 is below the source's 4.
        UiUtils.extendBitmap(3, 8, 1, 3, 1, 3, source());
    }

    @Test(expected = IllegalArgumentException.class)
    public void splitOutsideTheSourceIsRefused() throws Exception {
        // The pair's second split is 4, which lies beyond the 4x4 source's last index.
        UiUtils.extendBitmap(8, 8, 1, 4, 1, 3, source());
    }

    @Test(expected = IllegalArgumentException.class)
    public void splitsInTheWrongOrderAreRefused() throws Exception {
        // Here the first split pair comes as 3 then 1.
        UiUtils.extendBitmap(8, 8, 3, 1, 1, 3, source());
    }
}
