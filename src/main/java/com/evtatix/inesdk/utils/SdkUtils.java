/*
 * Holds helper methods for the SDK: a device description, DNS lookup, native decryption through
 * JNI, copying bundled assets into the fixed data directory, and a list of installed apps that
 * declare a VPN service. Most failures are logged and turned into null, an empty string or an
 * early stop instead of being thrown. copyAssets passes each asset through copyStream, which only
 * logs its own IOException.
 */
package com.evtatix.inesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;

import com.evtatix.inesdk.JNI;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

/**
 * 此处放置一些类库中用到的工具方法
 */

public class SdkUtils {

    private static String TAG = "Utils";

    /**
     * Joins the three DeviceInfo values into one line with Chinese labels, separated by commas.
     */
    public static String describeDevice(Context context) {
        String str = "生产商:" + DeviceInfo.getManufacturer();
        str = str + ", 型号:" + DeviceInfo.getModel();
        str = str + ", 系统版本:" + DeviceInfo.getOsVersion(context);
        return str;
    }

    /**
     * Returns the address literal that InetAddress resolves for the name, or null when the host
     * can't be resolved.
     */
    public static String resolveDomain(String domain) {
        String str = null;
        try {
            str = InetAddress.getByName(domain).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Logger.error(TAG, "domainResolve ===> " + e.toString());
        }
        return str;
    }

    /**
     * UnsatisfiedLinkError is an Error and not an Exception, so it needs its own catch for when
     * the native library isn't loaded. Both kinds of failure give an empty string.
     */
    public static String decrypt(String text, boolean isSoftwareDecrypt) {
        try {
            return JNI.getInstance().getDecrypt(text, isSoftwareDecrypt);
        } catch (Exception e) {
            Logger.error("Utils", e.toString());
        } catch (UnsatisfiedLinkError e) {
            Logger.error("Utils", e.toString());
        }
        return "";
    }


    /**
     * 复制assets里的文件到data目录
     *
     * @param context Context
     * @param assetPath assets中的目录
     */
    public static void copyAssets(Context context, String assetPath) {
        String[] fileNames;
        try {
            AssetManager assets = context.getAssets();
            // list returns bare names, not paths, so each name is joined back to assetPath before
            // it is opened.
            fileNames = assets.list(assetPath);

            if (fileNames != null) {
                for (String fileName : fileNames) {
                    InputStream io = null;
                    // An empty assetPath means the asset root, where names take no prefix.
                    if (assetPath.length() > 0) {
                        io = assets.open(assetPath + "/" + fileName);
                    } else {
                        io = assets.open(fileName);
                    }

                    // Existing files of the same name are overwritten. Any failure stops the whole
                    // loop; the streams are closed.
                    FileOutputStream fos = null;
                    try {
                        // Files are written flat under dataDir with their bare names, whatever
                        // assetPath they came from.
                        fos = new FileOutputStream(Constants.StoragePaths.dataDir + fileName);
                        // copyStream catches its own IOExceptions, so a partial copy still reaches
                        // flush and the loop goes on.
                        SdkUtils.copyStream(io, fos);
                        fos.flush();
                    } finally {
                        io.close();
                        if (fos != null) fos.close();
                    }
                }
            } else {
                Logger.info(TAG, "资源目录为空了！");
            }
        } catch (Exception e) {
            // Only a fixed message is logged and the exception is dropped. Files copied before the
            // failure stay where they are.
            Logger.error(TAG, "copyAssets() exception !");
        }
    }

    /**
     * 复制单个文件
     *
     * @param io  InputStream
     * @param fos OutputStream
     */
    private static void copyStream(InputStream io, OutputStream fos) {
        // Copies in 1 KB chunks until read returns -1, e.g. 2500 bytes are written as 1024, 1024
        // and 452.
        byte[] buffer = new byte[1024];
        int number;
        try {
            while (true) {
                number = io.read(buffer);
                if (number != -1) {
                    fos.write(buffer, 0, number);
                } else {
                    break;
                }
            }
            // Neither stream is closed here; copyAssets closes both in its finally block.
            Logger.info(TAG, "copyFile() success!");
        } catch (IOException e) {
            Logger.info(TAG, "copyFile() exception!");
        }
    }

    /*
    列出当前机器上声明了VPN服务的应用
     */
    public static String listVpnApps(Context context) {

        // Each matching service adds one line of app label, package name and permission, separated
        // by spaces and ending in a newline.
        String infos = "";

        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager != null) {
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
                if (installedPackages != null && installedPackages.size() > 0) {
                    Iterator<PackageInfo> iterator = installedPackages.iterator();

                    while (iterator.hasNext()) {
                        PackageInfo info = iterator.next();
                        // Each package is fetched again with the flags value 4100, and this second
                        // PackageInfo is the one whose requestedPermissions and services are
                        // checked.
                        PackageInfo packageInfo = packageManager.getPackageInfo(info.applicationInfo.packageName, 4100);
                        String[] requestedPermissions = packageInfo.requestedPermissions;
                        // Packages that request no permissions at all are skipped before their
                        // services are looked at.
                        if (requestedPermissions != null && requestedPermissions.length > 0) {
                            ServiceInfo[] services = packageInfo.services;
                            if (services != null && services.length > 0) {
                                for (int i = 0; i < services.length; ++i) {
                                    // Only services guarded by BIND_VPN_SERVICE count, so a
                                    // package with two such services appears twice.
                                    if (services[i].permission != null && services[i].permission.equals("android.permission.BIND_VPN_SERVICE")) {
                                        infos += (info.applicationInfo.loadLabel(packageManager).toString() + "  "+ services[i].packageName + "   " + services[i].permission) + "\n";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return infos;
    }


}
