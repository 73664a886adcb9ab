/*
 * Reads and writes one text column of a table that is named at runtime in InputTextLongData. The
 * row is picked by keyColums, matched by position with keyValues. Updates can also stamp the user
 * id and the current date into optional audit columns.
 */
package main.ejb.shared.common;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.entity.shared.common.InputTextLongData;

public class InputTextLongDAL {

    protected EntityManager entityManager;

    public InputTextLongDAL(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public InputTextLongData loadTextLong(InputTextLongData textLongData) {
        // Cleared first, so a missing row or a null column value leaves longText null, not a stale
        // value.
        textLongData.longText = null;
        String queryString = "SELECT " + textLongData.colText + " from " + textLongData.tableName;
        String separator = " where ";
        for (String colName : textLongData.keyColums) {
            queryString += separator + colName + "=?";
            separator = " and ";
        }

        Query query = entityManager.createNativeQuery(queryString);
        int i = 1;
        // keyValues must have the same count and order as keyColums, because each value fills the
        // placeholder at the same position.
        for (String colValue : textLongData.keyValues) {
            query.setParameter(i, colValue);
            i++;
        }

        List lst = query.getResultList();
        // Only the first row is used if the keys match several.
        if (lst.size() > 0) {
            Object object = lst.get(0);
            if (object != null) {
                textLongData.longText = object.toString();
            }
        }
        return textLongData;
    }

    public void updateTextLong(InputTextLongData textLongData) {
        String queryString = "Update " + textLongData.tableName;
        queryString += " Set " + textLongData.colText + "=?";

        if (textLongData.colUserIDUpdate != null) {
            queryString += "," + textLongData.colUserIDUpdate + "=?";
        }

        if (textLongData.colDateUpdate != null) {
            queryString += "," + textLongData.colDateUpdate + "=?";
        }

        // Placeholder order is the text first, then the optional user id, then the optional date,
        // then the keys. With both audit columns and two keys: text ?1, userid ?2, date ?3, keys
        // ?4 and ?5.
        String separator = " where ";
        for (String colName : textLongData.keyColums) {
            queryString += separator + colName + "=?";
            separator = " and ";
        }
        Query query = entityManager.createNativeQuery(queryString);
        if (textLongData.longText != null) {
            // An empty string or a lone "<br>" is stored as NULL, and the caller's object is
            // changed to null as well.
            if (textLongData.longText.length() == 0 || textLongData.longText.equalsIgnoreCase("<br>")) {
                textLongData.longText = null;
            }
        }
        query.setParameter(1, textLongData.longText);
        int i = 2;
        if (textLongData.colUserIDUpdate != null) {
            query.setParameter(i, textLongData.userid);
            i++;
        }
        if (textLongData.colDateUpdate != null) {
            // The timestamp comes from the application server clock, not the database.
            query.setParameter(i, new Date());
            i++;
        }

        for (String colValue : textLongData.keyValues) {
            query.setParameter(i, colValue);
            i++;
        }
        query.executeUpdate();
    }
}
