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

public class FolderPasteSpecialController2 extends LCASingleObjectDialogController {

	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.FolderPasteSpecialController2";

	public CATComboBox _comboRelations = null;
	public CATComboBox _comboRelationTypes = null;
	public CATWebPartFrame _borderRelations = null;
	public CATWebPartFrame _borderRelationTypes = null;
	public CATLabel _labelRelations = null;
	public CATLabel _labelRelationTypes = null;
	public CATTable _table = null;
	protected ENOVIDataObject[] _queryResults;
	protected Vector _clipboardUIDs = null;
	public CATWebPartFrame _contentsFrame;
	protected PortalUID _childObject = null;

	protected AttachLogicIF _logic;

	protected String[] getRelationshipList() {
		return (getLogic().getRelationshipList(_dataObj));
	}

	protected AttachLogicIF getLogic() {
		// The logic is resolved once from the current data object and cached; later changes to
		// _dataObj do not replace it.
		if (_logic == null) {
			if (_dataObj != null)
				_logic = (AttachLogicIF) _dataObj.getInterface(AttachLogicIF.class);
			// AttachLogicBase is the default when the data object offers no AttachLogicIF.
			if (_logic == null)
				_logic = new AttachLogicBase();
		}
		return _logic;
	}

	protected String[] getRelationshipTypeList(String relationship) {
		// A null argument means the relationship currently selected in the combo; with no
		// selection the result is null.
		if (relationship == null)
			relationship = _comboRelations.getSelection();
		if (relationship == null)
			return null;
		return getLogic().getRelationshipTypeList(_dataObj, relationship);
	}

	public FolderPasteSpecialController2() {
		WSTrace trace =
		WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::FolderPasteSpecialController2");
		trace.endMethod();
	}

