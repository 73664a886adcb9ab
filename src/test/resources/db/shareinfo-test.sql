-- Rows that only the tests read, with the tables and procedures they need: main.TestServer runs
-- this after the schema and first-start data of db/shareinfo.sql, on the tests' fresh database.

-- data table of the attribute group o7G1 seeded below (QueryShareBL.getObjInfo reads zag_<group>)
CREATE TABLE IF NOT EXISTS ZAG_O7G1 (
    ATTRDATAID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    COL_CODE NVARCHAR(100),
    COL_NOTE NVARCHAR(MAX),
    CONSTRAINT ZAG_O7G1_ID_PK PRIMARY KEY (ATTRDATAID)
);

-- data table of the seeded attribute group TSKT (one column per attribute)
CREATE TABLE IF NOT EXISTS ZAG_TSKT (
    ATTRDATAID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    CONGSUAT DECIMAL(10,2),
    NGAYLAP DATETIME,
    CONHOATDONG BIT,
    GHICHU NVARCHAR(200),
    DONVI NVARCHAR(50),
    CONSTRAINT ZAG_TSKT_ID_PK PRIMARY KEY (ATTRDATAID)
);

-- data table of the group TTCN (attributes of functions)
CREATE TABLE IF NOT EXISTS ZAG_TTCN (
    ATTRDATAID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    SOLUOT DECIMAL(10,2),
    NGAYAPDUNG DATETIME,
    BATBUOC BIT,
    MOTA NVARCHAR(200),
    DONVIQL NVARCHAR(50),
    CONSTRAINT ZAG_TTCN_ID_PK PRIMARY KEY (ATTRDATAID)
);

-- data table of the group GCCN (notes of functions)
CREATE TABLE IF NOT EXISTS ZAG_GCCN (
    ATTRDATAID NVARCHAR(50) NOT NULL,
    OBJTYPEID NVARCHAR(50) NOT NULL,
    OBJID NVARCHAR(50) NOT NULL,
    GHICHUCN NVARCHAR(200),
    CONSTRAINT ZAG_GCCN_ID_PK PRIMARY KEY (ATTRDATAID)
);

-- ---- tables of reports (issue 9) ----
-- Procedures the seeded report data lists call (src/test/java/standin), as H2 Java function aliases
CREATE FORCE ALIAS IF NOT EXISTS RPT_DATALIST_CREATED FOR 'standin.ReportProcedures.RPT_DATALIST_CREATED';

-- ---- data of home page (issue 4) ----
-- a bulletin-board message for another user
INSERT INTO BB_MESSAGE (BBMID, ISPUBLIC, BBTITLE, BBCONTENT, CRDTIME) VALUES
    (N'BB03', 0, N'Thông báo riêng cho phòng kế toán', N'Nộp báo cáo trước ngày 10.', TIMESTAMP '2026-01-07 10:00:00');
INSERT INTO BB_MESSAGE_RCV (BBMID, RCVID, BBRCVTYPEID) VALUES (N'BB03', N'ketoan', N'BYUSER');

-- ---- data of functions and rights (issue 6) ----
-- applications (ISAPP) with their functions: (id, parent, name, order, url, isApp, isMenu, isLast)
INSERT INTO Q_FUNCTION (FUNCTIONID, FUNCTION_PARENT_ID, FUNCTIONNAME, FUNCTIONORD, URL, ISAPP, ISMENU, ISLAST,
        ISLOGIN, ISPUPLIC, ENABLE, ISMOBILE, ISEXT, ISEXTCHILD, AUTH_LOCAL, AUTH_INTERNET)
    SELECT v.*, 1, 0, 1, 0, 0, 0, 1, 1 FROM (VALUES
    (N'04', NULL, N'Quản lý tài sản', 4, NULL, 1, 1, 0),
    (N'04.02', N'04', N'Danh mục tài sản', 2, N'/main/eam/asset.jsf', 0, 1, 1),
    (N'04.03', N'04', N'Phiếu bảo dưỡng', 3, N'/main/eam/maintain.jsf', 0, 1, 1),
    (N'05', NULL, N'Quản lý công tơ', 5, NULL, 1, 1, 0),
    (N'05.01', N'05', N'Danh mục công tơ', 1, N'/main/etm/meter.jsf', 0, 1, 1)) v;

