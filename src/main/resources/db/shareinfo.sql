-- Schema and first-start data of the shareinfo database (H2 in SQL Server mode, the stand-in for
-- SQL Server). Run by the data source at every connection: every statement is idempotent, and the
-- data rows are written only while the S_COMMON row ACCESSCOUNT (written last) is missing.
CREATE SCHEMA IF NOT EXISTS "dbo";
SET SCHEMA "dbo";

-- Tables of the entities in main.entity.shared.system (H2 2.2, MODE=MSSQLServer).
-- Columns mapped by the entities plus the extra columns the code's native SQL names on them.

-- organizations, a tree through ORGID_PARENT; ORLEVEL/ORGORD only order the lists
CREATE TABLE IF NOT EXISTS S_ORGANIZATION (
    ORGID NVARCHAR(50) NOT NULL,
    ORGDESC NVARCHAR(255),
    ORGID_PARENT NVARCHAR(50),
    ACTIVE BIT,
    ORGORD INT,
    ORLEVEL INT,
    PRIMARY KEY (ORGID)
);

-- departments, a tree through DEPTID_PARENT; TYPEIDLIST is a comma list of S_DEPT_TYPE ids
CREATE TABLE IF NOT EXISTS S_DEPT (
    DEPTID NVARCHAR(50) NOT NULL,
    DEPTDESC NVARCHAR(255),
    DEPTID_PARENT NVARCHAR(50),
    ORGID NVARCHAR(50),
    DEPTORD INT,
    TYPEIDLIST NVARCHAR(500),
    PRIMARY KEY (DEPTID)
);

-- department types
CREATE TABLE IF NOT EXISTS S_DEPT_TYPE (
    DEPTTYPEID NVARCHAR(50) NOT NULL,
    DEPTTYPEDESC NVARCHAR(255),
    PRIMARY KEY (DEPTTYPEID)
);

-- companies, a tree through COMPID_PARENT; TYPEIDLIST is a comma list of S_COMPANY_TYPE ids
CREATE TABLE IF NOT EXISTS S_COMPANY (
    COMPID NVARCHAR(50) NOT NULL,
    COMPDESC NVARCHAR(255),
    COMPID_PARENT NVARCHAR(50),
    TYPEIDLIST NVARCHAR(500),
    PRIMARY KEY (COMPID)
);

-- company types
CREATE TABLE IF NOT EXISTS S_COMPANY_TYPE (
    COMPTYPEID NVARCHAR(50) NOT NULL,
    COMPTYPEDESC NVARCHAR(255),
    PRIMARY KEY (COMPTYPEID)
);

-- contacts of a company
CREATE TABLE IF NOT EXISTS S_COMPANY_CONTACT (
    CONTACTID NVARCHAR(50) NOT NULL,
    COMPID NVARCHAR(50),
    PRIMARY KEY (CONTACTID)
);

-- currencies
CREATE TABLE IF NOT EXISTS S_CURRENCY (
    CURRENCYID NVARCHAR(50) NOT NULL,
    CURRENCYDESC NVARCHAR(255),
    CURRENCYORD INT,
    PRIMARY KEY (CURRENCYID)
);

-- units of measure: exactly these 2 columns in this order ("Insert Into S_Uom Values (?,?)")
CREATE TABLE IF NOT EXISTS S_UOM (
    UOMID NVARCHAR(50) NOT NULL,
    UOMDESC NVARCHAR(255),
    PRIMARY KEY (UOMID)
);

-- unit conversions: exactly these 3 columns in this order ("Insert Into S_Uom_Exchange Values (?,?,?)")
CREATE TABLE IF NOT EXISTS S_UOM_EXCHANGE (
    FROMUOMID NVARCHAR(50) NOT NULL,
    TOUOMID NVARCHAR(50) NOT NULL,
    EXVALUE FLOAT,
    PRIMARY KEY (FROMUOMID, TOUOMID)
);

-- attribute groups; TABLENAME_DATA is the group's data table (ZAG_...), ORGID '' = public group
CREATE TABLE IF NOT EXISTS S_ATTRIBUTE_GROUP (
    ATTRGROUPID NVARCHAR(50) NOT NULL,
    ATTRGROUPDESC NVARCHAR(255),
    TABLENAME_DATA NVARCHAR(100),
    ORGID NVARCHAR(50),
    USINGBY NVARCHAR(500),
    DEFAULTTOALL NVARCHAR(500),
    ISFIX BIT,
    ENABLE BIT,
    USER_CR_DTIME DATETIME,
    USER_CR_ID NVARCHAR(50),
    USER_MDF_DTIME DATETIME,
    USER_MDF_ID NVARCHAR(50),
    PRIMARY KEY (ATTRGROUPID)
);

