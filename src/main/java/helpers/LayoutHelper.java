/*
 * Static layout arithmetic for the views. Every helper but placeButton only computes a number or
 * string; placeButton moves a button through SetButtonPos. Integer division truncates throughout.
 */
package helpers;

import android.graphics.Bitmap;

import com.melsalia.utils.Utils;

import net.melsalia.mysmj.BitButtonArray;

/**
 * Layout arithmetic shared by the views.
 */
public final class LayoutHelper {
    /** (w - width of b) / d: centring b inside w when d is 2. */
    public static int centerOffset(Bitmap b, int w, int d) {
        // With w 800, a 200-pixel bitmap and d 2, this gives 300.
        return (w - b.getWidth()) / d;
    }

    /** (w - changePix_X(g)) / d: centres a row of buttons whose gaps add up to g design units. */
    public static int centerScaled(int g, int w, int d) {
        // The gap total is scaled to the 800 grid first. On a 1600-wide screen, g 200 and d 2 give
        // (1600 - 400) / 2 = 600.
        return (w - Utils.changePix_X(g)) / d;
    }

    /** x minus the width of button i: right-aligns button i at x. */
    public static int alignRight(BitButtonArray a, int i, int x) {
        return x - a.GetButton(i).GetWidth();
    }

    /** Puts button i at x and designY (480 grid) below top. */
    public static void placeButton(int designY, int top, BitButtonArray a, int i, int x) {
        a.SetButtonPos(i, x, top + Utils.changePix_Y(designY));
    }

    /** x plus one frame of an n-frame strip. */
    public static int frameRight(Bitmap b, int n, int x) {
        // A 300-wide strip with 3 frames and x 10 gives 110.
        return x + b.getWidth() / n;
    }

    /** x plus k widths of b (digit or tile k of a row). */
    public static int offsetByTiles(Bitmap b, int k, int x) {
        return x + b.getWidth() * k;
    }

    /**
     * Appends to the caller's builder, which keeps the text, and returns everything it holds. "a"
     * plus v 5 and s "x" gives "a5x".
     */
    public static String appendAll(StringBuilder sb, int v, String s) {
        return sb.append(v).append(s).toString();
    }
}
