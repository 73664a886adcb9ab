/*
 * Carries one row of loosely typed values: sixteen string columns, one extra string array, eight
 * Integer columns, one Double, three Boolean, one Date and one Object. Nothing here gives a column
 * a meaning or checks it, so whoever fills the row and whoever reads it must agree on which column
 * holds what. Every column starts null and only its setter changes it. Each getter hands back the
 * stored reference as is.
 */
package evnit.util.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Generic row of a grid or list: a set of typed columns whose meaning is set by the code that fills
 * the row.
 */
public class BaseDataInfo implements Serializable {

    /**
     * Kept constant so Java serialization matches streams by this value rather than by a hash
     * computed from the fields; adding a column does not by itself stop older streams from being
     * read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wrapper and reference types are used throughout, so an unset column reads as null, never as
     * "", 0 or false; readers must null-check before unboxing or comparing.
     */
    private String colStr1;
    private String colStr2;
    private String colStr3;
    /**
     * Separate from colStr3, and setting one never touches the other. The array is kept by
     * reference, so later changes to the caller's array show through in this row.
     */
    private String[] colStr3s;
    private String colStr4;
    private String colStr5;
    private String colStr6;
    private String colStr7;
    private String colStr8;
    private String colStr9;
    private String colStr10;
    private String colStr11;
    private String colStr12;
    private String colStr13;
    private String colStr14;
    private String colStr15;
    private String colStr16;
    private Integer colInt1;
    private Integer colInt2;
    private Integer colInt3;
    private Integer colInt4;
    private Integer colInt5;
    private Integer colInt6;
    private Integer colInt7;
    private Integer colInt8;
    /**
     * Unboxing a null Double into a double throws NullPointerException, so sums over many rows
     * need to skip nulls or give them a default.
     */
    private Double colDou1;
    private Boolean colBol1;
    private Boolean colBol2;
    private Boolean colBol3;
    /**
     * Date is mutable and is held by reference, so a caller that changes the Date after
     * setColDate1 changes this row too.
     */
    private Date colDate1;
    /**
     * Serializing the row writes this value too, so it must itself be Serializable, or writing the
     * row throws NotSerializableException.
     */
    private Object colObject1;

    /**
     * Leaves every column null; a row is filled only through its setters.
     */
    public BaseDataInfo() {
    }

    public String getColStr1() {
        return colStr1;
    }

    public void setColStr1(String colStr1) {
        this.colStr1 = colStr1;
    }

    public String getColStr2() {
        return colStr2;
    }

    public void setColStr2(String colStr2) {
        this.colStr2 = colStr2;
    }

    public String getColStr3() {
        return colStr3;
    }

    public void setColStr3(String colStr3) {
        this.colStr3 = colStr3;
    }

    /**
     * Returns the stored array itself, not a copy, so edits made by the caller alter this row.
     */
    public String[] getColStr3s() {
        return colStr3s;
    }

    public void setColStr3s(String[] colStr3s) {
        this.colStr3s = colStr3s;
    }

    public String getColStr4() {
        return colStr4;
    }

    public void setColStr4(String colStr4) {
        this.colStr4 = colStr4;
    }

    public String getColStr5() {
        return colStr5;
    }

    public void setColStr5(String colStr5) {
        this.colStr5 = colStr5;
    }

    public String getColStr6() {
        return colStr6;
    }

    public void setColStr6(String colStr6) {
        this.colStr6 = colStr6;
    }

    public String getColStr7() {
        return colStr7;
    }

    public void setColStr7(String colStr7) {
        this.colStr7 = colStr7;
    }

    public String getColStr8() {
        return colStr8;
    }

    public void setColStr8(String colStr8) {
        this.colStr8 = colStr8;
    }

    public String getColStr9() {
        return colStr9;
    }

    public void setColStr9(String colStr9) {
        this.colStr9 = colStr9;
    }

    public String getColStr10() {
        return colStr10;
    }

    public void setColStr10(String colStr10) {
        this.colStr10 = colStr10;
    }

    public String getColStr11() {
        return colStr11;
    }

    public void setColStr11(String colStr11) {
        this.colStr11 = colStr11;
    }

    public String getColStr12() {
        return colStr12;
    }

    public void setColStr12(String colStr12) {
        this.colStr12 = colStr12;
    }

    public String getColStr13() {
        return colStr13;
    }

    public void setColStr13(String colStr13) {
        this.colStr13 = colStr13;
    }

    public String getColStr14() {
        return colStr14;
    }

    public void setColStr14(String colStr14) {
        this.colStr14 = colStr14;
    }

    public String getColStr15() {
        return colStr15;
    }

    public void setColStr15(String colStr15) {
        this.colStr15 = colStr15;
    }

    public String getColStr16() {
        return colStr16;
    }

    public void setColStr16(String colStr16) {
        this.colStr16 = colStr16;
    }

    public Integer getColInt1() {
        return colInt1;
    }

    public void setColInt1(Integer colInt1) {
        this.colInt1 = colInt1;
    }

    public Integer getColInt2() {
        return colInt2;
    }

    public void setColInt2(Integer colInt2) {
        this.colInt2 = colInt2;
    }

    public Integer getColInt3() {
        return colInt3;
    }

    public void setColInt3(Integer colInt3) {
        this.colInt3 = colInt3;
    }

    public Integer getColInt4() {
        return colInt4;
    }

    public void setColInt4(Integer colInt4) {
        this.colInt4 = colInt4;
    }

    public Integer getColInt5() {
        return colInt5;
    }

    public void setColInt5(Integer colInt5) {
        this.colInt5 = colInt5;
    }

    public Integer getColInt6() {
        return colInt6;
    }

    public void setColInt6(Integer colInt6) {
        this.colInt6 = colInt6;
    }

    public Integer getColInt7() {
        return colInt7;
    }

    public void setColInt7(Integer colInt7) {
        this.colInt7 = colInt7;
    }

    public Integer getColInt8() {
        return colInt8;
    }

    public void setColInt8(Integer colInt8) {
        this.colInt8 = colInt8;
    }

    public Double getColDou1() {
        return colDou1;
    }

    public void setColDou1(Double colDou1) {
        this.colDou1 = colDou1;
    }

    public Boolean getColBol1() {
        return colBol1;
    }

    public void setColBol1(Boolean colBol1) {
        this.colBol1 = colBol1;
    }

    public Boolean getColBol2() {
        return colBol2;
    }

    public void setColBol2(Boolean colBol2) {
        this.colBol2 = colBol2;
    }

    public Boolean getColBol3() {
        return colBol3;
    }

    public void setColBol3(Boolean colBol3) {
        this.colBol3 = colBol3;
    }

    public Date getColDate1() {
        return colDate1;
    }

    public void setColDate1(Date colDate1) {
        this.colDate1 = colDate1;
    }

    /**
     * The reader casts the value to whatever type the filler stored; a mismatch fails with
     * ClassCastException at that cast.
     */
    public Object getColObject1() {
        return colObject1;
    }

    public void setColObject1(Object colObject1) {
        this.colObject1 = colObject1;
    }
}
