package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the app's backend (see Backend): the latest version with its APK and the
 * start screen's adverts and links, the app's config and its install record.
 */
final class AppRoutes {

	static void register(Backend b) {
		b.add("app/upgrade/latest", false, AppRoutes::latest);
		b.add("app/getConfig", false, AppRoutes::config);
		b.add("userAppInstall/installInfo", false, AppRoutes::install);
	}

	/**
	 * The seeded latest version; an update is forced while the caller's version is below minVersionCode.
	 * With it the seeded start adverts and links (the activity advert only to a caller not logged in)
	 * and the seeded "profile": the rows and hotline the "me" page shows.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> latest(Call c) {
		Map<String, Object> upgrade = new LinkedHashMap<>((Map<String, Object>) c.state.seed("upgrade"));
		int minVersion = (int) State.num(upgrade.remove("minVersionCode"));
		upgrade.put("forceUpdate", c.number("versionCode", 0) < minVersion ? 1 : 0);
		upgrade.put("downloadUrl", c.state.baseUrl + apkPath(c.state));
		upgrade.putAll((Map<String, Object>) c.state.seed("start"));
		if (c.user() != null) {
			upgrade.remove("homeActivity");
		}
		upgrade.put("profile", c.state.seed("profile"));
		return upgrade;
	}

	@SuppressWarnings("unchecked")
	private static String apkPath(State state) {
		return "app/download/sph-" + (int) State.num(((Map<String, Object>) state.seed("upgrade")).get("versionCode")) + ".apk";
	}

	/** The latest version's APK when path names it, else null: a small zip made here, holding its version. */
	static byte[] apk(State state, String path) {
		synchronized (state) {
			if (!path.equals(apkPath(state))) {
				return null;
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(path.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** The seeded config of typeId. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> config(Call c) {
		Object config = ((Map<?, ?>) c.state.seed("config")).get(c.need("typeId"));
		if (config == null) {
			throw Call.refuse("没有该配置：" + c.param("typeId"));
		}
		return new LinkedHashMap<>((Map<String, Object>) config);
	}

	/** Keeps one record per device push id (sent as easemobId), with the user when logged in. */
	private static Map<String, Object> install(Call c) {
		Map<String, Object> record = new LinkedHashMap<>();
		record.put("deviceType", c.need("deviceType"));
		record.put("pushId", c.param("easemobId") == null ? "" : c.param("easemobId"));
		record.put("userId", c.userId());
		c.state.list("installs", String.valueOf(record.get("pushId"))).add(0, record);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("installs", c.state.list("installs", String.valueOf(record.get("pushId"))).size());
		return data;
	}
}
