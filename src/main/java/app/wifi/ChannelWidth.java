/*
 * Maps the channel-width codes of Android scan results to display labels; getScanDetails matches a
 * ScanResult's channelWidth against code and reports label, e.g. code 2 gives "80MHz".
 */
package app.wifi;

public enum ChannelWidth {
    CHANNEL_WIDTH_20MHZ(0, "20MHz", 20),
    CHANNEL_WIDTH_40MHZ(1, "40MHz", 40),
    CHANNEL_WIDTH_80MHZ(2, "80MHz", 80),
    CHANNEL_WIDTH_160MHZ(3, "160MHz", 160),
    CHANNEL_WIDTH_80MHZ_PLUS_MHZ(4, " 80MHz + 80MHz", 160),
    UNSPECIFIED(-1, "UNSPECIFIED", 0);

    public final int code;
    public final String label;
    public final int widthMhz;

    ChannelWidth(int code, String label, int widthMhz) {
        this.code = code;
        this.label = label;
        this.widthMhz = widthMhz;
    }
}