-- roleAdmin holds every right on the application functions too
INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET)
    SELECT FUNCTIONID, N'roleAdmin', 1, 1, 1, 1, 1, 1 FROM Q_FUNCTION
    WHERE SUBSTRING(FUNCTIONID, 1, 2) IN ('04', '05');

-- workflows of the grant-rights page (SYS=0: granted to roles or users one by one)
INSERT INTO Q_FUNCTION_WFLOW (WFLOWID, WFLOW_CODE, FUNCTIONID, ENABLE, SYS) SELECT * FROM (VALUES
    (N'f6WF1', N'f6DUYET', N'01.04', 1, 0),
    (N'f6WF2', N'f6TRINH', N'01.04', 1, 0));

INSERT INTO A_ROUTE_ORG (ROUTEID, ORGID) SELECT * FROM (VALUES
    (N'f6RT1', N'ORG2'));

-- departments, roles and users of this part (password of f6u1 and f6u2: f6pass)
INSERT INTO S_DEPT (DEPTID, DEPTDESC, DEPTID_PARENT, ORGID, DEPTORD) SELECT * FROM (VALUES
    (N'f6D1', N'Phòng kỹ thuật', NULL, N'ORG1', 1),
    (N'f6D2', N'Tổ vận hành', N'f6D1', N'ORG1', 2));

INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT) SELECT * FROM (VALUES
    (N'f6u1', N'Nguyễn Văn Một', N'6sS7sNo2Zf5IIuKO/7RaaQ==', 1, 0, 0),
    (N'f6u2', N'Trần Thị Hai', N'6sS7sNo2Zf5IIuKO/7RaaQ==', 1, 0, 0));

INSERT INTO Q_ROLE (ROLEID, ROLEDESC, ENABLE, ISFIX) SELECT * FROM (VALUES
    (N'f6R1', N'Nhóm xem lịch sử', 1, 0),
    (N'f6R2', N'Nhóm quản lý chức năng', 1, 0));

INSERT INTO Q_USER_ROLE (USERID, ROLEID, ENABLE) SELECT * FROM (VALUES
    (N'f6u1', N'f6R1', 1),
    (N'f6u2', N'f6R2', 1));

INSERT INTO Q_USER_DEPT (USERID, DEPTID) SELECT * FROM (VALUES
    (N'f6u2', N'f6D1'));

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'f6u1', N'ORG1', 0),
    (N'f6u2', N'ORG1', 1));

INSERT INTO Q_ORG_GRANT_ROLE (ROLEID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'f6R1', N'ORG1', 0),
    (N'f6R2', N'ORG1', 0));

-- sign-ins (ids far above the Q_LOGINOUT / Q_LOGINOUT_HIS generators), dated from the first start
INSERT INTO Q_LOGINOUT (LOGID, USERID, LOGINTIME, LASTACCESSTIME, LOGOUTTIME) SELECT * FROM (VALUES
    (960001, N'f6u1', DATEADD(DAY, -1, CURRENT_TIMESTAMP), DATEADD(DAY, -1, CURRENT_TIMESTAMP), NULL),
    (960002, N'f6u1', DATEADD(DAY, -3, CURRENT_TIMESTAMP), DATEADD(DAY, -3, CURRENT_TIMESTAMP), DATEADD(DAY, -3, CURRENT_TIMESTAMP)),
    (960003, N'f6u1', DATEADD(DAY, -20, CURRENT_TIMESTAMP), DATEADD(DAY, -20, CURRENT_TIMESTAMP), NULL),
    (960004, N'f6u2', DATEADD(DAY, -2, CURRENT_TIMESTAMP), DATEADD(DAY, -2, CURRENT_TIMESTAMP), NULL));

