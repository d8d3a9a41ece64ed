package app.callbacks;

import android.content.DialogInterface;

/**
 * A click listener with no action. The dialog handles the click on its own.
 */
public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
