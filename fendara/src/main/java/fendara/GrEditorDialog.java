package fendara;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Rich Text Editor display
 */
public class GrEditorDialog extends JDialog {

    protected GrEditorController controller = null;
    protected HTMLEditorKit kit = null;
    protected HTMLDocument document = null;
    protected boolean inUpdate = false;
    protected JScrollPane scrollPane = new JScrollPane();
    protected JEditorPane editorPane = new JEditorPane();
    protected GrComboBox fontSizeComboBox = new GrComboBox(45);
    protected GrComboBox fontFamilyComboBox = new GrComboBox(230);

    protected GrToolBar toolBar1 = new GrToolBar();
    protected GrToolBar toolBar2 = new GrToolBar();

    protected JButton settingsButton = new JButton("Settings");
    protected JButton okButton = new JButton("Ok");
    protected JButton cancelButton = new JButton("Cancel");

    /**
     * Create a new instance of EditorDialog
     */
    public GrEditorDialog(String text) throws Exception {
        super();

        // Prepare the controller
        controller = new GrEditorController();

        // Initial dialog setup
        setModal(true);
        setTitle("Golden Rules Organizer - Editor");

        // Prepare all the components
        initComponents();
        // The casts below need an HTML editor kit and document, which a new JEditorPane does not
        // have. This call must therefore come after initComponents and before those casts.
        controller.start(editorPane, text);

        kit = (HTMLEditorKit) editorPane.getEditorKit();
        document = (HTMLDocument) editorPane.getDocument();

        controller.initFonts(toolBar1);

        // When closing, only dispose this window (don't close all of Golden Rules)
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing from the title bar goes through cancelHandler. The size and position are then
        // saved exactly as with the Cancel button.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                cancelHandler();
            }

