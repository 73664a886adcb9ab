/*
 * Maps a row of Q_FUNCTION, a node in a tree of functions where each row names its parent through
 * FUNCTION_PARENT_ID. Alongside that it stores a name, an order, web and mobile URLs, an icon, a
 * color and a set of Boolean flags. Transient fields sit next to the persistent ones; a screen
 * fills them to show a user's or role's rights on the function, its depth in the tree and a
 * checked state, and none of them is stored or loaded. Identity is the functionid string alone, so
 * equals and hashCode ignore every other field, transient ones included.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "Q_FUNCTION")
public class Q_Function implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key with no generator annotation, so the caller must assign it before persisting. It
     * is also the column that the parent relation refers to.
     */
    @Id
    private String functionid;

    /**
     * Writable copy of the parent id: this string, not sFuncidParent, is what inserts and updates
     * store in FUNCTION_PARENT_ID.
     */
    @Column(name = "FUNCTION_PARENT_ID")
    private String functionparentid;

    /**
     * Second mapping of the same column, as a Q_Function reference resolved through FUNCTIONID.
     * Because it is neither insertable nor updatable it is only read, so pointing it at another
     * parent changes nothing in the database unless functionparentid is changed too.
     */
    @ManyToOne
    @JoinColumn(name = "FUNCTION_PARENT_ID", referencedColumnName = "FUNCTIONID", insertable = false, updatable = false)
    private Q_Function sFuncidParent;

    private String functionname;

    /**
     * Nullable Integer, so a row with no order value loads as null rather than 0.
     */
    private Integer functionord;

    private Boolean enable;

    private Boolean isapp;

    private Boolean islast;

    private String url;

    @Column(name = "URL_MOBILE")
    private String urlMobile;

    @Column(name = "ISMOBILE")
    private Boolean isMobile;

    @Column(name = "ISPUPLIC")
    private Boolean isPUPLIC;

    @Column(name = "ISLOGIN")
    private Boolean isLogin;

    @Column(name = "ISMENU")
    private Boolean isMenu;

    @Column(name = "ISEXT")
    private Boolean isExt;

    @Column(name = "ISEXTCHILD")
    private Boolean isExtChild;

    private String icon;

    private String color;

    @Column(name = "CALLFUNCTION")
    private String callFunction;

    /**
     * AUTH_LOCAL and AUTH_INTERNET are stored on the function itself; columns with the same names
     * also exist per user on Q_PqFunction_User.
     */
    @Column(name = "AUTH_LOCAL")
    private Boolean authLocal;

    @Column(name = "AUTH_INTERNET")
    private Boolean authInternet;

    // display only: rights of a user or role on this function
    @Transient
    private Boolean grant;

    @Transient
    private Boolean rView;

    @Transient
    private Boolean rCreator;

    @Transient
    private Boolean rEdit;

    @Transient
    private Boolean rDelete;

    // display only: depth in the function tree
    @Transient
    private int level;

    // display only: row checked in a dialog
    @Transient
    private Boolean bChecked;

    /**
     * No-argument constructor that JPA uses to instantiate rows loaded from the table.
     */
    public Q_Function() {
    }

    /**
     * Sets only the key, which is enough for equals and hashCode. All other fields stay null, and
     * level stays 0.
     */
    public Q_Function(String functionid) {
        this.functionid = functionid;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getFunctionparentid() {
        return functionparentid;
    }

    public void setFunctionparentid(String functionparentid) {
        this.functionparentid = functionparentid;
    }

    /**
     * Stays null on an instance built in code until it is set, even when functionparentid holds a
     * value, since only loading from the database resolves the join.
     */
    public Q_Function getsFuncidParent() {
        return sFuncidParent;
    }

    public void setsFuncidParent(Q_Function sFuncidParent) {
        this.sFuncidParent = sFuncidParent;
    }

    public String getFunctionname() {
        return functionname;
    }

    public void setFunctionname(String functionname) {
        this.functionname = functionname;
    }

    public Integer getFunctionord() {
        return functionord;
    }

    public void setFunctionord(Integer functionord) {
        this.functionord = functionord;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getIsapp() {
        return isapp;
    }

    public void setIsapp(Boolean isapp) {
        this.isapp = isapp;
    }

    public Boolean getIslast() {
        return islast;
    }

    public void setIslast(Boolean islast) {
        this.islast = islast;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlMobile() {
        return urlMobile;
    }

    public void setUrlMobile(String urlMobile) {
        this.urlMobile = urlMobile;
    }

    public Boolean getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public Boolean getIsPUPLIC() {
        return isPUPLIC;
    }

    public void setIsPUPLIC(Boolean isPUPLIC) {
        this.isPUPLIC = isPUPLIC;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public Boolean getIsMenu() {
        return isMenu;
    }

    public void setIsMenu(Boolean isMenu) {
        this.isMenu = isMenu;
    }

    public Boolean getIsExt() {
        return isExt;
    }

    public void setIsExt(Boolean isExt) {
        this.isExt = isExt;
    }

    public Boolean getIsExtChild() {
        return isExtChild;
    }

    public void setIsExtChild(Boolean isExtChild) {
        this.isExtChild = isExtChild;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCallFunction() {
        return callFunction;
    }

    public void setCallFunction(String callFunction) {
        this.callFunction = callFunction;
    }

    public Boolean getAuthLocal() {
        return authLocal;
    }

    public void setAuthLocal(Boolean authLocal) {
        this.authLocal = authLocal;
    }

    public Boolean getAuthInternet() {
        return authInternet;
    }

    public void setAuthInternet(Boolean authInternet) {
        this.authInternet = authInternet;
    }

    public Boolean getGrant() {
        return grant;
    }

    public void setGrant(Boolean grant) {
        this.grant = grant;
    }

    public Boolean getrView() {
        return rView;
    }

    public void setrView(Boolean rView) {
        this.rView = rView;
    }

    public Boolean getrCreator() {
        return rCreator;
    }

    public void setrCreator(Boolean rCreator) {
        this.rCreator = rCreator;
    }

    public Boolean getrEdit() {
        return rEdit;
    }

    public void setrEdit(Boolean rEdit) {
        this.rEdit = rEdit;
    }

    public Boolean getrDelete() {
        return rDelete;
    }

    public void setrDelete(Boolean rDelete) {
        this.rDelete = rDelete;
    }

    /**
     * Level is an int rather than a Boolean or Integer, so an unset level reads as 0 instead of
     * null.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Boolean getbChecked() {
        return bChecked;
    }

    public void setbChecked(Boolean bChecked) {
        this.bChecked = bChecked;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from functionid alone, or 0 when it is null, matching equals. Instances
        // can therefore sit in sets or serve as map keys while their other fields change.
        hash += (functionid != null ? functionid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) returns false without
        // dereferencing anything.
        if (!(object instanceof Q_Function)) {
            return false;
        }
        Q_Function other = (Q_Function) object;
        if ((this.functionid == null && other.functionid != null) || (this.functionid != null && !this.functionid.equals(other.functionid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Function[ functionid=" + functionid + " ]";
    }

}
