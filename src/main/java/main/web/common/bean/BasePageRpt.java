/*
 * Report page base that adds a lookup of the shared query service, fetched anew on each call; a
 * failed lookup shows the error and returns null.
 */
package main.web.common.bean;

import main.ContextResources.EjbContext;
import main.remote.shared.common.IQueryShareRemote;

public class BasePageRpt extends BasePageCommon{

    public IQueryShareRemote getIQuery() {
        try {
           return (IQueryShareRemote)EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
        }
        catch (Exception ex)
        {
            showErrorFromException(ex, BasePageRpt.class.getName() + ".getIQuery()");
            return null;
        }
    }
}
