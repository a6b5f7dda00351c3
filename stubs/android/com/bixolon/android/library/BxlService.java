/*
 * Stand-in for Bixolon's BxlService printer library (a device library that no package registry
 * serves): only the members that TIPS calls. There is no printer behind it, so connecting fails.
 */
package com.bixolon.android.library;

public class BxlService {
	public static final int BC_SUCCESS = 0;
	public static final int BC_NOT_CONNECTED = -1;
	private boolean conectado = false;

	public int Connect(String address) {
		conectado = false;
		return BC_NOT_CONNECTED;
	}

	public int PrintText(String text, int alignment, int attribute, int size) {
		return conectado ? BC_SUCCESS : BC_NOT_CONNECTED;
	}

	public int Disconnect() {
		conectado = false;
		return BC_SUCCESS;
	}
}
