/*
 * Runs a two-player card game on a Swing applet, which can also run in its own window through
 * main. The Gypsy engine holds the rules; this class draws its state and feeds it player input.
 * init loads the card images and lays out absolutely positioned components, and start launches an
 * animation thread and the game-loop thread (run). The game loop never reads the widgets directly.
 * It polls two static volatile fields, CanContinue and INPUTSTRING, which the event thread sets
 * from the deck button, the card buttons and the arrow keys. Each pass of run plays one full game
 * on a fresh engine and then starts another.
 */
import gypsy.Gypsy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class GypsyApplet
  extends JApplet
  implements Runnable, KeyListener
{
  static final int WIDTH = 640;
  
  static final int HEIGHT = 480;
  /**
   * Index of the card-back image in card[], one past the face images loaded by loadImages.
   */
  private final int respaldo = 40;
  /**
   * File-name prefixes, one per group of Gypsy.CardsPerType cards, in the order loadImages walks
   * the card sequence.
   */
  private final String[] cardfilename = { "Oro", "Cop", "Esp", "Bas" };
  /**
   * Always null; passed to setIcon to clear a label or button.
   */
  private final ImageIcon ImgNull = null;
  /**
   * Set true on the event thread by the deck button or the up arrow, and read on the game thread
   * by WaitForDeckButton. volatile makes the write visible across the two threads.
   */
  public static volatile boolean CanContinue;
  /**
   * Column chosen by the human player as "1", "2" or "3". run sets it to null before each human
   * turn, so a choice made earlier is not reused.
   */
  public static volatile String INPUTSTRING = "";
  /**
   * Resource folder prefix for every image, resolved by loadIcon relative to this class.
   */
  private String pathtemp = "gpx/";
  private URL url;
  /**
   * Slots 0 to Gypsy.TotalCards - 1 hold face images by card sequence minus one, and slot respaldo
   * holds the back.
   */
  private CardImage[] card = new CardImage[41];
  private ImageIcon trophy;
  private PaintSurface canvas;
  /**
   * Animation thread; start replaces it on every call and stop interrupts it.
   */
  private Thread t;
  /**
   * Game-loop thread running run; created once and never stopped.
   */
  private Thread my;
  /**
   * Current game engine, replaced at the start of every game and read by btnCard_actionPerformed
   * on the event thread.
   */
  private Gypsy engine;
  private JButton btnDeck = new JButton();
  private JLabel lblDeskBg = new JLabel();
  /**
   * Hand buttons, with index 3 * (player - 1) + (column - 1): 0 to 2 for player 1 and 3 to 5 for
   * player 2.
   */
  private JButton[] btnPlayer = new JButton[6];
  /**
   * Text under each hand button, indexed like btnPlayer.
   */
  private JLabel[] lblCardDisplay = new JLabel[6];
  private JTextArea txtExplain = new JTextArea();
  private JLabel lblLifeText = new JLabel();
  private JLabel lblLife = new JLabel();
  private JLabel lblStatus = new JLabel();
  /**
   * Per player, the card just thrown in the current hand.
   */
  private JLabel[] lblPlayer = new JLabel[2];
  /**
   * Per player, the pile that briefly shows the cards taken in a hand and then shows a card back.
   */
  private JLabel[] lblRespaldo = new JLabel[2];
  private JTextArea txtGameTitle = new JTextArea();
  private JLabel lblPointHand = new JLabel();
  private JTextField[] txtPlayer = new JTextField[2];
  private JLabel[] lblScore = new JLabel[2];
  private JLabel[] lblTrophy = new JLabel[2];
  long starttime;
  long waitperiod;
  /**
   * Player whose cards are drawn face up; run sets it to 1, so player 2's hand shows only backs.
   */
  byte WhoAmI;
  
  /**
   * Standalone entry point that hosts the applet in a window, calling init before the frame is
   * shown and start after it, as a browser would.
   */
  public static void main(String[] args)
  {
    GypsyApplet applet = new GypsyApplet();
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // The frame is 16 pixels taller than the applet's HEIGHT of 480.
    frame.setSize(640, 496);
    applet.init();
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    frame.setTitle("Gypsy Cards Applet");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Centres the frame; for example, a 1920x1080 screen gives the location (640, 292).
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
    applet.start();
  }
  
  /**
   * The arrays of components are filled before jbInit, which configures and places each element
   * and would fail on a null one.
   */
  public void init()
  {
    super.init();
    loadImages();
    lblDeskBg.setIcon(loadIcon(pathtemp + "Backg.jpg"));
    for (int i = 0; i < 6; i++) {
      btnPlayer[i] = new JButton();
    }
    for (int i = 0; i < 6; i++) {
      lblCardDisplay[i] = new JLabel();
    }
    for (int i = 0; i < 2; i++) {
      lblPlayer[i] = new JLabel();
    }
    for (int i = 0; i < 2; i++) {
      lblScore[i] = new JLabel();
    }
    for (int i = 0; i < 2; i++) {
      lblTrophy[i] = new JLabel();
    }
    for (int i = 0; i < 2; i++) {
      txtPlayer[i] = new JTextField();
    }
    for (int i = 0; i < 2; i++) {
      lblRespaldo[i] = new JLabel();
    }
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // A layout failure is only printed, so init still adds the canvas and key handling.
      e.printStackTrace();
    }
    setSize(WIDTH, HEIGHT);
    canvas = new PaintSurface(pathtemp);
    getContentPane().add(canvas, BorderLayout.CENTER);
    // Lets the applet's KeyListener receive focus-traversal keys such as Tab instead of having
    // them move focus.
    setFocusTraversalKeysEnabled(false);
    addKeyListener(this);
    // Every button and label is made non-focusable in jbInit, so the keyboard focus requested here
    // stays on the applet and arrow keys keep reaching keyPressed.
    requestFocus();
  }
  
  /**
   * Each call starts a new animation thread; the game-loop thread is started by the first call
   * only, so a game in progress goes on when the applet is started again.
   */
  public void start()
  {
    t = new AnimationThread(canvas);
    t.start();
    if (my == null)
    {
      my = new Thread(this);
      my.start();
    }
    requestFocus();
  }
  
  /**
   * Only the animation thread is interrupted; the game thread stays blocked where it is, and a
   * later start picks up the same game.
   */
  public void stop()
  {
    t.interrupt();
  }
  
  /**
   * Walks the card sequence in order, moving to the next prefix every Gypsy.CardsPerType cards and
   * numbering cards from 1 within each group. For example, the third card of the second group
   * loads "gpx/Cop3.gif".
   */
  void loadImages()
  {
    int i = -1;
    for (int j = 0; j < Gypsy.TotalCards; j++)
    {
      if (j % Gypsy.CardsPerType == 0) {
        i++;
      }
      card[j] = new CardImage(pathtemp + cardfilename[i] + (j % Gypsy.CardsPerType + 1) + ".gif");
    }
    card[respaldo] = new CardImage(pathtemp + "respaldo.jpg");
    trophy = loadIcon(pathtemp + "Trophy.gif");
  }
  
  /**
   * With a null layout, every component is placed by its own bounds. Several bounds are set twice,
   * and the last setBounds call wins.
   */
  private void jbInit()
    throws Exception
  {
    getContentPane().setLayout(null);
    btnDeck.setBounds(new Rectangle(110, 350, 74, 111));
    btnDeck.setDoubleBuffered(true);
    btnDeck.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    btnDeck.setBackground(Color.lightGray);
    btnDeck.setFocusable(false);
    btnDeck.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        GypsyApplet.this.btnDeck_actionPerformed(e);
      }
    });
    
    lblLifeText.setBounds(new Rectangle(20, 350, 74, 111));
    lblLifeText.setSize(new Dimension(74, 111));
    lblLifeText.setDoubleBuffered(true);
    lblLifeText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblDeskBg.setBounds(new Rectangle(0, 0, WIDTH, HEIGHT));
    lblDeskBg.setSize(new Dimension(WIDTH, HEIGHT));
    lblDeskBg.setBackground(new Color(0, 128, 0));
    lblDeskBg.setDoubleBuffered(true);
    lblDeskBg.setOpaque(true);
    txtExplain.setText("Gypsy Cards");
    txtExplain.setBounds(new Rectangle(10, 160, 225, 170));
    txtExplain.setVerifyInputWhenFocusTarget(false);
    txtExplain.setWrapStyleWord(true);
    txtExplain.setAutoscrolls(false);
    txtExplain.setBackground(Color.black);
    txtExplain.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    txtExplain.setDoubleBuffered(true);
    txtExplain.setEditable(false);
    txtExplain.setFocusable(false);
    txtExplain.setForeground(Color.white);
    txtExplain.setLineWrap(true);
    txtExplain.setOpaque(false);
    txtExplain.setRequestFocusEnabled(false);
    txtExplain.setSelectedTextColor(Color.yellow);
    lblLifeText.setText("Life Card");
    // Replaces the bounds and size set at the top of this method.
    lblLifeText.setBounds(new Rectangle(15, 330, 85, 20));
    lblLifeText.setForeground(Color.white);
    lblLifeText.setFocusable(false);
    lblLifeText.setHorizontalAlignment(JLabel.CENTER);
    lblLifeText.setHorizontalTextPosition(JLabel.CENTER);
    lblLifeText.setVerifyInputWhenFocusTarget(false);
    lblLifeText.setRequestFocusEnabled(false);
    lblLifeText.setFont(new Font("Dialog", Font.PLAIN, 11));
    lblLife.setBounds(new Rectangle(20, 350, 74, 111));
    
    lblLife.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblLife.setDoubleBuffered(true);
    lblLife.setFocusable(false);
    lblLife.setRequestFocusEnabled(false);
    lblLife.setVerifyInputWhenFocusTarget(false);
    lblStatus.setText("Status");
    lblStatus.setBounds(new Rectangle(195, 450, 320, 18));
    lblStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblStatus.setDoubleBuffered(true);
    lblStatus.setFocusable(false);
    lblStatus.setFont(new Font("Dialog", Font.BOLD, 12));
    lblStatus.setForeground(Color.white);
    lblStatus.setRequestFocusEnabled(false);
    lblStatus.setVerifyInputWhenFocusTarget(false);
    lblPlayer[0].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblPlayer[0].setDoubleBuffered(true);
    lblPlayer[0].setFocusable(false);
    lblPlayer[0].setRequestFocusEnabled(false);
    lblPlayer[0].setVerifyInputWhenFocusTarget(false);
    lblPlayer[0].setBounds(new Rectangle(500, 185, 75, 110));
    lblPlayer[1].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblPlayer[1].setDoubleBuffered(true);
    lblPlayer[1].setFocusable(false);
    lblPlayer[1].setRequestFocusEnabled(false);
    lblPlayer[1].setVerifyInputWhenFocusTarget(false);
    lblPlayer[1].setBounds(new Rectangle(545, 205, 75, 110));
    lblRespaldo[0].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblRespaldo[0].setDoubleBuffered(true);
    lblRespaldo[0].setFocusable(false);
    lblRespaldo[0].setRequestFocusEnabled(false);
    lblRespaldo[0].setVerifyInputWhenFocusTarget(false);
    lblRespaldo[0].setBounds(new Rectangle(525, 65, 75, 110));
    lblRespaldo[1].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    lblRespaldo[1].setDoubleBuffered(true);
    lblRespaldo[1].setFocusable(false);
    lblRespaldo[1].setRequestFocusEnabled(false);
    lblRespaldo[1].setVerifyInputWhenFocusTarget(false);
    lblRespaldo[1].setBounds(new Rectangle(525, 325, 75, 110));
    txtPlayer[0].setText("Player #1");
    txtPlayer[0].setBounds(new Rectangle(240, 65, 120, 20));
    txtPlayer[0].setOpaque(false);
    txtPlayer[0].setForeground(Color.white);
    txtPlayer[0].setAutoscrolls(false);
    txtPlayer[0].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    
    txtPlayer[0].setBackground(Color.gray);
    txtPlayer[0].setFont(new Font("Tahoma", Font.BOLD, 13));
    lblScore[0].setText("000");
    lblScore[0].setBounds(new Rectangle(455, 65, 35, 20));
    lblScore[0].setFont(new Font("Dialog", Font.BOLD, 20));
    lblScore[0].setForeground(Color.cyan);
    lblScore[0].setHorizontalAlignment(JLabel.RIGHT);
    lblScore[0].setHorizontalTextPosition(JLabel.RIGHT);
    lblScore[0].setVerifyInputWhenFocusTarget(false);
    lblScore[0].setFocusable(false);
    txtPlayer[1].setText("Player #2");
    txtPlayer[1].setBounds(new Rectangle(240, 260, 120, 20));
    txtPlayer[1].setOpaque(false);
    txtPlayer[1].setForeground(Color.white);
    txtPlayer[1].setAutoscrolls(false);
    txtPlayer[1].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    
    txtPlayer[1].setBackground(Color.gray);
    txtPlayer[1].setFont(new Font("Tahoma", Font.BOLD, 13));
    lblScore[1].setText("000");
    lblScore[1].setBounds(new Rectangle(455, 260, 35, 20));
    lblScore[1].setFont(new Font("Dialog", Font.BOLD, 20));
    lblScore[1].setForeground(Color.cyan);
    lblScore[1].setHorizontalAlignment(JLabel.RIGHT);
    lblScore[1].setHorizontalTextPosition(JLabel.RIGHT);
    lblScore[1].setVerifyInputWhenFocusTarget(false);
    lblScore[1].setFocusable(false);
    txtGameTitle.setText("Gypsy Cards");
    txtGameTitle.setBounds(new Rectangle(10, 15, 220, 140));
    txtGameTitle.setRows(2);
    txtGameTitle.setAutoscrolls(false);
    txtGameTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    
    txtGameTitle.setOpaque(false);
    txtGameTitle.setVerifyInputWhenFocusTarget(false);
    txtGameTitle.setWrapStyleWord(true);
    txtGameTitle.setRequestFocusEnabled(false);
    txtGameTitle.setLineWrap(true);
    txtGameTitle.setForeground(Color.yellow);
    txtGameTitle.setFocusable(false);
    txtGameTitle.setEditable(false);
    txtGameTitle.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 42));
    lblTrophy[0].setBounds(new Rectangle(370, 55, 20, 30));
    lblTrophy[0].setBackground(Color.lightGray);
    lblTrophy[0].setFocusable(false);
    lblTrophy[0].setRequestFocusEnabled(false);
    lblTrophy[0].setVerifyInputWhenFocusTarget(false);
    lblTrophy[0].setHorizontalTextPosition(JLabel.CENTER);
    lblTrophy[0].setHorizontalAlignment(JLabel.CENTER);
    lblTrophy[1].setBounds(new Rectangle(370, 250, 20, 30));
    lblTrophy[1].setBackground(Color.lightGray);
    lblTrophy[1].setFocusable(false);
    lblTrophy[1].setRequestFocusEnabled(false);
    lblTrophy[1].setVerifyInputWhenFocusTarget(false);
    lblTrophy[1].setHorizontalTextPosition(JLabel.CENTER);
    lblTrophy[1].setHorizontalAlignment(JLabel.CENTER);
    lblPointHand.setBounds(new Rectangle(195, 365, 32, 32));
    
    lblPointHand.setVerifyInputWhenFocusTarget(false);
    lblPointHand.setHorizontalAlignment(JLabel.CENTER);
    lblPointHand.setHorizontalTextPosition(JLabel.CENTER);
    lblPointHand.setFocusable(false);
    // Row j is the player (0 or 1) and k is the column, so i = 3 * j + k. Labels sit 120 pixels
    // below the top of their 110-pixel-high button. For example, i = 4 gives j = 1 and k = 1, a
    // label at (329, 406) and a button at (329, 286).
    int i = 0;
    for (int j = 0; j < 2; j++) {
      for (int k = 0; k < 3; k++)
      {
        lblCardDisplay[i].setText("CARD");
        lblCardDisplay[i].setBounds(new Rectangle(245 + 84 * k, 210 + 196 * j, 75, 25));
        lblCardDisplay[i].setHorizontalAlignment(JLabel.CENTER);
        lblCardDisplay[i].setHorizontalTextPosition(JLabel.CENTER);
        lblCardDisplay[i].setForeground(Color.white);
        lblCardDisplay[i].setFont(new Font("Tahoma", Font.BOLD, 11));
        lblCardDisplay[i].setFocusable(false);
        lblCardDisplay[i].setVerifyInputWhenFocusTarget(false);
        lblCardDisplay[i].setRequestFocusEnabled(false);
        getContentPane().add(lblCardDisplay[i], null);
        i++;
      }
    }
    i = 0;
    for (int j = 0; j < 2; j++) {
      for (int k = 0; k < 3; k++)
      {
        btnPlayer[i].setBounds(new Rectangle(245 + 84 * k, 90 + 196 * j, 75, 110));
        btnPlayer[i].setDoubleBuffered(true);
        btnPlayer[i].setOpaque(false);
        btnPlayer[i].setBorderPainted(false);
        btnPlayer[i].setContentAreaFilled(false);
        btnPlayer[i].setFocusable(false);
        // Name encodes player row and card column, read back in btnCard_actionPerformed
        btnPlayer[i].setName("" + (j + 1) + (k + 1));
        getContentPane().add(btnPlayer[i], null);
        btnPlayer[i].addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            GypsyApplet.this.btnCard_actionPerformed(e);
          }
        });
        
        i++;
      }
    }
    // Swing paints the components added first on top, so lblDeskBg, added last, stays behind
    // everything as the table background.
    getContentPane().add(lblRespaldo[1], null);
    getContentPane().add(lblRespaldo[0], null);
    getContentPane().add(lblPlayer[1], null);
    getContentPane().add(lblPlayer[0], null);
    getContentPane().add(lblPointHand, null);
    getContentPane().add(lblTrophy[1], null);
    getContentPane().add(lblTrophy[0], null);
    getContentPane().add(txtGameTitle, null);
    getContentPane().add(lblScore[1], null);
    getContentPane().add(txtPlayer[1], null);
    getContentPane().add(lblScore[0], null);
    getContentPane().add(txtPlayer[0], null);
    getContentPane().add(lblStatus, null);
    getContentPane().add(txtExplain, null);
    getContentPane().add(lblLifeText, null);
    getContentPane().add(btnDeck, null);
    getContentPane().add(lblLife, null);
    getContentPane().add(lblDeskBg, null);
  }
  
  /**
   * Runs on the event thread; it only raises the flag that WaitForDeckButton polls.
   */
  private void btnDeck_actionPerformed(ActionEvent e)
  {
    CanContinue = true;
  }
  
  /**
   * The button name holds the player row and the card column. Clicks on the cards of the player
   * whose turn it is not are ignored. For example, "23" is accepted only while player 2 is on
   * turn, and it sets INPUTSTRING to "3".
   */
  private void btnCard_actionPerformed(ActionEvent e)
  {
    JButton button = (JButton)e.getSource();
    
    String row = button.getName().substring(0, 1);
    if (engine.getCurrentPlayer() != Byte.parseByte(row)) {
      return;
    }
    String column = button.getName().substring(1);
    INPUTSTRING = column;
  }
  
  /**
   * Arrow keys mirror the mouse: up acts like the deck button, and left, down and right choose
   * columns 1, 2 and 3.
   */
  public void keyPressed(KeyEvent keyEvent)
  {
    switch (keyEvent.getKeyCode())
    {
    case KeyEvent.VK_UP: 
      CanContinue = true;
      break;
    case KeyEvent.VK_RIGHT: 
      INPUTSTRING = "3";
      break;
    case KeyEvent.VK_DOWN: 
      INPUTSTRING = "2";
      break;
    case KeyEvent.VK_LEFT: 
      INPUTSTRING = "1";
      break;
    }
    // Every key event is consumed in all three key callbacks, so no other listener processes it.
    keyEvent.consume();
  }
  
  public void keyTyped(KeyEvent keyEvent)
  {
    keyEvent.consume();
  }
  
  public void keyReleased(KeyEvent keyEvent)
  {
    keyEvent.consume();
  }
  
  /**
   * Endless game loop on its own thread. Each game deals hands until engine.nextHand() returns
   * false, asks each player for a card, scores the hand and waits for a click before moving on.
   * Card sequences are 1-based while card[] is 0-based, hence the "- 1" in every card[] index.
   */
  public void run()
  {
    repaint();
    WhoAmI = 1;
    for (;;)
    {
      engine = null;
      engine = new Gypsy();
      for (int i = 0; i < 6; i++) {
        lblCardDisplay[i].setText("");
      }
      lblStatus.setText(Gypsy.getAbout());
      txtExplain.setText("");
      txtExplain.append(Gypsy.getAbout());
      txtExplain.append("\nGame Id #" + engine.getGameID());
      txtExplain.append("\nLife is: " + engine.getLifeFaceNumber() + " of " + engine.getLifeTypeName() + " worth " + engine.getLifePoints() + " points.");
      // In a game against the CPU, player 2's name is fixed and its text field is locked.
      if (engine.IsCPU())
      {
        txtExplain.append("\nYou're playing vs. the CPU");
        engine.getPlayerObject(2).setName("Mr. CPU");
        txtPlayer[1].setEditable(false);
        txtPlayer[1].setText(engine.getPlayerObject(2).getName());
      }
      txtExplain.append("\n\nPress cards from deck to continue");
      btnDeck.setIcon(card[respaldo].image);
      lblLifeText.setText("Life is " + engine.getLifeTypeName());
      // Shows as the life card the card at sequence position Gypsy.TotalCards.
      lblLife.setIcon(card[(engine.getGameSequence(Gypsy.TotalCards) - 1)].image);
      for (int i = 0; i < 2; i++)
      {
        lblRespaldo[i].setIcon(ImgNull);
        lblScore[i].setText("");
      }
      for (int i = 0; i < 2; i++) {
        lblTrophy[i].setIcon(ImgNull);
      }
      // The introduction stays visible until the first click, after which WaitForDeckButton clears
      // it.
      WaitForDeckButton();
      while (engine.nextHand())
      {
        txtExplain.append("\n[Hand #" + engine.getCurrentHandNumber() + "]");
        // While cards remain, a new deal fills the hands. After the pack is empty, the deck and
        // life images are removed.
        if (!engine.IsEmptyPack())
        {
          engine.nextDeal();
          // After the first hand, only the slot each player last emptied is refilled. For example,
          // if player 2 last played position 3, btnPlayer[2 + 3] gets a card back.
          if (engine.getCurrentHandNumber() > 1) {
            for (int i = 0; i < 2; i++)
            {
              btnPlayer[(engine.getPlayerObject(i + 1).getLastPlayerCardPosition() - 1 + 3 * i)].setIcon(card[respaldo].image);
              
              Wait(200);
            }
          } else {
            // The first deal fills all six slots with backs, alternating player 1's slot i and
            // player 2's slot i + 3, 100 ms apart.
            for (int i = 0; i < 3; i++)
            {
              btnPlayer[i].setIcon(card[respaldo].image);
              
              Wait(100);
              btnPlayer[(i + 3)].setIcon(card[respaldo].image);
              Wait(100);
            }
          }
        }
        else
        {
          lblLife.setIcon(ImgNull);
          btnDeck.setIcon(ImgNull);
        }
        while (engine.nextPlayer())
        {
          byte[] playerHand = engine.getUserHand();
          for (byte b = 0; b < Gypsy.TotalPlayerHands; b++) {
            // Gypsy.nEmptySequence marks an empty hand slot, whose label and icon are cleared.
            if (playerHand[b] == Gypsy.nEmptySequence)
            {
              lblCardDisplay[(b + 3 * (engine.getCurrentPlayer() - 1))].setText("");
              btnPlayer[(b + 3 * (engine.getCurrentPlayer() - 1))].setIcon(ImgNull);
            }
            else if (WhoAmI == engine.getCurrentPlayer())
            {
              lblCardDisplay[(b + 3 * (engine.getCurrentPlayer() - 1))].setText(
                Gypsy.getCardFaceNumberBySequence(playerHand[b]) + " / " + Gypsy.getCardTypeNameBySequence(playerHand[b]));
              
              btnPlayer[(b + 3 * (engine.getCurrentPlayer() - 1))].setIcon(card[(playerHand[b] - 1)].image);
            }
          }
          Wait(200);
          // When the CPU does not move, the turn belongs to the human. The loop offers INPUTSTRING
          // to the engine every 200 ms until the engine accepts it.
          if (!engine.getCPUInput())
          {
            INPUTSTRING = null;
            while (!engine.getHumanInput(INPUTSTRING)) {
              try
              {
                Thread.sleep(200L);
              }
              catch (Exception e) {}
            }
            // Copies player 1's name from the text field into the engine, first cutting it to 10
            // characters (for example, "ABCDEFGHIJKL" becomes "ABCDEFGHIJ") and replacing empty
            // text with "Your name".
            if (txtPlayer[0].getText() != engine.getPlayerObject(1).getName())
            {
              if (txtPlayer[0].getText().length() > 10) {
                txtPlayer[0].setText(txtPlayer[0].getText().substring(0, 10));
              }
              if (txtPlayer[0].getText().length() < 1) {
                txtPlayer[0].setText("Your name");
              }
              engine.getPlayerObject(1).setName(txtPlayer[0].getText());
              txtPlayer[0].setText(engine.getPlayerObject(1).getName());
            }
          }
          // Empties the slot the current player just played from and shows the thrown card in that
          // player's lblPlayer spot.
          lblCardDisplay[(engine.getCurrentPlayerObject().getLastPlayerCardPosition() - 1 + 3 * (engine.getCurrentPlayer() - 1))].setText("");
          
          btnPlayer[(engine.getCurrentPlayerObject().getLastPlayerCardPosition() - 1 + 3 * (engine.getCurrentPlayer() - 1))].setIcon(ImgNull);
          
          lblPlayer[(engine.getCurrentPlayer() - 1)].setIcon(card[(engine.getCurrentDropCard() - 1)].image);
          txtExplain.append("\n" + engine.getCurrentPlayerObject().getName() + " throws");
          
          txtExplain.append("\n  " + Gypsy.getCardFaceNumberBySequence(engine.getCurrentDropCard()) + " / " + Gypsy.getCardTypeNameBySequence(engine.getCurrentDropCard()) + " = " + Gypsy.getCardPointsValueBySequence(engine.getCurrentDropCard()) + " points.");
        }
        engine.whoWonHand();
        txtExplain.append("\n\n" + engine.getExplain(1));
        txtExplain.append("\n" + engine.getExplain(2));
        // This click also clears the hand log, so txtExplain only ever holds the current hand's
        // lines.
        WaitForDeckButton();
        // The score label and pile chosen here are those of engine.getCurrentPlayer() as it stands
        // after whoWonHand.
        lblScore[(engine.getCurrentPlayer() - 1)].setText(String.valueOf(engine.getCurrentPlayerObject().getScore()));
        // Each card played in the hand flashes on that pile for 100 ms, and then the pile shows a
        // card back.
        for (int i = 0; i < 2; i++)
        {
          lblPlayer[i].setIcon(ImgNull);
          lblRespaldo[(engine.getCurrentPlayer() - 1)].setIcon(card[(engine.getPlayerObject(i + 1).getLastPlayedCardSequence() - 1)].image);
          Wait(100);
        }
        lblRespaldo[(engine.getCurrentPlayer() - 1)].setIcon(card[respaldo].image);
        if (engine.getCurrentHandNumber() == 17)
        {
          lblLife.setIcon(ImgNull);
          btnDeck.setIcon(ImgNull);
        }
      }
      txtExplain.append("\nFinal results:");
      txtExplain.append("\n");
      txtExplain.append("\n" + engine.getPlayerObject(1).getName() + "'s score: " + engine.getPlayerObject(1).getScore());
      txtExplain.append("\n" + engine.getPlayerObject(2).getName() + "'s score: " + engine.getPlayerObject(2).getScore());
      // A tied score puts the trophy on player 2.
      if (engine.getPlayerObject(1).getScore() > engine.getPlayerObject(2).getScore()) {
        lblTrophy[0].setIcon(trophy);
      } else {
        lblTrophy[1].setIcon(trophy);
      }
      // After the click, the outer loop starts a new game with a new engine.
      WaitForDeckButton();
      System.gc();
    }
  }
  
  /**
   * Blocks the game thread until CanContinue becomes true, checking every 200 ms. Resetting the
   * flag first discards any click made before the wait began. Interruptions are ignored, so only a
   * click or the up arrow ends the wait.
   */
  void WaitForDeckButton()
  {
    lblStatus.setText("<= Click to continue");
    CanContinue = false;
    while (!CanContinue)
    {
      try
      {
        Thread.sleep(200L);
      }
      catch (Exception e) {}
    }
    txtExplain.setText("");
    lblStatus.setText("");
  }
  
  /**
   * Pauses the game thread by wall-clock time in 20 ms sleeps, so an interruption cannot end the
   * pause before the deadline. For example, Wait(200) returns after at least 200 ms. The locals
   * hide the fields of the same names.
   */
  void Wait(int milliseconds)
  {
    long starttime = System.currentTimeMillis();
    long waitperiod = starttime + milliseconds;
    while (System.currentTimeMillis() < waitperiod) {
      try
      {
        Thread.sleep(20L);
      }
      catch (Exception e) {}
    }
  }
  
  ImageIcon loadIcon(String fileName)
  {
    // Resources are resolved relative to this class
    return new ImageIcon(GypsyApplet.class.getResource(fileName));
  }
  
  /**
   * Holds one card image, loaded once through the enclosing applet's loadIcon when the object is
   * built.
   */
  class CardImage
  {
    public ImageIcon image;
    
    public CardImage(String fileName)
    {
      image = GypsyApplet.this.loadIcon(fileName);
    }
  }
}
