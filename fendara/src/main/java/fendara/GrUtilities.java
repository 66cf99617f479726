/*
 * Static helpers for the Swing front end: playing a sound, wiring Enter, Escape and window close
 * into a dialog's buttons, opening links or mail through Desktop, fetching one tag's text from a
 * web page, reading clipboard text, UTF-8 file I/O, and printing a component. getURLContent
 * records the address it ended on in the shared static lastURL, and guessURLTitle reads that back
 * through getLastURL as its fallback, so the two must run in that order. The instance side
 * implements Printable: printComponent builds an instance holding the component and orientation,
 * print shows the print dialog, and the callback draws one page scaled down to fit.
 */
package fendara;

import TelvoVel.GrException;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

import org.apache.commons.lang.StringEscapeUtils;

//=========================================================================================================================
public class GrUtilities implements Printable
{
	//-----------------------------------------------------------------------------------------------------------------
	public static void playSound(URL url)
	{
		try
		{
			Clip clickClip = AudioSystem.getClip();
			AudioInputStream ais = AudioSystem.getAudioInputStream(url);
			clickClip.open(ais);
			// The clip has already loaded the audio on open, so the stream can be closed before
			// playback starts.
			ais.close();
			// Closing the line when playback stops releases each call's clip; without this every
			// sound played would leave an open line behind.
			clickClip.addLineListener(new LineListener() {
				public void update(LineEvent e) {
					if (e.getType() == LineEvent.Type.STOP)
						e.getLine().close();
				}
			});
			clickClip.start();
		}
		catch (Exception e){}// failures are silently ignored

	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void augmentDialog(JDialog dialog, JComponent focusComp, final JButton okButton, final JButton cancelButton)
	{
		JRootPane root = dialog.getRootPane();

		if (focusComp != null)
		{
			// Packing makes the dialog displayable, which the focus request below needs to take
			// effect.
			dialog.pack();
			focusComp.requestFocusInWindow();//this is the component that should receive focus, not the dialog itself
		}

		// Pressing Enter in the dialog then activates the OK button.
		if (okButton != null)
			root.setDefaultButton(okButton);

		if (cancelButton != null)
		{
			// Escape anywhere in the dialog and the window close box both click the cancel button,
			// so every way out runs the same cancel logic.
			root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "close");
			root.getActionMap().put("close", new AbstractAction(){public void actionPerformed(ActionEvent e){cancelButton.doClick();}});
			// The frame itself does not hide the window; closing is left to whatever the cancel
			// button does.
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					cancelButton.doClick();
				}
			});
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void link(String link, boolean email)
	{
		// Null or blank links are ignored without an error.
		if (link == null || link.trim().length() == 0)
			return;
		if (!Desktop.isDesktopSupported())
			throw new GrException("Desktop operations are not supported on this platform.");
		Desktop desktop = Desktop.getDesktop();
		if (!desktop.isSupported(email ? Desktop.Action.MAIL : Desktop.Action.BROWSE))
			throw new GrException("Operation not supported on this platform.");
		try
		{
			// For mail the trimmed text is treated as an address and prefixed with "mailto:".
			if (email)
				desktop.mail(new URI("mailto:" + link.trim()));
			else
				desktop.browse(new URI(link.trim()));
		}
		catch (Exception e)
		{
			// Any failure, whether a malformed URI or the desktop call itself, surfaces as this
			// one message.
			throw new GrException("The hyperlink is not valid.");
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static String guessURLTitle(String link)
	{
		String title = null;
		try
		{
			title = GrUtilities.getURLContent(link, "title");
		}
		catch (Exception e){}

		if (title == null)
		{
			title = GrUtilities.getLastURL();//may be different than link following redirects
			title = title.replaceFirst("http[s]?://", "");
			title = title.replaceFirst("^www\\.", "");
		}

		return title;
	}

	//-----------------------------------------------------------------------------------------------------------------
	protected static String lastURL = null;
	public static String getLastURL() { return lastURL; }

	//----------------------------------------------------------------------------------------------------------------------------------------
	public static String getURLContent(String link, String key) // obtain information from a web page
	{
		BufferedReader in = null;
		try
		{
			// rc holds the previous response code and i counts redirects followed so far.
			int rc = 0;
			int i = 0;
			HttpURLConnection conn;
			do
			{
				if (rc == 0 || rc == HttpURLConnection.HTTP_MOVED_PERM)
				{
					// remember the link without utm_source tracking parameters
					lastURL = link.replaceAll("\\?utm_source=.*", "");
				}
				URI uri = new URI(link);
				URL url = uri.toURL();
				conn = (HttpURLConnection)url.openConnection();
				// redirects are followed manually below
				conn.setInstanceFollowRedirects(false);
				conn.setAllowUserInteraction(false);
				conn.setConnectTimeout(3000);//3 sec
				conn.setReadTimeout(3000);
				rc = conn.getResponseCode();
				boolean redirected = false;
				// Any code from 301 to 307 is treated as a redirect and the loop goes round again
				// with the Location header.
				if (rc >= 301 && rc <= 307)
				{
					// Hops 0 to 4 pass, so five redirects are followed and a sixth returns null.
					if (i++ >= 5)
						return null;
					link = conn.getHeaderField("Location");
					redirected = true;
				}

				if (!redirected)
				{
					String contentType = conn.getContentType();
					// A missing or non-HTML content type returns null without reading the body.
					if (contentType == null || !contentType.contains("text/html"))
						return null;

					String charSet = "utf-8";//default unless contentType names one, e.g. "text/html; charset=Windows-1252;"
					if (contentType.contains("charset="))
					{
						// With "text/html; charset=Windows-1252;" the text after "charset=" is
						// "Windows-1252;", and the next line cuts it at the semicolon.
						charSet = contentType.substring(contentType.indexOf("charset=") + 8);
						charSet = charSet.replaceAll(";.*", "");
						// e.g. "UTF-8" becomes "utf-8".
						charSet = charSet.replaceAll("UTF", "utf");
					}

					in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charSet));
					String html = "", inputLine;
					String keyToUpper = key.toUpperCase();
					// Reading stops at the first line holding the closing tag in the given case or
					// all upper case, so the rest of the page is not downloaded; a mixed-case
					// closing tag reads to the end, and the case-insensitive pattern below still
					// matches.
					while ((inputLine = in.readLine()) != null)
					{
						// Lines are joined with a space so a tag split across lines still matches
						// once whitespace is collapsed below.
						html += " " + inputLine;
						if (inputLine.contains("</" + key + ">") || inputLine.contains("</" + keyToUpper + ">"))
							break;
					}

					html = html.replaceAll("\\s+"," ");
					Pattern p = Pattern.compile("(?i)<" + key + ">(.*?)</" + key + ">"); // case-insensitive <key>...</key>
					Matcher m = p.matcher(html);
					if (m.find())
						return StringEscapeUtils.unescapeHtml(m.group(1));
					return null;
				}
			}
			while(true);

		}
		catch (Exception ex)
		{
			// Timeouts, bad URIs and I/O errors all become this exception, while the null returns
			// above mean the page was reached but had nothing usable.
			throw new GrException("Cannot Obtain Page " + key);
		}
		finally
		{
			try
			{
				// The reader exists only once a body was opened, and errors while closing it are
				// ignored.
				if (in != null)
					in.close();
			}
			catch (IOException ioe) {}
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Picks up just string as hyperlink component URL, rejects HTML, checks if it's a valid hyperlink
	public static String getHyperlinkFromClipboard(JComponent comp) throws Exception
	{
		String link = getFromClipboard(comp, false);//won't let HTML get through

		// Null here means the clipboard is empty or offers no plain string.
		if (link == null)
			throw new GrException("No data found on clipboard.");

		if (link.startsWith("www"))//allow for copy & paste to start without protocol
			link = "http://" + link;

		// check if link consists of http/https
		if (!link.startsWith("http"))
			throw new GrException("Invalid hyperlink for this operation.");

		return link;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static String getFromClipboard(JComponent comp, boolean html) throws Exception
	{
		// (1) check if the clipboard holds any data
		Clipboard c = comp.getToolkit().getSystemClipboard();
		// An empty clipboard yields no contents, which is reported as null.
		Transferable t = c.getContents(null);
		if (t == null)
			return null;

		// (2) prefer an HTML string flavor when requested, otherwise fall back to plain string
		DataFlavor flavors[] = t.getTransferDataFlavors();
		if (flavors != null)
		{
			if (html)
			{
				for(int counter = 0; counter < flavors.length; counter++)
				{
					String mimeType = flavors[counter].getMimeType();
					// The flavor must declare String as its representation class, so the cast
					// below is valid.
					if(mimeType.startsWith("text/html; class=java.lang.String"))
						return (String)t.getTransferData(flavors[counter]);//don't parse HTML
				}
			}

			// Also reached when HTML was requested but no HTML flavor exists, so the plain string
			// is returned instead.
			for (int counter = 0; counter < flavors.length; counter++)
			{
				if (flavors[counter].equals(DataFlavor.stringFlavor))
				{
					return (String)t.getTransferData(flavors[counter]);
				}
			}
		}
		return null;
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void stringToFile(File f, String s) throws IOException
	{
		OutputStreamWriter writer = null;
		try
		{
			// Always UTF-8 regardless of the platform default; an existing file is overwritten,
			// not appended to.
			writer = new OutputStreamWriter(new FileOutputStream(f), Charset.forName("UTF-8"));
			writer.write(s);
		}
		finally
		{
			// Closing in finally flushes the text and releases the file even when the write fails.
			if (writer != null)
				writer.close();
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static String fileToString(File f) throws IOException
	{
		InputStreamReader reader = null;
		// The byte length is an upper bound for the character count of UTF-8 text, so the builder
		// rarely grows.
		StringBuilder s = new StringBuilder((int)f.length());
		try
		{
			reader = new InputStreamReader(new FileInputStream(f), Charset.forName("UTF-8"));
			int ch;
			// Reads one character at a time until read returns -1 at end of file.
			while ((ch = reader.read()) >= 0)
				s.append((char)ch);
			return s.toString();
		}
		finally
		{
			if (reader != null)
				reader.close();
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void printComponent(Component c, boolean landscape)
	{
        new GrUtilities(c, landscape).print();
    }

	/**
	 * The component to print and whether to print it in landscape, set once per print request by
	 * printComponent.
	 */
	private Component componentToBePrinted;
	private boolean landscape;

	//-----------------------------------------------------------------------------------------------------------------
    public GrUtilities(Component componentToBePrinted, boolean landscape)
    {
        this.componentToBePrinted = componentToBePrinted;
        this.landscape = landscape;
    }

	//-----------------------------------------------------------------------------------------------------------------
	public void print()
	{
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        // A cancelled print dialog returns false and nothing is printed.
        if (printJob.printDialog())
        {
            try
            {
                printJob.print();
            }
            catch (PrinterException pe)
            {
                // Printer errors are rethrown unchecked with the original as cause.
                throw new RuntimeException("Error while printing the screen", pe);
            }
        }
    }

	//-----------------------------------------------------------------------------------------------------------------
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		// Only page 0 exists, so the whole component always goes on a single page.
		if (pageIndex > 0)
			return (Printable.NO_SUCH_PAGE);

		// Set before the imageable sizes are read, so the width and height below are the landscape
		// ones.
		if (landscape)
			pageFormat.setOrientation(PageFormat.LANDSCAPE);

		// Get a Graphics2D object
		Graphics2D g2d = (Graphics2D)g;

		// Translate the origin to be (0,0)
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Get the size of the canvas and component
		double pageWidth = pageFormat.getImageableWidth();
		double pageHight = pageFormat.getImageableHeight();
		double componentWidth = componentToBePrinted.getWidth();
		double componentHight = componentToBePrinted.getHeight();

		// Check if our component is too big to fit on the page. If so , calculate a scaling factor
		if (componentWidth > pageWidth || componentHight > pageHight)
		{
			double xScale = 1d;
			double yScale = 1d;
			if (pageWidth < componentWidth)
				xScale = pageWidth / componentWidth;
			if (pageHight < componentHight)
				yScale = pageHight / componentHight;
			g2d.scale(xScale, yScale);
		}

		// Double buffering of the current RepaintManager is switched off while painting into the
		// printer graphics and switched on again afterwards, whatever its earlier setting.
		disableDoubleBuffering(componentToBePrinted);
		componentToBePrinted.paintAll(g2d);
		enableDoubleBuffering(componentToBePrinted);

		return (Printable.PAGE_EXISTS);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void disableDoubleBuffering(Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	//-----------------------------------------------------------------------------------------------------------------
	public static void enableDoubleBuffering(Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

};
