/*
 * Describes one app by display name and package name, with a numeric sortKey from which getRule
 * derives "proxy" or "direct". Identity rests on packageName alone, so equals and hashCode agree
 * and a set or map keeps one entry per package. compareTo orders by sortKey, then by name.
 */
package cn.fenlaria.major.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class AppInfo implements Serializable, Comparable {
    private static final String TAG = "AppInfo";
    private String appName;
    private String packageName;
    private String rule;
    private int sortKey;

    @Override
    public int compareTo(@NonNull Object another) {
        AppInfo info = (AppInfo) another;
        if (info != null) {
            // When the keys are equal, the comparison falls through to String.compareTo on
            // appName, an ascending, case-sensitive order.
            if (getSortKey() != info.getSortKey()) { // 首先按照sortKey排序
                // Subtracting this key from the other key gives descending order: this=0 and
                // other=1 yields 1-0=1, so this sorts after, and sortKey 1 entries come first.
                return info.getSortKey() - getSortKey(); //从大到小
            }
            //根据名称排序
            return getAppName().compareTo(info.getAppName());
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals an AppInfo.
        if (obj == null || AppInfo.class != obj.getClass()) {
            return false;
        }
        AppInfo that = (AppInfo) obj;
        // Two entries with the same package are equal whatever their names or sortKey are, and two
        // null packages are also equal.
        return packageName != null ? packageName.equals(that.packageName)
                : that.packageName == null;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRule() {
        // Only sortKey 1 maps to proxy, and 0, 2 or any other value gives direct; the rule field
        // set by setRule is not read here and is only printed by toString.
        if (sortKey == 1) {
            return "proxy";
        }
        return "direct";
    }

    public int getSortKey() {
        return sortKey;
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", rule='" + rule + '\'' +
                ", sortKey=" + sortKey +
                '}';
    }
}
