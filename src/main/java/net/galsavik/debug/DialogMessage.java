/*
 * Holds a dialog's title and text, read by the activity's dialog handler.
 */
package net.galsavik.debug;

public class DialogMessage {
	public String title;
	public String msg;
}
