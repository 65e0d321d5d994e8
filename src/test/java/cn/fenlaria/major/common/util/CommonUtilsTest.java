package cn.fenlaria.major.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.fenlaria.major.AppTestBase;
import cn.fenlaria.major.NgaaApplication;
import cn.fenlaria.major.VpnLineManager;
import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;

import org.junit.Test;

public class CommonUtilsTest extends AppTestBase {

    @Test
    public void theChosenGamesRuleFileIsDownloadedStoredAndGivesTheConnectItsDns() throws Exception {
        chooseGame();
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
}
