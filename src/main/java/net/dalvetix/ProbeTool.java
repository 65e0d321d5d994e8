/*
 * Runs configured network probes on a background AsyncTask and reports each outcome to a
 * ProbeResultListener. runTestTasks starts ProbeTask. ProbeTask skips any TestTask whose type ran
 * too recently, by a timestamp kept in preferences, or whose country list lacks the SIM country.
 * For each remaining task it visits the items in fixed or rotated order and dispatches each one by
 * its address string to ICMP, TCP or combined ping, traceroute, DNS lookup, download, web or video
 * measurement. Each result is added to that task's DiagnosisReport and published as progress,
 * which the main-thread handler routes to the matching listener method; the whole list finally
 * goes to onTestFinished.
 */
package net.dalvetix;

import android.content.Context;
import android.os.AsyncTask;

import app.util.DeviceInfoUtils;
import app.util.LogUtils;
import app.util.PreferenceUtils;
import app.netdiag.model.DiagnosisReport;
import app.netdiag.model.DnsLookupResult;
import app.netdiag.model.TestItem;
import app.netdiag.model.PingResult;
import app.netdiag.model.SpeedTestResult;
import app.netdiag.model.TestTask;
import app.netdiag.model.TraceResult;
import app.netdiag.model.VideoTestResult;
import app.netdiag.model.WebPageTestResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProbeTool {	
	
	private static String LOG_TAG = "TestSDK";
	
	/**
	 * Holds the listener and context for one run; an AsyncTask instance can execute only once, so
	 * runTestTasks creates a new one for each call.
	 */
	static class ProbeTask extends AsyncTask<TestTask, Object, List<DiagnosisReport>> {
    	
    	private ProbeResultListener listener = null;
    	private Context context = null;
        
        public ProbeTask(Context context, ProbeResultListener listener) {
        	this.listener = listener;
        	this.context = context;
        }

        @Override
        protected List<DiagnosisReport> doInBackground(TestTask... infos) {
        	// With no tasks given it returns null, and onPostExecute passes that null on to
        	// onTestFinished.
        	if (infos != null && infos.length > 0) {
        		List<DiagnosisReport> list = new ArrayList<DiagnosisReport>();
        		for (TestTask info : infos) {
        			// Throttling is tracked per task type in preferences. A type that ran within
        			// interval seconds is skipped; the tasks after it still run.
        			long lastTestTaskTime =  PreferenceUtils.getLong(context, "last_test_task_time"+info.getTaskType(), 0L);
        			// Example: with interval 600 and a last run 300000 ms ago, 300000 < 600000, so
        			// this task is skipped; a stored 0 means it has never run and passes.
        			if (lastTestTaskTime>0 && ((System.currentTimeMillis()-lastTestTaskTime) < info.getInterval()*1000)) {
        				LogUtils.error("probTest-->", "==== testTask 时间还没有到停止测试 ===");
        				continue;
        			}
        			
        			List<String> countryLst = info.getCountryCodes();
        			String countryIso = DeviceInfoUtils.getSimCountryIso(context);
        			
        			LogUtils.error("probTest-->", "  isoCode="+countryIso);
        			// Only tasks whose country list contains the SIM's ISO code run; an empty list
        			// or an unknown SIM country skips the task.
        			if (countryLst==null || countryLst.size()<=0 || countryIso==null || !countryLst.contains(countryIso)) {
        				continue;
        			}
        			List<TestItem> dataList = info.getDataList();
	        		if (dataList == null || dataList.size() <= 0) {
	        			continue;
	        		}			
	        		// The report is added to the result list before its items run, so it is
	        		// returned even if no item matches a known address; its status holds the task
	        		// type.
	        		DiagnosisReport taskResult = new DiagnosisReport();
	        		taskResult.setStatus(info.getTaskType());
	        		list.add(taskResult);
	        		
	        		// Every index from 0 to size-1 appears once, so each item runs exactly once
	        		// per task.
	        		int[] indexArray = shuffleIndexes(info.getOrderMode(), dataList.size());
	        		LogUtils.error("probTest-->", "dataList.size()="+dataList.size()+"  indexArray="+indexArray);
	        		for(int index:indexArray) {
	        			TestItem testItem = dataList.get(index);
	        			
	        			LogUtils.error("probTest-->", "index="+index+"  "+testItem.getAddress());
	        			// item stays null for "upload" or any unrecognised address;
	        			// onProgressUpdate has no branch for those, so that null is never cast.
	        			Object item = null;
	        			if (testItem.getAddress().equalsIgnoreCase("icmpPing")) {
	        				// 5 is the ping deadline in seconds, while tcpPing below takes 5000
	        				// milliseconds.
	        				int ret = icmpPingWithTimeout(testItem.getHostName(), 5);
	        				PingResult ping = new PingResult("icmpPing", testItem.getHostName(), ret);
	        				taskResult.addPingResult(ping);
	        				item = ping;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("tcpPing")) {
	        				int ret = tcpPing(testItem.getHostName(), 5000);
	        				PingResult ping = new PingResult("tcpPing", testItem.getHostName(), ret);
	        				taskResult.addPingResult(ping);
	        				item = ping;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("combPing")) {
	        				int ret = combPing(testItem.getHostName(), 5);
	        				PingResult ping = new PingResult("combPing", testItem.getHostName(), ret);
	        				taskResult.addPingResult(ping);
	        				item = ping;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("trace")) {
	        				String result = traceroute(context, testItem.getHostName());
	        				TraceResult trace = new TraceResult(testItem.getAddress(), testItem.getHostName(), result);
	        				taskResult.addTraceResult(trace);
	        				item = trace;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("nslookup")) {
	        				DnsLookupResult result = runNslookup(context, testItem.getHostName());
	        				result.setTaskType(testItem.getAddress());
	        				taskResult.addDnsResult(result);
	        				item = result;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("download")) {
	        				// getIsp() is passed where runDownloadTest expects the URL, together
	        				// with a 5000 ms duration.
	        				SpeedTestResult result = runDownloadTest(testItem.getIsp(), 5000L);
	        				result.setTaskType(testItem.getAddress());
	        				taskResult.addSpeedTestResult(result);
	        				item = result;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("web")) {
	        				WebPageTestResult result = runWebTest(testItem.getIsp());
	        				result.setTaskType(testItem.getAddress());
	        				taskResult.addWebPageResult(result);
	        				item = result;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("video")) {
	        				VideoTestResult result = runVideoTest(testItem.getIsp(),testItem.getPacketLoss(), testItem.getLatency());
	        				result.setTaskType(testItem.getAddress());
	        				taskResult.addVideoResult(result);
	        				item = result;
	        			}
	        			if (testItem.getAddress().equalsIgnoreCase("upload")) {
	        				// 上传测试不执行任何操作
	        			}
	        			
	        			// The throttle timestamp is rewritten after every item rather than once
	        			// per task, so a run that stops partway still counts for the interval
	        			// check.
	        			PreferenceUtils.putLong(context, "last_test_task_time"+info.getTaskType(), System.currentTimeMillis());          			
	        			// Progress values are address, task type and result, in that order;
	        			// onProgressUpdate reads them by these positions.
	        			publishProgress(testItem.getAddress(), taskResult.getStatus(), item);
	        		}
        		}
        		return list;
        	} else {
        		return null;
        	}
        }

        @Override
        protected void onPostExecute(List<DiagnosisReport> result) {
        	if (listener != null) {
        		// Runs on the main thread after doInBackground; result may be null when no tasks
        		// were passed.
        		listener.onTestFinished(result);
        	}
			super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {	
        }
        
		
        @Override
        protected void onProgressUpdate(Object... values) {  
        	// Addresses match without regard to case, as in doInBackground, so each published
        	// result reaches the callback for its own kind.
        	if (listener != null) {
        		String address = (String) values[0];
        		int status = (Integer) values[1];
        		if (address.equalsIgnoreCase("icmpPing") || address.equalsIgnoreCase("tcpPing") || address.equalsIgnoreCase("combPing")){
            		listener.onPingResult(status, (PingResult) values[2]);
            	}
        		if (address.equalsIgnoreCase("trace")){
            		listener.onTraceResult(status, (TraceResult) values[2]);
            	}
        		if (address.equalsIgnoreCase("nslookup")){
            		listener.onDnsResult(status, (DnsLookupResult) values[2]);
            	}
        		if (address.equalsIgnoreCase("download")){
            		listener.onDownloadResult(status, (SpeedTestResult) values[2]);
            	}
        		if (address.equalsIgnoreCase("web")){
            		listener.onWebResult(status, (WebPageTestResult) values[2]);
            	}
        		if (address.equalsIgnoreCase("video")){
            		listener.onVideoResult(status, (VideoTestResult) values[2]);
            	}
        	}
            super.onProgressUpdate(values);
        }
    }
	
	 /**
	  * Writes the static LogUtils.enabled field, which is shared across the process.
	  */
	 public static void setDebugEnabled(boolean enable) {
		LogUtils.enabled = enable;
	}

	public VideoTestResult runVideoProbe(String url, int type, int duration) {
		return new HttpSpeedTester().measureVideo(url, duration);
	}
	
	/**
	 * Tries ICMP first with timeOut in seconds; only when that returns -1 does it fall back to
	 * tcpPing, turning the same value into milliseconds, e.g. 5 becomes 5000.
	 */
	public static int combPing(String destination, int timeOut) {
		int ret = icmpPingWithTimeout(destination, timeOut);
		if (ret==-1) {
			ret = tcpPing(destination, timeOut * 1000);
		}
		return ret;
	}
	public static WebPageTestResult runWebTest(String url) {
		return HttpSpeedTester.measurePage(url);
	}
	
	public static VideoTestResult runVideoTest(String url, long duration, long interval) {
		return HttpSpeedTester.measureDocumentVideo(url, interval);
	}
	
	public static SpeedTestResult runDownloadTest(String url, long duration) {
		 return HttpSpeedTester.measureFileDownload(url, duration);
	}
	
	/**
	 * resolveHost returns addresses separated by spaces and only the first is traced; an empty
	 * dest or an empty resolution gives an empty string.
	 */
	public static String traceroute(Context context, String dest) {
		if(dest != null && dest.length() > 0) {
			String ips = DeviceInfoUtils.resolveHost(dest);
			LogUtils.error(LOG_TAG, "ips = " + ips);
			if(ips != null && ips.length() > 0) {
				String[] ip = ips.trim().split(" ");
				LogUtils.error(LOG_TAG, "ip = " + ip[0]);
				if(ip[0] != null && ip[0].length() > 0) {
					return DeviceInfoUtils.traceroute(context, ip[0]);
				}
			}
		}
		
		return "";
		
	}
	
	 public static int icmpPing(String hostName) {
		return icmpPingWithTimeout(hostName, 5);
	}
	
	 /**
	  * Sends one ICMP packet through the system ping command with a -w deadline of timeOut seconds
	  * and returns the average round-trip time cut to whole milliseconds, or -1 on a non-zero
	  * exit, a missing avg line or any exception.
	  */
	 public static int icmpPingWithTimeout(String hostName, int timeOut){
		int result = -1;
    	try{
    		// 主机名作为单独参数传入，避免被拆分成额外的命令参数
    		Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", String.valueOf(timeOut), hostName});
    		// waitFor blocks this background thread until ping exits, and the deadline bounds that
    		// wait.
    		p.waitFor();	
    		
    		int status = p.exitValue();
    	    
    		if (status == 0) {
    			BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
    			String str;
    		    StringBuffer sb = new StringBuffer();
    		    while ((str = buf.readLine()) != null) {	
    		    	 sb.append(str + "\n");
    		    	 if (str.contains("avg")) {  
    		    		   // Searching from index 20 passes the slashes inside the field labels,
    		    		   // so i lands on the slash after the minimum; e.g. "rtt min/avg/max/mdev
    		    		   // = 10.123/12.456/15.0/1.2 ms" gives i=29, j=32 and result 12.
    		    		   int i = str.indexOf("/", 20);  
    		    		   int j = str.indexOf(".", i);  
    		    		   result = Integer.valueOf(str.subSequence(i + 1, j)  
    		    		     .toString().trim()).intValue();  
    		    		  } 
    		    }
    		    buf.close(); 
    		}

    		p.destroy();
    	    
    	 } catch(Exception ex) {
    		 ex.printStackTrace();
    	 }
    	 
    	 return result;
    }
	 
	 public static int tcpPing(String dest, int timeout){
		//判断URL是否可用 
  		HttpURLConnection connection = null;
  		long time = System.currentTimeMillis();
  		int result = -1;
  		try {
  			if (!dest.trim().startsWith("http")){
  				dest = "http://" + dest.trim();
  			}
  			URL url = new URL(dest);
  			connection = (HttpURLConnection) url.openConnection();  
			connection.setRequestMethod("GET");  
			connection.setConnectTimeout(timeout);  
			connection.setReadTimeout(timeout);  
			connection.connect();  
     		int code = connection.getResponseCode();
     		connection.getResponseMessage();
     		// Any positive status, including 4xx or 5xx, counts as reachable; only a reply that is
     		// not valid HTTP gives -1 here.
     		if (code > 0) {  
     			long elapsed = System.currentTimeMillis() - time;  
     			LogUtils.error(LOG_TAG, "线路:" + dest + "     毫秒数:" + elapsed + "    返回状态码:" + code);  
     			return (int)elapsed;
     		} else{  
     			return -1;
     		}  
  			
  		} catch(ConnectException e) {
  			String msg = e.getMessage();  
   		   //过滤网络不可达的异常
   		   e.printStackTrace();  
   		   if (msg != null) {
   			   // Whitespace is stripped and case lowered so both "ENETUNREACH" and "Network is
   			   // unreachable" match.
   			   msg = msg.replaceAll("\\s*", "");
   			   msg = msg.toLowerCase();
   			   if (msg.contains("enetunreach")||msg.contains("networkisunreachable")) {
   				   LogUtils.error(LOG_TAG, "线路不可达!"+msg);
   				   return -1;
   			   } 
   		   } 
   		   // Other connection failures, such as a refused port, still return the elapsed time
   		   // rather than -1.
   		   long elapsed = System.currentTimeMillis() - time;  
   		   e.printStackTrace();  
   		   LogUtils.error(LOG_TAG, "线路:" + dest + "     毫秒数:" + elapsed + "错误原因:" + e.toString());  
   		   result = (int)elapsed;
  		} catch(SocketTimeoutException e) {
  			LogUtils.error(LOG_TAG, "SocketTimeout--");
  			result = -1;
  		} catch(UnknownHostException e) {
  			LogUtils.error(LOG_TAG, "域名解析失败!");
  			result = -1;
  		} catch (Exception e) {
  			// Any other exception also yields the elapsed time, as the ConnectException fallback
  			// does.
  			long elapsed = System.currentTimeMillis() - time;   
   		    e.printStackTrace();
   		    LogUtils.error(LOG_TAG, "线路:" + dest + "     毫秒数:" + elapsed + "错误原因:" + e.toString()); 
   		    result = (int)elapsed;
  		} finally{  
  			if (connection != null) {
  				connection.disconnect();
  			}  
  		}
  		return result;
	 }

	/**
	 * The measured time covers the local IP and DNS server queries as well as the host resolution,
	 * since all three run between the two clock reads.
	 */
	public static DnsLookupResult runNslookup(Context context, String dest) {
		long startTime = System.currentTimeMillis();
		String ip = DeviceInfoUtils.getIpAddress(context);
		String dns = DeviceInfoUtils.getDnsServers(context);
		String ips = DeviceInfoUtils.resolveHost(dest);
		DnsLookupResult result = new DnsLookupResult(dest, ip, dns, ips);
		long consum = System.currentTimeMillis() - startTime;
		LogUtils.error(LOG_TAG, "local_ip = " + ip + "\n" +
								"dns = " + dns + "\n" +
								"ip = " + ips + "\n" + 
								"time = " + consum);
		result.setConsum(consum);
		return result;
	}
	 
	/**
	 * Mode 0 rotates the indexes from a random start rather than shuffling them; e.g. sum 5 with
	 * offset 2 gives [2, 3, 4, 0, 1]. Any other mode gives 0..sum-1 in order. Random.nextInt
	 * throws when sum <= 0, which doInBackground avoids by skipping empty lists.
	 */
	public static int[] shuffleIndexes(int orderMode, int sum) {
		int[] indexArray;
		if (orderMode == 0) {
			Random random = new Random();
			int offset = random.nextInt(sum);
			indexArray = new int[sum];
			int index=0;
			for (int i=offset; i<sum; i++) {
				indexArray[index] = i;
				index++;
			}
			for (int i=0; i<offset; i++) {
				indexArray[index] = i;
				index++;
			}
		} else {	//按顺序依次访问
			indexArray = new int[sum];
			for (int i=0; i<sum; i++) {
				indexArray[i] = i;
			}
		}
		
		return indexArray;
	}
	
	/**
	 * execute must be called on the main thread, as AsyncTask requires; results arrive later
	 * through the listener.
	 */
	public static void runTestTasks(Context context, TestTask[] infos, ProbeResultListener listener) {
		new ProbeTask(context, listener).execute(infos);
	}

	/**
	 * signal and idfa are always empty strings, and CPURate gets a percent sign appended to the
	 * reported usage.
	 */
	public static Map<String, Object> collectDeviceInfo(Context context) {
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("operator", DeviceInfoUtils.getSimOperatorName(context));
		infoMap.put("ISOCountryCode", DeviceInfoUtils.getSimCountryIso(context));
		infoMap.put("mobileCountryCode", DeviceInfoUtils.getMobileCountryCode(context));
		infoMap.put("mobileNetCode", DeviceInfoUtils.getMobileNetworkCode(context));
		infoMap.put("deviceType", DeviceInfoUtils.getDeviceModel());
		infoMap.put("manufacture", DeviceInfoUtils.getManufacturer());
		infoMap.put("deviceId", DeviceInfoUtils.getDeviceId(context));
		infoMap.put("osVersion", DeviceInfoUtils.getOsVersion(context));
		infoMap.put("CPURate", DeviceInfoUtils.getCpuUsage()+"%");
		infoMap.put("memoryRate", DeviceInfoUtils.getMemoryUsage(context));
		infoMap.put("network", DeviceInfoUtils.getNetworkType(context));
		infoMap.put("signal", "");
		infoMap.put("imei", DeviceInfoUtils.getImei(context));
		infoMap.put("idfa", "");
		infoMap.put("mac", DeviceInfoUtils.getMacAddress(context));
		return infoMap;
	}
	
	
}
