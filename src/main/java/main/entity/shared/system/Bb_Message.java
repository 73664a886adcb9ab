package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Bulletin board message (table BB_MESSAGE).
 */
@Entity
@Table(name = "BB_MESSAGE")
public class Bb_Message implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "BBMID")
    private String bbmid;

    @Column(name = "ISPUBLIC")
    private Boolean ispublic;

    public Bb_Message() {
    }

    public String getBbmid() {
        return bbmid;
    }

    public void setBbmid(String bbmid) {
        this.bbmid = bbmid;
    }

    public Boolean getIspublic() {
        return ispublic;
    }

    public void setIspublic(Boolean ispublic) {
        this.ispublic = ispublic;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (bbmid != null ? bbmid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bb_Message)) {
            return false;
        }
        Bb_Message other = (Bb_Message) object;
        if ((this.bbmid == null && other.bbmid != null) || (this.bbmid != null && !this.bbmid.equals(other.bbmid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Bb_Message[ bbmid=" + bbmid + " ]";
    }
}
