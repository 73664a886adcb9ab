/*
 * Maps one AF_OTHER row describing a file. The row records the object it belongs to (objtypeid and
 * objid), its name, size, type and owner, and the places its content may be held: inline bytes, a
 * url, a file path or a libitemid. The class only stores these values. It does not check which of
 * them are filled, or that filesizeb matches filedata. Equality, hash and toString depend on
 * affileid alone, so two instances are equal only when they share the same id or both have none.
 */
package main.entity.shared.attach;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A file attached to an object (OBJTYPEID, OBJID).
 */
@Entity
@Table(name = "AF_OTHER")
public class Af_Other implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key with no generator declared, so the caller must assign it before persisting.
     */
    @Id
    private String affileid;

    /**
     * Together with objid, this names the object the file belongs to; nothing here checks that the
     * pair refers to an existing row.
     */
    private String objtypeid;

    private String objid;

    private String sumdesc;

    private String url;

    private String libitemid;

    private String filename;

    /**
     * Size in a boxed Long; nothing here keeps it in step with filedata.length.
     */
    private Long filesizeb;

    /**
     * Creation, modification and update times are all mapped as TIMESTAMP, so the time of day is
     * kept.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date crdtime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date mdfdtime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date upddtime;

    /**
     * Mapped as a LOB so the column can hold whole file contents.
     */
    @Lob
    private byte[] filedata;

    private String userid;

    private String filetypeid;

    private String atttype;

    private String filepath;

    public Af_Other() {
    }

    public String getAffileid() {
        return affileid;
    }

    public void setAffileid(String affileid) {
        this.affileid = affileid;
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getSumdesc() {
        return sumdesc;
    }

    public void setSumdesc(String sumdesc) {
        this.sumdesc = sumdesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLibitemid() {
        return libitemid;
    }

    public void setLibitemid(String libitemid) {
        this.libitemid = libitemid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getFilesizeb() {
        return filesizeb;
    }

    public void setFilesizeb(Long filesizeb) {
        this.filesizeb = filesizeb;
    }

    public Date getCrdtime() {
        return crdtime;
    }

    public void setCrdtime(Date crdtime) {
        this.crdtime = crdtime;
    }

    public Date getMdfdtime() {
        return mdfdtime;
    }

    public void setMdfdtime(Date mdfdtime) {
        this.mdfdtime = mdfdtime;
    }

    public Date getUpddtime() {
        return upddtime;
    }

    public void setUpddtime(Date upddtime) {
        this.upddtime = upddtime;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that writes into it changes the
     * entity.
     */
    public byte[] getFiledata() {
        return filedata;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setFiledata(byte[] filedata) {
        this.filedata = filedata;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFiletypeid() {
        return filetypeid;
    }

    public void setFiletypeid(String filetypeid) {
        this.filetypeid = filetypeid;
    }

    public String getAtttype() {
        return atttype;
    }

    public void setAtttype(String atttype) {
        this.atttype = atttype;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, matching equals, which treats two null ids as equal.
        hash += (affileid != null ? affileid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Af_Other)) {
            return false;
        }
        Af_Other other = (Af_Other) object;
        // Only the id is compared; two rows with the same file data but different ids are not
        // equal.
        if ((this.affileid == null && other.affileid != null) || (this.affileid != null && !this.affileid.equals(other.affileid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.attach.Af_Other[ affileid=" + affileid + " ]";
    }

}
