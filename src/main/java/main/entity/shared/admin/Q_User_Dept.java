/*
 * Maps one row of Q_USER_DEPT, which pairs a user id with a department id through an embedded
 * composite key, and links it to the matching S_Dept row. The DEPTID column is written only
 * through the key. The sDept join is marked insertable=false and updatable=false, so the provider
 * does not map the column twice, and changing sDept alone stores nothing. Equality and hash follow
 * the key alone.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import main.entity.shared.system.S_Dept;

@Entity
@Table(name = "Q_USER_DEPT")
public class Q_User_Dept implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identity of the row; null until the two-argument constructor or the setter fills it.
     */
    @EmbeddedId
    private Q_User_DeptPK q_User_DeptPK;

    @ManyToOne
    @JoinColumn(name = "DEPTID", referencedColumnName = "DEPTID", insertable = false, updatable = false)
    private S_Dept sDept;

    public Q_User_Dept() {
    }

    /**
     * Builds the key from the two ids; sDept is left null by this constructor.
     */
    public Q_User_Dept(String userid, String deptid) {
        this.q_User_DeptPK = new Q_User_DeptPK(userid, deptid);
    }

    public Q_User_DeptPK getQ_User_DeptPK() {
        return q_User_DeptPK;
    }

    public void setQ_User_DeptPK(Q_User_DeptPK q_User_DeptPK) {
        this.q_User_DeptPK = q_User_DeptPK;
    }

    public S_Dept getsDept() {
        return sDept;
    }

    public void setsDept(S_Dept sDept) {
        this.sDept = sDept;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, which matches equals treating two null keys as equal.
        hash += (q_User_DeptPK != null ? q_User_DeptPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User_Dept)) {
            return false;
        }
        Q_User_Dept other = (Q_User_Dept) object;
        // Both keys null counts as equal; a null key never equals a non-null one.
        if ((this.q_User_DeptPK == null && other.q_User_DeptPK != null) || (this.q_User_DeptPK != null && !this.q_User_DeptPK.equals(other.q_User_DeptPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_Dept[ q_User_DeptPK=" + q_User_DeptPK + " ]";
    }

}
