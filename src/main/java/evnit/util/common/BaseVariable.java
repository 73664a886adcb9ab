/*
 * Holds a Boolean flag and an Integer code as a serializable pair; both start null and change only
 * through their setters.
 */
package evnit.util.common;

import java.io.Serializable;

/**
 * A boolean result together with a code.
 */
public class BaseVariable implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean m_Boolean;
    private Integer m_Integer;

    public BaseVariable() {
    }

    /**
     * Returns null until setBoolean is called; unboxing the result directly then throws.
     */
    public Boolean getBoolean() {
        return m_Boolean;
    }

    public void setBoolean(Boolean b) {
        m_Boolean = b;
    }

    public Integer getInteger() {
        return m_Integer;
    }

    public void setInteger(Integer i) {
        m_Integer = i;
    }
}
