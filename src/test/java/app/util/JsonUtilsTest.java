package app.util;

import static org.junit.Assert.assertEquals;

import app.netdiag.model.NetworkInfo2;

import java.util.List;

import org.junit.Test;

public class JsonUtilsTest {
    @Test
    public void fromJsonListGivesElementsOfTheCallersClass() {
        List<NetworkInfo2> list = JsonUtils.fromJsonList("[{address:'tcpPing',hostName:'a'},{address:'web',hostName:'b'}]",
                NetworkInfo2.class);
        assertEquals("b", list.get(1).getHostName());
    }
}
