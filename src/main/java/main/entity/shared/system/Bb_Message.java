/*
 * Maps BB_MESSAGE as a JPA entity: a message with a public flag, a title, a body and a creation
 * timestamp. Every field has an explicit column name. Hashing and equality use only BBMID, so two
 * loaded copies of the same message are equal whatever their content.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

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

    /**
     * Boolean wrapper: a null ISPUBLIC stays null rather than becoming false.
     */
    @Column(name = "ISPUBLIC")
    private Boolean ispublic;

    @Column(name = "BBTITLE")
    private String bbtitle;

    @Column(name = "BBCONTENT")
    private String bbcontent;

    /**
     * TIMESTAMP keeps both the date and the time. Nothing in this class sets it automatically.
     */
    @Column(name = "CRDTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date crdtime;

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

    public String getBbtitle() {
        return bbtitle;
    }

    public void setBbtitle(String bbtitle) {
        this.bbtitle = bbtitle;
    }

    public String getBbcontent() {
        return bbcontent;
    }

    public void setBbcontent(String bbcontent) {
        this.bbcontent = bbcontent;
    }

    public Date getCrdtime() {
        return crdtime;
    }

    public void setCrdtime(Date crdtime) {
        this.crdtime = crdtime;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A message without an id hashes to 0.
        hash += (bbmid != null ? bbmid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bb_Message)) {
            return false;
        }
        Bb_Message other = (Bb_Message) object;
        // Messages with the same id are equal. Two messages that both lack an id are equal too.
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
