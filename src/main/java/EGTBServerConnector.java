/*
 * Asks a remote service for move evaluations by appending the position's URL string to a base
 * address and reading the reply line by line. Any failure is reduced to a one-line "Error" reply,
 * which the list view shows like any other line.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

public class EGTBServerConnector
{
	/**
	 * The base can be set through the jnlp.egtb.server system property; otherwise the default is
	 * used.
	 */
	private final String server = System.getProperty("jnlp.egtb.server", "http://www.chessprobe.example/games/EGTBViewerprobe2.php?fen=");
	public EGTBServerConnector() 
	{
	}
	
	public Vector getMovesFromPosition(ChessPosition cp)
	{
		Vector v = new Vector();
		
		String urlString = server + cp.toUrlstring();
		try {
			String line;
			
			URL url = new URL(urlString);
			InputStream is = url.openStream();
			try (BufferedReader input = new BufferedReader(new InputStreamReader(is))) {
				line = input.readLine();
				while (line != null) {
					v.addElement(line);
					line = input.readLine();
				}
			}
		} catch (Exception e) {
			// Lines read before the failure are discarded, so the caller sees only the error line.
			v = new Vector();
			v.addElement("Error");
		}
		return(v);
	}
}
