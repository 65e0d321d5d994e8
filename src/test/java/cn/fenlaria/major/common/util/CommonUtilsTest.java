package cn.fenlaria.major.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import cn.fenlaria.major.AppTestBase;
import cn.fenlaria.major.NgaaApplication;
import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;

import org.junit.Test;

public class CommonUtilsTest extends AppTestBase {

    @Test
    public void aRequestBodyRoundTripsAndPlainTextIsNotDecoded() {
        String body = "{\"openId\":\"player@example.com\",\"password\":\"密码123\"}";
        String encoded = CommonUtils.encrypt(body, false);
        assertNotEquals(body, encoded);
        assertEquals(body, CommonUtils.decrypt(encoded, false));
        // buildAppRule and the HTTP client take "" as "not encoded" and keep the text as it came
        assertEquals("", CommonUtils.decrypt("[General]\ndns-server = 127.0.0.1\n", false));
    }

    @Test
    public void theChosenGamesRuleFileIsDownloadedStoredAndGivesTheConnectItsDns() throws Exception {
        chooseGame();
        waitFor(() -> CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController()).contains("[Rule]"));
        String rule = CommonUtils.buildAppRule(context, NgaaApplication.getInstance().getIneController());
        Leaf general = IniUtil.iniResolver(rule).getLeaf(IneRule.INI_GENERAL);
        assertEquals("127.0.0.1", general.getDnsServer());
        assertEquals("normaldns", general.getDnsType());
        assertFalse(general.getDnsOverTcp());
    }
}
