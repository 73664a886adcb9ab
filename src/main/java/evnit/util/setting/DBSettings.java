package evnit.util.setting;

import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Database kind the native SQL is written for. It is read once from the classpath resource
 * evnit/util/setting/DBSettings.properties, key "dbmode" (SQLServer or Oracle); SQLServer when the
 * resource or the key is missing or the value is unknown.
 */
public class DBSettings {

    public enum enumDBMode {
        SQLServer, Oracle
    }

    private static final String SETTINGS_RESOURCE = "evnit/util/setting/DBSettings.properties";
    private static final String KEY_DBMODE = "dbmode";

    private static volatile enumDBMode m_DBMode;

    private DBSettings() {
    }

    public static enumDBMode getEnumDBMode() {
        enumDBMode mode = m_DBMode;
        if (mode == null) {
            mode = readDBMode();
            m_DBMode = mode;
        }
        return mode;
    }

    private static enumDBMode readDBMode() {
        Properties props = new Properties();
        try (InputStream in = DBSettings.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE)) {
            if (in != null) {
                props.load(in);
            }
        } catch (Exception ex) {
            Logger.getLogger(DBSettings.class.getName()).log(Level.WARNING, null, ex);
        }
        String s = props.getProperty(KEY_DBMODE, "").trim();
        for (enumDBMode mode : enumDBMode.values()) {
            if (mode.name().equalsIgnoreCase(s)) {
                return mode;
            }
        }
        return enumDBMode.SQLServer;
    }
}
