package gypsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class GypsyTest {

	/**
	 * A game where the given player leads hand 1, with the life card and the first six cards of the
	 * deck set (dealt to player 2, player 1, player 2, ...), and the first deal done.
	 */
	static Gypsy dealt(int leader, boolean isCPU, int life, int... firstSix) {
		Gypsy game = new Gypsy();
		game.setNewGame(leader, isCPU);
		byte[] deck = game.getGameSequence();
		for (int i = 0; i < firstSix.length; i++)
			deck[i] = (byte) firstSix[i];
		deck[Gypsy.TotalCards - 1] = (byte) life;
		game.nextHand();
		game.nextDeal();
		return game;
	}

	/** Both players throw slot 1, which holds the first card each is dealt. */
	static Gypsy handWon(int leader, int life, int player2Card, int player1Card) {
		Gypsy game = dealt(leader, false, life, player2Card, player1Card);
		while (game.nextPlayer())
			assertTrue(game.getHumanInput("1"));
		game.whoWonHand();
		return game;
	}

	static void assertWon(Gypsy game, int winner, String reason, int score1, int score2) {
		assertEquals("Won by Player #" + winner + ", Reason:", game.getExplain(1));
		assertEquals(reason, game.getExplain(2));
		assertEquals(score1, game.getPlayerObject(1).getScore());
		assertEquals(score2, game.getPlayerObject(2).getScore());
		assertEquals(winner, game.getCurrentPlayer());
	}

	@Test(timeout = 30000)
	public void consoleGamePlaysTwentyHandsToTheEnd() throws Exception {
		StringBuilder script = new StringBuilder("\n");
		for (int i = 0; i < 500; i++)
			script.append("x\n0\n4\n1\n2\n3\n");
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(script.toString().getBytes()));
			System.setOut(new PrintStream(printed, true));
			Gypsy.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = printed.toString();
		assertEquals(20, text.split("Won by", -1).length - 1);
		Matcher m = Pattern.compile("Player#1 score: (\\d+)\\s+Player#2 score: (\\d+)").matcher(text);
		assertTrue(text, m.find());
		assertEquals(120, Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)));
	}

	@Test
	public void handRules() {
		// Life is Gold (cards 1 to 10). Sequence 11 is the 1 of Cup, worth 11; 13 the 3 of Cup, worth 10.
		assertWon(handWon(1, 5, 2, 11), 2, "Throws Life card", 0, 11);
		assertWon(handWon(1, 5, 11, 13), 2, "Plays higher points", 0, 21);
		// 7 of Cup against 4 of Cup, both worth nothing.
		assertWon(handWon(1, 5, 14, 17), 1, "Plays higher number", 0, 0);
		// Player 2 leads the 2 of Cup; the 1 of Sword, worth 11, does not kill it.
		assertWon(handWon(2, 5, 12, 21), 2, "subsequent player didn't kill", 0, 11);
	}

	@Test
	public void cpuChoosesItsCard() {
		// Life is Club (31 to 40). Player 1 leads the 10 of Club (2 points); the CPU holds the 2 of
		// Club, the 4 of Gold and the 1 of Club (11 points), and kills with the last.
		Gypsy game = dealt(1, true, 35, 32, 38, 4, 3, 31, 6);
		game.nextPlayer();
		assertTrue(game.getHumanInput("1"));
		game.nextPlayer();
		assertTrue(game.getCPUInput());
		assertEquals(31, game.getCurrentDropCard());

		// Leading with the 12 of Gold (4 points), the 2 of Club (life) and the 4 of Cup: the 4 of Cup.
		game = dealt(2, true, 35, 10, 1, 32, 3, 14, 4);
		game.nextPlayer();
		assertTrue(game.getCPUInput());
		assertEquals(14, game.getCurrentDropCard());
	}

	@Test
	public void humanInputTakesOnlyAHeldSlot() {
		Gypsy game = dealt(1, true, 5, 1, 2, 3, 4, 6, 7);
		game.nextPlayer();
		assertFalse(game.getHumanInput("x"));
		assertFalse(game.getHumanInput(null));
		assertFalse(game.getHumanInput("0"));
		assertFalse(game.getHumanInput("4"));
		assertTrue(game.getHumanInput("2"));
		assertEquals(4, game.getCurrentDropCard());
		assertFalse(game.getHumanInput("2"));
	}

	@Test
	public void twoPeopleGameLetsPlayer2LeadAndNoCPUPlay() {
		Gypsy game = dealt(2, false, 5, 1, 2, 3, 4, 6, 7);
		assertTrue(game.nextPlayer());
		assertEquals(2, game.getCurrentPlayer());
		assertFalse(game.getCPUInput());
		assertTrue(game.getHumanInput("1"));
		assertTrue(game.nextPlayer());
		assertEquals(1, game.getCurrentPlayer());
		assertFalse(game.getCPUInput());
	}
}
