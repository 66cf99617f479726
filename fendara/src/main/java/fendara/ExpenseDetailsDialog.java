/*
 * Edits one Expense record in a grid dialog. Project and expense type are shown read-only. Code,
 * category and title are editable combo boxes filled from ExpenseModel, with entries of the form
 * "code::category::title", and picking one fills the other two. Cost is unit cost times units and
 * is recomputed whenever either field is edited. A GrDetailsController, given this dialog, handles
 * loading through displayRecord, saving through saveRecord, and OK and Cancel. The inDisplay flag
 * keeps the code and title listeners from reacting while the code itself sets combo values.
 */
package fendara;

import TelvoVel.Expense;
import TelvoVel.GrHelper;
import TelvoVel.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.cayenne.DataObject;

/**
 * Expense details dialog
 */
public class ExpenseDetailsDialog extends GrGridDialog implements GrDetailsDialog
{
    protected static final int dataWidth = 370;
    protected ExpenseModel model = ExpenseModel.getModel();
    protected GrDetailsController controller = null;
    /**
     * Model row of the record being edited; -1 marks a new record.
     */
    protected int row;
    /**
     * True while the code sets field values, so the code and title listeners ignore the action
     * events this fires.
     */
    protected boolean inDisplay = false;
    protected ProjectComboBox projectText = new ProjectComboBox(dataWidth);
    protected GrTextField expenseTypeText = new GrTextField(90);
    protected JComboBox codeText = new GrComboBox(250);
    protected JComboBox categoryText = new GrComboBox(250);
    protected JComboBox titleText = new GrComboBox(390);
    protected GrDialogDatePickerPanel dateText = new GrDialogDatePickerPanel(135);
    protected GrDialogMoneyField costPerUnitText = new GrDialogMoneyField(90);
    protected GrDialogFormattedField unitsText = new GrDialogFormattedField(75);
    protected GrDialogMoneyField costText = new GrDialogMoneyField(90);
    protected GrDescriptionControl descriptionText = new GrDescriptionControl("Description", 450, 120);

    public ExpenseDetailsDialog(int row)
    {
        super();
        this.row = row;
        init();
    }

    public ExpenseDetailsDialog(Project project, Expense.ExpenseType type)
    {
        super();
        // A new expense has no model row; project and type are filled after init, once the
        // controller exists.
        row = -1;
        init();
        projectText.setProject(project);
        expenseTypeText.setText(type.toString());
    }

    protected void init()
    {
        // initComponents runs before the controller is built with this dialog, so the fields exist
        // before the controller can use them.
        setModal(true);
        setTitle("Expense Details");
        initComponents();
        controller = new GrDetailsController(Expense.class, row, this);
        augmentDialog(codeText);
        setResizable(false);
    }

