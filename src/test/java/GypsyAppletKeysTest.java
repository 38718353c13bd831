/*
 * Drives the applet with real keyboard and mouse events through Robot. It presses the up arrow
 * until the first player card shows an icon, clicks the deck, then presses the left arrow until
 * the explanation text reports a throw.
 */
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

public class GypsyAppletKeysTest {

	@Test(timeout = 60000)
	public void arrowKeysDealAndThrow() throws Exception {
		GypsyApplet.main(new String[0]);
		// Relies on main having opened a JFrame as the first frame, with the applet as component 0
		// of its content pane.
		GypsyApplet applet = (GypsyApplet) ((JFrame) Frame.getFrames()[0]).getContentPane().getComponent(0);
		JButton card = ((JButton[]) WindowTests.field(applet, "btnPlayer"))[0];
		JTextArea explain = (JTextArea) WindowTests.field(applet, "txtExplain");
		Robot robot = new Robot();

		WindowTests.repeatUntil("up arrow deals", () -> type(robot, KeyEvent.VK_UP), () -> card.getIcon() != null);
		// A mouse click on the deck must leave the keys with the game.
		Point deck = ((JButton) WindowTests.field(applet, "btnDeck")).getLocationOnScreen();
		// The offset of 30 pixels from the button's top-left corner puts the pointer inside the
		// deck button.
		robot.mouseMove(deck.x + 30, deck.y + 30);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		WindowTests.repeatUntil("left arrow throws", () -> type(robot, KeyEvent.VK_LEFT),
				() -> explain.getText().contains(" throws"));
	}

	static void type(Robot robot, int key) {
		robot.keyPress(key);
		robot.keyRelease(key);
	}
}
