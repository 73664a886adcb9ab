/*
 * Maps Q_USER, with one row per user keyed by userid. It holds the login name, password, email,
 * phone, enable, customer and root flags, a default URL and the last access time. Its role links
 * are the inverse side of Q_User_Role, which owns them through its quser field. Four transient
 * fields carry display data (a checkbox state, department text and two login counts) that is
 * filled in memory and never stored. Equality and hashing depend on userid only.
 */
package main.entity.shared.admin;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "Q_USER")
public class Q_User implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key assigned by the application. With no generated-value strategy, it must be set
     * before the user is persisted.
     */
    @Id
    private String userid;

    private String username;

    private String password;

    /**
     * Boolean wrapper, so a NULL column reads back as null rather than false. The other Boolean
     * fields of this class behave the same way.
     */
    private Boolean enable;

    /**
     * The column is named explicitly because the default mapping of urlDefault would look for
     * URLDEFAULT, not URL_DEFAULT.
     */
    @Column(name = "URL_DEFAULT")
    private String urlDefault;

    private Boolean iscustomer;

    @Column(name = "ISROOT")
    private Boolean isRoot;

    private String email;

    private String tel;

    /**
     * Stored with both date and time of day, not the date alone.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccesstime;

    /**
     * This is the inverse side: the quser field of Q_User_Role owns the link. Changing this list
     * alone does not add or remove any rows.
     */
    @OneToMany(mappedBy = "quser")
    private List<Q_User_Role> user_roles;

    // display only: row checked in a dialog
    @Transient
    private Boolean bChecked;

    // display only: the user's department descriptions
    @Transient
    private String lstDept;

    /**
     * The two transient counts are primitive ints, so on a loaded user they start at 0 and stay 0
     * until a caller sets them. They are never read from or written to any column.
     */
    @Transient
    private int countLogInWeek;

    @Transient
    private int countLogInMonth;

    /**
     * JPA constructor used when loading users.
     */
    public Q_User() {
    }

    /**
     * Sets only the id, name and enable flag. Every other field, including password and
     * lastaccesstime, stays null, and both counts stay 0.
     */
    public Q_User(String userid, String username, Boolean enable) {
        this.userid = userid;
        this.username = username;
        this.enable = enable;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getUrlDefault() {
        return urlDefault;
    }

    public void setUrlDefault(String urlDefault) {
        this.urlDefault = urlDefault;
    }

    public Boolean getIscustomer() {
        return iscustomer;
    }

    public void setIscustomer(Boolean iscustomer) {
        this.iscustomer = iscustomer;
    }

    public Boolean getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(Boolean isRoot) {
        this.isRoot = isRoot;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Date getLastaccesstime() {
        return lastaccesstime;
    }

    public void setLastaccesstime(Date lastaccesstime) {
        this.lastaccesstime = lastaccesstime;
    }

    public List<Q_User_Role> getUser_roles() {
        return user_roles;
    }

    public void setUser_roles(List<Q_User_Role> user_roles) {
        this.user_roles = user_roles;
    }

    public Boolean getbChecked() {
        return bChecked;
    }

    public void setbChecked(Boolean bChecked) {
        this.bChecked = bChecked;
    }

    public String getLstDept() {
        return lstDept;
    }

    public void setLstDept(String lstDept) {
        this.lstDept = lstDept;
    }

    public int getCountLogInWeek() {
        return countLogInWeek;
    }

    public void setCountLogInWeek(int countLogInWeek) {
        this.countLogInWeek = countLogInWeek;
    }

    public int getCountLogInMonth() {
        return countLogInMonth;
    }

    public void setCountLogInMonth(int countLogInMonth) {
        this.countLogInMonth = countLogInMonth;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User)) {
            return false;
        }
        Q_User other = (Q_User) object;
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User[ userid=" + userid + " ]";
    }

}
