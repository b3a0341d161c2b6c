package app.core;

import android.content.DialogInterface;

import com.zenlabex.android.homenetworklink.MainActivity;

/**
 * For a button that needs a listener but no action. A click only reads MainActivity.initMarker.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int no = MainActivity.initMarker;
    }
}
