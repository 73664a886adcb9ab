package main.entity.shared.common;

import evnit.util.common.BaseConstant;

import java.io.Serializable;

/**
 * The working context of the logged-in user handed to the EJBs: the current organization(s),
 * site and user, plus the ids of the organizations and sites the user is granted (filled by the
 * web tier from the SQL that {@link #getRightOrgSql(int)} and {@link #getRightSiteSql(int)} give).
 * Not an entity.
 */
public class WorkingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** current organization id, or a ','-separated list when several are chosen */
    private String orgid;

    private String siteid;

    private String userid;

    /** ','-separated ids of the granted active / inactive organizations */
    private String defOrgIdActive;

    private String defOrgIdNoActive;

    /** ','-separated ids of the granted sites of active / inactive organizations */
    private String defSiteIdActive;

    private String defSiteIdNoActive;

    public WorkingInfo() {
    }

    public WorkingInfo(String orgid, String siteid, String userid) {
        this.orgid = orgid;
        this.siteid = siteid;
        this.userid = userid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDefOrgIdActive() {
        return defOrgIdActive;
    }

    public void setDefOrgIdActive(String defOrgIdActive) {
        this.defOrgIdActive = defOrgIdActive;
    }

    public String getDefOrgIdNoActive() {
        return defOrgIdNoActive;
    }

    public void setDefOrgIdNoActive(String defOrgIdNoActive) {
        this.defOrgIdNoActive = defOrgIdNoActive;
    }

    public String getDefSiteIdActive() {
        return defSiteIdActive;
    }

    public void setDefSiteIdActive(String defSiteIdActive) {
        this.defSiteIdActive = defSiteIdActive;
    }

    public String getDefSiteIdNoActive() {
        return defSiteIdNoActive;
    }

    public void setDefSiteIdNoActive(String defSiteIdNoActive) {
        this.defSiteIdNoActive = defSiteIdNoActive;
    }

    /** True when several organizations are chosen as the current one. */
    public boolean isMultipleOrg() {
        return orgid != null && orgid.contains(",");
    }

    /**
     * SQL whose first column is the id of each organization granted to the user, directly or
     * through an enabled role, with S_ORGANIZATION.ACTIVE equal to active (1 or 0).
     */
    public String getRightOrgSql(int active) {
        if (userid == null || userid.isEmpty()) {
            return "";
        }
        String u = sqlLiteral(userid);
        return "SELECT org.ORGID FROM S_ORGANIZATION org WHERE org.ACTIVE=" + (active == 0 ? 0 : 1)
                + " AND org.ORGID IN (SELECT ORGID FROM Q_ORG_GRANT_USER WHERE USERID=" + u
                + " UNION SELECT sr.ORGID FROM Q_ORG_GRANT_ROLE sr INNER JOIN Q_USER_ROLE ur ON sr.ROLEID=ur.ROLEID"
                + " WHERE ur.USERID=" + u + " AND ur.ENABLE=1)"
                + " ORDER BY org.ORGID";
    }

    /**
     * SQL whose first column is the id of each site granted to the user, directly or through an
     * enabled role, whose organization has S_ORGANIZATION.ACTIVE equal to active (1 or 0).
     */
    public String getRightSiteSql(int active) {
        if (userid == null || userid.isEmpty()) {
            return "";
        }
        String u = sqlLiteral(userid);
        return "SELECT s.SITEID FROM S_SITE s INNER JOIN S_ORGANIZATION org ON s.ORGID=org.ORGID"
                + " WHERE org.ACTIVE=" + (active == 0 ? 0 : 1)
                + " AND s.SITEID IN (SELECT SITEID FROM Q_SITE_GRANT_USER WHERE USERID=" + u
                + " UNION SELECT sr.SITEID FROM Q_SITE_GRANT_ROLE sr INNER JOIN Q_USER_ROLE ur ON sr.ROLEID=ur.ROLEID"
                + " WHERE ur.USERID=" + u + " AND ur.ENABLE=1)"
                + " ORDER BY s.SITEID";
    }

    /** {@link #getWhereOrg(String, boolean, int)} over the granted active organizations. */
    public String getWhereOrg(String column, boolean bByRight) {
        return getWhereOrg(column, bByRight, 1);
    }

    /**
     * SQL predicate on an organization id column: the column is in the current organization(s).
     * When no organization (or the all-key) is current and bByRight is true, the column is in the
     * organizations granted to the user with ACTIVE equal to active (1 or 0; any other value takes
     * both); with no granted organization nothing matches. When bByRight is false and no
     * organization is current, every row matches.
     */
    public String getWhereOrg(String column, boolean bByRight, int active) {
        String ids = orgid;
        if (ids == null || ids.trim().isEmpty() || ids.equals(BaseConstant.getAllKey())) {
            if (!bByRight) {
                return "1=1";
            }
            if (active == 1) {
                ids = defOrgIdActive;
            } else if (active == 0) {
                ids = defOrgIdNoActive;
            } else {
                ids = join(defOrgIdActive, defOrgIdNoActive);
            }
        }
        String in = sqlInList(ids);
        if (in.isEmpty()) {
            return "1=0";
        }
        return column + " IN (" + in + ")";
    }

    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return a + "," + b;
    }

    /** "a,b" gives "'a','b'"; blanks are skipped. */
    private static String sqlInList(String ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : ids.split(",")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(sqlLiteral(s));
        }
        return sb.toString();
    }

    private static String sqlLiteral(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return "main.entity.shared.common.WorkingInfo[ orgid=" + orgid + ", siteid=" + siteid + ", userid=" + userid + " ]";
    }

}
