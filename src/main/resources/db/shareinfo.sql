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
-- receivers of a bulletin-board message: a user, a department or a role (BBRCVTYPEID BYUSER, BYDEPT, BYROLE)
CREATE TABLE IF NOT EXISTS BB_MESSAGE_RCV (
    BBMID NVARCHAR(50) NOT NULL,
    RCVID NVARCHAR(50) NOT NULL,
    BBRCVTYPEID NVARCHAR(20) NOT NULL,
    PRIMARY KEY (BBMID, RCVID, BBRCVTYPEID)
);
-- what the bulletin-board portlet shows of a message
ALTER TABLE BB_MESSAGE ADD COLUMN IF NOT EXISTS BBTITLE NVARCHAR(255);
ALTER TABLE BB_MESSAGE ADD COLUMN IF NOT EXISTS BBCONTENT NVARCHAR(4000);
ALTER TABLE BB_MESSAGE ADD COLUMN IF NOT EXISTS CRDTIME DATETIME;

-- ---- tables of users and roles (issue 5) ----

-- ---- tables of functions and rights (issue 6) ----

-- ---- tables of organizations and lookups (issue 7) ----
-- a unit still used by a conversion cannot be deleted (SysBL.deleteUom then returns 0)
ALTER TABLE S_UOM_EXCHANGE ADD CONSTRAINT IF NOT EXISTS FK_S_UOM_EXCHANGE_FROM FOREIGN KEY (FROMUOMID) REFERENCES S_UOM (UOMID);
ALTER TABLE S_UOM_EXCHANGE ADD CONSTRAINT IF NOT EXISTS FK_S_UOM_EXCHANGE_TO FOREIGN KEY (TOUOMID) REFERENCES S_UOM (UOMID);

-- routes of an organization (AdminBL)
CREATE TABLE IF NOT EXISTS A_ROUTE_ORG (
    ROUTEID NVARCHAR(50) NOT NULL,
    ORGID NVARCHAR(50) NOT NULL,
    PRIMARY KEY (ROUTEID, ORGID)
);

-- material catalogue (QueryShareBL.loadLazyDMVT_Count); ISQLVT = managed as material
CREATE TABLE IF NOT EXISTS G_VATTU (
    MA_VATTU NVARCHAR(50) NOT NULL,
    TEN_VATTU NVARCHAR(500),
    DONVI_TINH NVARCHAR(50),
    ISQLVT BIT,
    PRIMARY KEY (MA_VATTU)
);

-- machine catalogue (loadLazyDMMTC_Count)
CREATE TABLE IF NOT EXISTS G_MTC (
    MA_MTC NVARCHAR(50) NOT NULL,
    TEN_MTC NVARCHAR(500),
    DONVI_TINH NVARCHAR(50),
    PRIMARY KEY (MA_MTC)
);

-- labour coefficients per regulation MA_VANBAN (loadLazyDMHSNC_Count)
CREATE TABLE IF NOT EXISTS GNC_HESO_NC (
    MA_HESO_NC NVARCHAR(50) NOT NULL,
    TEN_HESO NVARCHAR(500),
    MA_VANBAN NVARCHAR(50),
    PRIMARY KEY (MA_HESO_NC)
);

-- data table of the attribute group o7G1 seeded below (QueryShareBL.getObjInfo reads zag_<group>)
CREATE TABLE IF NOT EXISTS ZAG_O7G1 (
    ATTRDATAID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    COL_CODE NVARCHAR(100),
    COL_NOTE NVARCHAR(MAX),
    CONSTRAINT ZAG_O7G1_ID_PK PRIMARY KEY (ATTRDATAID)
);

-- ---- tables of attributes (issue 8) ----

