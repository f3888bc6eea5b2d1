package pk.com.briritro.httpapi.domain;

import org.apache.log4j.PropertyConfigurator;

/**
 * Configures log4j from the file that Constants.LOG4J_PROPERTIES_FILENAME names, found on the
 * classpath, so it works from any working directory.
 */
public class LoggerInitializer {

	public static void initializeLogger(){
		PropertyConfigurator.configure(LoggerInitializer.class.getClassLoader().getResource(Constants.LOG4J_PROPERTIES_FILENAME));
	}
}
