/*
 * Runs the "Agenda" table tab that lists the items of one master appointment and lets the user
 * reorder, copy and paste them. Row selection, table changes and parent updates all call
 * setLocalActions, which turns the move, copy and paste actions on or off from the selected row,
 * the master object and the clipboard. Moving an item swaps its itemOrder with the nearest
 * neighbour in the same appointment and refreshes both rows. Copy fills a static clipboard that
 * every instance of this controller shares, so items copied under one appointment can be pasted
 * into another. Paste shortens copied durations so they fit the time still free in the target
 * appointment.
 */
package fendara;

import TelvoVel.Appointment;
import TelvoVel.AppointmentItem;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.apache.cayenne.DataObject;

public class AppointmentItemTabController extends GrTableTabController
{
  /**
   * The single shared AppointmentItemModel, so every agenda tab reads and writes the same table
   * model rows.
   */
  protected AppointmentItemModel  appItemModel        = AppointmentItemModel.getModel();
  /**
   * Static, so one clipboard is shared by every controller instance; it keeps its contents until
   * the next copy replaces them.
   */
  protected static List<AppointmentItem> clipboard    = new ArrayList<AppointmentItem>();

  public AppointmentItemTabController(GrTabController parent)
  {
    super(parent, "AppointmentItemTab");
  }

  /**
   * Each input-map key name must match its action-map key exactly, or the shortcut finds no
   * action. The actions are enabled before the rows are filtered down to the items of the master
   * appointment.
   */
  protected void initTable()
  {
    menu.addSeparator();
    menu.add(new GrMenuItem(copyAction));
    menu.add(new GrMenuItem(pasteAction));
    table.getInputMap().put(KeyStroke.getKeyStroke("ctrl C"), "copyAction");
    table.getActionMap().put("copyAction", copyAction);
    table.getInputMap().put(KeyStroke.getKeyStroke("ctrl V"), "pasteAction");
    table.getActionMap().put("pasteAction", pasteAction);
    table.getInputMap().put(KeyStroke.getKeyStroke("alt shift UP"), "moveUpAction");
    table.getActionMap().put("moveUpAction", moveUpAction);
    table.getInputMap().put(KeyStroke.getKeyStroke("alt shift DOWN"), "moveDownAction");
    table.getActionMap().put("moveDownAction", moveDownAction);
    setLocalActions();
    setObjectFilter(masterObject, "Appointment");
  }

  /**
   * Keeps the description panel, when there is one, on the selected row, then re-evaluates which
   * actions apply to that row.
   */
  protected void selectionChanged(int selectedRow)
  {
    if (descPanel != null) descPanel.setRow(selectedRow);
    setLocalActions();
  }

  protected GrCommonTableModel initModel()
  {
    return appItemModel;
  }

  protected void showDetails(int row)
  {
    (new AppointmentItemDetailsDialog(row)).setVisible(true);
  }

  protected void showDetails()
  {
    (new AppointmentItemDetailsDialog((DataObject)masterObject)).setVisible(true);
  }

  protected void tableChangedCallback()
  {
    super.tableChangedCallback();
    setLocalActions();
  }

  /**
   * Rows are filtered again only when the parent tab shows an Appointment; other parent classes
   * keep the current filter.
   */
  public void update(Observable o, Object arg)
  {
    super.update(o, arg);
    String className = parentController.getClassName();
    if (className.equals("Appointment"))
      setObjectFilter(masterObject, className);
    setLocalActions();
  }

  /**
   * Both move actions start disabled, so they stay off when no row is selected or the master is
   * not an Appointment. For example, an item with order 1 in an appointment whose minimum order is
   * 1 cannot move up, but it can move down if the maximum is higher. An item with a null order can
   * move neither way.
   */
  protected void setLocalActions()
  {
    moveDownAction.setEnabled(false);
    moveUpAction.setEnabled(false);
    if (selectedRow >= 0 && masterObject instanceof Appointment)
    {
      AppointmentItem item = (AppointmentItem)appItemModel.getUserObject(selectedRow);
      Appointment app = (Appointment)masterObject;
      Integer order = item.getItemOrder();
      moveUpAction.setEnabled(order != null && order > app.getMinItemOrder());
      moveDownAction.setEnabled(order != null && order < app.getMaxItemOrder());
    }
    copyAction.setEnabled(selectedRow >= 0);
    pasteAction.setEnabled(clipboard.size() > 0 && tabId.startsWith("Appointment") && masterObject != null);
  }

