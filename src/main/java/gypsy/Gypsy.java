package gypsy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Two-player engine over a 40-card deck, where each card is a sequence number from 1 to 40.
 */
public class Gypsy {

	public final static byte  TotalCards = 40; // Total number of cards
	public final static byte  TotalHands = 20; // Number of hands
	public final static byte  TotalPlayerHands = 3; // Player number of hands
	public final static byte  TotalPlayers = 2;  // Player#1 and Player#2
	public final static byte  TotalTypes = 4;  // Gold, Club, Sword, Cup
	public final static byte  CardsPerType = 10;  // 1-2-3-4-5-6-7-10-11-12
	public final static byte cpuPlayer = 2;

    /**
     * The life card is the last card of the shuffled sequence and is dealt after all the others.
     */
    private final static byte nLifeSequence = 40;

/*
 * Define cards.
 * Points value and face number of each card within a suit, and the suit names.
*/
	private final static byte[] nCardValue={11,0,10,0,0,0,0,2,3,4};
	/**
	 * Indexed by (sequence-1)%10. For example, sequence 23 gives index 2: face 3, worth 10 points,
	 * suit 3 "Sword". Each suit is worth 30 points, so the deck totals 120, which fits in a byte
	 * score.
	 */
	private final static byte[] nCardNumbering={1,2,3,4,5,6,7,10,11,12};
	private final static String[] sTypeName ={"Gold","Cup","Sword","Club"};

	// Internal use constants
	public final static byte nEmptySequence = -128; //represents cards pulled out of the deck
	private final static long nSeed=2000000000L;

	// Internal variables

	private byte []  narrPlaySequence = new byte [TotalCards];
	private gypsy.PlayerClass[] myPlayer = new gypsy.PlayerClass[TotalPlayers];

	private long GameID=0;

	private byte secuencia=0; //This is the current index position of cards in array (from 1 to nLifeSequence )
	private byte manos=0;   //This is the current hand number (from 1 to TotalHands)
	private byte currentPlayerSequence=0; //position of the current play within the hand [0 to TotalPlayers]
	private byte currentPlayer=0; //Who's playing [1(Player#1),2(Player#2)] transformable to a Player object
	private byte firstPlayer=0;
	private byte currentDropCard=0; //drop card sequence
	private  boolean emptypack=false;
	private  boolean IsCalculating=false;
	private  boolean isCPU=true;
	private  String [] explica=new String[2]; //used for third-party display purpose

	public Gypsy() {
		setNewGame();
	}

	public static void main(String[] args) throws Exception {
		InputStreamReader stdin = new InputStreamReader(System.in);
		BufferedReader console = new BufferedReader(stdin);

        //Wait for the user before starting
		System.out.print("Press any key to start... ");
		console.readLine();

		Gypsy engine1 = new Gypsy(); //engine initialization
		System.out.println(engine1.getAbout());
		System.out.println("Game Id #"+engine1.getGameID());
		System.out.print("Life is: "+ engine1.getLifeFaceNumber());
		System.out.print(" of "+engine1.getLifeTypeName());
		System.out.println(" worth "+engine1.getLifePoints()+" points.");
		if (engine1.IsCPU()) System.out.println("You're playing vs. the CPU");

		// For each single hand
		while (engine1.nextHand()){
			System.out.println("\n-=*=-=*=-=*=-=*=-=*=-=*=-=*=-=*=-=*=-=*=");
			System.out.println("[Hand #"+engine1.getCurrentHandNumber()+"]");
			//deal cards to both players until their hands are full
			if (!engine1.IsEmptyPack()) engine1.nextDeal();
			//who's playing
			while (engine1.nextPlayer()){ //alternate sequentially between players
				byte [] playerhand = engine1.getUserHand();
				System.out.println(engine1.getCurrentPlayerObject().getName()+":");
				for (byte i=0; i< TotalPlayerHands;i++){
					if (playerhand[i]!=nEmptySequence){
						System.out.print("  "+(i+1)+") ");
						System.out.print(getCardFaceNumberBySequence(playerhand[i]));
						System.out.print(" of "+getCardTypeNameBySequence(playerhand[i]));
						System.out.print(" worth "+getCardPointsValueBySequence(playerhand[i])+" points.");
						System.out.println();
					}
				}
				if (!engine1.getCPUInput()){ // enter user input
				   String line;
				   while ((line = console.readLine()) != null && !engine1.getHumanInput(line));
				   if (line == null) return; // standard input has ended
				}
				System.out.print(" ** Throw - ");
				System.out.print(getCardFaceNumberBySequence(engine1.getCurrentDropCard()));
				System.out.print(" of "+getCardTypeNameBySequence(engine1.getCurrentDropCard()));
				System.out.print(" worth "+getCardPointsValueBySequence(engine1.getCurrentDropCard())+" points.");
				System.out.println();
			}
			engine1.whoWonHand();
			System.out.println(engine1.getExplain(1)+"\n"+engine1.getExplain(2));
		}
		System.out.println("\nPlayer#1 score: "+engine1.getPlayerObject(1).score);
		System.out.println("Player#2 score: "+engine1.getPlayerObject(2).score);
	}


