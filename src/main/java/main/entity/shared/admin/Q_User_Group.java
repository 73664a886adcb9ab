/*
 * Maps a row of Q_USER_GROUP: a group id with a description and an order number. It has no
 * relations and no behaviour besides accessors. Its equality, hash and text form rest on
 * groupuserid alone.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "Q_USER_GROUP")
public class Q_User_Group implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned key; no generator is declared, so it must be set before persisting.
     */
    @Id
    private String groupuserid;

    private String groupuserdesc;

    /**
     * Boxed integer, so a null order survives loading; code that sorts on it must handle null.
     */
    private Integer groupuserord;

    public Q_User_Group() {
    }

    public String getGroupuserid() {
        return groupuserid;
    }

    public void setGroupuserid(String groupuserid) {
        this.groupuserid = groupuserid;
    }

    public String getGroupuserdesc() {
        return groupuserdesc;
    }

    public void setGroupuserdesc(String groupuserdesc) {
        this.groupuserdesc = groupuserdesc;
    }

    public Integer getGroupuserord() {
        return groupuserord;
    }

    public void setGroupuserord(Integer groupuserord) {
        this.groupuserord = groupuserord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        hash += (groupuserid != null ? groupuserid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User_Group)) {
            return false;
        }
        Q_User_Group other = (Q_User_Group) object;
        if ((this.groupuserid == null && other.groupuserid != null) || (this.groupuserid != null && !this.groupuserid.equals(other.groupuserid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_Group[ groupuserid=" + groupuserid + " ]";
    }

}
