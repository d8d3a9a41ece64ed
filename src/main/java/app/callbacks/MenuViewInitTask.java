/*
 * Runnable that loads the menu bitmaps, then clears showLoading and requests a redraw.
 */
package app.callbacks;

import net.melsalia.mysmj.MenuView;

public final class MenuViewInitTask implements Runnable {
    public final MenuView view;
    public MenuViewInitTask(MenuView v) { view = v; }

    @Override
    public void run() {
        view.initBitmap();
        view.showLoading = false;
        view.bneedredraw = true;
    }
}
