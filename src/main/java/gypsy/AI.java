/*
 * Chooses which of the CPU's three hand slots to play: each occupied card is scored against a
 * fixed list of rules, and the lowest score wins. CPUIQ stores the players and the life suit in
 * static fields. init then derives the lead card's suit, points and face from player one's last
 * played card. The rule methods compare those values with the card under test. If no card scores
 * below 6, a random occupied slot is played.
 */
package gypsy;

public class AI {
    final static byte TEST_IQ = 6; //number of IQ rules to test [1-5]

	/**
	 * Indexed by hand slot 1 to 3, so element 0 stays unused and the array is one longer than the
	 * hand.
	 */
	static byte [] IQ= new byte [3+1];
	static byte IQV;
	static byte ROND;
	static byte T_IQ;
	static byte Q;
	static byte pick;
	static byte IQ_LEVEL;
	static byte leadType;
	static byte cardType;
	static byte lifeType;
	static byte leadPoints;
	static byte cardPoints;
	static byte leadFace;
	static byte cardFace;
	static byte LifeTypeNumber;
	static PlayerClass [] thePlayer;
	static boolean choosen;

AI(){}

/**
 * Must run after thePlayer and LifeTypeNumber are assigned, since it reads both; every slot starts
 * at the no-match score.
 */
static void init(){
           for (int i=0;i<IQ.length;i++){
              IQ[i]=TEST_IQ;  //best value is 1
           }
	  IQV=0;
	  ROND=0;
	  T_IQ=0;
	  Q=0;
	  pick=0;
	  choosen=false;
	  leadType=Gypsy.getCardTypeNumberBySequence(thePlayer[0].getLastPlayedCardSequence());
	  lifeType=LifeTypeNumber;
	  leadPoints=Gypsy.getCardPointsValueBySequence(thePlayer[0].getLastPlayedCardSequence());
	  leadFace=Gypsy.getCardFaceNumberBySequence(thePlayer[0].getLastPlayedCardSequence());
}

/**
 * Returns a slot number 1 to 3 for dropCard. When answering a lead, rules 11 to 15 are tried in
 * that order, and a card takes the score of its first matching rule.
 */
public static byte CPUIQ(PlayerClass [] mainPlayer,byte CurrentPlayerSequence,byte lifetypenumber){

	 thePlayer=mainPlayer;
	 LifeTypeNumber=lifetypenumber;
	 init();

	// CPU plays second: answer the card just played
	if (CurrentPlayerSequence==2) {
	 ROND=0;
	 while (ROND<3){
		ROND++;
		if (thePlayer[1].getHand(ROND)!=Gypsy.nEmptySequence){
			 T_IQ=1;
			 Q=IQ[ROND];
              cardType= Gypsy.getCardTypeNumberBySequence(thePlayer[1].getHand(ROND));
              cardPoints= Gypsy.getCardPointsValueBySequence(thePlayer[1].getHand(ROND));
              cardFace= Gypsy.getCardFaceNumberBySequence(thePlayer[1].getHand(ROND));
			 choosen=false;
			 while (!choosen) {
				  // Reset before each rule so that a rule which does not match returns 6.
				  IQ_LEVEL=6;
				  switch (T_IQ){
					 case 1: Q=rule11();  break;
					 case 2: Q=rule12();  break;
					 case 3: Q=rule13();  break;
					 case 4: Q=rule14();  break;
					 case 5: Q=rule15();  break;
				  }
				  T_IQ++;
				  // If rule 5 also fails, T_IQ reaches 6, no case runs, Q stays 6 and T_IQ becomes
				  // 7, which ends the loop with the no-match score.
				  if (Q!=6 || T_IQ>TEST_IQ) {choosen=true;}
			 }
			 IQ[ROND]=Q;
		}
		else IQ[ROND]=TEST_IQ;
	 }
	}

	// CPU plays first
	if (CurrentPlayerSequence==1) {
	 ROND=0;
	 while (ROND<3){
		ROND++;
		if (thePlayer[1].getHand(ROND)!=Gypsy.nEmptySequence){
			 T_IQ=1;
			 Q=IQ[ROND];
              cardType= Gypsy.getCardTypeNumberBySequence(thePlayer[1].getHand(ROND));
              cardPoints= Gypsy.getCardPointsValueBySequence(thePlayer[1].getHand(ROND));
              cardFace= Gypsy.getCardFaceNumberBySequence(thePlayer[1].getHand(ROND));
			 choosen=false;
			 while (!choosen){
				 IQ_LEVEL=6;
				 switch (T_IQ){
					 // A 10-point card matches rule25 with 5 and stops there, while a 0-point card
					 // outside the life suit falls through to rule22 and scores 2, so the
					 // pointless card is preferred.
					 case 1: Q=rule25();  break;
					 case 2: Q=rule24();  break;
					 case 3: Q=rule23();  break;
					 case 4: Q=rule22();  break;
					 case 5: Q=rule21();  break;
				  }
				  T_IQ++;
  				  if (Q!=6 || T_IQ>TEST_IQ) {choosen=true;}
			 }
			 IQ[ROND]=Q;
		}
		else IQ[ROND]=TEST_IQ;
	 }
	}

	 // now search best IQ
	 T_IQ=TEST_IQ;
	 // Strict less-than keeps the earliest slot on ties, and only scores below 6 are taken;
	 // otherwise IQV stays 0.
	 ROND=1;
	 while (ROND!=(byte) Gypsy.TotalPlayerHands + 1) {
		 if (IQ[ROND] < T_IQ) { T_IQ=IQ[ROND]; IQV=ROND;}
		 ROND++;
	 }
	 if (IQV==0){
		 while (IQV==0){
			  // Math.round of a value from 0 to 2 gives 0, 1 or 2, so pick is slot 1, 2 or 3; the
			  // draw repeats until it lands on an occupied slot.
			  pick=(byte) (Math.round(Math.random()*(Gypsy.TotalPlayerHands-1))+1);
			  if (thePlayer[1].getHand(pick)!=Gypsy.nEmptySequence){ //choose 1/2/3
				  IQV=pick;
			  } else { IQV=0; pick=0;}
		 }
	 }

	 return IQV;
}

// Each rule returns an IQ level for the card under test: lower is a better
// card to drop, 6 means the rule did not match.

static byte rule11(){
      // A lead worth 3 points, answered by a same-suit card worth 11, scores level 1, the best
      // score.
      if (leadPoints!=0){
         if (leadType==cardType && leadPoints<cardPoints) { IQ_LEVEL=1; }
      }
      return IQ_LEVEL;
}

static byte rule12(){
      if (leadType!=lifeType){
         if (leadType==cardType && leadPoints<cardPoints) { IQ_LEVEL=2; }
      }
      return IQ_LEVEL;
}

static byte rule13(){
      if (cardType==lifeType && leadPoints!=0){
            IQ_LEVEL=3;
      }
      return IQ_LEVEL;
}

static byte rule14(){
      if (leadType!=lifeType){
         // A card with face below 10 and no points scores 4, lowered to 3 when its face is also
         // below the lead's face.
         if (cardFace<10 && cardPoints==0) { IQ_LEVEL=4; if (cardFace<leadFace) { IQ_LEVEL=3;} }
      }
      return IQ_LEVEL;
}

static byte rule15(){
      if (cardFace<10 && cardPoints==0) { IQ_LEVEL=5; }
      return IQ_LEVEL;
}

static byte rule25(){
      if (cardPoints>0){
            IQ_LEVEL=4;
            if (cardPoints>4) { IQ_LEVEL=5;}
      }
      return IQ_LEVEL;
}
static byte rule24(){
      if (cardType==lifeType) { IQ_LEVEL=4; }
      return IQ_LEVEL;
}

static byte rule23(){
      return IQ_LEVEL;
}

static byte rule22(){
      if (cardType!=lifeType && cardPoints==0) {IQ_LEVEL=2;}
      return IQ_LEVEL;
}
static byte rule21(){
      if (cardPoints==0) {IQ_LEVEL=1;}
      return IQ_LEVEL;
}

}
