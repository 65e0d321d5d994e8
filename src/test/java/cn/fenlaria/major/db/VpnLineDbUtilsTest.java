/*
 * Tests VpnLineDbUtils against the SQLite file path the app uses, under the parent of the files
 * directory. The first test stores three rule files and ages one of them through a second helper
 * opened on the same path. It then asks which of a map of wanted rule URLs need fetching and
 * checks which stored rows remain. The second test checks that putString overwrites an earlier
 * value.
 */
package cn.fenlaria.major.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.fenlaria.major.entity.VpnLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VpnLineDbUtilsTest {

    @Test
    public void findsRulesNotStoredOrOlderThanADayAndDropsUnlistedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        // the path NgaaApplication formats AppConstants.VPN_DB_PATH_FORMAT into
        String path = context.getFilesDir().getParent() + "/databases/invpn.db";
        VpnLineDbUtils db = new VpnLineDbUtils(context, path);
        db.updateRuleFile("http://r/fresh", "a");
        db.updateRuleFile("http://r/old", "b");
        db.updateRuleFile("http://r/unlisted", "c");
        // LineRuleDbHelper opens the same file, so raw SQL can push refresh_time back by one day
        // plus one minute, just past the one-day age the test name gives.
        new LineRuleDbHelper(context, path).getWritableDatabase().execSQL(
                "UPDATE vpn_line_rule SET refresh_time = ? WHERE rule_url = ?",
                new Object[]{System.currentTimeMillis() - 86400000L - 60000L, "http://r/old"});

        Map<String, VpnLine> lines = new HashMap<String, VpnLine>();
        for (String url : new String[]{"http://r/fresh", "http://r/old", "http://r/new"}) {
            lines.put(url, new VpnLine());
        }
        // The expected keys are the stale URL and the never-stored one; the fresh URL stays out of
        // the result.
        Map<String, VpnLine> expired = db.findExpiredRules(lines);

        assertEquals(new HashSet<String>(Arrays.asList("http://r/old", "http://r/new")), expired.keySet());
        assertEquals("a", db.getLineRuleFile("http://r/fresh").getRuleFile());
        // The unlisted row's file is gone, yet getLineRuleFile still returns an object, and its
        // rule file is null.
        assertNull(db.getLineRuleFile("http://r/unlisted").getRuleFile());
    }

    @Test
    public void aStringStoredOverAnEmptyOneIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        VpnLineDbUtils db = new VpnLineDbUtils(context, context.getFilesDir().getParent() + "/databases/invpn.db");
        // A stored empty string must not block a later write to the same key.
        db.putString("k", "");
        db.putString("k", "v");
        assertEquals("v", db.getString("k"));
    }
}
