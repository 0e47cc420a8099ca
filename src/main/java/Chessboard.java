/*
 * Draws an 8x8 chess board on an AWT canvas from a ChessPosition, with an optional row of eight
 * extra slots below it for choosing a piece and a colour, and lets the mouse edit the position. A
 * left click on an occupied square selects it, and a second left click moves that piece to the
 * clicked square. A right click puts the chosen piece on a square, or removes it if the same piece
 * is already there. All drawing goes through paint, which redraws the board, the pieces, the
 * selection frame and the piece row in that order. Setting redrawHint beforehand limits the board
 * and piece steps to one square.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Chessboard extends Canvas implements MouseListener
{
	public final static int STILL    = 1;
	public final static int DRAGGING = 2;

	private boolean whiteOnBottom;
	/**
	 * Pixel edge of one square; the canvas size and every rectangle are derived from it.
	 */
	private int     fieldsize;
	/**
	 * Index i is rank (i/8) times 8 plus file (i%8), so 0 is the bottom-left square and 63 the
	 * top-right one.
	 */
	private Rectangle[] rSquares;
	/**
	 * Slots 0..5 hold the six piece kinds, 6 is the white disc and 7 the black disc; it stays null
	 * without a piece row.
	 */
	private Rectangle[] rPieces;

	private ChessPosition pos;

	private Color blackSquares;
	private Color whiteSquares;
	private Color selectionColor;

	private EGTBViewer egtbv;

	private int  mode;
	/**
	 * Board index of the selected piece, or -1 when nothing is selected.
	 */
	private int  selectedField;
	/**
	 * A value of 0..63 limits the next paint of squares and pieces to that one square; any other
	 * value redraws all 64. paint resets it to -1 after drawing.
	 */
	private int  redrawHint;
	private boolean hasPieceboard;
	private boolean whitePieceboard;
	/**
	 * Piece-row slot 0..5 used by right clicks; set only from clicks on slots 100..105 in
	 * mousePressed.
	 */
	private int pieceBoardSelected;
	/**
	 * When false, mousePressed returns at once, so the position cannot be edited.
	 */
	private boolean guiEnabled;
	
	public Chessboard(EGTBViewer egtbv, ChessPosition pos, int fsize, boolean pieceboard)
	{
		this.egtbv = egtbv;
		this.pos = pos;
		fieldsize = fsize;
		whiteOnBottom = true;
		hasPieceboard = pieceboard;
		whitePieceboard = true;
		guiEnabled = true;
		
		init();
	}

	/**
	 * Same as the other constructor, with a square size of 45 pixels.
	 */
	public Chessboard(EGTBViewer egtbv, ChessPosition pos,  boolean pieceboard)
	{
		this.egtbv = egtbv;
		this.pos = pos;
		fieldsize = 45;
		whiteOnBottom = true;
		hasPieceboard = pieceboard;
		whitePieceboard = true;
		guiEnabled = true;

		init();
	}

	public void enableGUI(boolean enable)
	{
		guiEnabled = enable;
	}
	
	private void init()
	{
		redrawHint = -1;
		// Width is eight squares plus a 1-pixel border on each side; height adds 1.5 squares for
		// the gap and the piece row. With 45 this gives 362 by 429 (45*9.5 = 427.5 truncates to
		// 427).
		setSize(fieldsize*8+2, (int)(fieldsize*9.5) + 2);

		blackSquares = Color.gray;
		whiteSquares = Color.lightGray;
		selectionColor = Color.red;

		rSquares = new Rectangle[64];
		for (int i=0; i<64; i++) {
		  int x = 1+(i % 8)*fieldsize;
		  // The row is flipped so that rank 0 is drawn at the bottom: with size 45, i=0 gets (1,
		  // 316) and i=63 gets (316, 1).
		  int y = 1+(8-1-(i / 8))*fieldsize;
		  rSquares[i] = new Rectangle(x, y, fieldsize, fieldsize);
		}
		if (hasPieceboard) {
			rPieces = new Rectangle[8];
			for (int i=0; i<8; i++) {
				int x = 1+(i % 8)*fieldsize;
				// i/8 is 0 for every slot, so all eight sit in one row half a square below the
				// board; with size 45 that is y = 1 + 360 + 22 = 383.
				int y = 1+(8-0-(i / 8))*fieldsize + fieldsize/2;
				rPieces[i] = new Rectangle(x, y, fieldsize, fieldsize);
			}
		}

		mode = STILL;
		selectedField = -1;
		pieceBoardSelected = 0;
		addMouseListener(this);
	}
	
	public void paint(Graphics g)
	{
		paintBoard(g);
		paintPieces(g);
		paintSelection(g);
		paintPieceboard(g);
		// Resetting the hint means any later repaint, such as one from AWT, redraws the whole
		// board.
		redrawHint = -1;
	}
	
	// white pieces are codes 1..6, black pieces 7..12
	private char getPieceFromPieceboard()
	{
		// Slots 0..5 map to king, queen, rook, bishop, knight, pawn in the current colour; any
		// other slot yields FREE.
		if (whitePieceboard)
			switch (pieceBoardSelected) {
				case 0: return(ChessPosition.WK);
				case 1: return(ChessPosition.WQ);
				case 2: return(ChessPosition.WR);
				case 3: return(ChessPosition.WB);
				case 4: return(ChessPosition.WN);
				case 5: return(ChessPosition.WP);
		}
		else
			switch (pieceBoardSelected) {
				case 0: return(ChessPosition.BK);
				case 1: return(ChessPosition.BQ);
				case 2: return(ChessPosition.BR);
				case 3: return(ChessPosition.BB);
				case 4: return(ChessPosition.BN);
				case 5: return(ChessPosition.BP);
			}
		return(ChessPosition.FREE);
	}
	
	private void paintPieceboard(Graphics g)
	{
		int  currentColor;
		
		if (hasPieceboard == false) {
			return;
		}

		for (int i = 0; i <= 7; i++) {
			// This reduces to i%2, so the slots alternate starting with the dark colour.
			currentColor = (i / 8 + i % 8) % 2;
			if (currentColor > 0) {
		  		g.setColor(whiteSquares);
			}else {
		  		g.setColor(blackSquares);
			}
			g.fillRect(rPieces[i].x, rPieces[i].y, fieldsize, fieldsize);

		}
		if (whitePieceboard) {
			for (int i = 0; i < 6; i++) {
				// Slot i shows the image at WK+i (or BK+i). This matches getPieceFromPieceboard
				// only while the piece codes run king, queen, rook, bishop, knight, pawn
				// consecutively.
				g.drawImage(egtbv.imgpieces[ChessPosition.WK + i], rPieces[i].x, rPieces[i].y, fieldsize, fieldsize, this);	
			}
		} else {
			for (int i = 0; i < 6; i++) {
				g.drawImage(egtbv.imgpieces[ChessPosition.BK + i], rPieces[i].x, rPieces[i].y, fieldsize, fieldsize, this);
			}
		}
		g.setColor(Color.white);
		g.fillOval(rPieces[6].x+8, rPieces[6].y+8, fieldsize-16, fieldsize-16);
		g.setColor(Color.black);
		g.fillOval(rPieces[7].x+8, rPieces[7].y+8, fieldsize-16, fieldsize-16);

		g.drawRect(rPieces[0].x, rPieces[0].y, 8*fieldsize, fieldsize);
		// Frames the chosen piece slot and the disc of the active colour, using the same four
		// 3-pixel bars as paintSelection.
		if (pieceBoardSelected >= 0) {
			g.setColor(selectionColor);
			g.fillRect(rPieces[pieceBoardSelected].x, rPieces[pieceBoardSelected].y, 3, fieldsize);
			g.fillRect(rPieces[pieceBoardSelected].x, rPieces[pieceBoardSelected].y, fieldsize, 3);
			g.fillRect(rPieces[pieceBoardSelected].x, rPieces[pieceBoardSelected].y+fieldsize-3, fieldsize, 3);
			g.fillRect(rPieces[pieceBoardSelected].x+fieldsize-3, rPieces[pieceBoardSelected].y, 3, fieldsize);
			
			int i = 6;
			if (whitePieceboard == false) {
				i = 7;
			}
			g.setColor(selectionColor);
			g.fillRect(rPieces[i].x, rPieces[i].y, 3, fieldsize);
			g.fillRect(rPieces[i].x, rPieces[i].y, fieldsize, 3);
			g.fillRect(rPieces[i].x, rPieces[i].y+fieldsize-3, fieldsize, 3);
			g.fillRect(rPieces[i].x+fieldsize-3, rPieces[i].y, 3, fieldsize);
		}
	}

	private void paintSelection(Graphics g)
	{
		if (selectedField < 0 ) {
			return;
		}
		g.setColor(selectionColor);
		g.fillRect(rSquares[selectedField].x, rSquares[selectedField].y, 3, fieldsize);
		g.fillRect(rSquares[selectedField].x, rSquares[selectedField].y, fieldsize, 3);
		g.fillRect(rSquares[selectedField].x, rSquares[selectedField].y+fieldsize-3, fieldsize, 3);
		g.fillRect(rSquares[selectedField].x+fieldsize-3, rSquares[selectedField].y, 3, fieldsize);
	}
	
	private void paintBoard(Graphics g)
	{
		int  currentColor;
		int startField = 0;
		int endField = 63;
		if (redrawHint >= 0 && redrawHint <= 63) {
			startField = redrawHint;
			endField = redrawHint;
		}

		for (int i = startField; i <= endField; i++) {
			// Square 0 gives (0+0)%2 = 0 and so the dark colour; neighbours alternate.
			currentColor = (i / 8 + i % 8) % 2;
			if (currentColor > 0) {
		  		g.setColor(whiteSquares);
			}else {
		  		g.setColor(blackSquares);
			}
			g.fillRect(rSquares[i].x, rSquares[i].y, fieldsize, fieldsize);
			// File letters go in the bottom-right corner of rank-1 squares and rank digits in the
			// top-left of file-a squares, each in the colour of the opposite square so it stays
			// readable. They are redrawn whenever their square is.
			if (i == 0) {
				g.setColor(whiteSquares);
				g.drawString("A", rSquares[0].x+fieldsize-12, rSquares[0].y+fieldsize-5);  
				g.drawString("1", rSquares[0].x+2, rSquares[0].y+15);  
			}
			if (i==1) {
				g.setColor(blackSquares);
				g.drawString("B", rSquares[1].x+fieldsize-12, rSquares[1].y+fieldsize-5);  
			}
			if (i==2) {
				g.setColor(whiteSquares);
				g.drawString("C", rSquares[2].x+fieldsize-12, rSquares[2].y+fieldsize-5);  
			}
			if (i==3) {
				g.setColor(blackSquares);
				g.drawString("D", rSquares[3].x+fieldsize-12, rSquares[3].y+fieldsize-5);  
			}
			if (i==4) {
				g.setColor(whiteSquares);
				g.drawString("E", rSquares[4].x+fieldsize-12, rSquares[4].y+fieldsize-5);  
			}
			if (i==5) {
				g.setColor(blackSquares);
				g.drawString("F", rSquares[5].x+fieldsize-12, rSquares[5].y+fieldsize-5);  
			}
			if (i==6) {
				g.setColor(whiteSquares);
				g.drawString("G", rSquares[6].x+fieldsize-12, rSquares[6].y+fieldsize-5);  
			}
			if (i==7) {
				g.setColor(blackSquares);
				g.drawString("H", rSquares[7].x+fieldsize-12, rSquares[7].y+fieldsize-5);  
			}
			if (i==8) {
				g.setColor(blackSquares);
				g.drawString("2", rSquares[8].x+2, rSquares[8].y+15);  
			}
			if (i==16) {
				g.setColor(whiteSquares);
				g.drawString("3", rSquares[16].x+2, rSquares[16].y+15);  
			}
			if (i==24) {
				g.setColor(blackSquares);
				g.drawString("4", rSquares[24].x+2, rSquares[24].y+15);  
			}
			if (i==32) {
				g.setColor(whiteSquares);
				g.drawString("5", rSquares[32].x+2, rSquares[32].y+15);  
			}
			if (i==40) {
				g.setColor(blackSquares);
				g.drawString("6", rSquares[40].x+2, rSquares[40].y+15);  
			}
			if (i==48) {
				g.setColor(whiteSquares);
				g.drawString("7", rSquares[48].x+2, rSquares[48].y+15);  
			}
			if (i==56) {
				g.setColor(blackSquares);
				g.drawString("8", rSquares[56].x+2, rSquares[56].y+15);  
			}

			
		}
		// The outer frame is drawn even for a single-square redraw.
		g.setColor(Color.black);
		g.drawRect(0, 0, 8*fieldsize+1, 8*fieldsize+1);
	}
	
	private void paintPieces(Graphics g)
	{
		int startField = 0;
		int endField = 63;
		if (redrawHint >= 0 && redrawHint <= 63) {
			startField = redrawHint;
			endField = redrawHint;
		}

		for (int i = startField; i <= endField; i++) {
			// The piece code is used directly as the index into the image array, so FREE must be
			// skipped.
			char p = pos.getPiece(i);
			if (p != ChessPosition.FREE)
				g.drawImage(egtbv.imgpieces[p], rSquares[i].x, rSquares[i].y, fieldsize, fieldsize, this);
		}
	}

	public void mouseReleased(MouseEvent me) 
	{
		if (guiEnabled == false) return;	
	}

	public void mouseClicked(MouseEvent e) 
	{
		if (guiEnabled == false) return;	
	}

	/**
	 * Handles clicks by changing the position, then painting at once through getGraphics. Hints
	 * keep most repaints to the squares that changed.
	 */
	public void mousePressed(MouseEvent me) 
	{
		if (guiEnabled == false) return;	
	
		Graphics g = getGraphics();
		int oldSelectedField = selectedField;
		int fieldnum = point2Field(me.getX(), me.getY());
		// By default only the old selection square is redrawn, which clears its frame. The current
		// selection frame is drawn over the board on every paint anyway.
		redrawHint = selectedField;
		
		if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && fieldnum >= 0 && fieldnum <= 63) {
			char piece = pos.getPiece(fieldnum);
			// The move does not check whether it is legal: whatever stands on the target square is
			// overwritten, and clicking the selected square again puts the piece back there.
			if (selectedField >= 0 && selectedField <= 63) {
				char p = pos.getPiece(selectedField);
				pos.setPiece(ChessPosition.FREE, selectedField);
				pos.setPiece(p, fieldnum);
				// The first paint clears the source square via the hint set above; the second
				// draws only the target.
				paint(g);
				redrawHint = fieldnum;
				paint(g);
				selectedField = -1;
			} else {
				// Clicks on empty squares without a selection do nothing.
				if (piece != ChessPosition.FREE ){
					selectedField = fieldnum;
				}
			}
		}
		// Codes 100..107 come from point2Field for the piece row and work with any mouse button.
		if (fieldnum >= 100 && fieldnum <= 107) {
			switch (fieldnum) {
				case 100: pieceBoardSelected = 0; break; 
				case 101: pieceBoardSelected = 1; break; 
				case 102: pieceBoardSelected = 2; break; 
				case 103: pieceBoardSelected = 3; break; 
				case 104: pieceBoardSelected = 4; break; 
				case 105: pieceBoardSelected = 5; break; 
				case 106: whitePieceboard = true; break;
				case 107: whitePieceboard = false; break;
			}
		}
		// A right click drops any selection first, so a left-click move cannot be left half done.
		if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && fieldnum >=0 && fieldnum <= 63) {
			redrawHint = selectedField;
			selectedField = -1;
			paint(g);
			char piece = pos.getPiece(fieldnum);
			char setpiece = getPieceFromPieceboard();
			// Placing the same piece twice toggles it off; a different piece replaces what was
			// there.
			if (piece == setpiece) {
		  		pos.setPiece(ChessPosition.FREE, fieldnum);				
			} else{
		  		pos.setPiece(setpiece, fieldnum);
			}
			redrawHint = fieldnum;
			paint(g);
		}
		// Each paint resets the hint to -1. After a move or a placement this paint therefore
		// redraws everything; otherwise it uses the hint set at the start.
		paint(g);
		
		// When a selection survives the click, for example after a piece-row click, the old square
		// is drawn once more.
		if (oldSelectedField >= 0 && selectedField >= 0 && selectedField <= 63) {
			redrawHint = oldSelectedField;
			paint(g);
		}
		// Releases the context obtained from getGraphics at the start of this method.
		g.dispose();
	}

	public void mouseEntered(MouseEvent e) 
	{
		if (guiEnabled == false) return;	
	}

	public void mouseExited(MouseEvent e) 
	{
		if (guiEnabled == false) return;	
	}

	public void mouseDragged(MouseEvent e) 
	{
		if (guiEnabled == false) return;	
	}

	public void mouseMoved(MouseEvent me) 
	{
		if (guiEnabled == false) return;	
	}
	
	/**
	 * Maps a pixel to 0..63 for board squares, 100..107 for piece-row slots, or -1 when nothing is
	 * hit.
	 */
	private int point2Field(int x, int y)
	{
		for (int f=0; f<64; f++) {
			if (rSquares[f].contains(x, y)){
				return(f);
			}
		}
		// no pieceboard: nothing outside the squares can be hit
		if (rPieces == null) {
			return(-1);
		}
		if (rPieces[0].contains(x, y)){
			return(100);
		}
		if (rPieces[1].contains(x, y)){
			return(101);
		}
		if (rPieces[2].contains(x, y)){
			return(102);
		}
		if (rPieces[3].contains(x, y)){
			return(103);
		}
		if (rPieces[4].contains(x, y)){
			return(104);
		}
		if (rPieces[5].contains(x, y)){
			return(105);
		}
		if (rPieces[6].contains(x, y)){
			return(106);
		}
		if (rPieces[7].contains(x, y)){
			return(107);
		}
		return(-1);
	}	
}