-- attributes (one column of the group's data table each), a tree through ATTRID_PARENT
CREATE TABLE IF NOT EXISTS S_ATTRIBUTE (
    ATTRID NVARCHAR(50) NOT NULL,
    ATTRGROUPID NVARCHAR(50),
    ATTRID_PARENT NVARCHAR(50),
    ATTRORD INT,
    ATTRDESC NVARCHAR(255),
    ATT_TYPEID NVARCHAR(50),
    COLNAME NVARCHAR(100),
    COLDATATYPEID NVARCHAR(50),
    COLLENGTH INT,
    COLPRECISION INT,
    COLSCALE INT,
    COLLALLOWNULL BIT,
    COLDEFAULT NVARCHAR(255),
    COLHEIGHT INT,
    DATAQUERYLST NVARCHAR(4000),
    DATAQUERYONE NVARCHAR(4000),
    DATAFIELDVALUE INT,
    DATAFIELDDESC INT,
    SIGN NVARCHAR(50),
    UOMID NVARCHAR(50),
    CTRL_TYPE NVARCHAR(50),
    ASSETVIEW BIT,
    ENABLE BIT,
    PRIMARY KEY (ATTRID)
);

-- attribute groups attached to objects; ATTRDATAID is the object's row in the group's data table
CREATE TABLE IF NOT EXISTS S_ATTRIBUTE_GROUP_ASSOBJ (
    ATTRGROUPID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    ATTRGROUPDESC NVARCHAR(255),
    ATTRGROUPORD INT,
    ATTRDATAID NVARCHAR(50),
    PRIMARY KEY (ATTRGROUPID, OBJTYPEID, OBJID)
);

-- attribute types: CBBOX, CBLST, CBLSTS, COUNT, INPUT, VIEW
CREATE TABLE IF NOT EXISTS S_ATTRIBUTE_TYPE (
    ATTYPEID NVARCHAR(50) NOT NULL,
    ATTYPEDESC NVARCHAR(255),
    ENABLE BIT,
    ATTRORD INT,
    PRIMARY KEY (ATTYPEID)
);

-- attribute value history; the columns after VAL_S are written only by native SQL (LogZagBL)
CREATE TABLE IF NOT EXISTS S_ATTRIBUTE_VAL_HIS (
    ATTRHISDATAID NVARCHAR(50) NOT NULL,
    ATTRID NVARCHAR(50),
    OBJID NVARCHAR(50),
    OBJTYPEID NVARCHAR(50),
    DTIME DATETIME,
    VAL_S NVARCHAR(4000),
    WORDERID NVARCHAR(50),
    FUNCTIONID NVARCHAR(50),
    FUNCTION_NAME NVARCHAR(255),
    INSERT_TIME DATETIME,
    ACTIVE BIT,
    VAL_S_DESC NVARCHAR(4000),
    VAL_S_NEW_DESC NVARCHAR(4000),
    ATTRID_DESC NVARCHAR(255),
    USERMDF NVARCHAR(50),
    ASSETDESC NVARCHAR(4000),
    PRIMARY KEY (ATTRHISDATAID)
);

-- id generator: one row per table, SKEY = upper-case table name
CREATE TABLE IF NOT EXISTS S_KEY_CONTROL (
    SKEY NVARCHAR(100) NOT NULL,
    SVALUE NVARCHAR(50),
    PRAM1 NVARCHAR(100),
    HAVEDBID BIT,
    PREFIX NVARCHAR(50),
    PRIMARY KEY (SKEY)
);

-- data types of attribute columns: STR, NUM, DATE, BOOL, GEO, HTML
CREATE TABLE IF NOT EXISTS S_LST_DATATYPE (
    DATATYPEID NVARCHAR(50) NOT NULL,
    DATATYPEDESC NVARCHAR(255),
    SQLTYPE NVARCHAR(100),
    ORACLETYPE NVARCHAR(100),
    DATADORD INT,
    PRIMARY KEY (DATATYPEID)
);

-- object types with the table, key column and description column of their objects
CREATE TABLE IF NOT EXISTS S_LST_OBJ (
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJNAME NVARCHAR(255),
    OBJTABLENAME NVARCHAR(100),
    OBJKEYFIELDNAME NVARCHAR(100),
    OBJDESCFIELDNAME NVARCHAR(100),
    ISATTRGROUP BIT,
    OBJORD INT,
    PRIMARY KEY (OBJTYPEID)
);

-- home pages; APPFUNCTIONID and PLTPOSGROUP are read only by native SQL (SM_HomepageBL)
CREATE TABLE IF NOT EXISTS SM_HOMEPAGE (
    HOMEPAGEID NVARCHAR(50) NOT NULL,
    HOMEPAGEDESC NVARCHAR(255),
    APPFUNCTIONID NVARCHAR(50),
    PLTPOSGROUP NVARCHAR(50),
    PRIMARY KEY (HOMEPAGEID)
);

-- portlet positions; POSGROUP and PPOSORD are read only by native SQL (SM_HomepageBL)
CREATE TABLE IF NOT EXISTS SM_LST_PLTPOS (
    PPOSID NVARCHAR(50) NOT NULL,
    PPOSDESC NVARCHAR(255),
    POSGROUP NVARCHAR(50),
    PPOSORD INT,
    PRIMARY KEY (PPOSID)
);

-- portlets on a user's home page (PLTID -> SM_PORTLET, PPOSID -> SM_LST_PLTPOS)
CREATE TABLE IF NOT EXISTS SM_HOMEPAGE_PLT (
    HOMEPAGEID NVARCHAR(50) NOT NULL,
    PLTID NVARCHAR(50) NOT NULL,
    USERID NVARCHAR(50) NOT NULL,
    PPOSID NVARCHAR(50),
    POSORD INT,
    VISIBLE BIT,
    PRIMARY KEY (HOMEPAGEID, PLTID, USERID)
);

-- when a user last read an object; ISUPDATE = changed since (NULL counts as not changed)
CREATE TABLE IF NOT EXISTS LOG_OBJREAD (
    USERID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    READDTIME DATETIME,
    ISUPDATE BIT,
    PRIMARY KEY (USERID, OBJID, OBJTYPEID)
);

-- bulletin board messages (receivers are in BB_MESSAGE_RCV, not an entity of this package)
CREATE TABLE IF NOT EXISTS BB_MESSAGE (
    BBMID NVARCHAR(50) NOT NULL,
    ISPUBLIC BIT,
    PRIMARY KEY (BBMID)
);

-- Tables of the entities in main.entity.shared.{admin,portlet,report,attach,common}
-- (H2 2.2, MODE=MSSQLServer). Columns mapped by the entities plus the extra columns the code's
-- native SQL names on them.
-- Rights flags that native SQL compares as "<col> >= 1" are INT, not BIT: H2 refuses to compare
-- BOOLEAN with INTEGER by >=, and the Boolean fields read and write INT 0/1 fine.
-- Q_User_Ext and Q_LoginHisDT are entities only as native-query result types: no table.

-- users; USERID_DOMAIN (domain login), ENABLEAUTOMAIL*, CHANNEL are used by native SQL only
CREATE TABLE IF NOT EXISTS Q_USER (
    USERID NVARCHAR(50) NOT NULL,
    USERNAME NVARCHAR(255),
    PASSWORD NVARCHAR(255),
    ENABLE BIT,
    URL_DEFAULT NVARCHAR(500),
    ISCUSTOMER BIT,
    ISROOT BIT,
    EMAIL NVARCHAR(255),
    TEL NVARCHAR(50),
    LASTACCESSTIME DATETIME,
    USERID_DOMAIN NVARCHAR(255),
    ENABLEAUTOMAIL BIT,
    ENABLEAUTOMAILREPORT BIT,
    CHANNEL NVARCHAR(255),
    PRIMARY KEY (USERID)
);

-- roles
CREATE TABLE IF NOT EXISTS Q_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    ROLEDESC NVARCHAR(255),
    ENABLE BIT,
    ISFIX BIT,
    PRIMARY KEY (ROLEID)
);

