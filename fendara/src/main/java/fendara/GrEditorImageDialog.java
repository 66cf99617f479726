package fendara;

import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *  This GrEditorImageDialog class handles the user interface that is used to
 * capture the details about an image in an HTML document.
 *
 * The class extends the Swing JDialog class and adds controls to satisfy the
 * details required for an HTML image link:
 *  - the image
 *  - the alternate text
 *  - the image width
 *  - the image height
 *  - the alignment
 *  - the link URL
 *  - whether or not the image has a border
 *
 *  There are buttons for OK, CANCEL, launch image, launch link
 *    and a "finder" button beside each filename or URL text box.
 *
 *  On OK, the supplied details are saved in GrPreferences (Key>Value pairs).
 *  Each time the class is instantiated, these preferences are reset to null.
 */
public class GrEditorImageDialog extends JDialog
{
    /**
     * list of alignments
     */
    protected String [] alignments = {"top", "middle", "bottom"};
    /**
     * alignments, and 43 to 62 are the fields this comment block sets out, are left bare; first
     * real comment follows.
     */
    private JTextField altText;
    private JComboBox baselineText;
    private JCheckBox borderControl;
    private JButton cancelButton;
    private JFormattedTextField heightText;
    private JTextField imageText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JTextField linkText;
    private JButton okButton;
    private JButton selectImageButton;
    private JButton selectLinkButton;
    private JButton viewImageButton;
    private JButton viewLinkButton;
    private JFormattedTextField widthText;

    /**
     * class constructor
     * @param image the URL of the image or null
     * @param alt the alternate text or null
     * @param width the width of the image in pixels or null
     * @param height the height of the image in pixels or null
     * @param alignment the image alignment at the baseline (defaults to bottom)
     * @param link the URL of the link or null
     * @param hasBorder if there should be a border when the image is displayed.
     */
    public GrEditorImageDialog(String image, String alt, Long width, Long height, String alignment, String link, Boolean hasBorder)
    {
        // preset the title
        this.setTitle("Golden Rules Organizer - Image Details");

        // preset values in GrPreferences
        GrPreferences.setValue("GrEditor.Image.Src", null);
        GrPreferences.setValue("GrEditor.Image.Alt", null);
        GrPreferences.setValue("GrEditor.Image.Link", null);
        GrPreferences.setValue("GrEditor.Image.Width", null);
        GrPreferences.setValue("GrEditor.Image.Height", null);
        GrPreferences.setValue("GrEditor.Image.Align", null);
        GrPreferences.setValue("GrEditor.Image.HasBorder", null);

        // modal dialog
        this.setModal(true);

        // initialize the controls
        this.initComponents();

        // preset controls
        this.imageText.setText(image);
        // The controls exist only after initComponents, so they are filled here; a null image or
        // alt text leaves the field empty.
        this.altText.setText(alt);
        // A null width or height leaves the field empty, and okHandler then stores no value for
        // it.
        this.widthText.setValue(width);
        this.heightText.setValue(height);
        // The model is installed before selecting, because the combo box starts with an empty
        // model.
        this.baselineText.setModel(new DefaultComboBoxModel<String>(alignments));
        // Matching is exact and case sensitive. The combo box is not editable, so an alignment not
        // in the list, such as "Top", leaves the model's first entry, "top", selected.
        this.baselineText.setSelectedItem(alignment == null ? "bottom" : alignment);
        this.linkText.setText(link);
        // A null flag counts as no border.
        this.borderControl.setSelected(hasBorder != null && hasBorder);

        // let the utilities adorn the dialog
        GrUtilities.augmentDialog(this, imageText, this.okButton, this.cancelButton);

        // center component
        MainFrame.getController().centerComponent(this);
    }

