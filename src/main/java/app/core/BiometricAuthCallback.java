package app.core;

import androidx.biometric.n_2;

import biometrics.AuthCallback;

import functions.OneArgFunction;

import runtime.FunctionBase;
import runtime.NullChecks;

/**
 * The three outcomes are reduced to one boolean. True is passed only on success, while an error
 * and a failed attempt both pass false.
 */
public final class BiometricAuthCallback extends AuthCallback {
    public final FunctionBase callback;

    public BiometricAuthCallback(OneArgFunction callback) {
        this.callback = (FunctionBase) callback;
    }

    @Override
    public final void onError(CharSequence errString) {
        // The error text must be non-null, but it is not passed on to the callback.
        NullChecks.checkParameter(errString, "errString");
        Boolean boolean1 = false;
        ((OneArgFunction) this.callback).invoke(boolean1);
    }

    @Override
    public final void onFailed() {
        Boolean boolean1 = false;
        ((OneArgFunction) this.callback).invoke(boolean1);
    }

    @Override
    public final void onSucceeded(n_2 result) {
        NullChecks.checkParameter(result, "result");
        Boolean boolean1 = true;
        ((OneArgFunction) this.callback).invoke(boolean1);
    }
}