-- user in role
CREATE TABLE IF NOT EXISTS Q_USER_ROLE (
    USERID NVARCHAR(50) NOT NULL,
    ROLEID NVARCHAR(50) NOT NULL,
    ENABLE BIT,
    PRIMARY KEY (USERID, ROLEID)
);

-- user in department (S_DEPT)
CREATE TABLE IF NOT EXISTS Q_USER_DEPT (
    USERID NVARCHAR(50) NOT NULL,
    DEPTID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (USERID, DEPTID)
);

-- user groups (a list on the user page)
CREATE TABLE IF NOT EXISTS Q_USER_GROUP (
    GROUPUSERID NVARCHAR(50) NOT NULL,
    GROUPUSERDESC NVARCHAR(255),
    GROUPUSERORD INT,
    PRIMARY KEY (GROUPUSERID)
);

-- open sessions; LOGID from S_KEY_CONTROL 'Q_Loginout'
CREATE TABLE IF NOT EXISTS Q_LOGINOUT (
    LOGID INT NOT NULL,
    USERID NVARCHAR(50),
    LOGINTIME DATETIME,
    LASTACCESSTIME DATETIME,
    LOGOUTTIME DATETIME,
    PRIMARY KEY (LOGID)
);

-- functions (pages, menu entries), a tree through FUNCTION_PARENT_ID
CREATE TABLE IF NOT EXISTS Q_FUNCTION (
    FUNCTIONID NVARCHAR(50) NOT NULL,
    FUNCTION_PARENT_ID NVARCHAR(50),
    FUNCTIONNAME NVARCHAR(255),
    FUNCTIONORD INT,
    ENABLE BIT,
    ISAPP BIT,
    ISLAST BIT,
    URL NVARCHAR(500),
    URL_MOBILE NVARCHAR(500),
    ISMOBILE BIT,
    ISPUPLIC BIT,
    ISLOGIN BIT,
    ISMENU BIT,
    ISEXT BIT,
    ISEXTCHILD BIT,
    ICON NVARCHAR(100),
    COLOR NVARCHAR(20),
    CALLFUNCTION NVARCHAR(500),
    AUTH_LOCAL BIT,
    AUTH_INTERNET BIT,
    PRIMARY KEY (FUNCTIONID)
);

-- function rights of a user; R_* are INT (compared as R_VIEW>=1)
CREATE TABLE IF NOT EXISTS Q_PQFUNCTION_USER (
    FUNCTIONID NVARCHAR(50) NOT NULL,
    USERID NVARCHAR(50) NOT NULL,
    R_VIEW INT,
    R_CREATOR INT,
    R_EDIT INT,
    R_DELETE INT,
    AUTH_LOCAL BIT,
    AUTH_INTERNET BIT,
    PRIMARY KEY (FUNCTIONID, USERID)
);

-- function rights of a role; R_* are INT (compared as R_VIEW>=1)
CREATE TABLE IF NOT EXISTS Q_PQFUNCTION_ROLE (
    FUNCTIONID NVARCHAR(50) NOT NULL,
    ROLEID NVARCHAR(50) NOT NULL,
    R_VIEW INT,
    R_CREATOR INT,
    R_EDIT INT,
    R_DELETE INT,
    AUTH_LOCAL BIT,
    AUTH_INTERNET BIT,
    PRIMARY KEY (FUNCTIONID, ROLEID)
);

-- workflows of a function; ENABLE and SYS are used by native SQL only
CREATE TABLE IF NOT EXISTS Q_FUNCTION_WFLOW (
    WFLOWID NVARCHAR(50) NOT NULL,
    WFLOW_CODE NVARCHAR(50),
    FUNCTIONID NVARCHAR(50),
    ENABLE BIT,
    SYS BIT,
    PRIMARY KEY (WFLOWID)
);

