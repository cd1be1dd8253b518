// Stand-in for the host: the base of the rules that enable a menu entry for an object.
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

public abstract class LCACommandRulePredicate {
    /** True when the menu entry is enabled for the object. */
    public abstract boolean evaluate(ENOVIDataObject dataObj, PPRRuleContext context, PPRObjectContext objContext);
}
