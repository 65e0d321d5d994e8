/*
 * Collects device, network and resource readings as strings and numbers, mostly from Android
 * system services, /proc files or shell commands. The CPU readers share the static cpuTimes
 * counters: getCpuTotalTime refills them from /proc/stat, and getCpuUsage samples twice around a
 * short sleep and compares the two totals, so the counters hold whatever the last call read.
 * getMemoryUsage combines getTotalMemory (kilobytes from /proc/meminfo) with getAvailableMemory
 * (bytes from ActivityManager). getNetworkType maps connectivity and telephony codes to labels
 * through networkTypeName, and traceroute copies bundled assets into private storage with
 * installAsset before running one.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtils {
    /**
     * Tag passed to LogUtils by the methods below.
     */
    static String TAG = "DeviceInfoUtils";
    /**
     * Private codes outside the telephony range: NETWORK_WIFI maps to "Wi-Fi" in networkTypeName,
     * while NETWORK_NONE has no case there and so is reported as "unknown".
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_WIFI = -101;
    /**
     * These hold the same numbers as TelephonyManager's NETWORK_TYPE constants, so networkTypeName
     * can switch directly on TelephonyManager.getNetworkType(); any code not listed here,
     * including 0, falls to "unknown".
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    /**
     * Null gives false. Otherwise the whole string must be exactly eleven digits: a three-digit
     * prefix starting 13, 14, 15, 17 or 18 plus eight more, where after 15 the third digit may be
     * any digit but 4. E.g. "13812345678" matches, while "1381234567" (ten digits), "15412345678"
     * and "+8613812345678" do not.
     */
    public static boolean isMobileNumber(String mobileNumber) {
        boolean isMobileNumber = false;
        if (mobileNumber !=null) {
            Pattern p = Pattern.compile("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
            Matcher matcher = p.matcher(mobileNumber);
            isMobileNumber = matcher.matches();
        }
        return isMobileNumber;
    }
    /**
     * Today's date in the default time zone; LogUtils builds its log file name from this value
     * when that class loads.
     */
    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    public static String getDeviceId(Context context){
        return getImei(context);
    }
    /**
     * Either provider being on is enough; a null context gives false.
     */
    public static boolean isLocationEnabled(Context context) {//判断定位是否打开
        if(context==null)return false;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网络定位
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }
        return false;
    }
    /**
     * When getDeviceId gives null, an empty string or only zeros (e.g. "000000000000000"), a fixed
     * fifteen-digit constant is returned instead, so a normal return is never empty. getDeviceId
     * delegates here.
     */
    public static String getImei(Context context)
    {
        String imei= null;

        TelephonyManager tmMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tmMan.getDeviceId();

        if (imei == null || "".equals(imei) || imei.matches("0+")){
            imei ="868033011509926";
        }
        return imei;

    }

    public static String getSimCountryIso(Context context) {
        if(context==null) return "";
        return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }
    /**
     * Joins the default locale's language and country with a hyphen, e.g. "zh-CN"; a locale with
     * no country gives a trailing hyphen, e.g. "en-". The context is not read.
     */
    public static String getLocale(Context context) {
        return new StringBuffer().append(Locale.getDefault().getLanguage()).append("-").append(Locale.getDefault().getCountry()).toString();
    }
    /**
     * On API 23 and later, lists every address of the active network's link, IPv4 and IPv6,
     * separated by spaces. If that yields nothing (older API, no active network, no addresses),
     * getLocalIpAddress supplies the first non-loopback IPv4 address or an empty string; trim
     * removes the trailing space.
     */
    public static String getIpAddress(Context context) {
        String ip = "";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    if (linkProperties != null) {
                        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                        if (linkAddresses != null && linkAddresses.size() > 0) {
                            for (LinkAddress linkAddress : linkAddresses) {
                                ip += linkAddress.getAddress().getHostAddress() + " ";
                            }
                        }
                    }
                }
            }
        }
        if (!(ip != null && ip.length() > 0)) {
            ip = getLocalIpAddress();
        }
        return ip.trim();
    }
    /**
     * getSimOperator gives the MCC followed by the MNC, e.g. "46001", so the first three
     * characters, "460", are the MCC. An operator string of three characters or fewer gives an
     * empty result, here and in getMobileNetworkCode.
     */
    public static String getMobileCountryCode(Context context) {
        if(context==null) return "";
        String result = "";
        String operator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if(operator.length()>3) result = operator.substring(0, 3);
        return  result;
    }
    public static String getMobileNetworkCode(Context context) {
        if(context==null) return "";
        String result = "";
        String operator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // Takes what follows the three-digit MCC, e.g. "46001" gives "01" and "310260" gives "260".
        if(operator.length()>3) result = operator.substring(3);
        return  result;
    }
    /**
     * Below API 23, WifiManager's address is returned with colons removed unless it equals
     * "020000000000", which is passed over. On later APIs, or when that step gives nothing, the
     * wlan0 hardware address is used, and every failure ends in the fixed "030000000000".
     */
    public static String getMacAddress(Context context) {
        if (context != null) {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if(wifiManager!=null){
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if(wifiInfo!=null){
                        String mac = wifiInfo.getMacAddress();
                        if(mac!=null){
                            mac =mac.replace(":","");
                            LogUtils.error(TAG,"WifiManager Mac:"+mac);
                            if(!"020000000000".equalsIgnoreCase(mac)){
                                return mac;
                            }
                        }
                    }
                }
            }
        }
        // fall back to the hardware address of the wlan0 interface
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a readable address ends the search at once with the
                // fixed default.
                if (macBytes == null) {
                    return "030000000000";
                }
                StringBuilder macText = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A, 0x1B
                // give "0A:1B:"; the last colon is deleted and then all colons are removed, giving
                // "0A1B".
                for (byte b : macBytes) {
                    macText.append(String.format("%02X:", b));
                }
                // An empty address array leaves the builder empty, so the loop goes on to the next
                // interface.
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                    String mac = macText.toString();
                    mac = mac.replace(":", "");
                    return mac;
                }
            }
        } catch (Exception ex) {
        }
        // Reached when no interface is named wlan0, its address array is empty, or enumeration
        // threw.
        return "030000000000";
    }
    public static String getSimOperatorName(Context context) {
        if(context==null) return "";
        return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }
    /**
     * Build.VERSION.RELEASE as a string, e.g. "10"; the context is not read.
     */
    public static String getOsVersion(Context context) {
        return new StringBuffer().append(Build.VERSION.RELEASE).toString();
    }
    /**
     * getTotalMemory returns kilobytes and getAvailableMemory bytes, so available is divided by
     * 1024 first. Example: total 4000000 kB and available 1000000 kB give 0.75, then 75.0, then
     * "75.0%"; the percentage is cut, not rounded, to at most two decimals, e.g. 37.456 gives
     * "37.45%".
     */
    public static String getMemoryUsage(Context context) {
        long TotalMemory = getTotalMemory();
        long AvailMemory = getAvailableMemory(context)/1024 ;
        LogUtils.error(TAG," 可用内存："+AvailMemory);
        // The float casts keep this from being integer division, which would give 0 for any usage
        // below 100%.
        float use = (float)(TotalMemory - AvailMemory)/(float)TotalMemory;
        float usage = use *100;
        BigDecimal bd   =   new   BigDecimal(usage);
        bd   =   bd.setScale(2,BigDecimal.ROUND_DOWN); //保留两位小数转换
        return bd.doubleValue()+"%";
    }
    /**
     * Width in pixels of the default display.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    /**
     * Seventeen digits, year through millisecond, no separators, in the default time zone, so
     * values compare in time order as strings.
     */
    public static String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Runtime.exec with one string splits it on whitespace into program and arguments without a
     * shell, so quotes, pipes and redirection are not interpreted. Only standard output is read,
     * each line followed by "\n"; the exit code is not checked. An IOException returns the lines
     * read so far, possibly "".
     */
    public static String execCommand(String command) {
        List<String> result = new ArrayList<String>();
        try {
            Process p = Runtime.getRuntime().exec(command);
            InputStream inputStream = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String allResult = "";
        for (String x : result) {
            allResult += x + "\n";
        }
        return allResult;
    }
    /**
     * Each array element is passed as one argument with no splitting, so a host value stays a
     * single argument. Output is joined with "\n" per line as in the string form.
     */
    private static String execCommand(String[] command) {
        StringBuilder allResult = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                allResult.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return allResult.toString();
    }
    /**
     * Reads only the first line of /proc/stat, the aggregate "cpu" line. That line has two spaces
     * after "cpu", so splitting on one space leaves an empty token at index 1 and user time sits
     * at index 2. Example: "cpu  100 20 30 400 5 6 7" gives 568. An IOException returns 0 and
     * leaves cpuTimes as it was.
     */
    public static long getCpuTotalTime(){
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        }catch(IOException ex){
            ex.printStackTrace();
            return 0;
        }
        cpuTimes.userTime = Long.parseLong(cpuInfos[2]) ;
        cpuTimes.niceTime = Long.parseLong(cpuInfos[3]) ;
        cpuTimes.systemTime = Long.parseLong(cpuInfos[4]) ;
        cpuTimes.idleTime = Long.parseLong(cpuInfos[5]) ;
        cpuTimes.iowaitTime = Long.parseLong(cpuInfos[6]) ;
        cpuTimes.irqTime= Long.parseLong(cpuInfos[7]) ;
        cpuTimes.softirqTime = Long.parseLong(cpuInfos[8]) ;
        return cpuTimes.getTotal();
    }
    /**
     * Reads only the first line of /proc/meminfo, expected as "MemTotal: ... kB", and strips every
     * non-digit, e.g. "MemTotal:  3859764 kB" gives 3859764 kilobytes. An IOException returns 0.
     */
    public static long getTotalMemory() {
        //系统内存信息文件
        String meminfoPath = "/proc/meminfo";
        String line;
        long memoryCount = 0;
        try {
            FileReader fileReader = new FileReader(meminfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 2048);
            line = reader.readLine();
            LogUtils.error(TAG," 系统总内存："+line);
            line = line.substring(line.indexOf("MemTotal:"));
            reader.close();
            memoryCount =  Integer.parseInt(line.replaceAll("\\D+", ""));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return memoryCount;
    }
    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }
    /**
     * Every address the resolver returns for the name, space-separated; a literal IP comes back as
     * given, and an unresolvable name gives an empty string.
     */
    public static String resolveHost(String host) {
        InetAddress[] ips;
        String result = "";
        try {
            ips = InetAddress.getAllByName(host);
            for (InetAddress ip:ips) {
                result += ip.getHostAddress() + " ";
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return result.trim();
    }
    /**
     * Takes two /proc/stat samples at least 360 ms apart, blocking the calling thread. Each idle
     * value is read from cpuTimes right after its own getCpuTotalTime call, so this order must be
     * kept. Example: totals 1000 then 1100 with idle 800 then 870 give busy 200 then 230, so
     * 100*30/100 = 30.0. If the total did not grow, the result is 0.
     */
    public static double getCpuUsage() {
        float total_1 = getCpuTotalTime();
        float busy_1 = total_1 - cpuTimes.idleTime;
        float cpuUsage = 0;
        try {
            Thread.sleep(360);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        float total_2 = getCpuTotalTime();
        float busy_2 = total_2 - cpuTimes.idleTime;
        if (total_2 > total_1) cpuUsage = 100 * (busy_2 - busy_1) / (total_2 - total_1);
        BigDecimal bd   =   new   BigDecimal(cpuUsage);
        // Cuts the percentage to two decimals without rounding, e.g. 30.129 gives 30.12.
        bd   =   bd.setScale(2,BigDecimal.ROUND_DOWN); //保留两位小数转换
        return bd.doubleValue();
    }
    /**
     * Sends one echo through the system ping, waiting at most 1 second for the reply, and reports
     * true only when ping exits with 0. A null host or one starting with "-" is refused before
     * exec so ping cannot read it as an option. Any exception gives false.
     */
    public static boolean pingHost(String host) {
        try {
            if (host == null || host.startsWith("-")) {
                return false;
            }
            String[] cmd = {"ping", "-c", "1", "-i", "0.2", "-W", "1", host};
            Process process = Runtime.getRuntime().exec(cmd);
            int result = process.waitFor();
            LogUtils.info(TAG,"ping命令返回来的结果："+result);
            return result == 0;
        }catch (Exception e){
            LogUtils.error(TAG,e.toString());
        }
        return false;
    }
    /**
     * Walks interfaces in enumeration order and returns the first non-loopback IPv4 address; IPv6
     * addresses are passed over. No match or a SocketException gives an empty string.
     */
    private static String getLocalIpAddress(){
        String ipAd = "";
        try {
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
                while(inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        }catch(SocketException e){
            LogUtils.error("get IpAddress fail", e.toString());
        }
        return ipAd;
    }
    /**
     * Gives "Wi-Fi", "2G", "3G", "4G" or "unknown". No active, available and connected network
     * gives "unknown" through NETWORK_NONE. For mobile the telephony type code is mapped, so codes
     * above 15 also give "unknown", as do other connection types and any exception.
     */
    public static String getNetworkType(Context context){
        int result = NETWORK_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                return networkTypeName(NETWORK_NONE);
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return networkTypeName(NETWORK_WIFI);
            }

            if (type == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                return networkTypeName(telephonyManager.getNetworkType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkTypeName(result);
    }
    private static String networkTypeName(int type) {
        switch (type) {
            case NETWORK_WIFI:
                return "Wi-Fi";
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
                return "3G";
            case NETWORK_TYPE_LTE:
                return "4G";
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "unknown";
        }
    }
    /**
     * On API 23 and later, lists the active network's DNS servers separated by spaces, or "" when
     * there are no link properties. Older releases read the net.dns1 and net.dns2 properties with
     * getprop; each output ends in "\n" and trim only clears the ends, so the result looks like
     * "a\n b".
     */
    public static String getDnsServers(Context context) {
        String dns = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Network network = connectivityManager.getActiveNetwork();
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties != null) {
                List<InetAddress> dnsServers = linkProperties.getDnsServers();
                for (InetAddress dnsServer:dnsServers) {
                    dns += dnsServer.getHostAddress() + " ";
                }
            }
        }else{
            String dns1 = execCommand("getprop net.dns1");
            String dns2 = execCommand("getprop net.dns2");
            dns = dns1 + " " + dns2;
        }
        return dns.trim();
    }
    /**
     * Copies the named asset into the app's private files directory under the given name.
     * IOExceptions from opening, reading or writing propagate to the caller.
     */
    public static void copyAssetToFile(Context context, String asset, String file) throws IOException{
        AssetManager assetManager = context.getAssets();
        InputStream in = assetManager.open(asset);

        // Reads the whole asset, to the end of its stream, before the file is written.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        in.close();

        // MODE_PRIVATE truncates an existing file, so this replaces any earlier contents instead
        // of appending.
        FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
        out.write(data.toByteArray());
        out.close();
    }
    /**
     * Copies only when a private file of that name cannot be opened, so an existing copy is kept
     * even if the bundled asset differs. Then chmod 700 is run on folder + "/" + asset, which
     * matches the copy only when folder is the files directory, as traceroute passes. Errors are
     * printed, not rethrown.
     */
    public static void installAsset(Context context, String asset, String folder){
        try {
            context. openFileInput(asset).close();
        }
        catch (FileNotFoundException e) {
            try {
                copyAssetToFile(context, asset, asset);
                execCommand("chmod 700 " + folder + "/" + asset);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Both assets are installed before the host check, so they are copied even for a refused host.
     * A null or "-"-prefixed host gives ""; otherwise the standard output of the traceroute run
     * with the host as its single argument is returned.
     */
    public static String traceroute(Context context, String host){
        String folder = context.getFilesDir().getAbsolutePath();
        installAsset(context, "busybox", folder);
        installAsset(context, "traceroute", folder);

        if (host == null || host.startsWith("-")) {
            return "";
        }
        return execCommand(new String[]{"." + folder + "/traceroute", host});
    }
    /**
     * Bytes available to the system as reported by ActivityManager; getMemoryUsage divides by 1024
     * to match getTotalMemory's kilobytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
    /**
     * Written by getCpuTotalTime and read by getCpuUsage with no locking; getCpuUsage depends on
     * reading idleTime straight after each of its own getCpuTotalTime calls.
     */
    static CpuTimes cpuTimes = new CpuTimes();
    // CPU time counters from the first line of /proc/stat
    static class CpuTimes {
        public long userTime = 0;
        public long niceTime = 0;
        public long systemTime = 0;
        public long idleTime = 0;
        public long iowaitTime = 0;
        public long irqTime = 0;
        public long softirqTime = 0;
        /**
         * Sum of the seven counters parsed from /proc/stat; any later columns on that line are not
         * read and so are not counted.
         */
        public long getTotal() {
            return userTime + niceTime +systemTime +idleTime +iowaitTime +irqTime +softirqTime;
        }
    }
}
