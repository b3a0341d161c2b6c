/*
 * A one-argument Kotlin function that receives a Boolean switch state and applies it to
 * MainActivity as 1 or 0. Mode 0 stores the value as the biometrics-login preference and then
 * applies it. Any other mode passes it to MainActivity.applyToggleResult. A non-Boolean argument
 * fails with ClassCastException, and a null one with NullPointerException.
 */
package app.core;

import com.zenlabex.android.homenetworklink.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToggleCallback extends Lambda<Object> implements Function1<Object, Object> {
    public final int mode;
    public final MainActivity activity;

    public ToggleCallback(MainActivity mainActivity, int mode) {
        // super(1) declares the function's arity of one parameter.
        super(1);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        boolean enabled = ((Boolean)obj).booleanValue();
        switch (this.mode) {
            case 0:
                if (enabled) {
                    SecurePrefs.putIntPref(mainActivity, PrefKey.BIOMETRICS_LOGIN, 1);
                    mainActivity.applyBiometricsLogin(1);
                } else {
                    SecurePrefs.putIntPref(mainActivity, PrefKey.BIOMETRICS_LOGIN, 0);
                    mainActivity.applyBiometricsLogin(0);
                }
                break;
            default:
                if (enabled) {
                    MainActivity.applyToggleResult(mainActivity, 1);
                } else {
                    MainActivity.applyToggleResult(mainActivity, 0);
                }
                break;
        }
        // Returns Unit because the result carries no value.
        return Unit.INSTANCE;
    }
}
