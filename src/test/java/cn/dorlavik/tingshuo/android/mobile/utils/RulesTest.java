/*
 * Unit checks, under Robolectric, of utility behaviour the app relies on: ZHResponse parsing of
 * the server's code/msg/data/page envelope, the CryptoUtils path to store and recover a password,
 * and the TimeUtils and DateUtils text conversions. Each test builds its own input and shares no
 * state.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.reflect.TypeToken;

import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.CityGroup;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;

/** The rules the jobs rest on: the answer envelope, the stored password, the time texts. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void envelopeParsesWithTheDataTokenAndWithTheWholeEnvelopeToken() {
		String json = "{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":\"1\",\"name\":\"北京\",\"letter\":\"B\"},"
				+ "{\"id\":\"2\",\"name\":\"上海\",\"letter\":\"S\"}],\"page\":{\"rowsum\":12}}";
		// fromJson is given a TypeToken of the data alone here and of the whole envelope below;
		// both forms must fill code, page and data, so the page's rowsum of 12 is read alongside
		// the second city.
		ZHResponse<List<City>> byData = new ZHResponse<List<City>>().fromJson(json,
				new TypeToken<List<City>>() {});
		assertEquals(0, byData.getCode());
		assertEquals(12, byData.getPage().getRowsum());
		assertEquals("上海", byData.getData().get(1).getName());

		ZHResponse<CityGroup> whole = new ZHResponse<CityGroup>().fromJson(
				"{\"code\":0,\"data\":{\"city\":[{\"name\":\"广州\",\"letter\":\"G\"}]}}",
				new TypeToken<ZHResponse<CityGroup>>() {});
		assertEquals("G", whole.getData().getCity().get(0).getLetter());
	}

	@Test
	public void failedEnvelopeKeepsTheServersMessageAndNoData() {
		// A failed answer keeps code 1 and the server's message; data null in the text and page
		// absent both come back as null.
		ZHResponse<Station> failed = new ZHResponse<Station>().fromJson(
				"{\"code\":1,\"msg\":\"密码错误\",\"data\":null}", new TypeToken<Station>() {});
		assertEquals(1, failed.getCode());
		assertEquals("密码错误", failed.getMsg());
		assertNull(failed.getData());
		assertNull(failed.getPage());
	}

	@Test
	public void storedPasswordComesBackWithTheLoginKeyOnly() throws Exception {
		// URL-decoding the stored form gives the cipher text that decrypt takes; the plain text
		// holds a plus, a space and non-ASCII characters so both steps are exercised.
		String stored = CryptoUtils.encode(CryptoUtils.encrypt("secret+1 密码", "PLACEHOLDER_KEY"));
		String cipher = URLDecoder.decode(stored, "UTF-8");
		assertNotEquals("secret+1 密码", cipher);
		assertEquals("secret+1 密码", CryptoUtils.decrypt(cipher, "PLACEHOLDER_KEY"));
		// A wrong key may either throw, which the catch accepts, or return other text; an
		// AssertionError is not an Exception, so getting the plain text back still fails the test.
		try {
			assertNotEquals("secret+1 密码", CryptoUtils.decrypt(cipher, "ANOTHER_KEY"));
		} catch (Exception expected) {
			// a wrong key fails the padding check
		}
	}

	@Test
	public void timeTextsRoundTripAndBadTextGivesZero() {
		long millis = TimeUtils.parseTime("2014-05-06 07:08:09");
		assertEquals("2014-05-06 07:08:09", TimeUtils.formatTime(millis));
		// Unparseable text and null both give 0 instead of throwing.
		assertEquals(0, TimeUtils.parseTime("yesterday"));
		assertEquals(0, TimeUtils.parseTime(null));
		// 65000 ms is 1 min 5 s, so 01:05; 3605000 ms is 1 h 0 min 5 s, so 1:00:05, while the
		// under-an-hour case has no hour field.
		assertEquals("01:05", TimeUtils.formatDuration(65000));
		assertEquals("1:00:05", TimeUtils.formatDuration(3605000));
		// formatDateAndTime drops the year and seconds and returns text it cannot parse unchanged.
		assertEquals("05-06 07:08", DateUtils.formatDateAndTime("2014-05-06 07:08:09"));
		assertEquals("not a time", DateUtils.formatDateAndTime("not a time"));
	}

	@Test
	public void cacheAgeIsMeasuredInCalendarMonths() {
		// From 2014-03-31, 02-27 is 32 days back and counts as more than a month, while 03-01 is
		// 30 days back and does not; an unparseable time gives false.
		assertTrue(DateUtils.isMoreThanAMonthApart("2014-03-31 10:00:00", "2014-02-27 10:00:00"));
		assertFalse(DateUtils.isMoreThanAMonthApart("2014-03-31 10:00:00", "2014-03-01 10:00:00"));
		assertFalse(DateUtils.isMoreThanAMonthApart("2014-03-31 10:00:00", "garbage"));
	}
}