	/**
	 * Call nextSequence first, because secuencia starts at 0, which maps to nEmptySequence.
	 */
	public byte fetchCard(){
        return getGameSequence(getCurrentSequenceNumber());
    }
	/**
	 * Returns false once secuencia passes 40, the life card's position.
	 */
	public boolean nextSequence(){
         secuencia++;
         if (secuencia>nLifeSequence) return false; else return true;
    }
	/**
	 * Returns true for positions 1 and 2, then returns false and resets to 0 for the next hand.
	 */
	public boolean nextPlayer(){
         currentPlayerSequence++;
         if(currentPlayerSequence>TotalPlayers) { currentPlayerSequence=0; return false; }
         else {
            // Position 2 switches player. Position 1 uses firstPlayer in hand 1 and otherwise
            // keeps currentPlayer, which whoWonHand sets to the winner.
            if(currentPlayerSequence>1) {currentPlayer=(currentPlayer==1)?(byte) 2:(byte) 1;}
    		 else { currentPlayer=(manos==1)?firstPlayer:currentPlayer; }
            return true;
         }
    }
	public boolean nextHand(){
         manos++;
         // From hand 19 on, the pack counts as empty: 6 cards in hand 1 plus 2 in each of hands 2
         // to 18 use all 40.
         if (manos>TotalHands) return false; else { if(!emptypack && manos==TotalHands-1) emptypack=true; return true;}
    }
	/**
	 * The first call loops until both hands hold 3 cards (secuencia 6), and later calls deal one
	 * card each. With currentPlayer still 0, player 2 is dealt first.
	 */
	public void nextDeal(){
      do {
		if (currentPlayer==1){
	       for (byte i=0; i<TotalPlayers; i++){ nextSequence(); myPlayer[i].setHand(fetchCard());}
		} else {
	       for (byte i=TotalPlayers-1; i>=0; i--){nextSequence();myPlayer[i].setHand(fetchCard());}
		}
      } while (secuencia<TotalPlayerHands*TotalPlayers);
    }
	public byte getCurrentSequenceNumber(){return secuencia;}
	public byte getCurrentHandNumber(){return manos;}
	public byte getCurrentPlayer(){return currentPlayer;}
	public byte getCurrentDropCard(){return currentDropCard;}

	//TRANSLATORS
	public static byte getCardFaceNumberBySequence(byte cn){
	  // Any value outside 1 to 40, nEmptySequence included, yields nEmptySequence.
	  if(cn>=1 && cn<=TotalCards) return nCardNumbering[(byte) ((cn-1)%CardsPerType)]; else return nEmptySequence;
	}
	public static byte getCardPointsValueBySequence(byte cv){
	   if (cv>=1 && cv<=TotalCards) return (byte)nCardValue[(byte) ((cv-1)%CardsPerType)]; else return nEmptySequence;
    }
	public static byte getCardTypeNumberBySequence(byte ct) {
         // Suit number 1 to 4: sequences 1-10 are suit 1, 11-20 suit 2, and so on.
         if (ct>=1 && ct<=TotalCards) return (byte)(((byte)Math.floor((ct-1)/CardsPerType))+1); else return nEmptySequence;
    }
	public static byte getCardFaceNumberPerType(byte n){ //returns the face number of the n-th card of a suit
	  if(n>=1 && n<=CardsPerType) return nCardNumbering[n-1]; else return nEmptySequence;
    }
	public static byte getCardPointsValuePerType(byte v) { //Return card points value 0 to 11 or nEmptySequence
	   if (v>=1 && v<=CardsPerType) return nCardValue[v-1]; else return nEmptySequence;
    }
	public static String getTypesNameByTotalTypes(byte t){ //returns suit name
         if (t>=1 && t<=TotalTypes) return sTypeName[t-1]; else return "void";
    }
	public static String getCardTypeNameBySequence(byte ct) {  //returns suit name
         if (ct>=1 && ct<=TotalCards) return sTypeName[((byte)Math.floor((ct-1)/CardsPerType))]; else return "void";
    }
	public String getExplain(int m) {
       if (m>=1 && m<=explica.length) return explica[m-1]; else return "";
	}
	public gypsy.PlayerClass getCurrentPlayerObject(){
		// Requires currentPlayer 1 or 2. With 0, before the first nextPlayer, the index is -1 and
		// the access throws.
		return myPlayer[currentPlayer-1] ;
	}

