package app.callbacks;

import android.content.DialogInterface;

/**
 * Does nothing beyond the dialog's default dismissal.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
