/*
 * Answers a dialog button click in the network room view by passing it to the engine's handler.
 * The button index i and the dialog itself are ignored.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import net.melsalia.mysmj.GameEngine;
import net.melsalia.mysmj.NetRoomView;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final NetRoomView roomView;

    public ConfirmClickListener(@NonNull NetRoomView roomView) {
        this.roomView = roomView;
    }

    /**
     * Acts only while online: posts message 22 to the handler and disables button 10.
     */
    @Override
    public void onClick(DialogInterface di, int i) {
        // The engine is read from the view on each click rather than kept in this listener.
        final GameEngine engine = roomView.engine;
        if (engine.isOnline) {
            engine.handler.sendEmptyMessage(22);
            roomView.buttons.GetButton(10).Enabled = false;
        }
    }
}
