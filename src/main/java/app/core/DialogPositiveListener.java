/*
 * Handles a dialog's positive button in one of two ways, chosen by kind. Kind 0 dismisses the
 * dialog and starts biometric authentication with a ToggleCallback; every other kind dismisses it
 * and reports biometrics use as 0.
 */
package app.core;

import android.content.DialogInterface;

import com.zenlabex.android.homenetworklink.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {

    /**
     * Only 0 is singled out; any other value takes the default branch.
     */
    public final int kind;

    public final MainActivity activity;

    public DialogPositiveListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {

            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The dialog is dismissed before the authentication prompt starts.
                dialogInterface.dismiss();
                mainActivity.startBiometricAuth(new ToggleCallback(mainActivity, 0));
                break;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                dialogInterface.dismiss();
                mainActivity.sendBiometricsUse(0);
                break;
        }
    }
}
