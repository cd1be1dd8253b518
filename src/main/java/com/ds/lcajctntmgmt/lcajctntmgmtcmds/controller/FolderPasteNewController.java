/*
 * Runs a paste dialog that puts objects into the dialog's data object; the objects come from the
 * session clipboard or from a single child object passed in. onCreate loads those objects into the
 * table. It fills the relation combo from the pipe-separated Relations parameter, then fills the
 * relation-type combo, keeping only types whose attach or attach-new types include the first
 * clipboard object's type. onOK branches on that first object: a Simulation goes to a dedicated
 * server command with the data object as parent folder, and anything else is copied into the data
 * object with the selected relation and type. The clone helpers build new objects named "Copy of
 * ..." or "Copy (n) of ...", copy their attributes and re-attach their related objects.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog controller whose state is filled in onCreate; _clipboardUIDs and the combo selections are
 * read later by onOK and by the type filter, so onCreate must have run first.
 */
public class FolderPasteNewController extends LCASingleObjectDialogController
{
    private static final String TRACE_NAME =
            "LCAJAppBase.LCAJAppCmds.FolderPasteNewController";
    public CATComboBox _comboRelations = null;
    public CATComboBox _comboRelationTypes = null;
    public CATWebPartFrame _borderRelations = null;
    public CATWebPartFrame _borderRelationTypes = null;
    public CATLabel _labelRelations = null;
    public CATLabel _labelRelationTypes = null;
    public CATTable _table = null;
    protected ENOVIDataObject[] _queryResults;
    /**
     * Holds PortalUID elements, either the single child object or the vector stored in the session
     * under LCA.Clipboard; element 0 alone decides the onOK branch and the relation-type filter,
     * so it must not be empty when those run.
     */
    protected Vector _clipboardUIDs = null;
    public CATWebPartFrame _contentsFrame;
    /**
     * Set from the Child parameter; when non-null it replaces the session clipboard as the only
     * object to paste.
     */
    protected PortalUID _childObject = null;
    /**
     * Cached by getLogic and null until first needed.
     */
    protected AttachLogicIF _logic;
    
    protected String[] getRelationshipList()
    {
      return getLogic().getRelationshipList(_dataObj);
    }
    
    /**
     * Resolves the attach logic once: the data object's own AttachLogicIF if it provides one, else
     * a default AttachLogicBase. With no data object yet, the default is cached and kept even
     * after _dataObj is set.
     */
    protected AttachLogicIF getLogic()
    {
      if (_logic == null)
      {
        if (_dataObj != null) {
          _logic = ((AttachLogicIF)_dataObj.getInterface(AttachLogicIF.class));
        }
        if (_logic == null) {
          _logic = new AttachLogicBase();
        }
      }
      return _logic;
    }
    
    /**
     * A null relation means the relation currently selected in the combo; if that is also null the
     * result is null, which initRelTypeList treats like an empty list.
     */
    protected String[] getRelationshipTypeList(String iRelation)
    {
      if (iRelation == null) {
        iRelation = _comboRelations.getSelection();
      }
      return iRelation == null ? null : getLogic().getRelationshipTypeList(_dataObj, iRelation);
    }
    
