// Stand-in for the host: the server's commands, run on the store of the logon token.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENOVClientCommand implements ENOVIClientCommand {
    private final String name;
    private final ENOVLogonToken token;
    private final Map<String, Object> parameters = new HashMap<>();
    private final Map<String, ENOVIDataObject[]> results = new HashMap<>();
    private final List<String> messages = new ArrayList<>();

    public ENOVClientCommand(String name, ENOVLogonToken token) {
        this.name = name;
        this.token = token;
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    public void setParameter(String name, Object value, boolean byReference) {
        parameters.put(name, value);
    }

    public void setUUIDParameter(String name, String[] uuids) {
        parameters.put(name, uuids);
    }

    public ENOVIDataObject getObjectResult(String name) {
        ENOVIDataObject[] objects = results.get(name);
        return objects == null || objects.length == 0 ? null : objects[0];
    }

    public ENOVIDataObject[] getObjectResults(String name) {
        return results.get(name);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean execute() {
        results.clear();
        try {
            run();
            return true;
        } catch (IllegalStateException e) {
            results.clear();
            messages.add(name + ": " + e.getMessage());
            return false;
        }
    }

    private Object parameter(String name) {
        Object value = parameters.get(name);
        if (value == null) {
            throw new IllegalStateException("missing parameter " + name);
        }
        return value;
    }

    private ENOVIDataObject stored(ENOVIDataObject object) {
        if (!token.isStored(object)) {
            throw new IllegalStateException(object + " is not stored");
        }
        return object;
    }

    /** The objects of a parameter that holds data objects or UUIDs, each of them stored. */
    private ENOVIDataObject[] storedObjects(String name) {
        Object value = parameter(name);
        ENOVIDataObject[] objects = value instanceof ENOVIDataObject ? new ENOVIDataObject[] {(ENOVIDataObject) value}
            : value instanceof String[] ? Arrays.stream((String[]) value).map(uuid -> token.getStore().get(uuid))
                .toArray(ENOVIDataObject[]::new)
            : (ENOVIDataObject[]) value;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                throw new IllegalStateException(name + "[" + i + "] is not stored");
            }
            stored(objects[i]);
        }
        return objects;
    }

    private void run() {
        switch (name) {
            case "DocumentCheckOutCmd": {
                ENOVIDataObject[] objects = storedObjects("objects");
                results.put("objects", objects);
                results.put("object", objects);
                break;
            }
            case "DocumentDeleteCmd": {
                ENOVIDataObject[] objects = storedObjects("iDocUUID");
                String level = (String) parameter("iFlagstring");
                String type = (String) parameter("iType");
                remove(objects);
                messages.add("Deleted " + objects.length + " " + type + " at " + level);
                break;
            }
            case "DocumentGetPreferredCmd": {
                ENOVIDataObject revision = (ENOVIDataObject) parameter("iRevUUID");
                results.put("oResults", Arrays.stream(revision.getRelatedObjects((String) parameter("iFlagstring")))
                    .filter(token::isStored).toArray(ENOVIDataObject[]::new));
                break;
            }
            case "FLDDeleteCmd": {
                List<String> masters = Arrays.asList((String[]) parameter("iFolderUUID"));
                token.getStore().values().removeIf(object -> {
                    String master = ((ENOVDataObject) object).getMasterUUID(object);
                    return master != null && masters.contains(master);
                });
                break;
            }
            case "TOCDeleteCmd":
                remove(storedObjects("iTOCUUID"));
                break;
            case "SOCreateSpecialCmd": {
                ENOVIDataObject simulation = storedObjects("object")[0];
                ENOVDataObject folder = (ENOVDataObject) storedObjects("iParentFolder")[0];
                String relationship = folder.getWebType().getRels().accepting(simulation.getObjectType());
                if (relationship == null) {
                    throw new IllegalStateException(folder + " accepts no " + simulation.getObjectType());
                }
                ENOVIDataObject copy = token.store(((ENOVDataObject) simulation).copy());
                folder.relate(relationship, null, copy);
                results.put("object", new ENOVIDataObject[] {copy});
                break;
            }
            default:
                runTypeCommand();
        }
    }

    /** A web type's create command, or FLDCopyContentCmd and a relationship's attach command. */
    private void runTypeCommand() {
        ENOVIDataObject object = (ENOVIDataObject) parameter("object");
        if (name.equals(object.getWebType().getCreateCommand())) {
            if (token.isStored(object)) {
                throw new IllegalStateException(object + " is stored already");
            }
            results.put("object", new ENOVIDataObject[] {token.store(object)});
            return;
        }
        String relationship = (String) parameter("relationship");
        if (!name.equals("FLDCopyContentCmd")
            && !name.equals(object.getWebType().getRels().getAttachServerCommand(relationship))) {
            throw new IllegalStateException("unknown command");
        }
        stored(object);
        ENOVIDataObject[] attached = storedObjects("AttachList");
        ENOVIDataObject relObject = (ENOVIDataObject) parameters.get("relObject");
        for (ENOVIDataObject child : attached) {
            ((ENOVDataObject) object).relate(relationship, relObject == null ? null : relObject.getObjectType(), child);
        }
        results.put("object", new ENOVIDataObject[] {object});
    }

    private void remove(ENOVIDataObject[] objects) {
        for (ENOVIDataObject object : objects) {
            token.getStore().remove(object.getObjectUUID());
        }
    }
}
