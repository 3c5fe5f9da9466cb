package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import multime.MultiME;

/**
 * <b>About info</b>
 * 
 * Used to represent information about the application
 * as pairs of labels and values.
 * All labels that aren't filled
 * are set to null. The same about values.
 */
public final class AboutInfo
{
	/**
	 * Array of headers.
	 * For example: "Name : Value" => Header = "Name"
	 */
	public String labels[];

	/**
	 * Array of values.
	 * For example: "Name : Value" => Value = "Value"
	 */
	public String values[];

	static
	{
		MultiME.classLoaded("dq");
	}
	
	/**
	 * Creates empty about info.
	 * Make sure to call <code>fillAboutInfo()</code>
	 * to initialize this info.
	 */
	public AboutInfo()
	{
		this.clearFields( );
	}
	
	/**
	 * Clear fields. Clear string's.
	 */
	private void clearFields()
	{
		this.labels = null;
		this.values = null;
	}
	
	/**
	 * Fills labels 0..5 and values 0..5
	 * from language strings.
	 */
	public final void fillAboutInfo()
	{
		this.clearFields();
		
		// Six slots, and every index 0..5 is filled below, so callers can loop over the full array
		// without null checks after this call.
		this.labels = new String[6];
		this.values = new String[6];
		
		this.labels[0] = "KD Player";
		this.values[0] = Strings.table[61]	+ " 04.09.2007";    				 //date

		this.labels[1] = Strings.table[62];		 
		this.values[1] = "0.8.3";

		this.labels[2] = Strings.table[63];
		this.values[2] = "\u00A9 2004-2007 by Alex Sample\n(Samplecountry, Sampletown)";

		this.labels[3] = "E-mail:";
		this.values[3] = "author@mail.example";
		
		this.labels[4] = "WebMoney:";
		this.values[4] = "R000000000000\nZ000000000000\nE000000000000";
		
		// The collector is requested first so the free figure is read after unreachable objects
		// could be reclaimed.
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		long mem  = runtime.freeMemory();
		long mem2 = runtime.totalMemory();		
		this.labels[5] = Strings.table[64];
		// Both figures are raw byte counts from Runtime, shown as two lines: total first, then
		// free, each followed by the same unit text.
		this.values[5] = Strings.table[65]+" "+mem2+" "+Strings.table[58]+"\n"+
                                        Strings.table[66]+" "+mem+" "+Strings.table[58];
	}
	
	/**
	 * Loads language dependent text from resource
	 * <code>/lang/text(number).lng</code>.<br>
	 * If number less then <code>0</code> or grater
	 * then <code>5</code> returns <code>NULL</code>.<br>
	 * <code>NULL</code> is returned also if error occurs.
	 * 
	 * @param number Number of the text file (0..5)
	 * 
	 * @return Language dependent text.
	 */
	public final String loadLangText(int number)
	{
		String text = null;
	
		try
		{
			//0..5 supported
			if (number >= 0 & number < 6)
			{
				// The resource name is built from the number, e.g. number 2 gives "/lang/text2.lng".
				InputStream is = MultiME.getResourceAsStream(this.getClass( ), "/lang/text"+number+".lng", "dq");
				//if get resource is done fine
				if (is != null)
				{
					//skip 3-byte header
					is.skip(3);
					// The rest is read to the end, whatever the stream reports as available.
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					for (int b; (b = is.read()) != -1; ) data.write(b);
					byte buf[] = data.toByteArray();
					is.close( );
					
					// A file holding only the header leaves the result null.
					if (buf.length > 0)
					{
						text = new String(buf,"UTF-8");
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any I/O or decoding failure is reported as null, the same as an out-of-range number.
			text = null;
		}
		
		return text;
	}

	public static void staticClinitSuperClone()
	{
		MultiME.classLoaded("dq");
	}

	public static void staticSuperCleaningRoutine()
	{
	}
	
}
