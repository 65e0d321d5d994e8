/*
 * Writes a VpnConfig into a Parcel, rewinds it and rebuilds the object through CREATOR, then
 * checks the fields read back. A field read in a different order from the one it was written in
 * would shift values into the wrong fields and fail these checks.
 */
package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnConfigTest {

    @Test
    public void survivesParcelRoundTrip() {
        // built as INEControler.connect builds it
        VpnConfig in = new VpnConfig(true, 3600, false, true, false, true, false, "logDir", "10.0.0.7",
                "key", "aes-256-cfb", 8388, 4090, 3, "ss|8.8.8.8|0|systemdns", "|token|app", "8.8.8.8",
                "0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8");
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end of the data, so it must be reset to 0
        // before reading.
        parcel.setDataPosition(0);
        VpnConfig out = VpnConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(out.smartRoute);
        assertEquals(3600, out.smartTime);
        assertFalse(out.proxyEnabled);
        assertTrue(out.dnsEnabled);
        assertTrue(out.dnsOverTcp);
        assertFalse(out.udpOverTcp);
        assertEquals("logDir", out.sessionName);
        assertEquals("10.0.0.7", out.serverHost);
        assertEquals("key", out.encryptKey);
        assertEquals("aes-256-cfb", out.encryptMethod);
        assertEquals(8388, out.serverPort);
        assertEquals(4090, out.mtu);
        assertEquals(3, out.flags);
        // username and password are pipe-separated strings; the test only checks that they come
        // back unchanged.
        assertEquals("ss|8.8.8.8|0|systemdns", out.username);
        assertEquals("|token|app", out.password);
        assertEquals("8.8.8.8", out.dnsServer);
        assertEquals("0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8", out.route);
    }
}
