/*
 * Reads rule-file text into an IneRule and builds rule files for connections. iniResolver scans
 * the text line by line. A bracketed line opens a section only when it is one of the five known
 * headers, and each following line goes into that section: verbatim for URL Rewrite, filtered rule
 * lines for Rule, and key/value pairs for the rest. createProxyGroupRuleFile starts from that
 * parse, re-reads the Rule lines unfiltered through ruleSection, and adds generated Proxy and
 * Proxy Group sections built from the given lines. ruleMapToFile turns a map into Rule text
 * through Leaf.toString.
 */
package cn.fenlaria.major.iniResolve;

import com.evtatix.inesdk.sdkEntity.Line;
import com.evtatix.inesdk.sdkEntity.ModuleFields;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniUtil {

    private static String tag="IniUtil";

    /**
     * Gives null for null or empty input and when reading throws; otherwise it gives an IneRule,
     * which may hold no sections at all.
     */
    public static IneRule iniResolver(String iniContent) {
        if (iniContent != null && iniContent.length() > 0) {
            try {
                StringReader sr = new StringReader(iniContent);
                BufferedReader br = new BufferedReader(sr);
                String line;

                IneRule iniRule = new IneRule();
                // The pattern is matched against the trimmed line, so "  [Rule]  " is a header,
                // and the whole match, brackets included, becomes the section key.
                Pattern pattern = Pattern.compile("^\\[.*\\]$");
                Leaf leaf = null;
                boolean acceptFinal = true;//仅取第一条有效的FINAL规则
                while ((line = br.readLine()) != null) {
                    //判断是否为Leaf头
                    Matcher matcher = pattern.matcher(line.trim());
                    if (matcher.find()) {
                        String leafName = matcher.group();
                        if (leafName.equals(IneRule.INI_GENERAL) || leafName.equals(IneRule.INI_PROXY) || leafName.equals(IneRule.INI_PROXY_GROUP)
                                || leafName.equals(IneRule.INI_RULE) || leafName.equals(IneRule.INI_URL_REWRITE)) {
                            // A repeated header makes a fresh Leaf that replaces the earlier one
                            // in the map, so only the last block under that header survives.
                            leaf = new Leaf(leafName);
                            iniRule.addLeaf(leafName, leaf);

                        } else {
                            // the lines under an unrecognised header are skipped
                            leaf = null;
                        }
                        continue;
                    }
                    //解析规则和键值对
                    if (leaf != null) {
                        String content = line.trim();
                        if (!content.startsWith("#") && content.length() > 0) {
                            if (IneRule.INI_URL_REWRITE.equals(leaf.getName())) {
                                leaf.list.add(content);
                            } else if (IneRule.INI_RULE.equals(leaf.getName())) {
                                // Split with no limit: "DOMAIN-SUFFIX,example.com,PROXY" gives
                                // three parts and is kept, while a line with a fourth field gives
                                // four parts and is dropped. Type and policy are compared
                                // case-sensitively after trimming, and the line is stored as it
                                // was read.
                                String[] ruleItem = content.split(",");
                                if (ruleItem != null && ruleItem.length == 3) {
                                    if ((ruleItem[0].trim().equals(Leaf.DOMAIN) || ruleItem[0].trim().equals(Leaf.SUFFIX) || ruleItem[0].trim().equals(Leaf.KEYWORD)
                                            || ruleItem[0].trim().equals(Leaf.GEOIP) || ruleItem[0].trim().equals(Leaf.IP) )
                                            && (ruleItem[2].trim().equals(Leaf.PROXY) || ruleItem[2].trim().equals(Leaf.DIRECT) || ruleItem[2].trim().equals(Leaf.REJECT))) {
                                        leaf.list.add(content);
                                    }
                                } else if (ruleItem != null && ruleItem.length == 2) {
                                    // The flag is not reset at a new header, so once one FINAL has
                                    // been accepted, any FINAL in a later [Rule] block is ignored.
                                    if(acceptFinal){
                                        if (ruleItem[0].trim().equals(Leaf.FINAL)) {
                                            if(ruleItem[1].trim().equals(Leaf.PROXY)||ruleItem[1].trim().equals(Leaf.DIRECT)||ruleItem[1].trim().equals(Leaf.REJECT)){
                                                leaf.finalRule = content;
                                                acceptFinal =false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                //分割等号
                                if(content.contains("=")) {
                                    // Limit 2 keeps later '=' signs in the value: "a = b=c" gives
                                    // key "a" and value "b=c". Lines without '=' are dropped.
                                    String[] kv = content.split("=", 2);
                                    leaf.map.put(kv[0].trim(), kv[1].trim());
                                }

                            }
                        }
                    }
                }
                br.close();
                return iniRule;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Merges the user's rule file with the proxy lines: every line becomes a [Proxy] entry
     * "lineN = custom, host, port, method, key", and the [Proxy Group] entry PROXY, the
     * target of the rules' PROXY policy, selects among them in list order. A null or unparsable
     * rule file gives only these two sections.
     */
    public static IneRule createProxyGroupRuleFile(String ruleFile, List<Line> lines, String key, String method) {
        // Null or empty ruleFile makes iniResolver return null, so the fresh IneRule branch runs
        // and ruleSection is never handed null.
        IneRule ineRule = iniResolver(ruleFile);
        if (ineRule == null) {
            ineRule = new IneRule();
        } else if (ineRule.getLeaf(IneRule.INI_RULE) != null) {
            // the parser keeps only upper-case rule types; the app rules are written in lower case
            ineRule.addLeaf(IneRule.INI_RULE, ruleSection(ruleFile));
        }
        // HashMap order decides how the lineN entries are written, while the group value below
        // keeps index order. Any [Proxy] or [Proxy Group] read from ruleFile is replaced at
        // addLeaf.
        Leaf proxy = new Leaf(IneRule.INI_PROXY);
        StringBuilder group = new StringBuilder("select");
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            // Names come from the list index: two lines give "line0" and "line1", and the group
            // becomes "select, line0, line1". An empty lines list gives just "select" and a
            // [Proxy] section with no entries.
            String name = "line" + i;
            proxy.map.put(name, "custom, " + line.getHost() + ", " + line.getPort() + ", " + method + ", " + key);
            group.append(", ").append(name);
        }
        Leaf proxyGroup = new Leaf(IneRule.INI_PROXY_GROUP);
        proxyGroup.map.put(Leaf.PROXY, group.toString());
        ineRule.addLeaf(IneRule.INI_PROXY, proxy);
        ineRule.addLeaf(IneRule.INI_PROXY_GROUP, proxyGroup);
        return ineRule;
    }

    /**
     * The lines of the file's [Rule] sections as written, comments and blank lines left out.
     */
    private static Leaf ruleSection(String ruleFile) {
        Leaf rule = new Leaf(IneRule.INI_RULE);
        boolean inRule = false;
        // Splits on "\n" only; trim drops a trailing "\r". Any other bracketed line ends the Rule
        // block. Lines from every [Rule] block are gathered, and FINAL lines stay in list while
        // finalRule stays null.
        for (String line : ruleFile.split("\n")) {
            String content = line.trim();
            if (content.startsWith("[") && content.endsWith("]")) {
                inRule = content.equals(IneRule.INI_RULE);
            } else if (inRule && content.length() > 0 && !content.startsWith("#")) {
                rule.list.add(content);
            }
        }
        return rule;
    }

    /**
     * Writes a rule map as a [Rule] section, one "matcher,policy" line per entry, for example
     * "DOMAIN-SUFFIX,example.com" -> "PROXY" gives "DOMAIN-SUFFIX,example.com,PROXY". An empty or
     * null map gives "".
     */
    public static String ruleMapToFile(Map<String, String> map, ModuleFields fields) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        Leaf rule = new Leaf(IneRule.INI_RULE);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Map iteration order sets the line order. No finalRule is set, so a FINAL line
            // appears only as an entry, e.g. "FINAL" -> "DIRECT" gives "FINAL,DIRECT".
            rule.list.add(entry.getKey() + "," + entry.getValue());
        }
        // Output starts with "[Rule]\n", and every line ends with "\n".
        return rule.toString();
    }

}
