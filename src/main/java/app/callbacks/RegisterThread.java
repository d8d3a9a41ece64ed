/*
 * Thread that sends a normal registration with the name, password, email and sex chosen in the
 * RegistView. It spins until the engine's registerDone turns true, then clears connecting and
 * requests a redraw.
 */
package app.callbacks;

import android.util.Log;

import net.melsalia.mysmj.RegistView;

public final class RegisterThread extends Thread {
    public final RegistView registView;

    public RegisterThread(RegistView registView) {
        this.registView = registView;
    }

    @Override
    public void run() {
        Log.e("123", "start reg");
        RegistView view = this.registView;
        view.engine.NormalRegInfo(view.group.getName(), view.group.getPwd(), view.group.getEmail(), view.maleSelected);
        Log.e("123", "waiting reg");
        while (!view.engine.registerDone) ;
        view.bneedredraw = true;
        Log.e("123", " reg ok");
        view.connecting = false;
        view.bneedredraw = true;
    }
}
