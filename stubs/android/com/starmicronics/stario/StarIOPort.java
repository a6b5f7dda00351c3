/*
 * Stand-in for the Star Micronics StarIO SDK (a device library that no package registry serves):
 * only the members that TIPS calls. There is no printer behind it: the port reports a ready
 * printer and keeps what is written to it in a buffer.
 */
package com.starmicronics.stario;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class StarIOPort {
	/** Everything written to any port since the last reset. */
	public static final ByteArrayOutputStream escrito = new ByteArrayOutputStream();

	public static StarIOPort getPort(String portName, String portSettings, int timeout, Context context) throws StarIOPortException {
		return new StarIOPort();
	}

	public static void releasePort(StarIOPort port) throws StarIOPortException {
	}

	public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
		return new StarPrinterStatus();
	}

	public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
		return new StarPrinterStatus();
	}

	public void writePort(byte[] data, int offset, int length) throws StarIOPortException {
		escrito.write(data, offset, length);
	}
}
