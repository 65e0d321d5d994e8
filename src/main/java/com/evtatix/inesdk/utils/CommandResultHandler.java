/*
 * Receives the result of a command queued by CommandLauncher, logs its command code, exit code and
 * number of output lines through Logger.error, and closes the shared session when the exit code is
 * negative.
 */
package com.evtatix.inesdk.utils;

import com.evtatix.inesdk.core.shell.ShellOutputListener;
import com.evtatix.inesdk.core.shell.ShellSession;

import java.util.List;

final class CommandResultHandler implements ShellOutputListener {
    final ShellSession session;

    CommandResultHandler(ShellSession session) {
        this.session = session;
    }

    @Override
    public void onResult(int commandCode, int exitCode, List<String> output) {
        Logger.error(CommandLauncher.TAG, "commandCode=" + commandCode + "   exitCode=" + exitCode + "   output.size()=" + output.size());
        if (exitCode < 0){
            this.session.close();
        }
    }
}
