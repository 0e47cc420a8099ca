/*
 * Builds a centred flow-layout panel holding a query button, a three-column field for the
 * en-passant square and fixed help text. Pressing the button first hands the field text to the
 * viewer via setEP and then calls its query, so the query sees the typed square. updateData copies
 * a position's en-passant square into the field. enableGUI turns both controls on or off together.
 */
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Query controls and usage text. All labels come in German when the viewer language is German, and
 * in English otherwise.
 */
class EGTBCenterPanel extends Panel {
	EGTBViewer ev;
	Button query;
	TextField epfield;
	
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) 
		{
			if(e.getSource() == query) {
				// setEP must run before query so that the query uses the field's current text.
				ev.setEP(epfield.getText());
				ev.query();
			}
		}
	}
	
	public EGTBCenterPanel(EGTBViewer ev)
	{
		this.ev = ev;
	 	setLayout(new FlowLayout(FlowLayout.CENTER));
	 	
	 	int lang = ev.getLanguage();
	 	Label l;
	 	if (lang == EGTBViewer.LANGGERMAN) {
		 	query = new Button(" Datenbank befragen ");
			l = new Label("  ep-Feld: ");
	 	} else {
		 	query = new Button(" Query Database ");
			l = new Label("  ep-square: ");
	 	}
		epfield = new TextField(3);
		add(query);
		add(l);
	 	add(epfield);
	 	if (lang == EGTBViewer.LANGGERMAN) {
			// Blank labels act as spacers that push the help text onto separate rows of the flow
			// layout.
			add(new Label("                       "));
 			add(new Label("  Linke Maustaste:  "));
			add(new Label("  Figur bewegen.  "));
			add(new Label("                       "));
			add(new Label("  Rechte Maustaste:  "));
			add(new Label("  Figur aufs Brett.  "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("  Doppelklick auf Zug  "));
			add(new Label("  führt diesen aus mit  "));
			add(new Label("    neuer Abfrage.    "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			l = new Label("Max Beispiel (2004)");
			add(l);
			l = new Label("www.chessprobe.example");
			add(l);		
	 	} else {
			add(new Label("                       "));
 			add(new Label("Left mouse button:"));
			add(new Label("    move piece.    "));
			add(new Label("                       "));
			add(new Label("    Right button:    "));
			add(new Label("    place piece.    "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label(" Click double on a move "));
			add(new Label(" to make move and start "));
			add(new Label("    new query.    "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			add(new Label("                       "));
			l = new Label("Max Beispiel (2004)");
			add(l);
			l = new Label("www.chessprobe.example");
			add(l);
	 	}
		query.addActionListener(new ButtonListener());
	}
	
	public void updateData(ChessPosition pos) 
	{
		int ep = pos.getEP();
		// Any index outside 0..63 means there is no en-passant square, so the field is cleared.
		if (ep < 0 || ep > 63) {
			epfield.setText("");
		} else {
			epfield.setText(pos.field2string(ep));
		}
	}
	
	public void enableGUI(boolean state)
	{
		query.setEnabled(state);
		epfield.setEnabled(state);
	}
}
