/*
 * Exercises several CommonUtils helpers, plus GzipUtils and BitmapLoader, in the app test
 * environment that AppTestBase supplies; its context, chooseGame and waitFor come from there. The
 * rule-file test goes through the app's own download path. It chooses a game, polls until the
 * built rule text holds a [Rule] section, and then parses that text with IniUtil to check the DNS
 * settings a connection would get. Each of the other tests is a single-call check that stands on
 * its own.
 */
package cn.fenlaria.major.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.widget.EditText;

import cn.fenlaria.major.AppTestBase;
import cn.fenlaria.major.NgaaApplication;
import cn.fenlaria.major.R;
import cn.fenlaria.major.VpnLineManager;
import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;

import org.junit.Test;

import java.util.Calendar;

public class CommonUtilsTest extends AppTestBase {

    @Test
    public void theChosenGamesRuleFileIsDownloadedStoredAndGivesTheConnectItsDns() throws Exception {
        chooseGame();
        // The rule text is only complete once the file has been fetched and stored, so the test
        // polls buildAppRule until a [Rule] section appears before it parses anything.
        waitFor(() -> CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController()).contains("[Rule]"));
        String rule = CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController());
        Leaf general = IniUtil.iniResolver(rule).getLeaf(IneRule.INI_GENERAL);
        assertEquals("127.0.0.1", general.getDnsServer());
        assertEquals("normaldns", general.getDnsType());
        assertFalse(general.getDnsOverTcp());

        // a line whose own rule file is not stored gets its default one
        VpnLineManager.getInstance().findActiveLine(7).setRuleUrl("rules/none.ini");
        waitFor(() -> CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController()).contains("[Rule]"));
        rule = CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController());
        assertEquals("systemdns", IniUtil.iniResolver(rule).getLeaf(IneRule.INI_GENERAL).getDnsType());
    }

    @Test
    public void sameDayComparesTheDayOfTheMonth() {
        Calendar weekApart = Calendar.getInstance();
        int day = weekApart.get(Calendar.DAY_OF_MONTH);
        // Moving seven days in whichever direction stays inside the month, so the date never rolls
        // over: day 3 becomes 10 and day 20 becomes 13, and the result is a different day.
        weekApart.set(Calendar.DAY_OF_MONTH, day > 7 ? day - 7 : day + 7);
        assertFalse(CommonUtils.isSameDay(weekApart.getTimeInMillis()));
        assertTrue(CommonUtils.isSameDay(System.currentTimeMillis()));
    }

    @Test
    public void textBetweenEqualMarkersIsFound() {
        // Both markers are the same quote character, so the end marker has to be found after the
        // start one; the boolean decides whether the markers are part of the returned text.
        assertEquals("hi", CommonUtils.substringBetween("say \"hi\" now", "\"", "\"", false));
        assertEquals("\"hi\"", CommonUtils.substringBetween("say \"hi\" now", "\"", "\"", true));
    }

    @Test
    public void theInputFilterDropsASpannedSpace() {
        EditText edit = new EditText(context);
        CommonUtils.addInputFilter(edit);
        // A SpannableString is inserted rather than a plain String so that the filter receives
        // spanned input; the space is expected to be rejected, which leaves the field empty.
        edit.getText().insert(0, new SpannableString(" "));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aGzipStringComesBackAsWritten() throws Exception {
        assertEquals("game lines", GzipUtils.gzipDecompressString(GzipUtils.gzipCompressString("game lines")));
    }

    @Test
    public void theCroppedBitmapHasTheAskedSize() {
        // A non-square size is requested, so width and height being swapped would fail the check.
        Bitmap bitmap = BitmapLoader.loadCroppedBitmap(context, R.mipmap.ic_launcher, 10, 20);
        assertEquals(10, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }
}
