/*
 * Holds a parsed rule file as named sections (Leaf objects), keyed by their bracketed header text
 * such as "[Rule]", and writes them back out as text. A section is added by header, and adding one
 * under an existing header replaces the earlier one. toString writes only the five known headers,
 * in the fixed order General, Proxy, Proxy Group, Rule, URL Rewrite, so a leaf stored under any
 * other name is kept but never written. setFinal and isExistFinal both work on the finalRule of
 * the "[Rule]" section, and setFinal creates that section when it is absent.
 */
package cn.fenlaria.major.iniResolve;

import java.util.HashMap;
import java.util.Map;

public class IneRule {

    public static String INI_GENERAL = "[General]";
    public static String INI_PROXY = "[Proxy]";
    public static String INI_PROXY_GROUP = "[Proxy Group]";
    public static String INI_RULE = "[Rule]";
    public static String INI_URL_REWRITE = "[URL Rewrite]";

    /**
     * Keys include the brackets, e.g. "[Proxy Group]", and match the INI_* constants exactly.
     */
    Map<String, Leaf> leafs = new HashMap<>();


    public void addLeaf(String name, Leaf leaf) {
        leafs.put(name, leaf);
    }

    public Leaf getLeaf(String name) {
        // An empty map and an unknown name both give null.
        if (leafs != null && leafs.size() > 0) {
            return leafs.get(name);
        }
        return null;
    }


    /**
     * 检查是否存在final规则
     */
    public boolean isExistFinal() {
        // Only finalRule counts; a "FINAL,..." string that sits in list does not make this true.
        Leaf rule = leafs.get(IneRule.INI_RULE);
        if (rule != null && rule.finalRule != null) {
            return true;
        }
        return false;
    }

    /**
     * 添加final规则
     */
    public boolean setFinal(String policy) {
        // Only the exact, case-sensitive words PROXY, DIRECT and REJECT are accepted; e.g. "proxy"
        // changes nothing and returns false.
        if (policy.equals(Leaf.PROXY)||policy.equals(Leaf.DIRECT)||policy.equals(Leaf.REJECT)) {
            Leaf rule = getLeaf(IneRule.INI_RULE);
            if(rule!=null){
                // FINAL entries kept in list are removed; the new one replaces finalRule, where
                // the parser keeps its FINAL.
                rule.list.remove("FINAL,PROXY");
                rule.list.remove("FINAL,DIRECT");
                rule.list.remove("FINAL,REJECT");
                rule.finalRule = "FINAL," +policy;
            }else{
                rule = new Leaf(IneRule.INI_RULE);
                rule.finalRule = "FINAL," +policy;
                addLeaf(IneRule.INI_RULE, rule);
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // The fixed order below is what lands in the file, whatever order the sections were added
        // in.
        StringBuffer rules = new StringBuffer();
        Leaf general = leafs.get(INI_GENERAL);
        if (general != null) {
            rules.append(general.toString());

        }
        Leaf proxy = leafs.get(INI_PROXY);
        if (proxy != null) {
            rules.append(proxy.toString());
        }
        Leaf proxyGroup = leafs.get(INI_PROXY_GROUP);
        if (proxyGroup != null) {
            rules.append(proxyGroup.toString());
        }
        Leaf rule = leafs.get(INI_RULE);
        if (rule != null) {
            rules.append(rule.toString());
        }
        Leaf urlRewrite = leafs.get(INI_URL_REWRITE);
        if (urlRewrite != null) {
            rules.append(urlRewrite.toString());
        }
        return rules.toString();
    }
}
