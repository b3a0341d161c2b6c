/*
 * Holds one discovered router as twenty-one strings and moves between components as a Parcelable.
 * writeToParcel flattens every field into one string array. CREATOR rebuilds the object by
 * position, passing indexes 0 to 19 to the constructor and then setting accessTimerUrl from index
 * 20. The order in values() and the indexes in createFromParcel must stay in step, so adding,
 * removing or reordering a field means changing both.
 */
package app.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One router found by the search, with the fields of its SENDER reply in the order that
 * AdpInterface.parseAdpData reads them. The HTTP interface's answers later overwrite deviceType,
 * supportReq and encSupportReq, and fill accessTimerUrl.
 */
public final class AdpData implements Parcelable {
    /**
     * It is static, so it is never written to the parcel and is shared by every instance.
     */
    public static String tag = "ADP_IF";

    public final String ipv4Address;
    public final String mac;
    public final String mainMac;
    public final String nickname;
    public final String termType;
    public final String productName;
    public final String atermMode;
    public final String webUrl;
    public final String httpifVer;
    public final String atermVer;
    public final String newAtermVer;
    public final String nmhSupport;
    public final String nmhGroupJoin;
    public final String nmhGpid;
    public final String meshType;
    public final String iperfSupport;
    public final String webUrl001;
    /**
     * These three are mutable and still set through the constructor. accessTimerUrl is not a
     * constructor parameter and can only be set afterwards.
     */
    public String deviceType;
    public String supportReq;
    public String encSupportReq;
    public String accessTimerUrl = "";

    public AdpData(String ipv4Address, String mac, String mainMac, String nickname, String termType,
                   String productName, String atermMode, String webUrl, String httpifVer, String atermVer,
                   String newAtermVer, String nmhSupport, String nmhGroupJoin, String nmhGpid, String meshType,
                   String iperfSupport, String webUrl001, String deviceType, String supportReq, String encSupportReq) {
        this.ipv4Address = ipv4Address;
        this.mac = mac;
        this.mainMac = mainMac;
        this.nickname = nickname;
        this.termType = termType;
        this.productName = productName;
        this.atermMode = atermMode;
        this.webUrl = webUrl;
        this.httpifVer = httpifVer;
        this.atermVer = atermVer;
        this.newAtermVer = newAtermVer;
        this.nmhSupport = nmhSupport;
        this.nmhGroupJoin = nmhGroupJoin;
        this.nmhGpid = nmhGpid;
        this.meshType = meshType;
        this.iperfSupport = iperfSupport;
        this.webUrl001 = webUrl001;
        this.deviceType = deviceType;
        this.supportReq = supportReq;
        this.encSupportReq = encSupportReq;
    }

    /**
     * This is the single definition of the parcel layout. Entry i here becomes v[i] in
     * createFromParcel, which puts accessTimerUrl last at index 20.
     */
    private String[] values() {
        return new String[]{ipv4Address, mac, mainMac, nickname, termType, productName, atermMode, webUrl,
                httpifVer, atermVer, newAtermVer, nmhSupport, nmhGroupJoin, nmhGpid, meshType, iperfSupport,
                webUrl001, deviceType, supportReq, encSupportReq, accessTimerUrl};
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(values());
    }

    public static final Creator<AdpData> CREATOR = new Creator<AdpData>() {
        @Override
        public AdpData createFromParcel(Parcel parcel) {
            // A parcel holding fewer than 21 strings makes the indexing below throw
            // ArrayIndexOutOfBoundsException.
            String[] v = parcel.createStringArray();
            AdpData data = new AdpData(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
                    v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19]);
            // The constructor has no parameter for this field, so it is set here. Without this
            // line the value would fall back to the field initializer.
            data.accessTimerUrl = v[20];
            return data;
        }

        @Override
        public AdpData[] newArray(int size) {
            return new AdpData[size];
        }
    };
}
