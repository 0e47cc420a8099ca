/*
 * Stand-in for the site's probe script, EGTBViewerprobe2.php: answers a position in the
 * applet's url format (ranks 8 to 1, comma separated, then side, castling, ep, 0, 1) with the
 * value and the legal moves for White to move, NEXTCOLOR, then the same for Black to move.
 * Values come from Debian's three-piece Gaviota tablebases (gaviotatb), probed through
 * libgaviotatb with JNA; the moves are generated here.
 */
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import java.util.ArrayList;
import java.util.List;

public class GaviotaProbe
{
	interface Gtb extends Library
	{
		Pointer tbpaths_init();
		Pointer tbpaths_add(Pointer paths, String path);
		Pointer tb_init(int verbosity, int scheme, Pointer paths);
		int tbcache_init(long cacheMem, int wdlFraction);
		int tb_probe_hard(int stm, int epsq, int castles, int[] wSQ, int[] bSQ, byte[] wPC, byte[] bPC,
			IntByReference info, IntByReference plies);
	}

	static final int TB_NOSQUARE = 64, TB_DRAW = 0, TB_WMATE = 1, TB_BMATE = 2;
	static final String KINDS = "KQRBNP"; // tb_KING = 6 down to tb_PAWN = 1
	static final int[][] ROOK = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } };
	static final int[][] BISHOP = { { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 } };
	static final int[][] QUEEN = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 } };
	static final int[][] KNIGHT = { { 1, 2 }, { 2, 1 }, { 2, -1 }, { 1, -2 }, { -1, -2 }, { -2, -1 }, { -2, 1 }, { -1, 2 } };

	private static Gtb gtb;
	private static final ChessPosition SQUARES = new ChessPosition();

	static synchronized Gtb gtb()
	{
		if (gtb == null) {
			gtb = Native.load("gaviotatb", Gtb.class);
			Pointer paths = gtb.tbpaths_add(gtb.tbpaths_init(), "/usr/share/gaviotatb/gtb4");
			gtb.tb_init(0, 4, paths);
			gtb.tbcache_init(16 << 20, 10);
		}
		return gtb;
	}

	/** The reply to one probe; fen in the applet's url format. */
	public static String answer(String fen)
	{
		String[] ranks = fen.split(",");
		char[] b = new char[64];
		for (int f = 0; f < 64; f++)
			b[f] = ranks[7 - f / 8].charAt(f % 8);
		StringBuilder out = new StringBuilder();
		side(b, true, out);
		out.append("NEXTCOLOR\n");
		side(b, false, out);
		return out.toString();
	}

	static void side(char[] b, boolean white, StringBuilder out)
	{
		int[] value = probe(b, white);
		out.append(text(value)).append('\n');
		if (value == null)
			return;
		for (int from = 0; from < 64; from++) {
			if (b[from] == '1' || Character.isUpperCase(b[from]) != white)
				continue;
			for (int to : targets(b, from, false)) {
				char[] a = b.clone();
				a[to] = a[from];
				a[from] = '1';
				if (inCheck(a, white))
					continue;
				boolean promotion = Character.toUpperCase(a[to]) == 'P' && (to < 8 || to >= 56);
				for (char piece : promotion ? "QRBN".toCharArray() : new char[] { 0 }) {
					if (promotion)
						a[to] = white ? piece : Character.toLowerCase(piece);
					// the opponent's value, one ply longer, seen from the side that moved
					int[] after = probe(a, !white);
					out.append(SQUARES.field2string(from).toLowerCase()).append('-').append(SQUARES.field2string(to).toLowerCase())
						.append(promotion ? "(" + piece + ")" : "").append(' ')
						.append(text(new int[] { -after[0], after[1] + 1 })).append('\n');
				}
			}
		}
	}

	/** {1 win, 0 draw, -1 loss for the side to move; plies to mate}, or null where it can't say. */
	static int[] probe(char[] b, boolean white)
	{
		int pieces = 0, whiteKings = 0, blackKings = 0;
		for (char c : b) {
			if (c != '1')
				pieces++;
			if (c == 'K')
				whiteKings++;
			if (c == 'k')
				blackKings++;
		}
		if (pieces > 3 || whiteKings != 1 || blackKings != 1 || inCheck(b, !white))
			return null;
		if (pieces == 2)
			return new int[] { 0, 0 };
		int[] ws = { TB_NOSQUARE, TB_NOSQUARE, TB_NOSQUARE }, bs = ws.clone();
		byte[] wp = new byte[3], bp = new byte[3];
		int nw = 0, nb = 0;
		for (int k = 0; k < 6; k++)
			for (int f = 0; f < 64; f++) {
				if (b[f] == KINDS.charAt(k)) {
					ws[nw] = f;
					wp[nw++] = (byte) (6 - k);
				} else if (b[f] == Character.toLowerCase(KINDS.charAt(k))) {
					bs[nb] = f;
					bp[nb++] = (byte) (6 - k);
				}
			}
		IntByReference info = new IntByReference(), plies = new IntByReference();
		if (gtb().tb_probe_hard(white ? 0 : 1, TB_NOSQUARE, 0, ws, bs, wp, bp, info, plies) == 0)
			return null;
		if (info.getValue() == TB_DRAW)
			return new int[] { 0, 0 };
		if (info.getValue() != TB_WMATE && info.getValue() != TB_BMATE)
			return null;
		return new int[] { (info.getValue() == TB_WMATE) == white ? 1 : -1, plies.getValue() };
	}

	static String text(int[] value)
	{
		if (value == null)
			return "Error";
		if (value[0] == 0)
			return "Draw";
		return value[0] > 0 ? "Win in " + (value[1] + 1) / 2 : "Lose in " + value[1] / 2;
	}

	static boolean inCheck(char[] b, boolean white)
	{
		int king = new String(b).indexOf(white ? 'K' : 'k');
		for (int f = 0; f < 64; f++)
			if (b[f] != '1' && Character.isUpperCase(b[f]) != white && targets(b, f, true).contains(king))
				return true;
		return false;
	}

	/** Squares the piece on from can move to, or with attacks only those it attacks. */
	static List<Integer> targets(char[] b, int from, boolean attacks)
	{
		List<Integer> t = new ArrayList<>();
		boolean white = Character.isUpperCase(b[from]);
		int x = from % 8, y = from / 8;
		switch (Character.toUpperCase(b[from])) {
		case 'K': slide(b, t, x, y, QUEEN, 1, white); break;
		case 'Q': slide(b, t, x, y, QUEEN, 7, white); break;
		case 'R': slide(b, t, x, y, ROOK, 7, white); break;
		case 'B': slide(b, t, x, y, BISHOP, 7, white); break;
		case 'N': slide(b, t, x, y, KNIGHT, 1, white); break;
		case 'P':
			int dir = white ? 8 : -8;
			for (int dx = -1; dx <= 1; dx += 2) {
				int to = from + dir + dx;
				if (x + dx >= 0 && x + dx < 8 && to >= 0 && to < 64
						&& (attacks || b[to] != '1' && Character.isUpperCase(b[to]) != white))
					t.add(to);
			}
			if (!attacks && b[from + dir] == '1') {
				t.add(from + dir);
				if (y == (white ? 1 : 6) && b[from + 2 * dir] == '1')
					t.add(from + 2 * dir);
			}
			break;
		}
		return t;
	}

	static void slide(char[] b, List<Integer> t, int x, int y, int[][] dirs, int range, boolean white)
	{
		for (int[] d : dirs)
			for (int i = 1; i <= range; i++) {
				int tx = x + i * d[0], ty = y + i * d[1];
				if (tx < 0 || tx > 7 || ty < 0 || ty > 7)
					break;
				char q = b[ty * 8 + tx];
				if (q == '1' || Character.isUpperCase(q) != white)
					t.add(ty * 8 + tx);
				if (q != '1')
					break;
			}
	}
}
