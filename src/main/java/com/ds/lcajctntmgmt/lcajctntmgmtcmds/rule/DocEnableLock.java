/*
 * Decides whether a lock command is enabled for one data object. evaluate picks a lockUser ad hoc
 * attribute by web type and returns true only when that value is exactly "". A null object gives
 * true, and any exception gives false.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

public class DocEnableLock extends LCACommandRulePredicate {
	
	private static final String TRACE_NAME = "LCAJCtntmgmt.LCAJCtntmgmtCmds.DocEnableLock";
	
	public boolean evaluate(ENOVIDataObject dataObj, PPRRuleContext context, PPRObjectContext objContext) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocEnableLock::evaluate");
		
		try {
			if(dataObj == null) {
			    return true;
			}
		    
			String objectType = dataObj.getObjectType();
			trace.println("objType = " + objectType);
			boolean bRet = true;
			String lockUser = null;
			ENOVWebType webType = dataObj.getWebType();
		    
			// For Document or DocRevision, an IsCheckedIn value of "False" in any letter case
			// disables the command at once; null or any other value goes on to read lockUser.
			if(webType.isA("Document") || webType.isA("DocRevision")) {
				String checkedIn = dataObj.getAttrString("ENOVIA_VPMDocumentRevision@V_IsCheckedIn");
		        
		        //If it is NOT checked in, it CAN NOT be checked out or locked
                if(checkedIn == null || !checkedIn.equalsIgnoreCase("False")) {
                    lockUser = dataObj.getAdHocAttrString("ENOVIA_VPMDocumentRevision@lockUser");
                }
                else {
                    bRet = false;
                }
            }
			else if(webType.isA("TOCFolder")) {
				lockUser = dataObj.getAdHocAttrString("ENOVIA_VPMTOCVersion@lockUser");
			}
			else if(webType.isA("Folder")) {
				lockUser = dataObj.getAdHocAttrString("ENOVIA_VPMTPFolderVersion@lockUser");
			}
		    
			// A type that matches no branch keeps lockUser null and ends as false. For example, a
			// Folder whose lockUser reads "" gives true, and a Folder with any non-empty name
			// gives false.
			if(bRet) {
		        if(lockUser == null) {
		            bRet = false;
		        }
		        else if(lockUser.equals("")) {
		            bRet = true;
		        }
		        else {
		            bRet = false;
		        }
		    }
			return bRet;
		}
		catch(Exception e) {
		    trace.printError(e);
		    // A failure while reading the type or attributes disables the command instead of
		    // propagating.
		    return false;
		}
		finally {
			trace.endMethod();
		}
	}
}
