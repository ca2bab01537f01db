/*
 * Answers the exit dialog's negative button by cancelling the dialog, so the current screen stays
 * where it is.
 */
package app.game.core;

import android.app.Activity;
import android.content.DialogInterface;

/** The exit dialog's No: closes the dialog. */
public class CancelExitClickListener implements DialogInterface.OnClickListener {
    public CancelExitClickListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
