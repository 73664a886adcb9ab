package main.web.common.bean;

import evnit.util.common.BaseConstant;

/**
 * Subclasses supply how a record is shown for a navigator position and how required-input flags
 * are reset.
 */
public abstract class BasePageAbs extends BasePageCommon {

    /**
     * Set detail page information
     *
     * @param eResultSetPosition
     */
    abstract protected void setPageDetailInfo(BaseConstant.enumResultSetPosition eResultSetPosition);

    /**
     * Reset input require
     */
    abstract protected void resetInputRequire();
}
