/*
 * Builds merged rule files with IniUtil.createProxyGroupRuleFile and checks their text. Each Line
 * becomes a [Proxy] entry named line0, line1 and so on, carrying the given key and method, and a
 * [Proxy Group] PROXY entry selects all of them. The user's sections sit around these entries,
 * with [General] before and [Rule] after, and the app's rule lines are kept as written.
 */
package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;

import com.evtatix.inesdk.sdkEntity.Line;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The merged rule file INEControler.connect hands to the engine. */
public class ProxyGroupRuleFileTest {

    /**
     * A host name and an IPv4 address on different ports give two entries whose order and fields
     * can be told apart.
     */
    private static final List<Line> LINES = Arrays.asList(new Line("a.example", 443), new Line("10.0.0.2", 8080));

    @Test
    public void linesBecomeProxiesOfThePolicyGroupBesideTheUserRules() {
        IneRule rule = IniUtil.createProxyGroupRuleFile(
                "[General]\ndns-server = 1.1.1.1\n[Rule]\nDOMAIN-SUFFIX,game.example,PROXY\nFINAL,DIRECT\n",
                LINES, "secret", "aes-256-cfb");
        String text = rule.toString();

        // Each entry is written as custom, host, port, method, key: the key comes last even though
        // it is passed before the method.
        assertEquals("custom, a.example, 443, aes-256-cfb, secret", rule.getLeaf(IneRule.INI_PROXY).map.get("line0"));
        assertEquals("custom, 10.0.0.2, 8080, aes-256-cfb, secret", rule.getLeaf(IneRule.INI_PROXY).map.get("line1"));
        assertEquals("select, line0, line1", rule.getLeaf(IneRule.INI_PROXY_GROUP).map.get(Leaf.PROXY));
        // The merged order is [General], then [Proxy], then [Proxy Group], then [Rule].
        assertTrue(text.startsWith("[General]\ndns-server = 1.1.1.1\n[Proxy]\n"));
        assertTrue(text.endsWith("[Proxy Group]\nPROXY = select, line0, line1\n"
                + "[Rule]\nDOMAIN-SUFFIX,game.example,PROXY\nFINAL,DIRECT\n"));
        // the parser reads the merged file back the same
        assertEquals(text, IniUtil.iniResolver(text).toString());
    }

    @Test
    public void theAppRulesAreKeptAsWritten() {
        // The rules are in lower case and have no trailing newline; the only change expected is
        // the newline added at the end.
        String text = IniUtil.createProxyGroupRuleFile("[Rule]\ndomain-keyword,com.game,proxy\nfinal,direct",
                LINES.subList(0, 1), "k", "m").toString();
        assertTrue(text, text.endsWith("[Rule]\ndomain-keyword,com.game,proxy\nfinal,direct\n"));
    }

    @Test
    public void withoutUserRulesOnlyTheProxySectionsAreWritten() {
        // With null user rules only the two proxy sections are printed, ending with the group that
        // selects line0.
        String text = IniUtil.createProxyGroupRuleFile(null, LINES.subList(0, 1), "k", "m").toString();
        assertEquals("[Proxy]\nline0 = custom, a.example, 443, m, k\n[Proxy Group]\nPROXY = select, line0\n", text);
    }
}