INSERT INTO Q_LOGINOUT_HIS (LOGID, USERID, LOGINTIME, LASTACCESSTIME, LOGOUTTIME) SELECT * FROM (VALUES
    (960101, N'f6u1', DATEADD(DAY, -40, CURRENT_TIMESTAMP), DATEADD(DAY, -40, CURRENT_TIMESTAMP), DATEADD(DAY, -40, CURRENT_TIMESTAMP)),
    (960102, N'f6u2', DATEADD(DAY, -45, CURRENT_TIMESTAMP), DATEADD(DAY, -45, CURRENT_TIMESTAMP), DATEADD(DAY, -45, CURRENT_TIMESTAMP)));

-- ---- data of organizations and lookups (issue 7) ----
INSERT INTO S_DEPT_TYPE (DEPTTYPEID, DEPTTYPEDESC) SELECT * FROM (VALUES
    (N'o7DT1', N'Phòng nghiệp vụ'),
    (N'o7DT2', N'Phòng kỹ thuật'),
    (N'o7DT3', N'Tổ đội'));

-- departments: (id, name, parent, organization, order, types)
INSERT INTO S_DEPT (DEPTID, DEPTDESC, DEPTID_PARENT, ORGID, DEPTORD, TYPEIDLIST) SELECT * FROM (VALUES
    (N'o7D1', N'Phòng Kỹ thuật', NULL, N'ORG1', 1, N'o7DT1,o7DT2'),
    (N'o7D2', N'Tổ vận hành', N'o7D1', N'ORG1', 2, N'o7DT2'),
    (N'o7D3', N'Đội sửa chữa', N'o7D2', N'ORG1', 3, N'o7DT3'),
    (N'o7D4', N'Phòng Kế hoạch', NULL, N'ORG2', 4, N'o7DT1'));

INSERT INTO S_COMPANY_TYPE (COMPTYPEID, COMPTYPEDESC) SELECT * FROM (VALUES
    (N'o7CT1', N'Nhà cung cấp'),
    (N'o7CT2', N'Khách hàng'),
    (N'o7CT3', N'Nhà thầu'));

-- companies: (id, name, parent, types)
INSERT INTO S_COMPANY (COMPID, COMPDESC, COMPID_PARENT, TYPEIDLIST) SELECT * FROM (VALUES
    (N'o7C1', N'Công ty Thiết bị điện', NULL, N'o7CT1'),
    (N'o7C2', N'Chi nhánh miền Nam', N'o7C1', N'o7CT1,o7CT2'),
    (N'o7C3', N'Công ty Xây lắp', NULL, N'o7CT3'));

INSERT INTO S_COMPANY_CONTACT (CONTACTID, COMPID) SELECT * FROM (VALUES
    (N'o7K1', N'o7C1'),
    (N'o7K2', N'o7C1'),
    (N'o7K3', N'o7C2'));

INSERT INTO S_CURRENCY (CURRENCYID, CURRENCYDESC, CURRENCYORD) SELECT * FROM (VALUES
    (N'USD', N'Đô la Mỹ', 2),
    (N'VND', N'Việt Nam đồng', 1));

INSERT INTO S_UOM (UOMID, UOMDESC) SELECT * FROM (VALUES
    (N'KG', N'Ki-lô-gam'),
    (N'TAN', N'Tấn'),
    (N'M', N'Mét'),
    (N'KM', N'Ki-lô-mét'));

INSERT INTO S_UOM_EXCHANGE (FROMUOMID, TOUOMID, EXVALUE) SELECT * FROM (VALUES
    (N'TAN', N'KG', 1000.0),
    (N'KM', N'M', 1000.0));

INSERT INTO S_LST_COMMON (ROWKEY, ROWGROUP, ROWORD) SELECT * FROM (VALUES
    (N'o7PRI_HIGH', N'o7PRIORITY', 1),
    (N'o7PRI_LOW', N'o7PRIORITY', 3),
    (N'o7PRI_MID', N'o7PRIORITY', 2));

