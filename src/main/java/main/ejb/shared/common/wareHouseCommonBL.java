package main.ejb.shared.common;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Base of the stateless beans working on the warehouse (report) database.
 */
public abstract class wareHouseCommonBL {

    @PersistenceContext(unitName = "warehouse")
    protected EntityManager entityManager;
}
