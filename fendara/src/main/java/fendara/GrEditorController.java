package fendara;

import TelvoVel.GrException;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/*
 * Control object for toolbar in editor dialog.
 */
public class GrEditorController {

	// members
	protected JEditorPane pane = null;
	protected HTMLEditorKit kit = null;
	protected HTMLDocument document = null;
	protected UndoManager undoManager;
	protected GrEditorKeyListener keyListener = new GrEditorKeyListener();
	/**
	 * fontSizes and fontSizeNames are parallel: index i pairs a point size with the CSS keyword
	 * kept in preferences, e.g. 14 with "medium". Both arrays must keep the same length and order.
	 */
	protected static Integer[] fontSizes = {8, 12, 14, 18, 24, 36};
	protected static String[] fontSizeNames = {"x-small", "small", "medium", "large", "x-large", "xx-large"};
	protected boolean isSignificant = true;			// whether next doc change is significant
	protected GrComboBox fontSizeComboBox = new GrComboBox(45);
	protected GrComboBox fontFamilyComboBox = new GrComboBox(230);
	/**
	 * Built once and shared by every family box. DefaultComboBoxModel holds the selected item
	 * itself, so all boxes using it share one selection.
	 */
	protected static DefaultComboBoxModel fontFamiliesModel = null; // cache of families model
	/**
	 * Combo boxes fire their action listeners on selections made from code too. While this is set,
	 * the handlers return at once and leave the document alone.
	 */
	protected boolean inUpdate = false; // whether combo boxes are being updated

	// constructor
	public GrEditorController() {

		// clear stored text in preferences
		GrPreferences.setValue("GrEditor.Text", null);
	}

	// preload the font family model
	public static void preload() {
		setFontFamilies(null, false);
	}

