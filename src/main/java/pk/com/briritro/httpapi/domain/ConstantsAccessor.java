package pk.com.briritro.httpapi.domain;

import java.util.ResourceBundle;

/**
 * Reads the constants from the constants.properties bundle beside this package.
 */
public class ConstantsAccessor {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("pk.com.briritro.httpapi.domain.constants");

	public static String getString(String key){
		return RESOURCE_BUNDLE.getString(key);
	}
}
