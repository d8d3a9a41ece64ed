/*
 * Moves the room view out of its splash state: it rebuilds the bitmaps, turns on the engine's auto
 * play, shows buttons 0 to 5, hides button 7 and marks the view for redraw.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import net.melsalia.mysmj.NetRoomView;

public final class RoomViewRefresher implements Runnable {

    public final NetRoomView roomView;

    public RoomViewRefresher(@NonNull NetRoomView roomView) {
        this.roomView = roomView;
    }

    @Override
    public void run() {
        roomView.initBitmap();
        roomView.showSplash = false;
        roomView.engine.isAutoPlay = true;
        for (int i = 0; i < 6; i++) {
            roomView.buttons.GetButton(i).Visibled = true;
        }
        roomView.buttons.GetButton(7).Visibled = false;
        roomView.bneedredraw = true;
    }
}
