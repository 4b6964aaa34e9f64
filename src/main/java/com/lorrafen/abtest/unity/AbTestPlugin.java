package com.lorrafen.abtest.unity;

import app.sdk.abtest.AbTestManager;
import app.abtest.module.AbTestModule;
import app.unity.JsonParams;
import app.unity.UnityMessageBuilder;

import java.util.Map;
import java.util.logging.Level;

/**
 * Abtest module Unity bindings.
 */
public final class AbTestPlugin {

	private AbTestPlugin() {
		// no instances
	}

	/**
	 * @return - the current unity binding version
	 */
	public static String GetModuleVersion() {
		return "3.15.0";
	}

	/**
	 * @param params - json object parameters: {@link JsonParams}
	 *        {logs: bool} - sdk logs on/off
	 */
	public static void AbTestInit(String params) {
		// A params string that cannot be parsed throws here, so no log level is set and no
		// subscription is made.
		final JsonParams json = JsonParams.parseOrThrow(params, "couldn't parse init params");
		if (json.hasValue("logs")) {
			// logs true turns on every level and false turns logging off; without the key the
			// current level stays as it is.
			final Level level = json.getBoolean("logs") ? Level.ALL : Level.OFF;
			AbTestModule.INSTANCE.setLogLevel(level);
		}

		// The handle returned by subscribe is not kept, so each AbTestInit call adds one more observer
		// and one more message per update.
		AbTestManager.getInstance()
			.observeAbTestGroups()
			.doOnNext(groups -> {
				// Each emitted groups map becomes one EABTestUpdated message with one param per
				// group id and value; an empty map still sends the message with no params.
				final UnityMessageBuilder updateMsg = new UnityMessageBuilder(
					"EABTestUpdated");
				for (Map.Entry<String, String> group : groups.entrySet()) {
					updateMsg.addParam(group.getKey(), group.getValue());
				}
				updateMsg.send();
			})
			.subscribe();
	}

	/**
	 * Apply ab group
	 *
	 * @param groupId    ab group id
	 * @param groupValue ab group value
	 */
	public static void ApplyAbGroup(String groupId, String groupValue) {
		AbTestManager.getInstance().applyAbGroup(groupId, groupValue);
	}

	/**
	 * Get ab group
	 *
	 * @param groupId ab group id
	 * @return ab group value
	 */
	public static String GetAbTestGroup(String groupId) {
		return AbTestManager.getInstance().getAbTestGroup(groupId);
	}

}
