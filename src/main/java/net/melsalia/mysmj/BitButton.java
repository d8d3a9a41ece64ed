/*
 * Holds one image button's bitmaps, position and press state, draws the image that matches that
 * state and tests touches against the up image's bounds.
 */
package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One image button: up, pressed and gray images at a top-left position set by
 * BitButtonArray.SetButtonPos.
 */
public class BitButton {
    public boolean Visibled = true;
    public boolean Enabled = true;
    /** Draw bitButtonGray while the button is disabled. */
    public boolean gameButtonFlag;
    public Bitmap bitButton;
    public Bitmap bitButtonDown;
    public Bitmap bitButtonGray;
    public int left;
    public int top;
    /**
     * Set by OnClick and cleared by OnMouseUp; BitButtonArray also sets and clears it directly.
     */
    boolean pressed;

    public int GetWidth() {
        // Size always comes from bitButton, so the down and gray images are drawn at the same
        // corner but hit-tested with the up image's size.
        return bitButton.getWidth();
    }

    public int GetHeight() {
        return bitButton.getHeight();
    }

    /** Only visible, enabled buttons are hit. */
    boolean hit(int x, int y) {
        // Bounds are half-open: with left 100 and width 50, x from 100 to 149 hits and 150 does
        // not.
        return Visibled && Enabled && x >= left && x < left + GetWidth()
                && y >= top && y < top + GetHeight();
    }

    public void Draw(Canvas c) {
        if (!Visibled) {
            return;
        }
        Bitmap b = bitButton;
        // Disabled wins over pressed; a disabled button without gameButtonFlag or without a gray
        // image draws its up image.
        if (!Enabled && gameButtonFlag && bitButtonGray != null) {
            b = bitButtonGray;
        } else if (pressed && bitButtonDown != null) {
            b = bitButtonDown;
        }
        // A missing or recycled bitmap draws nothing, so drawing after BitButtonArray.destroy
        // skips the button.
        if (b != null && !b.isRecycled()) {
            c.drawBitmap(b, left, top, null);
        }
    }

    public boolean OnClick(int x, int y) {
        // The press state becomes the hit result, so a press outside the button also clears it.
        return pressed = hit(x, y);
    }

    /** A geometry test only, so it still works after the array's OnMouseUp cleared pressed. */
    public boolean OnMouseUp(int x, int y) {
        pressed = false;
        return hit(x, y);
    }
}
