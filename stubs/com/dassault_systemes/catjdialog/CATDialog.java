// Stand-in for the host: an open dialog. A dialog that the plug-in declares in dialogs/<name>.properties
// (its controller, the callback run when it opens, its texts) gets its controller; another is the host's
// own and only stands on the stack with its name and options.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CATDialog {
    private static final List<Class<?>> WIDGETS = Arrays.asList(CATComboBox.class, CATLabel.class,
        CATWebPartFrame.class, CATTable.class, CAT3DViewer.class, CATDialogBox.class);

    private final CATSession session;
    private final String name;
    private final String options;
    private final ENOVIDataObject dataObject;
    private final Map<String, Object> parameters;
    private final Properties declaration = new Properties();
    private Object controller;
    private String[] currentCommand;

    public CATDialog(CATSession session, String name, String options, ENOVIDataObject dataObject,
        Map<String, Object> parameters) {
        this.session = session;
        this.name = name;
        this.options = options;
        this.dataObject = dataObject;
        this.parameters = parameters;
    }

    /** Creates the declared controller and its widgets, then runs onCreate and the declared open callback. */
    public void open() {
        URL url = CATDialog.class.getResource("/dialogs/" + name + ".properties");
        if (url == null) {
            return;
        }
        try (InputStream in = url.openStream()) {
            declaration.load(in);
            controller = Class.forName(declaration.getProperty("controller")).getDeclaredConstructor().newInstance();
            for (Field field : controller.getClass().getFields()) {
                if (WIDGETS.contains(field.getType())) {
                    field.set(controller, field.getType().getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open dialog " + name, e);
        }
        fire("onCreate");
        if (declaration.getProperty("open") != null) {
            fire(declaration.getProperty("open"));
        }
    }

    /** Runs a callback of the controller, as a button or a combo selection does. */
    public void fire(String callback) {
        try {
            controller.getClass().getMethod(callback, CATDialog.class, CATNotification.class, Object.class)
                .invoke(controller, this, new CATNotification(), dataObject);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No callback " + callback + " on dialog " + name, e);
        }
    }

    public CATSession getSession() {
        return session;
    }

    public String getName() {
        return name;
    }

    public String getOptions() {
        return options;
    }

    public Object getController() {
        return controller;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    /** The dialog's text for a key, or the default. */
    public String getNLS(String key, String defaultText) {
        return declaration.getProperty(key, defaultText);
    }

    /** The current (type, command), or null. */
    public String[] getCurrentCommand() {
        return currentCommand;
    }

    public void setCurrentCommand(String type, String command) {
        currentCommand = new String[] {type, command};
    }

    public String toString() {
        return name + (options.isEmpty() ? "" : " " + options) + (parameters.isEmpty() ? "" : " " + parameters);
    }
}
