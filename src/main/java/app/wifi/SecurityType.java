/*
 * Security types keyed by the integer codes of WifiInfo's SECURITY_TYPE constants, each with a
 * display label. Several codes share the label of SECURITY_TYPE_UNKNOWN, and code -1 is also what
 * getSecurityType falls back to.
 */
package app.wifi;

public enum SecurityType {
    SECURITY_TYPE_UNKNOWN(-1, "不明"),
    SECURITY_TYPE_OPEN(0, "暗号化無効"),
    SECURITY_TYPE_WEP(1, "WEP"),
    SECURITY_TYPE_PSK(2, "WPA/WPA2-PSK"),
    SECURITY_TYPE_EAP(3, "WPA/WPA2-EAP"),
    SECURITY_TYPE_SAE(4, "WPA3-SAE(AES)"),
    SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT(5, "不明"),
    SECURITY_TYPE_OWE(6, "Enhanced Open"),
    SECURITY_TYPE_WAPI_PSK(7, "不明"),
    SECURITY_TYPE_WAPI_CERT(8, "不明"),
    SECURITY_TYPE_EAP_WPA3_ENTERPRISE(9, "不明"),
    SECURITY_TYPE_OSEN(10, "不明"),
    SECURITY_TYPE_PASSPOINT_R1_R2(11, "不明"),
    SECURITY_TYPE_PASSPOINT_R3(12, "不明");

    public final int code;
    public final String label;

    SecurityType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
