package app.core;

import app.core2.AppVisorSession;

import functions.NoArgFunction;

import runtime.FunctionBase;

public final class InstanceProvider extends FunctionBase implements NoArgFunction {
    public static final InstanceProvider INSTANCE = new InstanceProvider(0);

    @Override
    public final Object invoke() {
        // The session is created on the first call, and the same instance is returned afterwards.
        if (AppVisorSession.instance == null) {
            AppVisorSession.instance = new AppVisorSession();
        }
        return AppVisorSession.instance;
    }

    public InstanceProvider(int i) {
        super(i);
    }
}
