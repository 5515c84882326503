/*
 * Gives an identifier that stays the same across launches. The first construction derives a
 * name-based UUID from ANDROID_ID, or a random one when ANDROID_ID is null, and stores its text in
 * private preferences. Later constructions only parse the stored text.
 */
package org.cocos2dx.lua.luajavabridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One UUID per device: made from ANDROID_ID when the device has one, else at random, and kept in
 * the "device_id" preferences once made, so every factory returns the same one.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// nameUUIDFromBytes is deterministic, so the same ANDROID_ID gives the same UUID even
			// if the preferences are cleared; a random UUID changes after clearing.
			UUID made = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
			id = made.toString();
			// commit writes synchronously, so the value is on disk before the constructor returns.
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		// Parsing runs even for a freshly made id; a stored value that is not UUID text makes
		// UUID.fromString throw IllegalArgumentException.
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
