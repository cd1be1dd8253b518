package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The controller used to paste clipboard contents into folders.
 */
public class FolderPasteSpecialController extends LCASingleObjectDialogController
{
	// --------------------------------------------------------------------------
	// TRACE
	// --------------------------------------------------------------------------
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.FolderPasteSpecialController";

	// --------------------------------------------------------------------------
	// WIDGET DEFINITIONS
	// --------------------------------------------------------------------------
	/** The relationship combobox */
	public CATComboBox _comboRelations = null;

	/** The relationship type combobox */
	public CATComboBox _comboRelationTypes = null;

	/** The Border framing the relationship list */
	public CATWebPartFrame _borderRelations = null;

	/** The Border framing the relationship type list */
	public CATWebPartFrame _borderRelationTypes = null;

	/** The label for the relationship combobox */
	public CATLabel _labelRelations = null;

	/** The label for the relationship type combobox */
	public CATLabel _labelRelationTypes = null;

	/** The Clipboard Contents table object */
	public CATTable _table = null;

	/** The query results object */
	protected ENOVIDataObject[] _queryResults;
	
	/** The clipboard contents */
	protected Vector _clipboardUIDs = null;

	/** The border surrounding the Clipboard Contents */
	public CATWebPartFrame _contentsFrame;

	/** The child to attach */
	protected PortalUID _childObject = null;
	
	/** The logic object **/
	protected AttachLogicIF _logic;

	/**
	* Return the list of relationships available for <code>_dataObj</code>.
	*
	* @return an array containing the relationships
	*/
	protected String[] getRelationshipList(){
		return getLogic().getRelationshipList(_dataObj);
	}

	/**
	* @return the logic interface specific to this type or a default logic interface.
	*/
	protected AttachLogicIF getLogic(){
		// The logic object is resolved once and cached. Later calls reuse it even if _dataObj
		// changes. Because of the fallback to AttachLogicBase when _dataObj is null or exposes no
		// AttachLogicIF, this method never returns null.
		if(_logic == null){
			if(_dataObj != null)
				_logic = (AttachLogicIF)_dataObj.getInterface(AttachLogicIF.class);
			if(_logic == null)
				_logic = new AttachLogicBase();
		}
		return _logic;
	}

	/**
	* Return the list of relationship types for <code>_dataObj</code> based on the specified relation.
	*
	* @param iRel   the relationship, or null to use the selected one
	* @return an array containing the relationship types, or null if no relationship is given or selected
	*/
	protected String[] getRelationshipTypeList(String iRel)
	{
		// A null argument falls back to the relation combo selection. If that is also null, null
		// is returned without consulting the logic object.
		if(iRel == null)
			iRel = _comboRelations.getSelection();
		return iRel == null ? null : getLogic().getRelationshipTypeList(_dataObj, iRel);
	}


