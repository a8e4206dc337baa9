/*
 * Reads a whole InputStream into a String in 8192-char chunks, decoding with the named charset, or
 * the platform default when the name is empty. The stream is closed on both paths. Any failure,
 * including an unknown charset or a null name, returns the literal "Error".
 */
package app.bible;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public abstract class StreamUtils {
	
    public static String readStream(InputStream is, String htmlStyle, String charset) {
        Writer writer = new StringWriter();
        char[] buffer = new char[8192];
        Reader reader;
        try {
			if (charset.length() > 0) {
				reader = new BufferedReader(new InputStreamReader(is, Charset.forName(charset)));
			}
			else {
				reader = new BufferedReader(new InputStreamReader(is));
			}
	        int n = 0;
	        while ((n = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, n);
	        }
			is.close();
			writer.close();
	        return writer.toString();
        } catch (Exception e) {
        	try {
				is.close();
				writer.close();
			} catch (Exception e1) {}
        	return "Error";
		}
    }


		
}