INSERT INTO G_VATTU (MA_VATTU, TEN_VATTU, DONVI_TINH, ISQLVT) SELECT * FROM (VALUES
    (N'VT01', N'Dây cáp nhôm', N'm', 1),
    (N'VT02', N'Dây cáp đồng', N'm', 0),
    (N'VT03', N'Sứ cách điện', N'cái', 1));

INSERT INTO G_MTC (MA_MTC, TEN_MTC, DONVI_TINH) SELECT * FROM (VALUES
    (N'MTC01', N'Cần cẩu 10 tấn', N'ca'),
    (N'MTC02', N'Máy đào', N'ca'));

INSERT INTO GNC_HESO_NC (MA_HESO_NC, TEN_HESO, MA_VANBAN) SELECT * FROM (VALUES
    (N'HS01', N'Hệ số vùng núi', N'VB1'),
    (N'HS02', N'Hệ số ban đêm', N'VB1'),
    (N'HS03', N'Hệ số vùng núi cao', N'VB2'));

-- object types: (id, name, table, key column, description column, has attribute groups, order)
INSERT INTO S_LST_OBJ (OBJTYPEID, OBJNAME, OBJTABLENAME, OBJKEYFIELDNAME, OBJDESCFIELDNAME, ISATTRGROUP, OBJORD) SELECT * FROM (VALUES
    (N'o7ORG', N'Đơn vị', N'S_ORGANIZATION', N'ORGID', N'ORGDESC', 0, 71),
    (N'o7DEPT', N'Phòng ban', N'S_DEPT', N'DEPTID', N'DEPTDESC', 1, 72),
    (N'o7COMP', N'Công ty', N'S_COMPANY', N'COMPID', N'COMPDESC', 1, 73));

-- an attribute group of ORG1 used by departments and its attributes (data in ZAG_O7G1)
INSERT INTO S_ATTRIBUTE_GROUP (ATTRGROUPID, ATTRGROUPDESC, TABLENAME_DATA, ORGID, USINGBY, ISFIX, ENABLE) SELECT * FROM (VALUES
    (N'o7G1', N'Thông số phòng ban', N'ZAG_O7G1', N'ORG1', N'o7COMP,o7DEPT', 0, 1));

INSERT INTO S_ATTRIBUTE (ATTRID, ATTRGROUPID, ATTRORD, ATTRDESC, ATT_TYPEID, COLNAME, COLDATATYPEID, ENABLE) SELECT * FROM (VALUES
    (N'o7A1', N'o7G1', 1, N'Mã nội bộ', N'INPUT', N'COL_CODE', N'STR', 1),
    (N'o7A2', N'o7G1', 2, N'Ghi chú', N'INPUT', N'COL_NOTE', N'HTML', 1));

INSERT INTO ZAG_O7G1 (ATTRDATAID, OBJTYPEID, OBJID, COL_CODE, COL_NOTE) SELECT * FROM (VALUES
    (N'o7AD1', N'o7DEPT', N'o7D1', N'KT-01', N'<p>Phòng trực 24/7</p>'));

-- a user granted ORG1 and ORG2 and the department o7D2 (password admin), with a phone and channels
INSERT INTO Q_USER (USERID, USERNAME, PASSWORD, ENABLE, ISCUSTOMER, ISROOT, TEL, CHANNEL) SELECT * FROM (VALUES
    (N'o7user', N'Nhân viên đơn vị', N'GUFRlo5df6WxfxVtkiZG+w==', 1, 0, 0, N'0901000007', N'SMS,MAIL'));

INSERT INTO Q_ORG_GRANT_USER (USERID, ORGID, R_VIEW) SELECT * FROM (VALUES
    (N'o7user', N'ORG1', 0),
    (N'o7user', N'ORG2', 0));

INSERT INTO Q_DEPT_GRANT_USER (USERID, DEPTID, UPDATEPROBLEMID, UPDATEASSETID) SELECT * FROM (VALUES
    (N'o7user', N'o7D2', 0, 0));