            @Override
            public void windowOpened(WindowEvent evt) {
                // Give focus to the text pane, for better experience
                editorPane.getCaret().setVisible(true);
                editorPane.requestFocusInWindow();
            }
        });

        // The dialog is modal, so this call blocks until the dialog is disposed. All setup has to
        // happen above it, and the constructor returns only after the user closes the editor.
        setVisible(true);
    }

    /**
     * Initialize GUI components of this application
     */
    protected void initComponents() {
        // Set the dialog layout
        GrBorderLayout borderLayout = new GrBorderLayout(0, 0);
        this.setLayout(borderLayout);
        this.setResizable(true);

        JPanel toolBarPanel = new JPanel(new GrBorderLayout());

        toolBar1.add(new GrButton(controller.cutAction));
        toolBar1.add(new GrButton(controller.copyAction));
        toolBar1.add(new GrButton(controller.pasteAction));
        toolBar1.add(new GrButton(controller.undoAction));
        toolBar1.add(new GrButton(controller.redoAction));
        toolBar1.add(new GrButton(controller.boldAction));
        toolBar1.add(new GrButton(controller.italicAction));
        toolBar1.add(new GrButton(controller.underlineAction));
        toolBar1.add(new GrButton(controller.strikeAction, "<html><strike>Strike"));
        toolBar1.add(new GrButton(controller.subscriptAction, "<html>S<sub>ub"));
        toolBar1.add(new GrButton(controller.superscriptAction, "<html>S<sup>up"));
        toolBar1.add(new GrButton(controller.imageAction));
        toolBar1.add(new GrButton(controller.foregroundAction));
        toolBarPanel.add(toolBar1, "First");

        toolBar2.add(new GrButton(controller.alignLeftAction));
        toolBar2.add(new GrButton(controller.alignCenterAction));
        toolBar2.add(new GrButton(controller.alignRightAction));
        toolBar2.add(new GrButton(controller.indentAction, "-->||"));
        toolBar2.add(new GrButton(controller.outdentAction, "<--||"));
        toolBar2.add(new GrButton(controller.bulletsAction));
        toolBar2.add(new GrButton(controller.listAction));
        toolBar2.add(new GrButton(controller.hyperlinkAction, "Link"));
        toolBar2.add(new GrButton(controller.pasteSpecialAction));
        
        // Add a button for the default settings (font etc)
        settingsButton.setToolTipText("Default Settings");
        settingsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                settingsHandler();
            }
        });
        toolBar2.add(settingsButton);
        toolBar2.add(new GrButton(controller.saveAsHTMLAction));
        toolBarPanel.add(toolBar2, "Last");

        // Add the toolbar panel at the top
        add(toolBarPanel, "First");


        // Add into center scrollPane
        scrollPane.setViewportView(editorPane);
        scrollPane.setBorder(new EtchedBorder());
        add(scrollPane);

        // Add margins
        EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);
        JPanel leftPanel = new JPanel();
        leftPanel.setBorder(emptyBorder);
        this.add(leftPanel, "West");

        JPanel rightPanel = new JPanel();
        rightPanel.setBorder(emptyBorder);
        this.add(rightPanel, "East");

        // Add the bottom panel with the buttons
        JPanel bottomPanel = new JPanel();

        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                okHandler();
            }
        });
        bottomPanel.add(okButton);

        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                cancelHandler();
            }
        });
        bottomPanel.add(cancelButton);

        add(bottomPanel, "Last");

        // Default dialog size
        this.setSize(760, 600);

        // Get size from preferences or use the default values
        String width = GrPreferences.getValue("Editor.Width");
        // saveLocation always writes all four keys together, so a stored width implies the height
        // and location exist too. If one is missing or not a number, the parse throws out of the
        // constructor.
        if (width != null) {
            String height = GrPreferences.getValue("Editor.Height");
            this.setSize(Integer.valueOf(width), Integer.valueOf(height));
            this.setLocation(Integer.parseInt(GrPreferences.getValue("Editor.Location.X")),
                    Integer.parseInt(GrPreferences.getValue("Editor.Location.Y")));
        } else {
            // Center it only if no user position is remembered
            MainFrame.getController().centerComponent(this);
        }
    }

    // Show the settings dialog and reload the text with the new settings
    protected void settingsHandler() {
        try {
            // The text is read before the settings change and reloaded afterwards with them
            // applied. The caret goes back to the same character offset, not to the same content:
            // offset 120 stays 120.
            String text = GrEditorController.convertToDiv(editorPane.getText());
            int pos = editorPane.getCaretPosition();
            // Use the settings dialog
            GrEditorSettingsDialog settingsDialog = new GrEditorSettingsDialog();
            settingsDialog.setVisible(true);
            // Use the new settings
            controller.restart(text, true);
            editorPane.setCaretPosition(pos);
        } catch (Exception err) {
            Main.showException("Error invoking settings dialog", err);
        }
    }

    protected void okHandler() {
        try {
            // If saving throws, the location is not saved and the dialog stays open, so the user
            // can retry or cancel.
            controller.okHandler();
            saveLocation();
            // Dispose here (even if dialog is non-modal)
            dispose();
        } catch (Exception err) {
            Main.showException("Cannot Save Edited Text", err);
        }
    }

    protected void cancelHandler() {
        // Cancel leaves the text alone but still remembers the window geometry for the next open.
        saveLocation();
        // Dispose here (even if dialog is non-modal)
        dispose();
    }

    /**
     * Preload the editor context object as these take some time to load, so that they are mostly ready when
     * we need to edit text
     */
    public static void preload() {
        GrEditorController.preload();
    }
    
    // Save the location, width and height
    protected void saveLocation() {
        // These are stored as decimal strings under the keys initComponents reads back. Width and
        // height come from the bounds, so they match what setSize restores.
        GrPreferences.setValue("Editor.Location.X", Integer.toString(this.getLocation().x));
        GrPreferences.setValue("Editor.Location.Y", Integer.toString(this.getLocation().y));
        GrPreferences.setValue("Editor.Width", Integer.toString(this.getBounds().width));
        GrPreferences.setValue("Editor.Height", Integer.toString(this.getBounds().height));
    }
}
