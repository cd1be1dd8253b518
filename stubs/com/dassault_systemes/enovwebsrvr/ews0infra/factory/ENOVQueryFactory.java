// Stand-in for the host: the query engine on the server's store.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ENOVQueryFactory {
    public static ENOVIQuery getQueryEngine(ENOVLogonToken token) {
        return new ENOVIQuery() {
            private String type;
            private boolean caseSensitive = true;
            private final Map<String, String> criteria = new LinkedHashMap<>();

            public void initialize(String type) {
                this.type = type;
                criteria.clear();
            }

            public void setCaseSensitive(boolean caseSensitive) {
                this.caseSensitive = caseSensitive;
            }

            public void addCriteria(String attribute, String pattern) {
                criteria.put(attribute, pattern);
            }

            /** The stored objects of the type or its subtypes that match every criterion, by the first criterion's values. */
            public ENOVIDataObject[] getQueryResults() {
                return token.getStore().values().stream()
                    .filter(object -> object.getWebType().isA(type))
                    .filter(object -> criteria.entrySet().stream().allMatch(c -> matches(object, c.getKey(), c.getValue())))
                    .sorted(Comparator.comparing(object -> criteria.isEmpty() ? ""
                        : String.valueOf(object.getAttrValue(criteria.keySet().iterator().next()))))
                    .toArray(ENOVIDataObject[]::new);
            }

            private boolean matches(ENOVIDataObject object, String attribute, String pattern) {
                Object value = object.getType().getAttribute(attribute) == null ? null : object.getAttrValue(attribute);
                String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
                return value != null
                    && Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(value.toString()).matches();
            }
        };
    }
}
