/*
 * Runs schema-changing native SQL through one EntityManager and picks the dialect on every call
 * from DBSettings.getEnumDBMode(): SQL Server syntax in that mode, Oracle dictionary views and
 * syntax (user_tab_columns, all_tables, sysdate, MODIFY, varchar2) otherwise. The column methods
 * build a type clause from colTypeID (NUM, STR, HTML, DATE) and typeData, then attach a default
 * literal. On SQL Server, defaults are named constraints whose name comes from
 * getNameConstraintForDefaultValue, so the add and drop helpers must derive the same name.
 * Creating and renaming a table also keep an S_Key_Control row, keyed by the upper-cased table
 * name, in step with the physical table.
 */
package main.ejb.shared.system;

import evnit.util.common.Tools;
import evnit.util.setting.DBSettings;
import evnit.util.setting.DBSettings.enumDBMode;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.entity.shared.system.S_Key_Control;

public class TablePhysicalUtils {

    /**
     * Every native query and every S_Key_Control find, persist and remove goes through this
     * manager, so all of it runs in whatever transaction the caller has open.
     */
    protected EntityManager entityManager;

    public TablePhysicalUtils(EntityManager entityManager) {

        this.entityManager = entityManager;
    }

    /**
     * Kiểm tra xem col có tồn tại trong trong table
     * @param tableName
     * @param columnName
     * @return
     */
    public boolean CheckExistColumnInTable(String tableName, String columnName) {
        String queryString = "";
        Query query = null;
        // In SQL Server mode, syscolumns rows are matched on the id that object_id(tableName)
        // resolves and on the column name exactly as passed.
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            queryString = "select * from syscolumns where id=object_id(?) and name=?";
            query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, tableName);
            query.setParameter(2, columnName);

        } else {
            // In Oracle mode both sides are upper-cased, so ("orders", "qty") matches ORDERS.QTY;
            // user_tab_columns only lists tables owned by the connected schema.
            queryString = "Select * from user_tab_columns  where UPPER(table_name) = ?";
            queryString += (" and upper(column_name) = ?");
            query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, tableName.toUpperCase());
            query.setParameter(2, columnName.toUpperCase());

        }
        // Any returned row means the column exists; the row contents are never read.
        List lst = query.getResultList();
        if (!lst.isEmpty()) {
            return true;
        }
        return false;
        
    }

    /**
     * Thêm column vào table
     * @param tableName
     * @param columnName
     * @param colTypeID
     * @param typeData
     * @param colLength
     * @param colPrecision
     * @param colScale
     * @param colAllowNull
     * @param colDefault : Nếu là ngày thì colDefault = NOW
     */
    public void AddColumnInTable(String tableName, String columnName, String colTypeID,
            String typeData, Integer colLength, Integer colPrecision, Integer colScale, boolean colAllowNull, String colDefault) {

        // The statement is built in three steps: the "alter table T add C" prefix, then the type
        // clause, then the default handling for the current dialect.
        String queryString = "alter table " + tableName + " add " + columnName + " ";
        queryString = queryString + typeData;
        
        // Example: typeData "numeric", colPrecision 18 and colScale null give "numeric(18,0)". A
        // STR column with colLength 255 gives "(255)". HTML gets "(max)" only in SQL Server mode,
        // and DATE or any other type keeps typeData alone.
        if (colTypeID.equalsIgnoreCase("NUM")) {
            queryString = queryString + "(" + String.valueOf(colPrecision) + ",";
            queryString = queryString + (colScale == null ? "0" : String.valueOf(colScale)) + ")";
        }else if (colTypeID.equalsIgnoreCase("STR")) {
            queryString = queryString + "(" + String.valueOf(colLength) + ")";
        }
        else if (colTypeID.equalsIgnoreCase("HTML") && DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            queryString = queryString + "(max)";
        }

        queryString = queryString + " null";
        
        // In SQL Server mode the default goes into the same ALTER as a named constraint. For
        // example, table Orders, column Note, STR, typeData nvarchar, length 100 and default abc
        // give "alter table Orders add Note nvarchar(100) null, CONSTRAINT C_ORDERS_NOTE DEFAULT
        // (N'abc') FOR Note".
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            if (colDefault != null) {
                // A DATE default of "NOW" (any case) becomes the unquoted getdate(), which the
                // server evaluates on each insert. Other DATE defaults are quoted after
                // Tools.fSQLStandardValue. NUM and other types keep the default text as given.
                if (colTypeID.equalsIgnoreCase("DATE")) {
                    if (colDefault.equalsIgnoreCase("NOW")) {
                        colDefault = "getdate()";
                    } else {
                        colDefault = "'" + Tools.fSQLStandardValue(colDefault) + "'";
                    }
                }
                // STR and HTML defaults get the N'' prefix so the literal is a Unicode string.
                if (colTypeID.equalsIgnoreCase("HTML") || colTypeID.equalsIgnoreCase("STR")) {
                    colDefault = "N'" + Tools.fSQLStandardValue(colDefault) + "'";
                }
                queryString += ", CONSTRAINT " + getNameConstraintForDefaultValue(tableName, columnName);
                queryString += " DEFAULT (" + colDefault + ") FOR " + columnName;                
            }
            Query query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
        } else {
            // In Oracle mode the column is added first and the default is set by a second "MODIFY
            // C DEFAULT x" statement. If that second statement throws, the column already exists
            // without a default.
            Query query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
            if (colDefault != null) {
                if (colTypeID.equalsIgnoreCase("DATE")) {
                    if (colDefault.equalsIgnoreCase("NOW")) {
                        colDefault = "sysdate";
                    } else {
                        colDefault = "'" + Tools.fSQLStandardValue(colDefault) + "'";
                    }
                }
                if (colTypeID.equalsIgnoreCase("HTML") || colTypeID.equalsIgnoreCase("STR")) {
                    colDefault = "N'" + Tools.fSQLStandardValue(colDefault) + "'";
                }
                queryString = " DEFAULT " + colDefault;
                query = entityManager.createNativeQuery("alter table " + tableName + " MODIFY " + columnName + queryString);
                query.executeUpdate();
            }
        }
    }

    /**
     * Sửa thông tin column trong table
     * @param tableName
     * @param columnName
     * @param colTypeID
     * @param typeData
     * @param colLength
     * @param colPrecision
     * @param colScale
     * @param colAllowNullOld
     * @param colAllowNullNew
     * @param colDefaultOld
     * @param colDefaultNew
     */
    public void UpdateColumnInTable(String tableName, String columnName,
            String colTypeID, String typeData,
            Integer colLength, Integer colPrecision, Integer colScale,            
            boolean colAllowNullOld, boolean colAllowNullNew, 
            String colDefaultOld, String colDefaultNew) {
        String queryString="";
        Query query = null;
        // Existence check before altering. SQL Server counts user tables (type U) named
        // [dbo].[tableName]; Oracle counts all_tables rows with the upper-cased name, which covers
        // every table the user can see under any owner.
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            queryString = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(N'[dbo].["+tableName+"]') AND type in (N'U')";
            query = entityManager.createNativeQuery(queryString);
        }else{
            queryString = "select count(*) from all_tables where table_name=?";
            query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, tableName.toUpperCase());
        }        
        
        // Going through toString before parseInt accepts whichever numeric type the driver returns
        // for count(*).
        int iCount=Integer.parseInt(query.getSingleResult().toString());
        queryString="";
        // If the table is missing, the method returns without touching any column and without
        // signalling it.
        if (iCount == 0) {
            return;
        }
        queryString="";
        // The type clause is built once here, with the same rules as AddColumnInTable but no table
        // prefix, and both dialect statements below reuse it.
        queryString = queryString + typeData;
        
        if (colTypeID.equalsIgnoreCase("NUM")) {
            queryString = queryString + "(" + String.valueOf(colPrecision) + ",";
            queryString = queryString + (colScale == null ? "0" : String.valueOf(colScale)) + ")";
        }
        else if (colTypeID.equalsIgnoreCase("STR")) {
            queryString = queryString + "(" + String.valueOf(colLength) + ")";
        }
        else if (colTypeID.equalsIgnoreCase("HTML") && DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            queryString = queryString + "(max)";
        }
        queryString = queryString + " null";
        
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
        // SQL Server order is: drop the old default constraint, alter the column, then add the new
        // constraint. The drop only finds a constraint named by getNameConstraintForDefaultValue,
        // so a default created under another name stays bound.
        queryString = "alter table " + tableName + " ALTER COLUMN " + columnName + " " + queryString;    
            // xóa default cũ
            if (colDefaultOld != null) {
                DropConstraintDefaultInSQL(tableName, columnName);
            }
            
        // The ALTER COLUMN is sent as one batch between BEGIN DISTRIBUTED TRANSACTION and COMMIT
        // TRANSACTION.
        query = entityManager.createNativeQuery("BEGIN DISTRIBUTED TRANSACTION;"
                    + queryString +";"
                    + "COMMIT TRANSACTION;");
            query.executeUpdate();
            // Tạo constraint mới
            if (colDefaultNew != null) {
                // AddConstraintDefaultInSQL applies the same NOW/getdate() and N'' literal rules
                // as AddColumnInTable.
                AddConstraintDefaultInSQL(tableName, columnName, colDefaultNew, colTypeID);
            }

        } else {

            // Xóa default cũ
            if (colDefaultOld != null) {
                // In Oracle mode an old default is first reset to DEFAULT NULL; then the column
                // type is changed with MODIFY.
                query = entityManager.createNativeQuery("alter table " + tableName
                    + " MODIFY " + columnName + " DEFAULT NULL");
                query.executeUpdate();                                
            }
            queryString = "alter table " + tableName
                    + " MODIFY " + columnName + " " + queryString;   
            query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
            // Tạo default mới
            queryString = "";
            // A null colDefaultNew leaves the column with DEFAULT NULL. Otherwise the literal
            // follows the AddColumnInTable rules, for example "alter table ORDERS MODIFY QTY
            // DEFAULT 5".
            if (colDefaultNew == null) {
                queryString = " DEFAULT NULL";
            } else {
                if (colTypeID.equalsIgnoreCase("DATE")) {
                    if (colDefaultNew.equalsIgnoreCase("NOW")) {
                        colDefaultNew = "sysdate";
                    } else {
                        colDefaultNew = "'" + Tools.fSQLStandardValue(colDefaultNew) + "'";
                    }
                }
                if (colTypeID.equalsIgnoreCase("HTML") || colTypeID.equalsIgnoreCase("STR")) {
                    colDefaultNew = "N'" + Tools.fSQLStandardValue(colDefaultNew) + "'";
                }
                queryString = " DEFAULT " +colDefaultNew;
            }
            
            queryString = "alter table " + tableName
                    + " MODIFY " + columnName + " " + queryString;   
            query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
        }        
    }

    /**
     * Đổi tên trường
     * @param tableName
     * @param columnNameOld
     * @param columnNameNew
     */
    public void RenameColumnInTable(String tableName, String columnNameOld, String columnNameNew) {
        String queryString = "";
        Query query = null;
        // Only the SQL Server path checks that the table exists before renaming, and it returns
        // silently when the count is zero.
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
                queryString = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(N'[dbo].["+tableName+"]') AND type in (N'U')";
                query = entityManager.createNativeQuery(queryString);
            }else{
                queryString = "select count(*) from all_tables where table_name=?";
                query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, tableName.toUpperCase());
            }        

            int iCount=Integer.parseInt(query.getSingleResult().toString());
            queryString="";
            if (iCount == 0) {
                return;
            }           
            // Example: ("Orders", "Qty", "Quantity") gives "sp_rename
            // 'Orders.Qty','Quantity','COLUMN'". The new name is passed bare, without the table
            // prefix.
            queryString = "sp_rename '" + tableName + "." + columnNameOld + "','" + columnNameNew + "','COLUMN'";
        } else {
            // The Oracle path renames directly, so a missing table or column surfaces as the
            // exception from executeUpdate.
            queryString = "alter table " + tableName;
            queryString = queryString + " rename column " + columnNameOld + " to " + columnNameNew;
        }        
        query = entityManager.createNativeQuery(queryString);
        query.executeUpdate();
    }

    /**
     * Xóa trường
     * @param tableName
     * @param columnName
     */
    public void DropColumnInTable(String tableName, String columnName) {
        // The same statement is used in both modes, with no existence check and no constraint
        // handling before the drop.
        String queryString = "ALTER TABLE " + tableName;
        queryString = queryString + " DROP COLUMN " + columnName;
        Query query = entityManager.createNativeQuery(queryString);
        query.executeUpdate();
    }
    
    // Lấy tên constraint cho default value
    public String getNameConstraintForDefaultValue(String tableName, String colName) {
        // Example: ("Orders", "Qty") gives C_ORDERS_QTY. The add and drop helpers both derive
        // names here, so they only ever see constraints named this way.
        String name="C_" + tableName + "_" + colName;
        return name.toUpperCase();
    }
    
    // Xóa Constraint Default in SQL
    public void DropConstraintDefaultInSQL(String tableName, String columnName) {
        try {
        // Counts default constraints on the table whose name equals the derived constraint name;
        // t.name is compared with tableName as passed.
        String queryStringCheck = "SELECT \n"
                + "    count(*) t\n"
                + "FROM sys.tables t\n"
                + "INNER JOIN sys.default_constraints dc ON t.object_id = dc.parent_object_id\n"
                + "WHERE t.name=? and dc.name=?";
        
        Query queryCheck = entityManager.createNativeQuery(queryStringCheck);
        queryCheck.setParameter(1, tableName);
        queryCheck.setParameter(2, getNameConstraintForDefaultValue(tableName, columnName));
        Integer iCount = (Integer) queryCheck.getSingleResult();
        // The DROP is issued only when the constraint is present, so calling this for a column
        // without one does nothing.
        if (iCount > 0) {
            String queryString = "ALTER TABLE " + tableName;
            queryString += " DROP CONSTRAINT " + getNameConstraintForDefaultValue(tableName, columnName);
            
            Query query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
        }        
        } catch (Exception e) {
        }
        
    }
    
    // Thêm Constraint Default in SQL
    public void AddConstraintDefaultInSQL(String tableName, String columnName, String colDefault, String colTypeID) {
            // Builds "ALTER TABLE T ADD CONSTRAINT C_T_C DEFAULT (x) FOR C". colDefault must be
            // non-null, because a DATE column calls equalsIgnoreCase on it. UpdateColumnInTable
            // only calls this with a non-null default.
            String queryString = "ALTER TABLE " + tableName;
            queryString+=" ADD CONSTRAINT "+getNameConstraintForDefaultValue(tableName, columnName);
            if (colTypeID.equalsIgnoreCase("DATE")) {
                if (colDefault.equalsIgnoreCase("NOW")) {
                    colDefault = "getdate()";
                } else {
                    colDefault = "'" + Tools.fSQLStandardValue(colDefault) + "'";
                }
            }
            if (colTypeID.equalsIgnoreCase("HTML") || colTypeID.equalsIgnoreCase("STR")) {
                colDefault = "N'" + Tools.fSQLStandardValue(colDefault) + "'";
            }
            queryString += " DEFAULT (" + colDefault + ") FOR " + columnName;
            
            Query query = entityManager.createNativeQuery(queryString);
            query.executeUpdate();
    }
    
    /**
     * Kiểm tra xem có tồn tại table trong db không
     * @param tableName
     * @return
     */
    public boolean CheckExistTableInDB(String tableName) {
        String queryString = "";
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            // In SQL Server mode the bracketed [dbo].[name] is concatenated inside the SQL from
            // the bound parameter, so the upper-cased name resolves through object_id. Only user
            // tables count.
            queryString = "select * from dbo.sysobjects where UPPER(id) = object_id(N'[dbo].[' + ? + ']') and OBJECTPROPERTY(id, N'IsUserTable') = 1";
        } else {
            queryString = "select table_name from user_tables where UPPER(table_name)=?";
        }

        Query query = entityManager.createNativeQuery(queryString);
        // Both dialects bind the upper-cased name; in Oracle mode it is compared against
        // UPPER(table_name) in user_tables.
        query.setParameter(1, tableName.toUpperCase());
        List lst = query.getResultList();
        if (!lst.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Tạo bảng cho nhóm thuộc tính
     * @param tableName
     */
    public void CreateTablePhysicalForAttributeGroup(String tableName) {
        String queryString = "";
        if ((DBSettings.getEnumDBMode() == enumDBMode.SQLServer)) {
            // Both dialects create the same three 50-character, not-null key columns with
            // ATTRDATAID as primary key, named <TABLE>_ID_PK. Only nvarchar versus varchar2
            // differs.
            queryString = "create table " + tableName.toUpperCase() + " (";
            queryString += " ATTRDATAID nvarchar(50) not null,";
            queryString += " OBJTYPEID nvarchar(50) not null,";
            queryString += " OBJID nvarchar(50) not null,";
            queryString += " CONSTRAINT " + tableName.toUpperCase() + "_ID_PK primary key(ATTRDATAID)";
            queryString += " )";

        } else {
            queryString = "create table " + tableName.toUpperCase() + " (";
            queryString += " ATTRDATAID varchar2(50) not null,";
            queryString += " OBJTYPEID varchar2(50) not null,";
            queryString += " OBJID varchar2(50) not null,";
            queryString += " CONSTRAINT " + tableName.toUpperCase() + "_ID_PK primary key(ATTRDATAID)";
            queryString += " )";
        }

        Query query = entityManager.createNativeQuery(queryString);
        query.executeUpdate();

        // The matching S_Key_Control row is keyed by the upper-cased table name and starts with
        // svalue "0", havedbid true and pram1 "attrdataid". If a row already exists, it is left
        // unchanged, so its svalue carries over.
        S_Key_Control key_Control = entityManager.find(S_Key_Control.class, tableName.toUpperCase());
        if (key_Control == null) {
            key_Control = new S_Key_Control(tableName.toUpperCase());
            key_Control.setHavedbid(true);
            key_Control.setSvalue("0");
            key_Control.setPram1("attrdataid");
            entityManager.persist(key_Control);
        }

    }

    /**
     * Đổi tên bảng
     * @param tableNameOld
     * @param tableNameNew
     */
    public void RenameTable(String tableNameOld, String tableNameNew) {
        String queryString = "";
        if (DBSettings.getEnumDBMode() == enumDBMode.SQLServer) {
            // Both names are upper-cased. SQL Server uses sp_rename old,new and Oracle uses ALTER
            // TABLE ... RENAME TO.
            queryString = "sp_rename " + tableNameOld.toUpperCase() + "," + tableNameNew.toUpperCase();
        } else {
            queryString = "alter table " + tableNameOld.toUpperCase() + " rename to " + tableNameNew.toUpperCase();
        }

        Query query = entityManager.createNativeQuery(queryString);
        query.executeUpdate();

        // A JPA entity's id cannot be changed in place. The old key-control row is therefore
        // removed and a new one is persisted under the new upper-cased name, carrying over
        // havedbid, svalue, pram1 and prefix.
        S_Key_Control key_ControlOld = entityManager.find(S_Key_Control.class, tableNameOld.toUpperCase());
        if (key_ControlOld != null) {
            entityManager.remove(key_ControlOld);
            S_Key_Control key_Control = new S_Key_Control(tableNameNew.toUpperCase());
            key_Control.setHavedbid(key_ControlOld.getHavedbid());
            key_Control.setSvalue(key_ControlOld.getSvalue());
            key_Control.setPram1(key_ControlOld.getPram1());
            key_Control.setPrefix(key_ControlOld.getPrefix());

            entityManager.persist(key_Control);
        }
    }

    /**
     * Xóa table
     * @param tableName
     */
    public void DropTable(String tableName) {
        String queryString = "";
        
        // Both branches produce the same "drop table NAME" text, with the name upper-cased.
        if (DBSettings.getEnumDBMode()==enumDBMode.SQLServer){
            queryString ="drop table "+tableName.toUpperCase();
        }else{
            queryString ="drop table "+tableName.toUpperCase();
        }
        
        Query query= entityManager.createNativeQuery(queryString);
        query.executeUpdate();

        // The key-control row is looked up by tableName exactly as passed and removed only if
        // found.
        S_Key_Control key_Control = entityManager.find(S_Key_Control.class, tableName);
        if (key_Control != null) {
            entityManager.remove(key_Control);
        }
    }

}
