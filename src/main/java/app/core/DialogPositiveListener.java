package app.core;

import android.content.DialogInterface;

import com.zenlabex.android.homenetworklink.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both buttons dismiss the dialog first. Kind 0 then starts biometric authentication, and any
 * other kind calls sendBiometricsUse(0).
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final MainActivity activity;

    public DialogPositiveListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity this$0 = this.activity;
        switch (this.kind) {

            case 0:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                dialogInterface.dismiss();
                this$0.startBiometricAuth(new ToggleCallback(this$0, 0));
                break;
            default:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                dialogInterface.dismiss();
                this$0.sendBiometricsUse(0);
                break;
        }
    }
}
