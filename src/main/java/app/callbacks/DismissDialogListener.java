package app.callbacks;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog closes through its default button handling.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
