package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnConfig implements Parcelable {

    public boolean proxyEnabled = false;
    public boolean dnsEnabled = false;
    public boolean ipv6Enabled = false;
    public boolean bypassLan = false;
    public boolean autoReconnect = false;
    public boolean fullTunnel = true;
    public int timeoutSeconds = 600;
    public String sessionName = "Untitled";
    public String serverHost = "";
    public String serverPort = "";
    public String username = "";
    public String password = "";
    public String appId = "";
    public String dnsServer = "8.8.8.8";
    public String route = "0.0.0.0/0";
    public int mtuLimit = 10000;
    public int mtu = 4090;
    public int flags = 0;

    VpnConfig(Parcel in) {
        readFromParcel(in);
    }

    public VpnConfig(boolean tunnelFull, int timeoutSeconds, boolean proxyEnabled, boolean dnsEnabled,
            boolean ipv6Enabled, boolean bypassLan, boolean autoReconnect,
            String sessionName, String serverHost, String serverPort,
            String appId, int mtuLimit, int mtu, int flags, String username, String password, String
            dns, String route) {
        this.proxyEnabled = proxyEnabled;
        this.dnsEnabled = dnsEnabled;
        this.ipv6Enabled = ipv6Enabled;
        this.bypassLan = bypassLan;
        this.autoReconnect = autoReconnect;
        this.timeoutSeconds = timeoutSeconds;
        this.fullTunnel = tunnelFull;
        this.sessionName = sessionName;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.appId = appId;

        this.mtuLimit = mtuLimit;
        this.mtu = mtu;
        this.flags = flags;
        this.username = username;
        this.password = password;
        this.dnsServer = dns;
        this.route = route;
    }

    public void readFromParcel(Parcel in) {
        this.proxyEnabled = in.readInt() == 1;
        this.dnsEnabled = in.readInt() == 1;
        this.ipv6Enabled = in.readInt() == 1;
        this.bypassLan = in.readInt() == 1;
        this.autoReconnect = in.readInt() == 1;
        this.fullTunnel = in.readInt() == 1;
        this.timeoutSeconds = in.readInt();
        this.sessionName = in.readString();
        this.serverHost = in.readString();
        this.serverPort = in.readString();
        this.appId = in.readString();
        this.mtuLimit = in.readInt();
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
        dest.writeInt(this.bypassLan ? 1 : 0);
        dest.writeInt(this.autoReconnect ? 1 : 0);
        dest.writeInt(this.fullTunnel ? 1 : 0);
        dest.writeInt(this.timeoutSeconds);
        dest.writeString(this.sessionName);
        dest.writeString(this.serverHost);
        dest.writeString(this.serverPort);
        dest.writeString(this.appId);
        dest.writeInt(this.mtuLimit);
        dest.writeInt(this.mtu);
        dest.writeInt(this.flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.dnsServer);
        dest.writeString(this.route);
    }

    public static final Parcelable.Creator<VpnConfig> CREATOR = new VpnConfigCreator();
}
