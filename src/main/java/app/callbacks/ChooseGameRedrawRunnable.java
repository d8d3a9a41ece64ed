/*
 * Task that loads ChooseGameView's bitmaps, leaves splash mode and asks the draw thread for a
 * frame by setting bneedredraw.
 */
package app.callbacks;

import net.melsalia.mysmj.ChooseGameView;

public final class ChooseGameRedrawRunnable implements Runnable {
    public final ChooseGameView view;

    public ChooseGameRedrawRunnable(ChooseGameView chooseGameView) {
        view = chooseGameView;
    }

    @Override
    public void run() {
        view.initBitmap();
        view.splashMode = false;
        view.bneedredraw = true;
    }
}