-- a group of ORG1 used by assets, its attributes (columns of ZAG_TSKT), an asset with its values
INSERT INTO S_ATTRIBUTE_GROUP (ATTRGROUPID, ATTRGROUPDESC, TABLENAME_DATA, ORGID, USINGBY, DEFAULTTOALL, ISFIX, ENABLE) SELECT * FROM (VALUES
    (N'TSKT', N'Thông số kỹ thuật', N'ZAG_TSKT', N'ORG1', N'A', NULL, 0, 1));

INSERT INTO S_ATTRIBUTE (ATTRID, ATTRGROUPID, ATTRID_PARENT, ATTRORD, ATTRDESC, ATT_TYPEID, COLNAME, COLDATATYPEID,
        COLLENGTH, COLPRECISION, COLSCALE, COLLALLOWNULL, COLDEFAULT, DATAQUERYLST, DATAQUERYONE, DATAFIELDVALUE, DATAFIELDDESC,
        UOMID, ASSETVIEW, ENABLE) SELECT * FROM (VALUES
    (N'A1', N'TSKT', NULL, 1, N'Công suất', N'INPUT', N'CONGSUAT', N'NUM', NULL, 10, 2, 1, NULL, N'', N'', 0, 1, N'KW', 0, 1),
    (N'A2', N'TSKT', NULL, 2, N'Ngày lắp đặt', N'INPUT', N'NGAYLAP', N'DATE', NULL, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'A3', N'TSKT', NULL, 3, N'Đang hoạt động', N'INPUT', N'CONHOATDONG', N'BOOL', NULL, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'A4', N'TSKT', NULL, 4, N'Ghi chú', N'INPUT', N'GHICHU', N'STR', 200, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'A5', N'TSKT', NULL, 5, N'Đơn vị quản lý', N'CBLST', N'DONVI', N'STR', 50, NULL, NULL, 1, NULL,
        N'select ORGID, ORGDESC from S_ORGANIZATION where ORGDESC like @', N'select ORGDESC from S_ORGANIZATION where ORGID = @', 0, 1, NULL, 0, 1));

INSERT INTO A_ASSET (ASSETID, ASSETID_ORG, ASSETID_PARENT, ASSETDESC, ORGID, URL, ASSETINFO) SELECT * FROM (VALUES
    (N'TS01', N'TS01', NULL, N'Máy biến áp T1', N'ORG1', N'TS01', NULL),
    (N'TS02', N'TS02', N'TS01', N'Công tơ C1', N'ORG1', N'TS01/TS02', NULL));

INSERT INTO A_ASSET_METER_DYN (ASSETID) SELECT * FROM (VALUES (N'TS02'));

INSERT INTO S_ATTRIBUTE_GROUP_ASSOBJ (ATTRGROUPID, OBJTYPEID, OBJID, ATTRGROUPDESC, ATTRGROUPORD, ATTRDATAID) SELECT * FROM (VALUES
    (N'TSKT', N'A', N'TS01', N'Thông số kỹ thuật', 1, N'1'));

INSERT INTO ZAG_TSKT (ATTRDATAID, OBJTYPEID, OBJID, CONGSUAT, NGAYLAP, CONHOATDONG, GHICHU, DONVI) SELECT * FROM (VALUES
    (N'1', N'A', N'TS01', 250.50, CAST('2020-05-01 00:00:00' AS DATETIME), 1, N'Lắp mới', N'ORG1'));

-- a past value of the asset's power
INSERT INTO S_ATTRIBUTE_VAL_HIS (ATTRHISDATAID, ATTRID, OBJID, OBJTYPEID, DTIME, VAL_S) SELECT * FROM (VALUES
    (N'1', N'A1', N'TS01', N'A', CAST('2019-01-01 00:00:00' AS DATETIME), N'200'));

