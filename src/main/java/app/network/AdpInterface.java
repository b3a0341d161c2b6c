/*
 * Runs a UDP discovery exchange and turns the replies into a list of validated devices. startUdp
 * checks its inputs and binds a DatagramSocket on the request's port. It encodes a request as a
 * 6-byte header (type, reserved byte, 16-bit ID, 16-bit body length) followed by a JSON body, then
 * starts a ReceiveTask and a SendTask thread. receiveResponses reads raw packets from the static
 * receivedPackets list, keeps those whose header type, ID and length match, parses their SENDER
 * JSON into AdpData, validates it and drops repeated MACs. sendCallback hands a result to the
 * static mainActivity, which startUdp requires to be set.
 */
package app.network;

import tasks.ReceiveTask;
import tasks.SendTask;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenlabex.android.homenetworklink.MainActivity;

import handler.MessageHandler;

import config.AdpConfig;

import protocol.UdpHeader;

import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Its fields are public and mutable; startUdp resets them for each run, and the static
 * mainActivity and receivedPackets are shared by every instance.
 */
public final class AdpInterface {

    //*********************************************************************************
    // METHOD    AdpIf Constructor
    //
    // ABSTRACT  Seeds the send ID from the current time
    //*********************************************************************************
    public AdpInterface() {
        // Formats the current time as seconds, hour of day (1-24) and minutes, then drops the last
        // minute digit. At 45 s past 13:07 the text is "451307", giving 451307 / 10 = 45130. The
        // largest possible text, "592459", gives 59245, so the seed fits the 16-bit ID field. A
        // leading zero is lost in parsing, so "051307" gives 5130.
        try {
            sendId = 0;
            Date host_time = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("sskkmm");
            String buf1 = sdf.format(host_time);
            sendId = Integer.parseInt(buf1);
            sendId = sendId / 10;
            // AdpData.tag is reached through the class, so each new instance overwrites it for all
            // AdpData. TAG already holds "ADP_IF" here because field initializers run before the
            // constructor body.
            AdpData.tag =TAG;
        } catch (Exception e) {
            // Failures are only logged; if formatting or parsing failed, sendId stays 0 from the
            // assignment above.
            Log.e(TAG, "[ADPIF] Error!");
        }
    }

    //******************************************************************
    // definitions
    //******************************************************************

    static private final int UDP_TIMEOUT = 9000;
    /**
     * Read timeout in milliseconds that startUdp sets on the socket, so a blocking receive gives
     * up after 200 ms instead of waiting indefinitely.
     */
    static private final int UDP_CANCEL_TIMEOUT = 200;
    /**
     * Header layout: type (1 byte), reserved (1), ID (2), length (2); the two-byte fields are
     * big-endian.
     */
    static private final int UDP_HEADER_SIZE = 6;
    /**
     * Header type a reply must carry. sendCallback also uses a result code of this value to pick
     * the reply path.
     */
    static private final int UDP_TYPE_RECEIVE = 3;
    /**
     * sendCallback substitutes this for code 3 when it is given no device list.
     */
    static private final int UDP_RETURN_CODE_CANCEL = -7;
    static private final int UDP_RETURN_CODE_UDP_ERROR = -2;
    static private final int UDP_RETURN_CODE_DATA_ERROR = -3;
    static private final int UDP_RETURN_CODE_ALREADY_ERROR = -4;
    static private final int UDP_RETURN_CODE_NO_CONTEXT_ERROR = -5;

    //******************************************************************
    // fields
    //******************************************************************
    public int sendId = 0;                        // send id
    /**
     * Bound to header.port by startUdp and replaced on each call, including calls that then fail
     * and close it.
     */
    public DatagramSocket socket = null;        // datagram socket
    /**
     * Raw ArrayList of AdpData. startUdp sets it to a fresh list and receiveResponses refills it.
     * It becomes null when there is no packet list, on cancel or on error, so readers must check
     * for null.
     */
    public ArrayList adpDevices;        // received device collection
    public String TAG = "ADP_IF";    // tag name
    /**
     * startUdp refuses to start while either of these thread references is non-null.
     */
    public Thread receiveThread = null;
    public Thread sendThread = null;

    /**
     * Reset to 0 by startUdp before the threads start.
     */
    public int receivedCount = 0;
    /**
     * Cleared by startUdp before the threads start. receiveResponses checks it between packets and
     * nulls adpDevices when it is set.
     */
    public boolean cancelled = false;


