/*
 * Dialog click handler that ends the app or leaves the current game through the activity's engine.
 * With no table shown the process exits at once. Otherwise an online game sends a quit buffer and
 * an offline game is saved, and then a message is posted so that another handler carries on.
 */
package app.callbacks;

import android.content.DialogInterface;

import net.melsalia.mysmj.ChinamjActivity;

public final class ChinamjExitListener implements DialogInterface.OnClickListener {
    public final ChinamjActivity activity;
    public ChinamjExitListener(ChinamjActivity a) { activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no table shown, nothing is sent or saved before System.exit stops the process.
        if (!activity.engine.tableShown) { System.exit(0); return; }
        // Branches on m_nMelsaLia: 2 uses the ddz calls and message 15, 3 uses the cdd save, and
        // any other value uses sendmsg or save and message 8.
        if (activity.engine.m_nMelsaLia == 2) {
            if (activity.engine.isOnline) {
                // The buffer is 129 chars, all zero except the first, which holds 'f'.
                char[] msg = new char[129];
                for (int ll = 0; ll < 129; ll++) msg[ll] = 0;
                msg[0] = 'f';
                activity.engine.ddzsendmsg(msg);
                activity.engine.handler.sendEmptyMessage(15);
            } else {
                activity.engine.ddzsave();
                // Offline, the message goes to the activity's engineCallback rather than to the
                // engine's handler.
                activity.engineCallback.sendEmptyMessage(1);
            }
        } else if (activity.engine.m_nMelsaLia == 3) {
            // In mode 3, an online game gets no send, no save and no message here.
            if (!activity.engine.isOnline) {
                activity.engine.cddsave();
                activity.engineCallback.sendEmptyMessage(1);
            }
        } else {
            if (activity.engine.isOnline) {
                char[] msg = new char[129];
                for (int ll = 0; ll < 129; ll++) msg[ll] = 0;
                msg[0] = 'f';
                activity.engine.sendmsg(msg);
                activity.engine.handler.sendEmptyMessage(8);
            } else {
                activity.engine.save();
                activity.engine.handler.sendEmptyMessage(1);
            }
        }
    }
}
