// Stand-in for the host: gives the display names of web types in a combo box.
package com.dassault_systemes.pprnblcabase.utils;

public class LCATypeNameTranslator {
}
