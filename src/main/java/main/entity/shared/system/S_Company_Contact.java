/*
 * Maps one row of S_COMPANY_CONTACT to a JPA entity keyed by contactid. It is tied to its company
 * only through the compid string, with no relation mapping. equals and hashCode use contactid
 * alone.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Contact of a company (table S_COMPANY_CONTACT).
 */
@Entity
@Table(name = "S_COMPANY_CONTACT")
public class S_Company_Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "CONTACTID")
    private String contactid;

    /**
     * Id of the owning company, matching S_Company.compid; loading a contact does not load the
     * company.
     */
    @Column(name = "COMPID")
    private String compid;

    public S_Company_Contact() {
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (contactid != null ? contactid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Company_Contact)) {
            return false;
        }
        S_Company_Contact other = (S_Company_Contact) object;
        // Two null contactid values count as equal; otherwise String.equals decides.
        if ((this.contactid == null && other.contactid != null) || (this.contactid != null && !this.contactid.equals(other.contactid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Company_Contact[ contactid=" + contactid + " ]";
    }
}
