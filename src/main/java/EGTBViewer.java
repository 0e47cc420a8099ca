/*
 * Builds an applet that shows a chess position on a board, lets the user load a position from a
 * FEN string, and lists query results in two move list views beside a center info panel. init
 * reads the "lang" parameter, creates the shared ChessPosition, loads the piece images and lays
 * out the components. setFEN and makeMove change that shared position, then refresh the center
 * panel and repaint the board. makeMove also runs query, which disables every component while the
 * first move list view updates from the position.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EGTBViewer extends Applet implements ActionListener {

    private int width, height;
    protected Image[] imgpieces;

    public static final int LANGGERMAN=1;
    public static final int LANGENGLISH=2;
    public int language;

	Chessboard board;
    ChessPosition pos;
	EGTBMovelistView view, view2;
	EGTBCenterPanel centerpanel;
	Panel leftpanel, fenpanel;
	TextField fentext;
	Button fenbutton;
	Panel movelistpanel;

    public void init() {

        setBackground(Color.white);
		
		// A missing "lang" parameter falls back to "en"; any value other than "de", including
		// "en", selects English.
		String param = getParameter("lang");
		if (param == null) param="en";
		
		if (param.equals("de"))
			language = LANGGERMAN;
		else
			language = LANGENGLISH;

        pos = new ChessPosition();
        pos.setLanguage(language);

        setLayout(new BorderLayout());

        width=getSize().width;
        height=getSize().height;

        // Thirteen slots let the piece constants index the array directly; per the comment below
        // only 1-12 are filled, so slot 0 stays null.
        imgpieces=new Image[13];

        // Piece images: 1-6 white king..pawn, 7-12 black king..pawn
        imgpieces[ChessPosition.WK]=getImage(getCodeBase(),"imageschess/white_king.gif");
        imgpieces[ChessPosition.WQ]=getImage(getCodeBase(),"imageschess/white_queen.gif");
        imgpieces[ChessPosition.WR]=getImage(getCodeBase(),"imageschess/white_rook.gif");
        imgpieces[ChessPosition.WB]=getImage(getCodeBase(),"imageschess/white_bishop.gif");
        imgpieces[ChessPosition.WN]=getImage(getCodeBase(),"imageschess/white_knight.gif");
        imgpieces[ChessPosition.WP]=getImage(getCodeBase(),"imageschess/white_pawn.gif");
        imgpieces[ChessPosition.BK]=getImage(getCodeBase(),"imageschess/black_king.gif");
        imgpieces[ChessPosition.BQ]=getImage(getCodeBase(),"imageschess/black_queen.gif");
        imgpieces[ChessPosition.BR]=getImage(getCodeBase(),"imageschess/black_rook.gif");
        imgpieces[ChessPosition.BB]=getImage(getCodeBase(),"imageschess/black_bishop.gif");
        imgpieces[ChessPosition.BN]=getImage(getCodeBase(),"imageschess/black_knight.gif");
        imgpieces[ChessPosition.BP]=getImage(getCodeBase(),"imageschess/black_pawn.gif");

        // The board gets the same position object as the applet, so later changes to pos show on
        // its next repaint.
        board = new Chessboard(this, pos, true);
		fentext = new TextField("",32);
		if (language == LANGGERMAN)
			fenbutton = new Button("FEN eingeben");
		else
			fenbutton = new Button("Input FEN");

		leftpanel = new Panel();
		leftpanel.setLayout(new BorderLayout());

		fenpanel=new Panel();
		fenpanel.setLayout(new BorderLayout());
		fenpanel.add(fentext, BorderLayout.WEST);
		fenpanel.add(fenbutton, BorderLayout.EAST);

		leftpanel.add(board, BorderLayout.NORTH);
		leftpanel.add(fenpanel, BorderLayout.SOUTH);
		add (leftpanel, BorderLayout.WEST);

		// Create listeners
		fenbutton.addActionListener(this);

		// Movelist view to the right
		view2 = new EGTBMovelistView (this, null);
		// view2 must be built first because view's constructor receives it, while view2 itself is
		// given null.
		view = new EGTBMovelistView (this, view2);
		movelistpanel = new Panel();
		movelistpanel.setLayout(new BorderLayout());
		movelistpanel.add (view, BorderLayout.WEST);
		movelistpanel.add (view2, BorderLayout.EAST);
		add (movelistpanel, BorderLayout.EAST);

		// Center panel with additional infos
		centerpanel = new EGTBCenterPanel(this);
		add (centerpanel, BorderLayout.CENTER);

		// Lays out the components added above before they are enabled.
		validate();
        enableGUI(true);
    }
	
	public void actionPerformed (ActionEvent ev) {
		// Only the FEN button is registered with this listener; the field's text is passed on
		// unchanged.
		if (ev.getSource() == fenbutton )
			setFEN(fentext.getText());
	}
	
	public void enableGUI (boolean enable) {
		board.enableGUI(enable);
		centerpanel.enableGUI(enable);
		view.enableGUI(enable);
		view2.enableGUI(enable);
	}
	
	public void setEP (String epsq) {		
		pos.setEP(epsq);
	}
	
	/**
	 * All four components are disabled around updateList and re-enabled after; if updateList
	 * throws, they stay disabled.
	 */
	public void query () {
		enableGUI(false);
		view.updateList(pos);		
		enableGUI(true);
	}
	
	public int getLanguage() {
		return language;
	}
	
	/**
	 * Updates the position first, then the center panel from it, then repaints the board; unlike
	 * makeMove, this does not run query.
	 */
	public void setFEN (String fen) {		
		pos.setFEN(fen);
		centerpanel.updateData(pos);
		board.repaint();
	}
	
	/**
	 * After the move, the center panel and board are refreshed before query rebuilds the move list
	 * from the new position.
	 */
	public void makeMove (int from, int to, char prom) {
		pos.makeMove(from, to, prom);
		centerpanel.updateData(pos);
		board.repaint();
		query();
	}
	
}
