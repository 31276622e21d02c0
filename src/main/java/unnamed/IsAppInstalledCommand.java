/*
 * Tells the page whether each package in the comma-separated packages parameter is installed. The
 * answer is a list of 1 or 0 flags in the same order as the input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class IsAppInstalledCommand extends BridgeCommand {

	@Override
	public boolean shouldRunAsync() {
		return false;
	}

	@Override
	public boolean execute() {
		final String packages = getParam("packages");
		if(packages != null) {
			final String[] pkgs = packages.split(",");
			if(pkgs.length > 0) {
				runScript(buildInstalledScript(getHandler(), checkInstalledPackages(pkgs)));
			}
		}
        return true;
	}

	private ArrayList<Integer> checkInstalledPackages(final String[] packages) {
		final ArrayList<Integer> result = new ArrayList<Integer>();
		for (String pkg : packages) {
			result.add(AppVersion2.isAppInstalled(pkg) ? 1 : 0);
		}
		return result;
	}

	/**
	 * Example: packages "a,b" with only a installed yields apps:[1, 0]. The handler value is
	 * inserted without quotes.
	 */
	private String buildInstalledScript(final String callback, final ArrayList<Integer> installed) {
		return "javascript:WebviewJsBridge.postMessage({handler:" + callback + ",result:{platform:'android',apps:" + Arrays.toString(installed.toArray()) + "}});";
	}
}
