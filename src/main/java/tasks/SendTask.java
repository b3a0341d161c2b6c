/*
 * Runs once on a send thread. It stamps adp.startTime just before sending data to the given raw
 * address and port on adp.socket, and logs any failure. It clears adp.sendThread in every case,
 * including a failed send.
 */
package tasks;

import android.util.Log;

import app.network.AdpInterface;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Sends one search packet from the search's socket. The data already starts with its header
 * (AdpInterface.buildSendData copies it in), so it goes out as it is.
 */
public final class SendTask implements Runnable {
    public final AdpInterface adp;
    public final byte[] address;
    public final int port;
    public final byte[] header;
    public final byte[] data;

    public SendTask(AdpInterface adp, byte[] address, int port, byte[] header, byte[] data) {
        this.adp = adp;
        this.address = address;
        this.port = port;
        this.header = header;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            adp.startTime = System.currentTimeMillis();
            // InetAddress.getByAddress takes the raw 4 or 16 address bytes without a name lookup
            // and throws for any other length; the catch below logs that.
            adp.socket.send(new DatagramPacket(data, data.length, InetAddress.getByAddress(address), port));
        } catch (Exception e) {
            Log.e(adp.TAG, "[SendTask] Error! " + e);
        } finally {
            adp.sendThread = null;
        }
    }
}