    /**
     * startTime is reset to 0 and timeout to UDP_TIMEOUT (9000 ms) by startUdp on each run.
     */
    public long startTime = 0;
    public long timeout = 0;

    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper());
    /**
     * Must be set before startUdp, which returns -5 while it is null; sendCallback delivers
     * results through it.
     */
    public static MainActivity mainActivity;
    /**
     * Static, so one list is shared by all instances. startUdp replaces it with an empty list, and
     * receiveResponses reads byte arrays from it, each expected to start with the 6-byte header.
     */
    public static ArrayList receivedPackets;

    //*********************************************************************************
    // METHOD    Received device check
    //
    // RETURN    True : all mandatory fields are set and valid
    //           False : a field is missing or invalid
    //*********************************************************************************
    public final boolean isValidData(AdpData adpData) {
        // A null field makes equals throw, and the catch turns that into false, so null and "" are
        // both rejected. Checks run in a fixed order: emptiness of ten fields, then the exact term
        // type, then the nickname characters, then the web URL. The first failure returns. Fields
        // such as mainmac and the nmh values are not checked.
        try {
            // new Throwable().getStackTrace()[0] is this method's own frame, so each log line
            // names this file and isValidData.
            Log.v(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] Start");

            //Input Check ""
            String ipv4_address = adpData.ipv4Address;
            String weburl = adpData.webUrl;
            String type = adpData.termType;
            String nickname = adpData.nickname;
            if (ipv4_address.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] IPv4 Error!");
                return false;
            }
            if (adpData.mac.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "]  mac Error!");
                return false;
            }
            if (nickname.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] nickname Error!");
                return false;
            }
            if (type.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] Type Error!");
                return false;
            }
            if (adpData.productName.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] product name Error!");
                return false;
            }
            if (adpData.atermMode.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] aterm mode Error!");
                return false;
            }
            if (weburl.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] weburl Error!");
                return false;
            }
            if (adpData.httpifVer.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] httpifver Error!");
                return false;
            }
            if (adpData.atermVer.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] aterm version Error!");
                return false;
            }
            if (adpData.newAtermVer.equals("")) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] new aterm version Error!");
                return false;
            }

            // Type check
            if (!type.equals("0x80000001")) {
                // Reached when termType is not exactly "0x80000001"; the comparison is
                // case-sensitive, so "0X80000001" is rejected.
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] Termtype NG! [" + type + "]");
                return false;
            }

            // Nickname check
            if (!isValidNickname(nickname)) {
                Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] Nickname NG! [" + nickname + "]");
                return false;
            }

            //Weburl check
            if (!isValidWebUrl(weburl)) {
                // isValidWebUrl logs its own reason, so no extra log is written here.
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "[" + new Throwable().getStackTrace()[0].getFileName() + "][" + new Throwable().getStackTrace()[0].getMethodName() + "] Error![" + e.getMessage() + "]");
            return false;
        }
        return true;
    }

    //*********************************************************************************
    // METHOD    Checking nickname Method
    //
    // RETURN    True : only alphanumerics and the symbols " - , _ "
    //  	     False : null, empty or any other character
    //*********************************************************************************
    public final boolean isValidNickname(String checkString) {
        // Allowed characters are ASCII letters, digits, '-' and '_'. Each character is looked up
        // one at a time, so "Aterm-01" passes, "my router" fails at the space and "café" fails at
        // the accented letter.
        String check = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_";
        String str = "";
        try {
            // Input Check NULL or ""
            if ((checkString == null) || (checkString.length() == 0)) {
                return false;
            }

            // Only the character set is checked here; there is no length limit.
            for (int i = 0; i < checkString.length(); i++) {

                str = checkString.substring(i, i + 1);
                if (check.indexOf(str) == -1) {
                    Log.e(TAG, "NickName NG Char!! ->" + str);
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[check_string] Error!");
            return false;
        }
        return true;
    }

    //*********************************************************************************
    // METHOD    weburl Checking
    //
    // ABSTRACT  True only for "http://" followed by a dotted IPv4 address
    //*********************************************************************************
    public final boolean isValidWebUrl(String checkString) {
        String check = "0123456789";
        String str = "";
        try {
            // A null argument throws here and the catch returns false.
            if (!checkString.startsWith("http://")) {
                Log.e(TAG, "WebURL Start Error");
                return false;
            }
            if (checkString.endsWith("/")) {
                Log.e(TAG, "WebURL End Error");
                return false;
            }
            // Every "/" is removed, not only a trailing one.
            String str2 = checkString.replace("http://", "").replace("/", "");
            String[] str3 = str2.split("\\.", 0);

            if (str3.length != 4) {
                Log.e(TAG, "WebURL IP Error");
                return false;
            }

            for (int i = 0; i < str3.length; i++) {
                if (str3[i].length() <= 0) {
                    Log.e(TAG, "WebURL IP Data Error");
                    return false;
                }
                // A port such as "1:80", or any other non-numeric text, makes parseInt throw, and
                // the catch returns false.
                int s = Integer.parseInt(str3[i]);
                if ((s < 0) || (s > 255)) {
                    Log.e(TAG, "WebURL threshold Error ->" + str3[i]);
                    return false;
                }

                // parseInt accepts a leading sign, so "+1" or "-0" would pass the range test; this
                // digit scan rejects them.
                for (int k = 0; k < str3[i].length(); k++) {
                    str = str3[i].substring(k, k + 1);
                    if (check.indexOf(str) == -1) {
                        Log.e(TAG, "WebURL Not Number Error ->" + str);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[check_weburl_string] Error!");
            return false;
        }
        return true;
    }

    //*********************************************************************************
    // METHOD    Devices List Creating Method
    //
    // ABSTRACT  Creating a "Devices List" by checking the received packets
    //*********************************************************************************
    public final void receiveResponses(int beforeId) {
        // beforeId must be the ID that startUdp put in the request (sendId at that time); replies
        // carrying another ID are skipped.
        try {
            if (adpDevices != null) {
                adpDevices.clear();
            } else {
                adpDevices = new ArrayList();
            }

            // With no packet list the result is null rather than an empty list.
            if (receivedPackets == null) {
                adpDevices = null;
                return;
            }

            for (int i = 0; i < receivedPackets.size(); i++) {
                // Cancel is checked before each packet and again after parsing. A cancel ends the
                // loop, and the result then becomes null.
                if (cancelled) {
                    break;
                }
                // judge Header
                byte[] receive_data = (byte[]) receivedPackets.get(i);
                // A packet shorter than 6 bytes makes arraycopy throw, and the outer catch then
                // sets adpDevices to null, discarding the whole list.
                byte[] header_data = new byte[UDP_HEADER_SIZE];
                System.arraycopy(receive_data, 0, header_data, 0, UDP_HEADER_SIZE);
                // parseHeader returns null on error, which also ends in the outer catch when type
                // is read.
                UdpHeader udpheader = parseHeader(header_data);
                if (udpheader.type != UDP_TYPE_RECEIVE) {
                    Log.e(TAG, "[Receive Data] Type Error");
                    continue;
                }
                // id check Search
                if (udpheader.id != beforeId) {
                    Log.e(TAG, "[Receive Data] ID Error");
                    continue;
                }

                //Create JSON Data
                byte[] json_data = new byte[receive_data.length - UDP_HEADER_SIZE];
                // The body is everything after the 6 header bytes; a packet of exactly 6 bytes
                // gives an empty body and count 0.
                System.arraycopy(receive_data, UDP_HEADER_SIZE, json_data, 0, receive_data.length - UDP_HEADER_SIZE);
                int count = 0;
                // Counts body bytes up to the first NUL, or to the end of a body without one, and
                // count excludes the NUL. For example, 120 JSON bytes followed by 0x00 give count
                // 120.
                while (count < json_data.length && json_data[count] != '\0') {
                    count += 1;
                    if (json_data.length < count) {
                        Log.e(TAG, "[Receive Data] Check Length Over");
                        break;
                    }
                }
                // The JSON is copied again from receive_data at the same offset, so only the first
                // count bytes of the body are kept.
                byte[] json_saved_data = new byte[count];
                System.arraycopy(receive_data, UDP_HEADER_SIZE, json_saved_data, 0, count);
                // Decoding happens before the length check below, which compares byte counts, not
                // characters. A 120-byte body must carry header length 120 (bytes 4-5 = 0x00
                // 0x78), even if multibyte characters make the decoded string shorter.
                String json_string = "";
                try {
                    json_string = new String(json_saved_data, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    Log.e(TAG, "JSON Data Get Error!!");
                    continue;
                }
                // byte -> string length judge
                if (count != udpheader.length) {
                    Log.e(TAG, "[Receive Data] Length Error (count=" + count + ", data=" + udpheader.length + ")");
                    continue;
                }
                //Run analyzeData
                AdpData ad_data = parseAdpData(json_string);
                // parseAdpData gives null only when it throws. Missing fields arrive as "" and are
                // rejected later by isValidData.
                if (ad_data == null) {
                    Log.e(TAG, "[receive_udp_AnalyzeData] Data Error");
                    continue;
                }

                if (cancelled) {
                    break;
                }

                //Input Data Check
                if (!isValidData(ad_data)) {
                    // An invalid reply stops processing of all later packets, not just this one.
                    // Devices already added are kept unless cancel is set.
                    break;
                }

                //Same Mac check
                if (adpDevices != null) {
                    // Devices are matched on mac, so the first reply for a MAC is kept and later
                    // ones are dropped, even if their other fields differ.
                    boolean macsame_flg = false;
                    for (int j = 0; j < adpDevices.size(); j++) {
                        AdpData add_data = (AdpData) adpDevices.get(j);
                        if (add_data.mac.equals(ad_data.mac)) {
                            Log.v(TAG, ad_data.mac + "  Saved Data -> return");
                            macsame_flg = true;
                            break;
                        }
                    }
                    if (macsame_flg) {
                        continue;
                    }
                }

                //Saving
                adpDevices.add(ad_data);
            }

            // A cancel discards the devices gathered so far.
            if (cancelled) {
                Log.d(TAG, "[receive_udp_AnalyzeData] Cansel End!");
                adpDevices = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "[receive_udp_AnalyzeData] Error!");
            adpDevices = null;
        }
    }


    //*********************************************************************************
    // METHOD    receive_udp_AnalyzeHeader
    //
    // RETURN    Parsed header
    // ABSTRACT  Header Analyze
    //*********************************************************************************
    public final UdpHeader parseHeader(byte[] data) {
        try {
            // Create Return Data
            UdpHeader udp_header = new UdpHeader();//return data
            // byte_data[0] stays 0 for the first two reads, so type is data[0] read as unsigned
            // 0..255. Example: header bytes 03 00 B0 4A 00 78 give type 3, ID 0xB04A = 45130 and
            // length 0x0078 = 120.
            byte[] byte_data = new byte[2];//byte

            // Setting ADP Header
            // TYPE
            byte_data[1] = data[0];
            udp_header.type = bytesToInt(byte_data);
            // RESERVE (read but unused)
            byte_data[1] = data[1];
            // The reserved byte is converted and discarded, so data[1] may hold any value.
            bytesToInt(byte_data);
            // ID
            System.arraycopy(data, 2, byte_data, 0, 2);
            // Both bytes of byte_data are overwritten by the copy, so nothing from the type read
            // carries into the ID.
            udp_header.id = bytesToInt(byte_data);			// type:(int)ID
            // LENGTH
            System.arraycopy(data, 4, byte_data, 0, 2);
            udp_header.length = bytesToInt(byte_data);		// type:(int)Length
            return udp_header;
        } catch (Exception e) {
            Log.e(TAG, "[receive_udp_AnalyzeHeader] Error!");
            // Input shorter than 6 bytes or null lands here; callers must handle the null.
            return null;
        }
    }

    //*********************************************************************************
    // METHOD    Packet Analysis Method
    //
    // RETURN    value of the field in "SENDER", or "" if missing
    // ABSTRACT  Separate from string by character string
    //*********************************************************************************
    public final String getSenderField(String senderData, String arrayField) {
        // Parses the whole text on each call and reads only the "SENDER" object. Invalid JSON, a
        // missing SENDER and a missing field all give "", so callers cannot tell them apart. A key
        // that appears only under another object is not seen.
        try {
            JSONObject obj = new JSONObject(senderData).getJSONObject("SENDER");
            String sendString = "";
            if (obj.has(arrayField)) {
                sendString = obj.getString(arrayField);
                Log.v(TAG, arrayField + " = " + sendString);
            } else {
                Log.d(TAG, "JSON Data Not " + arrayField);
                return "";
            }
            return sendString;
        } catch (Exception e) {// ParseError
            Log.e(TAG, "[receive_udp_JSONParser] Error! (" + e.getMessage() + ")");
            return "";
        }
    }

    //*********************************************************************************
    // METHOD    Packet Analysis Method
    //
    // RETURN    parameter of set
    // ABSTRACT  Sort acquired data
    //			 Go to check by data
    //			 Input check with next stage
    //*********************************************************************************
    public final AdpData parseAdpData(String adpString) {
        // Each of the 20 fields is looked up with a separate getSenderField call, so the text is
        // parsed 20 times per packet. A missing field is only logged and kept as "", so the empty
        // checks below never reject. A body that is not valid JSON passes every field to AdpData
        // as "", and isValidData then rejects it.
        try {
            // create return data
            String buf = "";
            //SENDER
            //Check IPv4
            String ipv4Address = getSenderField(adpString, "ipv4address");
            if (ipv4Address.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] IPv4 No Data!");
            }
            //Check Mac
            String mac = getSenderField(adpString, "mac");
            if (mac.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] mac  No Data!");
            }
            //Check mac(main)
            String mainmac = getSenderField(adpString, "mainmac");
            if (mainmac.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] mainmac  No Data!");
            }
            //Check Nickname
            String nickname = getSenderField(adpString, "nickname");
            if (nickname.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] nickname  No Data!");
            }
            //Check Type
            String termType = getSenderField(adpString, "termtype");
            if (termType.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] Type No Data!");
            }
            //Check Product name
            String produnctName = getSenderField(adpString, "productname");
            if (produnctName.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] productname  No Data!");
            }
            //Check ATERM Mode
            String atermMode = getSenderField(adpString, "atermmode");
            if (atermMode.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] atermmode  No Data!");
            }

            //Weburl Check
            String weburl = getSenderField(adpString, "weburl");
            if (weburl.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] weburl No Data!");
            }
            //HTTPIFver
            String httpifver = getSenderField(adpString, "httpifver");
            if (httpifver.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] httpifver No Data!");
            }
            //ATERM version
            String atermversion = getSenderField(adpString, "atermver");
            if (atermversion.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] atermversion  No Data!");
            }
            //tmpnewver
            String tmpnewver = getSenderField(adpString, "newatermver");
            if (tmpnewver.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] tmpnewver  No Data!");
            }
            //nmhsupport
            String nmhsupport = getSenderField(adpString, "nmhsupport");
            if (nmhsupport.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] nmhsupport  No Data!");
            }
            //nmhgroupjoin
            String nmhgroupjoin = getSenderField(adpString, "nmhgroupjoin");
            if (nmhgroupjoin.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] nmhgroupjoin  No Data!");
            }
            //nmhgpid
            String nmhgpid = getSenderField(adpString, "nmhgpid");
            if (nmhgpid.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] nmhgpid  No Data!");
            }
            //meshtype
            String meshtype = getSenderField(adpString, "meshtype");
            if (meshtype.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] meshtype  No Data!");
            }
            //iperfsupport
            String iperfsupport = getSenderField(adpString, "iperfsupport");
            if (iperfsupport.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] iperfsupport  No Data!");
            }
            //weburl001
            String weburl001 = getSenderField(adpString, "weburl001");
            if (weburl001.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] weburl001  No Data!");
            }
            //HTTPIFDEVICE TYPE
            String httpifdevicetype = getSenderField(adpString, "httpifdevicetype");
            if (httpifdevicetype.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] httpifdevicetype  No Data!");
            }
            //HTTPIFSUPPORTREQ
            buf = getSenderField(adpString, "httpifsupportreq");
            if (buf.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] httpifsupportreq  No Data!");
            }
            //HTTPIFENCSUPPORTREQ
            String httpifencsupports = getSenderField(adpString, "httpifencsupportreq");
            if (httpifencsupports.equals("")) {
                Log.e(TAG, "[receive_udp_JSONtoADPData] httpifencsupportreq  No Data!");
            }

            // Arguments follow the key order above and must match the order of AdpData's
            // constructor. All of them are String values, so a swap between String parameters
            // would still compile.
            AdpData adpData = new AdpData(ipv4Address, mac, mainmac, nickname, termType, produnctName, atermMode, weburl, httpifver, atermversion, tmpnewver, nmhsupport, nmhgroupjoin, nmhgpid, meshtype, iperfsupport, weburl001, httpifdevicetype, buf, httpifencsupports);
            return adpData;
        } catch (Exception e) { // ParseError
            Log.e(TAG, "[receive_udp_JSONParser] Error!");
            return null;
        }
    }

    //*******************************************************************
    // UDP send / reseive
    //*******************************************************************

    //*********************************************************************************
    // METHOD    Method of sending and receiving ADP
    //
    // RETURN    0  : send and receive threads started
    //			 -2 : socket or other error
    //			 -3 : threads still running
    //			 -4 : invalid address or send data
    //			 -5 : no activity set
    //*********************************************************************************
    public final int startUdp(UdpHeader header, AdpConfig config, boolean isSearch) {
        // created tracks whether this call still owns the socket. It is cleared only after both
        // threads start, so every earlier return or exception closes the socket in finally.
        DatagramSocket created = null;
        try {
            //Check context
            if (mainActivity == null) {
                // Returns before any socket is created, so nothing needs closing.
                return UDP_RETURN_CODE_NO_CONTEXT_ERROR;
            }

            //create socket
            socket = created = new DatagramSocket(header.port);
            // The socket is bound to header.port, the same port the request is sent to. A port
            // already in use throws SocketException, which returns -2.
            socket.setReuseAddress(true);
            // With a 200 ms timeout, a receive on this socket throws SocketTimeoutException
            // instead of blocking forever.
            socket.setSoTimeout(UDP_CANCEL_TIMEOUT);

            //Check doing
            if ((receiveThread != null) || (sendThread != null)) {
                // The socket is already bound at this point, so this return closes it in finally.
                return UDP_RETURN_CODE_DATA_ERROR;
            }

            // initialize
            adpDevices = new ArrayList();
            receivedPackets = new ArrayList();
            receivedCount = 0;
            timeout = UDP_TIMEOUT * (long) 1;
            startTime = 0;

            // update sendID
            if (sendId >= 65535) {
                // IDs run 0..65535: after 65535 the next ID is 0, otherwise sendId goes up by one
                // (45130 becomes 45131). This keeps the ID within the header's two bytes.
                sendId = 0;
            } else {
                sendId++;
            }

            //Send data create
            if ((header.address == null) || (header.address.equals(""))) {
                return UDP_RETURN_CODE_ALREADY_ERROR;
            }
            String str_ip = (String) header.address;
            String[] str;
            // split on "."
            str = str_ip.split("\\.");
            if (str.length != 4) {
                return UDP_RETURN_CODE_ALREADY_ERROR;
            }
            byte[] sendIP = new byte[4];
            // IP,(byte[4])
            sendIP[0] = (byte) Integer.parseInt(str[0]);
            sendIP[1] = (byte) Integer.parseInt(str[1]);
            sendIP[2] = (byte) Integer.parseInt(str[2]);
            sendIP[3] = (byte) Integer.parseInt(str[3]);
            // create CheckPort (type:int)
            int sendPort = header.port;
            // create ID
            header.id = sendId;
            Log.i(TAG, "[startUDP] Send ID = " + sendId);
            // create Data(byte[])
            byte[] sendData_All = buildSendData(header, config);
            // buildSendData sets header.length to the body's byte count, so it must run before
            // buildHeader below for header_All to carry that length. Its result already begins
            // with its own copy of the header.
            if (sendData_All == null) {
                Log.e(TAG, "[startUDP] Data Error!");
                return UDP_RETURN_CODE_ALREADY_ERROR;
            }
            // create Header (byte[])
            byte[] header_All = buildHeader(header);
            if (header_All == null) {
                Log.e(TAG, "[startUDP] Header Error!");
                return UDP_RETURN_CODE_ALREADY_ERROR;
            }

            // start reseive
            cancelled = false;
            // cancelled is cleared before either thread exists, and the receive thread is started
            // before the send thread.
            receiveThread = new Thread(new ReceiveTask(this, isSearch, 1));
            receiveThread.start();
            // start send
            sendThread = new Thread(new SendTask(this, sendIP, sendPort, header_All, sendData_All));
            sendThread.start();
            // The search's ReceiveTask closes the socket when it ends.
            created = null;
        } catch (SocketException err) {
            // Binding or timeout setup failed; finally closes the socket if it was created.
            Log.e(TAG, "[startUDP] Socket Error!");
            return UDP_RETURN_CODE_UDP_ERROR;
        } catch (Exception e) {
            Log.e(TAG, "[startUDP] Error!");
            return UDP_RETURN_CODE_UDP_ERROR;
        } finally {
            // An error return frees the port that this call bound.
            if (created != null) {
                created.close();
            }
        }

        return 0;
    }

    //*********************************************************************************
    // METHOD    sendCallback
    //
    // RETURN    None
    // ABSTRACT  Passes the result code and device list to the main activity
    //*********************************************************************************
    public final void sendCallback(int rescode, ArrayList data) {
        // A null list means there is no device result: a code of 3 is changed to -7 so a cancel is
        // reported. Codes 3 and -7 go to handleAdpHttpifResult and all others go to
        // handleAdpResult.
        try {
            Message msg = new Message();
            AdpData resData[] = null;
            if (data != null) {
                // Copied into an AdpData array because Bundle.putParcelableArray takes a
                // Parcelable array.
                resData = new AdpData[data.size()];
                for (int i = 0; i < data.size(); ++i) {
                    resData[i] = (AdpData) data.get(i);
                }
            } else {
                if (rescode == UDP_TYPE_RECEIVE) {
                    rescode = UDP_RETURN_CODE_CANCEL;
                    Log.d("test", "change to HTTPIF_CANCEL");
                }
            }
            Bundle b = new Bundle();
            b.putInt("res_code", rescode);
            // res_data is null when data was null.
            b.putParcelableArray("res_data", resData);
            msg.setData(b);

            if ((rescode == UDP_TYPE_RECEIVE) || (rescode == UDP_RETURN_CODE_CANCEL)) {
                mainActivity.handleAdpHttpifResult(msg);
            } else {
                mainActivity.handleAdpResult(msg);
            }
        } catch (Exception e) {
            Log.e(TAG, "[sendCallback] Error!");
            // The same routing applies on failure, with a null message; rescode already holds -7
            // if it was changed above.
            if ((rescode == UDP_TYPE_RECEIVE) || (rescode == UDP_RETURN_CODE_CANCEL)) {
                mainActivity.handleAdpHttpifResult(null);
            } else {
                mainActivity.handleAdpResult(null);
            }

        }
    }

    //*********************************************************************************
    // METHOD    SendData Create Method
    //
    // RETURN    ADP Send Byte Data
    // ABSTRACT  String ADP byte create
    //*********************************************************************************
    public final byte[] buildSendData(UdpHeader header, AdpConfig config) {
        // Mutates config: a null, empty or "02:00:00:00:00:00" MAC becomes all zeros. A null
        // nickname becomes "", and a longer one is cut to 63 characters, so a 70-character name
        // keeps its first 63. IPv4, term type, connect mode, utility version and target must be
        // non-empty or the result is null.
        try {
            // Mandatory check: IPv4
            if ((config.ipv4Address == null) || (config.ipv4Address.equals(""))) {
                Log.e(TAG, "[send_udp_DataCreate] IPv4 Error");
                return null;
            }

            // Missing or placeholder MAC is replaced with zeros
            if ((config.mac == null) || config.mac.equals("02:00:00:00:00:00") || config.mac.equals(""))
            {
                config.mac = "00:00:00:00:00:00";
            }
            // Checking None Extensions: Nick Name
            if (config.nickname == null) {
                config.nickname = "";
            }
            // Limitation: Nick Name:63 Character
            if (((String) config.nickname).length() > 63) {
                config.nickname = ((String) config.nickname).substring(0, 63);
            }
            // Mandatory check: Type
            if ((config.termType == null) || config.termType.equals("")) {
                Log.e(TAG, "[send_udp_DataCreate] type Error");
                return null;
            }
            // Mandatory check: ConnectMode
            if ((config.connectMode == null) || config.connectMode.equals("")) {
                Log.e(TAG, "[send_udp_DataCreate] connectmode Error");
                return null;
            }
            // Mandatory check: UtilityVer
            if ((config.utilityVer == null) || config.utilityVer.equals("")) {
                Log.e(TAG, "[send_udp_DataCreate] utilityver Error");
                return null;
            }
            // Mandatory check: Target
            if ((config.target == null) || (config.target.equals(""))) {
                Log.e(TAG, "[send_udp_DataCreate] target Error");
                return null;
            }

            // Creating data for transmission
            String comma = "\",";
            // Creating senddata
            String senddata = "{\"SENDER\":{\"ipv4address\":\"" + config.ipv4Address + comma;
            senddata += "\"mac\":\"" + config.mac + comma;
            senddata += "\"nickname\":\"" + config.nickname + comma;
            senddata += "\"termtype\":\"" + config.termType + comma;
            senddata += "\"connectmode\":\"" + config.connectMode + comma;
            senddata += "\"utilityver\":\"" + config.utilityVer + "\"},";
            senddata += "\"TARGET\":{";
            senddata += "\"termtype\":\"" + config.target + "\"}}";
            //Check length
            if (senddata.length() > 65535) {
                // This limit counts characters; the header length set below counts encoded bytes.
                Log.e(TAG, "Send Data Length Over!(" + senddata.length() + ")");
                return null;
            }
            // Encoded data; its byte count is the length sent in the header
            byte[] senddataBytes = senddata.getBytes();
            //Length of sending data
            byte[] sendData_All = new byte[senddataBytes.length + UDP_HEADER_SIZE];//header length + sendata
            // Header creation
            header.length = senddataBytes.length;
            // header.length now holds the body byte count. header.id was set by startUdp before
            // this call. For a 120-byte body the result is 126 bytes, with header bytes 4-5 = 0x00
            // 0x78.
            byte[] header_All = buildHeader(header);
            if (header_All == null) {
                Log.e(TAG, "Send Data Size No Get!");
                return null;
            }
            System.arraycopy(header_All, 0, sendData_All, 0, UDP_HEADER_SIZE);
            // Add DataArea to send data
            System.arraycopy(senddataBytes, 0, sendData_All, UDP_HEADER_SIZE, header.length);

            return sendData_All;
        } catch (Exception e) {
            Log.e(TAG, "[send_udp_DataCreate] Error!");
        }
        // Reached only after an exception; every other failure returns null above.
        return null;
    }

    //*********************************************************************************
    // METHOD    Header create method
    //
    // RETURN    Byte string representing the header (6bype)
    // ABSTRACT  Creating a header when sending data to destination
    //*********************************************************************************
    public final byte[] buildHeader(UdpHeader header) {
        try {
            // Only the low byte of type and the low 16 bits of id and length are kept. Example: id
            // 45131 (0xB04B) gives bytes 2-3 = 0xB0 0x4B, and length 120 gives bytes 4-5 = 0x00
            // 0x78.
            byte[] return_value = new byte[UDP_HEADER_SIZE];
            // Type
            byte[] int_data = intToBytes(header.type);
            return_value[0] = int_data[1];
            // reserve
            return_value[1] = 0x00;
            // ID
            int_data = intToBytes(header.id);
            return_value[2] = int_data[0];
            return_value[3] = int_data[1];
            // LENGTH
            int_data = intToBytes(header.length);
            return_value[4] = int_data[0];
            return_value[5] = int_data[1];
            return return_value;
        } catch (Exception e) {
            Log.e(TAG, "[send_udp_HeaderCreate] Error!");
            return null;
        }
    }

    //*********************************************************************************
    // METHOD    intToBytes
    //
    // RETURN    Lower 16 bits as 2 bytes, big-endian
    // ABSTRACT  Integer to Byte Convert method
    //*********************************************************************************
    public final byte[] intToBytes(int data_int) {
        // Bits above 15 are dropped: 70000 (0x11170) gives 0x11, 0x70, the same bytes as 4464. A
        // value of -1 gives 0xFF, 0xFF.
        byte high = (byte) ((data_int >> 8) & 0xFF);
        byte low = (byte) (data_int & 0xFF);
        byte[] res = null;
        try {
            // int to byte
            res = new byte[2];
            res[0] = high;
            res[1] = low;
        } catch (Exception e) {
            Log.e(TAG, "[toBytes] Error!");
        }
        return res;
    }

    //*********************************************************************************
    // METHOD    bytesToInt
    //
    // RETURN    Unsigned value of 2 big-endian bytes
    // ABSTRACT  Convert method from byte to integer
    //*********************************************************************************
    public final int bytesToInt(byte[] data_byte) {
        // The two bytes go in the low half of a zeroed 4-byte array, and ByteBuffer reads
        // big-endian by default. The result is therefore unsigned 0..65535: {0xB0, 0x4A} gives
        // 45130 rather than a negative number.
        int res = 0;
        try {
            byte[] mbyte = new byte[4];
            mbyte[2] = data_byte[0];
            mbyte[3] = data_byte[1];
            // byte to int
            ByteBuffer bb = ByteBuffer.wrap(mbyte);
            res = bb.getInt();
        } catch (Exception e) {
            // A null array or one shorter than two bytes lands here, and 0 is returned.
            Log.e(TAG, "[udp_thread_clear] Error!");
        }
        return res;
    }

}
