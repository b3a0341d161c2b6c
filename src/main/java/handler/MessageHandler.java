/*
 * Runs on the given looper and passes each message's what and obj to AdpInterface.sendCallback.
 * obj is cast to a raw ArrayList, so an obj of any other type throws ClassCastException on that
 * thread.
 */
package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.network.AdpInterface;

import java.util.ArrayList;

/**
 * Brings a finished search back to the looper's thread: the message's what is the result code and
 * its obj the device list (null when the search ended without one).
 */
public final class MessageHandler extends Handler {
    public final AdpInterface adp;

    public MessageHandler(AdpInterface adp, Looper looper) {
        super(looper);
        this.adp = adp;
    }

    @Override
    public void handleMessage(Message msg) {
        adp.sendCallback(msg.what, (ArrayList) msg.obj);
    }
}
