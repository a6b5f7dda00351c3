/*
 * Collects receipt text and printer control codes in a static string buffer, then sends that
 * buffer to the printer chosen by the printermod and printerif preferences. addtext, printbl,
 * cutpaper, opencd and PrintBarCode append to the buffer, and the last three can flush at once.
 * FlushPrint prepends alignment and font prefixes, dispatches to USB, a TCP socket, a Bluetooth
 * service or a Star raster port, and then empties the buffer. When the printdocs preference is
 * off, FlushPrint keeps the pending text in prevcanvasp and sends only the drawer code. The static
 * flags forcep, multic and opencd steer that path between calls.
 */
package beltavel.apps.tips;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Print {
	private Intent i1;
	/**
	 * Pending output. It is static, so every Print instance appends to and flushes the same text.
	 */
	public static String canvasp="";
	/**
	 * Last document taken from the buffer, set just before the buffer is cleared. When multic is
	 * set it takes canvasporig instead of canvasp.
	 */
	public static String prevcanvasp="";
	public static String canvasporig="";
	/**
	 * When true, the next flush records canvasporig rather than canvasp as the previous document,
	 * and then resets this flag to false.
	 */
	public static boolean multic=false;
	/**
	 * Set while the no-print path of FlushPrint re-enters itself through opencd. The nested call
	 * then takes the sending branch instead of looping, and resets the flag.
	 */
	public static boolean forcep=false;
	
	//variables de conexion a bluetooth y proccesamiento de datos
	volatile boolean stopWorker;
	int counter;
	byte[] readBuffer;
	int readBufferPosition;
	/**
	 * Pixel width of the raster image for Star printers. It is 576 by default and is set again
	 * before each raster job.
	 */
	private static int printableArea = 576; //for raster data
	/**
	 * Set when the no-print path adds the drawer code, so the cache step leaves prevcanvasp
	 * holding the document rather than the drawer code. The cache step clears it again.
	 */
	public boolean opencd=false;
	StarIOPort port = null;//star spc
	/**
	 * Sends the whole buffer and then empties it, so callers build the complete document first
	 * with the append methods.
	 */
	public void FlushPrint(Context mycontext,SharedPreferences pref){
		// printdocs defaults to true, so without that setting every flush prints.
		boolean si=pref.getBoolean("printdocs", true);
			// With printing off and no forced pass, the text is saved and the buffer emptied, then
			// forcep and opencd are set. opencd(..., true) appends the drawer code and calls
			// FlushPrint again. Because forcep is set, that call sends only the drawer code and
			// resets forcep.
			if(!si&&!forcep){
				if(multic){
					prevcanvasp=canvasporig;
					multic=false;
				}else{
					prevcanvasp=canvasp;	
				}
				canvasp="";
				forcep=true;
				opencd=true;
				opencd(mycontext,pref,true);
			}else{
			    forcep=false;//borrado forzoso de cache de impresiones
				// An empty buffer sends nothing, and the cache clear below is skipped too.
				if (canvasp!=null&&!canvasp.equals("")){
					//JustifLeft
					if (pref.getInt("justif", 1)==1)
						{
						// Each prefix is prepended, so the font prefix added below ends up in
						// front of the justification prefix. A justif value other than 1, 2 or 3
						// adds no justification prefix.
						canvasp="\u001ba"+"\0"+canvasp;
						}
					//JustifCenter
					if (pref.getInt("justif", 1)==2)
					{
					canvasp="\u001ba"+"\1"+canvasp;
					}
					//JustifRight
					if (pref.getInt("justif", 1)==3)
					{
					canvasp="\u001ba"+"\2"+canvasp;
					}
					//character font selection
					if(pref.getBoolean("pw57mm", false)){
						// pw57mm, false by default, chooses between the two font prefixes.
						canvasp="\u001b!"+"\1"+canvasp;
					}else{
						canvasp="\u001b!"+"\0"+canvasp;
					}	
					
					
					//printing stuff
					switch (pref.getInt("printermod", 1)) {
					// printermod selects the printer model and printerif the link. A pair with no
					// case, such as model 2 with interface 1, sends nothing, but the buffer is
					// still cleared below.
					case 1:
						switch (pref.getInt("printerif", 1)) {
						case 1:   
								// The USB route depends on UsbBRec.pconn. When it is false,
								// Psetup.GetPdev is called with the context and preferences
								// instead of Psetup.flush().
								if (!UsbBRec.pconn){
									Psetup.GetPdev(mycontext,pref);
								}else{
                                  Psetup.flush();     
								}
								break;	
						// The socket route hands the finished text to PrintSock, which writes it
						// off the UI thread. The default IP and port apply when those settings are
						// unset.
						case 2:   
								//PrintSock
								 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
								 
								break;
						}
					break;
					case 2:
						switch (pref.getInt("printerif", 1)) {
						case 2://ethernet
							   new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
							break;
						case 3://bluetooth
								// BtService receives the text in the texto extra. With btchop on,
								// which is the default, a stop request is sent right after the
								// start.
								i1 =new Intent(mycontext,BtService.class).putExtra("texto", canvasp);
				        		mycontext.startService(i1);
				        		if(pref.getBoolean("btchop", true)){
				                i1 =new Intent(mycontext,BtService.class);
				        		mycontext.stopService(i1);
				        		}
								break;
						}
					break;
					case 3:
						 switch (pref.getInt("printerif", 1)) {
					   	   case 1:   
					   		     if (!UsbBRec.pconn){
									Psetup.GetPdev(mycontext,pref);
								}else{
	                                  Psetup.flush();     
								}
					   		   break;
					   	   case 2:
					       		 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
					       		 break;
					       	}
					break;
					case 4:
					 switch (pref.getInt("printerif", 1)) {
					   	   case 1:
					   		   
					   		   // Star raster path: the begin-document bytes, the text drawn as a
					   		   // bitmap, the end-document bytes and one trailing byte are gathered
					   		   // into one list. The list is written to the usb: port in a single
					   		   // sendCommand call.
					   		   ArrayList<Byte> builder = new ArrayList<Byte>();
				       	       printableArea = 576;
				       	       
				       	   RasterDocument rasterDoc = new RasterDocument(RasterDocument.RasSpeed.Medium, RasterDocument.RasPageEndMode.FeedAndFullCut, RasterDocument.RasPageEndMode.FeedAndFullCut, RasterDocument.RasTopMargin.Standard, 0, 0, 0);
				       	       byte[] command = rasterDoc.BeginDocumentCommandData();
				       	        
				       	       Byte[] tempList = new Byte[command.length];
				       	       CopyArray(command, tempList);
				       	       builder.addAll(Arrays.asList(tempList));
				       	       
				       	       command = createRasterCommand(canvasp, 20/*fontsize*/, 1/*charfirmness*/);
				       	       tempList = new Byte[command.length];
				       	       CopyArray(command, tempList);
				       	       builder.addAll(Arrays.asList(tempList));
				       	       
				       	       command = rasterDoc.EndDocumentCommandData();
				       	       tempList = new Byte[command.length];
			      	           CopyArray(command, tempList);
			      	           builder.addAll(Arrays.asList(tempList));
			      	           
			      	          
			      	        byte buzzer=0x07;
			      	         Byte[] barray = new Byte[] { buzzer };//beep command
			      	        builder.addAll(Arrays.asList(barray));//send beeper
			      	         
			      	          sendCommand(mycontext,"usb:", "", builder);
					       	break;
					       	   case 2:
					       		 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
					       		break;
						}
					break;
					case 5:
						 switch (pref.getInt("printerif", 1)) {
					   	   case 1:   
					   		     if (!UsbBRec.pconn){
									Psetup.GetPdev(mycontext,pref);
								}else{
	                                  Psetup.flush();     
								}
					   		   break;
					   	   case 2:
					       		 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
					       		 break;
					       	}
					break;	    
					case 6:
						 switch (pref.getInt("printerif", 1)) {
					   	   case 1:   
					   		     if (!UsbBRec.pconn){
									Psetup.GetPdev(mycontext,pref);
								}else{
	                                  Psetup.flush();     
								}
					   		   break;
					   	   case 2:
					       		 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
					       		 break;
					       	}
					break;
					case 7:
						 switch (pref.getInt("printerif", 1)) {
					   	   case 1:   
					   		     if (!UsbBRec.pconn){
									Psetup.GetPdev(mycontext,pref);
								}else{
	                                  Psetup.flush();     
								}
					   		   break;
					   	   case 2:
					       		 new PrintSock().execute(pref.getString("printerip", "192.168.1.66"),pref.getString("printerport", "9100"),canvasp);
					       		 break;
					       	}
					break;
					    
					// Model 8 has only the Bluetooth route; any other interface sends nothing.
					case 8: 
							switch (pref.getInt("printerif", 1)) {
							case 3:
									i1 =new Intent(mycontext,BtService.class).putExtra("texto", canvasp);
					        		mycontext.startService(i1);
					        		if(pref.getBoolean("btchop", true)){
					                i1 =new Intent(mycontext,BtService.class);
					        		mycontext.stopService(i1);
					        		}
									break;
							}
							break;
					    
					// Model 9 has only the USB route.
					case 9:  
							  switch (pref.getInt("printerif", 1)) {
						   	   case 1:   
						   		     if (!UsbBRec.pconn){
										Psetup.GetPdev(mycontext,pref);
									}else{
		                                  Psetup.flush();     
									}
						   		   break;
						   	}
					break;
					}//────────────end printing stuff─────────────────────
					
				      //vaciado de cache
					Runnable r = new Runnable() {
					  @Override
					  public void run() {
						// The no-print path has already saved the document, so in that case this
						// step only clears opencd and leaves prevcanvasp alone.
						if (!opencd){
							if(multic){
								prevcanvasp=canvasporig;
								multic=false;
							}else{
								prevcanvasp=canvasp;	
							}
						}else{
							opencd=false;
						}
					   	  canvasp="";
					  }
				    };
					// The clear runs at once: PrintSock, Psetup and BtService already hold the text
					// sent, so the next document starts on an empty buffer.
					r.run();
					//───────────────────────────────────────
			}
		}					
	}//end FlushPrint
	
	
	public void addtext(int align,String data){//alineado y texto a imprimir/agergar con font 3
		ArrayList<String> mydata = new ArrayList<String>();
		
		// The blank line gives both the column width and the padding source. TIPSActivity.pcolumns
		// values other than 40, 42 or 48 keep the 48-column default.
		String bline="                                                ";//default 48
		switch (TIPSActivity.pcolumns){//selector de espacio en blanco
         case 40:
        	 bline="                                        ";
        	 break;
         case 42:
        	 bline="                                          ";
        	 break;
         case 48:
        	 bline="                                                ";
        	 break;
         }
		String[] aux3=data.split("\n");
		for (int i=0;i<aux3.length;i++){
			if (aux3[i].length()>bline.length()){//calcular n lineas
				// Dividing by a Double avoids integer truncation. Example with 48 columns and a
				// 100-character line: k = ceil(100/48.0) = 3, giving chunks 0-48 and 48-96. The
				// third substring(96,144) throws, and the catch keeps the last 4 characters.
				int k=(int) Math.ceil(aux3[i].length()/getdvalue(""+bline.length(), 1.0));//numero de lineas a dividr
				for (int j=0;j<k;j++){//mete en un items diferentes
						try {
							mydata.add(aux3[i].substring(bline.length()*j, bline.length()*j+bline.length()));
							} catch (IndexOutOfBoundsException e) {
							mydata.add(aux3[i].substring(bline.length()*j));
							}
						}
			}else{
				mydata.add(aux3[i]);
			}
		}
		
		// Wrapped pieces are never wider than the line, so the padding below is never negative.
		// Any align value besides 1 and 2 leaves the pieces unpadded.
		switch (align){	
			case 1://center
    			for(int i=0;i<mydata.size();i++){
    				// Example with 48 columns and a 10-character piece: (48-10)/2 = 19 leading
    				// spaces. No trailing spaces are added.
    				int aux1=(bline.length()-mydata.get(i).length() )/2;
    				mydata.set(i, bline.substring(0, aux1)+mydata.get(i));
    			}
    			break;	
    		case 2://right
    			for(int i=0;i<mydata.size();i++){
    				// Right alignment pads to the full width, so a 10-character piece at 48
    				// columns gets 38 leading spaces.
    				int aux1=bline.length()-mydata.get(i).length();
    				mydata.set(i, bline.substring(0, aux1).concat(mydata.get(i)));
    			}
    			break;
		}
		
		for (int i=0;i<mydata.size();i++){
			// Every piece gets its own newline, including the last, so text from consecutive calls
			// never runs together on one line.
			canvasp+=mydata.get(i)+"\n";
		}
		
	}
	
	/**
	 * Discards pending text without printing it and without touching prevcanvasp.
	 */
	public void clearcp(){
		canvasp="";
	}
	
	/**
	 * Appends one CR LF pair per line; zero or a negative count adds nothing.
	 */
	public void printbl(int lines){
		for (int i=0;i<lines;i++){
			canvasp+="\r"+"\n";
		}
	}
	
	public void cutpaper(Context mycontext, SharedPreferences pref, boolean cutnow ){
		// Only printer models 1, 3, 4, 5, 6, 7 and 9 get the cut sequence. For model 2, model 8 or
		// any other value, only the optional flush happens.
		switch (pref.getInt("printermod", 1)) {
		case 4:
			canvasp+="\u001bm";
			break;
		 case 1:
			 canvasp+="\u001bm";
			 break;   
		case 3:
			 canvasp+="\u001bm";
			 break;   
		case 5:
			 canvasp+="\u001bm";
			 break;  
		case 6:
			 canvasp+="\u001bm";
			 break;
		case 7:
			 canvasp+="\u001bm";
			 break;
		case 9:
			 canvasp+="\u001bm";
			 break;
		}
		
		if (cutnow){
			FlushPrint(mycontext, pref);
		}
		
	}
	
	public void opencd(Context mycontext, SharedPreferences pref, boolean opennow ){
		// Uses the same model set as cutpaper. The no-print path of FlushPrint relies on this call
		// with opennow true to send the drawer code.
		switch (pref.getInt("printermod", 1)) {
		case 4:
		   canvasp+="\u001bp0\nd";
			break;
		 case 1:
		   canvasp+="\u001bp0\nd";
		   break;   
		case 3:
		   canvasp+="\u001bp0\nd";
		   break;  
		case 5:
			   canvasp+="\u001bp0\nd";
			break;
		case 6:
			   canvasp+="\u001bp0\nd";
			break;
		case 7:
			   canvasp+="\u001bp0\nd";
			break;
		case 9:
			   canvasp+="\u001bp0\nd";
			break;	
		}
		
		if (opennow){
			FlushPrint(mycontext, pref);
		}
	}
	public void PrintBarCode(Context mycontext, SharedPreferences pref,String bc,boolean prbcnow ){
		
		// Centering stays on when printing now, because FlushPrint's justification prefix goes to
		// the front of the buffer rather than after the barcode.
		canvasp+="\u001Ba"+"\1";//center
				canvasp+="\u001DH\2";//print hri below the bar code
				canvasp+="\u001Dk\2"+bc+'\0';
			// Without an immediate print, the configured justif alignment is appended again so
			// that text added after the barcode is not centered.
			if (prbcnow){
				FlushPrint(mycontext, pref);
			}
			else{
				//reset allignment for ticket recording
				if (pref.getInt("justif", 1)==1)
					{
					canvasp+="\u001ba"+"\0";//left
					}
				if (pref.getInt("justif", 1)==2)
			 		{
					canvasp+="\u001ba"+"\1";//center
			 		}
				if (pref.getInt("justif", 1)==3)
			 		{
					canvasp+="\u001ba"+"\2";//right
			 		}	
			}
		
	}
	
	/**
	 * Takes three strings: host, port text and the data to print. Each call opens a new
	 * connection, writes the whole text through a PrintWriter in the platform default charset, and
	 * closes it. It returns true on success and false after a logged UnknownHostException or
	 * IOException.
	 */
	private class PrintSock extends AsyncTask<String, Void, Boolean> {
	      @Override
	      protected Boolean doInBackground(String... pars) {
	     	  try {
	     		  	String pip=pars[0];
	     		  	String pto=pars[1];	
	                // A non-numeric port string becomes 0 through checkint.
	                int ipto=checkint(pto);
	                Socket sock = new Socket(pip,ipto);
	                PrintWriter oStream = new PrintWriter(sock.getOutputStream());
	                oStream.print(pars[2]);
	                oStream.close();
	                sock.close();
	      				return true;
	       } catch (UnknownHostException e) {
	            e.printStackTrace();
	       } catch (IOException e) {
	            e.printStackTrace();
	       }
	    	  
	    	  return false;
	         }
	 }
	
	/**
	 * Returns 0 for any text that is not a valid int, including an empty string or null.
	 */
	private int checkint(String myns){
		int myNum = 0;
		try {
		    myNum = Integer.parseInt(myns);
		} catch(NumberFormatException nfe) {
		 
		}
		
		return myNum;
	}
	
	 //---------star micronics spc printing
	 private static void CopyArray(byte[] srcArray, Byte[] cpyArray) {
	        // Boxes each byte so that Arrays.asList yields a List<Byte>. The loop runs over the
	        // length of cpyArray, so the source must be at least as long; the callers meet this by
	        // sizing both arrays alike.
	        for (int index = 0; index < cpyArray.length; index++) {
	            cpyArray[index] = srcArray[index];
	        }
	    }
	 
	  /**
	   * Renders the text as a black-on-white bitmap printableArea pixels wide and returns it as
	   * Star raster data. StaticLayout wraps the text to that width with line spacing 1 and no
	   * extra padding, and the layout height sets the bitmap height, so longer text gives a taller
	   * image.
	   */
	  private static byte[] createRasterCommand(String printText, int textSize, int bold) {
	    	
	    	Paint paint = new Paint();  
	        paint.setStyle(Paint.Style.FILL);  
	        paint.setColor(Color.BLACK);  
	        paint.setAntiAlias(true);  
	        
	        Typeface typeface;
	        
	        try {
	            // bold is passed as the Typeface style, where 1 is Typeface.BOLD. If creating the
	            // MONOSPACE face throws, the default family is used.
	            typeface = Typeface.create(Typeface.MONOSPACE, bold);
	        } catch (Exception e) {
	            typeface = Typeface.create(Typeface.DEFAULT, bold);
	        }
	    	
	        paint.setTypeface(typeface);
	        paint.setTextSize(textSize);
	        paint.setLinearText(true);
	        
	        TextPaint textpaint = new TextPaint(paint);
	        textpaint.setLinearText(true);
	        
	        StaticLayout staticLayout = new StaticLayout(printText, textpaint, printableArea, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
	        
	        int height = staticLayout.getHeight();
	        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), height, Bitmap.Config.RGB_565);
	        Canvas c = new Canvas(bitmap);
	        // Filling with white first gives the page its background before the layout draws black
	        // text on it.
	        c.drawColor(Color.WHITE);
	        
	        c.translate(0, 0);
	        staticLayout.draw(c);
	        
	        StarBitmap starbitmap = new StarBitmap(bitmap, false, printableArea);
	        byte[] command = starbitmap.getImageRasterDataForPrinting(true);
	        
	        return command;
	    }
	 
	 /**
	  * Unboxes the list in order. A null element would throw a NullPointerException during
	  * unboxing.
	  */
	 private static byte[] convertFromListByteArrayTobyteArray(List<Byte> ByteArray) {
	        byte[] byteArray = new byte[ByteArray.size()];
	        
	        for (int index = 0; index < byteArray.length; index++) {
	            byte byteData = ByteArray.get(index);
	            byteArray[index] = byteData;
	        }
	        
	        return byteArray;
	    }
	    /**
	     * Opens the Star port with a 10000 ms timeout, waits 100 ms, and writes the whole command
	     * inside a checked block so that status is read before and after the write. Any
	     * StarIOPortException, from opening, offline state, an open cover or empty paper, is shown
	     * in an alert built on the given context. The finally block releases any port that was
	     * opened.
	     */
	    private static void sendCommand(Context context, String portName, String portSettings, ArrayList<Byte> byteList) {
	        byte[] commandToSendToPrinter = convertFromListByteArrayTobyteArray(byteList);
	        
	        StarIOPort port = null;
	        try {
	            port = StarIOPort.getPort(portName, portSettings, 10000, context);
	               
	            try {
	                // An interrupt during the 100 ms pause is ignored, and the write goes ahead.
	                Thread.sleep(100);
	            } catch(InterruptedException e) {
	            }
	            
	            StarPrinterStatus status = port.beginCheckedBlock();
	           
	            if (true == status.offline) {
	                throw new StarIOPortException("A printer is offline");
	            }
	            
	            port.writePort(commandToSendToPrinter, 0, commandToSendToPrinter.length);
	           
	            status = port.endCheckedBlock();
	            
	            if (true == status.coverOpen) {
	                throw new StarIOPortException("Printer cover is open");
	            } else if (true == status.receiptPaperEmpty) {
	                throw new StarIOPortException("Receipt paper is empty");
	            } else if (true == status.offline) {
	                throw new StarIOPortException("Printer is offline");
	            }
	        } catch (StarIOPortException e) {
	            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
	            
	            dialog.setNegativeButton("Ok", null);
	            AlertDialog alert = dialog.create();
	            alert.setTitle("Failure");
	            alert.setMessage(e.getMessage());
	            alert.show();
	        } 
	        finally {
	            if (port != null) {
	                try {
	                    StarIOPort.releasePort(port);
	                    port = null;
	                } catch (StarIOPortException e) {
	                }
	            }
	        }
	    }
	    //----------------------------------spc printing
	    
	    public String[] splitInParts(String s, int partLength)
	    {
	        // Ceiling division gives the part count: length 10 with partLength 4 gives (10+3)/4 =
	        // 3 parts, covering 0-4, 4-8 and 8-10. An empty string gives no parts, and a
	        // partLength of 0 throws ArithmeticException.
	        int len = s.length();

	        // Number of parts
	        int nparts = (len + partLength - 1) / partLength;
	        String parts[] = new String[nparts];

	        // Break into parts
	        int offset= 0;
	        for (int i = 0; i < nparts; i++) {
	            // Math.min makes the last part shorter instead of running past the end of the
	            // string.
	            parts[i] = s.substring(offset, 
	                      Math.min(offset + partLength, len));
	            offset += partLength;
	        }

	        return parts;
	    }
	    
	    /**
	     * Returns def when val is not a number, but a null val still throws NullPointerException
	     * from Double.parseDouble. addtext uses this method only to get the column width as a
	     * double.
	     */
	    public Double getdvalue(String val, Double def){//get double value
			Double portv=0.0;
		try {
			portv = Double.parseDouble(val);
		} catch (NumberFormatException e) {
		    portv = def;
		}
		return portv;
     }
}
