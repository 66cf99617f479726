package fendara;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GrDescriptionControl {
  protected JScrollPane  descScrollPane = new JScrollPane();
  protected JEditorPane  descriptionText = new JEditorPane();
  protected JButton descEditButton = new JButton("Edit");
  protected String title = null;
  protected int width;
  protected int height;
  
  public GrDescriptionControl(String _title, int _width, int _height) {
    title = _title;
    width = _width;
    height = _height;
  }

  public void add(JPanel toPanel, GridBagConstraints c) {
    // c is shared with the caller and left changed: gridx 1, gridy one higher than on entry,
    // insets.bottom 5 smaller (cumulative across calls) and the anchor set.
    c.gridx = 0;
    c.insets.bottom -= 5;
    c.anchor = GridBagConstraints.FIRST_LINE_START;
    toPanel.add(new JLabel(title + ":"),c);
    c.gridy++;
    // Each call adds another listener to the same button, so call add once per control.
    descEditButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        descEditHandler();
      }
    });
    toPanel.add(descEditButton,c);
    // put the text area next to the label and the button, spanning both rows
    c.gridx = 1;
    c.gridy--;
    // The scroll pane spans the label row and the button row.
    c.gridheight = 2;
    descriptionText.setEditable(false);
    descriptionText.setContentType("text/html");
    // support external hyperlinks in the data
    descriptionText.addHyperlinkListener(new GrHyperlinkListener());
    descScrollPane.setPreferredSize(new Dimension(width, height));
    descScrollPane.setViewportView(descriptionText);
    toPanel.add(descScrollPane,c);
    // move down for the next entry
    c.gridy++;
    c.gridheight = 1;
  }
  
  
  public void setDescription(String description) {
    // display in the editor a value of html
    descriptionText.setText(GrEditorController.convertToHTML(description));  // convert Div to html for editing
    if (description != null)
      descriptionText.setCaretPosition(1); // scroll to the beginning of the text
  }
  
  public String getDescription() {
    // The HTML shown in the editor is turned back into the Div form that is stored.
    return GrEditorController.convertToDiv(descriptionText.getText());  // convert html to Div so it can be saved as Div
  }
  
  protected void descEditHandler() {
    try {
      // The edited text comes back through the GrEditor.Text preference, read right after the
      // constructor returns; null counts as cancel and keeps the old text.
      new GrEditorDialog(descriptionText.getText());
      String editedText = GrPreferences.getValue("GrEditor.Text");
      if (editedText != null) {  // non cancel => an edit
        descriptionText.setText(editedText);
        descriptionText.setCaretPosition(0);  // at top of text for visual feedback!
      }
    } catch (Exception e) {
      // Errors are shown to the user instead of propagated, and the text stays as it was.
      Main.showException("Edit error",e);
    }
  }

}
