/*
 * Maps one row of S_CURRENCY to a JPA entity keyed by currencyid, with a description and an order
 * value. equals and hashCode use currencyid alone, so two instances with the same id are
 * interchangeable in sets and maps.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Currency (table S_CURRENCY).
 */
@Entity
@Table(name = "S_CURRENCY")
public class S_Currency implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key; no generation strategy is declared.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CURRENCYID")
    private String currencyid;

    @Column(name = "CURRENCYDESC")
    private String currencydesc;

    /**
     * Sort position as an Integer, null when the column is null; this class applies no ordering
     * itself.
     */
    @Column(name = "CURRENCYORD")
    private Integer currencyord;

    public S_Currency() {
    }

    public String getCurrencyid() {
        return currencyid;
    }

    public void setCurrencyid(String currencyid) {
        this.currencyid = currencyid;
    }

    public String getCurrencydesc() {
        return currencydesc;
    }

    public void setCurrencydesc(String currencydesc) {
        this.currencydesc = currencydesc;
    }

    public Integer getCurrencyord() {
        return currencyord;
    }

    public void setCurrencyord(Integer currencyord) {
        this.currencyord = currencyord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (currencyid != null ? currencyid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Currency)) {
            return false;
        }
        S_Currency other = (S_Currency) object;
        // Ids are compared with String.equals, which is case-sensitive: ids "a" and "A" are
        // unequal.
        if ((this.currencyid == null && other.currencyid != null) || (this.currencyid != null && !this.currencyid.equals(other.currencyid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Currency[ currencyid=" + currencyid + " ]";
    }
}
