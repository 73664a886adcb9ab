/*
 * Three-part key of a user id, an object id and an object type id, used as the embedded id of
 * Q_Pqobj_User. Equality and hashing cover all three fields null-safely. The key can also be
 * turned into one '#'-separated string that serves as a row key.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqobj_UserPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String objid;

    private String objtypeid;

    /**
     * JPA calls this constructor to create the key, then sets the three fields.
     */
    public Q_Pqobj_UserPK() {
    }

    public Q_Pqobj_UserPK(String userid, String objid, String objtypeid) {
        this.userid = userid;
        this.objid = objid;
        this.objtypeid = objtypeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    /** Row key of the composite id, e.g. for a DataTable. */
    public String idString() {
        // Joins the fields in constructor order, so ("U1","O7","T2") gives "U1#O7#T2". A null
        // field appears as the text "null".
        return userid + "#" + objid + "#" + objtypeid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (objid != null ? objid.hashCode() : 0);
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqobj_UserPK)) {
            return false;
        }
        Q_Pqobj_UserPK other = (Q_Pqobj_UserPK) object;
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.objid == null && other.objid != null) || (this.objid != null && !this.objid.equals(other.objid))) {
            return false;
        }
        if ((this.objtypeid == null && other.objtypeid != null) || (this.objtypeid != null && !this.objtypeid.equals(other.objtypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqobj_UserPK[ userid=" + userid + ", objid=" + objid + ", objtypeid=" + objtypeid + " ]";
    }

}
