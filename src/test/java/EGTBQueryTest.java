/*
 * Runs the viewer against the local EGTBSite on a free port and checks what Query Database puts
 * into the two move lists, view for White to move and view2 for Black to move, in English and
 * German. Each test starts its own viewer through AppletHost after pointing the jnlp.egtb.server
 * property at the site's probe script. A closed port gives the error line, and sending a move
 * line's text as a list action plays that move and queries the new position.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.List;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Query Database and double-click moves against the stand-in site with its tablebase probe. */
class EGTBQueryTest
{
	static HttpServer site;

	@BeforeAll
	static void startSite() throws Exception
	{
		// Port 0 lets the system choose a free port, which the tests read back from the server
		// address.
		site = EGTBSite.start(new File("target/applet"), 0);
	}

	@AfterAll
	static void stopSite()
	{
		site.stop(0);
	}

	static EGTBViewer viewer(String lang, int port) throws Exception
	{
		// The site takes the position from the text after fen=; the property is set before
		// AppletHost.start builds the viewer.
		System.setProperty("jnlp.egtb.server", "http://localhost:" + port + "/games/EGTBViewerprobe2.php?fen=");
		return AppletHost.start(lang);
	}

	static void query(EGTBViewer v, String fen)
	{
		EGTBViewerTest.inputFEN(v, fen);
		// Pressing the query button with an empty command fills view and view2.
		EGTBViewerTest.click(v.centerpanel.query, "");
	}

	static java.util.List<String> items(List list)
	{
		return Arrays.asList(list.getItems());
	}

	@Test
	void queryFillsBothLists() throws Exception
	{
		EGTBViewer v = viewer("en", site.getAddress().getPort());
		query(v, "4k3/8/8/8/8/8/8/3QK3 w - - 0 1");
		// Each list begins with a header and the value for that side, then one line per move:
		// piece letter, from and to squares, and the value after that move.
		assertEquals(Arrays.asList("White to move", "Win in 8"), items(v.view).subList(0, 2));
		// The queen on d7 stands beside the black king on e8, which can take it, so the line reads
		// Draw.
		assertTrue(items(v.view).contains("Qd1-d7 Draw"));
		assertTrue(items(v.view).contains("Ke1-e2 Win in 8"));
		// Black's list holds only king moves, since the black king is alone.
		assertEquals(Arrays.asList("Black to move", "Lose in 8", "Ke8-f8 Lose in 7", "Ke8-e7 Lose in 8", "Ke8-f7 Lose in 8"),
			items(v.view2));
	}

	@Test
	void germanWordsAndLetters() throws Exception
	{
		EGTBViewer v = viewer("de", site.getAddress().getPort());
		// White pawn on e7, white king on a1, black king on h1.
		query(v, "8/4P3/8/8/8/8/8/K6k w - - 0 1");
		// German wording and letters: B for the pawn, and D, T, L, S for promotion to queen, rook,
		// bishop and knight; promoting to bishop or knight only draws.
		assertEquals(Arrays.asList("Weiß am Zug", "Gewinn in 9", "Ka1-b1 Gewinn in 9", "Ka1-a2 Gewinn in 10", "Ka1-b2 Gewinn in 9",
			"Be7-e8(D) Gewinn in 9", "Be7-e8(T) Gewinn in 13", "Be7-e8(L) Remis", "Be7-e8(S) Remis"), items(v.view));
		assertEquals("Schwarz am Zug", v.view2.getItem(0));
		assertTrue(items(v.view2).contains("Kh1-h2 Verlust in 9"));
	}

	@Test
	void unreachableServerShowsError() throws Exception
	{
		int closed;
		// Opening and closing a server socket on port 0 yields a port where most likely nothing
		// listens, so the probe connection fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		EGTBViewer en = viewer("en", closed);
		query(en, "4k3/8/8/8/8/8/8/3QK3 w - - 0 1");
		// On failure White's list shows its header and Error, and Black's list only its header.
		assertEquals(Arrays.asList("White to move", "Error"), items(en.view));
		assertEquals(Arrays.asList("Black to move"), items(en.view2));
		EGTBViewer de = viewer("de", closed);
		query(de, "4k3/8/8/8/8/8/8/3QK3 w - - 0 1");
		assertEquals(Arrays.asList("Weiß am Zug", "Fehler"), items(de.view));
	}

	@Test
	void doubleClickMakesTheMoveAndQueriesAgain() throws Exception
	{
		EGTBViewer v = viewer("en", site.getAddress().getPort());
		query(v, "4k3/8/8/8/8/8/8/3QK3 w - - 0 1");
		// The command is the item text, as java.awt.List sends on a double-click; the viewer plays
		// d1 (3) to d5 (35) and queries again.
		EGTBViewerTest.click(v.view, "Qd1-d5 Win in 8");
		assertEquals(ChessPosition.FREE, v.pos.getPiece(3));
		assertEquals(ChessPosition.WQ, v.pos.getPiece(35));
		assertTrue(items(v.view).contains("Qd5-d8 Draw"));
		// After the move Black's value is Lose in 7 instead of 8.
		assertEquals("Lose in 7", v.view2.getItem(1));

		// header and value lines make no move
		EGTBViewerTest.click(v.view, "White to move");
		EGTBViewerTest.click(v.view2, "Lose in 7");
		assertEquals(ChessPosition.WQ, v.pos.getPiece(35));

		// promotion letters, English and German, for White on the left and Black on the right
		String letters = "QRBNDTLS";
		// Letters i and i + 4 name the same piece in English and German, so i % 4 is the offset
		// from the queen constant: queen, rook, bishop and knight have consecutive values.
		for (int i = 0; i < letters.length(); i++) {
			EGTBViewerTest.inputFEN(v, "8/4P3/8/8/8/8/8/K6k w - - 0 1");
			// The command need not match a listed item: the English viewer also reads P and the
			// German promotion letters.
			EGTBViewerTest.click(v.view, "Pe7-e8(" + letters.charAt(i) + ") Win in 9");
			assertEquals(ChessPosition.WQ + i % 4, v.pos.getPiece(60));
			assertEquals("White to move", v.view.getItem(0));
			// Mirror position: the black pawn on e2 promotes on e1 (square 4) from Black's list,
			// view2.
			EGTBViewerTest.inputFEN(v, "k6K/8/8/8/8/8/4p3/8 b - - 0 1");
			EGTBViewerTest.click(v.view2, "Pe2-e1(" + letters.charAt(i) + ") Win in 9");
			assertEquals(ChessPosition.BQ + i % 4, v.pos.getPiece(4));
		}
	}
}