    /**
     * process link
     * @param link the URL of the file or web page to follow
     */
    public void run(String link)
    {
        try
        {
            // nothing to do?
            if (link == null)
                return;

            // assume mailto if it looks like an e-mail address
            if (!link.startsWith("file:")
            && !link.startsWith("http:")
            && !link.startsWith("https:")
            && !link.startsWith("mailto:")
            && link.contains("@"))
                link = "mailto:" + link;

            // link to mailto function
            if (link.startsWith("mailto:"))
                GrUtilities.link(link.substring("mailto:".length()), true);

            // regular link
            else
                GrUtilities.link(link, false);
        }

        catch(Exception e)
        {
            // A failure is reported and the dialog stays open.
            Main.showException("Error following the hyperlink", e);
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        imageText = new javax.swing.JTextField();
        widthText = new javax.swing.JFormattedTextField();
        heightText = new javax.swing.JFormattedTextField();
        linkText = new javax.swing.JTextField();
        borderControl = new javax.swing.JCheckBox();
        selectImageButton = new javax.swing.JButton();
        viewImageButton = new javax.swing.JButton();
        selectLinkButton = new javax.swing.JButton();
        viewLinkButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        baselineText = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        altText = new javax.swing.JTextField();

        // Closing the window disposes it like Cancel, so the preference keys stay null as reset in
        // the constructor.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel1.setText("Inline Image Details");

        jLabel2.setText("Image File:");

        jLabel3.setText("Width (pix):");

        jLabel4.setText("Height (pix):");

        jLabel5.setText("Hyperlink:");

        // Width and height accept integers only, and okHandler reads the committed value as a
        // Long.
        widthText.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));

