package apistub;

import com.google.gson.JsonObject;

import java.net.URI;

/* User-centre paths that the other route files do not serve: the programme audio files that the
   offline cache downloads (each media row's media_url, served as its bytes). */
final class UserCentreRoutes extends Store {

	static void register() {
		for (JsonObject m : rows("media")) {
			final String id = s(m, "program_id");
			on(URI.create(s(m, "media_url")).getPath(), new Route() {
				Object answer(Req r) {
					return audio(id);
				}
			});
		}
	}

	/* A file of some tens of kilobytes whose bytes and length follow from the programme id. */
	static byte[] audio(String programId) {
		int seed = programId.hashCode();
		byte[] bytes = new byte[32 * 1024 + (seed & 0x3fff)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (seed * 31 + i * 7);
		}
		return bytes;
	}
}
