/*
 * Maps S_REPORT_COMMANDTYPE as a JPA entity whose only column is its key, so a row does nothing
 * but name a command type. S_Report_Datalist stores a commandtypeid string with the same name, and
 * no relation between the two is mapped.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "S_REPORT_COMMANDTYPE")
public class S_Report_Commandtype implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String commandtypeid;

    public S_Report_Commandtype() {
    }

    public String getCommandtypeid() {
        return commandtypeid;
    }

    public void setCommandtypeid(String commandtypeid) {
        this.commandtypeid = commandtypeid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An instance without an id hashes to 0.
        hash += (commandtypeid != null ? commandtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_Commandtype)) {
            return false;
        }
        S_Report_Commandtype other = (S_Report_Commandtype) object;
        // Equal ids mean equal objects, and two null ids also compare equal.
        if ((this.commandtypeid == null && other.commandtypeid != null) || (this.commandtypeid != null && !this.commandtypeid.equals(other.commandtypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_Commandtype[ commandtypeid=" + commandtypeid + " ]";
    }

}
