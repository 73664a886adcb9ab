package main.remote.shared.logs;

import javax.ejb.Local;

/**
 * Local EJB business interface of the attribute-change log (S_ATTRIBUTE_VAL_HIS and
 * S_ATTRIBUTE_VAL_HIS_MIN).
 */
@Local
public interface ILogZagRemote {

    /**
     * Writes a pending (not yet active) history row for one attribute change.
     *
     * @return true when a row was written
     */
    boolean LogZag(String function, String function_name, String workid, String assetid, String attrid,
            String val, String val_desc, String val_new_desc, String attr_desc, String usermdf, String assetdesc);

    /**
     * Activates (active true) or deletes (active false) the pending history rows of a work.
     *
     * @return true when rows were changed in either table
     */
    boolean LogZagActive(String function_name, String workid, String assetid, boolean active, String usermdf);
}
