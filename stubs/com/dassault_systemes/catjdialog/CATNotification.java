// Stand-in for the host: the notification that a dialog callback receives.
package com.dassault_systemes.catjdialog;

public class CATNotification {
}
