/*
 * Runnable that lets GameView's ConnectGameReportSvr run on its own thread instead of the
 * caller's.
 */
package app.callbacks;

import net.melsalia.mysmj.GameView;

/** GameView's bug-report thread, started by Reportbug(): sends one report record. */
public final class ConnectReportTask implements Runnable {
    public final GameView view;

    public ConnectReportTask(GameView v) {
        view = v;
    }

    @Override
    public void run() {
        view.ConnectGameReportSvr();
    }
}
