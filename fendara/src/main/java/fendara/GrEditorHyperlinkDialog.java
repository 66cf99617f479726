package fendara;

import TelvoVel.Listing;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.tree.TreePath;

import org.apache.cayenne.access.DataContext;

/**
 * Hyperlink dialog window
 *
 */
public class GrEditorHyperlinkDialog extends JDialog {

    /**
     * The text argument fills the Text field; link, when non-null, fills the Link field as is.
     */
    public GrEditorHyperlinkDialog(String text, String link) {
        super();

        // Initial dialog setup
        setTitle("Golden Rules Organizer - Hyperlink");
        // Clearing both result keys first means that Cancel, closing the window, or an exception
        // in okAction all leave them null, which is how a reader tells that nothing was chosen.
        GrPreferences.setValue("GrEditor.Hyperlink.Text", null);
        GrPreferences.setValue("GrEditor.Hyperlink.Link", null);
        setModal(true);

        // The fields must exist before the lines below set their contents and bind keys.
        initComponents();

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+Shift+V work while either text field has
        // focus, and it runs the same handler as the Paste Link button.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ctrl shift V"),
                "newLinkAction");
        getRootPane().getActionMap().put("newLinkAction", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                pasteLinkHandler(evt);
            }
        });


        textText.setText(text);
        // The selected text is reused as the link only when no link was given and the text looks
        // like an address. For example, ("example.com", null) puts example.com in the Link field,
        // selected. ("Click here", null) has neither '@' nor '.', so the Link field gets null,
        // which leaves it empty.
        if ((link != null) || (text == null)
                || ((!text.contains("@")) && (!text.contains(".")))) {
            hyperlinkText.setText(link);
        } else {
            hyperlinkText.setText(text);
            // Select the entire text when first entering a link
            hyperlinkText.select(0, text.length());
        }
        GrUtilities.augmentDialog(this, textText, okButton, cancelButton);
        // Center it
        MainFrame.getController().centerComponent(this);
    }

    /**
     * Field initializers run right after super() and before the constructor body, so okAction
     * exists before any button can call it. It reads the text fields only when it fires, by which
     * point initComponents has created them.
     */
    public Action okAction = new GrAction("/toolbarButtonGraphics/general/Paste16.gif",  //$NON-NLS-1$
            "/toolbarButtonGraphics/general/Paste24.gif",  //$NON-NLS-1$
            "OK",  //$NON-NLS-1$
            "OK",  //$NON-NLS-1$
            KeyEvent.VK_UNDEFINED) {


        /**
         * Store the link and its text in the preferences and close the dialog
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            // Any exception is shown to the user, and the dialog then stays open.
            try {
                String l = hyperlinkText.getText();
                // Try to guess the URL if not present
                if ((l != null) && (l.length() > 0) && (!l.startsWith("file:")) && (!l.startsWith("http:")) && (!l.startsWith("https:")) && (!l.startsWith("mailto:"))) {
                    if (l.contains("@")) {
                        l = "mailto:" + l;
                    } else {
                        l = "http://" + l;
                    }
                }

                // feed back the text to the config
                GrPreferences.setValue("GrEditor.Hyperlink.Link", l);
                // The link is written before the text, and both are written before dispose().
                GrPreferences.setValue("GrEditor.Hyperlink.Text", textText.getText());

                // Dispose here (even if dialog is non-modal)
                dispose();
            } catch (Exception err) {
                Main.showException("Error creating hyperlink", err);
            }
        }
    };
    /**
     * The fields below are created in initComponents; jButton1 is "Copy From Listing" and jButton2
     * is "Copy To Listing".
     */
    private JButton browseButton;
    private JButton cancelButton;
    private JTextField hyperlinkText;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton okButton;
    private JButton pasteLinkButton;
    private JButton runButton;
    private JTextField textText;

    /**
     * Creates the widgets, wires each button to its private handler, and arranges them with a
     * GroupLayout. pack() then sizes the dialog from the layout's fixed widths, 363 for the Text
     * field and 239 for the Link field.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        hyperlinkText = new JTextField();
        browseButton = new JButton();
        runButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        textText = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        pasteLinkButton = new JButton();

        // With DISPOSE_ON_CLOSE, closing the window acts like Cancel, and the cleared result keys
        // stay null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


        jLabel1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setText("Hyperlink Details");


        browseButton.setText("Browse");
        browseButton.setToolTipText("Choose file as hyperlink");
        browseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                browseHandler(evt);
            }
        });


        runButton.setText("Go");
        runButton.setToolTipText("Follow the hyperlink");
        runButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                runHandler(evt);
            }
        });


        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okHandler(evt);
            }
        });


        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelHandler(evt);
            }
        });


        jLabel2.setText("Link:");


        jLabel3.setText("Text:");


        jButton1.setText("Copy From Listing");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                fromListingHandler(evt);
            }
        });


        jButton2.setText("Copy To Listing");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                toListingHandler(evt);
            }
        });


        pasteLinkButton.setText("Paste Link");
        pasteLinkButton.setToolTipText("Paste bookmark (Ctrl+Shift+V)");
        pasteLinkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pasteLinkHandler(evt);
            }
        });

        // The horizontal group puts the labels in one column and the fields and buttons in a
        // second column. The vertical group stacks the title, the Listing and paste buttons, Text,
        // Link, and then OK/Cancel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(146, 146, 146).addComponent(okButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)).addGroup(layout.createSequentialGroup().addGap(134, 134, 134).addComponent(jLabel1)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pasteLinkButton)).addComponent(textText, GroupLayout.PREFERRED_SIZE, 363, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(hyperlinkText, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(browseButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(runButton))))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2).addComponent(pasteLinkButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel3).addComponent(textText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(hyperlinkText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(browseButton).addComponent(runButton)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton)).addContainerGap()));

        // The dialog is packed here, so its size is fixed before the constructor centers it.
        pack();
    }

    /**
     * Follows the current link without closing the dialog or storing anything.
     */
    private void runHandler(ActionEvent evt) {
        try {
            String link = hyperlinkText.getText();
            if (link == null) {
                return;
            }

            // We might not have a full URL
            if ((!link.startsWith("file:")) && (!link.startsWith("http:")) && (!link.startsWith("https:")) && (!link.startsWith("mailto:")) && (link.contains("@"))) {
                link = "mailto:" + link;
                // The prefixed form is written back into the field so the user sees the normalized
                // link.
                hyperlinkText.setText(link);
            }
            if (link.startsWith("mailto:")) {
                // For mail links, GrUtilities.link receives only the bare address after "mailto:"
                // and the flag true. All other links are passed whole with the flag false.
                GrUtilities.link(link.substring("mailto:".length()), true);
            } else {
                GrUtilities.link(hyperlinkText.getText(), false);
            }
        } catch (Exception err) {
            Main.showException("Error following the hyperlink", err);
        }
    }

    private void browseHandler(ActionEvent evt) {
        try {
            // The chosen file becomes a URI string starting with "file:", so okAction and
            // runHandler treat it as already having a scheme. If the chooser returns null, the
            // field is left unchanged.
            File f = Main.getFileName(null, false, "Choose file as hyperlink", "refDir");
            if (f != null) {
                hyperlinkText.setText(f.toURI().toString());
            }
        } catch (Exception err) {
            Main.showException("File hyperlink creation error", err);
        }
    }

    /**
     * The OK button and the okAction share one code path; the event is not used, so null is
     * passed.
     */
    private void okHandler(ActionEvent evt) {
        okAction.actionPerformed(null);
    }

    private void cancelHandler(ActionEvent evt) {
        // Dispose here (even if dialog is non-modal)
        dispose();
    }

    /**
     * Lets the user pick a Listing entry and copies its title and link into the two fields.
     */
    private void fromListingHandler(ActionEvent evt) {
        try {
            ListingModel lm = ListingModel.getModel();
            GrTreeSelectionDialog diag = new GrTreeSelectionDialog(lm, "Select Listing Entry");
            diag.setVisible(true);
            TreePath path = diag.getPath();

            // A null path means no node was chosen. A node whose user object is not a Listing is
            // also ignored, so both fields stay unchanged.
            if (path != null) {
                GrTreeTableNode lNode = (GrTreeTableNode) path.getLastPathComponent();
                Object lObj = lNode.getUserObject();
                if (lObj instanceof Listing) {
                    Listing l = (Listing) lObj;
                    textText.setText(l.getTitle());
                    hyperlinkText.setText(l.getLink());
                }
            }
        } catch (Exception err) {
            Main.showException("Error copying hyperlink from Listing", err);
        }
    }

    /**
     * Creates a new Listing from the two fields under a folder the user picks and inserts it into
     * the Listing tree model right away.
     */
    private void toListingHandler(ActionEvent evt) {
        try {
            ListingModel lm = ListingModel.getModel();

            DataContext context = MainFrame.getContext();
            GrTreeSelectionDialog diag = new GrTreeSelectionDialog(lm, "Select Listing Folder");
            diag.setVisible(true);
            TreePath path = diag.getPath();

            if (path != null) {
                GrTreeTableNode parentNode = (GrTreeTableNode) path.getLastPathComponent();

                // Add it right now into the Listing table
                Object parent = parentNode.getUserObject();
                // The object is created and registered in the shared DataContext from MainFrame,
                // and then initRecord prepares it before any field is set.
                Listing newL = (Listing) context.createAndRegisterNewObject(Listing.class);
                newL.initRecord();
                // A parent Listing is set only when the selected node holds one. For any other
                // node the new record gets no parent, although the tree node is still placed under
                // the selected node.
                if(parent instanceof Listing)
                    newL.setListingParent((Listing) parent);
                newL.setTitle(textText.getText());
                newL.setLink(hyperlinkText.getText());
                newL.setLastUpdateDate(new Date());
                GrTreeTableNode node = new GrTreeTableNode(lm, newL);
                // Inserting at index getChildCount() appends the node as the last child of the
                // chosen folder.
                lm.insertNodeInto(node, parentNode, parentNode.getChildCount());
                // This tells the model that the new node's value changed, using its full path from
                // the root.
                lm.valueForPathChanged(new TreePath(lm.getPathToRoot(node)), newL);
            }
        } catch (Exception err) {
            Main.showException("Error copying hyperlink to Listing", err);
        }
    }

    /**
     * Reads a hyperlink from the clipboard and fills both fields. The Text field receives the
     * guessed title of that link, and the Link field receives GrUtilities.getLastURL() rather than
     * the returned link string.
     */
    private void pasteLinkHandler(ActionEvent evt) {
        try {
            String link = GrUtilities.getHyperlinkFromClipboard(textText);
            // Try and guess the title
            String title = GrUtilities.guessURLTitle(link);
            textText.setText(title);
            hyperlinkText.setText(GrUtilities.getLastURL());
        } catch (Exception err) {
            Main.showException("Error pasting hyperlink from clipboard", err);
        }
    }
}
