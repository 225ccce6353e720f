/*
 * Builds a larger bitmap from a smaller one in the manner of a nine-patch. The four corners
 * outside the x1..x2 and y1..y2 bands are copied at full size into the target's corners. The gaps
 * between them are then filled by tiling the source's middle bands. The corners are moved with
 * bulk getPixels/setPixels through one shared array, while the five fill regions use per-pixel
 * getPixel/setPixel.
 */
package de.alnodex.vrsky.utils.bitmap;

import android.graphics.Bitmap;

public class UiUtils {
    /*
     *          x1 x2
     *           | |
     *      |-----|-------|
     *      |     |       |
     * y1 --+     *       |
     *      |            |
     * y2 --*------+     |
     *      |     |       |
     *
     */
    public static Bitmap extendBitmap(int height, int width, int x1, int x2, int y1, int y2, Bitmap srcBitmap) throws Exception {
        int srcLeft = x1;
        int srcRight = x2;
        int srcTop = y1;
        int srcBottom = y2;

        // Equal sizes pass this check, and then the fill areas are exactly as wide and high as the
        // bands.
        if(height < srcBitmap.getHeight() || width < srcBitmap.getWidth()) {
            throw new IllegalArgumentException("Height or width must be greater than the size of the src bitmap");
        }

        if(srcLeft >= srcBitmap.getWidth() || srcRight >= srcBitmap.getWidth() || srcTop >= srcBitmap.getHeight() || srcBottom >= srcBitmap.getHeight()) {
            throw new IllegalArgumentException("x1, x2, y1 and y2 must be smaller than the height/width of the src bitmap");
        }

        if(srcLeft > srcRight || srcTop > srcBottom) {
            throw new IllegalArgumentException("x1 or y1 must be smaller than x2 or y2");
        }

        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Sized to the full source and used with the source width as stride, so any one corner
        // fits; the same array is reused for all four corners.
        int[] pixels = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];

        /**
         * Copy the sub bitmaps first and then fill the empty areas
         * 1: Top left
         * 2: Bottom left
         * 3: Top right
         * 4: Bottom Right
         */
        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), 0, 0, srcLeft, srcTop);
        dstBitmap.setPixels(pixels, 0, srcBitmap.getWidth(), 0, 0, srcLeft, srcTop); // 1

        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), 0, srcBottom, srcLeft, srcBitmap.getHeight() - srcBottom);
        // Anchored to the bottom edge: with source height 10, y2 = 5 and target height 20, its 5
        // rows land at rows 15 to 19.
        dstBitmap.setPixels(pixels, 0, srcBitmap.getWidth(), 0, height - (srcBitmap.getHeight() - srcBottom), srcLeft, srcBitmap.getHeight() - srcBottom); // 2

        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), srcRight, 0, srcBitmap.getWidth() - srcRight, srcTop);
        dstBitmap.setPixels(pixels, 0, srcBitmap.getWidth(), width - (srcBitmap.getWidth() - srcRight), 0, srcBitmap.getWidth() - srcRight, srcTop);// 3

        srcBitmap.getPixels(pixels, 0, srcBitmap.getWidth(), srcRight, srcBottom, srcBitmap.getWidth() - srcRight, srcBitmap.getHeight() - srcBottom);
        dstBitmap.setPixels(pixels, 0, srcBitmap.getWidth(), width - (srcBitmap.getWidth() - srcRight), height - (srcBitmap.getHeight() - srcBottom), srcBitmap.getWidth() - srcRight, srcBitmap.getHeight() - srcBottom); // 4

        //
        // Fill free areas
        //

        // Size of the area between the corners
        int destWidth = width - srcLeft - (srcBitmap.getWidth() - srcRight);
        // With source width 10, x1 = 3, x2 = 5 and target width 20, destWidth = 20 - 3 - 5 = 12
        // columns.
        int destHeight = height - srcTop - (srcBitmap.getHeight() - srcBottom);

        // Center
        for (int x = 0; x < destWidth; x++) {
            for (int y = 0; y < destHeight; y++) {
                // The modulo repeats the band from x1 up to but not including x2: target columns
                // 3, 4, 5, 6 read source columns 3, 4, 3, 4.
                int color = srcBitmap.getPixel(srcLeft + (x % (srcRight - srcLeft)), srcTop + (y % (srcBottom - srcTop)));
                dstBitmap.setPixel(srcLeft + x, srcTop + y, color);
            }
        }

        // Top
        for (int x = 0; x < destWidth; x++) {
            for (int y = 0; y < srcTop; y++) {
                // Top rows keep their source height, and only the horizontal band is tiled.
                int color = srcBitmap.getPixel(srcLeft + (x % (srcRight - srcLeft)), y);
                dstBitmap.setPixel(srcLeft + x, y, color);
            }
        }

        // Bottom
        for (int x = 0; x < destWidth; x++) {
            for (int y = 0; y < srcBitmap.getHeight() - srcBottom; y++) {
                int color = srcBitmap.getPixel(srcLeft + (x % (srcRight - srcLeft)), srcBottom + y);
                // Placed with the same bottom offset as the bottom corners.
                dstBitmap.setPixel(srcLeft + x, height - (srcBitmap.getHeight() - srcBottom) + y, color);
            }
        }

        // Right
        for (int x = 0; x < srcBitmap.getWidth() - srcRight; x++) {
            for (int y = 0; y < destHeight; y++) {
                int color = srcBitmap.getPixel(srcRight + x, srcTop + (y % (srcBottom - srcTop)));
                // Shifted so the edge ends at the target's last column, matching the right
                // corners.
                dstBitmap.setPixel(x + width - (srcBitmap.getWidth() - srcRight), srcTop + y, color);
            }
        }

        // Left
        for (int x = 0; x < srcLeft; x++) {
            for (int y = 0; y < destHeight; y++) {
                int color = srcBitmap.getPixel(x, srcTop + (y % (srcBottom - srcTop)));
                // Left columns sit at the same x in both source and target.
                dstBitmap.setPixel(x, srcTop + y, color);
            }
        }

        return dstBitmap;
    }
}
