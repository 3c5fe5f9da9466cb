/*
 * Checks how Strings reads the language file line by line, using a fresh copy of the class that
 * finds a temporary lang/text0.lng first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

/** The language table as Strings reads it from lang/text0.lng. */
public class StringsTest
{
	@Test
	public void anEmptyLineIsAnEntryOfItsOwn() throws Exception
	{
		File dir = Files.createTempDirectory("lang").toFile();
		new File(dir, "lang").mkdir();
		// A byte-order mark, then One, an empty line and Three with CRLF endings. The empty line
		// still takes index 1, which reads as ???.
		Files.write(new File(dir, "lang/text0.lng").toPath(), "\ufeffOne\r\n\r\nThree\r\n".getBytes("UTF-8"));
		URL classes = Strings.class.getProtectionDomain().getCodeSource().getLocation();
		// Strings and AboutInfo loaded afresh, with the file above found before the shipped one
		URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, getClass().getClassLoader())
		{
			// Classes in unnamed are loaded by this loader itself, so Strings and its static table
			// start fresh and are not shared with the copy already loaded.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				if (!name.startsWith("unnamed."))
					return super.loadClass(name, resolve);
				Class<?> c = findLoadedClass(name);
				return c != null ? c : findClass(name);
			}

			public URL getResource(String name)
			{
				// The temporary folder is searched first, so its text0.lng wins over the one
				// shipped with the classes.
				URL u = findResource(name);
				return u != null ? u : super.getResource(name);
			}
		};
		Class<?> strings = loader.loadClass("unnamed.Strings");
		strings.getMethod("load").invoke(null);
		String[] table = (String[]) strings.getField("table").get(null);
		assertEquals("One", table[0]);
		assertEquals("???", table[1]);
		assertEquals("Three", table[2]);
	}
}