        heightText.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));

        borderControl.setText("Show Border");

        selectImageButton.setText("<<");
        selectImageButton.setToolTipText("Select Image File");
        selectImageButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                imageSelectHandler(evt);
            }
        });

        viewImageButton.setText("View");
        viewImageButton.setToolTipText("View Image File");
        viewImageButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                imageRunHandler(evt);
            }
        });

        selectLinkButton.setText("<<");
        selectLinkButton.setToolTipText("Select Hyperlink");
        selectLinkButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                linkSelectHandler(evt);
            }
        });

        viewLinkButton.setText("Go To");
        viewLinkButton.setToolTipText("Go To Hyperlink");
        viewLinkButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                linkRunHandler(evt);
            }
        });

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okHandler(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelHandler(evt);
            }
        });

        jLabel6.setText("Alignment:");

        jLabel7.setText("Alt. Text:");

        // The title and the OK/Cancel row are placed by fixed gaps of 125 and 129 pixels from the
        // left edge rather than centred by the layout.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel4)
            .addComponent(jLabel3)
            .addComponent(jLabel2)
            .addComponent(jLabel5)
            .addComponent(jLabel6))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(imageText, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                .addComponent(baselineText, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                .addComponent(linkText, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(heightText, GroupLayout.Alignment.LEADING)
                    .addComponent(widthText, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                ))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(selectImageButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewImageButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(selectLinkButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewLinkButton)))
                .addGap(21, 21, 21))
            .addGroup(layout.createSequentialGroup()
                .addGap(129, 129, 129)
                .addComponent(okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap(153, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(125, 125, 125)
                .addComponent(jLabel1)
                .addContainerGap(138, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(borderControl)
                .addContainerGap(307, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addComponent(altText, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(43, Short.MAX_VALUE))
        );
        // Rows run top to bottom: title, image, alt text, width, height, alignment, link, border,
        // buttons. The stretchable gap before the buttons keeps them at the bottom when the dialog
        // grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(imageText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(selectImageButton)
                .addComponent(viewImageButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel7)
                .addComponent(altText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(widthText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(heightText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(baselineText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel5)
                .addComponent(linkText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(selectLinkButton)
                .addComponent(viewLinkButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(borderControl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(okButton))
                .addContainerGap()
            )
        );

        // pack must follow the layout setup. The constructor centres the dialog only after this
        // call, so centring uses the packed size.
        pack();
    }

    /*===========================================================================
     * Handlers
     *===========================================================================*/

    /**
     * OK button handler; saves all the data and exits
     * @param evt event
     */
    private void okHandler(java.awt.event.ActionEvent evt)
    {
        // Keys are written only for non-empty values, and anything left blank keeps the null set
        // in the constructor. An exception is reported and the dialog stays open, keeping the keys
        // written so far.
        try
        {
            // save image, ensure proper formatting
            String image = this.imageText.getText();
            if (image != null && image.length() > 0)
            {
                if (!image.startsWith("file:") && !image.startsWith("http"))
                    image = "http://" + image;
                GrPreferences.setValue("GrEditor.Image.Src", image);
            }

            // save alternate text
            String alt = this.altText.getText();
            if (alt != null && alt.length() > 0)
                GrPreferences.setValue("GrEditor.Image.Alt", alt);

            // save width
            Long width = ((Long)this.widthText.getValue());
            // Zero or negative sizes are dropped like an empty field.
            if (width != null && width > 0)
                GrPreferences.setValue("GrEditor.Image.Width", width.toString());

            // save height
            Long height = ((Long)this.heightText.getValue());
            if (height != null && height > 0)
                GrPreferences.setValue("GrEditor.Image.Height", height.toString());

            // save alignment
            if (this.baselineText.getSelectedItem() != null)
                GrPreferences.setValue("GrEditor.Image.Align", this.baselineText.getSelectedItem().toString());

            // save link, ensure proper formatting
            String link = this.linkText.getText();
            if (link != null && link.length() > 0)
            {
                if (!link.startsWith("file:") && !link.startsWith("http") && !link.startsWith("mailto:"))
                    if (link.contains("@"))
                        link = "mailto:" + link;
                    else
                        link = "http://" + link;
                GrPreferences.setValue("GrEditor.Image.Link", link);
                // The border flag is stored only together with a link. With an empty link the
                // HasBorder key stays null even when the box is ticked.
                GrPreferences.setValue("GrEditor.Image.HasBorder", this.borderControl.isSelected() ? "true" : "false");
            }

            // exit
            this.dispose();
        }

        catch(Exception e)
        {
            Main.showException("Error processing image details", e);
        }
    }

    /**
     * exit without saving any data
     * @param evt event
     */
    private void cancelHandler(java.awt.event.ActionEvent evt)
    {
        // Every key keeps the null set by the constructor, so callers find no values.
        this.dispose();
    }

    /**
     * select the image file
     * @param evt event
     */
    private void imageSelectHandler(java.awt.event.ActionEvent evt)
    {
        // The chosen file is stored as a file: URI, which okHandler keeps as is. A null result
        // leaves the field unchanged.
        try
        {
            // get the file name
            File f = Main.getFileName(null, false, "Choose image file", "refDir");

            // update text control
            if (f != null)
                this.imageText.setText(f.toURI().toString());
        }

        catch(Exception e)
        {
            Main.showException("Image file link creation error", e);
        }
    }

    /**
     * run the image file link
     * @param evt event
     */
    private void imageRunHandler(java.awt.event.ActionEvent evt)
    {
        this.run(this.imageText.getText());
    }

    /**
     * select the hyperlink
     * @param evt event
     */
    private void linkSelectHandler(java.awt.event.ActionEvent evt)
    {
        // The hyperlink may be a local file, stored as a file: URI like the image.
        try
        {
            // get the file name
            File f = Main.getFileName(null, false, "Choose hyperlink", "refDir");

            // update text control
            if (f != null)
                this.linkText.setText(f.toURI().toString());
        }

        catch(Exception e)
        {
            Main.showException("Hyperlink creation error", e);
        }
    }

    /**
     * run the hyperlink URL
     * @param evt event
     */
    private void linkRunHandler(java.awt.event.ActionEvent evt)
    {
        this.run(this.linkText.getText());
    }
}
