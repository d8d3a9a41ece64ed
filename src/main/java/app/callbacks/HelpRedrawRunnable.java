/*
 * Task that loads HelpView's bitmaps, turns off the logo screen and flags a redraw for the help
 * draw thread.
 */
package app.callbacks;

import net.melsalia.mysmj.HelpView;

public final class HelpRedrawRunnable implements Runnable {
    public final HelpView view;

    public HelpRedrawRunnable(HelpView _view) {
        view = _view;
    }

    @Override
    public void run() {
        this.view.initBitmap();
        this.view.showLogo = false;
        this.view.bneedredraw = true;

    }
}
