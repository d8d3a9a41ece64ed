/*
 * Finishes the Dou Di Zhu room's setup after the view exists: it loads bitmaps, leaves splash
 * mode, enables auto-play, shows the room buttons and requests a frame.
 */
package app.callbacks;

import net.melsalia.mysmj.DdzNetRoomView;

public final class DdzNetRoomInitTask implements Runnable {
    public final DdzNetRoomView view;
    public DdzNetRoomInitTask(DdzNetRoomView v) { view = v; }

    @Override
    public void run() {
        view.initBitmap();
        // Clearing showSplash lets DdzNetRoomDrawThread start managing the prize panel.
        view.showSplash = false;
        view.gameEngine.isAutoPlay = true;
        view.broomwait = false;
        // Buttons 0 to 5 are shown and button 7 is hidden. Button 6 keeps its state.
        for(int i=0;i<6;i++) view.ButtonArray.GetButton(i).Visibled = true;
        view.ButtonArray.GetButton(7).Visibled = false;
        view.bneedredraw = true;
    }
}
