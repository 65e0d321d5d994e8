package com.evtatix.inesdk.utils;

public class Constants {

    public static final class ConfigFiles {

        /**
         * Relative name only; callers join it with a directory themselves.
         */
        public static String iniFileName = "ine.ini";

    }

    public static final class ServiceActions {

        /**
         * Service action format
         */
        public static String serviceAction = "%s.SERVICE";

        /**
         * Service close action format
         */
        public static String closeAction = "%s.CLOSE";

    }

    public static class StoragePaths {

        /**
         * Fixed absolute path; copyAssets writes its files straight into this directory.
         */
        public static String dataDir = "/data/user/0/in.invpn/";

    }
}
