package app.callbacks;

import android.content.DialogInterface;

/**
 * Ignores the click; any closing comes from the dialog itself.
 */
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
