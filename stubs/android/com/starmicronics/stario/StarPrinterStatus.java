/*
 * Stand-in for the Star Micronics StarIO SDK (a device library that no package registry serves):
 * only the members that TIPS calls.
 */
package com.starmicronics.stario;

public class StarPrinterStatus {
	public boolean offline;
	public boolean coverOpen;
	public boolean receiptPaperEmpty;
}