	public gypsy.PlayerClass getPlayerObject(int n){
	  if (n>=1 && n<=TotalPlayers) {return myPlayer[n-1] ;} else { return null; }
	}
    public byte[] getGameSequence() { return narrPlaySequence;}
    public byte getGameSequence(byte p) { if (p>=1 && p<=TotalCards) { return narrPlaySequence[p-1]; } else return nEmptySequence; }
	public boolean IsCPU(){return isCPU;}
	public boolean IsEmptyPack(){return emptypack;}

	public class Player {
	     byte playerId=0;
	     public Player(byte pid){
		   playerId=pid;
		 }
     }

    /**
     * Plays only on the CPU's turn with CPU mode on. Otherwise it returns false, so the caller
     * reads human input.
     */
    public boolean getCPUInput(){

		if (currentPlayer==cpuPlayer && isCPU ) {
			currentDropCard=myPlayer[cpuPlayer-1].dropCard(AI.CPUIQ(myPlayer, currentPlayerSequence,getLifeTypeNumber()));
			return true;
		}
		else return false;
	}

	//get human input entered from keyboard
	public boolean getHumanInput(String value){
        // Returns false for non-numbers, slots outside 1 to 3 and empty slots, so the caller asks
        // again.
        byte arg=0;
		try {
		   arg=Byte.parseByte(value);
		} catch (NumberFormatException nfe){return false;}
		catch (Throwable t){
			if (arg<1 || arg >3) return false;
			throw t;
		}
		if (arg<1 || arg >3) {
			return false;
		   } else {
			currentDropCard=myPlayer[currentPlayer-1].dropCard(arg);
			if (currentDropCard==nEmptySequence) return false;
			else return true;
		   }
    }

	/**
	 * Slot n is at index n-1, and empty slots hold nEmptySequence.
	 */
	public byte [] getUserHand(){
	   byte []  playerhand = new byte [TotalPlayerHands];
      for(byte i=0;i<playerhand.length;i++){
	      playerhand[i]=(byte)myPlayer[currentPlayer-1].getHand((byte) (i+1));
	  }
	 return playerhand;
   }

