/*
 * Maps S_ATTRIBUTE as a JPA entity: one attribute within an attribute group. It describes a data
 * column (name, data type, length, precision, scale, nullability, default), how its values are
 * listed and looked up (two queries and two integer fields), and display data such as the control
 * type, sign, unit, height, enable and asset-view flags. ATTRGROUPID and COLDATATYPEID are each
 * mapped twice, once as a writable string and once as a read-only relation. A transient level
 * feeds getPaddingLeft for tree indentation. Identity rests only on attrid.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Attribute of an attribute group (table S_ATTRIBUTE): one column (COLNAME) of the group's data
 * table, shown as a tree through ATTRID_PARENT.
 */
@Entity
@Table(name = "S_ATTRIBUTE")
public class S_Attribute implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ATTRID")
    private String attrid;

    /**
     * This string field is the writable mapping of ATTRGROUPID. Changing it is what moves the
     * attribute to another group.
     */
    @Column(name = "ATTRGROUPID")
    private String attrgroupid;

    /**
     * Read-only view of the same ATTRGROUPID column. Setting a different group object here does
     * not change the stored value, and it is only refreshed when the entity is loaded again.
     */
    @JoinColumn(name = "ATTRGROUPID", referencedColumnName = "ATTRGROUPID", insertable = false, updatable = false)
    @ManyToOne
    private S_Attribute_Group attributeGroup;

    /**
     * The parent attribute's key as a plain string. Nothing in the mapping ensures that the parent
     * exists.
     */
    @Column(name = "ATTRID_PARENT")
    private String attridParent;

    /**
     * Wrapper type: a null order is possible.
     */
    @Column(name = "ATTRORD")
    private Integer attrord;

    @Column(name = "ATTRDESC")
    private String attrdesc;

    @Column(name = "ATT_TYPEID")
    private String attTypeid;

    @Column(name = "COLNAME")
    private String colname;

    /**
     * The writable copy of COLDATATYPEID. The sLstDatatype relation below reads the same column.
     */
    @Column(name = "COLDATATYPEID")
    private String coldatatypeid;

    /**
     * Joins COLDATATYPEID to DATATYPEID of S_Lst_Datatype, read-only. Changing the type means
     * setting coldatatypeid.
     */
    @JoinColumn(name = "COLDATATYPEID", referencedColumnName = "DATATYPEID", insertable = false, updatable = false)
    @ManyToOne
    private S_Lst_Datatype sLstDatatype;

    /**
     * Length, precision and scale are all Integer wrappers, so each can be null when it does not
     * apply.
     */
    @Column(name = "COLLENGTH")
    private Integer collength;

    @Column(name = "COLPRECISION")
    private Integer colprecision;

    @Column(name = "COLSCALE")
    private Integer colscale;

    /**
     * Boolean wrapper: null, true and false are three distinct states.
     */
    @Column(name = "COLLALLOWNULL")
    private Boolean collallownull;

    /**
     * Kept as text whatever the column's data type.
     */
    @Column(name = "COLDEFAULT")
    private String coldefault;

    @Column(name = "COLHEIGHT")
    private Integer colheight;

    /**
     * The query texts are only stored here. This class does not run them.
     */
    @Column(name = "DATAQUERYLST")
    private String dataquerylst;

    @Column(name = "DATAQUERYONE")
    private String dataqueryone;

    /**
     * Two integer fields beside the list query. This class stores them and does not interpret
     * them.
     */
    @Column(name = "DATAFIELDVALUE")
    private Integer datafieldvalue;

    @Column(name = "DATAFIELDDESC")
    private Integer datafielddesc;

    @Column(name = "SIGN")
    private String sign;

    @Column(name = "UOMID")
    private String uomid;

    @Column(name = "CTRL_TYPE")
    private String ctrlType;

    @Column(name = "ASSETVIEW")
    private Boolean assetview;

    /**
     * Boolean wrapper, so a null ENABLE stays null.
     */
    @Column(name = "ENABLE")
    private Boolean enable;

    // display only: level in the attribute tree
    @Transient
    private Integer plevel;

    public S_Attribute() {
    }

    public String getAttrid() {
        return attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    public String getAttrgroupid() {
        return attrgroupid;
    }

    public void setAttrgroupid(String attrgroupid) {
        this.attrgroupid = attrgroupid;
    }

    public S_Attribute_Group getAttributeGroup() {
        return attributeGroup;
    }

    public void setAttributeGroup(S_Attribute_Group attributeGroup) {
        this.attributeGroup = attributeGroup;
    }

    public String getAttridParent() {
        return attridParent;
    }

    public void setAttridParent(String attridParent) {
        this.attridParent = attridParent;
    }

    public Integer getAttrord() {
        return attrord;
    }

    public void setAttrord(Integer attrord) {
        this.attrord = attrord;
    }

    public String getAttrdesc() {
        return attrdesc;
    }

    public void setAttrdesc(String attrdesc) {
        this.attrdesc = attrdesc;
    }

    public String getAttTypeid() {
        return attTypeid;
    }

    public void setAttTypeid(String attTypeid) {
        this.attTypeid = attTypeid;
    }

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public String getColdatatypeid() {
        return coldatatypeid;
    }

    public void setColdatatypeid(String coldatatypeid) {
        this.coldatatypeid = coldatatypeid;
    }

    /**
     * The getter names follow the field sLstDatatype, which gives getsLstDatatype and
     * setsLstDatatype. Renaming them would change the property name that bean-based callers look
     * up.
     */
    public S_Lst_Datatype getsLstDatatype() {
        return sLstDatatype;
    }

    public void setsLstDatatype(S_Lst_Datatype sLstDatatype) {
        this.sLstDatatype = sLstDatatype;
    }

    public Integer getCollength() {
        return collength;
    }

    public void setCollength(Integer collength) {
        this.collength = collength;
    }

    public Integer getColprecision() {
        return colprecision;
    }

    public void setColprecision(Integer colprecision) {
        this.colprecision = colprecision;
    }

    public Integer getColscale() {
        return colscale;
    }

    public void setColscale(Integer colscale) {
        this.colscale = colscale;
    }

    public Boolean getCollallownull() {
        return collallownull;
    }

    public void setCollallownull(Boolean collallownull) {
        this.collallownull = collallownull;
    }

    public String getColdefault() {
        return coldefault;
    }

    public void setColdefault(String coldefault) {
        this.coldefault = coldefault;
    }

    public Integer getColheight() {
        return colheight;
    }

    public void setColheight(Integer colheight) {
        this.colheight = colheight;
    }

    public String getDataquerylst() {
        return dataquerylst;
    }

    public void setDataquerylst(String dataquerylst) {
        this.dataquerylst = dataquerylst;
    }

    public String getDataqueryone() {
        return dataqueryone;
    }

    public void setDataqueryone(String dataqueryone) {
        this.dataqueryone = dataqueryone;
    }

    public Integer getDatafieldvalue() {
        return datafieldvalue;
    }

    public void setDatafieldvalue(Integer datafieldvalue) {
        this.datafieldvalue = datafieldvalue;
    }

    public Integer getDatafielddesc() {
        return datafielddesc;
    }

    public void setDatafielddesc(Integer datafielddesc) {
        this.datafielddesc = datafielddesc;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUomid() {
        return uomid;
    }

    public void setUomid(String uomid) {
        this.uomid = uomid;
    }

    public String getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(String ctrlType) {
        this.ctrlType = ctrlType;
    }

    public Boolean getAssetview() {
        return assetview;
    }

    public void setAssetview(Boolean assetview) {
        this.assetview = assetview;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getPlevel() {
        return plevel;
    }

    public void setPlevel(Integer plevel) {
        this.plevel = plevel;
    }

    /**
     * Indentation of the attribute in the tree, in pixels (20 per level below the first).
     */
    public Integer getPaddingLeft() {
        // Levels of 1 or less, and a null level, give 0. Each deeper level adds 20: a plevel of 2
        // gives 20, and a plevel of 3 gives (3 - 1) * 20 = 40. The null check must come first,
        // because comparing a null Integer with 1 would throw during unboxing.
        return (plevel == null || plevel <= 1) ? 0 : (plevel - 1) * 20;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes only attrid, so an attribute without an id hashes to 0.
        hash += (attrid != null ? attrid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Attribute)) {
            return false;
        }
        S_Attribute other = (S_Attribute) object;
        // Two attributes with the same attrid are equal even when their group, column definition
        // or level differ.
        if ((this.attrid == null && other.attrid != null) || (this.attrid != null && !this.attrid.equals(other.attrid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute[ attrid=" + attrid + " ]";
    }
}
