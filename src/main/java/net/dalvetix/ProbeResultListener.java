/*
 * Callback contract for probe results: one method for each kind of measurement, each with an
 * integer task status, one for keyed info maps, and one that receives every diagnosis report when
 * a run ends.
 */
package net.dalvetix;

import app.netdiag.model.DiagnosisReport;
import app.netdiag.model.DnsLookupResult;
import app.netdiag.model.PingResult;
import app.netdiag.model.SpeedTestResult;
import app.netdiag.model.TraceResult;
import app.netdiag.model.VideoTestResult;
import app.netdiag.model.WebPageTestResult;

import java.util.List;
import java.util.Map;

/**
 * ProbeTool's task calls these on the main thread and passes the task type as taskStatus;
 * onTestFinished gets null when no tasks were supplied.
 */
public interface ProbeResultListener {

	//返回带键名的信息结果
	public void onInfoResult(int taskStatus, String key, Map<String, Object> result);

	//每次执行完诊断后，将Ping结果返回
	public void onPingResult(int taskStatus, PingResult result);

	//每次执行完诊断后，将DNS解析结果信息返回
	public void onDnsResult(int taskStatus, DnsLookupResult result);

	//每次执行完诊断后，将TraceRoute返回
	public void onTraceResult(int taskStatus, TraceResult result);

	//每次执行完诊断后，将下载测试结果信息返回
	public void onDownloadResult(int taskStatus, SpeedTestResult result);

	//每次执行完诊断后，将网页测试结果信息返回
	public void onWebResult(int taskStatus, WebPageTestResult result);

	//每次执行完诊断后，将音视频测试结果信息返回
	public void onVideoResult(int taskStatus, VideoTestResult result);

	//所有的诊断结束后，将诊断结果的信息返回
	public void onTestFinished(List<DiagnosisReport> netResult);
}
