package cn.dorlavik.tingshuo.info;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the city table (res/raw/adcode), a property list in which each city is a key followed by
 * its administrative code as a string: &lt;key&gt;北京市&lt;/key&gt;&lt;string&gt;110000&lt;/string&gt;.
 * A key followed by a dict or an array (a province grouping cities) is not a city; the entries
 * inside it are read the same way. The two lists are in step: the code of city i is code i.
 */
public class PlistRegionXmlResolve {

	private final List<String> cityData = new ArrayList<String>();
	private final List<String> adcodeData = new ArrayList<String>();

	/**
	 * Reads the whole stream and closes nothing; an unreadable table leaves what was read so far.
	 */
	public void doParse(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String key = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("key".equals(tag)) {
						key = parser.nextText().trim();
					} else if (("string".equals(tag) || "integer".equals(tag)) && key != null) {
						cityData.add(key);
						adcodeData.add(parser.nextText().trim());
						key = null;
					} else {
						key = null;
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> getCityData() {
		return cityData;
	}

	public List<String> getAdcodeData() {
		return adcodeData;
	}
}
