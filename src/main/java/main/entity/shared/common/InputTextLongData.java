package main.entity.shared.common;

import java.io.Serializable;

/**
 * A long text column of one row, loaded and saved by InputTextLongDAL: the table, the text
 * column and the key columns/values that select the row, plus the optional columns that record
 * who changed it and when. The DAL reads and writes the fields directly.
 */
public class InputTextLongData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String longText;

    public String colText;

    public String tableName;

    public String[] keyColums;

    public String[] keyValues;

    /** column set to {@link #userid} on update, or null */
    public String colUserIDUpdate;

    /** column set to the current date on update, or null */
    public String colDateUpdate;

    public String userid;

    private String error;

    public InputTextLongData() {
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
