/*
 * Calls init and start directly, with no window. It clicks the deck until the first player card
 * gets an icon, clicks that card until a throw is reported, then only waits until the hand is won.
 */
import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class GypsyAppletTest {

	@Test(timeout = 60000)
	public void deckDealsAndACardClickIsThrownAndAnswered() throws Exception {
		GypsyApplet applet = new GypsyApplet();
		applet.init();
		applet.start();
		JButton deck = (JButton) WindowTests.field(applet, "btnDeck");
		JButton card = ((JButton[]) WindowTests.field(applet, "btnPlayer"))[0];
		JTextArea explain = (JTextArea) WindowTests.field(applet, "txtExplain");

		WindowTests.repeatUntil("cards dealt", deck::doClick, () -> card.getIcon() != null);
		WindowTests.repeatUntil("card 11 thrown", card::doClick, () -> explain.getText().contains(" throws"));
		WindowTests.repeatUntil("hand won", () -> {}, () -> explain.getText().contains("Won by"));
	}
}
