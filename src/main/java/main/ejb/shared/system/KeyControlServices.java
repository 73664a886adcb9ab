package main.ejb.shared.system;

import evnit.util.common.S_Key_ControlInfo;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;

import main.entity.shared.system.S_Key_Control;

/**
 * Id generator over the S_Key_Control rows. Each row holds, for one table (skey), the last
 * generated number (svalue), the prefix of the ids, and whether the table has the id column pram1
 * (havedbid), in which case ids already used in the table are skipped or refused.
 * <p>
 * Runs in the transaction of the calling bean; the counter row is locked until that transaction
 * ends.
 */
public class KeyControlServices {

    private final EntityManager entityManager;

    public KeyControlServices(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * Generates an id (empty input value) or checks the id the user typed (input value given).
     *
     * @param info the input value and the table name
     * @return info with genStatus, svalue and, on success, outputValue; null when info is null or
     *         no S_Key_Control row exists for the table
     */
    public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo info) {
        if (info == null || info.getTableName() == null || info.getTableName().trim().isEmpty()) {
            return null;
        }
        S_Key_Control keyControl = findKeyControl(info.getTableName().trim());
        if (keyControl == null) {
            return null;
        }
        long cur = parseNumber(keyControl.getSvalue());
        if (cur < 0) {
            cur = 0;
        }
        String prefix = keyControl.getPrefix() == null ? "" : keyControl.getPrefix();
        info.setSvalue(String.valueOf(cur));
        info.setOutputValue(null);

        String input = info.getInputValue();
        if (input == null || input.trim().isEmpty()) {
            long next = cur + 1;
            while (existsID(keyControl, prefix + next)) {
                next++;
            }
            keyControl.setSvalue(String.valueOf(next));
            info.setOutputValue(prefix + next);
            info.setGenStatus(0);
            return info;
        }

        input = input.trim();
        long number = -1;
        if (input.startsWith(prefix)) {
            number = parseNumber(input.substring(prefix.length()));
            if (number < 0 && !prefix.isEmpty()) {
                // prefix followed by something that is not a number
                info.setGenStatus(4);
                return info;
            }
        }
        if (number >= 0) {
            if (number <= cur) {
                info.setGenStatus(1);
                return info;
            }
            if (number > cur + S_Key_ControlInfo.DELTA) {
                info.setGenStatus(2);
                return info;
            }
        }
        if (existsID(keyControl, input)) {
            info.setGenStatus(3);
            return info;
        }
        if (number >= 0) {
            keyControl.setSvalue(String.valueOf(number));
        }
        info.setOutputValue(input);
        info.setGenStatus(0);
        return info;
    }

    /**
     * The row of the table, locked for update: first under the name as given, then upper-case
     * (the name used when the tables are created). A row persisted but not yet written in this
     * transaction is found too.
     */
    private S_Key_Control findKeyControl(String tableName) {
        // The locked read refreshes the row from the database, so changes made earlier in this
        // transaction (a counter already moved, a new row) are written first.
        entityManager.flush();
        String[] keys = tableName.equals(tableName.toUpperCase())
                ? new String[]{tableName}
                : new String[]{tableName, tableName.toUpperCase()};
        for (String key : keys) {
            S_Key_Control keyControl = entityManager.find(S_Key_Control.class, key, LockModeType.PESSIMISTIC_WRITE);
            if (keyControl != null) {
                return keyControl;
            }
        }
        return null;
    }

    /**
     * Whether the id is already used in the table; false when the row says the table has no id
     * column.
     */
    private boolean existsID(S_Key_Control keyControl, String id) {
        if (keyControl.getHavedbid() == null || !keyControl.getHavedbid()
                || keyControl.getPram1() == null || keyControl.getPram1().trim().isEmpty()) {
            return false;
        }
        String queryString = "SELECT COUNT(*) FROM " + keyControl.getSkey()
                + " WHERE " + keyControl.getPram1().trim() + " = ?";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, id);
        Object count = query.getSingleResult();
        return count != null && ((Number) count).longValue() > 0;
    }

    /**
     * @return the non-negative number written in s, or -1 when s is not made of digits only
     */
    private static long parseNumber(String s) {
        if (s == null) {
            return -1;
        }
        s = s.trim();
        if (s.isEmpty() || s.length() > 18) {
            return -1;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
        }
        return Long.parseLong(s);
    }
}
