package com.evtatix.inesdk.core.shell;

import java.util.List;

/**
 * 命令执行结果回调
 */
public interface ShellOutputListener {

    /**
     * @param commandCode 调用者传给 addCommand 的编号
     * @param exitCode    最后一条命令的退出码；小于0表示超时或shell不可用
     * @param output      输出行（含错误输出）
     */
    void onResult(int commandCode, int exitCode, List<String> output);
}
