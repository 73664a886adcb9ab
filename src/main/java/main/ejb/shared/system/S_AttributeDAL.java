/*
 * Manages user-defined attribute groups and their attributes, where each group owns a physical
 * data table and each attribute usually owns a column in it, and stores per-object attribute
 * values in those tables. The group and attribute create, update and delete methods pair JPA
 * persistence of S_Attribute_Group and S_Attribute rows with DDL run through TablePhysicalUtils.
 * Links between an object (an object id plus an object type, "A" for the asset-only methods) and a
 * group live in S_ATTRIBUTE_GROUP_ASSOBJ. Each link points at one data row by attrdataid, which is
 * drawn from a key-control sequence named after the data table. Read methods flatten a group and
 * its attribute tree into BaseDataInfo rows (a group header row, then one row per attribute), and
 * the save methods take that same flat list back. All work goes through the one EntityManager
 * given to the constructor, so the caller owns the transaction.
 */
package main.ejb.shared.system;

import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;
import evnit.util.common.Tools;
import evnit.util.setting.DBSettings;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBException;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.ejb.shared.common.CommonJpaDao;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Group_Assobj;
import main.entity.shared.system.S_Attribute_Type;
import main.entity.shared.system.S_Key_Control;
import main.entity.shared.system.S_Lst_Datatype;
import main.entity.shared.system.S_Lst_Obj;

public class S_AttributeDAL {
    /**
     * Used for every native and JPQL query and for find, persist, merge and remove; each helper
     * object built inside a method (TablePhysicalUtils, CommonJpaDao, KeyControlServices,
     * KeyControlDAL) is handed this same instance.
     */
    protected EntityManager entityManager;
    /**
     * Object type used by the asset-only methods. It filters link rows, is written into the
     * objtypeid column of inserted data and link rows, and is matched against the usingby and
     * defaulttoall lists. It is also stamped as ColStr7 on header rows built from a bare group.
     */
    private String m_ObjTypeIDForAsset = "A";
    /**
     * Only the two-argument constructor sets this. getAttr_GroupByAttrgroup reads it for the "R"
     * filter, so that filter needs an instance built with a WorkingInfo.
     */
    private WorkingInfo m_wi;

    /**
     * Leaves m_wi unset; every method works with this constructor except getAttr_GroupByAttrgroup
     * with filter "R".
     */
    public S_AttributeDAL(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public S_AttributeDAL(EntityManager entityManager, WorkingInfo m_wi) {
        this.entityManager = entityManager;
        this.m_wi = m_wi;
    }

    /**
     * Counts the objects linked to one group, per object type. The native query returns one
     * [objtypeid, count] pair per type in objtypeid order, and each type is resolved to its
     * S_Lst_Obj row. Types without such a row are dropped. Each result row carries ColStr1 = type
     * id, ColStr2 = type name and ColInt1 = link count. Example: a group with three asset links
     * and one "OP" link yields ("A", name, 3) and ("OP", name, 1), provided both types exist in
     * S_Lst_Obj.
     */
    public List<BaseDataInfo> getAllAttribute_Group_AssObjByAttrgroupid(String attrgroupid) {
        List<BaseDataInfo> lst = new ArrayList<>();
        String queryString = "select objtypeid, count(*) from S_ATTRIBUTE_GROUP_ASSOBJ ";
        queryString += " where ATTRGROUPID =?";
        queryString += " group by objtypeid order by objtypeid";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, attrgroupid);
        // Each element is an Object[] of {objtypeid, count}; the count's Java type depends on the
        // database driver, so it is read through toString below.
        List<Object[]> lstObj = query.getResultList();

        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Lst_Obj.class);
        for (Object[] objects : lstObj) {
            // One lookup per distinct object type, so the number of S_Lst_Obj reads equals the
            // number of grouped rows.
            S_Lst_Obj lst_Obj = (S_Lst_Obj) dao.findById(objects[0].toString());
            if (lst_Obj != null) {
                BaseDataInfo dataInfo = new BaseDataInfo();
                dataInfo.setColStr1(lst_Obj.getObjtypeid());
                dataInfo.setColStr2(lst_Obj.getObjname());
                // Parsing the text form handles both integer and decimal count types the drivers
                // may return.
                dataInfo.setColInt1(Integer.valueOf(objects[1].toString()));
                lst.add(dataInfo);
            }
        }

