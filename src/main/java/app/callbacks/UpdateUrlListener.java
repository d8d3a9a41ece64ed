/*
 * Dialog handler that opens updateInfo's URL with an ACTION_VIEW intent, letting the system choose
 * an app to show it.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.melsalia.mysmj.ChinamjActivity;

public final class UpdateUrlListener implements DialogInterface.OnClickListener {
    public final ChinamjActivity activity;
    public UpdateUrlListener(ChinamjActivity a) { activity = a; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The address comes from the parsed update data held by the activity, so updateInfo must
        // be set before the click.
        Uri content_url = Uri.parse(activity.updateInfo.getUrl());
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