    public FolderPasteNewController()
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::FolderPasteNewController");
      trace.endMethod();
    }
    
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onCreate");
      // Any exception during setup is printed and swallowed, so the dialog can open with empty
      // lists or an unloaded table.
      try
      {
        super.onCreate(iDialog, iNotification, iClientData);
        _comboRelations.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));
        _comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());
        // A Child parameter makes the dialog attach that one object instead of the clipboard, and
        // the contents frame is retitled to say so.
        _childObject = ((PortalUID)getParameter("Child"));
        if (_childObject != null) {
          _contentsFrame.setTitle(_dialog.getNLS("ObjectToAttach", "Object to be attached"));
        }
        // The lcapaste command for the data object's type is set only when no current command
        // exists, so an existing one is kept.
        if (noCurrentCommand()) {
          setCurrentCommand(_dataObj.getObjectType(), "lcapaste");
        }
        // Clipboard contents must be loaded before initCriteria, since the relation-type filter
        // reads the first clipboard UID.
        initClipboardContents();
        initCriteria();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
    	  trace.endMethod();
      }
    }
    
    public void onRelationSelected(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onRelationshipSelected");
      try
      {
        // Changing the relation rebuilds the type list, because valid types depend on the selected
        // relation.
        initRelTypeList();
      }
      finally
      {
        trace.endMethod();
      }
    }
    
    public void onRelationTypeSelected(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {
      // Selecting a type needs no work here; the selection is read when OK is pressed.
      WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onRelationshipSelected").endMethod();
    }
    
    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onOK");
 	    // Only the first clipboard entry is fetched to choose the branch, so a mixed clipboard
 	    // follows that entry's type. An empty vector makes elementAt throw before any command
 	    // runs.
 	    PortalUID uid= (PortalUID) _clipboardUIDs.elementAt(0);
 	    ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(_session, uid);
 	    trace.println("j'ai ca dans le presse-papiers:"+clipboardObj.getObjectType());
	    // The match is exact and case-sensitive on the object type name.
	    if (clipboardObj.getObjectType().compareTo("Simulation")==0)
	    {	
	    	//Duplication d'une simulation
		    try
		    {
	    		// Only the first clipboard object is sent, with the data object as parent folder;
	    		// further clipboard entries are ignored on this path.
	    		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
      				trace.println("clipboardObj " +clipboardObj );
				command.setParameter("object", clipboardObj, false);
				command.setParameter("iParentFolder", _dataObj);
				boolean ok = command.execute();
      				// Server messages are pushed to the session whatever the result, before the
      				// status is shown.
      				MessageStack.pushMessages(command, _session);
				trace.println("SimulationDuplicateCmd result = " + ok);
				showStatusMessage(ok);
				// The update notification is raised only when the command succeeds; unstack runs
				// after it, whereas the copy branch unstacks first.
				if (ok) {
					raiseObjectUpdatedNotification(command.getObjectResult("object"));
					unstack();
				}
		    }
		    finally
			{
			    trace.endMethod();
			}
		}
	    else
	    {
	    	//Copie standard d'un objet
	    	String relName = _comboRelations.getSelection();
	    	// Both selections may be null when the combos are empty; the relation is sent as is,
	    	// and relObject is set only for a non-null type.
	    	String relType = _comboRelationTypes.getSelection();
	    	try
		    {
		        trace.println("iObjects.length = " + _clipboardUIDs.size());
		        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
		       
		        command.setParameter("object", _dataObj);
		        // All clipboard UIDs are sent as one UUID list, so the server copies every entry
		        // in a single command.
		        PortalUID[] uidarray= new PortalUID[_clipboardUIDs.size()]; 
		        _clipboardUIDs.copyInto(uidarray);
		        command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, uidarray));
		
		        command.setParameter("relationship", relName);
		        if (relType != null){
		          // The relation type is passed as a new, empty instance of that type created by
		          // the type engine.
		          command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);
			}
			boolean ok = command.execute();
			MessageStack.pushMessages(command, _session);
			trace.println("FolderPasteNewController result = " + ok);
			showStatusMessage(ok);
			if (ok){
				unstack();
				raiseObjectUpdatedNotification(command.getObjectResult("object"));
			}
		    }
		    finally
		    {
		      trace.endMethod();
      		    }
	    }
    }
    
    /**
     * Alternative OK path: it looks up the attach server command that the data object's web type
     * defines for the selected relation, clones every clipboard object, then attaches the clones
     * rather than the originals.
     */
    public void onOK_old(CATDialog iDialog, CATNotification iNotification, Object iClientData)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onOK_old");
    	try{
      		trace.println("iObjects.length = " + _clipboardUIDs.size());
      		trace.println("++++++++++++++++++++++++");
      	trace.println("++++++++++++++++++++++++");
      	trace.println("++++++++++++++++++++++++");
      	trace.println("++++++++++++++++++++++++");
      	String relName = _comboRelations.getSelection();
      	String relType = _comboRelationTypes.getSelection();
      
      	String command_name = relName == null ? null : _dataObj.getWebType().getRels().getAttachServerCommand(relName);
      	System.out.println("AttachController.runCommand: " + command_name);
      	// No selected relation, or no attach command for it, leaves ok false, so only a failure
      	// status is shown and nothing is cloned.
      	boolean ok = command_name != null;
      	ENOVIClientCommand command = null;
      	if (ok){
      		command = ENOVCommandFactory.createClientCommand(command_name, getLogonToken());
        		command.setParameter("object", _dataObj);
        		PortalUID[] uidarray= new PortalUID[_clipboardUIDs.size()]; 
        		_clipboardUIDs.copyInto(uidarray);
        		// Clones are created by separate create commands before the attach runs; if the
        		// attach then fails, this method does not remove them.
        		uidarray = cloneObjects(uidarray);
        		command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, uidarray));

        		command.setParameter("relationship", relName);
        		if (relType != null){
          			command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);
        		}
    
        		ok = command.execute();
        		MessageStack.pushMessages(command, _session);
        		trace.println(command_name + " ok = " + ok);
        	}
        	showStatusMessage(ok);
        	if (ok){
			unstack();
	    		raiseObjectUpdatedNotification(command.getObjectResult("object"));
      	}
    }
    finally
    {
      trace.endMethod();
    }
    
 }
    
    /**
     * Clones only the first clipboard object and returns true whatever cloneObject returned,
     * including null after a failed create.
     */
    public boolean createInstance()
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::createInstance");
	    try{
	    	PortalUID uid= (PortalUID) _clipboardUIDs.elementAt(0);
	    	ENOVIDataObject objClip= LCAJPortalUtils.getPortalUIDObject(_session, uid);
			
	    	cloneObject(objClip);
			  return true;
			}
			finally
	    {
				trace.endMethod();
			}
	}
    
    /**
     * Loads the objects for the given UIDs, clones each in order and converts the clones back to
     * UIDs, so the result lines up index for index with the input. A failed clone leaves a null in
     * the intermediate array.
     */
    public PortalUID[] cloneObjects(PortalUID[] cbcObjectsUIDs)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
	    try
	    {
	        ENOVIDataObject[] cbcObjects= LCAJPortalUtils.getPortalUIDsObjects(_session, cbcObjectsUIDs);
	        ENOVIDataObject[] newcbcObjects= new ENOVIDataObject[cbcObjects.length];
	        for (int i=0; i < newcbcObjects.length; i++){
	        	newcbcObjects[i] = cloneObject(cbcObjects[i]);
	        }
	        PortalUID[] newcbcObjectsUIDs = LCAJPortalUtils.getPortalUIDs(_session, newcbcObjects);
	        for (int i=0; i < newcbcObjectsUIDs.length; i++)
	        {
	        	trace.println("cbcObjectsUIDs["+i+"] = "+ newcbcObjectsUIDs[i]);
	        }
	        return newcbcObjectsUIDs;	    
	    }
	    finally
	    {
	      trace.endMethod();
	    }
    }
    
    /**
     * Creates a new object of the same noun, copies attributes, gives it a fresh copy name in V_ID
     * and runs the create command of the source's type. Only after the create succeeds are the
     * source's relationships replayed onto the result, each with the source's related objects and
     * relation web type. A failed create returns null and no relationships are touched.
     */
    public ENOVIDataObject cloneObject(ENOVIDataObject currobj)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
      try
      {
        ENOVIDataObject newobj= ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(currobj.getWebType().getNoun());
         for (Enumeration attrEnum = currobj.getType().getAttributes(); attrEnum.hasMoreElements();)
          {
            ENOVIAttribute currAttr = (ENOVIAttribute)attrEnum.nextElement();
            // Non-queriable attributes and null values are skipped, so the new object keeps
            // whatever those attributes hold at creation.
            if (currAttr.isQueriable())
            {
              if (currobj.getAttrValue(currAttr) != null)
              {
                newobj.setAttrValue(currAttr.getID(),currobj.getAttrValue(currAttr));
              }
             }
           }
        // Overwrites any copied V_ID; the source must have a V_ID value, since toString is called
        // on it directly.
        newobj.setAttrValue("ENOVIA_VPMTPFolderMaster@V_ID", getNewNameValue(currobj.getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID").toString()));
        String createCommand = createCommandName(currobj);
        ENOVIClientCommand createObjCommand = ENOVCommandFactory.createClientCommand(createCommand, getLogonToken());
        createObjCommand.setParameter("object", newobj, false);
        boolean ok = createObjCommand.execute();
        MessageStack.pushMessages(createObjCommand, _session);
        trace.println("create command ok = " + ok);
        showStatusMessage(ok);
        if (!ok)
        {
          return null;
        }
        // The object returned by the server, not newobj, is the target of the attaches below.
        ENOVIDataObject newcurrobj = createObjCommand.getObjectResult("object");
        for (Enumeration relEnum = currobj.getRelationshipNames(); relEnum.hasMoreElements();)
        {
        	String currRelName = (String)relEnum.nextElement();
        	trace.println("relEnum.nextElement()" + currRelName);
	        ENOVIDataObject [] listRelatedObj = currobj.getRelatedObjects(currRelName);
	        String currRelType = currobj.getRelationshipWebType(currRelName);
	        // Attach results are only shown as status; a failed attach does not stop the remaining
	        // relationships or the return of the new object.
	        attachObjects(newcurrobj, listRelatedObj, currRelName, currRelType);
        }
        return newcurrobj;
      }
      finally
      {
        trace.endMethod();
      }
    }  
    
    /**
     * Attaches objects to startObject using the attach server command that startObject's web type
     * defines for relName. A null relName or no such command leaves ok false, so only a failure
     * status is shown.
     */
    public void attachObjects(ENOVIDataObject startObject, ENOVIDataObject[] objects, String relName, String relType)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::attachObjects");
      try
      {
        String command_name = relName == null ? null : startObject.getWebType().getRels().getAttachServerCommand(relName);
        
        System.out.println("AttachController.runCommand: " + command_name);
        boolean ok = command_name != null;
        ENOVIClientCommand command = null;
        if (ok)
        {
          command = ENOVCommandFactory.createClientCommand(command_name, getLogonToken());
          command.setParameter("object", startObject);
          // The objects are turned into UIDs and then into UUIDs for the AttachList parameter.
          PortalUID[] uidarray= LCAJPortalUtils.getPortalUIDs(_session, objects);
          command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, uidarray));
          
          command.setParameter("relationship", relName);
          // The relation type sent to the server is the source relationship's own relType; the
          // dialog's current selection is only traced.
          String selectedRelationType = _comboRelationTypes.getSelection();
          trace.println("selectedRelationType " + selectedRelationType);
          trace.println("relType " + relType);
          if (relType != null) {
            command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);
          }
          ok = command.execute();
          MessageStack.pushMessages(command, _session);
          
          trace.println(command_name + " ok = " + ok);
        }
        showStatusMessage(ok);
      }
      finally
      {
        trace.endMethod();
      }
    }    
    
    /**
     * Picks a name for a copy of currName from the folders whose V_ID already looks like a copy of
     * it. With a plain "Copy of X" present, the smallest unused number from 2 upward is taken,
     * since 1 counts as used. Existing "Copy of X" and "Copy (2) of X" give sorted numbers 1 and
     * 2; maxN climbs to 3 and "Copy (3) of X" is returned.
     */
    private String getNewNameValue(String currName)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::getNewNameValue");
      try
      {
        ENOVIDataObject[] objs = getPreviousCopiedObjects(currName);
        // Null also covers a failed query, which getPreviousCopiedObjects logs; the copy is then
        // given the plain name.
        if (objs == null) {
          return "Copy of " + currName;
        }
        trace.println("objs.length " + objs.length);
        int[] numbers;
        int i;
        // This loop only traces each name split on parentheses and does not affect the result.
        for (i = 0; i < objs.length; i++)
        {
          trace.println("objs[" + i + "] =" + objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"));
          StringTokenizer st = new StringTokenizer((String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"), "()", false);
          while (st.hasMoreTokens()) {
            trace.println(st.nextToken());
          }
        }
        boolean noPlainCopy = true;
        // Entries start at 0, and non-matching names keep 0. After sorting, that 0 comes first and
        // is passed over, being neither above nor equal to maxN.
        numbers = new int[objs.length];
        // "Copy of X" takes 1 and "Copy (3) of X" takes 3, whatever X holds. Any other name that
        // the query matched, such as "Copy of XY", takes nothing.
        Pattern copyName = Pattern.compile("copy (?:\\((\\d+)\\) )?of " + Pattern.quote(currName), Pattern.CASE_INSENSITIVE);
        for (i = 0; i < objs.length; i++)
        {
          Matcher copy = copyName.matcher((String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"));
          if (!copy.matches())
          {
            continue;
          }
          if (copy.group(1) == null)
          {
            noPlainCopy = false;
            numbers[i] = 1;
          }
          else
          {
            trace.println("copy number " + copy.group(1));
            // The digits are parsed as an int; a run too long for an int makes parseInt throw
            // NumberFormatException out of this method.
            numbers[i] = Integer.parseInt(copy.group(1));
          }
        }
        // A new number is only needed when a plain "Copy of" name already exists. If none was
        // found, or the result array is empty, the plain form is returned.
        if (!noPlainCopy)
        {
          int maxN = 1;
          
          // Sorting lets one ascending pass find the first gap; duplicates such as two entries of
          // 2 advance maxN only once, since the second no longer equals it.
          Arrays.sort(numbers);
          for (i = 0; i < objs.length; i++)
          {
            // Returns the first number not taken. With "Copy of X" and "Copy (4) of X" the
            // sorted numbers are 1 and 4, so "Copy (2) of X" is returned.
            if (numbers[i] > maxN) {
              return "Copy (" + Integer.toString(maxN) + ") of " + currName;
            }
            if (numbers[i] == maxN) maxN++;
          }
          // No gap was found, so the name uses one more than the highest consecutive number.
          return "Copy (" + Integer.toString(maxN) + ") of " + currName;
        }
        return "Copy of " + currName;
      }
      finally
      {
        trace.endMethod();
      }
    }
    
    /**
     * Queries Folder objects whose V_ID matches copy*of currName*, case-insensitively. It returns
     * a wider set that getNewNameValue narrows with its exact pattern. Any exception is logged and
     * null returned.
     */
    private ENOVIDataObject[] getPreviousCopiedObjects(String currName)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::getPreviousCopiedObjects");
      try
      {
        ENOVIQuery dpoQueryEngine = ENOVQueryFactory.getQueryEngine(getLogonToken());
        dpoQueryEngine.initialize("Folder");
        dpoQueryEngine.setCaseSensitive(false);
        
        dpoQueryEngine.addCriteria("ENOVIA_VPMTPFolderMaster@V_ID", "copy*of " + currName + "*");
        trace.println("Criteria = [copy*of " + currName + "*]");
        return dpoQueryEngine.getQueryResults();
      }
      catch (Exception e)
      {
        WSTraceMgr.printError(e);
      }
      finally
      {
        trace.endMethod();
      }
      return null;
    }    
    
    /**
     * Create command of the data object's own web type; the overload below uses the given object's
     * type, which cloneObject relies on.
     */
    public String createCommandName(){
    	
    	return _dataObj.getWebType().getCreateCommand();
    }
    
    public String createCommandName(ENOVIDataObject obj){
    	
        return obj.getWebType().getCreateCommand();
      }
    
    /**
     * Relations are built before types because the type list reads the relation selection. An
     * exception in the first call is logged and skips the second, leaving the type combo unfilled.
     */
    protected void initCriteria()
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initCriteria");
      try
      {
    	  initRelationList();
    	  initRelTypeList();      
      }
      catch (Exception e)
      {
        trace.printError(e);
      }
      finally
      {
        trace.endMethod();
      }
    }
    
    protected void initClipboardContents()
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initClipboardContents");
      try
      {
        if (_childObject != null){ 
          _clipboardUIDs = new Vector();
          _clipboardUIDs.addElement(_childObject);
        }
        else{
        	// The vector stored in the session is assigned directly; a missing property leaves
        	// _clipboardUIDs null.
        	_clipboardUIDs = (Vector)_session.getProperty("LCA.Clipboard");
        }
        LCAPortalUIDTableModel model = new LCAPortalUIDTableModel(_dialog, _clipboardUIDs, false);
        _table.setKeyModel(model);
      }
      finally
      {
        trace.endMethod();
      }
    }    
    
    protected void initRelationList()
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initRelationList");
      try
      {
      	_borderRelations.setTitle(this._dialog.getNLS("RelationBorder.Title", this._borderRelations.getTitle()));
      	_labelRelations.setTitle(this._dialog.getNLS("RelationLabel.Title", this._labelRelations.getTitle()));
      	// The combo is cleared first so relations from an earlier call do not stay listed.
      	_comboRelations.setItemList(new String[0]);
      	String[] sa = null;
      	// Relations arrive as one pipe-separated string: "A|B" gives A and B, with A preselected,
      	// and StringTokenizer drops empty pieces between pipes. A missing parameter makes the
      	// tokenizer throw, which initCriteria logs.
      	String relations = (String)getParameter("Relations");
       	StringTokenizer st = new StringTokenizer(relations, "|");
      	sa = new String[st.countTokens()];
      	int i = 0;
      	while (st.hasMoreTokens()) {
        	sa[(i++)] = st.nextToken();
      	}       
        // The border is hidden when the string yields no tokens.
        _borderRelations.setVisibility((sa != null) && (sa.length > 0));
        if ((sa != null) && (sa.length > 0))
        {
          _comboRelations.setItemList(sa);
          _comboRelations.setSelection(sa[0]);
        }
      }
      finally
      {
        trace.endMethod();
      }
      
    }
    
    protected void initRelTypeList()
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initRelTypeList");
      try
      {
        _borderRelationTypes.setTitle(_dialog.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()));
        _labelRelationTypes.setTitle(_dialog.getNLS("RelationTypeLabel.Title", _labelRelationTypes.getTitle()));
        _comboRelationTypes.setItemList(new String[0]);
        // Types come from the attach logic for the selected relation, and each is kept only if it
        // can hold the first clipboard object.
        String[] sa = getRelationshipTypeList(null);
        // The border follows the unfiltered list while the combo follows the filtered one, so the
        // border can show while the combo is hidden.
        _borderRelationTypes.setVisibility((sa != null) && (sa.length > 0));
        if ((sa != null) && (sa.length > 0))
        {
          for (int i = 0; i < sa.length; i++) {
            if (isValidRelationType(sa[i])) {
              _comboRelationTypes.addItem(sa[i]);
            }
          }
        }
        sa = _comboRelationTypes.getItemList();
        _comboRelationTypes.setVisibility(sa.length > 0);
        // The first type that passed the filter is selected.
        if (sa.length > 0) {
          _comboRelationTypes.setSelection(sa[0]);
        }
      }
      finally
      {
        trace.endMethod();
      }
      
    }    
    
    /**
     * A type is valid when the first clipboard object's type is among the search types for the
     * selected relation and that type; a null type list rejects it. Later clipboard entries of
     * other types do not affect the filter.
     */
    private boolean isValidRelationType(String relType)
    {
      String[] types = getSearchTypes(_comboRelations.getSelection(), relType);
      if (types == null) {
        return false;
      }
      PortalUID firstUID = (PortalUID)_clipboardUIDs.elementAt(0);
      for (int i = 0; i < types.length; i++) {
        if (firstUID.getType().equals(types[i])) {
          return true;
        }
      }
      return false;
    }
    
    /**
     * Starts from the data object's attach types for the relation and type, then replaces them
     * with the attach-new types whenever those are non-null. A null relation yields null.
     */
    protected String[] getSearchTypes(String relName, String relType)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
    	try
    	{
    		String[] types = relName == null ? null : _dataObj.getWebType().getRels().getAttachTypes(_dataObj, relName, relType);
    		if (relName != null){
    			String[] newTypes = _dataObj.getWebType().getRels().getAttachNewTypes(_dataObj, relName, relType);
    			if (newTypes != null) {
    				types = newTypes;
    			}
    		}
    		return types;
    	}
    	finally{
    		trace.endMethod();
    	}
    }

  

}
