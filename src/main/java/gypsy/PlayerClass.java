/*
 * Holds one player's name, score and fixed-size hand; slots are 1-based from outside, setHand
 * fills the first empty slot and dropCard empties one while recording it as the last card played.
 */
package gypsy;

public final class PlayerClass {

	//The field variables are package-private
	byte playerId;
	String name = Messages.getText(1) + " #";
	int score;
	/**
	 * Set by setHand to the 0-based slot it filled, or nEmptySequence when the hand was full.
	 */
	byte LastStatus = Gypsy.nEmptySequence;
	byte[] hand = new byte[Gypsy.TotalPlayerHands];
	byte lastplayedcard;
	byte lastplayedcardposition;

	PlayerClass(byte pid) {
		playerId = pid;
		// Numbered from pid + 1, so player 0 shows as #1, matching getId.
		name += pid + 1;
		score = 0;
		for (byte i = 0; i < Gypsy.TotalPlayerHands; i++)
			hand[i] = Gypsy.nEmptySequence;
	}

	public byte getHand(byte num) {
		if (num < 1 || num > Gypsy.TotalPlayerHands)
			return Gypsy.nEmptySequence;
		return hand[num - 1];
	}

	/**
	 * Out-of-range or empty slots return nEmptySequence and leave the last-played fields
	 * unchanged.
	 */
	byte dropCard(byte num) {
		byte lastvalue = 0;
		if (num < 1 || num > Gypsy.TotalPlayerHands)
			return Gypsy.nEmptySequence;
		if (hand[num - 1] == Gypsy.nEmptySequence)
			return Gypsy.nEmptySequence;

		lastvalue = hand[num - 1];
		lastplayedcard = lastvalue;
		// Kept 1-based, as passed in.
		lastplayedcardposition = num;
		hand[num - 1] = Gypsy.nEmptySequence;

		return lastvalue;
	}

	public byte getLastPlayedCardSequence() {
		return lastplayedcard;
	}

	public byte getLastPlayerCardPosition() {
		return lastplayedcardposition;
	}

	void setHand(byte value) {
		LastStatus = Gypsy.nEmptySequence;
		for (byte i = 0; i < Gypsy.TotalPlayerHands; i++) {
			if (hand[i] == Gypsy.nEmptySequence) {
				hand[i] = value;
				LastStatus = i;
				break;
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		name = newName;
	}

	public int getScore() {
		return score;
	}

	public byte getId() {
		return (byte) (playerId + 1);
	}
}
