/*
 * Maps S_MAIL_CONFIG with only its key column configid as a field, so no other column of the row
 * is held by this class. Identity, hash and text form all come from configid.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Mail settings; only read as a whole row (select * from s_mail_config).
 */
@Entity
@Table(name = "S_MAIL_CONFIG")
public class S_Mail_Config implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned key; no generator is declared.
     */
    @Id
    private String configid;

    public S_Mail_Config() {
    }

    public String getConfigid() {
        return configid;
    }

    public void setConfigid(String configid) {
        this.configid = configid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null configid hashes to 0, consistent with equals treating two null ids as equal.
        hash += (configid != null ? configid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Mail_Config)) {
            return false;
        }
        S_Mail_Config other = (S_Mail_Config) object;
        if ((this.configid == null && other.configid != null) || (this.configid != null && !this.configid.equals(other.configid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.S_Mail_Config[ configid=" + configid + " ]";
    }

}
