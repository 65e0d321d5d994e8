/*
 * One section of a rule file: a header name plus either an ordered list of lines (Rule and URL
 * Rewrite, with an optional separate finalRule) or a key/value map (every other section). The
 * constants are the rule-type and policy words that IniUtil and IneRule match against, and the
 * General-section keys read by the getters. Each getter takes the first comma-separated part of a
 * value and falls back to a fixed default when the key is absent. toString writes the section back
 * in the form the parser reads.
 */
package cn.fenlaria.major.iniResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Leaf {
    //字符串常量
    public static final String DOMAIN = "DOMAIN";
    public static final String SUFFIX = "DOMAIN-SUFFIX";
    public static final String KEYWORD = "DOMAIN-KEYWORD";
    public static final String IP = "IP-CIDR";
    public static final String GEOIP = "GEOIP";
    public static final String FINAL = "FINAL";
    public static final String REJECT = "REJECT";
    public static final String PROXY = "PROXY";
    public static final String DIRECT = "DIRECT";
    public static final String DNS_SERVER = "dns-server";
    public static final String BYPASS_TUN = "bypass-tun";
    public static final String DNS_TYPE = "dns-type";
    public static final String DNS_OVER_TCP = "dns-over-tcp";

    //数据
    public Map<String, String> map = new HashMap<>();
    /**
     * toString writes list only for Rule and URL Rewrite sections, and map only for the others;
     * which one applies is chosen by name.
     */
    public List<String> list = new ArrayList<>();
    /**
     * Holds a whole "FINAL,policy" line, not just the policy.
     */
    public String finalRule = null;
    public String name;


    public Leaf(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取dns-over-tcp
     */
    public boolean getDnsOverTcp() {
        // A missing or empty map, or a missing key, gives true. Otherwise only a first part equal
        // to "true" in any case gives true: "false, x" gives false and "TRUE" gives true.
        if (map != null && map.size() > 0) {
            String overTcp = map.get(DNS_OVER_TCP);
            if (overTcp != null) {
                overTcp = overTcp.trim();
                if (overTcp.contains(",")) {
                    String[] split = overTcp.split(",");
                    return split[0].trim().equalsIgnoreCase("true");
                } else {
                    return overTcp.equalsIgnoreCase("true");
                }
            }
        }
        return true;
    }

    /**
     * 获取dns-server
     */
    public String getDnsServer() {

        if (map != null && map.size() > 0) {
            String dnsServer = map.get(DNS_SERVER);
            if (dnsServer != null) {
                dnsServer = dnsServer.trim();
                // Only the first comma-separated part is used, e.g. "a, b" gives "a".
                if (dnsServer.contains(",")) {
                    String[] split = dnsServer.split(",");
                    return split[0].trim();
                } else {
                    return dnsServer;
                }
            }
        }
        // This fallback means the method never returns null, even when the section has no
        // dns-server key.
        return "8.8.8.8";
    }

    /**
     * 获取dns-type
     */
    public String getDnsType() {
        if (map != null && map.size() > 0) {
            String dnsType = map.get(DNS_TYPE);
            if (dnsType != null) {
                dnsType = dnsType.trim();
                if (dnsType.contains(",")) {
                    String[] split = dnsType.split(",");
                    dnsType = split[0].trim();
                }
                // The three known names match in any case and come back in lower case; any other
                // value falls through to "normaldns".
                if(dnsType.equalsIgnoreCase("normaldns")){
                    return "normaldns";
                }else if(dnsType.equalsIgnoreCase("systemdns")){
                    return "systemdns";
                }else if(dnsType.equalsIgnoreCase("chinanetdns")){
                    return "chinanetdns";
                }
            }
        }
        return "normaldns";
    }


    @Override
    public String toString() {
        StringBuffer data = new StringBuffer();
        data.append(name);
        data.append("\n");
        // Other sections are written as "key = value" lines in HashMap order.
        if (name.equals(IneRule.INI_RULE) || name.equals(IneRule.INI_URL_REWRITE)) {
            // finalRule is written after the list.
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    data.append(s);
                    data.append("\n");
                }
            }
            // The prefix check is case-sensitive; both the parser and setFinal store strings that
            // begin with "FINAL".
            if(finalRule!=null&&finalRule.startsWith(FINAL)){
                data.append(finalRule);
                data.append("\n");
            }
        } else {
            if (map != null && map.size() > 0) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    String value = map.get(key);
                    data.append(key+" = " + value);
                    data.append("\n");
                }
            }
        }
        return data.toString();
    }
}
