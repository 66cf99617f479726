package fendara;

import javax.swing.DefaultComboBoxModel;

/**
 * Settings of the description editor: the default font family and size of new text.
 * 
 * @see GrEditorDialog
 */
public class GrEditorSettingsDialog extends GrGridDialog {

    protected GrComboBox fontFamilyComboBox = new GrComboBox(230);
    protected GrComboBox fontSizeComboBox = new GrComboBox(45);

    public GrEditorSettingsDialog() {

        // Set up the dialog
        setTitle("Editor Settings");
        setModal(true);

        // Use a copy of the shared families model, so the open editor's combo box is left alone
        GrEditorController.setFontFamilies(null, false);
        DefaultComboBoxModel families = new DefaultComboBoxModel();
        for (int i = 0; i < GrEditorController.fontFamiliesModel.getSize(); i++)
            families.addElement(GrEditorController.fontFamiliesModel.getElementAt(i));
        fontFamilyComboBox.setModel(families);
        // The current default family is preselected in the copied list.
        GrEditorController.setSelectedFontFamily(fontFamilyComboBox, GrEditorController.getDefaultFontFamily());
        addGridLine("Default Font:", fontFamilyComboBox);

        GrEditorController.setFontSizes(fontSizeComboBox, true);
        addGridLine("Default Size:", fontSizeComboBox);

        // Let parent class add the buttons
        augmentDialog(fontFamilyComboBox);

        setResizable(false);
    }

    @Override
    protected void okHandler() {
        String family = (String) fontFamilyComboBox.getSelectedItem();
        // Only the text after the last '>' is stored, so "a>Serif" gives "Serif". A name without
        // '>' is kept whole, since lastIndexOf returns -1.
        GrEditorController.setDefaultFontFamily(family.substring(family.lastIndexOf('>') + 1));
        GrEditorController.setDefaultFontSize((Integer) fontSizeComboBox.getSelectedItem());
        dispose();
    }

}
