/*
 * Screen size is read from MelsaliaApplication on every call, so results follow whatever values it
 * holds at that moment.
 */
package com.melsalia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.melsalia.mysmj.MelsaliaApplication;

/**
 * Screen scaling and bitmap helpers. changePix_X/Y map the 800x480 grid to the screen size held
 * by MelsaliaApplication; the *_1280 forms and decode1280 use one uniform scale from the
 * 1280x720 design (the same rule as GameView.changePix_X_1280).
 */
public final class Utils {
    public static int changePix_X(int x) {
        // Multiplies before dividing to keep precision, then truncates. A 1920-wide screen maps x
        // 400 to 960 and x 1 to 2.
        return MelsaliaApplication.getInstance().screenWidth * x / 800;
    }

    public static int changePix_Y(int y) {
        return MelsaliaApplication.getInstance().screenHeight * y / 480;
    }

    // 依螢幕長寬比例決定以寬或以高為基準
    private static float scale1280() {
        float sw = MelsaliaApplication.getInstance().screenWidth;
        float sh = MelsaliaApplication.getInstance().screenHeight;
        // 0.5625 is 720/1280. A 1280x800 screen (0.625) scales by width to 1.0. A 1920x1080 screen
        // (exactly 0.5625) scales by height to 1.5. Either way, the scaled design fits inside the
        // screen.
        return sh / sw > 0.5625f ? sw / 1280.0f : sh / 720.0f;
    }

    public static int changePix_X_1280(int x) {
        // The cast truncates toward zero, so 7 at scale 1.5 gives 10.
        return (int) (x * scale1280());
    }

    public static int changePix_Y_1280(int y) {
        return (int) (y * scale1280());
    }

    public static void recycle(Bitmap b) {
        // Null and already recycled bitmaps are skipped, so calling this twice on one bitmap is
        // harmless.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    public static void recycle(Bitmap[] a) {
        if (a != null) {
            for (Bitmap b : a) {
                // Null entries pass through recycle's null check.
                recycle(b);
            }
        }
    }

    /** Decodes at the art's own pixel size (no density scaling). */
    public static Bitmap decodeBgResource(Resources r, int id) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Without this flag, decodeResource would rescale for the screen density before the 1280
        // scaling is applied.
        o.inScaled = false;
        return BitmapFactory.decodeResource(r, id, o);
    }

    /** Decodes and scales uniformly by the 1280x720 design factor. */
    public static Bitmap decode1280(Resources r, int id) {
        Bitmap b = decodeBgResource(r, id);
        float s = scale1280();
        // Both sides use one factor, so proportions are kept; a 200x100 image at 1.5 becomes
        // 300x150.
        return scaled(b, b.getWidth() * s, b.getHeight() * s);
    }

    /** Decodes and stretches width by screenWidth/1280 and height by screenHeight/720. */
    public static Bitmap From1280Strech(Resources r, int id) {
        Bitmap b = decodeBgResource(r, id);
        // Width and height are scaled separately, so the art is stretched to the screen's aspect
        // ratio; 1280x720 art on 1920x1200 becomes 1920x1200.
        return scaled(b, b.getWidth() * MelsaliaApplication.getInstance().screenWidth / 1280.0f,
                b.getHeight() * MelsaliaApplication.getInstance().screenHeight / 720.0f);
    }

    private static Bitmap scaled(Bitmap b, float w, float h) {
        // Each side is kept at least 1 pixel, since a tiny scale could truncate it to 0.
        Bitmap s = Bitmap.createScaledBitmap(b, Math.max(1, (int) w), Math.max(1, (int) h), true);
        // The source is recycled only when a new bitmap came back. If createScaledBitmap returns
        // the source itself, it is returned unrecycled.
        if (s != b) {
            b.recycle();
        }
        return s;
    }
}