-- workflow parameters; DATATYPEID NUM/DATE/STR/LSTNUM/LSTDATE/LSTSTR, lists '#'-separated
CREATE TABLE IF NOT EXISTS Q_FUNCTION_WFLOW_PARAM (
    WFLOWID NVARCHAR(50) NOT NULL,
    DATACODE NVARCHAR(50) NOT NULL,
    DATATYPEID NVARCHAR(20),
    PARAMVALUE NVARCHAR(4000),
    PRIMARY KEY (WFLOWID, DATACODE)
);

-- workflow granted to a role
CREATE TABLE IF NOT EXISTS Q_PQFUNCTION_ROLE_WFLOW (
    ROLEID NVARCHAR(50) NOT NULL,
    WFLOWID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (ROLEID, WFLOWID)
);

-- workflow granted to a user
CREATE TABLE IF NOT EXISTS Q_PQFUNCTION_USER_WFLOW (
    USERID NVARCHAR(50) NOT NULL,
    WFLOWID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (USERID, WFLOWID)
);

-- organization granted to a user; R_VIEW (INT, compared >=1) is the read-only flag
CREATE TABLE IF NOT EXISTS Q_ORG_GRANT_USER (
    USERID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(50) NOT NULL,
    R_VIEW INT,
    PRIMARY KEY (USERID, ORGID)
);

-- organization granted to a role; R_VIEW (INT, compared >=1) is the read-only flag
CREATE TABLE IF NOT EXISTS Q_ORG_GRANT_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(50) NOT NULL,
    R_VIEW INT,
    PRIMARY KEY (ROLEID, ORGID)
);

-- department granted to a user
CREATE TABLE IF NOT EXISTS Q_DEPT_GRANT_USER (
    USERID NVARCHAR(50) NOT NULL,
    DEPTID NVARCHAR(50) NOT NULL,
    UPDATEPROBLEMID BIT,
    UPDATEASSETID BIT,
    PRIMARY KEY (USERID, DEPTID)
);

-- department granted to a role
CREATE TABLE IF NOT EXISTS Q_DEPT_GRANT_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    DEPTID NVARCHAR(50) NOT NULL,
    UPDATEPROBLEMID BIT,
    UPDATEASSETID BIT,
    PRIMARY KEY (ROLEID, DEPTID)
);

-- object rights of a user (R_* INT, compared >=1); VOP only in native SQL (ISNULL(VOP,'0'), VOP=0)
CREATE TABLE IF NOT EXISTS Q_PQOBJ_USER (
    USERID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    R_FULL INT,
    R_EDIT INT,
    R_DELETE INT,
    VOP INT,
    PRIMARY KEY (USERID, OBJID, OBJTYPEID)
);

-- object rights of a role (R_* INT, compared >=1); VOP only in native SQL
CREATE TABLE IF NOT EXISTS Q_PQOBJ_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    R_FULL INT,
    R_EDIT INT,
    R_DELETE INT,
    VOP INT,
    PRIMARY KEY (ROLEID, OBJID, OBJTYPEID)
);

-- object rights of a department (R_* INT, compared >=1)
CREATE TABLE IF NOT EXISTS Q_PQOBJ_DEPT (
    DEPTID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    R_FULL INT,
    R_EDIT INT,
    R_DELETE INT,
    PRIMARY KEY (DEPTID, OBJID, OBJTYPEID)
);

-- mail settings, read as the first row
CREATE TABLE IF NOT EXISTS S_MAIL_CONFIG (
    CONFIGID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (CONFIGID)
);

-- calendar type granted to a role (JPQL only)
CREATE TABLE IF NOT EXISTS Q_CAL_GRANT_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    CALTYPEID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (ROLEID, CALTYPEID)
);

-- calendar type granted to a user (JPQL only)
CREATE TABLE IF NOT EXISTS Q_CAL_GRANT_USER (
    USERID NVARCHAR(50) NOT NULL,
    CALTYPEID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (USERID, CALTYPEID)
);

-- portlets; APPFUNCTIONID and DEFAULT_AREA are used by native SQL only.
-- Native SQL joins it to SM_PORTLET_GROUP with SELECT *: only PLTGROUP_ID may share a name.
CREATE TABLE IF NOT EXISTS SM_PORTLET (
    PLTID NVARCHAR(50) NOT NULL,
    ENABLE BIT,
    ISMOBILE BIT,
    ISFIX BIT,
    FILEPATH NVARCHAR(500),
    FILEPATH_MOBILE NVARCHAR(500),
    PLTGROUP_ID NVARCHAR(50),
    UPDATEPLTID NVARCHAR(500),
    IHEIGHT INT,
    LLEFT BIT,
    LRIGHT BIT,
    LCENTER BIT,
    LTOP BIT,
    LBOTTOM BIT,
    APPFUNCTIONID NVARCHAR(50),
    DEFAULT_AREA NVARCHAR(50),
    PRIMARY KEY (PLTID)
);

-- portlet groups; ORGID is a '#'-terminated list of org ids, or '@' for all
CREATE TABLE IF NOT EXISTS SM_PORTLET_GROUP (
    PLTGROUP_ID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(1000),
    PRIMARY KEY (PLTGROUP_ID)
);

