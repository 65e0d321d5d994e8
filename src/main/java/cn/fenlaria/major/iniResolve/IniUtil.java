package cn.fenlaria.major.iniResolve;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniUtil {

    private static String tag="IniUtil";

    /**
     * Returns null for null or empty input and for any exception while reading, so callers must
     * handle null.
     */
    public static IneRule iniResolver(String iniContent) {
        if (iniContent != null && iniContent.length() > 0) {
            try {
                StringReader sr = new StringReader(iniContent);
                BufferedReader br = new BufferedReader(sr);
                String line;

                IneRule iniRule = new IneRule();
                // A header must fill the whole trimmed line, for example "[Rule]"; "[Rule] x" is
                // read as an ordinary line.
                Pattern pattern = Pattern.compile("^\\[.*\\]$");
                Leaf leaf = null;
                boolean isFinalValide = true;//仅取第一条有效的FINAL规则
                while ((line = br.readLine()) != null) {
                    //判断是否为Leaf头
                    Matcher matcher = pattern.matcher(line.trim());
                    if (matcher.find()) {
                        String leafName = matcher.group();
                        if (leafName.equals(IneRule.INI_GENERAL) || leafName.equals(IneRule.INI_PROXY) || leafName.equals(IneRule.INI_PROXY_GROUP)
                                || leafName.equals(IneRule.INI_RULE) || leafName.equals(IneRule.INI_URL_REWRITE)) {
                            // A repeated header starts a new Leaf that replaces the earlier one,
                            // so the last occurrence wins.
                            leaf = new Leaf(leafName);
                            iniRule.addLeafs(leafName, leaf);

                        }
                        // Lines under an unrecognised header still go to the previous known
                        // section, because leaf is not reset.
                        continue;
                    }
                    //解析规则和键值对
                    if (leaf != null) {
                        String content = line.trim();
                        if (!content.startsWith("#") && content.length() > 0) {
                            if (IneRule.INI_URL_REWRITE.equals(leaf.getName())) {
                                leaf.list.add(content);
                            } else if (IneRule.INI_RULE.equals(leaf.getName())) {
                                String[] ruleItem = content.split(",");
                                // A rule line must split into exactly three parts, for example
                                // "DOMAIN-SUFFIX,example.com,PROXY"; lines with more or fewer
                                // commas are dropped.
                                if (ruleItem != null && ruleItem.length == 3) {
                                    if ((ruleItem[0].trim().equals(Leaf.DOMAIN) || ruleItem[0].trim().equals(Leaf.SUFFIX) || ruleItem[0].trim().equals(Leaf.KEYWORD)
                                            || ruleItem[0].trim().equals(Leaf.GEOIP) || ruleItem[0].trim().equals(Leaf.IP) )
                                            && (ruleItem[2].trim().equals(Leaf.PROXY) || ruleItem[2].trim().equals(Leaf.DIRECT) || ruleItem[2].trim().equals(Leaf.REJECT))) {
                                        leaf.list.add(content);
                                    }
                                } else if (ruleItem != null && ruleItem.length == 2) {
                                    // Only the first valid FINAL line is kept; later FINAL lines
                                    // are ignored even if valid.
                                    if(isFinalValide){
                                        if (ruleItem[0].trim().equals(Leaf.FINAL)) {
                                            if(ruleItem[1].trim().equals(Leaf.PROXY)||ruleItem[1].trim().equals(Leaf.DIRECT)||ruleItem[1].trim().equals(Leaf.REJECT)){
                                                leaf.finalRule = content;
                                                isFinalValide =false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                //分割等号
                                if(content.contains("=")) {
                                    // split("=") drops everything after a second '='; "a=b=c"
                                    // stores "b" under "a", and "a=" throws, which makes the whole
                                    // parse return null.
                                    String[] kv = content.split("=");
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



}
