package com.evtatix.encryption.jni;

import android.content.Context;

/**
 * 本类封装Native方法，提供加密解密、证书验证
 *
 */
public class JNI {

	/**
	 * Lazily created singleton; getInstance has no synchronization, so two threads racing on first
	 * use can each create an instance.
	 */
	private static JNI instance;

	public static JNI getInstance() {
		if (instance == null)
			instance = new JNI();
		return instance;
	}

	static {
		// Only Exception is caught here. UnsatisfiedLinkError is an Error, so a missing library
		// still escapes this block, and the first native call then fails as well.
		try {
			System.loadLibrary("wifiin-jni");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param source
	 *            源字符串
	 * @param key
	 *            签名密钥
	 * @return
	 */
	public native String getVerifyCode(String source, String key);

	/**
	 * 验证证书
	 * 
	 * @param context
	 *            Android应用的Context
	 * @return
	 */
	public native int verified(Context context);

	/**
	 * 返回证书数据
	 * 
	 * @param context
	 *            Android应用的Context
	 * @return
	 */
	public native String getCertification(Context context);

	/**
	 * 加密数据
	 * 
	 * @param data
	 *            待加密的数据
	 * @param isPublicKey
	 *            是否使用公钥
	 * @param type
	 *            加密类型
	 * @return
	 */
	public native String getEncrypt(String data, boolean isPublicKey, int type);

	/**
	 * 解密数据
	 * 
	 * @param data
	 *            待解密的数据
	 * @param isPublicKey
	 *            是否使用公钥
	 * @param type
	 *            解密类型
	 * @return
	 */
	public native String getDecrypt(String data, boolean isPublicKey, int type);

	/**
	 * 获取Key Hash
	 *
	 * @param context
	 *            Context
	 * @return
	 */
	public native String getKeyHash(Context context);
}
