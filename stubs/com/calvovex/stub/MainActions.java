package com.calvovex.stub;

/**
 * The stub server's calls from the main screen's tabs: the More page's legacy update check
 * (userctrl versionQuery), answered from the newest client of {@link AccountActions#latestVersion}.
 */
public class MainActions {

	static void register(final StubServer server) {
		server.on("userctrl", "versionQuery", p -> "result=(version=1." + (AccountActions.latestVersion - 1)
				+ "&location=" + server.base() + "download/sec.apk)");
	}
}
