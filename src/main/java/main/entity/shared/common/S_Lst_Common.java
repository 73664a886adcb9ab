/*
 * Maps S_LST_COMMON rows, each keyed by rowkey alone and carrying a group name and an order
 * number. Because the key is not combined with rowgroup, a rowkey must be unique across every
 * list, not only within one. Equality and hash follow rowkey only.
 */
package main.entity.shared.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A row of a common value list; ROWGROUP names the list.
 */
@Entity
@Table(name = "S_LST_COMMON")
public class S_Lst_Common implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned key; no generator is declared.
     */
    @Id
    private String rowkey;

    private String rowgroup;

    /**
     * Boxed position within the group; a null is allowed and carries no order.
     */
    private Integer roword;

    public S_Lst_Common() {
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getRowgroup() {
        return rowgroup;
    }

    public void setRowgroup(String rowgroup) {
        this.rowgroup = rowgroup;
    }

    public Integer getRoword() {
        return roword;
    }

    public void setRoword(Integer roword) {
        this.roword = roword;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null rowkey hashes to 0, consistent with equals treating two null keys as equal.
        hash += (rowkey != null ? rowkey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Lst_Common)) {
            return false;
        }
        S_Lst_Common other = (S_Lst_Common) object;
        // Rows with equal rowkey are equal even if their rowgroup or roword differ.
        if ((this.rowkey == null && other.rowkey != null) || (this.rowkey != null && !this.rowkey.equals(other.rowkey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.common.S_Lst_Common[ rowkey=" + rowkey + " ]";
    }

}
