/*
 * Maps one row of SM_PORTLET_GROUP as a JPA entity: a group key plus a single string that lists
 * the organisations allowed to see the group. Identity rests only on PLTGROUP_ID. Two instances
 * with the same key but different orgId strings count as equal in sets and maps.
 */
package main.entity.shared.portlet;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SM_PORTLET_GROUP")
public class Sm_Portlet_Group implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "PLTGROUP_ID")
    private String pltgroupid;

    // '#'-separated org ids that show the group, '@' for all
    @Column(name = "ORGID")
    private String orgId;

    public Sm_Portlet_Group() {
    }

    public String getPltgroupid() {
        return pltgroupid;
    }

    public void setPltgroupid(String pltgroupid) {
        this.pltgroupid = pltgroupid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key adds 0, so every instance whose key is not yet set lands in the same hash
        // bucket.
        hash += (pltgroupid != null ? pltgroupid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(object instanceof Sm_Portlet_Group)) {
            return false;
        }
        Sm_Portlet_Group other = (Sm_Portlet_Group) object;
        // Two instances whose keys are both null pass this test and compare equal.
        if ((this.pltgroupid == null && other.pltgroupid != null) || (this.pltgroupid != null && !this.pltgroupid.equals(other.pltgroupid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.portlet.Sm_Portlet_Group[ pltgroupid=" + pltgroupid + " ]";
    }

}