-- ---- tables of reports (issue 9) ----
-- Procedures the seeded report data lists call (stubs/standin), as H2 Java function aliases
CREATE FORCE ALIAS IF NOT EXISTS RPT_DATALIST_CREATED FOR 'standin.ReportProcedures.RPT_DATALIST_CREATED';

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
-- viewer / viewer: sees the user list only, no create / edit / delete right, lands on URL_DEFAULT;
-- locked / locked: disabled; domuser: signs in with the domain account dom.user (Domain@123,
-- checked by the LDAP stand-in), mapped through USERID_DOMAIN
INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT, URL_DEFAULT, USERID_DOMAIN) SELECT * FROM (VALUES
    (N'viewer', N'Người xem', N'2aoNKywvXzPZyyibEtmw1w==', 1, 0, 0, N'/main/shared/admin/user.jsf', NULL),
    (N'locked', N'Tài khoản bị khóa', N'oD57k8Szgwy2V0MLEXbmYw==', 0, 0, 0, NULL, NULL),
    (N'domuser', N'Người dùng miền', N'uc0136+45EwKoC1aEr/yaA==', 1, 0, 0, NULL, N'dom.user')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ROLE (ROLEID, ROLEDESC, ENABLE, ISFIX) SELECT * FROM (VALUES
    (N'roleViewer', N'Xem người dùng', 1, 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER_ROLE (USERID, ROLEID, ENABLE) SELECT * FROM (VALUES
    (N'viewer', N'roleViewer', 1),
    (N'domuser', N'roleViewer', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET) SELECT * FROM (VALUES
    (N'01.01', N'roleViewer', 1, 0, 0, 0, 1, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'viewer', N'ORG1', 1),
    (N'domuser', N'ORG1', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- the login page's settings: workflow LTYPE (SYS=1, so every request gets it); DOMAIN points at
-- the LDAP stand-in (web.xml ldap.port)
INSERT INTO Q_FUNCTION_WFLOW (WFLOWID, WFLOW_CODE, FUNCTIONID, ENABLE, SYS) SELECT * FROM (VALUES
    (N'LTYPE', N'LTYPE', N'00.03', 1, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_FUNCTION_WFLOW_PARAM (WFLOWID, DATACODE, DATATYPEID, PARAMVALUE) SELECT * FROM (VALUES
    (N'LTYPE', N'DOMAIN', N'STR', N'localhost:10389'),
    (N'LTYPE', N'DOMAIN_NOTIFY', N'STR', N'Đăng nhập bằng tài khoản miền: đánh dấu ô Tài khoản miền'),
    (N'LTYPE', N'TITLE', N'STR', N'Quản trị hệ thống'),
    (N'LTYPE', N'LOGO_FOOTER', N'STR', N'Hệ thống quản trị dùng chung'),
    (N'LTYPE', N'LOGO', N'STR', NULL)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of home page (issue 4) ----
-- the home page (id "04", the one SM_HomepageBean and the home page use) and its zones
INSERT INTO SM_HOMEPAGE (HOMEPAGEID, HOMEPAGEDESC, APPFUNCTIONID, PLTPOSGROUP) SELECT * FROM (VALUES
    (N'04', N'Trang chủ', NULL, N'HP')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO SM_LST_PLTPOS (PPOSID, PPOSDESC, POSGROUP, PPOSORD) SELECT * FROM (VALUES
    (N'TOP', N'Đỉnh', N'HP', 1),
    (N'LEFT', N'Trái', N'HP', 2),
    (N'CENTER', N'Giữa', N'HP', 3),
    (N'RIGHT', N'Phải', N'HP', 4),
    (N'BOTTOM', N'Cuối', N'HP', 5)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- portlets, shown in every organization ('@'); the bulletin board is fixed (cannot be removed)
INSERT INTO SM_PORTLET_GROUP (PLTGROUP_ID, ORGID) SELECT * FROM (VALUES
    (N'PLTG_SYS', N'@')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO SM_PORTLET (PLTID, ENABLE, ISMOBILE, ISFIX, FILEPATH, FILEPATH_MOBILE, PLTGROUP_ID, UPDATEPLTID, IHEIGHT,
        LLEFT, LRIGHT, LCENTER, LTOP, LBOTTOM, APPFUNCTIONID, DEFAULT_AREA) SELECT * FROM (VALUES
    (N'pltShortcut', 1, 0, 0, N'/main/shared/portlet/pltShortcut.xhtml', NULL, N'PLTG_SYS', NULL, 300, 1, 1, 0, 0, 0, NULL, N'LEFT'),
    (N'pltBB', 1, 0, 1, N'/main/shared/portlet/pltBB.xhtml', NULL, N'PLTG_SYS', NULL, 400, 0, 0, 1, 1, 1, NULL, N'CENTER'),
    (N'pltInbox', 1, 0, 0, N'/main/shared/portlet/pltInbox.xhtml', NULL, N'PLTG_SYS', NULL, 200, 1, 1, 1, 0, 0, NULL, N'CENTER')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- the edit / add dialog of the home-page setup page
INSERT INTO Q_FUNCTION (FUNCTIONID, FUNCTION_PARENT_ID, FUNCTIONNAME, FUNCTIONORD, URL, ISLOGIN, ISPUPLIC, ISMENU, ISLAST,
        ENABLE, ISAPP, ISMOBILE, ISEXT, ISEXTCHILD, AUTH_LOCAL, AUTH_INTERNET)
    SELECT v.*, 1, 0, 0, 0, 0, 1, 1 FROM (VALUES
    (N'02.02.01', N'02.02', N'Portlet trên trang chủ', 1, N'/main/shared/system/sm_HomepagePlt.jsf', 1, 0, 0, 1)
) v WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET) SELECT * FROM (VALUES
    (N'02.02.01', N'roleAdmin', 1, 1, 1, 1, 1, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- admin's shortcuts (APPFUNCTIONID: the two-letter application of the function)
INSERT INTO SM_SHORTCUT (USERID, APPFUNCTIONID, FUNCTIONID) SELECT * FROM (VALUES
    (N'admin', N'01', N'01.01'),
    (N'admin', N'01', N'01.02'),
    (N'admin', N'02', N'02.02')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- bulletin board: one public message with an attachment, one for the role roleAdmin, one for another user
INSERT INTO BB_MESSAGE (BBMID, ISPUBLIC, BBTITLE, BBCONTENT, CRDTIME) SELECT * FROM (VALUES
    (N'BB01', 1, N'Chào mừng đến với hệ thống', N'Hệ thống quản trị dùng chung đã sẵn sàng.', TIMESTAMP '2026-01-05 08:00:00'),
    (N'BB02', 0, N'Lịch bảo trì máy chủ', N'Máy chủ được bảo trì vào tối thứ Bảy.', TIMESTAMP '2026-01-06 09:00:00'),
    (N'BB03', 0, N'Thông báo riêng cho phòng kế toán', N'Nộp báo cáo trước ngày 10.', TIMESTAMP '2026-01-07 10:00:00')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO BB_MESSAGE_RCV (BBMID, RCVID, BBRCVTYPEID) SELECT * FROM (VALUES
    (N'BB02', N'roleAdmin', N'BYROLE'),
    (N'BB03', N'ketoan', N'BYUSER')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO AF_OTHER (AFFILEID, OBJTYPEID, OBJID, SUMDESC, FILENAME, FILESIZEB, CRDTIME, USERID) SELECT * FROM (VALUES
    (N'AF01', N'BBMSG', N'BB01', N'Hướng dẫn sử dụng', N'huongdan.pdf', CAST(1024 AS BIGINT), TIMESTAMP '2026-01-05 08:00:00', N'admin')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of users and roles (issue 5) ----
-- department types and departments (the department picker lists those of the current
-- organization and its child organizations)
INSERT INTO S_DEPT_TYPE (DEPTTYPEID, DEPTTYPEDESC) SELECT * FROM (VALUES
    (N'PB', N'Phòng ban'),
    (N'PX', N'Phân xưởng')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_DEPT (DEPTID, DEPTDESC, DEPTID_PARENT, ORGID, DEPTORD, TYPEIDLIST) SELECT * FROM (VALUES
    (N'KT', N'Phòng Kỹ thuật', NULL, N'ORG1', 1, N'PB'),
    (N'TC', N'Phòng Tài chính', NULL, N'ORG1', 2, N'PB'),
    (N'PX1', N'Phân xưởng 1', NULL, N'ORG2', 3, N'PX')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_USER_GROUP (GROUPUSERID, GROUPUSERDESC, GROUPUSERORD) SELECT * FROM (VALUES
    (N'NV', N'Nhân viên', 1),
    (N'QL', N'Quản lý', 2)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_MAIL_CONFIG (CONFIGID) SELECT * FROM (VALUES
    (N'MAIL')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of functions and rights (issue 6) ----

-- ---- data of organizations and lookups (issue 7) ----
INSERT INTO S_DEPT_TYPE (DEPTTYPEID, DEPTTYPEDESC) SELECT * FROM (VALUES
    (N'o7DT1', N'Phòng nghiệp vụ'),
    (N'o7DT2', N'Phòng kỹ thuật'),
    (N'o7DT3', N'Tổ đội')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- departments: (id, name, parent, organization, order, types)
INSERT INTO S_DEPT (DEPTID, DEPTDESC, DEPTID_PARENT, ORGID, DEPTORD, TYPEIDLIST) SELECT * FROM (VALUES
    (N'o7D1', N'Phòng Kỹ thuật', NULL, N'ORG1', 1, N'o7DT1,o7DT2'),
    (N'o7D2', N'Tổ vận hành', N'o7D1', N'ORG1', 2, N'o7DT2'),
    (N'o7D3', N'Đội sửa chữa', N'o7D2', N'ORG1', 3, N'o7DT3'),
    (N'o7D4', N'Phòng Kế hoạch', NULL, N'ORG2', 4, N'o7DT1')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_COMPANY_TYPE (COMPTYPEID, COMPTYPEDESC) SELECT * FROM (VALUES
    (N'o7CT1', N'Nhà cung cấp'),
    (N'o7CT2', N'Khách hàng'),
    (N'o7CT3', N'Nhà thầu')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- companies: (id, name, parent, types)
INSERT INTO S_COMPANY (COMPID, COMPDESC, COMPID_PARENT, TYPEIDLIST) SELECT * FROM (VALUES
    (N'o7C1', N'Công ty Thiết bị điện', NULL, N'o7CT1'),
    (N'o7C2', N'Chi nhánh miền Nam', N'o7C1', N'o7CT1,o7CT2'),
    (N'o7C3', N'Công ty Xây lắp', NULL, N'o7CT3')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_COMPANY_CONTACT (CONTACTID, COMPID) SELECT * FROM (VALUES
    (N'o7K1', N'o7C1'),
    (N'o7K2', N'o7C1'),
    (N'o7K3', N'o7C2')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_CURRENCY (CURRENCYID, CURRENCYDESC, CURRENCYORD) SELECT * FROM (VALUES
    (N'USD', N'Đô la Mỹ', 2),
    (N'VND', N'Việt Nam đồng', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_UOM (UOMID, UOMDESC) SELECT * FROM (VALUES
    (N'KG', N'Ki-lô-gam'),
    (N'TAN', N'Tấn'),
    (N'M', N'Mét'),
    (N'KM', N'Ki-lô-mét')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_UOM_EXCHANGE (FROMUOMID, TOUOMID, EXVALUE) SELECT * FROM (VALUES
    (N'TAN', N'KG', 1000.0),
    (N'KM', N'M', 1000.0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_LST_COMMON (ROWKEY, ROWGROUP, ROWORD) SELECT * FROM (VALUES
    (N'o7PRI_HIGH', N'o7PRIORITY', 1),
    (N'o7PRI_LOW', N'o7PRIORITY', 3),
    (N'o7PRI_MID', N'o7PRIORITY', 2)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO G_VATTU (MA_VATTU, TEN_VATTU, DONVI_TINH, ISQLVT) SELECT * FROM (VALUES
    (N'VT01', N'Dây cáp nhôm', N'm', 1),
    (N'VT02', N'Dây cáp đồng', N'm', 0),
    (N'VT03', N'Sứ cách điện', N'cái', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO G_MTC (MA_MTC, TEN_MTC, DONVI_TINH) SELECT * FROM (VALUES
    (N'MTC01', N'Cần cẩu 10 tấn', N'ca'),
    (N'MTC02', N'Máy đào', N'ca')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO GNC_HESO_NC (MA_HESO_NC, TEN_HESO, MA_VANBAN) SELECT * FROM (VALUES
    (N'HS01', N'Hệ số vùng núi', N'VB1'),
    (N'HS02', N'Hệ số ban đêm', N'VB1'),
    (N'HS03', N'Hệ số vùng núi cao', N'VB2')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- object types: (id, name, table, key column, description column, has attribute groups, order)
INSERT INTO S_LST_OBJ (OBJTYPEID, OBJNAME, OBJTABLENAME, OBJKEYFIELDNAME, OBJDESCFIELDNAME, ISATTRGROUP, OBJORD) SELECT * FROM (VALUES
    (N'o7ORG', N'Đơn vị', N'S_ORGANIZATION', N'ORGID', N'ORGDESC', 0, 71),
    (N'o7DEPT', N'Phòng ban', N'S_DEPT', N'DEPTID', N'DEPTDESC', 1, 72),
    (N'o7COMP', N'Công ty', N'S_COMPANY', N'COMPID', N'COMPDESC', 1, 73)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- an attribute group of ORG1 used by departments and its attributes (data in ZAG_O7G1)
INSERT INTO S_ATTRIBUTE_GROUP (ATTRGROUPID, ATTRGROUPDESC, TABLENAME_DATA, ORGID, USINGBY, ISFIX, ENABLE) SELECT * FROM (VALUES
    (N'o7G1', N'Thông số phòng ban', N'ZAG_O7G1', N'ORG1', N'o7COMP,o7DEPT', 0, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_ATTRIBUTE (ATTRID, ATTRGROUPID, ATTRORD, ATTRDESC, ATT_TYPEID, COLNAME, COLDATATYPEID, ENABLE) SELECT * FROM (VALUES
    (N'o7A1', N'o7G1', 1, N'Mã nội bộ', N'INPUT', N'COL_CODE', N'STR', 1),
    (N'o7A2', N'o7G1', 2, N'Ghi chú', N'INPUT', N'COL_NOTE', N'HTML', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO ZAG_O7G1 (ATTRDATAID, OBJTYPEID, OBJID, COL_CODE, COL_NOTE) SELECT * FROM (VALUES
    (N'o7AD1', N'o7DEPT', N'o7D1', N'KT-01', N'<p>Phòng trực 24/7</p>')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- department ids: typed ids D<n>, generated ids D<n+1>
INSERT INTO S_KEY_CONTROL (SKEY, SVALUE, PRAM1, HAVEDBID, PREFIX) SELECT * FROM (VALUES
    (N'S_DEPT', N'0', N'DEPTID', 1, N'D')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- a user granted ORG1 and ORG2 and the department o7D2 (password admin), with a phone and channels
INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT, TEL, CHANNEL) SELECT * FROM (VALUES
    (N'o7user', N'Nhân viên đơn vị', N'GUFRlo5df6WxfxVtkiZG+w==', 1, 0, 0, N'0901000007', N'SMS,MAIL')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'o7user', N'ORG1', 0),
    (N'o7user', N'ORG2', 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO Q_DEPT_GRANT_USER (USERID, DEPTID, UPDATEPROBLEMID, UPDATEASSETID) SELECT * FROM (VALUES
    (N'o7user', N'o7D2', 0, 0)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- ---- data of attributes (issue 8) ----

-- ---- data of reports (issue 9) ----
-- report groups, a tree: (id, parent, order, enable, note); the View lists show enabled groups with a note
INSERT INTO S_REPORT_GROUP (RPTGROUPID, RPTGROUPID_PARENT, RPTGROUPORD, ENABLE, NOTE) SELECT * FROM (VALUES
    (N'RG_ADMIN', NULL, 1, 1, N'Báo cáo quản trị'),
    (N'RG_ADMIN_ORG', N'RG_ADMIN', 1, 1, N'Báo cáo đơn vị'),
    (N'RG_ADMIN_CFG', N'RG_ADMIN', 2, 1, NULL),
    (N'RG_ADMIN_CFG_OLD', N'RG_ADMIN_CFG', 1, 0, N'Báo cáo cấu hình cũ'),
    (N'RG_STOCK', NULL, 2, 1, N'Báo cáo kho'),
    (N'RG_DRAFT', NULL, 3, 0, N'Báo cáo nháp')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_REPORT (RPTID, RPTGROUPID, RPTORD, ENABLE) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD', N'RG_ADMIN_ORG', 1, 1),
    (N'RPT_ORG_OLD', N'RG_ADMIN_ORG', 2, 0),
    (N'RPT_DATALIST', N'RG_ADMIN_CFG', 1, 1),
    (N'RPT_STOCK', N'RG_STOCK', 1, 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_REPORT_FORM (RPTFORMID, RPTID, RPTFORMORD) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD_F1', N'RPT_ORG_CHILD', 1),
    (N'RPT_ORG_CHILD_F2', N'RPT_ORG_CHILD', 2),
    (N'RPT_STOCK_F1', N'RPT_STOCK', 1)
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

INSERT INTO S_REPORT_COMMANDTYPE (COMMANDTYPEID) SELECT * FROM (VALUES
    (N'QUERY'), (N'EXEC'), (N'PROC'), (N'EXECPROC')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- data lists: QUERY is SQL (QUERY, EXEC) or a procedure call (PROC, EXECPROC; a missing type reads
-- as PROC), its ? the report's parameters in order; RPT_STOCK's run on the warehouse database
INSERT INTO S_REPORT_DATALIST (DATALISTID, RPTID, DATALISTDESC, DATALISTORD, COMMANDTYPEID, QUERY, ENABLE,
        USER_CR_ID, USER_CR_DTIME) SELECT * FROM (VALUES
    (N'DL_ORG_CHILD', N'RPT_ORG_CHILD', N'Đơn vị trực thuộc (mã đơn vị cha)', 1, N'QUERY',
        N'SELECT ORGID, ORGDESC FROM S_ORGANIZATION WHERE ORGID_PARENT = ? AND ACTIVE = 1 ORDER BY ORGORD', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_ORG_ENABLE', N'RPT_ORG_CHILD', N'Bật/tắt báo cáo (trạng thái, mã báo cáo)', 2, N'EXEC',
        N'UPDATE S_REPORT SET ENABLE = ? WHERE RPTID = ?', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_DATALIST_CREATED', N'RPT_DATALIST', N'Danh sách dữ liệu tạo từ ngày (từ ngày, thứ tự tối đa, mã báo cáo)', 1, N'PROC',
        N'RPT_DATALIST_CREATED(?,?,?)', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_DATALIST_COPY', N'RPT_DATALIST', N'Sao chép báo cáo (mã báo cáo, nhóm đích)', 2, N'EXECPROC',
        N'PKG_COPY_RPT(?,?)', 1,
        N'admin', CAST('2024-03-01 08:00:00' AS DATETIME)),
    (N'DL_DATALIST_DEFAULT', N'RPT_DATALIST', N'Danh sách dữ liệu (không ghi loại lệnh)', 3, NULL,
        N'RPT_DATALIST_CREATED(?,?,?)', 1,
        N'admin', CAST('2024-05-01 08:00:00' AS DATETIME)),
    (N'DL_STOCK_SUM', N'RPT_STOCK', N'Tồn kho theo vật tư (mã kho)', 1, N'QUERY',
        N'SELECT ITEMID, SUM(QTY) QTY FROM WH_STOCK_MOVE WHERE WHID = ? GROUP BY ITEMID ORDER BY ITEMID', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_STOCK_NOTE', N'RPT_STOCK', N'Ghi chú phiếu kho (ghi chú, mã phiếu)', 2, N'EXEC',
        N'UPDATE WH_STOCK_MOVE SET NOTE = ? WHERE MOVEID = ?', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_STOCK_MOVE', N'RPT_STOCK', N'Phát sinh kho (từ ngày, mã kho, mã vật tư)', 3, N'PROC',
        N'RPT_STOCK_MOVE(?,?,?)', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)),
    (N'DL_STOCK_ADD', N'RPT_STOCK', N'Ghi phát sinh kho (mã kho, mã vật tư, số lượng)', 4, N'EXECPROC',
        N'WH_ADD_MOVE(?,?,?)', 1,
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME))
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- attribute groups shown on a report (REPORTID repeats RPTID, the column SystemCommonBL reads)
INSERT INTO S_REPORT_ATTR (RPTID, ATTRGROUPID, DEFAULTADD, ATTRORD, REPORTID) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD', N'RPTA_ORG', 1, 1, N'RPT_ORG_CHILD'),
    (N'RPT_ORG_CHILD', N'RPTA_ADDRESS', 0, 2, N'RPT_ORG_CHILD'),
    (N'RPT_STOCK', N'RPTA_ITEM', 1, 1, N'RPT_STOCK')
) WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');

-- written last: marks the first-start data as done
INSERT INTO S_COMMON (KEYID, INTVAL) SELECT N'ACCESSCOUNT', 0 WHERE NOT EXISTS (SELECT 1 FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT');