    /**
     * constructor used to create instance of PasteSpecial Dialog.
     */
    public FolderPasteSpecialController()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::FolderPasteSpecialController");
        trace.endMethod();
    }

    public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iDataObject)
    {
    	// initialize the paste special controller.
    	
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onCreate");
        // The clipboard list must be built before initCriteria, because isValidRelationType reads
        // its first element. The child parameter must be read before initClipboardContents, which
        // prefers it over the session clipboard.
        try{
            super.onCreate(iDialog, iNotif, iDataObject);

            // set the relationship combo and reltype combo translator
            _comboRelations.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));
        	_comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());

            // determine if a child was passed as a parameter
			_childObject = (PortalUID)getParameter("Child");

			// setup border title according to single or multi-object processing
			if(_childObject != null){
				_contentsFrame.setTitle(_dialog.getNLS("ObjectToAttach", "Object to be attached"));
			}
			// The "lcapaste" command for the object's type is used only when no command was set
			// already.
			if(noCurrentCommand())
					setCurrentCommand(_dataObj.getObjectType(), "lcapaste");

            // initialize the clipboard contents.
            initClipboardContents();
            // initialize the combo boxes.
            this.initCriteria();
        }catch (Exception e){	
            // Setup failures are only printed. The dialog still opens, possibly with empty combos
            // or table.
            e.printStackTrace();
        }finally{
            trace.endMethod();
        }
    }//end onCreate

	/**
	 *  This method is invoked when a new value is selected in the combobox for Relations.
	 */
    public void onRelationSelected(CATDialog   iDialog,
								 CATNotification iNotif,
								 Object        iUserData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onRelationshipSelected");
		try{
			// retrieve the relationship types in question
			this.initRelTypeList();

		}finally{
			trace.endMethod();
		}
	}//end onRelationSelected

	/**
	 *  This method is invoked when a new value is selected in the combobox for Relationtypes.
	 */
    public void onRelationTypeSelected(CATDialog   iDialog,
								 CATNotification iNotif,
								 Object        iUserData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onRelationshipSelected");
		trace.endMethod();
	}//end onRelationTypeSelected


    public void onOK(CATDialog iDialog, CATNotification iNotif, Object iDataObject)
    {
      // determine selected relationship.
      	// perform the pastespecial operation.
        // the first object in the clipboard decides
        // how the paste is done.
       	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
       		"FolderPasteSpecialController::onOK");
		// Only the first clipboard element decides which branch runs. An empty clipboard makes
		// elementAt(0) throw ArrayIndexOutOfBoundsException, and a null one throws
		// NullPointerException.
		ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(_session, (PortalUID) _clipboardUIDs.elementAt(0));
		trace.println("j'ai ca dans le presse-papiers:" +clipboardObj.getObjectType());
		if (clipboardObj.getObjectType().compareTo("Simulation")==0)
		{
			try
			{	
				// The option string has the form "SIM_UUID=<uid>;FLD_UUID=<folder uuid>". Only the
				// first clipboard element is passed on, and any others are ignored.
				String optionInitiale = "SIM_UUID=" + ((PortalUID) _clipboardUIDs.elementAt(0)).getUID() + ";";	
				optionInitiale += "FLD_UUID="+_dataObj.getObjectUUID(); 
				// Both the dialog and this controller are removed before the simulation creation
				// dialog is stacked in their place.
				LCAJDialogUtils.unstack(_dialog); 
				unstack(); 
				LCAJDialogUtils.stack(_dialog, "simulationCreateSpecial", optionInitiale);
			}finally{
				trace.endMethod(); 
			}
		}
		else 
		{
			String rel=_comboRelations.getSelection();
			// The type is null when the type combo is empty, and then no relObject parameter is
			// sent.
			String type=_comboRelationTypes.getSelection();
			
			try{
				trace.println("iObjects.length = " + _clipboardUIDs.size());

				ENOVIClientCommand command=ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
			  	command.setParameter("object", _dataObj);

				// The objects are copied in clipboard order. Every element must be a PortalUID, or
				// copyInto throws ArrayStoreException.
				PortalUID[] objectsArray=new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(objectsArray);

				command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, objectsArray));
			  	command.setParameter("relationship", rel);
			  	if (type!=null)
				  command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(type), false);

			  	boolean result=command.execute();
				// Messages are pushed whether or not the command succeeded. The dialog closes and
				// the update notification is raised only on success, so a failed paste leaves the
				// dialog open for another try.
				MessageStack.pushMessages(command, _session);
			  	trace.println("FolderPasteSpecialController result = " +result);
			  	showStatusMessage(result);
			  	if (result)
			  	{
					unstack();
					raiseObjectUpdatedNotification(command.getObjectResult("object"));
			  	}
			}
			finally{
				trace.endMethod();
			}
		}
    }

    public void onOKOld(CATDialog iDialog, CATNotification iNotif, Object iDataObject)
    {
      	// perform the pastespecial operation
        // for the first object in the clipboard.
       	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
       		"FolderPasteSpecialController::onOK");
		ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(_session, (PortalUID) _clipboardUIDs.elementAt(0));
		trace.println("j'ai ca dans le presse-papiers:" +clipboardObj.getObjectType());
		if (clipboardObj.getObjectType().compareTo("Simulation")==0)
		{
			try{
				ENOVIClientCommand command=ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
				trace.println("clipboardObj " + clipboardObj);
			  	command.setParameter("object", clipboardObj, false);
			  	command.setParameter("iParentFolder", _dataObj);
			  	boolean result=command.execute();
				MessageStack.pushMessages(command, _session);
			  	trace.println("SimulationDuplicateCmd result = " + result);
			  	showStatusMessage(result);
			  	if (result)
			  	{
			  		raiseObjectUpdatedNotification(command.getObjectResult("object"));
					unstack();
			  	}
			}finally{
				trace.endMethod();
			}
		}
    }

    /**
	* Initializes the combo box contents with the relationships and relationship types available
	* for <code>_dataObj</code>.
	*/
	protected void initCriteria()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"FolderPasteSpecialController::initCriteria");
		try
			{
			// initialize relationship combo.
			this.initRelationList();

			// initialize relationship types combo.
			this.initRelTypeList();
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

	/**
	* initializes the clipboard contents.
	 * 
	 */
	protected void initClipboardContents()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"FolderPasteSpecialController::initClipboardContents");
		try	{
			// use the passed in child if any, otherwise the session clipboard.
			if (_childObject != null) {
				// A passed-in child replaces the session clipboard with a one-element list, so the
				// table and the paste use only that object.
				_clipboardUIDs = new Vector();
				_clipboardUIDs.addElement(_childObject);
			}
			else
				_clipboardUIDs = (Vector)_session.getProperty("LCA.Clipboard");

			// Without a child, _clipboardUIDs is the Vector stored in the session under
			// "LCA.Clipboard", not a copy of it.
			LCAPortalUIDTableModel model=new LCAPortalUIDTableModel(_dialog, _clipboardUIDs, false);
			_table.setKeyModel(model);

		}
		finally
			{
			trace.endMethod();
			}
	}

    /*
	* Initialize the relationship list with the relationships passed in
	* the "Relations" parameter, separated by '|'.
    */
	protected void initRelationList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"FolderPasteSpecialController::initRelationList");
		try	{
			_borderRelations.setTitle(_dialog.getNLS("RelationBorder.Title",
				_borderRelations.getTitle()));
			_labelRelations.setTitle(_dialog.getNLS("RelationLabel.Title",
				_labelRelations.getTitle()));

			// The combo is cleared first so that a rerun does not keep items from a previous call.
			_comboRelations.setItemList(new String[0]);

			String[] relations = null;

			// determine the relationship list
			String relationsParameter = (String)getParameter("Relations");
			// Tokens are split on '|' and empty tokens are dropped, so "A||B|" yields {"A", "B"}.
			// A missing parameter makes the tokenizer throw NullPointerException, which
			// initCriteria catches and traces.
			StringTokenizer st = new StringTokenizer(relationsParameter,"|");
			relations = new String[st.countTokens()];
			int count = 0;
			while (st.hasMoreTokens())
			{
				relations[count++] = st.nextToken();
			}


			// show the combo box and the relationship list only if we have
			// some relationships.
			this._borderRelations.setVisibility(
				relations != null &&
				relations.length > 0);

			// ensure the combobox is selected with first value.
			if (relations != null)
				{
				if ( relations.length > 0 )
					{
					this._comboRelations.setItemList(relations);
					// The first relation is preselected so that initRelTypeList, which runs next,
					// has a selection to query.
					this._comboRelations.setSelection(relations[0]);
					}
			}
		}finally{
			trace.endMethod();
		}
	}


    /*
	* Initializes the relationship type combo for the selected relationship
	* with the types that accept the first clipboard object.
    */
	protected void initRelTypeList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"FolderPasteSpecialController::initRelTypeList");
		try	{
			_borderRelationTypes.setTitle(_dialog.getNLS("RelationTypeBorder.Title",
				_borderRelationTypes.getTitle()));
			_labelRelationTypes.setTitle(_dialog.getNLS("RelationTypeLabel.Title",
				_labelRelationTypes.getTitle()));

			// The old types are cleared because this runs again on every relation change.
			_comboRelationTypes.setItemList(new String[0]);


			String[] relationTypes = this.getRelationshipTypeList(null);

			// show the combo box and the relationship types list only if we have
			// some relationship types.
			this._borderRelationTypes.setVisibility(relationTypes != null &&
				relationTypes.length > 0);

			// fill the combobox with the valid types.
			if (relationTypes != null)
				{
				if ( relationTypes.length > 0 ){
					// Only types under which the first clipboard object can be attached are added
					// to the combo.
					for(int relTypesId = 0; relTypesId<relationTypes.length; relTypesId++)
						if (isValidRelationType(relationTypes[relTypesId]))
							this._comboRelationTypes.addItem(relationTypes[relTypesId]);
					}
			}
			// show the combobox if there is something in there.
			String[] items = _comboRelationTypes.getItemList();
			// The combo is hidden when no type passed the filter.
			_comboRelationTypes.setVisibility(items.length > 0);
			// ensure the combobox is selected with the first type that passed the filter.
			if (items.length > 0)
				this._comboRelationTypes.setSelection(items[0]);
		}
		finally{
			trace.endMethod();
		}
	}
		
	/**
     * Returns whether the relation type can be used for pasting
	 * the first clipboard object.
     */
    private boolean isValidRelationType(String relType) {
        
        // The check uses the relation currently selected in the combo.
        String[] attachTypes = getSearchTypes( _comboRelations.getSelection(), relType);
		if (attachTypes == null)
			return false;
		
		// Only the first clipboard element's type is tested, and other elements are not checked
		// here.
		PortalUID child = (PortalUID) _clipboardUIDs.elementAt(0);
        for (int i = 0; i < attachTypes.length; i++) {
            // This is an exact, case-sensitive comparison of type names.
            if (child.getType().equals(attachTypes[i]))
				return true;
        }
		return false;
    }    
    /**
     * Returns the list of web type names that can be used with the passed relationship.
     * 
     * @param iRelName  The relationship for which the list of types is returned
     * @param iRelType   The type of the relationship
     */
    protected String[] getSearchTypes(String iRelName, String iRelType) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
        String[] attachTypes = null;
        try {
            // With no relation the result is null, so isValidRelationType rejects every type.
            attachTypes = (iRelName == null) ? null : _dataObj.getWebType().getRels().getAttachTypes(_dataObj, iRelName, iRelType);
            //  compute new allowed types dynamically(for example for sub-BOMs) if required
            if (iRelName != null) {
                // A non-null list from getAttachNewTypes replaces the static list entirely rather
                // than extending it.
                String[] attachNewTypes = _dataObj.getWebType().getRels().getAttachNewTypes(_dataObj, iRelName, iRelType);
                if (attachNewTypes != null)
                    attachTypes = attachNewTypes;                
            }

        }
        finally {
			trace.endMethod();
        }
        return attachTypes;
	}

	
}
