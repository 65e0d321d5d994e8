/*
 * Runs one command array through a new ShellSession built with useSu and a watchdog timeout of 10,
 * blocking in waitForIdle before it closes that session.
 */
package com.evtatix.inesdk.utils;

import com.evtatix.inesdk.core.shell.ShellBuilder;
import com.evtatix.inesdk.core.shell.ShellSession;

public class CommandLauncher {
    static String TAG = "Console";

    public static void runCommand(String[] cmd) {
        ShellSession sess = createSession();
        sess.addCommand(cmd, 0, new CommandResultHandler(sess));
        sess.waitForIdle();
        sess.close();
    }

    private static ShellSession createSession(){
        return new ShellBuilder().useSu().setWatchdogTimeout(10).open();
    }
}
