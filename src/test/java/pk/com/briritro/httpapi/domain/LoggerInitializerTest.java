/*
 * Resets log4j, then checks that initializeLogger reloads it from log4j.properties on the
 * classpath, leaving the root logger at INFO with at least one appender.
 */
package pk.com.briritro.httpapi.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.Test;

public class LoggerInitializerTest {

	@Test
	public void configuresLog4jFromTheFileThatTheBundleNames(){
		assertEquals("log4j.properties", Constants.LOG4J_PROPERTIES_FILENAME);
		// Clearing first means any level or appender seen afterwards came from initializeLogger.
		LogManager.resetConfiguration();

		LoggerInitializer.initializeLogger();
		assertEquals(Level.INFO, Logger.getRootLogger().getLevel());
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
	}
}
