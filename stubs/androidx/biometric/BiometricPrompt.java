// Stand-in for AndroidX Biometric's BiometricPrompt and the fingerprint sensor behind it: shows
// nothing and decides nothing; a test (or the start runner) takes the prompt with last() and
// reports the outcome with succeed(), fail() or error().
package androidx.biometric;

import android.app.Activity;

import biometrics.AuthCallback;

public class BiometricPrompt {
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    private static BiometricPrompt last;

    public final Activity activity;
    public final AuthCallback callback;
    public CharSequence title;
    public CharSequence negativeText;
    public boolean showing;

    public BiometricPrompt(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static BiometricPrompt last() {
        return last;
    }

    public void authenticate(CharSequence title, CharSequence negativeText) {
        if (showing) {
            throw new IllegalStateException("prompt already showing");
        }
        this.title = title;
        this.negativeText = negativeText;
        this.showing = true;
        last = this;
    }

    public void succeed() {
        checkShowing();
        showing = false;
        // Always reports a biometric result type, never a device credential.
        callback.onSucceeded(new n_2(2));
    }

    // A rejected finger: the prompt stays open for another try.
    public void fail() {
        checkShowing();
        callback.onFailed();
    }

    public void error(int code, CharSequence text) {
        checkShowing();
        showing = false;
        // The error code is dropped; the library's onAuthenticationError receives it along with
        // the text.
        callback.onError(text);
    }

    private void checkShowing() {
        if (!showing) {
            throw new IllegalStateException("prompt not showing");
        }
    }
}
