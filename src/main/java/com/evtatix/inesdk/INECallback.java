package com.evtatix.inesdk;

/**
 * 回调接口：INEControler 通过它把VPN启动结果、状态、代理服务器消息和流量告诉调用者
 */
public interface INECallback {

    /** 启动失败，code 为 Const.StartVpnErrorCode 或服务返回的状态码 */
    void vpnStartError(int code, String msg);

    /** VPN状态，3022 已连接，3024 已断开 */
    void vpnStatusChanged(int code, String msg);

    /** 代理服务器返回的状态，见 Const.ProxyServerErrorCode */
    void proxyServerStatusChanged(int code, String msg);

    /** 当前速率：上传，下载 */
    void currentRate(String up, String down);

    /** 总流量 */
    void currentTotalTrafficData(long upload, long download);

    /** 服务绑定结果 */
    void bindServiceBack(boolean result);
}
