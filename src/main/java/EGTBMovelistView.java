/*
 * Shows server evaluations as a list for one side to move, and turns a double-clicked line back
 * into a move. The list built with a second view acts as the white list: updateList fetches all
 * lines for the position and keeps those before the NEXTCOLOR marker. It passes the lines after
 * the marker to the other view through showList. For German it also translates result words and
 * promotion letters. actionPerformed reads the from-square and to-square from a chosen line and
 * calls the viewer's makeMove.
 */
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class EGTBMovelistView extends List implements ActionListener
{
	private EGTBServerConnector conn;
	private Vector moves;
	private EGTBViewer ev;
	private String waitmessage;
	private String stmString;
	/**
	 * Non-null only for the list of the side that receives the server's second section; that also
	 * selects the white header and white promotion pieces.
	 */
	private EGTBMovelistView next;
	
	public EGTBMovelistView(EGTBViewer ev, EGTBMovelistView nextview) 
	{
		this.ev = ev;
		this.next = nextview;
		// Without a viewer the wait and header texts stay null.
		if (ev != null) {
			if (ev.getLanguage() == EGTBViewer.LANGGERMAN) {
				waitmessage = "Bitte warten";
				if (nextview != null) {
					stmString = "Weiß am Zug";
				}else {
					stmString = "Schwarz am Zug";	
				}
			} else {
				waitmessage = "Please wait";
				if (nextview != null) {
					stmString = "White to move";
				}else {
					stmString = "Black to move";	
				}
			
			}
		}
		conn = new EGTBServerConnector();
		moves = new Vector();
		addActionListener(this);

		setSize(260, 400);
	}
	
	public void enableGUI(boolean enable)
	{
		setEnabled(enable);
	}
	
	public void showList(Vector v)
	{
		removeAll();
		add(stmString);
		for (int i = 0; i < v.size(); i++) {		
			add((String)v.elementAt(i));
		}
	}
	
	/**
	 * Clears both lists, then replaces this list's contents with the server reply split into two
	 * sections.
	 */
	public void updateList(ChessPosition pos) 
	{
		removeAll();
		if (next != null) {
			next.removeAll();
		}
		add(waitmessage);
		pos.setLanguage(ev.getLanguage());
		moves  = conn.getMovesFromPosition(pos);	
		int lang =	ev.getLanguage();

		removeAll();
		add(stmString);
		Vector nextstm = new Vector();		
		int nextSTM = 0;
		int movecount = 0;
		boolean first = true;
		String moveString;
		for (int j = 0; j < moves.size(); j++) {
			moveString = (String)moves.elementAt(j);
			if (moveString.equals("NEXTCOLOR")) {
				nextSTM = 1;
				first = true;
			} else {
				movecount++;
				// Each indexOf replaces only the first occurrence, e.g. "Win" becomes "Gewinn" and
				// "(N)" becomes "(S)".
				if (lang == EGTBViewer.LANGGERMAN) {	
					int k  = moveString.indexOf("Draw");
					if (k >= 0) {
						moveString =  moveString.substring(0, k) + "Remis" + moveString.substring(k+4);
					}
					k  = moveString.indexOf("Win");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "Gewinn" + moveString.substring(k+3);
					}
					k  = moveString.indexOf("Lose");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "Verlust" + moveString.substring(k+4);
					}
					k  = moveString.indexOf("Error");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "Fehler" + moveString.substring(k+5);
					}
					k  = moveString.indexOf("(Q)");
					if (k >= 0) {
						moveString =  moveString.substring(0, k) + "(D)" + moveString.substring(k+3);
					}
					k  = moveString.indexOf("(B)");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "(L)" + moveString.substring(k+3);
					}
					k  = moveString.indexOf("(N)");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "(S)" + moveString.substring(k+3);
					}
					k  = moveString.indexOf("(R)");
					if (k >= 0) {
						moveString = moveString.substring(0, k) + "(T)" + moveString.substring(k+3);
					}
				}
				
				// Every line except the first of each section gets a piece prefix, looked up from
				// the square that string2field reads out of the line.
				if (movecount >= 2 && moveString.length() > 6) {
					if (first == false) {
						String figure = pos.getPieceString(pos.string2field(moveString));
						moveString = figure + moveString;
					}
				}
				// nextSTM becomes 1 at the NEXTCOLOR marker and never goes back, so all later
				// lines go to the other list.
				if (nextSTM == 1) {
					nextstm.addElement(moveString);
				} else {
					add(moveString);
				}
				first = false;
			}
		}
		next.showList(nextstm);
	}
	
	/**
	 * Runs when a line is double-clicked. The ChessPosition is only used to turn square names into
	 * indices.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		ChessPosition pos = new ChessPosition();
		String line = e.getActionCommand();
		// Only lines with a rank digit at index 2 are moves, so the header line is ignored. For
		// "Pe7-e8(Q)" the start is "e7" and the stop is "e8".
		if (line.charAt(2) >= '1' && line.charAt(2) <= '8') {
			int start = pos.string2field(line.substring(1, 3));
			int stop = pos.string2field(line.substring(4, 6));      
			char promotion = ChessPosition.FREE;
			// English and German letters both count. If a line had several, the later checks win,
			// so knight overrides bishop, rook and queen.
			if (line.indexOf("(Q)") >= 0 || line.indexOf("(D)") >= 0) {
				if (next != null) {
					promotion = ChessPosition.WQ;
				} else {
					promotion = ChessPosition.BQ;
				}
			}
			if (line.indexOf("(R)") >= 0 || line.indexOf("(T)") >= 0) {
				if (next != null) {
					promotion = ChessPosition.WR;
				} else {
					promotion = ChessPosition.BR;
				}
			}
			if (line.indexOf("(B)") >= 0 || line.indexOf("(L)") >= 0) {
				if (next != null) {
					promotion = ChessPosition.WB;
				} else {
					promotion = ChessPosition.BB;
				}
			}
			if (line.indexOf("(N)") >= 0 || line.indexOf("(S)") >= 0) {
				if (next != null) {
					promotion = ChessPosition.WN;
				} else {
					promotion = ChessPosition.BN;
				}
			}
			ev.makeMove(start, stop, promotion);
		}
	}
}
