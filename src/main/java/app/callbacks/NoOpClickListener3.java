package app.callbacks;

import android.content.DialogInterface;

/**
 * Ignores every click and does nothing on any button.
 */
public final class NoOpClickListener3 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
