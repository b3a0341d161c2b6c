/*
 * Runs on its own thread and loops on adp.socket until adp.cancelled is set or adp.timeout ms have
 * passed since the start. Each datagram is copied into the static AdpInterface.receivedPackets
 * list and counted in adp.receivedCount. After the loop it closes the socket and has
 * adp.receiveResponses parse that list for the search id read at the start. It then clears
 * adp.receiveThread and posts adp.adpDevices to adp.handler as message 3.
 */
package tasks;

import android.os.Message;
import android.util.Log;

import app.network.AdpInterface;

import java.net.DatagramPacket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Collects the replies to a search until its timeout or a cancel, then turns them into devices and
 * hands the result to the search's handler on the main thread.
 */
public final class ReceiveTask implements Runnable {
    private static final int RESULT_RECEIVED = 3;

    public final AdpInterface adp;
    public final boolean isSearch;
    public final int mode;

    public ReceiveTask(AdpInterface adp, boolean isSearch, int mode) {
        this.adp = adp;
        this.isSearch = isSearch;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The id is read once before the loop, so replies are matched against the search that was
        // current when receiving began.
        int searchId = adp.sendId;
        long start = System.currentTimeMillis();
        // One buffer, large enough for any datagram, is reused for every receive.
        byte[] buffer = new byte[65535];
        try {
            // The socket times out every 200 ms, so a cancel or the end of the search is seen
            // between datagrams.
            while (!adp.cancelled && System.currentTimeMillis() - start < adp.timeout) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    adp.socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Only packet.getLength() bytes are copied out, because the next receive
                // overwrites the shared buffer and a short packet leaves older bytes past its end.
                AdpInterface.receivedPackets.add(Arrays.copyOf(packet.getData(), packet.getLength()));
                adp.receivedCount++;
            }
        } catch (Exception e) {
            Log.e(adp.TAG, "[ReceiveTask] Error! " + e);
        } finally {
            // The socket is closed in finally, so a receive error still frees it, and parsing and
            // the handler message still run afterwards.
            adp.socket.close();
        }
        adp.receiveResponses(searchId);
        adp.receiveThread = null;
        Message message = adp.handler.obtainMessage(RESULT_RECEIVED, adp.adpDevices);
        adp.handler.sendMessage(message);
    }
}
