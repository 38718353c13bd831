import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A class of its own, so that Maven runs it in a JVM of its own: a game thread left from another
 * test would share the static input flags and the CPU player with this one.
 */
public class GypsyAppletRestartTest {

	@Test(timeout = 60000)
	public void startingAgainKeepsTheGameThreadAndEndsTheOldAnimation() throws Exception {
		GypsyApplet applet = new GypsyApplet();
		applet.init();
		applet.start();
		Thread game = (Thread) WindowTests.field(applet, "my");
		Thread animation = (Thread) WindowTests.field(applet, "t");

		applet.stop();
		applet.start();
		animation.join(5000);
		assertFalse(animation.isAlive());
		assertSame(game, WindowTests.field(applet, "my"));
		assertTrue(((Thread) WindowTests.field(applet, "t")).isAlive());
	}
}
