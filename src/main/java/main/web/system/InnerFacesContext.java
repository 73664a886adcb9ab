/*
 * Exposes FacesContext's protected setCurrentInstance to subclasses, so they can install a context
 * as the current one.
 */
package main.web.system;

import javax.faces.context.FacesContext;

abstract class InnerFacesContext extends FacesContext {

	protected static void setFacesContextAsCurrentInstance(FacesContext facesContext) {
		FacesContext.setCurrentInstance(facesContext);
	}
}