  public Action moveUpAction = new GrAction(
    "/toolbarButtonGraphics/navigation/Up16.gif",
    "/toolbarButtonGraphics/navigation/Up24.gif",
    "Move Up (Alt+Shift+Up)", "Move agenda item up one row", KeyEvent.VK_UNDEFINED)
  {
    // Finds the item in the same appointment with the largest order below this one, then swaps the
    // two order values. For example, with orders 1, 3 and 5, moving the item at 5 picks the item
    // at 3: the moved item gets 3 and the other gets 5.
    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
      try
      {
        AppointmentItem item = (AppointmentItem)appItemModel.getUserObject(selectedRow);
        Integer order = item.getItemOrder();
        Appointment app = item.getAppointment();
        Integer prevOrder = null;
        AppointmentItem prevItem = null;
        for (AppointmentItem prev: app.getAppointmentItems())
        {
          Integer currentOrder = prev.getItemOrder();
          if (currentOrder < order && (prevOrder == null || currentOrder > prevOrder))
          {
            prevOrder = currentOrder;
            prevItem = prev;
          }
        }
        // No lower order exists for the top item, so nothing is changed.
        if (prevItem != null)
        {
          item.setItemOrder(prevOrder);
          appItemModel.updateRow(selectedRow);
          prevItem.setItemOrder(order);
          // The swapped partner's row is not known, so it is looked up in the model before it is
          // refreshed.
          appItemModel.updateRow(appItemModel.getRow(prevItem));
        }
        // The model row index is converted to the view index, because sorting or filtering can
        // place the row elsewhere on screen.
        if (selectedRow >= 0)
          table.scrollRowToVisible(table.convertRowIndexToView(selectedRow));
      }
      catch (Exception e)
      {
        Main.showException("Error moving agenda item up", e);
      }
    }
  };

  public Action moveDownAction = new GrAction(
    "/toolbarButtonGraphics/navigation/Down16.gif",
    "/toolbarButtonGraphics/navigation/Down24.gif",
    "Move Down (Alt+Shift+Down)", "Move agenda item down one row", KeyEvent.VK_UNDEFINED)
  {
    // Mirror of moving up: finds the smallest order above this item's order and swaps the two
    // values. With orders 1, 3 and 5, moving the item at 1 gives it 3 and gives the other item 1.
    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
      try
      {
        AppointmentItem item = (AppointmentItem)appItemModel.getUserObject(selectedRow);
        Integer order = item.getItemOrder();
        Appointment app = item.getAppointment();
        Integer nextOrder = null;
        AppointmentItem nextItem = null;
        for (AppointmentItem next: app.getAppointmentItems())
        {
          Integer currentOrder = next.getItemOrder();
          if (currentOrder > order && (nextOrder == null || currentOrder < nextOrder))
          {
            nextOrder = currentOrder;
            nextItem = next;
          }
        }
        if (nextItem != null)
        {
          item.setItemOrder(nextOrder);
          appItemModel.updateRow(selectedRow);
          nextItem.setItemOrder(order);
          appItemModel.updateRow(appItemModel.getRow(nextItem));
        }
        if (selectedRow >= 0)
          table.scrollRowToVisible(table.convertRowIndexToView(selectedRow));
      }
      catch (Exception e)
      {
        Main.showException("Error moving agenda item down", e);
      }
    }
  };

  public Action copyAction = new GrAction(
    "/toolbarButtonGraphics/general/Copy16.gif",
    "/toolbarButtonGraphics/general/Copy24.gif",
    "Copy", "Copy selection to agenda clipboard", KeyEvent.VK_UNDEFINED)
  {
    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
      try
      {
        // Clearing first means the clipboard holds only the current selection, never a mix with an
        // earlier copy.
        clipboard.clear();
        clipboard.addAll(getSelectedObjects());
        pasteAction.setEnabled(clipboard.size() > 0);
      }
      catch (Exception e)
      {
        Main.showException("Error copying agenda items to clipboard", e);
      }
    }
  };

  public Action pasteAction = new GrAction(
    "/toolbarButtonGraphics/general/Paste16.gif",
    "/toolbarButtonGraphics/general/Paste24.gif",
    "Paste", "Paste agenda items from clipboard", KeyEvent.VK_UNDEFINED)
  {
    // Creates a new item in the master appointment for each clipboard entry and copies its content
    // fields. Durations are capped so the total never goes beyond the appointment's free time.
    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
      try
      {
        Appointment app = (Appointment)masterObject;
        // Free time is the appointment's duration minus the time its existing items already use.
        Integer remainingDuration = app.getDuration() - app.getItemsDuration();
        boolean warningMade = false;
        for (AppointmentItem from: clipboard)
        {
          // The new item is created in the data context of the source item and is then tied to the
          // target appointment by initNewRecord.
          AppointmentItem to = (AppointmentItem)from.getDataContext().createAndRegisterNewObject(AppointmentItem.class);
          to.initNewRecord(app);
          Integer duration = from.getDuration();
          // For example, with 20 minutes free and copied items of 15 and 10 minutes, the first
          // fits and leaves 5. The second is cut to 5 and leaves 0, and any further item gets 0.
          // If free time is already negative, the item gets 0. The warning appears at most once
          // per paste.
          if (remainingDuration - duration < 0)
          {
            duration = remainingDuration > 0 ? remainingDuration : 0;
            if (!warningMade)
            {
              Main.showInfoMessage("Duration of some copied agenda items will be truncated",
                "Agenda duration exceeded appointment duration");
              warningMade = true;
            }
          }
          to.setDuration(duration);
          remainingDuration -= duration;
          to.setDescription(from.getDescription());
          to.setTitle(from.getTitle());
          to.setReferences(from.getReferences());
          to.setContact(from.getContact());
          to.setActivity(from.getActivity());
          to.setProject(from.getProject());
          to.setMission(from.getMission());
          to.setObjective(from.getObjective());
          // Each copy is added as a new row straight away, so it shows in the table before the
          // next entry is processed.
          appItemModel.addRow(to);
        }
      }
      catch (Exception e)
      {
        Main.showException("Error copying agenda items from clipboard", e);
      }
    }
  };
}
