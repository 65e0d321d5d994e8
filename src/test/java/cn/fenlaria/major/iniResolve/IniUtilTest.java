/*
 * Parses INI-style rule text with IniUtil.iniResolver and checks the IneRule it returns. The
 * [General] section is read through a Leaf's DNS getters, and the [Rule] section is held as a list
 * of rules plus a single final rule. RULES mixes a comma-listed value, mixed case, a comment, a
 * rule with an unknown policy and two FINAL lines, so the tests can show what parsing keeps and
 * what it drops.
 */
package cn.fenlaria.major.iniResolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IniUtilTest {

    /**
     * The DOMAIN rule names a policy other than PROXY or DIRECT, and the second FINAL repeats one;
     * the rule test expects both to be dropped.
     */
    private static final String RULES = "[General]\n"
            + "dns-server = 1.1.1.1, 8.8.4.4\n"
            + "dns-type = SystemDNS\n"
            + "dns-over-tcp = false\n"
            + "# a comment\n"
            + "[Rule]\n"
            + "DOMAIN-SUFFIX,game.example,PROXY\n"
            + "DOMAIN,bad,NOWHERE\n"
            + "FINAL,DIRECT\n"
            + "FINAL,PROXY\n";

    @Test
    public void generalSectionGivesTheConnectItsDnsSettings() {
        Leaf general = IniUtil.iniResolver(RULES).getLeaf(IneRule.INI_GENERAL);
        // Only the first of the comma-listed servers is taken, and the type is lower-cased:
        // SystemDNS reads as systemdns.
        assertEquals("1.1.1.1", general.getDnsServer());
        assertEquals("systemdns", general.getDnsType());
        assertFalse(general.getDnsOverTcp());
    }

    @Test
    public void missingGeneralKeysFallBackToDefaults() {
        Leaf general = IniUtil.iniResolver("[General]\nbypass-tun = 10.0.0.0/8\n").getLeaf(IneRule.INI_GENERAL);
        assertEquals("8.8.8.8", general.getDnsServer());
        assertEquals("normaldns", general.getDnsType());
        assertTrue(general.getDnsOverTcp());
    }

    @Test
    public void linesUnderAnUnknownHeaderAreSkipped() {
        // The second dns-server sits under [Other], so it must not override the one under
        // [General].
        Leaf general = IniUtil.iniResolver("[General]\ndns-server = 1.1.1.1\n[Other]\ndns-server = 9.9.9.9\n")
                .getLeaf(IneRule.INI_GENERAL);
        assertEquals("1.1.1.1", general.getDnsServer());
    }

    @Test
    public void setFinalReplacesTheParsedFinal() {
        IneRule rules = IniUtil.iniResolver(RULES);
        // setFinal replaces FINAL,DIRECT with FINAL,PROXY, and the printed section keeps the one
        // valid rule followed by the new final.
        assertTrue(rules.setFinal(Leaf.PROXY));
        assertEquals("[Rule]\nDOMAIN-SUFFIX,game.example,PROXY\nFINAL,PROXY\n", rules.getLeaf(IneRule.INI_RULE).toString());

        // Text with no [Rule] section still accepts a final, and isExistFinal reports it
        // afterwards.
        IneRule noRules = IniUtil.iniResolver("[General]\ndns-type = systemdns\n");
        assertTrue(noRules.setFinal(Leaf.DIRECT));
        assertTrue(noRules.isExistFinal());
    }

    @Test
    public void ruleSectionKeepsValidRulesAndTheFirstFinal() {
        Leaf rule = IniUtil.iniResolver(RULES).getLeaf(IneRule.INI_RULE);
        assertEquals(1, rule.list.size());
        assertEquals("DOMAIN-SUFFIX,game.example,PROXY", rule.list.get(0));
        assertEquals("FINAL,DIRECT", rule.finalRule);
    }

    @Test
    public void emptyInputGivesNullAndAValueIsAllAfterTheFirstEquals() {
        // Empty text yields null rather than an empty rule set, so a caller has to check for null
        // before calling getLeaf.
        assertNull(IniUtil.iniResolver(""));
        // The key's value contains an equals sign and is kept whole because only the first equals
        // splits key from value; the bypass-tun line with nothing after its equals is kept as an
        // empty string.
        Leaf general = IniUtil.iniResolver("[General]\nkey = YWI=\nbypass-tun =\ndns-type = systemdns\n")
                .getLeaf(IneRule.INI_GENERAL);
        assertEquals("YWI=", general.map.get("key"));
        assertEquals("", general.map.get(Leaf.BYPASS_TUN));
        assertEquals("systemdns", general.getDnsType());
    }
}
