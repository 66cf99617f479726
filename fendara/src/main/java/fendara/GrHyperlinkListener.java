/*
 * Shows a link's URL as a tooltip while the pointer is over it and clears the tooltip on exit. On
 * activation it passes the link to GrUtilities.link and reports any error.
 */
package fendara;

import java.net.URL;

import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Handling the hyperlinks
 * 
 */

public class GrHyperlinkListener implements HyperlinkListener {

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			URL enteredUrl = e.getURL();
			((JComponent)e.getSource()).setToolTipText(enteredUrl == null ? null : enteredUrl.toString());
		} 
		if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
			((JComponent)e.getSource()).setToolTipText(null);
		}
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				URL url = e.getURL();
				if (url == null) {
					return;
				}
				String link = url.toString();
				// For mailto links, the prefix is removed and true is passed; every other link is
				// passed whole with false.
				if (link.startsWith("mailto:")) {
					GrUtilities.link(link.substring("mailto:".length()), true);
					return;
				}
				GrUtilities.link(link, false);
			} catch (Exception ex) {
				Main.showException("Error following the hyperlink", ex);
			}
		}
	}

}
