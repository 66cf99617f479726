/*
 * A panel that lets the user pick one slot and view its details. It holds a read-only text field
 * showing the slot's full path, a "<<" button that opens a tree selection dialog over the shared
 * slot model, and a ">>" button that opens the details dialog for the current slot. Every change
 * of selection goes through setSlot. setSlot refreshes the text, enables the details button only
 * for a non-null slot, and notifies the single registered listener.
 */
package fendara;

import TelvoVel.Slot;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/** This class includes a simple control that allows the user to select
 * a slot.
 */
public class SlotComboBox extends JPanel {
    
    /**
     * The current selection. It is null until setSlot is called, and the details button stays
     * disabled while it is null.
     */
    protected Slot slot = null;
    /**
     * The shared singleton model. It is used both to look up a slot's tree node for its path and
     * as the tree shown in the selection dialog.
     */
    protected SlotModel slotModel = SlotModel.getModel();
    
    protected JFormattedTextField slotText = new JFormattedTextField();
    protected JButton slotSelectButton = new JButton("<<");
    protected JButton slotDetailsButton = new JButton(">>");
    
    /**
     * Holds only one listener. Each call to addActionListener replaces the previous one.
     */
    protected ActionListener listener = null;
    
    /** Constructor
     * @param width
     */
    public SlotComboBox (int width) {
        
        // get height used by text field
        int height = slotText.getPreferredSize().height;
        
        ((FlowLayout) getLayout()).setHgap(0);
        ((FlowLayout) getLayout()).setVgap(0);
        
        // Readonly slot field - set the width
        slotText.setEditable(false);
        // The width comes from the constructor argument, and the height is the field's own
        // preferred height, so the buttons can match it.
        slotText.setPreferredSize(new Dimension(width,height));
        add(slotText);

        // Button to select slot
        slotSelectButton.setToolTipText("Select Slot");
        // The select button has a fixed width of 20 px and the same height as the text field.
        slotSelectButton.setPreferredSize(new Dimension(20,height));
        slotSelectButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                slotSelectHandler();
            }
        });
        add(slotSelectButton);

        // This pannel is just a spacer
        add(new JPanel());
        
        // Button to display details
        slotDetailsButton.setToolTipText("View Slot Details");
        slotDetailsButton.setPreferredSize(new Dimension(
                slotDetailsButton.getPreferredSize().width, height));
        slotDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                slotDetailsHandler();
            }
        });
        // Starts disabled because no slot is set yet; setSlot switches it on and off.
        slotDetailsButton.setEnabled(false);
        add(slotDetailsButton);
    }
    
    public void setSlot(Slot slot) {
        this.slot = slot;
        // A non-null slot is expected to have a node in the slot model, whose full path becomes
        // the displayed value; a null slot clears the field.
        slotText.setValue(slot == null ? null
                : slotModel.findNode(slot).getFullPath());
        slotDetailsButton.setEnabled(slot != null);
        // The listener is called with a null event on every call, even when the slot is cleared or
        // unchanged, so it must not read the event.
        if (listener != null) listener.actionPerformed(null);
    }

    public Slot getSlot() {
        return slot;
    }
    
    public void addActionListener (ActionListener listener) {
        this.listener = listener;
    }
        
    /** Handle the select slot button */
    protected void slotSelectHandler () {
        try {
            (new GrTreeSelectionDialog(
                slotModel,
                "Select Slot")).setVisible(true);
            // The chosen path is read from a static getter after setVisible returns. A null path
            // leaves the current slot untouched. A chosen node whose user object is not a Slot,
            // such as a section node, clears the selection through setSlot(null).
            TreePath path = GrTreeSelectionDialog.getPath();
            if (path != null) {
                Object obj = ((GrTreeTableNode) path.getLastPathComponent()).getUserObject();
                setSlot(obj instanceof Slot ? (Slot) obj : null);
            }
        }
        catch (Exception e) {
            // Any failure here is reported to the user instead of propagating, including a cast
            // failure on the path's last component.
            Main.showException("Error selecting slot", e);
        }
    }

    /** Handle the slot details button */
    protected void slotDetailsHandler () {
        // Only reachable while the button is enabled, which means slot is non-null and findNode
        // gets a real slot.
        try {
            (new SlotDetailsDialog(slotModel.findNode(slot))).setVisible(true);
        }
        catch (Exception e) {
            Main.showException("Error viewing slot details", e);
        }
    }

}
