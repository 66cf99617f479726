/*
 * Lets the user pick one mission from the mission tree and shows its full path in a read-only
 * field. "<<" opens a tree selection dialog over the shared MissionModel, and ">>" opens the
 * details dialog for the current mission. setMission is the single path that updates the field and
 * the details button and notifies the one registered listener.
 */
package fendara;

import TelvoVel.Mission;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/** This class includes a simple control that allows the user to select
 * a mission.
 */
public class MissionComboBox extends JPanel {
    
    /**
     * Null means no mission; the details button is disabled while it is null.
     */
    protected Mission mission = null;
    protected MissionModel missionModel = MissionModel.getModel();
    
    protected JFormattedTextField missionText = new JFormattedTextField();
    protected JButton missionSelectButton = new JButton("<<");
    protected JButton missionDetailsButton = new JButton(">>");
    
    /**
     * Only one listener is kept; each addActionListener call replaces the previous one.
     */
    protected ActionListener listener = null;
    
    /** Constructor
     * @param width
     */
    public MissionComboBox (int width) {
        
        // get height used by text field
        int height = missionText.getPreferredSize().height;
        
        ((FlowLayout) getLayout()).setHgap(0);
        ((FlowLayout) getLayout()).setVgap(0);
        
        // Readonly mission field - set the width
        missionText.setEditable(false);
        // The width comes from the caller, and the height from the text field's own preferred
        // height, so both buttons line up with it.
        missionText.setPreferredSize(new Dimension(width,height));
        add(missionText);

        // Button to select mission
        missionSelectButton.setToolTipText("Select Mission");
        // Fixed at 20 pixels wide, with the text field's height.
        missionSelectButton.setPreferredSize(new Dimension(20,height));
        missionSelectButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                missionSelectHandler();
            }
        });
        add(missionSelectButton);

        // This pannel is just a spacer
        add(new JPanel());
        
        // Button to display details
        missionDetailsButton.setToolTipText("View Mission Details");
        missionDetailsButton.setPreferredSize(new Dimension(
                missionDetailsButton.getPreferredSize().width, height));
        missionDetailsButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                missionDetailsHandler();
            }
        });
        // Stays disabled until setMission receives a non-null mission, so missionDetailsHandler
        // never sees null.
        missionDetailsButton.setEnabled(false);
        add(missionDetailsButton);
    }
    
    public void setMission(Mission mission) {
        this.mission = mission;
        // Shows the mission's full tree path; null clears the field.
        missionText.setValue(mission == null ? null
                : missionModel.findNode(mission).getFullPath());
        missionDetailsButton.setEnabled(mission != null);
        // The listener runs with a null event on every call, including programmatic ones and null
        // missions.
        if (listener != null) listener.actionPerformed(null);
    }

    public Mission getMission() {
        return mission;
    }
    
    public void addActionListener (ActionListener listener) {
        this.listener = listener;
    }
        
    /** Handle the select mission button */
    protected void missionSelectHandler () {
        try {
            (new GrTreeSelectionDialog(
                missionModel,
                "Select Value")).setVisible(true);
            // Read from the dialog class after setVisible returns; a null path leaves the current
            // mission unchanged.
            TreePath path = GrTreeSelectionDialog.getPath();
            if (path != null) {
                Object obj = ((GrTreeTableNode) path.getLastPathComponent()).getUserObject();
                // Choosing a node that does not hold a Mission clears the selection.
                setMission(obj instanceof Mission ? (Mission) obj : null);
            }
        }
        catch (Exception e) {
            Main.showException("Error selecting mission", e);
        }
    }

    /** Handle the mission details button */
    protected void missionDetailsHandler () {
        try {
            (new MissionDetailsDialog(missionModel.findNode(mission))).setVisible(true);
        }
        catch (Exception e) {
            Main.showException("Error viewing mission details", e);
        }
    }

}
