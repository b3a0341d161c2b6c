/*
 * Reduces biometric outcomes to one boolean function call: success passes true, while an error or
 * a failed attempt passes false.
 */
package app.core;

import androidx.biometric.n_2;

import biometrics.AuthCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends AuthCallback {
    public final Function1<Object, Object> callback;

    public BiometricAuthCallback(Function1<Object, Object> callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        // The error text is checked but not forwarded, so the callback cannot tell an error from a
        // rejected attempt.
        this.callback.invoke(false);
    }

    @Override
    public final void onFailed() {
        this.callback.invoke(false);
    }

    @Override
    public final void onSucceeded(n_2 result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(true);
    }
}
