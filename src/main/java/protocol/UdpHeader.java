/*
 * A mutable holder that startRouterSearch fills before passing it to AdpInterface.startUdp.
 */
package protocol;

/**
 * The 6-byte header of a router search packet (type, id, length), with the port and address the
 * packet goes to.
 */
public final class UdpHeader {
    public int type;
    public int id;
    public int length;
    public int port;
    public String address;
}