    protected void initComponents()
    {
        projectText.setEnabled(false);
        addGridLine("Project:", projectText);

        expenseTypeText.setEditable(false);
        addGridLine("Expense Type:", expenseTypeText);

        // Code entries look like "A1::Travel::Taxi", plus an empty first entry; being editable
        // also allows typing a new code.
        codeText.setModel(new DefaultComboBoxModel(new Vector(model.getCodes())));
        codeText.setEditable(true);
        // Splits a picked entry into its three parts only when the typed text equals the list item
        // at the selected index. For typed text the index is -1 and getItemAt returns null. Parts
        // that read "null" become empty, so "A1::null::Taxi" sets category to "".
        codeText.addActionListener(new java.awt.event.ActionListener()
                                   {
            public void actionPerformed(ActionEvent e)
            {
                if (inDisplay)
                    return;

                try
                {
                    // Set before the setSelectedItem calls below, because each of them fires
                    // action events back into this listener and the title listener.
                    inDisplay = true;

                    String code = (String)codeText.getSelectedItem();
                    int index = codeText.getSelectedIndex();
                    String selection = (String)codeText.getItemAt(index);

                    if (GrHelper.compareObjects(code, selection) && !GrHelper.isEmpty(code))
                    {
                        // Keep trailing empty parts so an empty title still yields three parts
                        String[] parts = code.split("::", -1);
                        codeText.setSelectedItem(parts[0]);
                        categoryText.setSelectedItem(parts[1].equals("null") ? "" : parts[1]);
                        titleText.setSelectedItem(parts[2].equals("null") ? "" : parts[2]);
                    }
                }
                finally
                {
                    // Reset in finally so that an exception during the split does not leave both
                    // listeners disabled.
                    inDisplay = false;
                }
            }
                                   }
        );
        addGridLine("Code:", codeText);

        categoryText.setModel(new DefaultComboBoxModel(new Vector(model.getCategories())));
        categoryText.setEditable(true);
        // Rebuilds the title list for the chosen category and then restores the title text that
        // the model swap would lose. It has no inDisplay guard, so it also runs during display and
        // during the other listeners.
        categoryText.addActionListener(new java.awt.event.ActionListener()
                                       {
            public void actionPerformed(ActionEvent e)
            {
                String title = (String)titleText.getSelectedItem();
                titleText.setModel(new DefaultComboBoxModel(new Vector(model.getItems((String)categoryText.getSelectedItem()))));
                titleText.setSelectedItem(title);
            }
                                       }
        );
        addGridLine("Category:", categoryText);

        titleText.setEditable(true);
        // Picking a listed title entry sets the code and sets the title to the last part. It fills
        // the category only when the category is empty and the entry's category part is not
        // "null"; e.g. "A1::Travel::Taxi" with no category set gives Travel and Taxi.
        titleText.addActionListener(new java.awt.event.ActionListener()
                                   {
            public void actionPerformed(ActionEvent e)
            {
                if (inDisplay)
                    return;

                try
                {
                    inDisplay = true;

                    String title = (String)titleText.getSelectedItem();
                    int index = titleText.getSelectedIndex();
                    String selection = (String)titleText.getItemAt(index);

                    if (GrHelper.compareObjects(title, selection) && !GrHelper.isEmpty(title))
                    {
                        // Entries only exist for non-empty titles, so the last part is never
                        // empty; a missing code shows up as "null" and becomes "".
                        String[] parts = title.split("::");
                        codeText.setSelectedItem(parts[0].equals("null") ? "" : parts[0]);

                        if (GrHelper.isEmpty((String)categoryText.getSelectedItem()) && !parts[1].equals("null"))
                        {
                            categoryText.setSelectedItem(parts[1]);
                            // Setting the category rebuilt the title list, so the full entry is
                            // selected again before it is reduced to its title part below.
                            titleText.setSelectedItem(title);
                        }

                        titleText.setSelectedItem(parts[2].equals("null") ? "" : parts[2]);
                    }
                }
                finally
                {
                    inDisplay = false;
                }
            }
                                   }
        );
        addGridLine("Title:", titleText);

        addGridLine("Expense Date:", dateText);

        JPanel costPanel = new JPanel();
        // Cost is recomputed only on the fields' "edited" property change, not on every property
        // change.
        costPerUnitText.addPropertyChangeListener(new PropertyChangeListener()
                                                  {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("edited"))
                    setCost();
            }
                                                  }
        );
        costPanel.add(costPerUnitText);
        costPanel.add(new JPanel());
        unitsText.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (evt.getPropertyName().equals("edited"))
                        setCost();
                }
            }
        );
        costPanel.add(new JLabel("Units: "));
        costPanel.add(unitsText);
        costPanel.add(new JPanel());
        costPanel.add(new JLabel("Cost: "));
        // Cost is derived from the two fields and is not saved in saveRecord.
        costText.setEditable(false);
        costPanel.add(costText);

        addGridLine("Cost Per Unit:", costPanel);
        descriptionText.add(detailsPanel, detailsPanel.getConstraints());
    }

    /**
     * The dialog is disposed only when the controller reports success; on an exception the error
     * is shown and the dialog stays open for correction.
     */
    protected void okHandler()
    {
        try
        {
            if (controller.okHandler())
                dispose();
        }
        catch (Exception e)
        {
            Main.showException("Expense save error", e);
        }
    }

    /**
     * If cancelling throws, the error is shown and the dialog is not disposed.
     */
    protected void cancelHandler()
    {
        try
        {
            controller.cancelHandler();
            dispose();
        }
        catch (Exception e)
        {
            Main.showException("Error canceling expense editing", e);
        }
    }

    /**
     * A new record uses the passed object after initNewRecord; otherwise the record comes from the
     * model at row and rec is ignored. Category is set before title so that the title list already
     * matches the category.
     */
    public void displayRecord(DataObject rec, boolean isNewRec)
    {
        Expense e = (Expense)(isNewRec ? rec : model.getUserObject(row));

        inDisplay = true;

        try
        {
            if (isNewRec)
                e.initNewRecord();

            expenseTypeText.setText(e.getExpenseType());
            projectText.setProject(e.getProject());
            codeText.setSelectedItem(e.getCode());
            categoryText.setSelectedItem(e.getCategory());
            titleText.setSelectedItem(e.getTitle());
            dateText.setDate(e.getExpenseDate());
            costPerUnitText.setValue(e.getCostPerUnit());
            unitsText.setValue(e.getNumberOfUnits());
            setCost();
            descriptionText.setDescription(e.getDescription());
        }
        finally
        {
            inDisplay = false;
        }
    }

    /**
     * Assumes unit cost holds a BigDecimal and units an Integer; a null in either throws. Example:
     * 12.50 × 3 gives 37.50.
     */
    protected void setCost()
    {
        costText.setValue(((BigDecimal)costPerUnitText.getValue()).multiply(new BigDecimal(((Integer)unitsText.getValue()).intValue())));
    }

    /**
     * Copies every field back onto the record and stamps the update date; validate is called last
     * so that it sees all the new values.
     */
    public void saveRecord(DataObject rec)
    {
        Expense e = (Expense)rec;

        e.setLastUpdateDate(new Date());
        e.setProject(projectText.getProject());
        e.setExpenseType(expenseTypeText.getText());
        e.setCode((String)codeText.getSelectedItem());
        e.setCategory((String)categoryText.getSelectedItem());
        e.setTitle((String)titleText.getSelectedItem());
        e.setExpenseDate(dateText.getDate());
        e.setCostPerUnit((BigDecimal)costPerUnitText.getValue());
        e.setNumberOfUnits((Integer)unitsText.getValue());
        e.setDescription(descriptionText.getDescription());
        e.validate();
    }
}
