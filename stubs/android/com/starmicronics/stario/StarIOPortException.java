/*
 * Stand-in for the Star Micronics StarIO SDK (a device library that no package registry serves):
 * only the members that TIPS calls.
 */
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
	public StarIOPortException(String message) {
		super(message);
	}
}
