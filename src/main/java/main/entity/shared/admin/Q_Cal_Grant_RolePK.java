/*
 * Composite key embedded in Q_Cal_Grant_Role, made of a roleid string and a caltypeid string. With
 * no column annotations, JPA maps each field to a column of the same name. Equality and hash use
 * both parts, which JPA relies on to match keys in the persistence context.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Cal_Grant_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleid;

    private String caltypeid;

    public Q_Cal_Grant_RolePK() {
    }

    /**
     * Fills both parts, for example for a find by key; neither part is checked for null.
     */
    public Q_Cal_Grant_RolePK(String roleid, String caltypeid) {
        this.roleid = roleid;
        this.caltypeid = caltypeid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getCaltypeid() {
        return caltypeid;
    }

    public void setCaltypeid(String caltypeid) {
        this.caltypeid = caltypeid;
    }

    /**
     * Adds the two string hashes, so roleid "A" with caltypeid "B" hashes the same as the reverse;
     * equals still tells them apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (roleid != null ? roleid.hashCode() : 0);
        hash += (caltypeid != null ? caltypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Cal_Grant_RolePK)) {
            return false;
        }
        Q_Cal_Grant_RolePK other = (Q_Cal_Grant_RolePK) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        if ((this.caltypeid == null && other.caltypeid != null) || (this.caltypeid != null && !this.caltypeid.equals(other.caltypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Cal_Grant_RolePK[ roleid=" + roleid + ", caltypeid=" + caltypeid + " ]";
    }

}
