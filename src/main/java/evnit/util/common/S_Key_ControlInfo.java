package evnit.util.common;

import java.io.Serializable;

/**
 * Request and answer of the id generator (S_KEY_CONTROL).
 * <p>
 * genStatus: 0 = success, 1 = the typed id is not above the current value, 2 = the typed id is more
 * than DELTA above the current value, 3 = the id already exists, 4 = the typed id has a wrong form.
 */
public class S_Key_ControlInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** How far above the current value a typed numeric id may go. */
    public static final long DELTA = 1000;

    private String m_InputValue;
    private String m_TableName;
    private String m_OutputValue;
    private int m_GenStatus;
    private String m_Svalue;

    /**
     * @param inputValue the id typed by the user, or null (or empty) to generate one
     * @param tableName the key of the S_KEY_CONTROL row (the table name)
     */
    public S_Key_ControlInfo(String inputValue, String tableName) {
        m_InputValue = inputValue;
        m_TableName = tableName;
    }

    public String getInputValue() {
        return m_InputValue;
    }

    public String getTableName() {
        return m_TableName;
    }

    public String getOutputValue() {
        return m_OutputValue;
    }

    public void setOutputValue(String outputValue) {
        m_OutputValue = outputValue;
    }

    public int getGenStatus() {
        return m_GenStatus;
    }

    public void setGenStatus(int genStatus) {
        m_GenStatus = genStatus;
    }

    /**
     * @return the current value of the counter
     */
    public String getSvalue() {
        return m_Svalue;
    }

    public void setSvalue(String svalue) {
        m_Svalue = svalue;
    }
}
