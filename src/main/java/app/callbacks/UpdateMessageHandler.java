/*
 * Handler that turns update-check messages into UI. Message 0 shows a dialog with updateInfo's
 * description: its positive button opens the update address, and its negative button does nothing.
 * Messages 1 and 2 each show a long toast with fixed text.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.melsalia.mysmj.ChinamjActivity;

public final class UpdateMessageHandler extends Handler {
    public final ChinamjActivity activity;
    public UpdateMessageHandler(ChinamjActivity a) { activity = a; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("信息");
                // Case 0 relies on updateInfo already being set, which the check task does before
                // it posts 0.
                builder.setMessage(activity.updateInfo.getDescription());
                builder.setPositiveButton("確定",new UpdateUrlListener(activity));
                builder.setNegativeButton("取消", new NoOpClickListener());
                builder.create().show();
                break;
            case 1:
                Toast.makeText(activity.getApplicationContext(), "獲取服務器信息失敗", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(activity.getApplicationContext(), "新版本失敗", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
