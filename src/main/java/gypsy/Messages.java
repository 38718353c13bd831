/*
 * Supplies fixed text by index from a static array of ten strings, filled on first use; unset
 * slots hold a single space.
 */
package gypsy;

class Messages {
	//internal use only, for third party gui
    static String [] msg =new String[10];

    Messages() {
       init();
	}

	static void init(){
     for (int i=0;i<msg.length;i++){
	   msg[i]=" ";
	 }

	 msg[0]=Gypsy.getAbout();
	 msg[1]="Player";

	 msg[2]="Won by";
	 msg[3]="Reason:";

	 msg[5]="Throws Life card";
     msg[6]="Plays higher points";
	 msg[7]="Plays higher number";
	 msg[8]="subsequent player didn't kill";
    }

	/**
	 * An index outside 0 to 9 maps to slot 0, and a null entry triggers init.
	 */
	static String getText(int m) {
		if (m>msg.length-1 || m<0) {m=0;}
		if (msg[m]==null) init();
		return msg[m];
	}
	static String getText() { return getText(0); }
}
