/*
 * Holds version constants, fixed production and test endpoints, and per-instance server settings
 * that start at the production values and can be reassigned by setters. resolveHost lets a file on
 * external storage replace any host a caller passes in.
 */
package app.config;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ServerConfig {
    public static final String VERSION = "04";

    public static final String VER_LEVEL1 = "00";
    public static final String VER_LEVEL2 = "11";

    public static final String VERSION_TEXT = "v  4.0.11";

    public static final String RM_FLAG = "RM_DIR_FLAG";
    public static final String RM_VER = "RM_DIR_VER";


    /**
     * A comma-separated list of five codes.
     */
    public static final String defualtHistoryCodeList = "001,201,005930,000660,005380";

    public String UPDATE_URL = "";
    public String LIBRARY_URL = "";

    public int GLBTR_UKEY = 99;
    public int VERTR_UKEY = 98;

    // production and test server addresses
    public static final String CONNECT_REAL_SERVER_IP = "203.0.113.97";
    public static final int CONNECT_REAL_SERVER_PORT = 15201;

    public static final String CONNECT_REAL_ASSET_IP = "203.0.113.97";
    public static final int CONNECT_REAL_ASSET_PORT = 15701;

    public static final String CONNECT_TEST_SERVER_IP = "203.0.113.105";
    public static final int CONNECT_TEST_SERVER_PORT = 15993;

    public static final String CONNECT_TEST_ASSET_IP = "203.0.113.105";
    public static final int CONNECT_TEST_ASSET_PORT = 15991;

    public String CONNECT_GLB_IP = "203.0.113.91";
    public int CONNECT_GLB_PORT = 15706;

    /**
     * Instance fields copy the production constants, so each new ServerConfig starts on
     * production. Moving to the test endpoints takes an explicit assignment of the test constants.
     */
    public String CONNECT_SERVER_IP = CONNECT_REAL_SERVER_IP;
    public int CONNECT_SERVER_PORT = CONNECT_REAL_SERVER_PORT;

    public String CONNECT_ASSET_IP = CONNECT_REAL_ASSET_IP;
    public int CONNECT_ASSET_PORT = CONNECT_REAL_ASSET_PORT;

    public static final String PUSH_REAL_SENDER_ID = "YOUR_PUSH_REAL_SENDER_ID";
    public static final String PUSH_TEST_SENDER_ID = "YOUR_PUSH_TEST_SENDER_ID";

    public String PUSH_SENDER_ID = PUSH_REAL_SENDER_ID;

    public int CONNECT_CURRENT_SERVER_ID = 0;

    public int EXCHANGE_INTERNET = 0;

    /**
     * The setting that points every server at another host: the first line of
     * <external storage>/ThreeTempo/server.txt. Without it the given host is used.
     */
    public static final String SERVER_SETTING = "ThreeTempo/server.txt";

    /**
     * Reads the file on every call, with no caching. A missing file, an empty or blank first line,
     * or a read error all return host unchanged. Otherwise the trimmed first line is returned,
     * whatever host was passed in, so every server resolves to the same line.
     */
    public static String resolveHost(String host) {
        File setting = new File(Environment.getExternalStorageDirectory(), SERVER_SETTING);
        if (!setting.isFile())
            return host;
        try (BufferedReader reader = new BufferedReader(new FileReader(setting))) {
            String line = reader.readLine();
            return line == null || line.trim().isEmpty() ? host : line.trim();
        } catch (IOException e) {
            return host;
        }
    }
}
