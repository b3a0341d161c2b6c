package app.core;

import android.content.DialogInterface;

/**
 * For a button that needs a listener but no action.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