-- two groups of ORG1 used by functions (object type FUNC), their attributes of each data type (columns
-- of ZAG_TTCN, ZAG_GCCN), values of the function 01.01 and a past value of its count
INSERT INTO S_ATTRIBUTE_GROUP (ATTRGROUPID, ATTRGROUPDESC, TABLENAME_DATA, ORGID, USINGBY, DEFAULTTOALL, ISFIX, ENABLE) SELECT * FROM (VALUES
    (N'TTCN', N'Thông tin chức năng', N'ZAG_TTCN', N'ORG1', N'FUNC', NULL, 0, 1),
    (N'GCCN', N'Ghi chú chức năng', N'ZAG_GCCN', N'ORG1', N'FUNC', NULL, 0, 1));

INSERT INTO S_ATTRIBUTE (ATTRID, ATTRGROUPID, ATTRID_PARENT, ATTRORD, ATTRDESC, ATT_TYPEID, COLNAME, COLDATATYPEID,
        COLLENGTH, COLPRECISION, COLSCALE, COLLALLOWNULL, COLDEFAULT, DATAQUERYLST, DATAQUERYONE, DATAFIELDVALUE, DATAFIELDDESC,
        UOMID, ASSETVIEW, ENABLE) SELECT * FROM (VALUES
    (N'F1', N'TTCN', NULL, 1, N'Số lượt dùng', N'INPUT', N'SOLUOT', N'NUM', NULL, 10, 2, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'F2', N'TTCN', NULL, 2, N'Ngày áp dụng', N'INPUT', N'NGAYAPDUNG', N'DATE', NULL, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'F3', N'TTCN', NULL, 3, N'Bắt buộc', N'INPUT', N'BATBUOC', N'BOOL', NULL, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'F4', N'TTCN', NULL, 4, N'Mô tả', N'INPUT', N'MOTA', N'STR', 200, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1),
    (N'F5', N'TTCN', NULL, 5, N'Đơn vị quản lý', N'CBLST', N'DONVIQL', N'STR', 50, NULL, NULL, 1, NULL,
        N'select ORGID, ORGDESC from S_ORGANIZATION where ORGDESC like @', N'select ORGDESC from S_ORGANIZATION where ORGID = @', 0, 1, NULL, 0, 1),
    (N'F6', N'GCCN', NULL, 1, N'Ghi chú', N'INPUT', N'GHICHUCN', N'STR', 200, NULL, NULL, 1, NULL, N'', N'', 0, 1, NULL, 0, 1));

INSERT INTO S_ATTRIBUTE_GROUP_ASSOBJ (ATTRGROUPID, OBJTYPEID, OBJID, ATTRGROUPDESC, ATTRGROUPORD, ATTRDATAID) SELECT * FROM (VALUES
    (N'TTCN', N'FUNC', N'01.01', N'Thông tin chức năng', 1, N'1'));

INSERT INTO ZAG_TTCN (ATTRDATAID, OBJTYPEID, OBJID, SOLUOT, NGAYAPDUNG, BATBUOC, MOTA, DONVIQL) SELECT * FROM (VALUES
    (N'1', N'FUNC', N'01.01', 30, CAST('2021-01-01 00:00:00' AS DATETIME), 1, N'Quản lý người dùng', N'ORG1'));

INSERT INTO S_ATTRIBUTE_VAL_HIS (ATTRHISDATAID, ATTRID, OBJID, OBJTYPEID, DTIME, VAL_S) SELECT * FROM (VALUES
    (N'2', N'F1', N'01.01', N'FUNC', CAST('2020-01-01 00:00:00' AS DATETIME), N'20'));

-- id generators of the data tables (row ids ATTRDATAID)
INSERT INTO S_KEY_CONTROL (SKEY, SVALUE, PRAM1, HAVEDBID, PREFIX) VALUES
    (N'ZAG_TSKT', N'1', N'attrdataid', 1, N''),
    (N'ZAG_TTCN', N'1', N'attrdataid', 1, N''),
    (N'ZAG_GCCN', N'0', N'attrdataid', 1, N'');

