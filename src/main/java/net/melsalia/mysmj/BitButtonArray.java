/*
 * Keeps BitButtons in a list and sends draw and touch events to them, reporting the index of the
 * first button a touch lands on.
 */
package net.melsalia.mysmj;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

import java.util.ArrayList;

/**
 * Buttons indexed in creation order. OnClick and OnMouseUp return the first hit index, or -1.
 */
public class BitButtonArray {
    private final ArrayList<BitButton> buttons = new ArrayList<>();

    /** Adds a button whose up image is decoded like From1280; text is not used. */
    public void NewButton1280(Resources r, int id, String text) {
        BitButton b = new BitButton();
        // Only the up image is set; the down and gray images stay null, so Draw always falls back
        // to the up image for these buttons.
        b.bitButton = Utils.decode1280(r, id);
        buttons.add(b);
    }

    /** A button past those created is one that is not shown. */
    public BitButton GetButton(int i) {
        // Only the upper bound is checked, so a negative index reaches buttons.get and throws.
        // Changes made to the returned hidden button are not kept.
        if (i >= buttons.size()) {
            BitButton hidden = new BitButton();
            hidden.Visibled = false;
            return hidden;
        }
        return buttons.get(i);
    }

    public void SetButtonPos(int i, int x, int y) {
        // Unlike GetButton, an index past the end throws here.
        BitButton b = buttons.get(i);
        b.left = x;
        b.top = y;
    }

    public void Draw(Canvas c) {
        for (BitButton b : buttons) {
            b.Draw(c);
        }
    }

    /** Press: marks the hit button pressed. */
    public int OnClick(int x, int y) {
        int r = -1;
        for (int i = 0; i < buttons.size(); i++) {
            BitButton b = buttons.get(i);
            // r < 0 lets only the first hit in index order be pressed and clears every other
            // button, so at most one is pressed.
            b.pressed = r < 0 && b.hit(x, y);
            if (b.pressed) {
                r = i;
            }
        }
        return r;
    }

    /** Move: a button the finger has left is no longer pressed. */
    public void OnMove(int x, int y) {
        for (BitButton b : buttons) {
            // Never presses: a button that the finger leaves and then re-enters stays up until the
            // next press.
            if (!b.hit(x, y)) {
                b.pressed = false;
            }
        }
    }

    /** Release: returns the button under the finger and clears every pressed state. */
    public int OnMouseUp(int x, int y) {
        int r = -1;
        for (int i = 0; i < buttons.size(); i++) {
            // OnMouseUp runs on every button before r < 0 is tested, so each pressed flag is
            // cleared even after a hit has been found.
            if (buttons.get(i).OnMouseUp(x, y) && r < 0) {
                r = i;
            }
        }
        return r;
    }

    public void destroy() {
        // The buttons stay in the list; Draw then skips any image that has been recycled.
        for (BitButton b : buttons) {
            Utils.recycle(b.bitButton);
            Utils.recycle(b.bitButtonDown);
            Utils.recycle(b.bitButtonGray);
        }
    }
}
