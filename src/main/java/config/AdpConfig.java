/*
 * A plain holder that startRouterSearch fills field by field before handing it to
 * AdpInterface.startUdp.
 */
package config;

/**
 * What the phone says about itself in a router search (the SENDER part) and which terminal type
 * it looks for (target). AdpInterface.buildSendData checks and completes these values.
 */
public final class AdpConfig {
    public String ipv4Address;
    public String mac;
    public String nickname;
    public String termType;
    public String connectMode;
    public String utilityVer;
    public String target;
}
