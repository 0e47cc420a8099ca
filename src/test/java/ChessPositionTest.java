/*
 * Checks ChessPosition on its own: FEN input and the url string made from it, moves with en
 * passant and promotion, and square names and piece letters in English and German.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChessPositionTest
{
	@Test
	void fenReadsIntoTheUrlstring()
	{
		ChessPosition p = new ChessPosition();
		p.setFEN("r3k2r/8/8/8/8/8/6P1/R3K2R b KQkq - 0 1");
		// The url string lists ranks 8 down to 1 with each empty square as '1', then side,
		// castling, en passant and the two counters; here castling and en passant both appear as
		// '-'.
		assertEquals("r111k11r,11111111,11111111,11111111,11111111,11111111,111111P1,R111K11R,b,-,-,0,1",
			p.toUrlstring());
		// A string that is not a FEN leaves the en passant square at -1.
		p.setFEN("not a fen");
		assertEquals(-1, p.getEP());
	}

	@Test
	void movesSetEnPassantAndPromote()
	{
		ChessPosition p = new ChessPosition();
		p.setFEN("4k3/6P1/8/8/5p2/8/4P3/4K3 w - - 0 1");
		// Squares count from a1 = 0 to h8 = 63, so 12 to 28 is e2-e4, which sets E3 as the en
		// passant square.
		p.makeMove(12, 28, (char) 0);
		assertEquals("E3", p.field2string(p.getEP()));
		// 29 to 20 is f4xe3 en passant: the black pawn lands on e3 and the white pawn on e4 (28)
		// is removed.
		p.makeMove(29, 20, (char) 0);
		assertEquals(ChessPosition.BP, p.getPiece(20));
		assertEquals(ChessPosition.FREE, p.getPiece(28));
		// 54 to 62 is g7-g8 promoting to a knight, and the move also clears the en passant square.
		p.makeMove(54, 62, ChessPosition.WN);
		assertEquals(ChessPosition.WN, p.getPiece(62));
		assertEquals(-1, p.getEP());
	}

	@Test
	void squaresAndPieceLetters()
	{
		ChessPosition p = new ChessPosition();
		assertEquals(63, p.string2field("H8"));
		assertEquals(-1, p.string2field("i1"));
		assertEquals(-1, p.string2field("a9"));
		assertEquals(-1, p.string2field(""));
		p.setFEN("8/8/8/8/8/8/8/RNBQKBNR w - - 0 1");
		StringBuilder en = new StringBuilder(), de = new StringBuilder();
		for (int f = 0; f < 8; f++)
			en.append(p.getPieceString(f));
		// German letters: T rook, S knight, L bishop, D queen, K king.
		p.setLanguage(EGTBViewer.LANGGERMAN);
		for (int f = 0; f < 8; f++)
			de.append(p.getPieceString(f));
		assertEquals("RNBQKBNR", en.toString());
		assertEquals("TSLDKLST", de.toString());
	}
}
