package app.records;

import java.security.MessageDigest;

/**
 * The resource key of the installed package. AssetResources names its string-table asset after
 * characters 8..24 of it. The key is the hex SHA-256 of the package name.
 */
public class RecordIndex {
    public static String resourceKey;

    public static void init(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            resourceKey = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            resourceKey = null;
        }
    }
}
