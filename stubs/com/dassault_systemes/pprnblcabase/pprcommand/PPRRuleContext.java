// Stand-in for the host: the context in which a menu rule is evaluated; the plug-in reads nothing from it.
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRRuleContext {
}