-- ---- data of reports (issue 9) ----
-- report groups, a tree: (id, parent, order, enable, note); the View lists show enabled groups with a note
INSERT INTO S_REPORT_GROUP (RPTGROUPID, RPTGROUPID_PARENT, RPTGROUPORD, ENABLE, NOTE) SELECT * FROM (VALUES
    (N'RG_ADMIN', NULL, 1, 1, N'Báo cáo quản trị'),
    (N'RG_ADMIN_ORG', N'RG_ADMIN', 1, 1, N'Báo cáo đơn vị'),
    (N'RG_ADMIN_CFG', N'RG_ADMIN', 2, 1, NULL),
    (N'RG_ADMIN_CFG_OLD', N'RG_ADMIN_CFG', 1, 0, N'Báo cáo cấu hình cũ'),
    (N'RG_STOCK', NULL, 2, 1, N'Báo cáo kho'),
    (N'RG_DRAFT', NULL, 3, 0, N'Báo cáo nháp'));

INSERT INTO S_REPORT (RPTID, RPTGROUPID, RPTORD, ENABLE) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD', N'RG_ADMIN_ORG', 1, 1),
    (N'RPT_ORG_OLD', N'RG_ADMIN_ORG', 2, 0),
    (N'RPT_DATALIST', N'RG_ADMIN_CFG', 1, 1),
    (N'RPT_STOCK', N'RG_STOCK', 1, 1));

INSERT INTO S_REPORT_FORM (RPTFORMID, RPTID, RPTFORMORD) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD_F1', N'RPT_ORG_CHILD', 1),
    (N'RPT_ORG_CHILD_F2', N'RPT_ORG_CHILD', 2),
    (N'RPT_STOCK_F1', N'RPT_STOCK', 1));

INSERT INTO S_REPORT_COMMANDTYPE (COMMANDTYPEID) SELECT * FROM (VALUES
    (N'QUERY'), (N'EXEC'), (N'PROC'), (N'EXECPROC'));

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
        N'admin', CAST('2024-01-10 08:00:00' AS DATETIME)));

-- attribute groups shown on a report (REPORTID repeats RPTID, the column SystemCommonBL reads)
INSERT INTO S_REPORT_ATTR (RPTID, ATTRGROUPID, DEFAULTADD, ATTRORD, REPORTID) SELECT * FROM (VALUES
    (N'RPT_ORG_CHILD', N'RPTA_ORG', 1, 1, N'RPT_ORG_CHILD'),
    (N'RPT_ORG_CHILD', N'RPTA_ADDRESS', 0, 2, N'RPT_ORG_CHILD'),
    (N'RPT_STOCK', N'RPTA_ITEM', 1, 1, N'RPT_STOCK'));

-- ---- an outside link in the menu: ISEXT without ISEXTCHILD ----
INSERT INTO Q_FUNCTION (FUNCTIONID, FUNCTION_PARENT_ID, FUNCTIONNAME, FUNCTIONORD, URL, ISAPP, ISMENU, ISLAST,
        ISLOGIN, ISPUPLIC, ENABLE, ISMOBILE, ISEXT, ISEXTCHILD, AUTH_LOCAL, AUTH_INTERNET) VALUES
    (N'05.23', N'05', N'Trợ giúp ngoài', 23, N'http://help.example.invalid/guide', 0, 1, 1, 1, 0, 1, 0, 1, 0, 1, 1);
INSERT INTO Q_PQFUNCTION_ROLE (FUNCTIONID, ROLEID, R_VIEW, R_CREATOR, R_EDIT, R_DELETE, AUTH_LOCAL, AUTH_INTERNET) VALUES
    (N'05.23', N'roleAdmin', 1, 1, 1, 1, 1, 1);

-- a fixed portlet of the organization o7M only, with a mobile file and no desktop file
INSERT INTO SM_PORTLET_GROUP (PLTGROUP_ID, ORGID) VALUES (N'o7PG', N'o7M#');
INSERT INTO SM_PORTLET (PLTID, ENABLE, ISMOBILE, ISFIX, FILEPATH, FILEPATH_MOBILE, PLTGROUP_ID, DEFAULT_AREA) VALUES
    (N'o7Mobile', 1, 1, 1, NULL, N'/main/shared/portlet/pltBB.xhtml', N'o7PG', N'TOP');