	/**
	 * onCreate
	 *
	 * @param dialog CATDialog
	 * @param notify CATNotification
	 * @param source Object
	 */
	public void onCreate(CATDialog dialog, CATNotification notify, Object source) {
		final WSTrace trace =
		WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onCreate");
		try {
			// Call the parent controller
			super.onCreate(dialog, notify, source);

			_comboRelations.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));
			_comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());

			// The "Child" parameter replaces the session clipboard as the single object to attach,
			// so it must be read before initClipboardContents.
			_childObject = (PortalUID) getParameter("Child");
			if (_childObject != null)
				_contentsFrame.setTitle(_dialog.getNLS("ObjectToAttach", "Object to be attached"));

			if (noCurrentCommand()) {
				setCurrentCommand(_dataObj.getObjectType(), "lcapaste");
			}

			// Initialize the objects list.
			initClipboardContents();

			// Fill in the criteria lists.
			initCriteria();

		} catch (Exception ex) {
			// Errors are only printed, so the dialog stays open with whatever was initialized.
			ex.printStackTrace();
		} finally {
			trace.endMethod();
		}
	}

	public void onRelationSelected(CATDialog dialog, CATNotification notify, Object source) {
		final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onRelationshipSelected");

		try {
			// The available relationship types depend on the selected relationship, so the type
			// list is rebuilt.
			initRelTypeList();
		} finally {
			trace.endMethod();
		}
	}

	public void onRelationTypeSelected(CATDialog dialog, CATNotification notify, Object source) {
		final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onRelationshipSelected");
		trace.endMethod();
	}

	public void onOK(CATDialog dialog, CATNotification notify, Object source) {
		final WSTrace trace =
		WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onOK");
		// The paste needs at least one clipboard entry; an empty vector throws
		// ArrayIndexOutOfBoundsException, and only the first entry decides the branch.
		ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(_session, (PortalUID) _clipboardUIDs.elementAt(0));

		trace.println("j'ai ca dans le presse-papiers:" + clipboardObj.getObjectType());
		// A pasted simulation is copied under the folder by a dedicated
		// command; the selected relationship is not used.
		if (clipboardObj.getObjectType().compareTo("Simulation")==0)
		{
			try {
				final ENOVIClientCommand cmd =
					ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
				trace.println("clipboardObj " + clipboardObj);
				cmd.setParameter("object", clipboardObj, false);
				cmd.setParameter("iParentFolder", _dataObj);
				final boolean ok = cmd.execute();
				MessageStack.pushMessages(cmd, _session);
				trace.println("SimulationDuplicateCmd result = " + ok);
				// Show the status message.
				showStatusMessage(ok);
				if (ok) {
					// Send back notification with object created.
					raiseObjectUpdatedNotification(cmd.getObjectResult("object"));
					// Remove the dialog.
					unstack();
				}
			} finally {
				trace.endMethod();
			}
		}
		else
		{
			 String sRelName = _comboRelations.getSelection() ;
			 String sRelTypeName = _comboRelationTypes.getSelection() ;
			 try {
				trace.println("iObjects.length = " + _clipboardUIDs.size());
				// Create the command object.
				final ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
				// Set the parent object parameter.
				cmd.setParameter("object", _dataObj);
				// The clipboard is copied into an array because the UUID helper takes an array,
				// not the Vector.
				PortalUID[] cbcObjects = new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(cbcObjects);
				// The objects are copied, not cloned.
				// Set the attach objects list.
				cmd.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, cbcObjects));
				// Set the relationship parameter.
				cmd.setParameter("relationship", sRelName);
				// Set the relationship object parameter.
				if (sRelTypeName != null)
					cmd.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(sRelTypeName), false);
				// Execute the command.
				final boolean ok = cmd.execute();
				MessageStack.pushMessages(cmd, _session);
				trace.println("FolderPasteSpecialController2 result = " + ok);
				// Show the status message.
				showStatusMessage(ok);
				// Here the dialog is removed first and the notification is sent only on success.
				if (ok) {
					// Remove the dialog.
					unstack();
					// Send back notification with object created.
					raiseObjectUpdatedNotification(cmd.getObjectResult("object"));
				}
			 }
			 finally {
				trace.endMethod();
			 }	
		}
	}

	/**
	 * onOK_old
	 *
	 * @param dialog CATDialog
	 * @param notify CATNotification
	 * @param source Object
	 */
	public void onOK_old(CATDialog dialog, CATNotification notify, Object source) {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onOK_old");

		try {

			trace.println("iObjects.length = " + _clipboardUIDs.size());
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");

			String sRelName, sRelTypeName;

			sRelName = _comboRelations.getSelection();
			sRelTypeName = _comboRelationTypes.getSelection();

			final String attachCmdName;

			if (sRelName == null)
				attachCmdName = null;
			else
				attachCmdName = _dataObj.getWebType().getRels().getAttachServerCommand(sRelName);

			System.out.println("AttachController.runCommand: " + attachCmdName);
			boolean ok = (attachCmdName != null);
			ENOVIClientCommand cmd = null;
			if (ok) {
				// Create the command object.
				cmd = ENOVCommandFactory.createClientCommand(attachCmdName, getLogonToken());

				// Set the parent object parameter.
				cmd.setParameter("object", _dataObj);

				PortalUID[] cbcObjects = new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(cbcObjects);

				// In this path the attached objects are clones, not the clipboard objects
				// themselves.
				PortalUID[] uids = cloneObjects(cbcObjects);
				// Set the attach objects list.
				cmd.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, uids));

				// Set the relationship parameter.
				cmd.setParameter("relationship", sRelName);

				// Set the relationship object parameter.
				if (sRelTypeName != null) {
					cmd.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(sRelTypeName), false);
				}

				// Execute the command.
				ok = cmd.execute();
				MessageStack.pushMessages(cmd, _session);
				trace.println(attachCmdName + " ok = " + ok);
			}

			// Show the status message.
			showStatusMessage(ok);

			if (ok) {
				// Remove the dialog.
				unstack();
				// Send back notification with object created.
				raiseObjectUpdatedNotification(cmd.getObjectResult("object"));
			}
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * createInstance
	 * Clones the first object of the clipboard.
	 *
	 * @return boolean
	 */
	public boolean createInstance() {
		final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::createInstance");
		try {
			// Only the first clipboard object is cloned, and true is returned even when the clone
			// could not be created.
			cloneObject(LCAJPortalUtils.getPortalUIDObject(_session, (PortalUID) _clipboardUIDs.elementAt(0)));
			return true;
		} finally {
			trace.endMethod();
		}
	}
	/**
	 * cloneObjects  Clones the objects with the given UIDs, one by one.
	 * @param uids PortalUID[]
	 *
	 * @return PortalUID[] the UIDs of the clones
	 */
	public PortalUID[] cloneObjects(PortalUID[] uids)  {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
		try {

			// The result keeps the order of the input UIDs; a failed clone leaves null at its
			// index.
			ENOVIDataObject srcObjs[] = LCAJPortalUtils.getPortalUIDsObjects(_session, uids);
			ENOVIDataObject objs[] = new ENOVIDataObject[srcObjs.length];


			// clone all the objects
			for (int i = 0; i < objs.length; i++) {
				objs[i] = cloneObject(srcObjs[i]);
			}

			PortalUID[] cbcObjectsUIDs = LCAJPortalUtils.getPortalUIDs(_session, objs);
			for (int i = 0; i < cbcObjectsUIDs.length; i++) {
				trace.println("cbcObjectsUIDs[" + i + "] = " + cbcObjectsUIDs[i]);
			}
			return cbcObjectsUIDs;
		} finally {
			trace.endMethod();
		}
	}
	/**
	 * cloneObject  Creates a copy of a server side object and attaches
	 * the related objects of the source to it.
	 * @param srcObj ENOVIDataObject
	 *
	 * @return ENOVIDataObject the copy, or null if its creation failed
	 */
	public ENOVIDataObject cloneObject(ENOVIDataObject srcObj)  {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
		try {

			// Create the new object of same type using NOUN
			final ENOVIDataObject newObj = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(srcObj.getWebType().getNoun());


			// Set all attributes which can be queried
			final Enumeration e = srcObj.getType().getAttributes();
			while (e.hasMoreElements()) {
				final ENOVIAttribute attr = (ENOVIAttribute) e.nextElement();
				if (attr.isQueriable()) {
					if (srcObj.getAttrValue(attr) != null) {
						newObj.setAttrValue(attr.getID(), srcObj.getAttrValue(attr));
					}
				}
			}
			newObj
				.setAttrValue("ENOVIA_VPMTPFolderMaster@V_ID", getNewNameValue(srcObj.getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID").toString()));
			final ENOVIClientCommand cmd;
			cmd = ENOVCommandFactory.createClientCommand(createCommandName(srcObj), getLogonToken());
			cmd.setParameter("object", newObj, false);
			final boolean ok = cmd.execute();
			MessageStack.pushMessages(cmd, _session);
			trace.println("create command ok = " + ok);

			// Show the status message.
			showStatusMessage(ok);

			// Without a created object there is nothing to attach the source's related objects to.
			if (!ok) {
				return null;
			}

			ENOVIDataObject newObject = cmd.getObjectResult("object");

			// Loop over all of the relationships of the source and
			// attach their objects to the new object


			Enumeration relEnum = srcObj.getRelationshipNames();
			while (relEnum.hasMoreElements()) {
				final String relName = (String) relEnum.nextElement();
				trace.println("relEnum.nextElement()" + relName);
				attachObjects(newObject, srcObj.getRelatedObjects(relName), relName, srcObj.getRelationshipWebType(relName));
			}

			return newObject;
		} finally {
			trace.endMethod();
		}
	}

	public void attachObjects(
		ENOVIDataObject parent,
		ENOVIDataObject[] children,
		String relname,
		String relObjName) {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::attachObjects");
		try {
			final String attachCmdName;
			if (relname == null) {
				attachCmdName = null;
			} else {
				attachCmdName = parent.getWebType().getRels().getAttachServerCommand(relname);
			}
			System.out.println("AttachController.runCommand: " + attachCmdName);
			// Without a relationship name or an attach server command for it, nothing is executed
			// and the status shows failure.
			boolean ok = (attachCmdName != null);
			final String sRelTypeName;

			ENOVIClientCommand cmd = null;
			if (ok) {
				// Create the command object.
				cmd = ENOVCommandFactory.createClientCommand(attachCmdName, getLogonToken());

				// Set the parent object parameter.
				cmd.setParameter("object", parent);

				// Set the attach objects list.
				PortalUID[] uids = LCAJPortalUtils.getPortalUIDs(_session, children);
				cmd.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, uids));

				// Set the relationship parameter.
				cmd.setParameter("relationship", relname);

				// Set the relationship object parameter: the source relationship's own type, not
				// the dialog's selection.
				sRelTypeName = _comboRelationTypes.getSelection();
				trace.println("selectedRelationType " + sRelTypeName);
				trace.println("relType " + relObjName);

				if (relObjName != null) {
					cmd.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relObjName), false);
				}

				// Execute the command.
				ok = cmd.execute();
				MessageStack.pushMessages(cmd, _session);
				trace.println(attachCmdName + " ok = " + ok);
			}

			// Show the status message.
			showStatusMessage(ok);
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * getNewNameValue
	 *
	 * @param name String
	 *
	 * @return String
	 */
	private String getNewNameValue(String name) {
		final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::getNewNameValue");
		try {
			final ENOVIDataObject[] objs = getPreviousCopiedObjects(name);
			if (objs == null) {
				return "Copy of " + name;
			}
			trace.println("objs.length " + objs.length);
			for (int i = 0; i < objs.length; i++) {
				trace.println("objs[" + i + "] =" + objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"));
				final StringTokenizer st = new StringTokenizer((String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"), "()", false);
				while (st.hasMoreTokens()) {
					trace.println(st.nextToken());
				}
			}
			// Every result gets the number that its name takes, 0 for a name of another copy, so
			// the result does not depend on the order of the query results.
			final int count[] = new int[objs.length];
			boolean found = false;
			final Pattern copyName = Pattern.compile("copy (?:\\((\\d+)\\) )?of " + Pattern.quote(name), Pattern.CASE_INSENSITIVE);
			for (int i = 0; i < objs.length; i++) {
				final Matcher copy = copyName.matcher((String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"));
				// "Copy of X" takes 1, "Copy (n) of X" takes n, "Copy of XY" takes nothing
				if (!copy.matches()) {
					continue;
				}
				if (copy.group(1) == null) {
					count[i]=1;
					found = true;
				}
				else {
					// this is the copy number
					trace.println("copy number "+copy.group(1));
					count[i] = Integer.parseInt(copy.group(1));
				}
			}

			// An empty result or no plain "Copy of X" among the results means the unnumbered name
			// is still free.
			if (!found) {
				return "Copy of " + name;
			}
			// j is the first number not seen taken in the sorted counts. For counts [1] the loop
			// ends with j = 2 and gives "Copy (2) of X". For counts [1, 4], the second entry is
			// past j = 2, so "Copy (2) of X" is returned.
			int j = 1;
			Arrays.sort(count);
			for (int i = 0; i < objs.length; i++) {
				// a gap in the numbering gives a free copy number
				if (count[i] > j) {
					return "Copy (" + Integer.toString(j) + ") of " + name;
				}
				if (count[i] == j) j++;
			}

			return "Copy (" + Integer.toString(j) + ") of " + name;
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * getPreviousCopiedObjects
	 *
	 * @return ENOVIDataObject[]
	 */
	private ENOVIDataObject[] getPreviousCopiedObjects(String name) {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::getPreviousCopiedObjects");
		try {
			final ENOVIQuery query = ENOVQueryFactory.getQueryEngine(getLogonToken());
			query.initialize("Folder");
			query.setCaseSensitive(false);
			// The case-insensitive wildcard matches "Copy of X", "Copy (n) of X" and also copies
			// of any name that starts with X, such as "Copy of XY".
			query.addCriteria("ENOVIA_VPMTPFolderMaster@V_ID", "copy*of " + name + "*");
			trace.println("Criteria = [copy*of " + name + "*]");
			return (query.getQueryResults());
		} catch (Exception e) {
			WSTraceMgr.printError(e);
			return null;
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * createCommandName
	 *
	 * @return String
	 */
	public String createCommandName() {
		return _dataObj.getWebType().getCreateCommand();
	}

	/**
	 * createCommandName
	 *
	 * @return String
	 */
	public String createCommandName(ENOVIDataObject obj) {
		return obj.getWebType().getCreateCommand();
	}

	/**
	 * Fill in the criteria lists.
	 */
	protected void initCriteria() {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initCriteria");
		try {
			// Initialize the relation list and relation type list.
			initRelationList();
			initRelTypeList();
		} catch (Exception ex) {
			trace.printError(ex);
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Initializes the objects list from clipboard.
	 */
	protected void initClipboardContents() {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initClipboardContents");
		try {
			// Fill in the table with the object clipboard.
			if (_childObject != null) {
				// A single-element Vector keeps the table model and the OK handlers working the
				// same way as with a clipboard.
				_clipboardUIDs = new Vector();
				_clipboardUIDs.addElement(_childObject);
			} else {
				// A missing "LCA.Clipboard" property leaves _clipboardUIDs null, and later
				// elementAt calls fail.
				_clipboardUIDs = (Vector) _session.getProperty("LCA.Clipboard");
			}
			// Initialize the table model.
			LCAPortalUIDTableModel model = new LCAPortalUIDTableModel(_dialog, _clipboardUIDs, false);
			_table.setKeyModel(model);
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Initializes the relation list.
	 */
	protected void initRelationList() {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initRelationList");
		try {
			String[] relations = null;

			// Localize frame title
			_borderRelations.setTitle(_dialog.getNLS("RelationBorder.Title", _borderRelations.getTitle()));
			// Localize relations label
			_labelRelations.setTitle(_dialog.getNLS("RelationLabel.Title", _labelRelations.getTitle()));

			// Clear the relations list.
			_comboRelations.setItemList(new String[0]);

			// Retrieve the parameters data.
			String sData = null;

			// "Relations" is a '|'-separated list; for example, "A|B" gives ["A", "B"] with "A"
			// preselected. A null parameter makes the StringTokenizer throw NullPointerException.
			sData = (String) getParameter("Relations");
			final StringTokenizer stRel = new StringTokenizer(sData, "|");
			relations= new String[stRel.countTokens()];
			int i = 0;
			while (stRel.hasMoreTokens()) {
				relations[i++] = stRel.nextToken();
			}

			// Initialize the relations list.
			_borderRelations.setVisibility((relations != null) && (relations.length > 0));

			if ((relations != null) && (relations.length > 0)) {
				_comboRelations.setItemList(relations);
				_comboRelations.setSelection(relations[0]);
			}
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Initializes the relation type list.
	 */
	protected void initRelTypeList() {
		final WSTrace trace =
			WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initRelTypeList");
		try {
			// Localize frame title
			_borderRelationTypes
				.setTitle(_dialog.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()));

			// Localize relation types label
			_labelRelationTypes.setTitle(_dialog.getNLS("RelationTypeLabel.Title", _labelRelationTypes.getTitle()));

			// Clear the relation types list.
			_comboRelationTypes.setItemList(new String[0]);

			// null means the relation selected in the combo
			String relTypeName[] = getRelationshipTypeList(null);

			// Initialize the relations list.
			_borderRelationTypes.setVisibility((relTypeName != null) && (relTypeName.length > 0));

			// update the list
			if ((relTypeName != null) && (relTypeName.length > 0)) {
				for (int i = 0; i < relTypeName.length; i++) {
					// A titre d'exemple, certaines selections ne sont possibles que si elles sont comprises dans les types ajouts au contexte de selection
					if (isValidRelationType(relTypeName[i]))
						_comboRelationTypes.addItem(relTypeName[i]);
				}
			}
			// CATCombo does not hide automatically
			relTypeName = _comboRelationTypes.getItemList();
			_comboRelationTypes.setVisibility(relTypeName.length > 0);
			// Select the first type that passed the filter.
			if (relTypeName.length > 0)
				_comboRelationTypes.setSelection(relTypeName[0]);
		} finally {
			trace.endMethod();
		}
	}

	private boolean isValidRelationType(String aRelTypeName) {
		// on va noter les types valides (ajouts au contexte de selection) pour le relation name selectionne
		// et les comparer avec les types des objets selectionnes dans la table du contenu du presse-papiers
		String[] authorizedTypes = getSearchTypes(_comboRelations.getSelection(),aRelTypeName);
		if (authorizedTypes == null)
			return false;
		else {
			// on selectionne le premier objet parmi les objets a coller
			PortalUID aSelectedObject =(PortalUID)_clipboardUIDs.elementAt(0);
			for (int i = 0; i < authorizedTypes.length; i++) {
				if (aSelectedObject.getType().equals(authorizedTypes[i]))
					return true ;
			}
			return false;
		}
	}

	/**
	 * Return array of object types for use in attach dialog.
	 *
	 * @return java.lang.String[] List of available types.
	 */
	protected String[] getSearchTypes(String relName, String sRelTypeName) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
		try {
			// Retrieve the type names.

			final String searchTypes[];
			if (relName == null) {
				searchTypes = null;
			} else {
				searchTypes =
					_dataObj.getWebType().getRels().getAttachTypes(_dataObj, relName, sRelTypeName);
			}

			// Retrieve the new type names.
			if (relName != null) {
				final String searchNewTypes[] =
					_dataObj
						.getWebType()
						.getRels()
						.getAttachNewTypes(_dataObj, relName, sRelTypeName);
				// When "new" types are defined for the relationship, they take precedence over the
				// plain attach types.
				if (searchNewTypes != null) {
					return searchNewTypes;
				}
			}

			return searchTypes;

		} finally {
			trace.endMethod();
		}

	} // getSearchTypes

}