	// start with current contents of pane
	public void start(JEditorPane editor, String text) {

		pane = editor;
		pane.setContentType("text/html");
		pane.setText(convertToHTML(text));
		kit = (HTMLEditorKit)pane.getEditorKit();
		document = (HTMLDocument)pane.getDocument();

		// set custom keyboard handler
		pane.addKeyListener(keyListener);

		// set up hyperlink handlers for mouse and key events
		GrEditorMouseListener hyperlinkListener = new GrEditorMouseListener();
		pane.addKeyListener(hyperlinkListener);
		pane.addMouseListener(hyperlinkListener);
		pane.addMouseMotionListener(hyperlinkListener);

		// if html ends with a list, add an empty paragraph after the list so that
		// the user can escape the list at the end
		checkTrailingList();

		// initialize undo manager
		undoManager = new GrUndoManager();
		// The listener is attached only after the initial text and trailing paragraph are in
		// place, so loading cannot be undone.
		document.addUndoableEditListener(undoManager);

		// bind custom accelerator keys with corresponding actions
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl D"), "dumpAction");
		pane.getActionMap().put("dumpAction", dumpAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("alt RIGHT"), "indentAction");
		pane.getActionMap().put("indentAction", indentAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("alt LEFT"), "outdentAction");
		pane.getActionMap().put("outdentAction", outdentAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"), "pasteAction");
		pane.getActionMap().put("pasteAction", pasteAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delNextCharAction");
		pane.getActionMap().put("delNextCharAction", delNextCharAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("BACK_SPACE"), "delPrevCharAction");
		pane.getActionMap().put("delPrevCharAction", delPrevCharAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl B"), "boldAction");
		pane.getActionMap().put("boldAction", boldAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl I"), "italicAction");
		pane.getActionMap().put("italicAction", italicAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl U"), "underlineAction");
		pane.getActionMap().put("underlineAction", underlineAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl E"), "centerAction");
		pane.getActionMap().put("centerAction", alignCenterAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl L"), "leftAction");
		pane.getActionMap().put("leftAction", alignLeftAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl R"), "rightAction");
		pane.getActionMap().put("rightAction", alignRightAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl K"), "hyperlinkAction");
		pane.getActionMap().put("hyperlinkAction", hyperlinkAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Y"), "redoAction");
		pane.getActionMap().put("redoAction", redoAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl Z"), "undoAction");
		pane.getActionMap().put("undoAction", undoAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift L"), "bulletsAction");
		pane.getActionMap().put("bulletsAction", bulletsAction);
		pane.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift V"), "pasteSpecialAction");
		pane.getActionMap().put("pasteSpecialAction", pasteSpecialAction);
	}

	// re-start with new contents
	// - optionally recreate document
	public void restart(String text, boolean createDoc) {

		if (createDoc) {
			document = (HTMLDocument)kit.createDefaultDocument();
			pane.setDocument(document);
		}
		pane.setText(convertToHTML(text));
		checkTrailingList();
		// Loading new text is not an undoable step.
		undoManager.discardAllEdits();
	}

	// add an empty paragraph after any final list
	protected void checkTrailingList() {

		// The end position lies one past the last character, so this is the document's final
		// paragraph. Its parent is an LI only when the document ends inside a list.
		Element lastPara = document.getParagraphElement(document.getEndPosition().getOffset());
		Element listElem = lastPara.getParentElement();
		int depth = getDepth(listElem, HTML.Tag.LI);
		if (depth > 0) {  // paragraph is inside list
			Element list = listElem.getParentElement();
			// Each level above the first climbs from a list through its LI to the enclosing list,
			// so list ends as the outermost one. Example: depth 2 climbs once.
			while (--depth > 0)
				list = list.getParentElement().getParentElement();
			HTML.Tag tag = (HTML.Tag)list.getAttributes().getAttribute(StyleConstants.NameAttribute); // UL, OL
			String listText = getHTMLText(list.getStartOffset(), list.getEndOffset() - list.getStartOffset(), tag, 1);
			try {
				// The whole outer list is rewritten with an empty paragraph appended after it.
				document.setOuterHTML(list, listText + "<p></p>");
			} catch (BadLocationException ex) {
				throw new GrException("Location error adding trailing empty paragraph.", ex);
			} catch (IOException ex) {
				throw new GrException("Stream error adding trailing empty paragraph.", ex);
			}
		}
	}

	// convert html text to format suitable for proper parsing
	public static String convertToHTML(String text) {

		// Three input forms are accepted. A div fragment as made by convertToDiv gets the styled
		// header in place of its first <div> and the closing body and html tags in place of
		// </div>. Full html passes unchanged. Anything else, null included, is treated as plain
		// text.
		if (text != null && text.startsWith("<div>"))
			return text.replaceFirst("<div>", getStyledHeader()).replace("</div>", "</body></html>");
		else if (text != null && text.startsWith("<html>"))
			return text;
		else
			return getStyledHeader()
					+ (text == null ? "" : text.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\n{2,}", "<p>").replaceAll("\n", "<br>"))
					+ "</body></html>";
	}

	// extract inner html text for div tag
	public static String convertToDiv(String text) {

		// Null passes through. A body holding only whitespace also gives null, so an empty editor
		// stores no text.
		if (text == null) return text;
		String body = getHTMLText(text, HTML.Tag.BODY, 1, true);
		if (body.matches("(?s)\\s*"))
			return null;
		else
			return "<div>" + body + "</div>";
	}

	// get style sheet for html header with default font appearance settings
	protected static String getStyledHeader() {

		// The body style carries the preference defaults, so text without explicit font markup
		// shows in the default family and size. The size is a CSS keyword such as "medium".
		return "<html><head><style type=\"text/css\"> "
			+ "body {"
			+ "font-family: " + getDefaultFontFamily() + "; "
			+ "font-size: " + getDefaultFontSize() + ";"
			+ "} "
			+ "</style></head>"
			+ "<body>";
	}

	// initialize fonts toolbar
	public void initFonts(JToolBar toolBar) {

		// font size combo box
		fontSizeComboBox.setToolTipText("Font Size");
		fontSizeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fontSizeHandler();
			}
		});
		toolBar.add(fontSizeComboBox);

		// font family combo box
		fontFamilyComboBox.setToolTipText("Font Family");
		fontFamilyComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fontFamilyHandler();
			}
		});
		toolBar.add(fontFamilyComboBox);

		initFonts();
	}
	
	// initialize font combo boxes
	protected void initFonts() {

		// Filling the boxes changes their selection, so handlers are muted meanwhile.
		inUpdate = true;
		setFontFamilies(fontFamilyComboBox, false);
		setFontSizes(fontSizeComboBox, false);
		inUpdate = false;

		// have combo boxes track caret movement
		pane.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				updateFont(e.getDot());
			}
		});

		// update immediately
		updateFont(pane.getCaretPosition());
}

	// update font based on caret position
	protected void updateFont(int offset) {

		Font font = getFont(offset);
		if (font != null) {
			inUpdate = true;
			setSelectedFontFamily(fontFamilyComboBox, font.getFamily());
			fontSizeComboBox.setSelectedItem(font.getSize());
			inUpdate = false;
		}
	}

	// set font family to the selected font
	protected void fontFamilyHandler() {

		if (inUpdate) return; // ignore while combo boxes are being updated
		String family = (String)fontFamilyComboBox.getSelectedItem();
		// Strips the label markup to get the family: "<html><font face=\"Serif\">Serif" yields
		// "Serif".
		family = family.substring(family.lastIndexOf('>') + 1);
		try {
			new StyledEditorKit.FontFamilyAction(null, family).actionPerformed(new ActionEvent(pane, 0, null));
			pane.requestFocusInWindow();
		} catch (Exception e) {
			Main.showException("Error changing font family", e);
		}
	}

	// set font size to the selected size
	protected void fontSizeHandler() {

		if (inUpdate) return; // ignore while combo boxes are being updated
		Integer size = (Integer)fontSizeComboBox.getSelectedItem();
		try {
			new StyledEditorKit.FontSizeAction(null, size).actionPerformed(new ActionEvent(pane, 0, null));
			pane.requestFocusInWindow();
		} catch (Exception e) {
			Main.showException("Error changing font size", e);
		}
	}

	// get font under caret
	public Font getFont(int offset) {

		// adjust position to get the correct font
		Element elem = document.getParagraphElement(offset);
		// Unless the caret is at the start of a non-empty paragraph, the character left of the
		// caret decides the font, which is the style new typing gets. Offsets 0 and 1 are never
		// shifted.
		if ((elem.getStartOffset() != offset || offset >= elem.getEndOffset() - 1) && offset > 1)
			offset--;

		// get character element to query
		View view;
		// The loop has no body. It walks down the view tree, always into the child holding the
		// offset, until it reaches a leaf, whose attributes give the font.
		for (view = pane.getUI().getRootView(pane);
			view.getViewCount() > 0 && view.getViewIndex(offset, Position.Bias.Forward) >= 0;
			view = view.getView(view.getViewIndex(offset, Position.Bias.Forward)));

		// get font
		return document.getFont(view.getAttributes());
	}

	// add all available font families to font combo box
	public static void setFontFamilies(JComboBox c, boolean setDefault) {

		// if first time cache model for future time
		if (fontFamiliesModel == null) {
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] fonts = ge.getAvailableFontFamilyNames();
			fontFamiliesModel = new DefaultComboBoxModel();
			for (String font : fonts)
				fontFamiliesModel.addElement("<html><font face=\"" + font + "\">" + font);
		}

		// assign to caller's combo box
		if (c != null) c.setModel(fontFamiliesModel);

		// optionally set combo default value
		if (setDefault)
			setSelectedFontFamily(c, getDefaultFontFamily());
	}

	// set default value for family in combo box
	public static void setSelectedFontFamily(JComboBox c, String family) {

		// The label must equal a model entry exactly. A non-editable JComboBox ignores an item not
		// in its list, so an unavailable family leaves the selection as it was.
		c.setSelectedItem("<html><font face=\"" + family + "\">" + family);
	}

	// add all available font sizes to font combo box
	public static void setFontSizes(JComboBox c, boolean setDefault) {

		// Adds the sizes to the box's current model, which must be a DefaultComboBoxModel. The
		// default keyword is looked up in fontSizeNames, and an unknown keyword leaves the
		// selection as it was.
		DefaultComboBoxModel model = (DefaultComboBoxModel)c.getModel();
		for (Integer size : fontSizes)
			model.addElement(size);
		if (setDefault) {
			String defaultSize = getDefaultFontSize();
			for (int i = 0; i < fontSizeNames.length; i++)
				if (defaultSize.equals(fontSizeNames[i]))
					c.setSelectedItem(fontSizes[i]);
		}
	}

	// get default font family from preferences
	public static String getDefaultFontFamily() {

		String fontFamily = GrPreferences.getValue("GrEditor.FontFamily");
		if (fontFamily == null || fontFamily.length() == 0)
			fontFamily = "Times New Roman";
		return fontFamily;
	}

	// set default font family in preferences
	public static void setDefaultFontFamily(String family) {

		GrPreferences.setValue("GrEditor.FontFamily", family);
	}

	// get default font size from preferences
	public static String getDefaultFontSize() {

		String fontSize = GrPreferences.getValue("GrEditor.FontSize");
		if (fontSize == null || fontSize.length() == 0)
			fontSize = "medium";
		return fontSize;
	}

	// set default font size in preferences
	public static void setDefaultFontSize(Integer size) {

		// Only a size from fontSizes is stored, as its keyword. Example: 18 stores "large"; any
		// unlisted size leaves the preference unchanged.
		for (int i = 0; i < fontSizes.length; i++)
			if (fontSizes[i].equals(size)) {
				GrPreferences.setValue("GrEditor.FontSize", fontSizeNames[i]);
				break;
			}
	}

	// mouse listener for entering links
	protected class GrEditorMouseListener implements MouseMotionListener, MouseListener, KeyListener {

		/**
		 * inHyperlink: the pointer is over a link. inLinkMode: Ctrl is held as well, which shows
		 * the href and link cursor and lets a Ctrl+left click follow the link.
		 */
		protected boolean inHyperlink = false;
		protected boolean inLinkMode = false;
		protected String currentHref = null;
		protected int initialDelay = -1, reshowDelay, dismissDelay;
		protected ToolTipManager toolTipManager = ToolTipManager.sharedInstance();

		// mouse events
		public void mouseDragged(MouseEvent e) {}

		public void mouseMoved(MouseEvent e) {

			try {
				int offset = pane.viewToModel(e.getPoint());
				// A negative offset means the point maps to no text.
				if (offset < 0) {
					exitHyperlinkMode();
					return;
				}
				Element elem = document.getCharacterElement(offset);
				// Link characters carry an attribute set stored under the A tag key, holding the
				// target under HREF.
				MutableAttributeSet anchor = (MutableAttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);
				if (anchor != null) {
					currentHref = (String)anchor.getAttribute(HTML.Attribute.HREF);
					if (!inHyperlink)
						enterHyperlinkMode();
				}
				if (anchor == null && inHyperlink)
					exitHyperlinkMode();
			} catch (Exception ex) {}
		}

		public void mouseClicked(MouseEvent e) {

			try {
				if (inLinkMode && currentHref != null && SwingUtilities.isLeftMouseButton(e) && e.isControlDown()) {
					exitLinkMode();
					// For a mailto link the address without the scheme is passed with a true flag;
					// any other href is passed whole.
					if (currentHref.startsWith("mailto:"))
						GrUtilities.link(currentHref.substring("mailto:".length()), true);
					else
						GrUtilities.link(currentHref, false);					
				}
			} catch (Exception ex) {}
		}

		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {
			try {
				exitHyperlinkMode();
			} catch (Exception ex) {}
		}

		// key events
		public void keyTyped(KeyEvent e)  {}

		public void keyPressed(KeyEvent e) {
			try {
				if (inHyperlink && e.isControlDown())
					enterLinkMode();
			} catch (Exception ex) {}
		}

		public void keyReleased(KeyEvent e) {
			try {
				// Any key release leaves link mode; the next key press with Ctrl down over a link
				// enters it again.
				exitLinkMode();
			} catch (Exception ex) {}
		}

		// modify tool tip behavior to our liking
		protected void modifyToolTip() {

			// ToolTipManager is shared by the whole application. The original delays are saved
			// only the first time (initialDelay -1 means not yet saved), so a later entry cannot
			// save the changed values over them.
			if (initialDelay < 0) {
				initialDelay = toolTipManager.getInitialDelay();
				reshowDelay = toolTipManager.getReshowDelay();
				dismissDelay = toolTipManager.getDismissDelay();
			}
			toolTipManager.setInitialDelay(0);
			toolTipManager.setReshowDelay(0);
			toolTipManager.setDismissDelay(10000);
		}

		// restore tool tip behavior
		protected void restoreToolTip() {

			pane.setToolTipText(null);
			toolTipManager.setInitialDelay(initialDelay);
			toolTipManager.setReshowDelay(reshowDelay);
			toolTipManager.setDismissDelay(dismissDelay);
		}

		// enter / exit hyperlink mode
		protected void enterHyperlinkMode() {
			modifyToolTip();
			pane.setToolTipText("Press Ctrl to follow the link...");
			pane.requestFocusInWindow();
			inHyperlink = true;
		}

		protected void exitHyperlinkMode() {
			if (inHyperlink) {
				exitLinkMode();
				restoreToolTip();
				inHyperlink = false;
			}
		}

		// enter / exit link mode
		protected void enterLinkMode() {

			pane.setToolTipText(currentHref);
			pane.setCursor(kit.getLinkCursor());
			Point p = pane.getMousePosition();
			// A synthetic move at the pointer position brings the href tip up at once without the
			// mouse moving.
			toolTipManager.mouseMoved(new MouseEvent(pane, 0, 0, 0, p.x, p.y, 0, false));  // force immediate pop-up
			inLinkMode = true;
		}

		protected void exitLinkMode() {

			if (inLinkMode) {
				pane.setToolTipText(null);
				pane.setCursor(kit.getDefaultCursor());
				inLinkMode = false;
			}
		}
	}

	// key listener
	protected class GrEditorKeyListener implements KeyListener {

		protected int n = 0;

		// method invoked for every key press
		public void keyTyped(KeyEvent e) {

			try {
				// get caret position and containing element
				int offset = pane.getCaretPosition();
				Element para = document.getParagraphElement(offset);

				// if enter pressed, special processing needs to be done if inside a list
				if (e.getKeyChar() == '\n') {
					Element listItem = para.getParentElement();
					// if enter pressed inside a list, undo default for enter press and implement unique behavior
					if (listItem.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI) && !e.isAltDown()) {
						Element list = listItem.getParentElement();
						Element listParent = list.getParentElement();
						// The break-out branch needs three things: the caret's item is the last in
						// its list, it holds at most two characters (no text beside the breaks),
						// and the list is not nested inside another item.
						int currIndex = list.getElementIndex(offset);

						/* if at last list item and item is empty, remove the item and break out of the list; else
						 * undo enter press and split list item into separate list elements.
						 */
						if (currIndex >= list.getElementCount() - 1 && listItem.getEndOffset() - listItem.getStartOffset() <= 2
							&& !listParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) {

							// break out of list by removing empty item and repositioning caret after it
							isSignificant = false;
							// The position follows the item's end while the item is removed, so
							// the caret lands where the item used to be.
							Position pos = document.createPosition(listItem.getEndOffset());
							document.remove(listItem.getStartOffset(), listItem.getEndOffset() - listItem.getStartOffset());
							offset = pos.getOffset();
							// Jumping to 0 first makes the return to offset a real caret move
							// after the structure changed, so caret listeners such as updateFont
							// follow the new elements.
							pane.setCaretPosition(0);
							pane.setCaretPosition(offset);
						} else {

							// otherwise get list item's parse html and get the parts before and after caret
							undoManager.undo();
							offset = pane.getCaretPosition();
							listItem = document.getParagraphElement(offset).getParentElement();
							// A caret at the item's last or first position gets a new empty item
							// after or before it. Only a caret in the middle splits the item.
							// Example: for "abc" with the caret after "a", text1 is the li holding
							// "a" and text2 the li holding "bc".
							if (listItem.getEndOffset() - offset <= 1)
								document.insertAfterEnd(listItem, "<li></li>");
							else if (listItem.getStartOffset() == offset)
								document.insertBeforeStart(listItem, "<li></li>");
							else {
								String text1 = getHTMLText(listItem.getStartOffset(), offset - listItem.getStartOffset(), HTML.Tag.LI, getDepth(listItem, HTML.Tag.LI));
								String text2 = getHTMLText(offset, listItem.getEndOffset() - offset, HTML.Tag.LI, getDepth(listItem, HTML.Tag.LI));

								// then reset list item's html text to the two parts so that the item is split
								setAttribute(null, null, null);
								isSignificant = false;
								document.setOuterHTML(listItem, text1 + text2);
							}
							pane.setCaretPosition(++offset);
						}
					} else {
						// not inside a list: alt+enter inserts a line break, plain enter turns
						// the current paragraph into a P paragraph
						MutableAttributeSet attrs = new SimpleAttributeSet();
						if (e.isAltDown()) {
							attrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.BR);
							// Inside a P paragraph the BR-tagged character is a space, elsewhere a
							// newline. The caret then steps past it.
							document.insertString(offset, para.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.P) ? " " : "\n", attrs);
							pane.setCaretPosition(++offset);
						} else {
							// replace the paragraph's name attribute with P, keeping its other attributes
							isSignificant = false;
							attrs.addAttributes(para.getAttributes());
							attrs.removeAttribute(StyleConstants.NameAttribute);
							attrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.P);
							// Length 0 with replace=true swaps the whole attribute set of the
							// caret's paragraph, the one the break just created, for a copy whose
							// only change is the P name. The edit is insignificant, so it undoes
							// together with the break.
							document.setParagraphAttributes(para.getStartOffset(), 0, attrs, true);
						}
					}
				}

				// if previous character has hyperlink attribute, next character does not have one and the typed
				// character is not an identifier character, turn off the hyperlink attribute for further insertions
				if (offset > 0) {
					// Typing a character that cannot be part of an identifier just after the end
					// of a link drops A from the input attributes, so further typing is plain
					// text. On Enter the character left of the caret loses A too. Example: a space
					// typed after a link ends it, a letter extends it.
					MutableAttributeSet curr = new SimpleAttributeSet(document.getCharacterElement(offset - 1).getAttributes());
					if (curr.getAttribute(HTML.Tag.A) != null
						&& (offset >= document.getLength() || document.getCharacterElement(offset).getAttributes().getAttribute(HTML.Tag.A) == null)
						&& !Character.isJavaIdentifierPart(e.getKeyChar())) {
						isSignificant = false;
						kit.getInputAttributes().removeAttribute(HTML.Tag.A);
						if (e.getKeyChar() == '\n') {
							curr.removeAttribute(HTML.Tag.A);
							document.setCharacterAttributes(offset - 1, 1, curr, true);
						}
					}
				}

				// if next character is an image, turn off image attributes for further insertions
				if (offset < document.getLength() && document.getCharacterElement(offset).getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.IMG)) {
					// Typed text next to an image must not inherit its link or image attributes.
					// They are removed from the input attributes and, on Enter, from the character
					// left of the caret.
					isSignificant = false;
					kit.getInputAttributes().removeAttribute(HTML.Tag.A);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.ALT);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.SRC);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.WIDTH);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.HEIGHT);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.BORDER);
					kit.getInputAttributes().removeAttribute(HTML.Attribute.ALIGN);
					if (e.getKeyChar() == '\n') {
						MutableAttributeSet curr = new SimpleAttributeSet(document.getCharacterElement(offset - 1).getAttributes());
						curr.removeAttribute(HTML.Tag.A);
						curr.removeAttribute(HTML.Attribute.ALT);
						curr.removeAttribute(HTML.Attribute.SRC);
						curr.removeAttribute(HTML.Attribute.WIDTH);
						curr.removeAttribute(HTML.Attribute.HEIGHT);
						curr.removeAttribute(HTML.Attribute.BORDER);
						curr.removeAttribute(HTML.Attribute.ALIGN);
						document.setCharacterAttributes(offset - 1, 1, curr, true);
					}
				}					
			} catch (Exception ex) {
				Main.showException("Error handling keyboard event", ex);
			} finally {
				// This runs on every path, exceptions included, so a failed key event never leaves
				// later user edits marked insignificant and merged into an earlier undo step.
				isSignificant = true;
			}
		}

		// methods required by KeyListener (do nothing)
		public void keyPressed(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {}
	}

	// delete key handling placeholder (does nothing)
	protected void deletePressed() {}

	// set attribute value for paragraph
	 protected void setAttribute(Element elem, Object name, Object value) {

		// if no paragraph given, use current paragraph; if no name given, use NameAttribute;
		// if no value given, get the corresponding value in the paragraph
		if (elem == null) elem = document.getParagraphElement(pane.getCaretPosition());
		// Called as setAttribute(null, null, null), this writes the caret paragraph's own name
		// attribute back onto it. It runs while isSignificant is still true, so its edit becomes
		// the significant first step of the rebuild the caller makes right after.
		if (name == null) name = StyleConstants.NameAttribute;
		if (value == null) value = elem.getAttributes().getAttribute(name);
		MutableAttributeSet attrs = new SimpleAttributeSet();
		attrs.addAttribute(name, value);
		// The length leaves out the paragraph's closing newline so the next paragraph is not
		// touched. A paragraph holding only its newline gives length 0, which still covers the
		// paragraph at the start offset.
		document.setParagraphAttributes(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset() - 1, attrs, false);
	}

	// get depth of tag within current list (e.g. level 1 = one layer deep
	// inside a list)
	 protected int getDepth(Element elem, HTML.Tag tag) {

		int depth = 0;
		// Each step climbs two levels (LI, then its list, then what holds the list), so the count
		// is the number of nested list items around elem. Example: an LI in a list inside another
		// LI gives 2; an element without the tag gives 0.
		while (elem.getAttributes().containsAttribute(StyleConstants.NameAttribute, tag)) {
			elem = elem.getParentElement().getParentElement();
			depth++;
		}
		return depth;
	}

	// get html for text between positions, bounded by the includeTag tag at the given depth.
	// The 'strip' argument determines whether the resulting text
	// contains the innermost includeTag tags or not (true = strip tags).
	 protected String getHTMLText(int offset, int len, HTML.Tag includeTag, int depth) {

		return getHTMLText(offset, len, includeTag, depth, false);
	}

	 protected String getHTMLText(int offset, int len, HTML.Tag includeTag, int depth, boolean strip) {

		StringWriter writer = new StringWriter();
		try {
			// The kit writes the range as a complete HTML document, which the string overload then
			// trims to the requested tag.
			kit.write(writer, document, offset, len);
		} catch (IOException ex) {
			throw new GrException("I/O error extracting HTML text", ex);
		} catch (BadLocationException ex) {
			throw new GrException("Bad location error extracting HTML text", ex);
		}
		return getHTMLText(writer.toString(), includeTag, depth, strip);
	}

	// get html text bounded by the specified tag; see above for more details
	protected static String getHTMLText(String text, HTML.Tag includeTag, int depth, boolean strip) {

		String from = "<" + includeTag;
		String until = "</" + includeTag + ">";

		// descend one tag level per depth, stripping the tags except at the last level unless requested
		while (depth-- > 0) {
			text = text.substring(text.indexOf(from), text.lastIndexOf(until) + until.length());
			if (depth > 0 || strip)
				text = text.substring(text.indexOf(">") + 1, text.length() - until.length());
		}

		// put a <br> before a sub-ordinate list that starts a list item
		text = text.replaceAll("<li.*>\\s*<ul.*>", "<li><br><ul>");
		text = text.replaceAll("<li.*>\\s*<ol.*>", "<li><br><ol>");
		return text;
	}

	// increase / decrease indentation level for current paragraph or paragraphs covered by selection
	// - incr can be either positive or negative
	 protected void changeIndent(float incr) {

		// get selection start / end positions and create attribute set for the new indent
		int start = pane.getSelectionStart();
		int end = pane.getSelectionEnd();
		MutableAttributeSet indentAttr = new SimpleAttributeSet();

		// get indent associated with paragraph containing start; if outdenting too far to left,
		// leave the indent unchanged
		AttributeSet paraAttrs = document.getParagraphElement(start).getAttributes();
		// The new indent comes from the first selected paragraph and is applied to all of them, so
		// mixed indents end up equal. A result below zero changes nothing. Example: indent 20 with
		// -37.5 gives -17.5 and is ignored.
		float indent = StyleConstants.getLeftIndent(paraAttrs) + incr;

		// apply new indentation
		if (indent >= 0) {
			StyleConstants.setLeftIndent(indentAttr, indent);
			document.setParagraphAttributes(start, end - start, indentAttr, false);
		}
	}

	// set alignment for current / selected paragraphs
	 protected void align(int alignment) {

		// get selection start / end positions and create attribute set
		int start = pane.getSelectionStart();
		int len = pane.getSelectionEnd() - start;
		MutableAttributeSet attrs = new SimpleAttributeSet();

		// change alignment attribute for current (or selected) paragraph(s)
		StyleConstants.setAlignment(attrs, alignment);
		// An empty selection still covers the paragraph at the caret.
		document.setParagraphAttributes(start, len, attrs, false);
	}

	// toggle bullet or numbered list on current or selected paragraphs:
	// 1. not in a list -> convert to list.
	// 2. in a list of this tag -> convert the list items to text.
	// 3. in a list of the other tag -> change the list type.
	 protected void toggleList(HTML.Tag tag) throws Exception {

		int start = pane.getSelectionStart();
		Element elem = document.getParagraphElement(start).getParentElement();

		if (elem.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) {
			Element list = elem.getParentElement();
			if (list.getAttributes().containsAttribute(StyleConstants.NameAttribute, tag))
				convertToText(tag);
			else
				toggleListType(list);
		} else
			convertToList(tag);
	}

	// convert ol <-> ul
	 protected void toggleListType(Element list) throws Exception {

		// save position to restore later
		int offset = pane.getCaretPosition();

		// get list html with the list tag toggled
		HTML.Tag tag = (HTML.Tag)list.getAttributes().getAttribute(StyleConstants.NameAttribute);
		HTML.Tag toggleTag = (tag == HTML.Tag.UL ? HTML.Tag.OL : HTML.Tag.UL);
		String text = getHTMLText(list.getStartOffset(), list.getEndOffset() - list.getStartOffset(),
			tag, getDepth(list, tag));
		// Only the first opening tag and a closing tag at the very end are swapped, so nested
		// lists inside keep their own tags. Example: "<ul><li>a</li></ul>" becomes
		// "<ol><li>a</li></ol>".
		text = text.replaceFirst("<" + tag, "<" + toggleTag).replaceFirst("</" + tag + ">$", "</" + toggleTag + ">");

		// replace list in document
		try {
			setAttribute(null, null, null);
			isSignificant = false;
			document.setOuterHTML(list, text);
		} finally {
			isSignificant = true;
		}
		pane.setCaretPosition(0);
		pane.setCaretPosition(offset);
	}

	// convert selected text / list to ol / ul
	 protected void convertToList(HTML.Tag tag) throws Exception {

		// get positions for selection, extended to the whole first and last
		// paragraphs, and create position var to track list movements
		int start = pane.getSelectionStart();
		int end = pane.getSelectionEnd();
		int offset = pane.getCaretPosition();
		Element para1 = document.getParagraphElement(start);
		start = para1.getStartOffset();
		// The position follows the first paragraph's start as the new list is inserted before it,
		// so the old paragraphs can still be found and removed.
		Position pos = document.createPosition(start);
		// A selection ending exactly at a paragraph start does not pull that paragraph in; end - 1
		// stays in the one before.
		Element para2 = document.getParagraphElement(end > start ? end - 1 : end);
		end = para2.getEndOffset();
		int len = end - start;

		try {
			// force P name attribute on the first paragraph so that its html is bounded by <p> tags
			if (!para1.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.P)) {
				MutableAttributeSet attr = new SimpleAttributeSet();
				attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.P);
				document.setParagraphAttributes(start, 0, attr, false);
				// This attribute change is the significant first step and everything after it
				// undoes with it. If para1 is already P, the insert below takes that role instead.
				isSignificant = false;
			}

			// get the selected HTML, convert paragraphs into list items
			String selection = getHTMLText(start, end - start, HTML.Tag.P, 1);
			selection = selection.replaceAll("<p.*>", "<li>").replaceAll("</p>", "</li>");

			// check for adjacent similar list to append this to.
			Element parent = para1.getParentElement();
			int para1index = parent.getElementIndex(start);
			if (para1index > 0 && parent.getElement(para1index - 1).getAttributes().containsAttribute(StyleConstants.NameAttribute, tag)) {
				Element prev = parent.getElement(para1index - 1);
				document.insertBeforeEnd(prev, selection);
				// In both branches, para1index ends up as the index of the list holding the items
				// once the old paragraphs are removed.
				para1index--;
			} else {
				// insert a new list before the first paragraph
				selection = "<" + tag + ">" + selection + "</" + tag + ">";
				document.insertBeforeStart(para1, selection);
			}

			// remove selected paragraphs, staying within the document end
			isSignificant = false;
			start = pos.getOffset();
			// The end position is one past the last character; the -1 keeps the removal short of
			// the document's final newline.
			len = Math.min(len, document.getEndPosition().getOffset() - 1 - start);
			if (len > 0) document.remove(start, len);

			// check for following similar list to merge with.
			if (para1index < parent.getElementCount() - 1 && parent.getElement(para1index + 1).getAttributes().containsAttribute(StyleConstants.NameAttribute, tag)) {

				Element current = parent.getElement(para1index);
				Element next = parent.getElement(para1index + 1);
				// The following list's items are appended to this one and the following list is
				// then removed. The position keeps its start valid across the insertion.
				int nextStart = next.getStartOffset();
				int nextLen = next.getEndOffset() - nextStart;
				String nextText = getHTMLText(nextStart, nextLen, HTML.Tag.LI, getDepth(next, tag));
				pos = document.createPosition(nextStart);
				document.insertBeforeEnd(current, nextText);
				nextStart = pos.getOffset();
				// next location may be at end of doc
				len = Math.min(nextLen, document.getEndPosition().getOffset() - 1 - nextStart);
				document.remove(nextStart, len);
			}
		} finally {
			isSignificant = true;
		}
		pane.setCaretPosition(0);
		pane.setCaretPosition(offset);
	}

	// convert selected text / current paragraph to non-list text
	protected void convertToText(HTML.Tag tag) throws Exception {

		// get positions for selection, extended to the whole first and last list items
		// within the list
		int start = pane.getSelectionStart();
		int end = pane.getSelectionEnd();
		int offset = pane.getCaretPosition();
		Element para1 = document.getParagraphElement(start).getParentElement();
		start = para1.getStartOffset();
		Element list = para1.getParentElement();
		// The selection is clamped to the list so nothing outside it is converted.
		if (end > list.getEndOffset()) end = list.getEndOffset();
		Element para2 = document.getParagraphElement(end > start ? end - 1 : end).getParentElement();
		end = para2.getEndOffset();

		// list item numbers of first and last selected items
		int paraIndex1 = list.getElementIndex(start);
		int paraIndex2 = list.getElementIndex(end - 1);

		// get the selected HTML, convert list items into paragraphs.
		String selection = getHTMLText(start, end - start, HTML.Tag.LI, getDepth(para1, HTML.Tag.LI));
		selection = selection.replaceAll("<li.*>", "<p>").replaceAll("</li>", "</p>").replaceAll("<" + tag + ">", "</p")
			// remove leftover list tag remnant
			.replaceAll("</" + tag + ">\\s*</p>", "");

		// create html of preceding and succeeding list entries, which stay in the list
		String beforeSelection = "";
		String afterSelection = "";
		// The list is rebuilt from up to three parts: a list of the items before the selection,
		// the converted paragraphs, and a list of the items after it. A list part stays empty when
		// the selection reaches that end.
		if (paraIndex1 > 0)
			beforeSelection = getHTMLText(list.getStartOffset(), start - list.getStartOffset(),
				tag, getDepth(list, tag));
		if (paraIndex2 < list.getElementCount() - 1)
			afterSelection = getHTMLText(end, list.getEndOffset() - end,
				tag, getDepth(list, tag));

		// replace list in document
		try {
			setAttribute(null, null, null);
			isSignificant = false;
			document.setOuterHTML(list, beforeSelection + selection + afterSelection);
		} finally {
			isSignificant = true;
		}

		// reset caret / selection
		pane.setCaretPosition(0);
		pane.setCaretPosition(offset);
	}

	// OK handler
	public void okHandler() {

		// store pane text in preferences
		GrPreferences.setValue("GrEditor.Text", pane.getText());
	}

	// toolbar actions
	public Action fontPlusAction = new GrAction(null, null, "Bigger Font", "Increase Font Size", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				Font f = getFont(pane.getCaretPosition());
				Integer fontSize = f.getSize();
				int i;
				// Looks for the current size in fontSizes. If the size is the largest or not
				// listed at all, i stops at the last index and nothing changes. Example: 14
				// becomes 18; 36 or 16 stay.
				for (i = 0; i < fontSizes.length - 1 && fontSize != fontSizes[i]; i++); // locate index
				if (i < fontSizes.length - 1)
					new StyledEditorKit.FontSizeAction(null, fontSizes[i + 1]).actionPerformed(new ActionEvent(pane, 0, null));
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error increasing font size", e);
			}
		}
	};

	public Action fontMinusAction = new GrAction(null, null, "Smaller Font", "Decrease Font Size", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				Font f = getFont(pane.getCaretPosition());
				Integer fontSize = f.getSize();
				int i;
				// i stops at the first size not below the current one, and the size before it is
				// applied. Example: 14 becomes 12, 16 becomes 14, 48 becomes 36, 8 stays.
				for (i = 0; i < fontSizes.length && fontSize > fontSizes[i]; i++); // locate index of the size or the next larger one
				if (i > 0)
					new StyledEditorKit.FontSizeAction(null, fontSizes[i - 1]).actionPerformed(new ActionEvent(pane, 0, null));
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error decreasing font size", e);
			}
		}
	};

	public Action boldAction = new GrAction("/toolbarButtonGraphics/text/Bold16.gif", "/toolbarButtonGraphics/text/Bold24.gif",
			"Bold (Ctrl+B)", "Toggle Bold Text", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new StyledEditorKit.BoldAction().actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling bold text selection", e);
			}
		}
	};

	public Action italicAction = new GrAction("/toolbarButtonGraphics/text/Italic16.gif", "/toolbarButtonGraphics/text/Italic24.gif",
			"Italic (Ctrl+I)", "Toggle Italic Text", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new StyledEditorKit.ItalicAction().actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling italic text selection", e);
			}
		}
	};

	public Action underlineAction = new GrAction("/toolbarButtonGraphics/text/Underline16.gif", "/toolbarButtonGraphics/text/Underline24.gif",
			"Underline (Ctrl+U)", "Toggle Underline Text", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new StyledEditorKit.UnderlineAction().actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling underline text selection", e);
			}
		}
	};

	public Action foregroundAction = new GrAction("Icons/TextColor16.gif", "Icons/TextColor24.gif", "Text Color",
			"Set Text Color", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				Color color = JColorChooser.showDialog(pane.getTopLevelAncestor(), "Choose Selected Text Color", pane.getSelectionColor());
				if (color != null)
					new StyledEditorKit.ForegroundAction(color.toString(), color).actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling underline text selection", e);
			}
		}
	};

	public Action bulletsAction = new GrAction("Icons/Bullets16.gif", "Icons/Bullets24.gif", "Bullets (Ctrl+Shift+L)",
			"Toggle bulleted list", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				toggleList(HTML.Tag.UL);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling bullets", e);
			}
		}
	};

	public Action listAction = new GrAction("Icons/List16.gif", "Icons/List24.gif", "Numbered List",
			"Toggle numbered list", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				toggleList(HTML.Tag.OL);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling numbered list", e);
			}
		}
	};

	public Action imageAction = new GrAction(null, "Mountain-24.jpg", "Insert/Edit Image",
			"Insert/Edit Image", KeyEvent.VK_UNDEFINED) {

		public void actionPerformed(ActionEvent event) {

			try {
				// get selection start / end positions and possible object at starting position of
				// selection
				int offset = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - offset;
				Element elem = document.getCharacterElement(offset);
				AttributeSet attrs = elem.getAttributes();
				MutableAttributeSet hrefAttr = null;

				// properties of image
				String image = null, newImage = null, alt = null, align = null;
				Long width = null, height = null;
				String href = null, newHref = null;
				Boolean hasBorder = null;

				if (attrs.containsAttribute(StyleConstants.NameAttribute, HTML.Tag.IMG)) {
					image = (String)attrs.getAttribute(HTML.Attribute.SRC);
					alt = (String)attrs.getAttribute(HTML.Attribute.ALT);
					align = (String)attrs.getAttribute(HTML.Attribute.ALIGN);
					String temp = (String)attrs.getAttribute(HTML.Attribute.WIDTH);
					if (temp != null) width = Long.valueOf(temp);
					temp = (String)attrs.getAttribute(HTML.Attribute.HEIGHT);
					if (temp != null) height = Long.valueOf(temp);
					temp = (String)attrs.getAttribute(HTML.Attribute.BORDER);
					// A missing border attribute or a value above zero counts as bordered.
					hasBorder = (temp == null || Integer.valueOf(temp) > 0);
					hrefAttr = (MutableAttributeSet)attrs.getAttribute(HTML.Tag.A);
					if (hrefAttr != null)
						href = (String)hrefAttr.getAttribute(HTML.Attribute.HREF);
				}
				
			 	new GrEditorImageDialog(image, alt, width, height, align, href, hasBorder).setVisible(true);
				
				// get new properties based on dialog return
				newImage = GrPreferences.getValue("GrEditor.Image.Src"); // cancel
				// The dialog reports through preferences, and a null source means it was
				// cancelled. Width and height keep their earlier values when the dialog returns
				// none.
				if (newImage == null)
					return;
				newHref = GrPreferences.getValue("GrEditor.Image.Link");
				alt = GrPreferences.getValue("GrEditor.Image.Alt");
				String temp = GrPreferences.getValue("GrEditor.Image.Width");
				if (temp != null) width = Long.valueOf(temp);
				temp = GrPreferences.getValue("GrEditor.Image.Height");
				if (temp != null) height = Long.valueOf(temp);
				align = GrPreferences.getValue("GrEditor.Image.Align");
				temp = GrPreferences.getValue("GrEditor.Image.HasBorder");
				hasBorder = (temp == null ? true : Boolean.valueOf(temp));
	
				// replace values and append image to document
				MutableAttributeSet newAttrs = new SimpleAttributeSet();
				newAttrs.addAttribute(StyleConstants.NameAttribute, HTML.Tag.IMG);
				newAttrs.addAttribute(HTML.Attribute.SRC, newImage);
				newAttrs.addAttribute(HTML.Attribute.ALT, (alt != null ? alt : "Image"));
				if (align != null) newAttrs.addAttribute(HTML.Attribute.ALIGN, align);
				if (width != null) newAttrs.addAttribute(HTML.Attribute.WIDTH, width.toString());
				if (height != null) newAttrs.addAttribute(HTML.Attribute.HEIGHT, height.toString());
				if (newHref != null) {
					MutableAttributeSet hrefElem = new SimpleAttributeSet();
					hrefElem.addAttribute(HTML.Attribute.HREF, newHref);
					newAttrs.addAttribute(HTML.Tag.A, hrefElem);
					// border="0" is written only for a linked image the user wants without a
					// border.
					if (!hasBorder)
						newAttrs.addAttribute(HTML.Attribute.BORDER, "0");
				}

				// An image is a single space carrying IMG attributes. Editing one with no
				// selection replaces that one character.
				if (image == null && len <= 0)
					document.insertString(offset, " ", newAttrs);
				else {
					document.replace(offset, (len > 0 ? len : 1), " ", newAttrs);
					pane.setCaretPosition(offset);					
				}
			} catch (Exception e) {
				Main.showException("Error inserting/editing image", e);
			} finally {
				pane.requestFocusInWindow();
			}
		}
	};

	public Action hyperlinkAction = new GrAction(null, null, "Insert/Edit Hyperlink (Ctrl+K)",
			"Insert/Edit Hyperlink (Ctrl+K)", KeyEvent.VK_UNDEFINED) {

		// insert/edit hyperlink
		public void actionPerformed(ActionEvent event) {

			try {
				// get selected text
				String selection = pane.getSelectedText();
				int offset = pane.getSelectionStart();
				String href = null, new_href = null;
				String text = null, new_text = null;
				Element elem = null;
				MutableAttributeSet anchor = null;

				// handle hyperlinked images differently
				elem = document.getCharacterElement(offset);
				if (elem.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.IMG)) {
					imageAction.actionPerformed(null);
					return;
				}

				// get attribute of selection if there is one
				anchor = (MutableAttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);
				if (anchor != null)
					href = (String)anchor.getAttribute(HTML.Attribute.HREF);

				// determine text for dialog; if no pre-existing link, consider selection to be text for link
				if (href == null)
					text = selection;
				else {
					// The dialog edits the whole link run, so offset moves to the start of the
					// character element and text holds all of it.
					offset = elem.getStartOffset(); // want to keep same attributes
					text = document.getText(offset, elem.getEndOffset() - offset);
				}

				// invoke dialog
				new GrEditorHyperlinkDialog(text, href).setVisible(true);

				// process changes to link and text
				new_href = GrPreferences.getValue("GrEditor.Hyperlink.Link");
				new_text = GrPreferences.getValue("GrEditor.Hyperlink.Text");
				// Both values null means the dialog was cancelled. A new link needs both text and
				// href non-empty.
				if (new_href == null && new_text == null)
					return;

				if (href == null) {
					if (new_text != null && new_text.length() > 0 && new_href != null && new_href.length() > 0)
						insertHyperlink(new_text, new_href);
				} else {
					// remove, then reset href
					anchor.removeAttribute(HTML.Attribute.HREF);
					if (new_href != null && new_href.length() > 0)
						anchor.addAttribute(HTML.Attribute.HREF, new_href);

					// update text, or remove it if empty
					if (new_text != null && new_text.length() > 0)
						document.replace(offset, text.length(), new_text, elem.getAttributes());
					else
						document.remove(offset, text.length());
				}
			} catch (Exception e) {
				Main.showException("Error inserting hyperlink", e);
			} finally {
				pane.requestFocusInWindow();
			}
		}
	};

	// insert a hyperlink at the current location or over the selected string
	protected void insertHyperlink(String text, String href) throws Exception {

		// get selected text and current attributes
		String selection = pane.getSelectedText();
		int offset = pane.getSelectionStart();
		Element elem = document.getCharacterElement(offset);

		// set hyperlink attribute and get existing attributes
		MutableAttributeSet hrefElem = new SimpleAttributeSet();
		hrefElem.addAttribute(HTML.Attribute.HREF, href);
		MutableAttributeSet attr = new SimpleAttributeSet();
		// The link copies the attributes at the selection start so it keeps the surrounding style.
		attr.addAttributes(elem.getAttributes());
		attr.addAttribute(HTML.Tag.A, hrefElem);
		if (selection != null)
			document.replace(offset, selection.length(), text, attr);
		else
			document.insertString(offset, text, attr);

		// move caret to end of inserted text
		pane.setCaretPosition(offset + text.length());
		pane.moveCaretPosition(offset + text.length());
	}

	// delete next character or selection
	public Action delNextCharAction = new GrAction(null, null, "Delete",
			"Delete next character or selection", KeyEvent.VK_UNDEFINED) {

		public void actionPerformed(ActionEvent event) {

			try {
				// get necessary text positions
				int offset = pane.getSelectionStart();
				Element para = document.getParagraphElement(offset);
				Element paraParent = para.getParentElement();
				Element list = paraParent.getParentElement();

				// do the following:
				// 1. if no selection and at the end of a list item and there's another item below,
				//    merge the next list item into the current one
				// 2. if no selection and at end of a paragraph element that is not a list
				//    item, merge the next paragraph into the current one
				// 3. otherwise use the default delete action
				if (offset == pane.getSelectionEnd()
					&& (offset == paraParent.getEndOffset() - 1 || !document.getParagraphElement(offset + 1).getParentElement().equals(paraParent))) {

					// if at end of list item, merge with next list element (case 1)
					if (paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)
						&& offset == paraParent.getEndOffset() - 1 && list.getElementIndex(offset) < list.getElementCount() - 1) {

						// get current list item html
						int start = paraParent.getStartOffset();
						int len = paraParent.getEndOffset() - start;
						// strip keeps only the item's content, so the two contents can be wrapped
						// in one li.
						String liText = getHTMLText(start, len, HTML.Tag.LI, getDepth(paraParent, HTML.Tag.LI), true);

						// get next list item html
						Element nextLi = list.getElement(list.getElementIndex(offset) + 1);
						int nextStart = nextLi.getStartOffset();
						int nextLen = nextLi.getEndOffset() - nextStart;
						String nextLiText = getHTMLText(nextStart, nextLen, HTML.Tag.LI, getDepth(nextLi, HTML.Tag.LI), true);

						// set next list item to current and next list item html, then remove current
						setAttribute(null, null, null);
						isSignificant = false;
						// The later item is rewritten before the current one is removed, so start
						// and len still describe the current item. Text before the caret keeps its
						// length, so offset is still the join point.
						document.setOuterHTML(nextLi, "<li>" + liText + nextLiText + "</li>");
						document.remove(start, len);

						// move cursor
						pane.setCaretPosition(offset);
					}
				} else if (offset == pane.getSelectionEnd() && offset == para.getEndOffset() - 1
						&& !paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) { // second case

					// if nothing selected and at end of paragraph, merge with next paragraph
					int start = para.getStartOffset();
					int len = para.getEndOffset() - start;
					HTML.Tag tag = (HTML.Tag)para.getAttributes().getAttribute(StyleConstants.NameAttribute);
					// Both paragraphs are set to P so their written html is bounded by p tags for
					// extraction. The current paragraph's tag is kept so an implied paragraph gets
					// IMPLIED back after the merge.
					setAttribute(para, null, HTML.Tag.P);
					isSignificant = false;
					String paraText = getHTMLText(start, len, HTML.Tag.P, 1, true);

					// drop line breaks from current paragraph html
					paraText = paraText.replace("<br>", "");

					// get next paragraph html
					Element nextPara = paraParent.getElement(paraParent.getElementIndex(offset) + 1);
					int nextStart = nextPara.getStartOffset();
					int nextLen = nextPara.getEndOffset() - nextStart;
					setAttribute(nextPara, null, HTML.Tag.P);
					String nextParaText = getHTMLText(nextStart, nextLen, HTML.Tag.P, 1, true);

					// set next paragraph to current and next paragraph html, then remove current
					document.setOuterHTML(nextPara, "<p>" + paraText + nextParaText + "</p>");
					document.remove(start, len);
					if (tag.equals(HTML.Tag.IMPLIED))
						setAttribute(document.getParagraphElement(offset), null, HTML.Tag.IMPLIED);

					// move cursor
					pane.setCaretPosition(offset);
				} else if (offset != pane.getSelectionEnd() || offset != para.getEndOffset() - 1
					|| paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) { // third case

					// otherwise just delete next character
					Action[] actions = kit.getActions();
					for (Action action : actions)
						if (action.getValue(Action.NAME).equals("delete-next")) {
							action.actionPerformed(event);
							break;
						}
				}
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error deleting next character", e);
			} finally {
				isSignificant = true;
			}
		}
	};

	// delete previous character or selection
	public Action delPrevCharAction = new GrAction(null, null, "Backspace",
			"Delete previous character", KeyEvent.VK_UNDEFINED) {

		public void actionPerformed(ActionEvent event) {

			try {
				// get necessary text positions
				int offset = pane.getSelectionStart();
				Element para = document.getParagraphElement(offset);
				Element paraParent = para.getParentElement();
				Element list = paraParent.getParentElement();

				// do the following:
				// 1. if no selection and at the start of a list item and there's another item above,
				//    merge the current list item into the previous one
				// 2. if no selection and at start of a paragraph element that is not a list
				//    item, merge the current paragraph into the previous one
				// 3. otherwise use the default delete-previous action
				if (offset == pane.getSelectionEnd()
					&& (offset == paraParent.getStartOffset() || !document.getParagraphElement(offset - 1).getParentElement().equals(paraParent))) {

					// if at start of list item, merge with previous list element (case 1)
					if (paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)
						&& document.getParagraphElement(offset - 1).getParentElement().getParentElement().equals(list)) {

						// get current list item html
						int start = paraParent.getStartOffset();
						// This case applies only when the character before the caret lies in an
						// item of the same list.
						int len = paraParent.getEndOffset() - start;
						String liText = getHTMLText(start, len, HTML.Tag.LI, getDepth(paraParent, HTML.Tag.LI), true);

						// get previous list item html
						Element prevLi = list.getElement(list.getElementIndex(offset) - 1);
						int prevStart = prevLi.getStartOffset();
						int prevLen = prevLi.getEndOffset() - prevStart;
						String prevLiText = getHTMLText(prevStart, prevLen, HTML.Tag.LI, getDepth(prevLi, HTML.Tag.LI), true);

						// set current list item to previous and current list item html, then remove previous
						setAttribute(null, null, null);
						isSignificant = false;
						document.setOuterHTML(paraParent, "<li>" + prevLiText + liText + "</li>");
						// Example: a previous item "ab" spans 10 to 13 with its newline and the
						// current item starts at 13. After the merge "ab" sits at 10 to 12, so the
						// caret goes to 12, offset - 1.
						document.remove(prevStart, prevLen);

						// move cursor
						pane.setCaretPosition(offset - 1);
					}
				} else if (offset == pane.getSelectionEnd() && offset == para.getStartOffset() 
						&& !paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) { // second case

					// if nothing selected and at start of paragraph, merge with previous paragraph
					int start = para.getStartOffset();
					int len = para.getEndOffset() - start;
					setAttribute(para, null, HTML.Tag.P);
					isSignificant = false;
					String paraText = getHTMLText(start, len, HTML.Tag.P, 1, true);

					// get previous paragraph html
					Element prevPara = paraParent.getElement(paraParent.getElementIndex(offset) - 1);
					int prevStart = prevPara.getStartOffset();
					int prevLen = prevPara.getEndOffset() - prevStart;
					HTML.Tag tag = (HTML.Tag)prevPara.getAttributes().getAttribute(StyleConstants.NameAttribute);
					setAttribute(prevPara, null, HTML.Tag.P);
					String prevParaText = getHTMLText(prevStart, prevLen, HTML.Tag.P, 1, true); // capture inner content w.o. tag

					// drop line breaks from previous paragraph html
					prevParaText = prevParaText.replace("<br>", "");

					// set current paragraph to previous and current paragraph html, then remove previous
					document.setOuterHTML(para, "<p>" + prevParaText + paraText + "</p>");
					document.remove(prevStart, prevLen);
					// Here the tag restored comes from the previous paragraph, the one whose
					// position the merged paragraph takes.
					if (tag.equals(HTML.Tag.IMPLIED))
						setAttribute(document.getParagraphElement(offset - 1), null, HTML.Tag.IMPLIED);

					// move cursor
					pane.setCaretPosition(offset - 1);
				} else if (offset != pane.getSelectionEnd() || offset != para.getStartOffset() 
						|| paraParent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) { // third case

					// otherwise just delete previous character
					Action[] actions = kit.getActions();
					for (Action action : actions)
						if (action.getValue(Action.NAME).equals("delete-previous")) {
							action.actionPerformed(event);
							break;
						}
				}
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error deleting previous character", e);
			} finally {
				isSignificant = true;
			}
		}
	};

	public Action undoAction = new GrAction("/toolbarButtonGraphics/general/Undo16.gif", "/toolbarButtonGraphics/general/Undo24.gif",
			"Undo (Ctrl+Z)", "Undo last edit", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				undoManager.undo();
			} catch (Exception e) {
				Main.showException("Error undoing last edit", e);
			}
		}
	};

	public Action redoAction = new GrAction("/toolbarButtonGraphics/general/Redo16.gif", "/toolbarButtonGraphics/general/Redo24.gif",
			"Redo (Ctrl+Y)", "Redo last undo operation", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				undoManager.redo();
			} catch (Exception e) {
				Main.showException("Error redoing last undo operation", e);
			}
		}
	};

	public Action cutAction = new GrAction("/toolbarButtonGraphics/general/Cut16.gif", "/toolbarButtonGraphics/general/Cut24.gif",
			"Cut (Ctrl+X)", "Cut selection to clipboard", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new DefaultEditorKit.CutAction().actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error cutting selection", e);
			}
		}
	};

	public Action copyAction = new GrAction("/toolbarButtonGraphics/general/Copy16.gif", "/toolbarButtonGraphics/general/Copy24.gif",
			"Copy (Ctrl+C)", "Copy selection to clipboard", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new DefaultEditorKit.CopyAction().actionPerformed(event);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error copying selection", e);
			}
		}
	};

	public Action pasteSpecialAction = new GrAction(null, null, "Paste Special",
			"Paste bookmark / text (Ctrl+Shift+V)", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				String c = GrUtilities.getFromClipboard(pane, false);
				if (c != null) {
					// if text starts with www or http, use as hyperlink
					if (c.startsWith("www")) c = "http://" + c;

					if (c.startsWith("http")) {
						// guess a title for the link and insert it as hyperlink text
						String title = GrUtilities.guessURLTitle(c);
						insertHyperlink(title, GrUtilities.getLastURL());
					} else
						pane.replaceSelection(c);
				}
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error pasting hyperlink / text", e);
			}
		}
	};

	public Action pasteAction = new GrAction("/toolbarButtonGraphics/general/Paste16.gif", "/toolbarButtonGraphics/general/Paste24.gif",
			"Paste (Ctrl+V)", "Paste from clipboard", KeyEvent.VK_UNDEFINED) {

		public void actionPerformed(ActionEvent event) {
			try {
				String c = GrUtilities.getFromClipboard(pane, true);
				if (c != null)
					// if html found, remove selection if any, and insert the pasted html at the
					// selection location
					if (c.matches("(?s)\\s*<html[ >].*")) {
						int start = pane.getSelectionStart();
						int end = pane.getSelectionEnd();
						if (end > start) {
							document.remove(start, end - start);
							isSignificant = false;
						}
						pasteHTML(c.substring(c.indexOf("<html")));
					} else
						pane.replaceSelection(c);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error pasting selection", e);
			} finally {
				isSignificant = true;
			}
		}

		// paste html text into document
		protected void pasteHTML(String html) throws Exception {

			// the body content of the pasted html is inserted depending on the current paragraph:
			// - inside a list item: pasted list items at the start of the item go before it,
			//   anything else is merged into the list item
			// - at the start of a paragraph: inserted before the paragraph
			// - otherwise: merged into the paragraph
			int offset = pane.getCaretPosition();
			Element para = document.getParagraphElement(offset);
			Element parent = para.getParentElement();

			// strip outer body tags from html, then insert text based on current paragraph
			html = getHTMLText(html, HTML.Tag.BODY, 1, true);
			if (parent.getAttributes().containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) {
				if (html.contains("<li") && offset == parent.getStartOffset())
					document.insertBeforeStart(parent, stripListHeader(html));
				else
					insertHTMLString(parent, offset, html, HTML.Tag.LI);
			} else if (offset == para.getStartOffset()) {
				setAttribute(para, StyleConstants.NameAttribute, HTML.Tag.P);
				isSignificant = false;
				document.insertBeforeStart(para, html);
			} else
				insertHTMLString(para, offset, html, HTML.Tag.P);
		}

		// strip list header from beginning of html string
		protected String stripListHeader(String html) {

			// Each index defaults to the string length, meaning absent, so whichever list tag
			// comes first is used. Example: "<ol>" at 0 and no "<ul" picks OL.
			int ulIndex = html.length(), olIndex = html.length();
			if (html.contains("<ul"))
				ulIndex = html.indexOf("<ul");
			if (html.contains("<ol"))
				olIndex = html.indexOf("<ol");
			return getHTMLText(html, (ulIndex < olIndex ? HTML.Tag.UL : HTML.Tag.OL), 1, true);
		}

		// merge html string into the element at the given position
		protected void insertHTMLString(Element elem, int offset, String html, HTML.Tag tag) throws Exception {

			// get element bounds and distance of position from element end
			int start = elem.getStartOffset();
			int end = elem.getEndOffset();
			// The caret's distance from the element end. After the rebuild the caret goes back to
			// the same distance from the new end, just after the inserted html.
			int endOffset = end - offset;

			// strip leading list wrappers from html
			while (html.matches("(?s)((\\s*)|(<br>))<[uo]l.*"))
				html = getHTMLText(html, HTML.Tag.LI, 1, true);

			// strip any paragraph tags
			if (html.matches("(?s)\\s*<p[ >].*"))
				html = getHTMLText(html, HTML.Tag.P, 1, true);

			// Depth 0 means elem is a top-level paragraph; its text is then cut out of the body
			// instead.
			int depth = getDepth(elem, tag);
			int stripDepth = depth;
			HTML.Tag stripTag = tag;
			if (depth == 0) {
				stripTag = HTML.Tag.BODY;
				stripDepth = 1;
			}
			String startText = "";
			if (offset > start)
				startText = getHTMLText(start, offset - start, stripTag, stripDepth, true);
			String endText = "";
			// Only text beyond the element's closing newline is taken.
			if (end - offset > 1)
				endText = getHTMLText(offset, end - offset, stripTag, stripDepth, true);

			// replace element with preceding text, inserted html and following text
			setAttribute(null, null, null);
			isSignificant = false;
			document.setOuterHTML(elem, "<" + tag + ">" + startText + html + endText + "</" + tag + ">");

			// mark top-level paragraph as implied
			if (tag.equals(HTML.Tag.P) && depth == 0)
				setAttribute(document.getParagraphElement(start), StyleConstants.NameAttribute, HTML.Tag.IMPLIED);

			// move to end of inserted text
			pane.setCaretPosition(elem.getEndOffset() - endOffset);
		}
	};

	public Action indentAction = new GrAction(null, null, "Indent Right (Alt+Right)",
			"Indent paragraph right (Alt+Right)", KeyEvent.VK_UNDEFINED) {

		protected int n = 0;

		public void actionPerformed(ActionEvent event) {
			try {
				// get selection start / end positions and paragraphs
				int offset = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - offset;
				Element para1 = document.getParagraphElement(offset);
				Element para2 = (len == 0 ? para1 : document.getParagraphElement(offset + len - 1));
				Element paraParent1 = para1.getParentElement();
				AttributeSet paraParentAttrs1 = paraParent1.getAttributes();
				Element paraParent2 = para2.getParentElement();
				AttributeSet paraParentAttrs2 = paraParent2.getAttributes();

				// do the following:
				// 1. not in a list -> indent paragraph
				// 2. first and last paragraph in same list -> indent into prior LI
				//    if there's a preceding item
				if (paraParentAttrs1.containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)) {
					Element list = paraParent1.getParentElement();
					int paraIndex1 = list.getElementIndex(para1.getStartOffset());
					int paraIndex2 = list.getElementIndex(para2.getStartOffset());

					if (paraIndex1 > 0
						&& paraParentAttrs2.containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)
						&& list.equals(paraParent2.getParentElement())) {

						// get selected html
						int selStart = paraParent1.getStartOffset();
						// The selected html keeps its list tags, so inserting it at the end of the
						// preceding item nests the items there as a sublist. The list is then
						// rebuilt from the items up to that item plus those after the selection,
						// dropping the originals. The first item, or a selection ending outside
						// this list, is not indented.
						int selLen = paraParent2.getEndOffset() - selStart;
						Element indentElem = list.getElement(paraIndex1 - 1);
						HTML.Tag listAttr = (HTML.Tag)list.getAttributes().getAttribute(StyleConstants.NameAttribute);
						String selection = getHTMLText(selStart, selLen, listAttr, getDepth(list, listAttr));

						// indent selected paragraphs into the prior item, then
						// set remaining paragraphs to continue in original list
						document.insertBeforeEnd(indentElem, selection);
						isSignificant = false;
						selection = getHTMLText(list.getStartOffset(),
							indentElem.getEndOffset() - list.getStartOffset(),
							HTML.Tag.LI, getDepth(indentElem, HTML.Tag.LI));
						if (paraIndex2 < list.getElementCount() - 1) {
							int part2offset = list.getElement(paraIndex2 + 1).getStartOffset();
							selection += getHTMLText(part2offset,
								list.getEndOffset() - part2offset,
								HTML.Tag.LI, getDepth(indentElem, HTML.Tag.LI));
						}
						document.setInnerHTML(list, selection);
						pane.setCaretPosition(0);
						pane.setCaretPosition(offset);
					}
				} else
					changeIndent(37.5f);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error indenting right", e);
			} finally {
				isSignificant = true;
			}
		}
	};

	public Action outdentAction = new GrAction(null, null, "Indent Left (Alt+Left)", "Indent paragraph left (Alt+Left)",
			0) {

		protected int n = 0;

		public void actionPerformed(ActionEvent event) {
			try {
				// get selection start / end positions and paragraphs
				int offset = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - offset;
				Element para1 = document.getParagraphElement(offset);
				Element para2 = (len == 0 ? para1 : document.getParagraphElement(offset + len - 1));
				Element paraParent1 = para1.getParentElement();
				AttributeSet paraParentAttrs1 = paraParent1.getAttributes();
				Element paraParent2 = para2.getParentElement();
				AttributeSet paraParentAttrs2 = paraParent2.getAttributes();

				// do the following:
				// 1. not in a nested list -> outdent paragraph
				// 2. first and last paragraph in same nested list -> move out after the parent LI
				if (paraParentAttrs1.containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)
					&& getDepth(paraParent1, HTML.Tag.LI) > 1) {

					// Only items nested at least two deep leave their list. Top-level items and
					// plain paragraphs get their left indent reduced instead.
					Element list = paraParent1.getParentElement();
					if (paraParentAttrs2.containsAttribute(StyleConstants.NameAttribute, HTML.Tag.LI)
						&& list.equals(paraParent2.getParentElement())) {

						// move list items following the outdented paragraphs into the last outdented LI
						int paraIndex2 = list.getElementIndex(para2.getStartOffset());
						// Items after the selection move into the last selected item first, so
						// they still follow it once it is outdented.
						if (paraIndex2 < list.getElementCount() - 1) {
							int indentOffset = list.getElement(paraIndex2 + 1).getStartOffset();
							HTML.Tag listAttr = (HTML.Tag)list.getAttributes().getAttribute(StyleConstants.NameAttribute);
							String selection = getHTMLText(indentOffset,
								list.getEndOffset() - indentOffset,
								listAttr, getDepth(list, listAttr));
							document.insertBeforeEnd(paraParent2, selection);
							isSignificant = false;
						}

						// get selected html
						int selStart = paraParent1.getStartOffset();
						int selLen = paraParent2.getEndOffset() - selStart;
						Element outdentElem = list.getParentElement();
						String selection = getHTMLText(selStart, selLen, HTML.Tag.LI, getDepth(paraParent1, HTML.Tag.LI));

						// insert selected paragraphs after the parent item, then
						// keep only the preceding part in the parent item
						document.insertAfterEnd(outdentElem, selection);
						isSignificant = false;
						selection = getHTMLText(outdentElem.getStartOffset(),
							selStart - outdentElem.getStartOffset(),
							HTML.Tag.LI, getDepth(outdentElem, HTML.Tag.LI));
						// The parent item keeps only its content before the selected items, which
						// now follow it at the outer level.
						document.setOuterHTML(outdentElem, selection);
					}
					pane.setCaretPosition(0);
					pane.setCaretPosition(offset);
				} else
					changeIndent(-37.5f);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error indenting left", e);
			} finally {
				isSignificant = true;
			}
		}
	};

	public Action alignLeftAction = new GrAction("/toolbarButtonGraphics/general/AlignLeft16.gif",
			"/toolbarButtonGraphics/general/AlignLeft24.gif", "Align Left (Ctrl+L)", "Align paragraph left",
			0) {
		public void actionPerformed(ActionEvent event) {
			try {
				align(StyleConstants.ALIGN_LEFT);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error aligning left", e);
			}
		}
	};

	public Action alignCenterAction = new GrAction("/toolbarButtonGraphics/general/AlignCenter16.gif",
			"/toolbarButtonGraphics/general/AlignCenter24.gif", "Center Text (Ctrl+E)", "Center paragraph text", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				align(StyleConstants.ALIGN_CENTER);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error centering text", e);
			}
		}
	};

	public Action alignRightAction = new GrAction("/toolbarButtonGraphics/general/AlignRight16.gif",
			"/toolbarButtonGraphics/general/AlignRight24.gif", "Align Right (Ctrl+R)", "Align paragraph right", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				align(StyleConstants.ALIGN_RIGHT);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error aligning right", e);
			}
		}
	};

	public Action strikeAction = new GrAction(null, null, "Strike Through", "Strike through selection", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				int start = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - start;
				MutableAttributeSet attr = kit.getInputAttributes();
				// The toggle follows the input attributes at the caret, not the selected text. The
				// new value goes to the selection and to the input attributes, so further typing
				// continues it; an empty selection affects only further typing.
				boolean strike = !StyleConstants.isStrikeThrough(attr);
				MutableAttributeSet attrs = new SimpleAttributeSet();
				StyleConstants.setStrikeThrough(attrs, strike);
				document.setCharacterAttributes(start, len, attrs, false);
				attr.addAttributes(attrs);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling strikethrough attribute", e);
			}
		}
	};

	public Action superscriptAction = new GrAction(null, null, "Superscript", "Superscript", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				int start = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - start;
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean superscript = !StyleConstants.isSuperscript(attr);
				MutableAttributeSet attrs = new SimpleAttributeSet();
				StyleConstants.setSuperscript(attrs, superscript);
				document.setCharacterAttributes(start, len, attrs, false);
				attr.addAttributes(attrs);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling superscript attribute", e);
			}
		}
	};

	public Action subscriptAction = new GrAction(null, null, "Subscript", "Subscript", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				int start = pane.getSelectionStart();
				int len = pane.getSelectionEnd() - start;
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean subscript = !StyleConstants.isSubscript(attr);
				MutableAttributeSet attrs = new SimpleAttributeSet();
				StyleConstants.setSubscript(attrs, subscript);
				document.setCharacterAttributes(start, len, attrs, false);
				attr.addAttributes(attrs);
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error toggling subscript attribute", e);
			}
		}
	};

	public Action dumpAction = new GrAction(null, null, "Dump", "Dump document structure to file", KeyEvent.VK_UNDEFINED) {

		protected int n = 0;

		public void actionPerformed(ActionEvent event) {
			try {
				// n counts dumps from this action, giving dump1, dump2 and so on. Each dump writes
				// the element tree to .txt and the pane's html to .html.
				String fname = GrPreferences.getProjectDir() + "dump" + (++n);
				PrintStream out = new PrintStream(fname + ".txt");
				document.dump(out);
				out.close();
				GrUtilities.stringToFile(new File(fname + ".html"), pane.getText());
				Main.showInfoMessage("Document structure / html dumped to " + fname + " (.txt/.html).", "Document Dump");
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error dumping document structure", e);
			}
		}
	};

	public Action saveAsHTMLAction = new GrAction(null, null, "Save As HTML", "Save to HTML file", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				File fname = Main.getFileName("html", true, "Save to HTML file", "exportDir");
				if (fname != null) {
					GrUtilities.stringToFile(fname, pane.getText());					
					MainFrame.displayMessage("File " + fname.toString() + " saved successfully.");
				}
				pane.requestFocusInWindow();
			} catch (Exception e) {
				Main.showException("Error saving HTML file", e);
			}
		}
	};

	// undo classes -------------------
	// - GrUndoableEdit wraps a document edit together with whether it is significant.
	// - GrUndoManager wraps each edit with the current significance flag and
	//   treats insignificant edits together with neighbouring significant ones.
	protected class GrUndoableEdit implements UndoableEdit {

	    /**
	     * Only isSignificant is overridden, returning the flag captured when the edit was wrapped.
	     * Everything else, addEdit included, goes to the wrapped edit, which still decides about
	     * merging.
	     */
	    protected UndoableEdit edit;
		protected boolean significant;

		// constructor
		GrUndoableEdit(UndoableEdit edit, boolean significant) {
			this.edit = edit;
			this.significant = significant;
		}

		// delegate to wrapped edit
		public void undo() throws CannotUndoException {edit.undo();}
		public boolean canUndo() {return edit.canUndo();}
		public void redo() throws CannotRedoException {edit.redo();}
		public boolean canRedo() {return edit.canRedo();}
		public void die() {edit.die();}
		public boolean addEdit(UndoableEdit anEdit) {return edit.addEdit(anEdit);}
		public boolean replaceEdit(UndoableEdit anEdit) {return edit.replaceEdit(anEdit);}
		public boolean isSignificant() {return significant;}
		public String getPresentationName() {return edit.getPresentationName();}
		public String getUndoPresentationName() {return edit.getUndoPresentationName();}
		public String getRedoPresentationName() {return edit.getRedoPresentationName();}
	}

	protected class GrUndoManager extends UndoManager {

		// wrap each edit with the current significance flag
		public void undoableEditHappened(UndoableEditEvent e) {

			// Every edit the document reports is wrapped with the isSignificant value at that
			// moment, so callers clear the flag after the first change of a compound operation.
			// UndoManager.undo reverts back to and including the last significant edit, so that
			// first edit and the insignificant ones after it undo as one step. Every path that
			// clears the flag sets it back to true in a finally block.
			super.undoableEditHappened(new UndoableEditEvent(e.getSource(), new GrUndoableEdit(e.getEdit(), isSignificant)));
		}

		// undo handlers catching exception when nothing to undo
		public synchronized void undo() {
			try {
				// Undo or redo with nothing to do is silently ignored.
				super.undo();
			} catch (CannotUndoException e) {}
		}

		public synchronized void redo() {
			try {
				super.redo();
			} catch (CannotRedoException e) {}
		}

		// extend redo over the insignificant edits that follow, up to the next significant one
		protected UndoableEdit editToBeRedone() {

			// Plain redo would stop at the next significant edit, but the insignificant edits of a
			// compound operation come after their significant first edit. This moves the target to
			// the last edit before the next significant one, or to the end of the list. Example:
			// with edits S1 i i S2 all undone, one redo replays S1 and both i edits.
			UndoableEdit edit = super.editToBeRedone();
			if (edit != null) {
				int i = edits.indexOf(edit);
				int count = edits.size();
				while (++i < count) {
					UndoableEdit next = edits.elementAt(i);
					if (next.isSignificant())
						return edit;
					else
						edit = next;
				}
			}
			return edit;
		}
	}
}
