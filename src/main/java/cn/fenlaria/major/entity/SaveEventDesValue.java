/*
 * Records one measured event as text: network, timing, size, speed, download URL and location
 * values, plus an int vpn value and a mac string. Accessors only copy values in and out. The class
 * is Serializable and holds only Strings and one int.
 */
package cn.fenlaria.major.entity;

import java.io.Serializable;

public class SaveEventDesValue implements Serializable{

	private String telephony;
	private String finshDateTest;
	/**
	 * Size and SpeedTest start with a capital letter, so their setters assign them without
	 * "this.", since the lower-case parameter names differ from the fields.
	 */
	private String Size;
	private String SpeedTest;
    private String startTime;
    private String speedTime;
    private String downloadUrl;
	/**
	 * Latitude and longitude are kept as Strings, so any number format passes through untouched
	 * and is never parsed or range-checked here.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Int value that starts at 0 until setVpn is called.
	 */
	private int vpn;

	private String mac;
	
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFinshDateTest() {
		return finshDateTest;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMac() {
		return mac;
	}

	public String getSize() {
		return Size;
	}

	public String getSpeedTest() {
		return SpeedTest;
	}

	public String getSpeedTime() {
		return speedTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTelephony() {
		return telephony;
	}

	public int getVpn() {
		return vpn;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFinshDateTest(String finshDateTest) {
		this.finshDateTest = finshDateTest;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setSize(String size) {
		Size = size;
	}

	public void setSpeedTest(String speedTest) {
		SpeedTest = speedTest;
	}

	public void setSpeedTime(String speedTime) {
		this.speedTime = speedTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTelephony(String telephony) {
		this.telephony = telephony;
	}

	public void setVpn(int vpn) {
		this.vpn = vpn;
	}
}
