import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/** Helpers for the window tests: reading GypsyApplet's components and waiting on its game thread. */
class WindowTests {

	static Object field(GypsyApplet applet, String name) throws Exception {
		java.lang.reflect.Field field = GypsyApplet.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(applet);
	}

	/**
	 * Repeats the step every 300 ms until done, since the game thread polls its input and drops
	 * what comes before it asks.
	 */
	static void repeatUntil(String what, Runnable step, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			step.run();
			Thread.sleep(300);
			if (done.getAsBoolean())
				return;
		}
		fail(what);
	}
}
