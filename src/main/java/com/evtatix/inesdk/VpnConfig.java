/*
 * Parcelable holder of the VPN session settings, so they can cross the binder in startVpn.
 * writeToParcel and readFromParcel must use exactly the same order and types, with booleans sent
 * as ints 1 or 0. A new field has to be added at the same position in both methods, or every field
 * after it is read wrongly. Both constructors assign every field, so the field initializers are
 * always overwritten.
 */
package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnConfig implements Parcelable {

    public boolean proxyEnabled = false;
    public boolean dnsEnabled = false;
    public boolean ipv6Enabled = false;
    public boolean dnsOverTcp = false;
    public boolean udpOverTcp = false;
    public boolean smartRoute = true;
    public int smartTime = 600;
    public String sessionName = "Untitled";
    public String serverHost = "";
    public String encryptKey = "";
    public String username = "";
    public String password = "";
    public String encryptMethod = "";
    public String dnsServer = "8.8.8.8";
    public String route = "0.0.0.0/0";
    public int serverPort = 10000;
    public int mtu = 4090;
    public int flags = 0;

    /**
     * Used when rebuilding a config from a parcel, and reads every field in write order.
     */
    VpnConfig(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The parameter order differs from both the field order and the parcel order: smartRoute comes
     * before smartTime, and dns fills dnsServer.
     */
    public VpnConfig(boolean smartRoute, int smartTime, boolean proxyEnabled, boolean dnsEnabled,
            boolean ipv6Enabled, boolean dnsOverTcp, boolean udpOverTcp,
            String sessionName, String serverHost, String encryptKey,
            String encryptMethod, int serverPort, int mtu, int flags, String username, String password, String
            dns, String route) {
        this.proxyEnabled = proxyEnabled;
        this.dnsEnabled = dnsEnabled;
        this.ipv6Enabled = ipv6Enabled;
        this.dnsOverTcp = dnsOverTcp;
        this.udpOverTcp = udpOverTcp;
        this.smartTime = smartTime;
        this.smartRoute = smartRoute;
        this.sessionName = sessionName;
        this.serverHost = serverHost;
        this.encryptKey = encryptKey;
        this.encryptMethod = encryptMethod;

        this.serverPort = serverPort;
        this.mtu = mtu;
        this.flags = flags;
        this.username = username;
        this.password = password;
        this.dnsServer = dns;
        this.route = route;
    }

    public void readFromParcel(Parcel in) {
        // Only 1 reads as true, so any other int, including 2, becomes false.
        this.proxyEnabled = in.readInt() == 1;
        this.dnsEnabled = in.readInt() == 1;
        this.ipv6Enabled = in.readInt() == 1;
        this.dnsOverTcp = in.readInt() == 1;
        this.udpOverTcp = in.readInt() == 1;
        this.smartRoute = in.readInt() == 1;
        this.smartTime = in.readInt();
        this.sessionName = in.readString();
        this.serverHost = in.readString();
        this.encryptKey = in.readString();
        this.encryptMethod = in.readString();
        this.serverPort = in.readInt();
        this.mtu = in.readInt();
        this.flags = in.readInt();
        this.username = in.readString();
        this.password = in.readString();
        this.dnsServer = in.readString();
        this.route = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.proxyEnabled ? 1 : 0);
        dest.writeInt(this.dnsEnabled ? 1 : 0);
        dest.writeInt(this.ipv6Enabled ? 1 : 0);
        dest.writeInt(this.dnsOverTcp ? 1 : 0);
        dest.writeInt(this.udpOverTcp ? 1 : 0);
        dest.writeInt(this.smartRoute ? 1 : 0);
        dest.writeInt(this.smartTime);
        dest.writeString(this.sessionName);
        dest.writeString(this.serverHost);
        dest.writeString(this.encryptKey);
        dest.writeString(this.encryptMethod);
        dest.writeInt(this.serverPort);
        dest.writeInt(this.mtu);
        dest.writeInt(this.flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.dnsServer);
        dest.writeString(this.route);
    }

    /**
     * Used by IIneService.Stub.onTransact to rebuild the config passed to startVpn.
     */
    public static final Parcelable.Creator<VpnConfig> CREATOR = new VpnConfigCreator();
}
