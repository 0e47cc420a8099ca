/*
 * Drives the viewer with AWT events sent straight to its components: action events for buttons and
 * lists, mouse presses for the board and its piece picker. The helpers click, inputFEN and press
 * are also used by EGTBQueryTest. The tests cover the labels in both languages, FEN input with its
 * en passant check, editing the board with the mouse, and blocked input while a query runs.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class EGTBViewerTest
{
	static void click(Component c, String command)
	{
		// dispatchEvent runs the component's listeners on the calling thread, so the state can be
		// checked right after the call.
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, command));
	}

	static void inputFEN(EGTBViewer v, String fen)
	{
		v.fentext.setText(fen);
		click(v.fenbutton, "");
	}

	/** Presses a mouse button on a board square (0..63) or, from 100 on, a picker cell. */
	static void press(EGTBViewer v, int field, int button)
	{
		// Squares are 45 pixels wide after a 1 pixel border, and +20 aims near the middle; field %
		// 100 puts picker cell 103 in column 3, so x = 1 + 3*45 + 20 = 156.
		int x = 1 + (field % 100 % 8) * 45 + 20;
		// Rank 1 is at the bottom: square 20 (e3) gives y = 1 + (7 - 2)*45 + 20 = 246; every
		// picker cell uses one row at y = 403.
		int y = field >= 100 ? 383 + 20 : 1 + (7 - field / 8) * 45 + 20;
		int mask = button == 1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
		// The right button is sent with BUTTON3_MASK and as a popup trigger, the left one with
		// BUTTON1_MASK.
		v.board.dispatchEvent(new MouseEvent(v.board, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, button == 3, button));
	}

	@Test
	void startsInEnglishAndGerman() throws Exception
	{
		// A null lang parameter gives the English texts.
		EGTBViewer en = AppletHost.start(null);
		assertEquals("Input FEN", en.fenbutton.getLabel());
		assertEquals(" Query Database ", en.centerpanel.query.getLabel());
		// The fifth component of centerpanel is the label for the left mouse button; the German
		// text carries padding spaces.
		assertEquals("Left mouse button:", ((Label) en.centerpanel.getComponent(4)).getText());
		assertTrue(en.board.isShowing() && en.view.isShowing() && en.view2.isShowing());

		EGTBViewer de = AppletHost.start("de");
		assertEquals("FEN eingeben", de.fenbutton.getLabel());
		assertEquals(" Datenbank befragen ", de.centerpanel.query.getLabel());
		assertEquals("  Linke Maustaste:  ", ((Label) de.centerpanel.getComponent(4)).getText());
		assertEquals(EGTBViewer.LANGGERMAN, de.getLanguage());
	}

	@Test
	void inputFENSetsBoardAndEnPassantField() throws Exception
	{
		EGTBViewer v = AppletHost.start("en");
		// Square numbers: e1 is 4, d1 3, e8 60, d5 35, e5 36; the en passant field shows its
		// square in capitals.
		inputFEN(v, "4k3/8/8/3pP3/8/8/8/3QK3 w - d6 0 1");
		assertEquals(ChessPosition.WK, v.pos.getPiece(4));
		assertEquals(ChessPosition.WQ, v.pos.getPiece(3));
		assertEquals(ChessPosition.BK, v.pos.getPiece(60));
		assertEquals(ChessPosition.BP, v.pos.getPiece(35));
		assertEquals(ChessPosition.WP, v.pos.getPiece(36));
		assertEquals("D6", v.centerpanel.epfield.getText());

		// With Black to move, the en passant square lies on rank 3.
		inputFEN(v, "4k3/8/8/8/3Pp3/8/8/4K3 b - d3 0 1");
		assertEquals("D3", v.centerpanel.epfield.getText());
		assertFalse(v.pos.getWTM());

		// no white pawn beside the black one: the square is dropped
		inputFEN(v, "4k3/8/8/3p4/8/8/8/4K3 w - d6 0 1");
		assertEquals("", v.centerpanel.epfield.getText());
		assertEquals(ChessPosition.FREE, v.pos.getPiece(36));
	}

	@Test
	void mouseEditsTheBoard() throws Exception
	{
		EGTBViewer v = AppletHost.start("en");
		inputFEN(v, "4k3/8/8/8/8/8/8/3QK3 w - - 0 1");

		// left click: an empty square selects nothing, then select d1 and move it onto e8
		press(v, 20, 1);
		// The second press selects the queen on d1 and the third puts it on e8, in place of the
		// black king.
		press(v, 3, 1);
		press(v, 60, 1);
		assertEquals(ChessPosition.FREE, v.pos.getPiece(3));
		assertEquals(ChessPosition.WQ, v.pos.getPiece(60));

		// right click places the picker's piece, again removes it; the picker sets kind and colour
		press(v, 103, 1);
		// The left press on picker cell 103 chose a white bishop, which right presses on e3 place
		// and then remove.
		press(v, 20, 3);
		assertEquals(ChessPosition.WB, v.pos.getPiece(20));
		press(v, 20, 3);
		assertEquals(ChessPosition.FREE, v.pos.getPiece(20));
		// A right press on cell 105 and a left press on cell 107 together give a black pawn; the
		// left press on 106 after them keeps the pawn and makes it white.
		press(v, 105, 3);
		press(v, 107, 1);
		press(v, 60, 3);
		assertEquals(ChessPosition.BP, v.pos.getPiece(60));
		press(v, 106, 1);
		press(v, 60, 3);
		assertEquals(ChessPosition.WP, v.pos.getPiece(60));

		// while a query runs the board and the lists take no input
		v.enableGUI(false);
		// With the GUI disabled, the right press leaves the white pawn on e8.
		press(v, 60, 3);
		assertEquals(ChessPosition.WP, v.pos.getPiece(60));
		assertFalse(v.view.isEnabled() || v.view2.isEnabled() || v.centerpanel.query.isEnabled());
		v.enableGUI(true);
		assertTrue(v.view.isEnabled() && v.view2.isEnabled());
	}
}