	//hand game logic
	public void whoWonHand(){

	 IsCalculating=true; //set syncobject locker
	 int leadType=0;
	 int cardType=0;
	 int lifeType=0;
	 int leadPoints=0;
	 int cardPoints=0;
	 int leadFace=0;
	 int cardFace=0;
	 int step=0;
	 int handPoints=0;
	 int nHandWinner=0;
     String mess="";
	 String [] msg =new String[2];

	 // myPlayer[0]'s card is treated as the lead and myPlayer[1]'s as the answer. At most 21
	 // points (11+10) are at stake.
	 handPoints=getCardPointsValueBySequence(myPlayer[0].getLastPlayedCardSequence())+
	 getCardPointsValueBySequence(myPlayer[1].getLastPlayedCardSequence());
	 leadType=getCardTypeNumberBySequence(myPlayer[0].getLastPlayedCardSequence());
	 cardType=getCardTypeNumberBySequence(myPlayer[1].getLastPlayedCardSequence());
	 lifeType=getLifeTypeNumber();
	 leadPoints=getCardPointsValueBySequence(myPlayer[0].getLastPlayedCardSequence());
	 cardPoints=getCardPointsValueBySequence(myPlayer[1].getLastPlayedCardSequence());
	 leadFace=getCardFaceNumberBySequence(myPlayer[0].getLastPlayedCardSequence());
	 cardFace=getCardFaceNumberBySequence(myPlayer[1].getLastPlayedCardSequence());
     //check hand situations from the most lucrative:
   while(nHandWinner==0){
	 // Cases run in order until one sets a winner, and each case assumes the earlier ones did not
	 // decide.
	 switch (++step) {
      case 1:
			// puo' vincere solo uno: se ha giocato vita e non e' stato giocato vita o viceversa
			 if (leadType==lifeType && cardType!=lifeType){
				myPlayer[0].score+= (byte) handPoints;  nHandWinner=1;
			}
			 if (cardType==lifeType && leadType!=lifeType){
				myPlayer[1].score+= (byte) handPoints;  nHandWinner=2;
			}
			mess=Messages.getText(5);
			break;
		case 2:
			//puo' vincere solo uno
			if (leadType==cardType) {
			  if (leadPoints > cardPoints) {
				 myPlayer[0].score+= (byte) handPoints; nHandWinner=1;
			  }
			  if (leadPoints < cardPoints) {
				 myPlayer[1].score+= (byte) handPoints; nHandWinner=2;
			  }
			}
			mess=Messages.getText(6);
			break;
		case 3:
			//puo' vincere solo uno; carta vincente potrebbe salvare da mancata vita
			if (leadType==cardType) {
			  // Reached only with equal points in one suit, which with this table means both cards
			  // are worth 0, so no points move.
			  if (leadFace > cardFace) {
				 myPlayer[0].score+= (byte) 0; nHandWinner=1;
				}
			  if (leadFace < cardFace) {
				 myPlayer[1].score+= (byte) 0; nHandWinner=2;
				}
			}
			mess=Messages.getText(7);
			break;
		case 4:
			//puo' vincere solo uno
			if (leadType!=lifeType && cardType!=lifeType) {
			   // Different suits, neither life. currentPlayer is still the second to play, so the
			   // other player, who led, takes the points.
			   if (currentPlayer==1) {myPlayer[1].score+= (byte) handPoints; nHandWinner=2;}
			   if (currentPlayer==2) {myPlayer[0].score+= (byte) handPoints; nHandWinner=1;}
			}
			mess=Messages.getText(8);
			break;
	    // Reached only if no case decides, and the winner is 1 or 2 at random.
	    default:
          mess="wins for no apparent reason!";
	      nHandWinner=(byte) (((byte)(Math.random()*(TotalPlayers))+1));
	   }
     }

     // The winner leads the next hand through nextPlayer.
     currentPlayer= (byte) nHandWinner;
	 IsCalculating=false; //release syncobject locker
	 msg[0]=Messages.getText(2)+" "+myPlayer[currentPlayer-1].name+", "+Messages.getText(3);
     msg[1]=mess;
     explica=msg;
   }
//INTERNAL use for Gypsy logic


	final class PlayerClass {
		byte playerId=0;
		String name="Player #";
		byte score=0;
		byte LastStatus=nEmptySequence;
		byte [] hand=new byte[TotalPlayerHands];
		byte lastplayedcard;

		 /**
		  * pid 0 gives the name "Player #1".
		  */
		 PlayerClass(byte pid){
			playerId=pid;
			name+=pid+1;
			score=0;
			for (byte i=0;i<TotalPlayerHands; i++) {
			    hand[i]= nEmptySequence;
			}
		 }
		 byte getHand(byte num) {
			if (num >=1 && num <=TotalPlayerHands) return hand[num-1]; else return nEmptySequence;
		 }
		 /**
		  * Returns nEmptySequence for a bad or empty slot and leaves lastplayedcard unchanged.
		  */
		 byte dropCard(byte num) {
			byte lastvalue=0;
			if (num >=1 && num <=TotalPlayerHands) {
				 if (hand[num-1]==nEmptySequence) return nEmptySequence;
				lastvalue=hand[num-1];
				lastplayedcard=lastvalue;
			    hand[num-1]=nEmptySequence;
			    return lastvalue;
			} else return nEmptySequence;
		 }
		 byte getLastPlayedCardSequence(){
		    return lastplayedcard;
		 }
		 /**
		  * Fills the first empty slot. LastStatus gets its index 0 to 2, or stays nEmptySequence
		  * when the hand is full and the card is not kept.
		  */
		 void setHand(byte value) {
             LastStatus=nEmptySequence;
		     for (byte i=0;i<TotalPlayerHands;i++){
			    if (hand[i]==nEmptySequence){
					hand[i]=value;
					LastStatus=i;
					break;
			    }
             }
		 }
		 String getName() { return name; }
		 void setName(String n) { name =n; }
	 }

