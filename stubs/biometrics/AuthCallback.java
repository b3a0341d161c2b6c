// Stand-in for AndroidX Biometric's BiometricPrompt.AuthenticationCallback: the three outcomes of
// a prompt (error, a rejected attempt, success).
package biometrics;

import androidx.biometric.n_2;

public abstract class AuthCallback {
    /**
     * The library's version also receives the error code.
     */
    public abstract void onError(CharSequence errString);

    public abstract void onFailed();

    public abstract void onSucceeded(n_2 result);
}
