/*
 * Maps each SM_HOMEPAGE row to a JPA entity carrying an id and a description, where the HOMEPAGEID
 * string alone decides equality and hashing.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Home page (table SM_HOMEPAGE).
 */
@Entity
@Table(name = "SM_HOMEPAGE")
public class Sm_Homepage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The same column name HOMEPAGEID is one of the three key columns of Sm_Homepage_PltPK, though
     * neither class maps a relation to the other.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "HOMEPAGEID")
    private String homepageid;

    @Column(name = "HOMEPAGEDESC")
    private String homepagedesc;

    public Sm_Homepage() {
    }

    public String getHomepageid() {
        return homepageid;
    }

    public void setHomepageid(String homepageid) {
        this.homepageid = homepageid;
    }

    public String getHomepagedesc() {
        return homepagedesc;
    }

    public void setHomepagedesc(String homepagedesc) {
        this.homepagedesc = homepagedesc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Agrees with equals: instances equal by id share a hash, and an instance with no id yet
        // hashes to 0.
        hash += (homepageid != null ? homepageid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Null and objects of other classes, including Sm_Homepage_Plt, fail this test.
        if (!(object instanceof Sm_Homepage)) {
            return false;
        }
        Sm_Homepage other = (Sm_Homepage) object;
        if ((this.homepageid == null && other.homepageid != null) || (this.homepageid != null && !this.homepageid.equals(other.homepageid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Sm_Homepage[ homepageid=" + homepageid + " ]";
    }
}
