/*
 * Checks that JsonUtils.fromJsonList returns elements of the class it is given when it reads a
 * lenient array with unquoted keys and single-quoted values, by reading back the second item's
 * hostName.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import app.netdiag.model.TestItem;

import java.util.List;

import org.junit.Test;

public class JsonUtilsTest {
    @Test
    public void fromJsonListGivesElementsOfTheCallersClass() {
        List<TestItem> list = JsonUtils.fromJsonList("[{address:'tcpPing',hostName:'a'},{address:'web',hostName:'b'}]",
                TestItem.class);
        assertEquals("b", list.get(1).getHostName());
    }
}
