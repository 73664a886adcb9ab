/*
 * Composite key embedded in Q_Cal_Grant_User, made of a userid string and a caltypeid string. With
 * no column annotations, JPA maps each field to a column of the same name. Equality and hash use
 * both parts, which JPA relies on to match keys in the persistence context.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Cal_Grant_UserPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String caltypeid;

    public Q_Cal_Grant_UserPK() {
    }

    /**
     * Fills both parts, for example for a find by key; neither part is checked for null.
     */
    public Q_Cal_Grant_UserPK(String userid, String caltypeid) {
        this.userid = userid;
        this.caltypeid = caltypeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCaltypeid() {
        return caltypeid;
    }

    public void setCaltypeid(String caltypeid) {
        this.caltypeid = caltypeid;
    }

    /**
     * Adds the two string hashes, so userid "A" with caltypeid "B" hashes the same as the reverse;
     * equals still tells them apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (caltypeid != null ? caltypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Cal_Grant_UserPK)) {
            return false;
        }
        Q_Cal_Grant_UserPK other = (Q_Cal_Grant_UserPK) object;
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.caltypeid == null && other.caltypeid != null) || (this.caltypeid != null && !this.caltypeid.equals(other.caltypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Cal_Grant_UserPK[ userid=" + userid + ", caltypeid=" + caltypeid + " ]";
    }

}
