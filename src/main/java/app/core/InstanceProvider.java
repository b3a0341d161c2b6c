/*
 * Supplies the shared AppVisorSession, creating it on the first call and returning that same
 * object on later calls.
 */
package app.core;

import app.core2.AppVisorSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceProvider extends Lambda<Object> implements Function0<Object> {
    /**
     * Single reusable instance; its int argument goes to Lambda.
     */
    public static final InstanceProvider INSTANCE = new InstanceProvider(0);

    @Override
    public final Object invoke() {
        if (AppVisorSession.instance == null) {
            AppVisorSession.instance = new AppVisorSession();
        }
        return AppVisorSession.instance;
    }

    public InstanceProvider(int i) {
        super(i);
    }
}
