/*
 * Loads the rules screen's bitmaps off the constructor's path, then lets RullDrawThread draw the
 * first frame.
 */
package app.callbacks;

import net.melsalia.mysmj.RullView;

public final class RullViewInitTask implements Runnable {
    public final RullView view;
    public RullViewInitTask(RullView v) { view = v; }

    @Override
    public void run() {
        view.initBitmap();
        // loading keeps onDraw and onTouchEvent idle until the bitmaps exist.
        view.loading = false;
        view.bneedredraw = true;
    }
}
