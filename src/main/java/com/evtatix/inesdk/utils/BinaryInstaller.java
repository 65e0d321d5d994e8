/*
 * Three string constants used to format process commands and configs, beside one static helper
 * that deletes the plain files of a directory except those whose names are listed.
 */
package com.evtatix.inesdk.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * INEService 启动 ine-* 进程用到的命令常量和目录清理。
 * 命令常量留空。
 */
public class BinaryInstaller {

    public static final String ENCRYPTED_TUS_COMMAND = "";
    public static final String CLIENT_CONFIG_FORMAT = "";
    public static final String PDD_CONFIG_FORMAT = "";

    /**
     * 删除目录中的文件（不含子目录），名字在 keep 中的文件保留
     */
    public static void clearDir(File dir, String[] keep) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        List<String> kept = Arrays.asList(keep);
        for (File file : files) {
            // Only regular files are removed, so subdirectories and their contents stay; names are
            // compared exactly and case-sensitively through List.contains.
            if (file.isFile() && !kept.contains(file.getName())) {
                file.delete();
            }
        }
    }
}
