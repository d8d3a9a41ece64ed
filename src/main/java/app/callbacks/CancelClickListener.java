package app.callbacks;

import android.content.DialogInterface;

/**
 * Cancel button listener. It performs no action.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel — do nothing
    }
}