        return lst;
    }

    /**
     * Lists the key and description pairs of every object of one type linked to a group. The
     * S_Lst_Obj row for the type supplies the table name, key column and description column. If
     * the type is unknown, or any of those three names is null, an empty list is returned.
     * Otherwise one row per linked object comes back as Object[] {key, description}, filtered by
     * the ids stored in S_ATTRIBUTE_GROUP_ASSOBJ.
     */
    public List<Object[]> getAttributeGroupAssObjByAttrgroupidAndObjTypeID(String attrgroupid, String objtypeid) {
        List<Object[]> lstObj = new ArrayList<>();
        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Lst_Obj.class);
        S_Lst_Obj lst_Obj = (S_Lst_Obj) dao.findById(objtypeid);
        if (lst_Obj != null) {
            if (lst_Obj.getObjtablename() == null || lst_Obj.getObjkeyfieldname() == null || lst_Obj.getObjdescfieldname() == null)
                return lstObj;

            // Table and column names come from the S_Lst_Obj row and are concatenated into the
            // SQL; only the group id and the type id are bound as parameters.
            String queryString = "Select " + lst_Obj.getObjkeyfieldname() + "," + lst_Obj.getObjdescfieldname();
            queryString += " From " + lst_Obj.getObjtablename();
            // For the asset table the filter column is fixed to ASSETID, whatever objkeyfieldname
            // says; every other table filters on its configured key column.
            if (lst_Obj.getObjtablename().equalsIgnoreCase("A_ASSET")) {
                queryString += " Where ASSETID";
            }else {
                queryString += " Where " + lst_Obj.getObjkeyfieldname();
            }

            String subQueryString = "Select objid from S_ATTRIBUTE_GROUP_ASSOBJ";
            subQueryString += " where ATTRGROUPID =? and ObjTypeID=?";
            // Example result for an ordinary type: "Select CODE,NAME From T_X Where CODE In
            // (Select objid from S_ATTRIBUTE_GROUP_ASSOBJ where ATTRGROUPID =? and ObjTypeID=?)".
            // The two placeholders are the only ones in the statement, so they are numbered 1 and
            // 2.
            queryString += " In (" + subQueryString + ")";

            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, attrgroupid);
            query.setParameter(2, objtypeid);
            lstObj = query.getResultList();
        }
        return lstObj;
    }

    /**
     * Creates a new group and clones every attribute of an existing group into it. The new group
     * is added first with check=true, so its physical table exists before any column is added. All
     * attributes of the old group are then fetched, enabled or not, because bEnable is null. Each
     * one is detached, renamed with a free "_n" suffix, pointed at the new group and persisted
     * through AddNewAttribute. That call also adds its column to the new table when the attribute
     * type has one.
     */
    public void CopyAttributeGroup(S_Attribute_Group attributeGroupNew, String attrgroupidOld) {
        boolean check = true;
        // The group must be persisted and its table created before the loop, because
        // AddNewAttribute reads the table name through attribute.getAttributeGroup().
        AddNewAttributeGroup(attributeGroupNew, check);

        List<S_Attribute> lstAttribute = getAttributeByAttrgroupid(attrgroupidOld, null);
        if (!lstAttribute.isEmpty()) {
            CommonJpaDao dao = new CommonJpaDao(entityManager, S_Attribute.class);
            for (S_Attribute attributeCopy : lstAttribute) {

                // Detaching before the id and group are changed keeps the old attribute row
                // untouched. The later persist then inserts a new row instead of updating the
                // managed original.
                entityManager.detach(attributeCopy); // Detach Object

                // find a free attrid for the copy
                String attrid;
                int i = 1;
                while (true) {
                    // Probes suffixes from 1 upward until findById finds nothing. Example: source
                    // id "COLOR" where "COLOR_1" already exists gives the copy the id "COLOR_2".
                    attrid = attributeCopy.getAttrid() + "_" + String.valueOf(i);
                    S_Attribute attribute = (S_Attribute) dao.findById(attrid);
                    if (attribute == null)
                        break;
                    else
                        i++;
                }
                // set value for new Object
                attributeCopy.setAttrid(attrid);
                // Both the scalar group id and the relation are set, so the stored foreign key and
                // the table name read inside AddNewAttribute both refer to the new group.
                attributeCopy.setAttrgroupid(attributeGroupNew.getAttrgroupid());
                attributeCopy.setAttributeGroup(attributeGroupNew);
                // attrord is still the source value here, so AddNewAttribute keeps the original
                // ordering instead of appending at the end.
                AddNewAttribute(attributeCopy, check);
            }
        }
    }

    /**
     * Registers a new group. With check=true the physical data table is created through
     * TablePhysicalUtils. With check=false no table is created; instead the code makes sure a
     * key-control row exists, keyed by the upper-cased table name, with svalue "0", pram1
     * "attrdataid" and havedbid true. The save methods create the same key configuration when none
     * exists. In both cases the group entity is persisted last.
     */
    public void AddNewAttributeGroup(S_Attribute_Group attributeGroup, boolean check) {
        TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
        if (check)
            tablePhysicalUtils.CreateTablePhysicalForAttributeGroup(attributeGroup.getTablenameData());
        else {
            // The key is upper-cased both for the lookup and for the new row, so repeated calls
            // with different letter case find the same key-control row instead of adding another.
            S_Key_Control key_Control = entityManager.find(S_Key_Control.class, attributeGroup.getTablenameData().toUpperCase());
            if (key_Control == null) {
                key_Control = new S_Key_Control(attributeGroup.getTablenameData().toUpperCase());
                key_Control.setHavedbid(true);
                key_Control.setSvalue("0");
                key_Control.setPram1("attrdataid");
                entityManager.persist(key_Control);
            }
        }

        // Persisting after the DDL means an exception thrown while creating the table stops the
        // method before the group row is written.
        entityManager.persist(attributeGroup);
    }

    /**
     * Updates a group. If no stored group has this id, nothing happens: the method never inserts.
     * A changed table name (compared ignoring case) first renames the physical table. The entity
     * is then merged, and the group description is copied into every link row of the group.
     */
    public void UpdateAttributeGroup(S_Attribute_Group attributeGroup) {
        S_Attribute_Group groupOld = entityManager.find(S_Attribute_Group.class, attributeGroup.getAttrgroupid());
        if (groupOld != null) {
            // Case-only differences do not trigger a rename; for example "T_ATTR1" against
            // "t_attr1" leaves the table alone.
            if (!groupOld.getTablenameData().equalsIgnoreCase(attributeGroup.getTablenameData())) {
                TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
                tablePhysicalUtils.RenameTable(groupOld.getTablenameData(), attributeGroup.getTablenameData());
            }
            // groupOld is already managed, so merge copies the incoming state onto that instance.
            entityManager.merge(attributeGroup);

            // Update dien giai cac doi tuong phu thuoc vao group
            String queryString = "Update S_ATTRIBUTE_GROUP_ASSOBJ set ATTRGROUPDESC = ? ";
            queryString += " where ATTRGROUPID = ?";

            // This native update runs even when the description did not change. It writes straight
            // to the database, outside the persistence context, so link entities already loaded in
            // this context are not refreshed.
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, attributeGroup.getAttrgroupdesc());
            query.setParameter(2, attributeGroup.getAttrgroupid());
            query.executeUpdate();
        }


    }

    /**
     * Deletes a group and its table. It returns 1 and deletes nothing while the group still has
     * any attribute, enabled or not. It returns 0 otherwise, including when no group has this id,
     * in which case nothing is done. The order is: drop the table if it exists, remove the group
     * entity, then delete its link rows.
     */
    public int deleteAttributeGroup(String attrgroupid) {
        List<S_Attribute> lstAttribute = this.getAttributeByAttrgroupid(attrgroupid, null);
        // khong control se bi loi khi xoa xong bang. Moi xem thuoc tinh lai khong hoat dong
        if (!lstAttribute.isEmpty()) {
            return 1;
        } else {

            S_Attribute_Group group = entityManager.find(S_Attribute_Group.class, attrgroupid);
            if (group != null) {
                TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(entityManager);
                // The existence check lets a group whose table was never created, or was already
                // dropped, still be removed without a DDL error.
                if (tablePhysicalUtils.CheckExistTableInDB(group.getTablenameData()))
                    tablePhysicalUtils.DropTable(group.getTablenameData());
                entityManager.remove(group);

                // xoa dong trong S_Attribute_Group_Assobj
                String queryString = "Delete FROM S_Attribute_Group_Assobj";
                queryString += " where attrgroupid = ?";

                Query query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, attrgroupid);
                query.executeUpdate();
            }
        }
        return 0;
    }

    /**
     * Delegates to TablePhysicalUtils, using this instance's EntityManager.
     */
    public boolean CheckExistTableInDB(String tableName) {
        TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
        return tablePhysicalUtils.CheckExistTableInDB(tableName);
    }

    /**
     * Lists groups by organisation scope. Filter "C" keeps groups with a null orgid. Filter "R"
     * keeps groups matched by the WorkingInfo organisation clause, which needs the two-argument
     * constructor. Null or any other value returns all groups. The native result is mapped
     * straight to S_Attribute_Group entities.
     */
    public List<S_Attribute_Group> getAttr_GroupByAttrgroup(String filter) throws Exception {
        String queryString = "SELECT attg.* FROM S_Attribute_Group attg";
        if (filter != null && filter.equals("C")) {
            queryString += " where attg.orgid is null";
        } else if (filter != null && filter.equals("R")) {
            // The text from getWhereOrg is concatenated as the whole WHERE condition, with
            // attg.orgid as the column it tests.
            queryString += " where " + m_wi.getWhereOrg("attg.orgid", true);
        }
        Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * Unlike filter "C" above, which tests orgid is null, this query compares orgid with a
     * literal; the result is mapped to entities the same way.
     */
    public List<S_Attribute_Group> getPublicAttr_Group() throws Exception {
        String queryString = "SELECT attg.* FROM S_Attribute_Group attg";
        queryString += " where attg.orgid = ''";
        Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * Adds an attribute. If its datatype id has no S_Lst_Datatype row, the method returns without
     * persisting anything. For the attribute types CBBOX, CBLST, CBLSTS, COUNT and INPUT, and only
     * when check is true, a physical column is added to the group's table. Its SQL type comes from
     * the datatype row for the current database mode. Other types, such as VIEW, get no column. A
     * missing attrord is filled with the group's next order number before the persist.
     */
    public void AddNewAttribute(S_Attribute attribute, Boolean check) {
        TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
        S_Lst_Datatype datatype = entityManager.find(S_Lst_Datatype.class, attribute.getColdatatypeid());
        if (datatype == null)
            return;

        // attTypeid must name an existing S_Attribute_Type, because the result is dereferenced
        // directly.
        S_Attribute_Type atttype = entityManager.find(S_Attribute_Type.class, attribute.getAttTypeid());
        if (atttype.getAttypeid().equals("CBBOX") || atttype.getAttypeid().equals("CBLST") || atttype.getAttypeid().equals("CBLSTS") || atttype.getAttypeid().equals("COUNT") || atttype.getAttypeid().equals("INPUT")) {
            // check is a Boolean compared by unboxing, so callers must pass a non-null value.
            if (check) {
                // Create physical Column in table
                tablePhysicalUtils.AddColumnInTable(attribute.getAttributeGroup().getTablenameData(),
                        attribute.getColname(),
                        attribute.getColdatatypeid(),
                        (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) ? datatype.getSqltype() : datatype.getOracletype(),
                        attribute.getCollength(),
                        attribute.getColprecision(),
                        attribute.getColscale(),
                        attribute.getCollallownull(),
                        attribute.getColdefault());
            }
        }

        // Only a null order is replaced, so copies made by CopyAttributeGroup keep their source
        // position. Example: a group whose highest attrord is 4 gives 5; an empty group gives 1.
        if (attribute.getAttrord() == null) {
            attribute.setAttrord(this.createAttributeOrd(attribute.getAttrgroupid()));
        }
        // Persisted after the column is added, so a DDL failure prevents the attribute row from
        // being written.
        entityManager.persist(attribute);
    }

    /**
     * Updates an attribute and its column. If no stored attribute has this id, nothing happens.
     * The table name is read from the stored attribute's group, not from the incoming object. A
     * changed column name (compared ignoring case) is renamed first. After that, an unknown
     * datatype ends the method before the merge, with the rename already done. Only INPUT
     * attributes have their physical type, size, nullability and default altered. Both old and new
     * nullability and default are passed, so the helper can see what changed.
     */
    public void UpdateAttribute(S_Attribute attribute) {
        TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
        S_Attribute attributeOld = entityManager.find(S_Attribute.class, attribute.getAttrid());
        if (attributeOld == null)
            return;

        // get name of table
        String tableName = attributeOld.getAttributeGroup().getTablenameData();

        // Update name of Column
        if (!attributeOld.getColname().equalsIgnoreCase(attribute.getColname())) {
            // The rename has to happen before UpdateColumnInTable, because that call addresses the
            // column by its new name.
            tablePhysicalUtils.RenameColumnInTable(tableName, attributeOld.getColname(), attribute.getColname());
        }

        S_Lst_Datatype datatype = entityManager.find(S_Lst_Datatype.class, attribute.getColdatatypeid());
        if (datatype == null)
            return;

        // Update other property
        S_Attribute_Type atttype = entityManager.find(S_Attribute_Type.class, attribute.getAttTypeid());
        // Attributes of the other column-owning types (CBBOX, CBLST, CBLSTS, COUNT) keep the
        // definition their column was created with; only the metadata row is merged for them.
        if (atttype.getAttypeid().equals("INPUT")) {
            tablePhysicalUtils.UpdateColumnInTable(tableName,
                    attribute.getColname(),
                    attribute.getColdatatypeid(),
                    (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) ? datatype.getSqltype() : datatype.getOracletype(),
                    attribute.getCollength(),
                    attribute.getColprecision(),
                    attribute.getColscale(),
                    attributeOld.getCollallownull(),
                    attribute.getCollallownull(),
                    attributeOld.getColdefault(),
                    attribute.getColdefault());
        }
        // Merge runs last, so the stored row still holds the old column name and settings while
        // the DDL steps above read them.
        entityManager.merge(attribute);
    }

    /**
     * Deletes an attribute. The column is dropped only if it exists in the group's table, and the
     * attribute entity is removed either way. If no stored attribute has this id, nothing is done.
     */
    public void deleteAttribute(String attrid) {
        S_Attribute attribute = entityManager.find(S_Attribute.class, attrid);
        if (attribute != null) {
            TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(entityManager);
            // Delete Column in Table
            if (tablePhysicalUtils.CheckExistColumnInTable(attribute.getAttributeGroup().getTablenameData(), attribute.getColname())) {
                // with SQLServer DB
                if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
                    // if this Column have property Default
                    if (attribute.getColdefault() != null)
                        tablePhysicalUtils.DropConstraintDefaultInSQL(attribute.getAttributeGroup().getTablenameData(), attribute.getColname());
                }
                tablePhysicalUtils.DropColumnInTable(attribute.getAttributeGroup().getTablenameData(), attribute.getColname());
            }
            entityManager.remove(attribute);
        }
    }

    /**
     * Delegates the column existence check to TablePhysicalUtils.
     */
    public boolean CheckExistColumnInTatable(String tableName, String columnName) {
        TablePhysicalUtils tablePhysicalUtils = new TablePhysicalUtils(this.entityManager);
        return tablePhysicalUtils.CheckExistColumnInTable(tableName, columnName);
    }

    /**
     * Returns one more than the highest attrord among all attributes of the group, at any tree
     * level. A group with no attributes makes max() return null, which yields 1. An aggregate
     * without GROUP BY returns a single row, so the final return is reached only if the result
     * list comes back empty.
     */
    public Integer createAttributeOrd(String attrgroupid) {
        String queryString = "SELECT max(attrord) from S_Attribute";
        queryString += " where attrgroupid = ?";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, attrgroupid);
        List lst = query.getResultList();
        if (lst.size() > 0) {
            Object object = lst.get(0);
            if (object == null)
                return 1;

            // The max value's Java type depends on the driver, so it is parsed from its text form.
            int ord = Integer.valueOf(object.toString());
            return ord + 1;
        }
        return null;
    }

    /**
     * Moves an attribute one level up the tree. Its parent becomes its former grandparent, which
     * is null when the parent was top level. It is given the next order number among its new
     * siblings, so it lands last, and the whole group's order numbers are then renumbered. Nothing
     * happens if the attribute, its parent link or the parent row is missing. Changes are made on
     * managed entities, with no explicit merge. Example: C under B under A becomes a child of A,
     * after A's existing children.
     */
    public void MTDTMoveOut(String MTID) {
        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Attribute.class);
        S_Attribute attributeSource = (S_Attribute) dao.findById(MTID);
        if (attributeSource != null) {
            if (attributeSource.getAttridParent() != null) {
                S_Attribute attributeParent = (S_Attribute) dao.findById(attributeSource.getAttridParent());
                if (attributeParent != null) {
                    attributeSource.setAttridParent(attributeParent.getAttridParent());
                    // The group id is passed as createATTROrd's first argument, and the new parent
                    // id as the sibling filter.
                    attributeSource.setAttrord(this.createATTROrd(attributeSource.getAttrgroupid(), attributeParent.getAttridParent()));
                    // Renumbering runs after the new order is set, so the moved attribute keeps
                    // its last-place position while gaps are closed.
                    this.updateATTRORDParent(attributeSource.getAttrgroupid());
                }
            }
        }

    }

    /**
     * The first parameter is a group id, bound to ATTRGROUPID. Returns one more than the highest
     * attrord among attributes sharing the given parent, or among top-level ones when the parent
     * is null. Example: siblings with orders 1, 2 and 5 give 6; no siblings gives 1.
     */
    public Integer createATTROrd(String MTID, String attributeIDParent) {
        String queryString = "SELECT max(ATTRORD) from S_Attribute";
        queryString += " where ATTRGROUPID = ? ";
        // The null case uses "is null" with no placeholder, which is why parameter 2 is bound only
        // when a parent id is given.
        if (attributeIDParent != null) {
            queryString += " and ATTRID_PARENT=?";
        } else {
            queryString += " and ATTRID_PARENT is null";
        }

        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, MTID);
        if (attributeIDParent != null)
            query.setParameter(2, attributeIDParent);

        List lst = query.getResultList();
        if (lst.size() > 0) {
            Object object = lst.get(0);
            if (object == null)
                return 1;

            int ord = Integer.valueOf(object.toString());
            return ord + 1;
        }
        return 1;
    }

    /**
     * Direct children of one attribute inside a group, in attrord order; used for the recursive
     * renumbering.
     */
    public List<S_Attribute> getMTDTChild(String MTID, String attributeID) {
        String queryString = "SELECT a from S_Attribute a WHERE a.attrgroupid = :MTID and a.attridParent = :attributeID";
        queryString += "  order by a.attrord";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("MTID", MTID);
        query.setParameter("attributeID", attributeID);
        List<S_Attribute> lst = query.getResultList();
        return lst;
    }

    /**
     * Renumbers the top-level attributes of a group 1..n in their current attrord order, then
     * recurses into each subtree so every sibling set becomes 1..n. Example: top-level orders 2, 5
     * and 9 become 1, 2 and 3. The new values are set on managed entities and written when the
     * context flushes.
     */
    public void updateATTRORDParent(String MTID) {
        List<S_Attribute> lstParent = this.getMTDTParentByMTID(MTID);
        int idx = 0;
        for (S_Attribute attributeParent : lstParent) {
            idx += 1;
            attributeParent.setAttrord(idx);
            updateATTRORDChild(attributeParent);
        }
    }

    /**
     * Top-level attributes of a group (no parent), in attrord order.
     */
    public List<S_Attribute> getMTDTParentByMTID(String MTID) {
        String queryString = "SELECT a from S_Attribute a WHERE a.attrgroupid = :MTID and a.attridParent is null";
        queryString += " order by a.attrord";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("MTID", MTID);
        List<S_Attribute> lst = query.getResultList();
        return lst;
    }

    /**
     * Depth-first renumbering of one parent's children. It relies on the parent links forming a
     * tree, since the recursion keeps no record of visited nodes.
     */
    public void updateATTRORDChild(S_Attribute attributeParent) {
        List<S_Attribute> lstChild = this.getMTDTChild(attributeParent.getAttrgroupid(), attributeParent.getAttrid());
        int idx = 0;
        for (S_Attribute attributeChild : lstChild) {
            idx += 1;
            attributeChild.setAttrord(idx);
            updateATTRORDChild(attributeChild);
        }
    }

    /**
     * Moves an attribute one level down. Its new parent is the nearest preceding sibling, the one
     * with the highest attrord below its own under the same parent. It is placed last among that
     * sibling's children, and the group is then renumbered. An attribute that is first among its
     * siblings has no such sibling and is left unchanged. Example: for siblings A(1), B(2), C(3),
     * moving C in makes it the last child of B.
     */
    public void MTDTMoveIn(String MTID) {
        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Attribute.class);
        S_Attribute attributeSource = (S_Attribute) dao.findById(MTID);

        if (attributeSource != null) {
            S_Attribute attributeDest = this.getMTDTDestinationForMoveIn(attributeSource);
            if (attributeDest != null) {
                attributeSource.setAttridParent(attributeDest.getAttrid());
                attributeSource.setAttrord(this.createATTROrd(attributeSource.getAttrgroupid(), attributeDest.getAttrid()));
                this.updateATTRORDParent(attributeSource.getAttrgroupid());
            }
        }
    }

    /**
     * Finds the nearest preceding sibling: same group and same parent (or both top level),
     * strictly lower attrord, sorted descending so the first result is the closest. Returns null
     * when there is none.
     */
    public S_Attribute getMTDTDestinationForMoveIn(S_Attribute attributeSource) {
        String queryString = "SELECT a from S_Attribute a";
        queryString += " where a.attrgroupid = :ATTRGROUPID and a.attrord < :ATTRORD";

        // The parent condition and its binding below must both be present or both absent, so the
        // placeholder count matches the parameters bound.
        if (attributeSource.getAttridParent() != null)
            queryString += " and a.attridParent = :attridParent";
        else
            queryString += " and a.attridParent is null";

        queryString += " order by a.attrord desc";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("ATTRGROUPID", attributeSource.getAttrgroupid());
        query.setParameter("ATTRORD", attributeSource.getAttrord());
        if (attributeSource.getAttridParent() != null)
            query.setParameter("attridParent", attributeSource.getAttridParent());

        List lst = query.getResultList();

        if (!lst.isEmpty())
            return (S_Attribute) lst.get(0);
        else
            return null;
    }

    /**
     * Saves all attribute values of one asset from the flat list produced by the read methods. A
     * run of rows with the same ColStr9 forms one group. The run's first row is its header
     * (ColStr5 table, ColStr6 attrdataid or null, ColStr1 description); each later row is an
     * attribute (ColStr5 column, ColStr7 attrid, ColObject1 value). First, links for groups
     * missing from the list are removed together with their data rows. Then each run either
     * inserts a data row and a link, or updates both. A null or empty list removes every link of
     * the asset. Returns false only when key generation reports a failure status.
     */
    public boolean SaveAttribute_GroupForAsset(String assetID, List<BaseDataInfo> lstBaseDataInfo) {

        String queryString = "";
        Query query = null;

        if (lstBaseDataInfo != null && !lstBaseDataInfo.isEmpty()) {
            List<List<BaseDataInfo>> lstGroups = new ArrayList<>();
            List<BaseDataInfo> lstGroup = new ArrayList<>();

            // Runs are cut wherever ColStr9 changes; the list is not sorted. Example: ids G1, G1,
            // G1, G2, G2 give [[G1 header, 2 attributes], [G2 header, 1 attribute]].
            String groupID = lstBaseDataInfo.get(0).getColStr9();
            for (BaseDataInfo info : lstBaseDataInfo) {
                if (groupID.equals(info.getColStr9())) {
                    lstGroup.add(info);
                } else {
                    lstGroups.add(lstGroup);
                    lstGroup = new ArrayList<>();
                    groupID = info.getColStr9();
                    lstGroup.add(info);
                }
            }
            // The loop closes a run only when the next one starts, so the last run is added here.
            lstGroups.add(lstGroup);

            // Delete neu khong ton tai
            List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(assetID, m_ObjTypeIDForAsset);
            if (!lstAttrAssoAsset.isEmpty()) {
                for (S_Attribute_Group_Assobj s_Attribute_Group_Assobj : lstAttrAssoAsset) {
                    boolean bExists = false;
                    for (List<BaseDataInfo> groups : lstGroups) {
                        // A stored link survives only if some run's header carries the same group
                        // id.
                        if (groups.get(0).getColStr9().equals(s_Attribute_Group_Assobj.getId().getAttrgroupid())) {
                            bExists = true;
                            break;
                        }
                    }

                    if (!bExists) {
                        // Xoa trong bang luu thong bao xuong bang tuong ung
                        queryString = "Delete from " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData();
                        queryString += " where attrdataid = ?";
                        query = entityManager.createNativeQuery(queryString);
                        query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                        query.executeUpdate();

                        // Xoa trong bang S_Attribute_Group_Assobj
                        queryString = "Delete FROM S_Attribute_Group_Assobj";
                        queryString += " where objid = ? and objtypeid = ? and attrgroupid= ?";
                        query = entityManager.createNativeQuery(queryString);
                        query.setParameter(1, assetID);
                        query.setParameter(2, m_ObjTypeIDForAsset);
                        query.setParameter(3, s_Attribute_Group_Assobj.getId().getAttrgroupid());
                        query.executeUpdate();
                    }
                }
            }

            // 1-based position of the run in the input; it is stored as attrgroupord, which is the
            // sort key the read methods use.
            int stt_Group = 0;
            for (List<BaseDataInfo> groups : lstGroups) {
                stt_Group += 1;
                // Checks the header's table name against the stored group and returns the stored
                // spelling; a mismatch throws EJBException before any SQL is built.
                String tableName = checkedTableName(groups.get(0));
                // A header without attrdataid means this asset has no data row for the group yet,
                // so the insert path is taken.
                if (groups.get(0).getColStr6() == null) {
                    // Lay key ID in table with control
                    KeyControlServices keyControlServices = new KeyControlServices(entityManager);
                    // The key-control sequence is looked up by the header's table name (ColStr5).
                    S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, groups.get(0).getColStr5());
                    controlInfo = keyControlServices.getGenKeyID(controlInfo);

                    // When no sequence exists yet, one is created with svalue "0" and pram1
                    // "attrdataid", and generation is retried.
                    if (controlInfo == null) {
                        KeyControlDAL keyControlDAL = new KeyControlDAL(entityManager);
                        S_Key_Control key_Control = new S_Key_Control();
                        key_Control.setSkey(groups.get(0).getColStr5());
                        key_Control.setPram1("attrdataid");
                        key_Control.setSvalue("0");
                        key_Control.setHavedbid(true);

                        keyControlDAL.insert(key_Control);
                        controlInfo = keyControlServices.getGenKeyID(controlInfo);
                    }

                    // A non-zero status stops the method with false. Statements already run for
                    // earlier runs are not undone here; that is left to the caller's transaction.
                    if (controlInfo.getGenStatus() != 0)
                        return false;
                    String strAttrdataid = controlInfo.getOutputValue();

                    // Them moi dong trong bang
                    queryString = "Insert Into " + tableName + "(attrdataid,objtypeid,objid";
                    String strValues = " Values(?,?,?";
                    // Index 0 is the header, so attributes start at 1. Example: a header plus two
                    // attributes gives "Insert Into T(attrdataid,objtypeid,objid,C1,C2)
                    // Values(?,?,?,?,?)".
                    for (int i = 1; i < groups.size(); i++) {
                        queryString += "," + checkedColumnName(groups.get(0), groups.get(i));
                        strValues += ",?";
                    }
                    queryString += ")" + strValues + ")";

                    query = entityManager.createNativeQuery(queryString);
                    query.setParameter(1, strAttrdataid);
                    query.setParameter(2, m_ObjTypeIDForAsset);
                    query.setParameter(3, assetID);
                    for (int i = 1; i < groups.size(); i++) {
                        // Attribute i binds to placeholder 3 + i, after the three fixed key
                        // values.
                        query.setParameter(3 + i, groups.get(i).getColObject1());
                    }
                    query.executeUpdate();

                    //neu CHUA tao ID thi them moi dong vao bang S_Attribute_Group_Assobj
                    queryString = "Insert Into S_Attribute_Group_Assobj(attrgroupid,objtypeid,objid,attrgroupdesc,attrgroupord,attrdataid)";
                    queryString += " values(?,?,?,?,?,?)";
                    query = entityManager.createNativeQuery(queryString);
                    // The link row records group id, object type, asset id, header description,
                    // run position and the new attrdataid, tying the asset to the data row just
                    // inserted.
                    query.setParameter(1, groups.get(0).getColStr9());
                    query.setParameter(2, m_ObjTypeIDForAsset);
                    query.setParameter(3, assetID);
                    query.setParameter(4, groups.get(0).getColStr1());
                    query.setParameter(5, stt_Group);
                    query.setParameter(6, strAttrdataid);
                    query.executeUpdate();
                } else {
                    // Update trong bang
                    queryString = "Update " + tableName;
                    String strTemp = " Set ";
                    for (int i = 1; i < groups.size(); i++) {
                        queryString += strTemp + checkedColumnName(groups.get(0), groups.get(i)) + "= ?";
                        strTemp = ", ";
                    }
                    queryString += " where attrdataid = ?";
                    query = entityManager.createNativeQuery(queryString);
                    for (int i = 1; i < groups.size(); i++) {
                        query.setParameter(i, groups.get(i).getColObject1());
                    }
                    // With size-1 value placeholders, groups.size() is exactly the index of the
                    // final attrdataid placeholder.
                    query.setParameter(groups.size(), groups.get(0).getColStr6());
                    query.executeUpdate();

                    // Update stt va attrgroupdesc trong bang S_Attribute_Group_Assobj
                    queryString = "Update S_Attribute_Group_Assobj Set attrgroupord= ?, attrgroupdesc= ?";
                    queryString += " where objid = ? and objtypeid = ? and attrgroupid= ?";
                    queryString += " and attrdataid = ?";
                    // The link is matched by asset, type, group and attrdataid; its order and
                    // description are rewritten, so a reordered input list changes the stored
                    // order.
                    query = entityManager.createNativeQuery(queryString);
                    query.setParameter(1, stt_Group);
                    query.setParameter(2, groups.get(0).getColStr1());
                    query.setParameter(3, assetID);
                    query.setParameter(4, m_ObjTypeIDForAsset);
                    query.setParameter(5, groups.get(0).getColStr9());
                    query.setParameter(6, groups.get(0).getColStr6());
                    query.executeUpdate();
                }
            }
        } else {
            // Delete tat ca thuoc tinh lien quan
            List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(assetID, m_ObjTypeIDForAsset);
            if (!lstAttrAssoAsset.isEmpty()) {
                for (S_Attribute_Group_Assobj s_Attribute_Group_Assobj : lstAttrAssoAsset) {
                    queryString = "Delete from " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData();
                    queryString += " where attrdataid = ?";
                    query = entityManager.createNativeQuery(queryString);
                    query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                    query.executeUpdate();
                }

                queryString = "Delete FROM S_Attribute_Group_Assobj";
                queryString += " where objid = ? and objtypeid = ?";
                query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, assetID);
                query.setParameter(2, m_ObjTypeIDForAsset);
                query.executeUpdate();
            }
        }

        return true;
    }

    /**
     * Saves the attribute values of any object type; the input format and run splitting are the
     * same as in SaveAttribute_GroupForAsset. A link whose group is still wanted gets a bare data
     * row if its row is missing. Stale data rows are deleted only when their table exists.
     * Attribute rows of type VIEW (ColStr12) are skipped. GEO values are written through
     * geometry::STGeomFromText with SRID 4326. The update path also builds an asset-view summary
     * and stores it through UpdateAssetInfo. Any exception is rethrown wrapped in EJBException;
     * false is returned only for a failed key generation.
     */
    public boolean SaveAttribute_GroupForAssetNew(String ObjID, String ObjTypeID, List<BaseDataInfo> lstBaseDataInfo) {
        try {
            String queryString = "";
            Query query = null;
            String selectAssetview = "";

            if (lstBaseDataInfo != null && !lstBaseDataInfo.isEmpty()) {
                List<List<BaseDataInfo>> lstGroups = new ArrayList<>();
                List<BaseDataInfo> lstGroup = new ArrayList<>();

                // Same run splitting as in SaveAttribute_GroupForAsset: consecutive rows with
                // equal ColStr9 form one group, and the first row of each run is its header.
                String groupID = lstBaseDataInfo.get(0).getColStr9();
                for (BaseDataInfo info : lstBaseDataInfo) {
                    if (groupID.equals(info.getColStr9())) {
                        lstGroup.add(info);
                    } else {
                        lstGroups.add(lstGroup);
                        lstGroup = new ArrayList<>();
                        groupID = info.getColStr9();
                        lstGroup.add(info);
                    }
                }
                lstGroups.add(lstGroup);

                // Delete neu khong ton tai
                List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(ObjID, ObjTypeID);
                if (!lstAttrAssoAsset.isEmpty()) {
                    for (S_Attribute_Group_Assobj s_Attribute_Group_Assobj : lstAttrAssoAsset) {
                        boolean bExists = false;
                        for (List<BaseDataInfo> groups : lstGroups) {
                            if (groups.get(0).getColStr9().equals(s_Attribute_Group_Assobj.getId().getAttrgroupid())) {
                                // kiem tra NOT IN or IN
                                queryString = "select 1 from " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData();
                                queryString += " where attrdataid = ?";
                                query = entityManager.createNativeQuery(queryString);
                                query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                                List<Object> temp = query.getResultList();

                                if (temp != null && temp.size() > 0) {
                                    bExists = true;
                                } else {
                                    // Inserts a row holding only the key columns, so the update
                                    // step later in this method has a row to write values into.
                                    queryString = "INSERT INTO " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData() + " (attrdataid,objtypeid,objid) VALUES(?,?,?)";
                                    query = entityManager.createNativeQuery(queryString);
                                    query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                                    query.setParameter(2, s_Attribute_Group_Assobj.getId().getObjtypeid());
                                    query.setParameter(3, s_Attribute_Group_Assobj.getId().getObjid());
                                    query.executeUpdate();
                                    bExists = true;
                                }
                                break;
                            }
                        }

                        // Reached for links whose group is absent from the input list.
                        if (!bExists) {
                            // kiem tra table ton tai
                            if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
                                // The table name sits inside the OBJECT_ID literal on SQL Server,
                                // while Oracle binds it against all_tables; type 'U' restricts
                                // sys.objects to user tables.
                                queryString = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(N'[dbo].[" +
                                        s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData() + "]') AND type in (N'U')";
                                query = entityManager.createNativeQuery(queryString);
                            } else {
                                queryString = "select count(*) from all_tables where table_name=?";
                                query = entityManager.createNativeQuery(queryString);
                                query.setParameter(1, s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData());
                            }
                            // count(*) comes back as a driver-specific numeric type, hence the
                            // parse from text.
                            int iCount = Integer.parseInt(query.getSingleResult().toString());
                            queryString = "";
                            // The data row is deleted only when the table exists. The link row
                            // below is deleted in either case, so a link to a dropped table can
                            // still be cleared.
                            if (iCount > 0) {
                                // Xoa trong bang luu thong bao xuong bang tuong ung
                                queryString = "Delete from " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData();
                                queryString += " where attrdataid = ?";
                                query = entityManager.createNativeQuery(queryString);
                                query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                                query.executeUpdate();
                            }

                            // Xoa trong bang S_Attribute_Group_Assobj
                            queryString = "Delete FROM S_Attribute_Group_Assobj";
                            queryString += " where objid = ? and objtypeid = ? and attrgroupid= ?";
                            query = entityManager.createNativeQuery(queryString);
                            query.setParameter(1, ObjID);
                            query.setParameter(2, ObjTypeID);
                            query.setParameter(3, s_Attribute_Group_Assobj.getId().getAttrgroupid());
                            query.executeUpdate();
                        }
                    }
                }

                int stt_Group = 0;
                for (List<BaseDataInfo> groups : lstGroups) {
                    stt_Group += 1;
                    // Validates the header's table against the stored group before it is placed in
                    // any SQL.
                    String tableName = checkedTableName(groups.get(0));
                    // A header that carries an attrdataid already has a data row, so the update
                    // path is taken; otherwise a new row and link are created.
                    if (groups.get(0).getColStr6() != null) {
                        // Update trong bang
                        queryString = "Update " + tableName;
                        String strTemp = " Set ";
                        // Example: attributes [STR C1, VIEW V, GEO G] give "Update T Set C1= ?, G=
                        // geometry::STGeomFromText(?,4326) where attrdataid = ?"; VIEW rows add no
                        // column.
                        for (int i = 1; i < groups.size(); i++) {
                            // dung de hien thi thong tin theo thuoc tinh assetview ( ham xuat thong tin tai san ra bang A_ASSET )
                            if (groups.get(i).getColStr12().equals("VIEW"))
                                continue;

                            String columnName = checkedColumnName(groups.get(0), groups.get(i));
                            // ColStr6 on an attribute row is its datatype id, as set by
                            // buildAttrFromGroup. Every attribute row needs one, because switch on
                            // a null String throws.
                            switch (groups.get(i).getColStr6()) {
                                case "GEO":
                                    queryString += strTemp + columnName + "= geometry::STGeomFromText(?,4326)";
                                    break;
                                default:
                                    queryString += strTemp + columnName + "= ?";
                                    // Attributes flagged for asset view (ColBol2) that have
                                    // display text in ColStr4 add "label:text;" to the summary,
                                    // using the second "-" segment of the text when there is one.
                                    // Example: label "Color", text "01 - Red" appends "Color:
                                    // Red;".
                                    if (groups.get(i).getColBol2() != null && groups.get(i).getColBol2() && groups.get(i).getColStr4() != null) {
                                        String[] str = groups.get(i).getColStr4().split("-");
                                        if (str.length > 1) {
                                            selectAssetview += groups.get(i).getColStr1() + ":" + str[1] + ";";
                                        } else
                                            selectAssetview += groups.get(i).getColStr1() + ":" + groups.get(i).getColStr4() + ";";
                                    }
                                    break;
                            }

                            strTemp = ", ";
                        }
                        queryString += " where attrdataid = ?";
                        query = entityManager.createNativeQuery(queryString);
                        // j counts only the placeholders actually emitted, so skipped VIEW rows
                        // leave no gaps; after the loop it indexes the attrdataid placeholder.
                        int j = 1;
                        for (int i = 1; i < groups.size(); i++) {
                            // dung de hien thi thong tin theo thuoc tinh assetview ( ham xuat thong tin tai san ra bang A_ASSET )
                            if (groups.get(i).getColStr12().equals("VIEW")) {
                                continue;
                            }
                            switch (groups.get(i).getColStr6()) {
                                case "GEO":
                                    if (groups.get(i).getColObject1() != null)
                                        query.setParameter(j, "POINT(" + groups.get(i).getColObject1().toString() + ")");
                                    break;
                                default:
                                    query.setParameter(j, groups.get(i).getColObject1());
                                    break;
                            }
                            j++;
                        }
                        query.setParameter(j, groups.get(0).getColStr6());
                        // The statement runs only if a Set clause was built, which needs at least
                        // one non-VIEW attribute.
                        if (queryString.contains("Set")) {
                            query.executeUpdate();
                        }

                        // Update stt va attrgroupdesc trong bang S_Attribute_Group_Assobj
                        queryString = "Update S_Attribute_Group_Assobj Set attrgroupord= ?, attrgroupdesc= ?";
                        queryString += " where objid = ? and objtypeid = ? and attrgroupid= ?";
                        queryString += " and attrdataid = ?";
                        // Refreshes the run position and description on the link that matches
                        // object, type, group and attrdataid.
                        query = entityManager.createNativeQuery(queryString);
                        query.setParameter(1, stt_Group);
                        query.setParameter(2, groups.get(0).getColStr1());
                        query.setParameter(3, ObjID);
                        query.setParameter(4, ObjTypeID);
                        query.setParameter(5, groups.get(0).getColStr9());
                        query.setParameter(6, groups.get(0).getColStr6());
                        query.executeUpdate();

                        // Removes the "*" that buildAttrFromGroup appends to the labels of
                        // required attributes.
                        selectAssetview = selectAssetview.replace("*", "");
                        // selectAssetview is declared once for the whole call, so each update run
                        // passes along the text gathered from every earlier update run as well.
                        this.UpdateAssetInfo(ObjID, selectAssetview,ObjTypeID);
                    } else {
                        // Lay key ID in table with control
                        KeyControlServices keyControlServices = new KeyControlServices(entityManager);
                        // Key generation works as in SaveAttribute_GroupForAsset: the sequence is
                        // looked up by the header's table name and created with start value "0"
                        // when it is missing.
                        S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, groups.get(0).getColStr5());
                        controlInfo = keyControlServices.getGenKeyID(controlInfo);

                        if (controlInfo == null) {
                            KeyControlDAL keyControlDAL = new KeyControlDAL(entityManager);
                            S_Key_Control key_Control = new S_Key_Control();
                            key_Control.setSkey(groups.get(0).getColStr5());
                            key_Control.setPram1("attrdataid");
                            key_Control.setSvalue("0");
                            key_Control.setHavedbid(true);

                            keyControlDAL.insert(key_Control);
                            controlInfo = keyControlServices.getGenKeyID(controlInfo);
                        }

                        // If no key is available even after the retry, this run is skipped: no
                        // data row and no link are written for it.
                        if (controlInfo == null)
                            continue;
                        else {
                            if (controlInfo.getGenStatus() != 0)
                                return false;
                        }
                        String strAttrdataid = controlInfo.getOutputValue();

                        // kiem tra table ton tai
                        if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
                            // Here the table name is bound as the OBJECT_ID argument rather than
                            // written into the literal.
                            queryString = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(?) AND type in (N'U')";
                        } else {
                            queryString = "select count(*) from all_tables where table_name=?";
                        }
                        query = entityManager.createNativeQuery(queryString);
                        query.setParameter(1, tableName);
                        int iCount = Integer.parseInt(query.getSingleResult().toString());
                        queryString = "";
                        // the row is always inserted, whatever the table check returned
                        iCount = 1;
                        if (iCount > 0) {
                            // Them moi dong trong bang
                            queryString = "Insert Into " + tableName + "(attrdataid,objtypeid,objid";
                            String strValues = " Values(?,?,?";
                            // Example: attributes [NUM N1, VIEW V, GEO G] give "Insert Into
                            // T(attrdataid,objtypeid,objid,N1,G)
                            // Values(?,?,?,?,geometry::STGeomFromText(?, 4326))"; N1 binds to 4
                            // and G to 5.
                            for (int i = 1; i < groups.size(); i++) {
                                // dung de hien thi thong tin theo thuoc tinh assetview ( ham xuat thong tin tai san ra bang A_ASSET )
                                if (groups.get(i).getColStr12().equals("VIEW"))
                                    continue;

                                queryString += "," + checkedColumnName(groups.get(0), groups.get(i));

                                switch (groups.get(i).getColStr6()) {
                                    case "GEO":
                                        strValues += ",geometry::STGeomFromText(?, 4326)";
                                        break;
                                    default:
                                        strValues += ",?";
                                        break;
                                }
                            }
                            queryString += ")" + strValues + ")";

                            query = entityManager.createNativeQuery(queryString);
                            query.setParameter(1, strAttrdataid);
                            query.setParameter(2, ObjTypeID);
                            query.setParameter(3, ObjID);

                            // j advances only for emitted columns, so value k binds to placeholder
                            // 3 + k, in step with the column list built above.
                            int j = 1;
                            for (int i = 1; i < groups.size(); i++) {
                                // dung de hien thi thong tin theo thuoc tinh assetview ( ham xuat thong tin tai san ra bang A_ASSET )
                                if (groups.get(i).getColStr12().equals("VIEW"))
                                    continue;

                                switch (groups.get(i).getColStr6()) {
                                    case "GEO":
                                        if (groups.get(i).getColObject1() != null)
                                            query.setParameter(3 + j, "POINT(" + groups.get(i).getColObject1().toString() + ")");
                                        break;
                                    default:
                                        query.setParameter(3 + j, groups.get(i).getColObject1());
                                        break;
                                }
                                j++;
                            }
                            query.executeUpdate();
                        }

                        //neu CHUA tao ID thi them moi dong vao bang S_Attribute_Group_Assobj
                        queryString = "Insert Into S_Attribute_Group_Assobj(attrgroupid,objtypeid,objid,attrgroupdesc,attrgroupord,attrdataid)";
                        queryString += " values(?,?,?,?,?,?)";
                        query = entityManager.createNativeQuery(queryString);
                        // The link row ties the object to the new attrdataid and stores the run
                        // position as its order.
                        query.setParameter(1, groups.get(0).getColStr9());
                        query.setParameter(2, ObjTypeID);
                        query.setParameter(3, ObjID);
                        query.setParameter(4, groups.get(0).getColStr1());
                        query.setParameter(5, stt_Group);
                        query.setParameter(6, strAttrdataid);
                        query.executeUpdate();
                    }

                }
            } else {
                // Delete tat ca thuoc tinh lien quan
                List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(ObjID, ObjTypeID);
                if (!lstAttrAssoAsset.isEmpty()) {
                    for (S_Attribute_Group_Assobj s_Attribute_Group_Assobj : lstAttrAssoAsset) {
                        queryString = "Delete from " + s_Attribute_Group_Assobj.getSAttributeGroup().getTablenameData();
                        queryString += " where attrdataid = ?";
                        query = entityManager.createNativeQuery(queryString);
                        query.setParameter(1, s_Attribute_Group_Assobj.getAttrdataid());
                        query.executeUpdate();
                    }

                    queryString = "Delete FROM S_Attribute_Group_Assobj";
                    queryString += " where objid = ? and objtypeid = ?";
                    query = entityManager.createNativeQuery(queryString);
                    query.setParameter(1, ObjID);
                    query.setParameter(2, ObjTypeID);
                    query.executeUpdate();
                }
            }
        } catch (Exception ex) {
            // Wraps every failure, including the EJBException raised by the table and column
            // checks, in a new EJBException.
            throw new EJBException(ex);
        }
        return true;
    }

    /**
     * Writes a summary text onto the owning record. usingBy "A" targets A_ASSET.ASSETINFO keyed by
     * ASSETID. "OP", "LABASSET" and "PM" target W_WORDER.WDESC_INFO keyed by WORDERID. Any other
     * value does nothing. usingBy must be non-null, because equals is called on it.
     */
    public void UpdateAssetInfo(String assetid, String assetinfo,String usingBy) {
        try{
            String queryString = "";
            if(usingBy.equals("A"))
                queryString = "UPDATE A_ASSET SET ASSETINFO= ? WHERE ASSETID = ?";
            else if(usingBy.equals("OP") || usingBy.equals("LABASSET") || usingBy.equals("PM"))
                queryString = "UPDATE W_WORDER SET WDESC_INFO= ? WHERE WORDERID = ?";
            else
                return;

            Query query1 = entityManager.createNativeQuery(queryString);
            query1.setParameter(1, assetinfo);
            query1.setParameter(2, assetid);
            query1.executeUpdate();

        }catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Builds the asset summary inside the database from the group's asset-view attributes. Each
     * column is cast to NVARCHAR, a null becomes an empty string, and the parts are joined with
     * ';' using SQL Server string concatenation. Example: columns C1 and C2 give "COALESCE(CAST(C1
     * AS NVARCHAR),'') + ';' + COALESCE(CAST(C2 AS NVARCHAR),'') + ';' ", which stores text like
     * "v1;v2;".
     */
    public void UpdateAssetInfo(String groupid, String tableName, String objid, String objTypeID) {
        try{
            String selectString = "";
            String queryString = "SELECT * FROM S_ATTRIBUTE\n" +
                    "WHERE ATTRGROUPID =? AND ASSETVIEW=1";

            Query query = entityManager.createNativeQuery(queryString, S_Attribute.class);
            query.setParameter(1, groupid);
            List<S_Attribute> lstAtt = query.getResultList();
            for(S_Attribute att:lstAtt ) {
                selectString += "COALESCE(CAST(" + att.getColname() + " AS NVARCHAR),'')" + " + ';' + ";
            }
            if (selectString != "") {
                // Each piece ends with " + ';' + ", and cutting the last two characters drops only
                // the trailing "+ ", so the final ';' stays in the expression.
                selectString = selectString.substring(0, selectString.length() -  2);
            }

            queryString = "UPDATE A_ASSET SET ASSETINFO= (SELECT "+selectString+" FROM " + tableName + " WHERE OBJID = ?) WHERE ASSETID = ?";
            Query query1 = entityManager.createNativeQuery(queryString);
            // The same objid value is bound both to the subquery's OBJID and to the outer ASSETID.
            query1.setParameter(1, objid);
            query1.setParameter(2, objid);
            query1.executeUpdate();
        }catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Checks a combo value typed by the user against its lookup table. ColStr13 holds the list
     * query, ColStr4 holds "id - description", and ColInt6 and ColInt7 are the positions of the id
     * and description fields in the query's select list. Returns 0 when the value matches, when a
     * new CBBOX value has just been inserted, or on any exception. Returns -2 when a CBLST id is
     * unknown, and -1 when the stored description differs from the typed one.
     */
    public int SaveObject(BaseDataInfo baseDataInfo) {
        try {
            int result = 0;
            // Upper-cases the query and takes the text between "SELECT" and the first "FROM" as
            // the field list. Example: "select code, name from T_COLOR where x=1" gives [CODE,
            // NAME].
            String[] lstFields = baseDataInfo.getColStr13().toUpperCase().split("FROM")[0].trim().substring(6).trim().split(",");
            // Keeps only the last word of the first field, so a prefix such as "DISTINCT CODE" is
            // reduced to "CODE".
            lstFields[0] = lstFields[0].split(" ")[lstFields[0].split(" ").length - 1];
            // The table name is the first word after FROM; the replace also strips a "WHERE" glued
            // to that word.
            String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
            tableName = tableName.replaceAll("WHERE", "");
            String[] lstValues = baseDataInfo.getColStr4().split("-");
            // Example: with ColInt6 0 and ColInt7 1 this runs "select NAME from T_COLOR where
            // CODE=?" bound to the id part of ColStr4.
            String objDesc = this.GetResultByQuery("select " + lstFields[baseDataInfo.getColInt7()] + " from "
                    + tableName + " where " + lstFields[baseDataInfo.getColInt6()] + "=?", lstValues[0].trim());
            if (objDesc == null && baseDataInfo.getColStr12().equals("CBBOX")) {
                String queryString = "Insert Into " + tableName + "(" + lstFields[baseDataInfo.getColInt6()] + "," + lstFields[baseDataInfo.getColInt7()] + ") Values(?,?)";
                Query query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, lstValues[0].trim());
                // The description is the text after the id and its separator. Example: "R1 - Red"
                // splits into "R1 " and " Red"; taking the remainder after "R1 " gives "- Red",
                // and dropping the dash and trimming gives "Red".
                query.setParameter(2, lstValues.length > 1 ? (baseDataInfo.getColStr4().substring(lstValues[0].length())).trim().substring(1).trim() : "");
                query.executeUpdate();
            } else if (objDesc == null && baseDataInfo.getColStr12().equals("CBLST")) {
                result = -2;
            } else {
                // Compared trimmed and ignoring case, so a stored "RED" matches a typed "Red",
                // while "Crimson" yields -1.
                if (lstValues.length > 1 && !objDesc.toUpperCase().trim().equals(
                        (baseDataInfo.getColStr4().substring(lstValues[0].length())).toUpperCase().trim().substring(1).trim())) {
                    result = -1; // Cap nhat mo ta
                }
            }
            return result;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Removes every attribute data row and link of one asset: data rows first, while the links
     * still name their tables, then all link rows of type "A".
     */
    public void DeleteAttribute_GroupByAssetID(String assetID) {
        List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(assetID, m_ObjTypeIDForAsset);
        if (lstAttrAssoAsset.size() > 0) {
            String queryString = "";
            Query query = null;

            for (S_Attribute_Group_Assobj group_Assobj : lstAttrAssoAsset) {
                queryString = "Delete from " + group_Assobj.getSAttributeGroup().getTablenameData();
                queryString += " where attrdataid = ?";
                query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, group_Assobj.getAttrdataid());
                query.executeUpdate();
            }

            queryString = "Delete FROM S_Attribute_Group_Assobj";
            queryString += " where objid = ? and objtypeid = ?";
            query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, assetID);
            query.setParameter(2, m_ObjTypeIDForAsset);
            query.executeUpdate();
        }
    }

    /**
     * Same cleanup as DeleteAttribute_GroupByAssetID, for any object type.
     */
    public void DeleteAttribute_GroupByObj(String objID, String objtypeID) {
        List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(objID, objtypeID);
        if (lstAttrAssoAsset.size() > 0) {
            String queryString = "";
            Query query = null;

            for (S_Attribute_Group_Assobj group_Assobj : lstAttrAssoAsset) {
                queryString = "Delete from " + group_Assobj.getSAttributeGroup().getTablenameData();
                queryString += " where attrdataid = ?";
                query = entityManager.createNativeQuery(queryString);
                query.setParameter(1, group_Assobj.getAttrdataid());
                query.executeUpdate();
            }

            queryString = "Delete FROM S_Attribute_Group_Assobj";
            queryString += " where objid = ? and objtypeid = ?";
            query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, objID);
            query.setParameter(2, objtypeID);
            query.executeUpdate();
        }
    }

    /**
     * Collects template rows for a new asset. Among the enabled groups visible to the
     * WorkingInfo's organisation that are used by assets, it keeps those whose defaulttoall list
     * contains the asset type. Each kept group adds a header plus its attribute rows built from
     * the group definition, so the headers carry no attrdataid and a later save inserts them.
     * Example: defaulttoall "a,OP" matches, because each entry is upper-cased before the
     * comparison.
     */
    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewAssetByOrgID(WorkingInfo wi, String orgId, String orgParentId) {
        List<BaseDataInfo> lstAttrGroup = new ArrayList<>();
        List<S_Attribute_Group> lst = this.getAttribute_GroupForAssetByOrgID(wi);
        for (S_Attribute_Group s_Attribute_Group : lst) {
            if (s_Attribute_Group.getDefaulttoall() == null || s_Attribute_Group.getDefaulttoall().isEmpty())
                continue;

            // "\\," splits on a plain comma; blanks around entries are not trimmed, so " A" does
            // not match.
            String[] temps = s_Attribute_Group.getDefaulttoall().split("\\,");
            for (String objid : temps) {
                if (objid.toUpperCase().equals(m_ObjTypeIDForAsset)) {
                    lstAttrGroup.addAll(getAttr_GroupByAttrgroupid(s_Attribute_Group.getAttrgroupid(), orgId, orgParentId));
                    break;
                }
            }
        }

        return lstAttrGroup;
    }

    /**
     * Returns enabled groups within the WorkingInfo organisation scope whose usingby comma list
     * contains the asset type, with each entry upper-cased before the comparison. Groups with a
     * null usingby are skipped, and each group is added at most once because the inner loop breaks
     * on the first match.
     */
    public List<S_Attribute_Group> getAttribute_GroupForAssetByOrgID(WorkingInfo wi) {
		try {
			String s = wi.getWhereOrg("s.orgid",true);
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<>();
			String queryString = "SELECT * FROM S_Attribute_Group s";
			queryString += " where "+s+"  and s.enable=1";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			List<S_Attribute_Group> lst = query.getResultList();
			for (S_Attribute_Group s_Attribute_Group : lst) {
				if (s_Attribute_Group.getUsingby() == null)
					continue;
				String[] temps = s_Attribute_Group.getUsingby().split("\\,");
				for (String objid : temps) {
					if (objid.toUpperCase().equals(m_ObjTypeIDForAsset)) {
						lstAttrGroup.add(s_Attribute_Group);
						break;
					}
				}
			}
			return lstAttrGroup;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

    /**
     * Same template collection as for assets, but for the given object type. Only the list entries
     * are upper-cased, so ObjectType has to be passed in upper case to match.
     */
    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(WorkingInfo wi, String ObjectType, String orgId, String orgParentId) {
        List<BaseDataInfo> lstAttrGroup = new ArrayList<>();
        List<S_Attribute_Group> lst = this.getAttribute_GroupForObjectTypeByOrgID(wi,ObjectType);
        for (S_Attribute_Group s_Attribute_Group : lst) {
            if (s_Attribute_Group.getDefaulttoall() == null || s_Attribute_Group.getDefaulttoall().isEmpty())
                continue;

            String[] temps = s_Attribute_Group.getDefaulttoall().split("\\,");
            for (String objid : temps) {
                if (objid.toUpperCase().equals(ObjectType)) {
                    lstAttrGroup.addAll(getAttr_GroupByAttrgroupid(s_Attribute_Group.getAttrgroupid(), orgId, orgParentId));
                    break;
                }
            }
        }

        return lstAttrGroup;
    }

    /**
     * Enabled groups in the WorkingInfo organisation scope whose usingby list contains ObjectType,
     * where only the list entries are upper-cased before the comparison.
     */
    public List<S_Attribute_Group> getAttribute_GroupForObjectTypeByOrgID(WorkingInfo wi, String ObjectType) {
        try {
            String s = wi.getWhereOrg("s.orgid",true);
            List<S_Attribute_Group> lstAttrGroup = new ArrayList<>();
            String queryString = "SELECT * FROM S_Attribute_Group s";
            queryString += " where "+s+"  and s.enable=1";
            Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
            List<S_Attribute_Group> lst = query.getResultList();
            for (S_Attribute_Group s_Attribute_Group : lst) {
                if (s_Attribute_Group.getUsingby() == null)
                    continue;
                String[] temps = s_Attribute_Group.getUsingby().split("\\,");
                for (String objid : temps) {
                    if (objid.toUpperCase().equals(ObjectType)) {
                        lstAttrGroup.add(s_Attribute_Group);
                        break;
                    }
                }
            }
            return lstAttrGroup;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Reads all attribute data of one asset. For each link, in attrgroupord order, it adds a
     * header row carrying the asset id in ColStr8, followed by that group's attribute rows with
     * values read from the linked data row. This flat list is the shape
     * SaveAttribute_GroupForAsset expects back.
     */
    public List<BaseDataInfo> getAttr_Asso_Asset(String assetID, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(assetID, m_ObjTypeIDForAsset);
        if (lstAttrAssoAsset.size() > 0) {
            for (S_Attribute_Group_Assobj group_Assobj : lstAttrAssoAsset) {
                BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
                dataGroup.setColStr8(assetID);

                lstDataAttr.add(dataGroup);

                List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                        group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
                lstDataAttr.addAll(lstAttr);
            }
        }
        return lstDataAttr;
    }

    /**
     * Same as getAttr_Asso_Asset for any object type; pairs with SaveAttribute_GroupForAssetNew.
     */
    public List<BaseDataInfo> getAttr_Asso_AssetNew(String ObjID, String ObjTypeID, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        List<S_Attribute_Group_Assobj> lstAttrAssoAsset = this.getAttribute_Group_AssobjByObjIDAndObjTypeID(ObjID, ObjTypeID);
        if (lstAttrAssoAsset.size() > 0) {
            for (S_Attribute_Group_Assobj group_Assobj : lstAttrAssoAsset) {
                BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
                dataGroup.setColStr8(ObjID);

                lstDataAttr.add(dataGroup);

                List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                        group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
                lstDataAttr.addAll(lstAttr);
            }
        }
        return lstDataAttr;
    }

    /**
     * Returns one group for one asset. If the asset is linked to it, the result holds the stored
     * values; otherwise it is the group template from getAttr_GroupByAttrgroupid. That template
     * header has no attrdataid, which makes a later save take the insert path.
     */
    public List<BaseDataInfo> getAttr_GroupByAssetIDandAttrgroupid(String assetID, String attrgroupid, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        S_Attribute_Group_Assobj group_Assobj = this.getAttribute_Group_AssobjByObjIDTypeIDAttrgroupid(assetID, m_ObjTypeIDForAsset, attrgroupid);
        if (group_Assobj != null) {
            BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
            dataGroup.setColStr8(assetID);

            lstDataAttr.add(dataGroup);

            List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                    group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
            lstDataAttr.addAll(lstAttr);
        } else { // chua co thong tin cu the cua doi tuong
            lstDataAttr = getAttr_GroupByAttrgroupid(attrgroupid, orgId, orgParentId);
        }
        return lstDataAttr;
    }

    /**
     * Same lookup as getAttr_GroupByAssetIDandAttrgroupid for a caller-given object type, falling
     * back to the group template when no link exists.
     */
    public List<BaseDataInfo> getAttr_GroupByChannelLineandAttrgroupid(String workID, String attrgroupid, String objTypeId, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        S_Attribute_Group_Assobj group_Assobj = this.getAttribute_Group_AssobjByObjIDTypeIDAttrgroupid(workID, objTypeId, attrgroupid);
        if (group_Assobj != null) {
            BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
            dataGroup.setColStr8(workID);

            lstDataAttr.add(dataGroup);

            List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                    group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
            lstDataAttr.addAll(lstAttr);
        } else { // chua co thong tin cu the cua doi tuong
            lstDataAttr = getAttr_GroupByAttrgroupid(attrgroupid, orgId, orgParentId);
        }
        return lstDataAttr;
    }

    /**
     * Identical logic to getAttr_GroupByChannelLineandAttrgroupid: a linked group returns its
     * values, otherwise the template is returned.
     */
    public List<BaseDataInfo> getAttr_GroupByWorkIDandAttrgroupid(String workID, String attrgroupid, String objTypeId, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        S_Attribute_Group_Assobj group_Assobj = this.getAttribute_Group_AssobjByObjIDTypeIDAttrgroupid(workID, objTypeId, attrgroupid);
        if (group_Assobj != null) {
            BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
            dataGroup.setColStr8(workID);

            lstDataAttr.add(dataGroup);

            List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                    group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
            lstDataAttr.addAll(lstAttr);
        } else { // chua co thong tin cu the cua doi tuong
            lstDataAttr = getAttr_GroupByAttrgroupid(attrgroupid, orgId, orgParentId);
        }
        return lstDataAttr;
    }

    /**
     * Same linked-or-template lookup keyed by a problem id and a caller-given object type.
     */
    public List<BaseDataInfo> getAttr_GroupByBProblemIDandAttrgroupid(String problemID, String attrgroupid, String objTypeId, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        S_Attribute_Group_Assobj group_Assobj = this.getAttribute_Group_AssobjByObjIDTypeIDAttrgroupid(problemID, objTypeId, attrgroupid);
        if (group_Assobj != null) {
            BaseDataInfo dataGroup = this.buildAttr_Group(group_Assobj);
            dataGroup.setColStr8(problemID);

            lstDataAttr.add(dataGroup);

            List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(group_Assobj.getId().getAttrgroupid(),
                    group_Assobj.getAttrdataid(), group_Assobj.getSAttributeGroup().getTablenameData(), orgId, orgParentId);
            lstDataAttr.addAll(lstAttr);
        } else { // chua co thong tin cu the cua doi tuong
            lstDataAttr = getAttr_GroupByAttrgroupid(attrgroupid, orgId, orgParentId);
        }
        return lstDataAttr;
    }

    /**
     * Builds a group template: a header from the group definition followed by the enabled
     * attribute rows with their default values. Null attrdataid and table name make
     * buildAttrFromGroup skip reading stored values. An unknown group id gives an empty list.
     */
    public List<BaseDataInfo> getAttr_GroupByAttrgroupid(String attrgroupid, String orgId, String orgParentId) {
        List<BaseDataInfo> lstDataAttr = new ArrayList<>();
        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Attribute_Group.class);
        S_Attribute_Group attribute_Group = (S_Attribute_Group) dao.findById(attrgroupid);
        if (attribute_Group != null) {
            BaseDataInfo dataGroup = this.buildAttr_Group(attribute_Group);
            lstDataAttr.add(dataGroup);

            List<BaseDataInfo> lstAttr = this.buildAttrFromGroup(attribute_Group.getAttrgroupid(), null, null, orgId, orgParentId);
            lstDataAttr.addAll(lstAttr);
        }
        return lstDataAttr;
    }

    // Everything private goes here
    private String checkedTableName(BaseDataInfo groupInfo) {
        // Looks up the group named by the header's ColStr9 and requires its stored table name to
        // equal ColStr5, ignoring case. It returns the stored spelling, so SQL always uses the
        // configured name. Example: header (G1, "t_color") with stored "T_COLOR" returns
        // "T_COLOR". A missing group id, a missing group or a different name throws EJBException.
        S_Attribute_Group group = groupInfo.getColStr9() == null ? null : entityManager.find(S_Attribute_Group.class, groupInfo.getColStr9());
        if (group == null || group.getTablenameData() == null || !group.getTablenameData().equalsIgnoreCase(groupInfo.getColStr5()))
            throw new EJBException("Unknown attribute table: " + groupInfo.getColStr5());
        return group.getTablenameData();
    }

    private String checkedColumnName(BaseDataInfo groupInfo, BaseDataInfo attrInfo) {
        // Looks up the attribute named by the row's ColStr7. It must belong to the header's group,
        // and its column name must equal ColStr5 ignoring case; the stored column name is
        // returned. Any mismatch or missing value throws EJBException, so only configured columns
        // reach the SQL text.
        S_Attribute attribute = attrInfo.getColStr7() == null ? null : entityManager.find(S_Attribute.class, attrInfo.getColStr7());
        if (attribute == null || attribute.getColname() == null
                || !groupInfo.getColStr9().equals(attribute.getAttrgroupid())
                || !attribute.getColname().equalsIgnoreCase(attrInfo.getColStr5()))
            throw new EJBException("Unknown attribute column: " + attrInfo.getColStr5());
        return attribute.getColname();
    }

    /**
     * Builds a header row from either a link or a bare group; any object that is not a link is
     * cast to S_Attribute_Group. ColInt1 = 0 marks a header (attribute rows use 1). ColStr5 is the
     * table, ColStr7 the object type and ColStr9 the group id. Only a link supplies ColStr6, the
     * attrdataid.
     */
    private BaseDataInfo buildAttr_Group(Object object) {
        BaseDataInfo dataGroup = new BaseDataInfo();
        S_Attribute_Group_Assobj group_Assobj;
        if (object instanceof S_Attribute_Group_Assobj) {
            group_Assobj = (S_Attribute_Group_Assobj) object;
            // The link's own description is used when it is non-empty; otherwise the group's
            // description fills ColStr1.
            if (group_Assobj.getAttrgroupdesc() != null && !group_Assobj.getAttrgroupdesc().isEmpty())
                dataGroup.setColStr1(group_Assobj.getAttrgroupdesc());

            if (dataGroup.getColStr1() == null)
                dataGroup.setColStr1(group_Assobj.getSAttributeGroup().getAttrgroupdesc());

            dataGroup.setColInt1(0);
            dataGroup.setColStr5(group_Assobj.getSAttributeGroup().getTablenameData());
            dataGroup.setColStr6(group_Assobj.getAttrdataid());
            dataGroup.setColStr7(group_Assobj.getId().getObjtypeid());
            dataGroup.setColStr9(group_Assobj.getId().getAttrgroupid());
        } else {
            S_Attribute_Group group = (S_Attribute_Group) object;
            dataGroup.setColStr1(group.getAttrgroupdesc());
            dataGroup.setColInt1(0);
            dataGroup.setColStr5(group.getTablenameData());
            // A bare group is always stamped with the asset type, whatever object type the caller
            // is working with.
            dataGroup.setColStr7(m_ObjTypeIDForAsset);
            dataGroup.setColStr9(group.getAttrgroupid());
        }

        return dataGroup;
    }

    /**
     * Builds one row per enabled attribute of the group, walking the tree depth first, and fills
     * in metadata and defaults. It also collects the select list for the data table. When the
     * table exists and attrdataid is given, it reads that row and overlays the stored values,
     * resolves combo descriptions, splits multi-select values and then evaluates COUNT formulas.
     * Any failure is rethrown as EJBException.
     */
    private List<BaseDataInfo> buildAttrFromGroup(String attrgroupid, String attrdataid, String tableName, String orgId, String orgIdParent) {
        try {
            List<BaseDataInfo> lstDataAttr = new ArrayList<>();
            List<S_Attribute> lstAttributes = this.getTreeAttribute(attrgroupid, true);

            String sqlQuery = "";
            Query query = null;
            // The existence check decides, further below, whether stored values are read at all.
            if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
                sqlQuery = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(N'[dbo].[" + tableName + "]') AND type in (N'U')";
                query = entityManager.createNativeQuery(sqlQuery);
            } else {
                sqlQuery = "select count(*) from all_tables where table_name=?";
                query = entityManager.createNativeQuery(sqlQuery);
                query.setParameter(1, tableName);
            }
            int iCount = Integer.parseInt(query.getSingleResult().toString());
            sqlQuery = "";
            String strTemp = "";
            if (lstAttributes.size() > 0) {
                sqlQuery = "";
                for (S_Attribute attribute : lstAttributes) {
                    BaseDataInfo dataAttribute = new BaseDataInfo();
                    // Required attributes get a "*" suffix on their label; getCollallownull must
                    // be non-null, because it is unboxed for the comparison.
                    if (attribute.getCollallownull() == false) {
                        dataAttribute.setColStr1(attribute.getAttrdesc() + "*");
                    } else {
                        dataAttribute.setColStr1(attribute.getAttrdesc());
                    }
                    dataAttribute.setColStr2(attribute.getsLstDatatype().getDatatypedesc());
                    // VIEW attributes own no column, so they add nothing to the select list. GEO
                    // columns are read as well-known text through STAsText().
                    if (!attribute.getAttTypeid().equals("VIEW")) {
                        switch (attribute.getColdatatypeid()) {
                            case "GEO":
                                sqlQuery += "," + attribute.getColname() + ".STAsText()";
                                break;
                            default:
                                sqlQuery += "," + attribute.getColname();
                                break;
                        }
                    }

                    if (attribute.getColdefault() != null) {
                        if (attribute.getColdatatypeid().equalsIgnoreCase("DATE")) {
                            // DATE defaults use the pattern yyyy/MM/dd. "now" formats today and
                            // parses it back, which yields today at midnight.
                            java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                            if(attribute.getColdefault().equalsIgnoreCase("now")){
                                dataAttribute.setColDate1(sdf.parse(sdf.format(new java.util.Date())));
                            } else{
                                dataAttribute.setColDate1(sdf.parse(attribute.getColdefault()));
                            }
                        } else if (attribute.getColdatatypeid().equalsIgnoreCase("BOOL")) {
                            // A BOOL default is true only when it is exactly "1".
                            dataAttribute.setColBol1("1".equals(attribute.getColdefault()));
                        } else if (attribute.getColdatatypeid().equalsIgnoreCase("STR")) {
                            dataAttribute.setColStr3(attribute.getColdefault());

                            // For combo attributes the default may be a token. ORGID and
                            // ORGID_PARENT take the caller's organisation ids, DAY takes
                            // Calendar.DAY_OF_WEEK (1 = Sunday), MONTH is 1 to 12, and QUARTER and
                            // YEAR are the current values. Any other text is used as the id
                            // itself. The id is resolved to a description through dataqueryone;
                            // when found, ColStr4 becomes "id - description"; otherwise ColStr3 is
                            // cleared.
                            if (attribute.getAttTypeid().equalsIgnoreCase("CBLST") || attribute.getAttTypeid().equalsIgnoreCase("CBBOX")) {
                                if (attribute.getColdefault() != null && !attribute.getColdefault().equals("")){
                                    String tempDefaultValue = null;
                                    switch (attribute.getColdefault()){
                                        case "ORGID":
                                            tempDefaultValue = orgId;
                                            break;
                                        case "ORGID_PARENT":
                                            tempDefaultValue = orgIdParent;
                                            break;
                                        case "DAY":
                                            Calendar calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                                            break;
                                        case "MONTH":
                                            calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.MONTH)+1);
                                            break;
                                        case "QUARTER":
                                            calendar = Calendar.getInstance();
                                            // Calendar months start at 0, hence the +1. Example:
                                            // August gives 8, which falls in 7 to 9, so the
                                            // quarter is "3".
                                            int curMonth = calendar.get(Calendar.MONTH)+1;
                                            if(curMonth >= 1 && curMonth <=3)
                                                tempDefaultValue = "1";
                                            if(curMonth >= 4 && curMonth <=6)
                                                tempDefaultValue = "2";
                                            if(curMonth >= 7 && curMonth <=9)
                                                tempDefaultValue = "3";
                                            if(curMonth >= 10 && curMonth <=12)
                                                tempDefaultValue = "4";
                                            break;
                                        case "YEAR":
                                            calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.YEAR));
                                            break;

                                    }
                                    if(tempDefaultValue != null){
                                        strTemp = this.GetDescFromIDByQuery(attribute.getDataqueryone(), tempDefaultValue);
                                    } else{
                                        strTemp = this.GetDescFromIDByQuery(attribute.getDataqueryone(), attribute.getColdefault());
                                    }
                                    if (strTemp != null){
                                        if(tempDefaultValue != null){
                                            // Example: default "MONTH" in May with a description
                                            // query returning "May" gives ColStr4 "5 - May".
                                            dataAttribute.setColStr4(tempDefaultValue + " - " + strTemp);
                                        } else {
                                            dataAttribute.setColStr4(attribute.getColdefault() + " - " + strTemp);
                                        }
                                    } else {
                                        dataAttribute.setColStr3(null);
                                    }
                                } else{
                                    dataAttribute.setColStr4(attribute.getColdefault());
                                }

                            }
                        } else if(attribute.getColdatatypeid().equalsIgnoreCase("CBLSTS")){
                            if (attribute.getColdefault() != null){
                                String[] obj = attribute.getColdefault().split(";");
                                String tempDefaultValue = null;
                                for (String strObj : obj){
                                    tempDefaultValue  = null;
                                    switch (strObj){
                                        case "ORGID":
                                            tempDefaultValue = orgId;
                                            break;
                                        case "ORGID_PARENT":
                                            tempDefaultValue = orgIdParent;
                                            break;
                                        case "DAY":
                                            Calendar calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
                                            break;
                                        case "MONTH":
                                            calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.MONTH)+1);
                                            break;
                                        case "QUARTER":
                                            calendar = Calendar.getInstance();
                                            int curMonth = calendar.get(Calendar.MONTH)+1;
                                            if(curMonth >= 1 && curMonth <=3)
                                                tempDefaultValue = "1";
                                            if(curMonth >= 4 && curMonth <=6)
                                                tempDefaultValue = "2";
                                            if(curMonth >= 7 && curMonth <=9)
                                                tempDefaultValue = "3";
                                            if(curMonth >= 10 && curMonth <=12)
                                                tempDefaultValue = "4";
                                            break;
                                        case "YEAR":
                                            calendar = Calendar.getInstance();
                                            tempDefaultValue = String.valueOf(calendar.get(Calendar.YEAR));
                                            break;

                                    }
                                    if(tempDefaultValue != null){
                                        strObj = tempDefaultValue;
                                    }
                                }
                                if (obj != null && obj.length > 0){
                                    dataAttribute.setColStr3s(obj);
                                }
                                else{
                                    dataAttribute.setColStr3s(new String[0]);
                                }
                            }
                        } else if (attribute.getColdatatypeid().equalsIgnoreCase("GEO")){
                            dataAttribute.setColStr3(attribute.getColdefault());
                        } else if (attribute.getColdatatypeid().equalsIgnoreCase("HTML")){
                            dataAttribute.setColStr3(attribute.getColdefault());
                        } else {
                            // Any other datatype, NUM included, has its default parsed as a
                            // double; text that is not a number throws and ends up wrapped in
                            // EJBException.
                            dataAttribute.setColDou1(Double.parseDouble(attribute.getColdefault()));
                        }
                    }
                    // ColInt1 = 1 marks an attribute row. The save and check methods read the
                    // fields set below: ColStr5 column, ColStr6 datatype, ColStr7 attrid, ColStr9
                    // group, ColStr12 attribute type, ColStr13 and ColStr14 list and single-value
                    // queries, ColStr15 attrdataid, ColBol2 asset view, and ColInt6 and ColInt7
                    // field positions.
                    dataAttribute.setColInt1(1);
                    dataAttribute.setColInt2(attribute.getPaddingLeft());
                    dataAttribute.setColInt3(attribute.getPlevel());
                    dataAttribute.setColInt4(attribute.getCollength());
                    dataAttribute.setColInt6(attribute.getDatafieldvalue());
                    dataAttribute.setColInt7(attribute.getDatafielddesc());
                    dataAttribute.setColStr5(attribute.getColname());
                    dataAttribute.setColStr6(attribute.getColdatatypeid());
                    dataAttribute.setColStr7(attribute.getAttrid());
                    dataAttribute.setColStr9(attribute.getAttrgroupid());
                    dataAttribute.setColStr10(attribute.getSign());
                    dataAttribute.setColStr11(attribute.getUomid());
                    dataAttribute.setColStr12(attribute.getAttTypeid());
                    dataAttribute.setColStr13(attribute.getDataquerylst());
                    dataAttribute.setColStr14(attribute.getDataqueryone());
                    dataAttribute.setColStr15(attrdataid);
                    dataAttribute.setColStr16(attribute.getCtrlType());
                    dataAttribute.setColBol2(attribute.getAssetview());
                    dataAttribute.setColBol3(attribute.getCollallownull());

                    // HTML rows reuse ColInt7 as an editor height, 100 when unset or zero, which
                    // replaces the datafielddesc value set above.
                    if(dataAttribute.getColStr6().equals("HTML")){
                        if(attribute.getColheight() == null || attribute.getColheight() == 0)
                            dataAttribute.setColInt7(100);
                        else
                            dataAttribute.setColInt7(attribute.getColheight());
                    }
                    lstDataAttr.add(dataAttribute);
                }

                // Templates, with a null attrdataid, and groups whose table is missing return
                // their rows with defaults only.
                if (iCount > 0 && attrdataid != null) {
                    // Example: attributes [STR C1, VIEW V, GEO G] give "Select attrdataid, objid
                    // ,C1,G.STAsText() from T where attrdataid = ?"; the leading comma of each
                    // column piece follows objid.
                    sqlQuery = "Select attrdataid, objid " + sqlQuery + " from " + tableName;
                    sqlQuery += " where attrdataid = ?";

                    query = entityManager.createNativeQuery(sqlQuery);
                    query.setParameter(1, attrdataid);
                    List lst = query.getResultList();
                    String tempString = null;
                    if (!lst.isEmpty()) {
                        Object[] object = (Object[]) lst.get(0);
                        // k aligns rows with result columns. It starts at 2 to skip attrdataid and
                        // objid and drops by one at each VIEW row. Example: C1 (i=0) reads
                        // object[2]; V (i=1) sets k to 1; G (i=2) reads object[3].
                        int k = 2;
                        for (int i = 0; i < lstDataAttr.size(); i++) {
                            // dung de hien thi thong tin theo thuoc tinh assetview ( ham xuat thong tin tai san ra bang A_ASSET )
                            if (lstDataAttr.get(i).getColStr12().equals("VIEW")) {
                                k -= 1;
                                continue;
                            }

                            if (object[i + k] != null) {
                                String coldatatypeid = lstDataAttr.get(i).getColStr6();
                                // Empty numeric text is left unset rather than parsed.
                                if (coldatatypeid.equals("NUM")) {
                                    if (!object[i + k].toString().isEmpty())
                                        lstDataAttr.get(i).setColDou1(Double.parseDouble(object[i + k].toString()));
                                } else if (coldatatypeid.equals("STR")) {
                                    lstDataAttr.get(i).setColStr3(object[i + k].toString());
                                } else if (coldatatypeid.equals("HTML")) {
                                    lstDataAttr.get(i).setColStr3(object[i + k].toString());
                                } else if (coldatatypeid.equals("GEO")) {
                                    if (object[i + k] != null) {
                                        // Keeps only the text between the parentheses of the WKT.
                                        // Example: "POINT (105.8 21.0)" gives "105.8 21.0", the
                                        // form the save method wraps back into POINT(...).
                                        lstDataAttr.get(i).setColStr3(object[i + k].toString().substring(
                                                object[i + k].toString().indexOf("(") + 1,
                                                object[i + k].toString().indexOf(")")));
                                    }
                                } else if (coldatatypeid.equals("BOOL")) {
                                    lstDataAttr.get(i).setColBol1(Boolean.valueOf(object[i + k].toString()));
                                } else if (coldatatypeid.equals("DATE")) {
                                    // Timestamp.valueOf needs text in the form yyyy-mm-dd
                                    // hh:mm:ss[.f...].
                                    lstDataAttr.get(i).setColDate1(Timestamp.valueOf(object[i + k].toString()));
                                }

                                // Combo values are resolved to "id - description" for display; an
                                // id with no description has its value cleared.
                                if ((lstDataAttr.get(i).getColStr12().equals("CBBOX") || lstDataAttr.get(i).getColStr12().equals("CBLST"))
                                        && lstDataAttr.get(i).getColStr3() != null
                                        && !"".equals(lstDataAttr.get(i).getColStr3())) {
                                    tempString = this.GetDescFromIDByQuery(lstDataAttr.get(i).getColStr14(), lstDataAttr.get(i).getColStr3());
                                    if (tempString != null) {
                                        lstDataAttr.get(i).setColStr4(lstDataAttr.get(i).getColStr3() + " - " + tempString);
                                    } else {
                                        lstDataAttr.get(i).setColStr3(null);
                                    }
                                }
                                // Multi-select values are stored as ';'-joined ids and returned as
                                // the ColStr3s array.
                                if(lstDataAttr.get(i).getColStr12().equals("CBLSTS")){
                                    if(lstDataAttr.get(i).getColStr3() != null && !"".equals(lstDataAttr.get(i).getColStr3())){
                                        String[] obj = lstDataAttr.get(i).getColStr3().split(";");
                                        if (obj != null && obj.length > 0){
                                            lstDataAttr.get(i).setColStr3s(obj);
                                        }
                                    }

                                }
                            }
                        }

                        // COUNT formulas are evaluated only after every value is loaded, so they
                        // can refer to other attributes of the same row; object[1] is the objid
                        // that replaces "@@".
                        for (int i = 0; i < lstDataAttr.size(); i++) {
                            if (lstDataAttr.get(i).getColStr12().equals("COUNT") && lstDataAttr.get(i).getColStr14() != null) {
                                String sQuery = lstDataAttr.get(i).getColStr14();
                                sQuery = this.CorrectQueryFromListAttrData(sQuery, lstDataAttr, object[1].toString());
                                // A formula result that is not exactly one row, or that still
                                // holds an unresolved "@", leaves the value null.
                                lstDataAttr.get(i).setColDou1(this.GetResultByQuery(sQuery) == null ? null : Double.parseDouble(this.GetResultByQuery(sQuery)));
                            }
                        }

                    }
                }
            }

            return lstDataAttr;
        } catch (Exception e) {
            throw new EJBException(e);
        }

    }

    public String CorrectQueryFromListAttrData(String sQuery, List<BaseDataInfo> lstDataAttr, String sObjID) {
        try {
            //----Replace @@ voi gia tri cua ObjID----
            if (sQuery.contains("@@")) {
                // This runs before the single "@" scan, so "@@" is not read as a variable with an
                // empty name.
                sQuery = sQuery.replace("@@", "'" + sObjID + "'");
            }
            //----Replace Bien voi gia tri t lstDataAttr----
            if (sQuery.contains("@")) {
                String[] arrayVar = sQuery.split("@");
                // Element 0 is the text before the first "@", so names start at index 1.
                for (int j = 1; j < arrayVar.length; j++) {
                    arrayVar[j] = arrayVar[j].split(" ")[0];
                    arrayVar[j] = arrayVar[j].split("\\+")[0];
                    arrayVar[j] = arrayVar[j].split("\\-")[0];
                    arrayVar[j] = arrayVar[j].split("\\*")[0];
                    arrayVar[j] = arrayVar[j].split("\\/")[0];
                    arrayVar[j] = arrayVar[j].split("\\(")[0];
                    arrayVar[j] = arrayVar[j].split("\\)")[0];
                }

                for (int j = 1; j < arrayVar.length; j++) {
                    for (int m = 0; m < lstDataAttr.size(); m++) {
                        if (arrayVar[j].equals(lstDataAttr.get(m).getColStr7())) {
                            String coldatatypeid = lstDataAttr.get(m).getColStr6();
                            if (coldatatypeid.equals("NUM")) {
                                if (lstDataAttr.get(m).getColDou1() != null)
                                    sQuery = sQuery.replace("@" + arrayVar[j], lstDataAttr.get(m).getColDou1().toString());
                            } else if (coldatatypeid.equals("STR")) {
                                if (lstDataAttr.get(m).getColStr3() != null)
                                    sQuery = sQuery.replace("@" + arrayVar[j], "'" + Tools.fSQLStandardValue(lstDataAttr.get(m).getColStr3()) + "'");
                            } else if (coldatatypeid.equals("GEO")) {
                                if (lstDataAttr.get(m).getColStr3() != null)
                                    sQuery = sQuery.replace("@" + arrayVar[j], "'" + Tools.fSQLStandardValue(lstDataAttr.get(m).getColStr3()) + "'");
                            } else if (coldatatypeid.equals("BOOL")) {
                                if (lstDataAttr.get(m).getColBol1() != null)
                                    sQuery = sQuery.replace("@" + arrayVar[j], lstDataAttr.get(m).getColBol1().toString());
                            } else if (coldatatypeid.equals("DATE")) {
                                if (lstDataAttr.get(m).getColDate1() != null)
                                    sQuery = sQuery.replace("@" + arrayVar[j], lstDataAttr.get(m).getColDate1().toString());
                            }
                            break;
                        }
                    }
                }
            }

            return sQuery;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * Returns the first column of the first row of a description query, or null for a null or
     * empty query or no rows. Every "@" becomes the id as a quoted literal with its single quotes
     * doubled. Example: "select name from T_COLOR where code=@" with "O'B" runs "... code='O''B'".
     */
    public String GetDescFromIDByQuery(String sQuery, String sID) {
        try {
            if (sQuery == null || sQuery.isEmpty())
                return null;

            if (sQuery.contains("@")) {
                sQuery = sQuery.replace("@", "'" + (sID == null ? null : sID.replace("'", "''")) + "'");
            }
            Query query = entityManager.createNativeQuery(sQuery);
            List lstObj = query.getResultList();
            if (lstObj != null && lstObj.size() > 0) {
                return lstObj.get(0).toString();
            }

            return null;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * Runs a native query with positional parameters bound 1..n in order. It returns the single
     * value as text only when exactly one row comes back. Null is returned for no rows or several
     * rows, for a null or empty query, for a query still containing "@", or on any exception.
     */
    public String GetResultByQuery(String sQuery, Object... params) {
        try {
            if (sQuery == null || sQuery.isEmpty() || sQuery.contains("@"))
                return null;
            Query query = entityManager.createNativeQuery(sQuery);
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i + 1, params[i]);
            }
            List lstObj = query.getResultList();
            if (lstObj != null && lstObj.size() == 1) {
                return lstObj.get(0).toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs a lookup list query. Every "@" becomes a Unicode LIKE pattern N'%value%', with the
     * value passed through Tools.fSQLStandardValue; a null or empty value gives N'%%'. Any
     * exception returns null.
     */
    public List<String> GetLstObjByQuery(String sQuery, String val) {
        try {
            if (sQuery.contains("@")) {
                if (val != null && !"".equals(val))
                    sQuery = sQuery.replace("@", "N'%" + Tools.fSQLStandardValue(val) + "%'");
                else
                    sQuery = sQuery.replace("@", "N'%%'");
            }
            Query query = entityManager.createNativeQuery(sQuery);
            List<String> lstObj = query.getResultList();

            return lstObj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * All links of one object, ordered by attrgroupord; this order decides the order of groups in
     * every flat list the read methods build.
     */
    public List<S_Attribute_Group_Assobj> getAttribute_Group_AssobjByObjIDAndObjTypeID(String objID, String objTypeID) {
        String queryString = "SELECT * FROM S_Attribute_Group_Assobj ";
        queryString += " where objid = ? and objtypeid = ?";
        queryString += " order by attrgroupord";
        Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group_Assobj.class);
        query.setParameter(1, objID);
        query.setParameter(2, objTypeID);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * The link of one object to one group, or null; only the first row is used if several match.
     */
    public S_Attribute_Group_Assobj getAttribute_Group_AssobjByObjIDTypeIDAttrgroupid(String objID, String objTypeID, String attrgroupid) {
        String queryString = "SELECT * FROM S_Attribute_Group_Assobj ";
        queryString += " where objid = ? and objtypeid = ? and attrgroupid=?";
        queryString += " order by attrgroupord";
        Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group_Assobj.class);
        query.setParameter(1, objID);
        query.setParameter(2, objTypeID);
        query.setParameter(3, attrgroupid);
        List lst = query.getResultList();
        if (lst.size() > 0) {
            return (S_Attribute_Group_Assobj) lst.get(0);
        }
        return null;
    }

    /**
     * Flat list of a group's attributes in attrord order; a null bEnable applies no enable filter.
     */
    public List<S_Attribute> getAttributeByAttrgroupid(String attrgroupid, Boolean bEnable) {
        String queryString = "SELECT s FROM S_Attribute as s where s.attrgroupid = :attrgroupid";
        if (bEnable != null)
            queryString += " and s.enable=:enable";

        queryString += " order by s.attrord";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("attrgroupid", attrgroupid);
        if (bEnable != null)
            query.setParameter("enable", bEnable);

        List lst = query.getResultList();
        return lst;
    }

    /**
     * Flattens a group's attribute tree in depth-first pre-order and sets plevel to the depth (1
     * for top level). Example: A{A1, A2{A2a}}, B gives A(1), A1(2), A2(2), A2a(3), B(1).
     */
    public List<S_Attribute> getTreeAttribute(String attrgroupid, Boolean bEnable) {
        try {
            List<S_Attribute> lstReturn = new ArrayList<>();

            List<S_Attribute> lstParent = this.getAttributeParentByAttrgroupid(attrgroupid, bEnable);
            int level = 1;
            for (S_Attribute objParent : lstParent) {
                objParent.setPlevel(level);
                lstReturn.add(objParent);
                this.loadAttributeChild(lstReturn, objParent, level + 1, bEnable);
            }
            return lstReturn;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * The enable filter is applied at every level, so a disabled attribute hides its whole
     * subtree: it is never returned, so its children are never visited.
     */
    public void loadAttributeChild(List<S_Attribute> lstReturn, S_Attribute objParent, int level, Boolean bEnable) {
        List<S_Attribute> lstChild = getAttributeChildByAttrgroupid(objParent.getAttrid(), bEnable);
        for (S_Attribute objChild : lstChild) {
            objChild.setPlevel(level);
            lstReturn.add(objChild);

            this.loadAttributeChild(lstReturn, objChild, level + 1, bEnable);
        }
    }

    /**
     * Top-level attributes of a group (no parent), optionally filtered by enable, in attrord
     * order.
     */
    public List<S_Attribute> getAttributeParentByAttrgroupid(String attrgroupid, Boolean bEnable) {
        String queryString = "SELECT s FROM S_Attribute as s where s.attrgroupid = :attrgroupid and s.attridParent is null ";
        if (bEnable != null)
            queryString += " and s.enable=:enable";

        queryString += " order by s.attrord";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("attrgroupid", attrgroupid);
        if (bEnable != null)
            query.setParameter("enable", bEnable);

        List lst = query.getResultList();
        return lst;
    }

    /**
     * Direct children of one attribute, selected by parent id alone, optionally filtered by
     * enable.
     */
    public List<S_Attribute> getAttributeChildByAttrgroupid(String attrparentid, Boolean bEnable) {
        String queryString = "SELECT s FROM S_Attribute as s where s.attridParent=:attrparentid ";
        if (bEnable != null)
            queryString += " and s.enable=:enable";

        queryString += " order by s.attrord";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("attrparentid", attrparentid);
        if (bEnable != null)
            query.setParameter("enable", bEnable);

        List lst = query.getResultList();
        return lst;
    }

    // Use for Attribute
    public List<S_Attribute> getAllAttributeByAttrgroupid(String attrgroupid, Boolean bEnable) {
        List<S_Attribute> lstReturn = new ArrayList<>();

        List<S_Attribute> lstParent = this.getAllS_AttributeParent(attrgroupid, bEnable);
        int level = 1;
        for (S_Attribute collParent : lstParent) {
            collParent.setPlevel(level);
            lstReturn.add(collParent);
            this.loadS_AttributeChild(lstReturn, collParent, level + 1);
        }

        return lstReturn;
    }

    /**
     * Top-level attributes of a group, optionally filtered by enable, in attrord order.
     */
    public List<S_Attribute> getAllS_AttributeParent(String attrgroupid, Boolean bEnable) {
        String queryString = "SELECT s FROM S_Attribute as s where s.attrgroupid = :attrgroupid";
        if (bEnable != null)
            queryString += " and s.enable=:enable";

        queryString += " and s.attridParent is null order by s.attrord";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("attrgroupid", attrgroupid);
        if (bEnable != null)
            query.setParameter("enable", bEnable);

        List lst = query.getResultList();
        return lst;
    }

    /**
     * Recursively appends unfiltered children below collParent, each one level deeper than its
     * parent.
     */
    public void loadS_AttributeChild(List<S_Attribute> lstReturn, S_Attribute collParent, int level) {
        List<S_Attribute> lstChild = getS_AttributeChild(collParent.getAttrid());
        for (S_Attribute collChild : lstChild) {
            collChild.setPlevel(level);
            lstReturn.add(collChild);

            this.loadS_AttributeChild(lstReturn, collChild, level + 1);
        }
    }

    /**
     * Direct children of one attribute in attrord order, with no enable filter.
     */
    public List<S_Attribute> getS_AttributeChild(String parentid) {
        String queryString = "SELECT s FROM S_Attribute as s where s.attridParent=:parentid order by s.attrord";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("parentid", parentid);

        List lst = query.getResultList();
        return lst;
    }

}