		/**
		 * The life card sits at position 40 of the shuffled sequence.
		 */
		private byte getLifeSequence(){ return getGameSequence(nLifeSequence); }
		public byte getLifeFaceNumber() { return getCardFaceNumberBySequence(getLifeSequence());}
		public String getLifeTypeName() { return getCardTypeNameBySequence(getLifeSequence());}
		public byte getLifeTypeNumber() { return getCardTypeNumberBySequence(getLifeSequence());}
		public byte getLifePoints() { return getCardPointsValueBySequence(getLifeSequence());}
		public long getGameID() { return GameID;}

         class MessageClass {
			 //internal use only, for third party gui
		     String [] msg =new String[10];

		     MessageClass() {
		     for (int i=0;i<msg.length;i++){
			    msg[i]=" ";
			 }
			 msg[0]=getAbout();
			 msg[1]="JUGADOR";
			 msg[5]="TIRO VIDA";
		     msg[6]="TIRO LA MAYOR PUNTUACION DEL MISMO TIPO";
			 msg[7]="TIRO MAYOR NUMERACION (pero sin valor) DEL MISMO TIPO";
			 msg[8]="SU CARTA NO FUE RETADA";
         }

			 /**
			  * Out-of-range indexes fall back to 0, the about text.
			  */
			 String getMessage(int m) { if (m>msg.length-1 || m<0) {m=0;} return msg[m]; }
			 String getMessage() { return getMessage(0); }
	     }

  		public static String getAbout(){ 	// returns the about text ( version and author )
  			String statusString = "GypsyCardsEngine 1.77 java (c)2006 by dev@example.com";
            return statusString;
  		}

        public void setNewGame() {
          setNewGame(1,true);
        }

        public void setNewGame(int firstPlayer,boolean isCPU){
        byte i=0, t=0;
		boolean foundequal = false;
        this.emptypack=false;
        this.IsCalculating=false;
        this.isCPU=isCPU;
        this.secuencia=0; //This is the current index position of cards in array (from 1 to nLifeSequence )
        this.manos=0;   //This is the current hand number (from 1 to TotalHands)
        this.currentPlayerSequence=0; //position of the current play within the hand [0 to TotalPlayers]
        this.currentPlayer=0; //Who's playing [1(Player#1),2(Player#2)] transformable to a Player object
        this.currentDropCard=0; //drop card sequence
        // Values above TotalPlayers fall back to player 1.
        this.firstPlayer=(byte) ((firstPlayer<=Gypsy.TotalPlayers)?firstPlayer:1);
		this.explica[0]="";this.explica[1]="";
		for (i = 0; i < Gypsy.TotalPlayers; i++) {
				myPlayer[i] = null;
				myPlayer[i] = new gypsy.PlayerClass(i);
		}

/*
 * Generate a random sequence for card fetching
*/
		 for (i = 0; i < Gypsy.TotalCards; i++) { narrPlaySequence[i] =nEmptySequence; }

  		 // Places cards 40 down to 1 into random free slots and retries on taken slots, so each
  		 // sequence number appears exactly once.
  		 i=Gypsy.TotalCards;
  		 while(i>0){
  		    while(!foundequal) {
                // (byte)(random*40) gives a slot from 0 to 39.
                t=(byte) (Math.random()*Gypsy.TotalCards);
  	     	    if (narrPlaySequence[t]==nEmptySequence) {narrPlaySequence[t]=i--; foundequal=true;}
             }
             foundequal=false;
  		 }
		 // Gives an id from 1 to 2000000000.
		 GameID=(long)(Math.random()*nSeed+1);

	}

}
