// Stand-in for the host: the object context of a menu rule; the plug-in reads nothing from it.
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRObjectContext {
}
