/* Stand-in for the XmlPatterns regex holder that EncodingAwareWriter reads. */
package app.xml.util;

import java.util.regex.Pattern;

public class XmlPatterns {

	/** The encoding pseudo-attribute of an XML declaration; group 1 is its value with the surrounding quotes. */
	public static final Pattern ENCODING_PATTERN = Pattern.compile("\\sencoding\\s*=\\s*(\"[^\"]*\"|'[^']*')");
}
