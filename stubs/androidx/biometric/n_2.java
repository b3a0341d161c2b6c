// Stand-in for AndroidX Biometric's BiometricPrompt.AuthenticationResult: how the user was
// recognised (2 is AUTHENTICATION_RESULT_TYPE_BIOMETRIC).
package androidx.biometric;

public class n_2 {
    public final int a;

    public n_2(int authenticationType) {
        this.a = authenticationType;
    }
}
