package evnit.util.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers for SQL literals and table row keys.
 */
public class Tools {

    private Tools() {
    }

    /**
     * Row key for a data table. Letters, digits, '_', '-' and '.' are kept; any other character
     * (',' separates selected keys) becomes "~" + its hex code + "~". The same id always gives the
     * same key and different ids give different keys.
     *
     * @param id the object id
     * @return the key; "" for null
     */
    public static String fStandardPdataTableID(String id) {
        if (id == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(id.length());
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append('~').append(Integer.toHexString(c)).append('~');
            }
        }
        return sb.toString();
    }

    /**
     * Body of an SQL IN list: each value quoted, joined by ','. Example: 'a','b'.
     *
     * @param lstVal the values
     * @return the list body; "" for null or an empty list
     */
    public static String fSQLConvertLstStrValForIn(List<String> lstVal) {
        if (lstVal == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : lstVal) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(fSQLStandardValue(s)).append('\'');
        }
        return sb.toString();
    }

    /**
     * Same as {@link #fSQLConvertLstStrValForIn(List)} for the values of a list string.
     *
     * @param sLstVal the values, separated by sSep
     * @param sSep the separator (taken literally)
     * @return the list body; "" for null or an empty string
     */
    public static String fSQLConvertLstStrValForIn(String sLstVal, String sSep) {
        if (sLstVal == null || sLstVal.isEmpty()) {
            return "";
        }
        List<String> lst = new ArrayList<>();
        if (sSep == null || sSep.isEmpty()) {
            lst.add(sLstVal);
        } else {
            lst.addAll(Arrays.asList(sLstVal.split(Pattern.quote(sSep))));
        }
        return fSQLConvertLstStrValForIn(lst);
    }

    /**
     * Escapes a value put inside an SQL '...' literal.
     *
     * @param sVal the value
     * @return the value with each ' doubled; "" for null
     */
    public static String fSQLStandardValue(String sVal) {
        if (sVal == null) {
            return "";
        }
        return sVal.replace("'", "''");
    }
}
