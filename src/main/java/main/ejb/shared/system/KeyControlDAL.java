package main.ejb.shared.system;

import javax.persistence.EntityManager;

import main.ejb.shared.common.CommonJpaDao;
import main.entity.shared.system.S_Key_Control;

/**
 * Data access for the S_Key_Control rows of the id generator.
 */
public class KeyControlDAL extends CommonJpaDao {

    public KeyControlDAL(EntityManager entityManager) {
        super(entityManager, S_Key_Control.class);
    }
}