-- workflow parameters read by the portlets; WFLOWID refers to Q_FUNCTION_WFLOW
CREATE TABLE IF NOT EXISTS SM_PORTLET_WFLOW_PARAM (
    WFLOWID NVARCHAR(50) NOT NULL,
    DATACODE NVARCHAR(50) NOT NULL,
    DATATYPEID NVARCHAR(20),
    PARAMVALUE NVARCHAR(4000),
    PRIMARY KEY (WFLOWID, DATACODE)
);

-- reports
CREATE TABLE IF NOT EXISTS S_REPORT (
    RPTID NVARCHAR(50) NOT NULL,
    RPTGROUPID NVARCHAR(50),
    RPTORD INT,
    ENABLE BIT,
    PRIMARY KEY (RPTID)
);

-- report groups, a tree through RPTGROUPID_PARENT
CREATE TABLE IF NOT EXISTS S_REPORT_GROUP (
    RPTGROUPID NVARCHAR(50) NOT NULL,
    RPTGROUPID_PARENT NVARCHAR(50),
    RPTGROUPORD INT,
    ENABLE BIT,
    NOTE NVARCHAR(1000),
    PRIMARY KEY (RPTGROUPID)
);

-- report forms
CREATE TABLE IF NOT EXISTS S_REPORT_FORM (
    RPTFORMID NVARCHAR(50) NOT NULL,
    RPTID NVARCHAR(50),
    RPTFORMORD INT,
    PRIMARY KEY (RPTFORMID)
);

-- report data lists; QUERY is SQL (or a procedure name) run as is
CREATE TABLE IF NOT EXISTS S_REPORT_DATALIST (
    DATALISTID NVARCHAR(50) NOT NULL,
    RPTID NVARCHAR(50),
    DATALISTDESC NVARCHAR(255),
    DATALISTORD INT,
    COMMANDTYPEID NVARCHAR(50),
    LOADTYPE NVARCHAR(50),
    QUERY NVARCHAR(4000),
    ENABLE BIT,
    USER_CR_ID NVARCHAR(50),
    USER_CR_DTIME DATETIME,
    USER_MDF_ID NVARCHAR(50),
    USER_MDF_DTIME DATETIME,
    PRIMARY KEY (DATALISTID)
);

-- report command types (e.g. PROC)
CREATE TABLE IF NOT EXISTS S_REPORT_COMMANDTYPE (
    COMMANDTYPEID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (COMMANDTYPEID)
);

-- attribute groups of a report; REPORTID is the report column SystemCommonBL uses instead of RPTID
CREATE TABLE IF NOT EXISTS S_REPORT_ATTR (
    RPTID NVARCHAR(50) NOT NULL,
    ATTRGROUPID NVARCHAR(50) NOT NULL,
    DEFAULTADD BIT,
    ATTRORD INT,
    REPORTID NVARCHAR(50),
    PRIMARY KEY (RPTID, ATTRGROUPID)
);

-- files attached to an object (OBJTYPEID, OBJID)
CREATE TABLE IF NOT EXISTS AF_OTHER (
    AFFILEID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50),
    OBJID NVARCHAR(50),
    SUMDESC NVARCHAR(500),
    URL NVARCHAR(500),
    LIBITEMID NVARCHAR(50),
    FILENAME NVARCHAR(255),
    FILESIZEB BIGINT,
    CRDTIME DATETIME,
    MDFDTIME DATETIME,
    UPDDTIME DATETIME,
    FILEDATA VARBINARY(MAX),
    USERID NVARCHAR(50),
    FILETYPEID NVARCHAR(50),
    ATTTYPE NVARCHAR(50),
    FILEPATH NVARCHAR(500),
    PRIMARY KEY (AFFILEID)
);

-- common value lists; ROWGROUP names the list
CREATE TABLE IF NOT EXISTS S_LST_COMMON (
    ROWKEY NVARCHAR(50) NOT NULL,
    ROWGROUP NVARCHAR(50),
    ROWORD INT,
    PRIMARY KEY (ROWKEY)
);

-- ==== tables that only native SQL names ====
-- counters (ACCESSCOUNT)
CREATE TABLE IF NOT EXISTS S_COMMON (
    KEYID NVARCHAR(50) NOT NULL,
    INTVAL INT,
    PRIMARY KEY (KEYID)
);

-- closed sessions moved out of Q_LOGINOUT
CREATE TABLE IF NOT EXISTS Q_LOGINOUT_HIS (
    LOGID INT NOT NULL,
    USERID NVARCHAR(50),
    LOGINTIME DATETIME,
    LASTACCESSTIME DATETIME,
    LOGOUTTIME DATETIME,
    PRIMARY KEY (LOGID)
);

-- sites and their grants
CREATE TABLE IF NOT EXISTS S_SITE (
    SITEID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(50),
    PRIMARY KEY (SITEID)
);
CREATE TABLE IF NOT EXISTS Q_SITE_GRANT_USER (
    USERID NVARCHAR(50) NOT NULL,
    SITEID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (USERID, SITEID)
);
CREATE TABLE IF NOT EXISTS Q_SITE_GRANT_ROLE (
    ROLEID NVARCHAR(50) NOT NULL,
    SITEID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (ROLEID, SITEID)
);

-- a user's shortcuts on the home page
CREATE TABLE IF NOT EXISTS SM_SHORTCUT (
    USERID NVARCHAR(50) NOT NULL,
    APPFUNCTIONID NVARCHAR(50) NOT NULL,
    FUNCTIONID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (USERID, APPFUNCTIONID, FUNCTIONID)
);

