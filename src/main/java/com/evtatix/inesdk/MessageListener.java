package com.evtatix.inesdk;

/**
 * 消息监听器
 */
public interface MessageListener {
	/**
	 * 收到消息
	 * @param msgId 消息编号
	 * @param text 消息内容
	 */
	public void onMessage(int msgId, String text);
}
