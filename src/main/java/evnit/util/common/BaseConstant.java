package evnit.util.common;

/**
 * Constants and enums shared by the beans and the web pages.
 */
public class BaseConstant {

    public enum enumMessageMode {
        eInfo, eWarn, eError, eFatal
    }

    public enum enumFormMode {
        eInit, eAddNew, eUpdate, eView
    }

    public enum enumResultSetPosition {
        eInit, eFirst, ePrevious, eNext, eLast
    }

    /** Program (licence) id of the ETM module. */
    public static final String PROGID_ETM = "ETM";
    /** Program (licence) id of the EAM module. */
    public static final String PROGID_EAM = "EAM";

    /** Application keys, as passed in the appid parameter and stored in the CurrentAppKey cookie. */
    public static final String AppKey_EAM = "eam";
    public static final String AppKey_ETM = "etm";

    private BaseConstant() {
    }

    public static String CRLF() {
        return "\r\n";
    }

    /**
     * Id meaning "all" (no filter).
     */
    public static String getAllKey() {
        return "@all";
    }

    /**
     * Select-item value meaning "several organizations selected".
     */
    public static String getSomeKey() {
        return "@some";
    }

    /**
     * Pseudo user id of the grant row that applies to every user.
     */
    public static String getEveryoneKey() {
        return "@everyone";
    }

    /**
     * Marker for full rights on an object.
     */
    public static String getObjRightFull() {
        return "FULL";
    }

    public static String getActionInfoSuccess() {
        return "Thành công";
    }

    public static String getActionInfoObjNotExist() {
        return "Đối tượng không tồn tại";
    }

    /**
     * Opening (bOpen true) or closing markup around the label of an item that is not in use.
     *
     * @param bOpen true for the opening tag
     * @param sStyle css style of the opening tag; null for the default
     */
    public static String getHtmlMarkState_NotUse(boolean bOpen, String sStyle) {
        if (!bOpen) {
            return "</span>";
        }
        if (sStyle == null || sStyle.isEmpty()) {
            sStyle = "color:#999999;text-decoration:line-through;";
        }
        return "<span style='" + sStyle + "'>";
    }
}