-- Procedures the code calls, as H2 Java function aliases (classes in the war's stubs/standin).
-- Run after SET SCHEMA "dbo" (unqualified aliases land in the current schema, where the code calls them).
-- FORCE: the class is loaded at the first call (through the web application's class loader),
-- not when the schema is applied.
CREATE SCHEMA IF NOT EXISTS PKG_ADMIN;
CREATE FORCE ALIAS IF NOT EXISTS PKG_ADMIN.GET_DVQL_BY_USER FOR 'standin.Procedures.get_DVQL_by_USER';
CREATE FORCE ALIAS IF NOT EXISTS PKG_COPY_RPT FOR 'standin.Procedures.PKG_COPY_RPT';


-- ---- tables of sign-in (issue 3) ----

-- ---- tables of home page (issue 4) ----

-- ---- tables of users and roles (issue 5) ----

-- ---- tables of functions and rights (issue 6) ----
-- a function with child functions cannot be deleted (its children point to it)
ALTER TABLE Q_FUNCTION ADD CONSTRAINT IF NOT EXISTS FK_Q_FUNCTION_PARENT
    FOREIGN KEY (FUNCTION_PARENT_ID) REFERENCES Q_FUNCTION (FUNCTIONID);

-- organizations of a route (AdminBL.getS_OrganizationWithRightRouteId)
CREATE TABLE IF NOT EXISTS A_ROUTE_ORG (
    ROUTEID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (ROUTEID, ORGID)
);

-- ---- tables of organizations and lookups (issue 7) ----

-- ---- tables of attributes (issue 8) ----

-- ---- tables of reports (issue 9) ----

-- ==== first-start data ====
INSERT INTO S_ORGANIZATION (ORGID, ORGDESC, ORGID_PARENT, ACTIVE, ORGORD, ORLEVEL) SELECT * FROM (VALUES
    (N'ORG1', N'Tổng công ty', NULL, 1, 1, 1),
    (N'ORG2', N'Công ty thành viên', N'ORG1', 1, 2, 2)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- admin / admin (PASSWORD as CryptoLibrary.encrypt gives it)
INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT) SELECT * FROM (VALUES
    (N'admin', N'Quản trị hệ thống', N'GUFRlo5df6WxfxVtkiZG+w==', 1, 0, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ROLE (ROLEID, ROLEDESC, ENABLE, ISFIX) SELECT * FROM (VALUES
    (N'roleAdmin', N'Quản trị', 1, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER_ROLE (USERID, ROLEID, ENABLE) SELECT * FROM (VALUES
    (N'admin', N'roleAdmin', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'admin', N'ORG1', 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_ROLE (ROLEID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'roleAdmin', N'ORG1', 0),
    (N'roleAdmin', N'ORG2', 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- every page: (id, parent, name, order, url, isLogin, isPublic, isMenu, isLast)
INSERT INTO Q_FUNCTION (FUNCTIONID, FUNCTION_PARENT_ID, FUNCTIONNAME, FUNCTIONORD, URL, ISLOGIN, ISPUPLIC, ISMENU, ISLAST,
        ENABLE, ISAPP, ISMOBILE, ISEXT, ISEXTCHILD, AUTH_LOCAL, AUTH_INTERNET)
    SELECT v.*, 1, 0, 0, 0, 0, 1, 1 FROM (VALUES
    (N'00', NULL, N'Chung', 0, NULL, 0, 1, 0, 0),
    (N'00.01', N'00', N'Trang gốc', 1, N'/', 0, 1, 0, 1),
    (N'00.02', N'00', N'Trang chào', 2, N'/index.jsp', 0, 1, 0, 1),
    (N'00.03', N'00', N'Đăng nhập', 3, N'/tmsLogin.jsf', 0, 1, 0, 1),
    (N'00.04', N'00', N'Từ chối truy cập', 4, N'/accessDenied.jsf', 0, 1, 0, 1),
    (N'00.05', N'00', N'Chức năng tạm dừng', 5, N'/stopFuncPage.jsf', 0, 1, 0, 1),
    (N'00.06', N'00', N'Trang chủ', 6, N'/home/home.jsf', 1, 1, 0, 1),
    (N'00.10', N'00', N'Chọn phòng ban', 10, N'/main/shared/dialog/deptDialog.jsf', 1, 1, 0, 1),
    (N'00.11', N'00', N'Chọn chức năng', 11, N'/main/shared/dialog/functionDialog.jsf', 1, 1, 0, 1),
    (N'00.12', N'00', N'Chọn nhóm quyền', 12, N'/main/shared/dialog/roleDialog.jsf', 1, 1, 0, 1),
    (N'00.13', N'00', N'Chọn người dùng', 13, N'/main/shared/dialog/userDialog.jsf', 1, 1, 0, 1),
    (N'00.14', N'00', N'Chọn đơn vị', 14, N'/main/shared/dialog/organizationDialog.jsf', 1, 1, 0, 1),
    (N'00.15', N'00', N'Lịch sử thuộc tính', 15, N'/main/shared/dialog/attributeHisDialog.jsf', 1, 1, 0, 1),
    (N'00.16', N'00', N'Chọn nhóm thuộc tính', 16, N'/main/shared/dialog/attributeGroupDialog.jsf', 1, 1, 0, 1),
    (N'00.17', N'00', N'Phân quyền đối tượng', 17, N'/main/shared/admin/objGrant.jsf', 1, 1, 0, 1),
    (N'00.18', N'00', N'Thuộc tính đối tượng', 18, N'/main/shared/system/attGroup.jsf', 1, 1, 0, 1),
    (N'00.19', N'00', N'Tin nhắn', 19, N'/main/shared/system/messenger.jsf', 1, 1, 0, 1),
    (N'00.20', N'00', N'Lối tắt', 20, N'/main/shared/portlet/pltShortcutView.jsf', 1, 1, 0, 1),
    (N'00.21', N'00', N'Bảng tin', 21, N'/main/shared/portlet/pltBBView.jsf', 1, 1, 0, 1),
    (N'00.22', N'00', N'Hộp thư', 22, N'/main/shared/portlet/pltInboxView.jsf', 1, 1, 0, 1),
    (N'01', NULL, N'Quản trị', 1, NULL, 1, 0, 1, 0),
    (N'01.01', N'01', N'Người dùng', 1, N'/main/shared/admin/user.jsf', 1, 0, 1, 1),
    (N'01.01.01', N'01.01', N'Chi tiết người dùng', 1, N'/main/shared/admin/userDetail.jsf', 1, 0, 0, 1),
    (N'01.02', N'01', N'Nhóm quyền', 2, N'/main/shared/admin/roleMan.jsf', 1, 0, 1, 1),
    (N'01.02.01', N'01.02', N'Chi tiết nhóm quyền', 1, N'/main/shared/admin/roleMan_Details.jsf', 1, 0, 0, 1),
    (N'01.03', N'01', N'Chức năng', 3, N'/main/shared/admin/sys_Function.jsf', 1, 0, 1, 1),
    (N'01.03.01', N'01.03', N'Chi tiết chức năng', 1, N'/main/shared/admin/sys_Function_Details.jsf', 1, 0, 0, 1),
    (N'01.04', N'01', N'Phân quyền', 4, N'/main/shared/admin/grantRight.jsf', 1, 0, 1, 1),
    (N'01.05', N'01', N'Lịch sử đăng nhập', 5, N'/main/shared/admin/logHisDt.jsf', 1, 0, 1, 1),
    (N'02', NULL, N'Hệ thống', 2, NULL, 1, 0, 1, 0),
    (N'02.01', N'02', N'Nhóm thuộc tính', 1, N'/main/shared/system/s_AttributesMgt.jsf', 1, 0, 1, 1),
    (N'02.01.01', N'02.01', N'Chi tiết nhóm thuộc tính', 1, N'/main/shared/system/s_AttributesGroupDetail.jsf', 1, 0, 0, 1),
    (N'02.01.02', N'02.01', N'Chi tiết thuộc tính', 2, N'/main/shared/system/s_AttributesDetail.jsf', 1, 0, 0, 1),
    (N'02.01.03', N'02.01', N'Đối tượng dùng nhóm', 3, N'/main/shared/system/s_AttributesGroupAssObj.jsf', 1, 0, 0, 1),
    (N'02.02', N'02', N'Trang chủ người dùng', 2, N'/main/shared/system/sm_Homepage.jsf', 1, 0, 1, 1)
) v WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- roleAdmin holds every right on every function that is not public
INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET)
    SELECT FUNCTIONID, N'roleAdmin', 1, 1, 1, 1, 1, 1 FROM Q_FUNCTION
    WHERE ISPUPLIC = 0 AND NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- id generators (ids read as numbers have no prefix)
INSERT INTO S_KEY_CONTROL (SKEY, SVALUE, PRAM1, HAVEDBID, PREFIX) SELECT * FROM (VALUES
    (N'Q_LOGINOUT', N'0', N'LOGID', 1, N''),
    (N'Q_LOGINOUT_HIS', N'0', N'LOGID', 1, N''),
    (N'Q_ROLE', N'0', N'ROLEID', 1, N'R'),
    (N'S_ATTRIBUTE', N'0', N'ATTRID', 1, N'A'),
    (N'S_ATTRIBUTE_GROUP', N'0', N'ATTRGROUPID', 1, N'G'),
    (N'S_ATTRIBUTE_VAL_HIS', N'0', N'ATTRHISDATAID', 1, N'')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of sign-in (issue 3) ----

-- ---- data of home page (issue 4) ----

-- ---- data of users and roles (issue 5) ----

-- ---- data of functions and rights (issue 6) ----
-- applications (ISAPP) with their functions: (id, parent, name, order, url, isApp, isMenu, isLast)
INSERT INTO Q_FUNCTION (FUNCTIONID, FUNCTION_PARENT_ID, FUNCTIONNAME, FUNCTIONORD, URL, ISAPP, ISMENU, ISLAST,
        ISLOGIN, ISPUPLIC, ENABLE, ISMOBILE, ISEXT, ISEXTCHILD, AUTH_LOCAL, AUTH_INTERNET)
    SELECT v.*, 1, 0, 1, 0, 0, 0, 1, 1 FROM (VALUES
    (N'04', NULL, N'Quản lý tài sản', 4, NULL, 1, 1, 0),
    (N'04.02', N'04', N'Danh mục tài sản', 2, N'/main/eam/asset.jsf', 0, 1, 1),
    (N'04.03', N'04', N'Phiếu bảo dưỡng', 3, N'/main/eam/maintain.jsf', 0, 1, 1),
    (N'05', NULL, N'Quản lý công tơ', 5, NULL, 1, 1, 0),
    (N'05.01', N'05', N'Danh mục công tơ', 1, N'/main/etm/meter.jsf', 0, 1, 1)
) v WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- roleAdmin holds every right on the application functions too
INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET)
    SELECT FUNCTIONID, N'roleAdmin', 1, 1, 1, 1, 1, 1 FROM Q_FUNCTION
    WHERE SUBSTRING(FUNCTIONID, 1, 2) IN ('04', '05') AND NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- object types: the table, key column and description column of their objects
INSERT INTO S_LST_OBJ (OBJTYPEID, OBJNAME, OBJTABLENAME, OBJKEYFIELDNAME, OBJDESCFIELDNAME, ISATTRGROUP, OBJORD) SELECT * FROM (VALUES
    (N'FUNC', N'Chức năng', N'Q_FUNCTION', N'FUNCTIONID', N'FUNCTIONNAME', 0, 1),
    (N'ORG', N'Đơn vị', N'S_ORGANIZATION', N'ORGID', N'ORGDESC', 1, 2),
    (N'DEPT', N'Phòng ban', N'S_DEPT', N'DEPTID', N'DEPTDESC', 1, 3),
    (N'USER', N'Người dùng', N'Q_USER', N'USERID', N'USERNAME', 0, 4),
    (N'ROLE', N'Nhóm quyền', N'Q_ROLE', N'ROLEID', N'ROLEDESC', 0, 5)
) v WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT')
    AND NOT EXISTS (SELECT 1 FROM S_LST_OBJ o WHERE o.OBJTYPEID = v.C1);

-- workflows of the grant-rights page (SYS=0: granted to roles or users one by one)
INSERT INTO Q_FUNCTION_WFLOW (WFLOWID, WFLOW_CODE, FUNCTIONID, ENABLE, SYS) SELECT * FROM (VALUES
    (N'f6WF1', N'f6DUYET', N'01.04', 1, 0),
    (N'f6WF2', N'f6TRINH', N'01.04', 1, 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO A_ROUTE_ORG (ROUTEID, ORGID) SELECT * FROM (VALUES
    (N'f6RT1', N'ORG2')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- departments, roles and users of this part (password of f6u1 and f6u2: f6pass)
INSERT INTO S_DEPT (DEPTID, DEPTDESC, DEPTID_PARENT, ORGID, DEPTORD) SELECT * FROM (VALUES
    (N'f6D1', N'Phòng kỹ thuật', NULL, N'ORG1', 1),
    (N'f6D2', N'Tổ vận hành', N'f6D1', N'ORG1', 2)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT) SELECT * FROM (VALUES
    (N'f6u1', N'Nguyễn Văn Một', N'6sS7sNo2Zf5IIuKO/7RaaQ==', 1, 0, 0),
    (N'f6u2', N'Trần Thị Hai', N'6sS7sNo2Zf5IIuKO/7RaaQ==', 1, 0, 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ROLE (ROLEID, ROLEDESC, ENABLE, ISFIX) SELECT * FROM (VALUES
    (N'f6R1', N'Nhóm xem lịch sử', 1, 0),
    (N'f6R2', N'Nhóm quản lý chức năng', 1, 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER_ROLE (USERID, ROLEID, ENABLE) SELECT * FROM (VALUES
    (N'f6u1', N'f6R1', 1),
    (N'f6u2', N'f6R2', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER_DEPT (USERID, DEPTID) SELECT * FROM (VALUES
    (N'f6u2', N'f6D1')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'f6u1', N'ORG1', 0),
    (N'f6u2', N'ORG1', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_ROLE (ROLEID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'f6R1', N'ORG1', 0),
    (N'f6R2', N'ORG1', 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- sign-ins (ids far above the Q_LOGINOUT / Q_LOGINOUT_HIS generators), dated from the first start
INSERT INTO Q_LOGINOUT (LOGID, USERID, LOGINTIME, LASTACCESSTIME, LOGOUTTIME) SELECT * FROM (VALUES
    (960001, N'f6u1', DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), NULL),
    (960002, N'f6u1', DATEADD(DAY, -3, CURRENT_TIMESTAMP), DATEADD(DAY, -3, CURRENT_TIMESTAMP), DATEADD(DAY, -3, CURRENT_TIMESTAMP)),
    (960003, N'f6u1', DATEADD(DAY, -20, CURRENT_TIMESTAMP), DATEADD(DAY, -20, CURRENT_TIMESTAMP), NULL),
    (960004, N'f6u2', DATEADD(DAY, -2, CURRENT_TIMESTAMP), DATEADD(DAY, -2, CURRENT_TIMESTAMP), NULL)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_LOGINOUT_HIS (LOGID, USERID, LOGINTIME, LASTACCESSTIME, LOGOUTTIME) SELECT * FROM (VALUES
    (960101, N'f6u1', DATEADD(DAY, -40, CURRENT_TIMESTAMP), DATEADD(DAY, -40, CURRENT_TIMESTAMP), DATEADD(DAY, -40, CURRENT_TIMESTAMP)),
    (960102, N'f6u2', DATEADD(DAY, -45, CURRENT_TIMESTAMP), DATEADD(DAY, -45, CURRENT_TIMESTAMP), DATEADD(DAY, -45, CURRENT_TIMESTAMP))
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of organizations and lookups (issue 7) ----

-- ---- data of attributes (issue 8) ----

-- ---- data of reports (issue 9) ----

-- written last: marks the first-start data as done
INSERT INTO S_COMMON (KEYID, INTVAL) SELECT N'ACCESSCOUNT', 0 WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');
