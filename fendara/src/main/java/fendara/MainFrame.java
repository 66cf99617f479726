package fendara;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.cayenne.access.DataContext;
import org.jdesktop.swingx.JXStatusBar;

/**
 * Default frame for the application. This frame consists
 * of a default menu bar, a default toolbar, a status bar
 * area, and a main tabbed pane area.
 */

public class MainFrame extends JFrame {
	/**
	 * This is the single frame. The static accessors go through it or the controller, so only one
	 * MainFrame may exist.
	 */
	protected static MainFrame myFrame = null ;
	
	protected static MainFrameController controller = null ;
	
	// panels that make up the tabs
	protected static ActivityTabPanel activityTabPanel = null ;
	protected static ActivityViewTabPanel activityViewPanel = null ;
	protected static RecurringTaskTabPanel taskPanel = null ;
	protected static ProjectTabPanel projectPanel = null ;
	protected static MissionTabPanel missionPanel = null ;
	protected static AppointmentTabPanel appointmentPanel = null ;
	protected static SlotTabPanel slotPanel = null ;
	protected static ContactTabPanel contactTabPanel = null ;
	protected static PlanTabPanel planTabPanel = null ;
	protected static LogTabPanel logTabPanel = null ;
	protected static ListingTabPanel listingTabPanel = null ;
	protected static TagTabPanel tagPanel = null ;
	protected static SearchResultTabPanel searchTabPanel = null ;
	
	protected static final String userGuideName = "GoldenRulesOrganizerManual.pdf" ;
	protected static final String webSite = "http://www.planner-site.example" ;
	protected static final String blog = "http://www.planner-blog.example/news/" ;
	
	// ui elements that make up the main screen
	protected static JMenuBar menuBar = new JMenuBar() ;
	protected static JMenu fileMenu = new JMenu() ;
	protected static JMenu toolsMenu = new JMenu() ;
	protected static JMenu actionsMenu = new JMenu() ;
	protected static JMenu aboutMenu = new JMenu() ;
	protected static GrToolBar toolBar = new GrToolBar() ;
	protected static GrTextField searchText = new GrTextField(100) ;
	protected static GrButton searchButton = null ;
	protected static JTabbedPane tabbedPane = new JTabbedPane() ;
	protected static JXStatusBar statusBar = new JXStatusBar() ;
	protected static JLabel statusMessage = new JLabel() ;
	
/**
 * Default constructor.
 */
	
	public MainFrame() {
		super() ;
		
		// This is set first so that getFrame and the static accessors work while the controller
		// and the frame contents are built.
		myFrame = this ;
		try {
			// get the controller
			controller = new MainFrameController(this) ;
			
			initFrame() ;
			
			// set the title
			this.setTitle("Golden Rules Organizer v" + Main.displayVersion) ;
			
			// location it on the screen where it was
			// the last time
			String state = GrPreferences.getValue("MainFrame.State") ;
			if (state != null) {
				this.setExtendedState(Integer.parseInt(state)) ;
				if (this.getExtendedState() != MainFrame.MAXIMIZED_BOTH) {
					// Any restored state other than maximized, including iconified, is reset to
					// normal. The stored bounds are applied only when X is not negative and the
					// width is positive.
					this.setExtendedState(MainFrame.NORMAL) ;
					String locationX = GrPreferences.getValue("MainFrame.Location.X") ;
					if (locationX != null && Integer.parseInt(locationX) >= 0) {
						String locationY = GrPreferences.getValue("MainFrame.Location.Y") ;
						// Y and height are read without null checks, and saveLocation always
						// writes all four keys together. A parse failure falls through to the
						// catch below and exits.
						this.setLocation(Integer.parseInt(locationX), Integer.parseInt(locationY)) ;
					
						// set the frame size
						String width = GrPreferences.getValue("MainFrame.Width") ;
						if (width != null  && Integer.valueOf(width) > 0) {
							String height = GrPreferences.getValue("MainFrame.Height") ;
							this.setSize(Integer.valueOf(width), Integer.valueOf(height)) ;
						}
					}
				}
			}
			
			// handle close through the exit action
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE) ;
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					exitAction.actionPerformed(null) ;
				}
			}) ;
			
			setVisible(true) ;
			// This runs after the frame is visible, so the first event check, and any reminder it
			// raises, happens straight away.
			handleEvents() ;
		}
		catch(Exception e) {
			Main.showException("Could not start the application - exiting", e) ;
			System.exit(8) ;
		}
	}

	
/**
 * Initializes the various elements of the frame
 */
	
	protected void initFrame() {
		// file menu items
		fileMenu.setText("File") ;
		fileMenu.setMnemonic('F') ;
		fileMenu.add(new GrMenuItem(controller.saveAction)) ;
		fileMenu.addSeparator() ;
		fileMenu.add(new GrMenuItem(controller.exportAction)) ;
		fileMenu.add(new GrMenuItem(controller.importAction)) ;
		fileMenu.addSeparator() ;
		fileMenu.add(new GrMenuItem(backupAction)) ;
		fileMenu.add(new GrMenuItem(restoreAction)) ;
		fileMenu.add(new GrMenuItem(recoverAction)) ;
		fileMenu.addSeparator() ;
		fileMenu.add(new GrMenuItem(clearDbAction)) ;
		fileMenu.addSeparator() ;
		fileMenu.add(new GrMenuItem(MainFrame.exitAction)) ;
		menuBar.add(fileMenu) ;
		
		// tools menu items
		toolsMenu.setText("Tools") ;
		toolsMenu.setMnemonic('T') ;
		toolsMenu.add(new GrMenuItem(controller.importContactsAction)) ;
		toolsMenu.add(new GrMenuItem(controller.exportContactsAction)) ;
		toolsMenu.addSeparator() ;
		toolsMenu.add(new GrMenuItem(optionsAction)) ;
		menuBar.add(toolsMenu) ;

		// about menu items
		aboutMenu.setText("About") ;
		aboutMenu.setMnemonic('B') ;
		aboutMenu.add(new GrMenuItem(aboutAction)) ;
		aboutMenu.add(new GrMenuItem(usersManualAction)) ;
		aboutMenu.add(new GrMenuItem(webSiteAction)) ;
		aboutMenu.add(new GrMenuItem(blogAction)) ;
		menuBar.add(aboutMenu) ;
		
		this.setJMenuBar(menuBar) ;
		
		// toolbar items
		toolBar.add(new GrButton(controller.saveAction)) ;
		toolBar.add(new GrButton(controller.printScreenAction)) ;
		toolBar.add(new GrButton(controller.exportAction)) ;
		toolBar.add(new GrButton(controller.importAction)) ;
		toolBar.addSeparator() ;
		toolBar.add(searchText) ;
		searchText.addFocusListener(new FocusListener() {
			JButton prevButton = null ;
			
			public void focusGained(FocusEvent e) {
				try {
					// While the search field has focus, Enter presses the search button, and the
					// previous default button comes back on focus loss. searchButton is assigned
					// below, but it is read only once focus arrives.
					prevButton = getRootPane().getDefaultButton() ;
					getRootPane().setDefaultButton(searchButton) ;
				}
				catch(Exception e2) {}
			}
			
			public void focusLost(FocusEvent e) {
				try {
					getRootPane().setDefaultButton(prevButton) ;
				}
				catch(Exception e2) {}
			}
		}) ;
		searchButton = new GrButton(searchAction) ;
		toolBar.add(searchButton) ;
		toolBar.add(new GrButton(advancedSearchAction)) ;
		

		// status panel
		statusBar.add(statusMessage) ;
		
		// tabbed pane
		// create and install the tabs
		activityTabPanel = new ActivityTabPanel(true, null) ;
		activityViewPanel = new ActivityViewTabPanel(true, true, null) ;
		taskPanel = new RecurringTaskTabPanel(null) ;
		projectPanel = new ProjectTabPanel(null) ;
		missionPanel = new MissionTabPanel(null) ;
		appointmentPanel = new AppointmentTabPanel(null) ;
		slotPanel = new SlotTabPanel(null) ;
		contactTabPanel = new ContactTabPanel() ;
		planTabPanel = new PlanTabPanel(null) ;
		logTabPanel = new LogTabPanel(null) ;
		listingTabPanel = new ListingTabPanel() ;
		tagPanel = new TagTabPanel(null) ;
		searchTabPanel = new SearchResultTabPanel() ;
		tabbedPane.addTab("Activities", activityTabPanel) ;
		tabbedPane.addTab("Tasks", taskPanel) ;
		tabbedPane.addTab("Projects", projectPanel) ;
		tabbedPane.addTab("Values", missionPanel) ;
		tabbedPane.addTab("Contacts", contactTabPanel) ;
		tabbedPane.addTab("Plans", planTabPanel) ;
		tabbedPane.addTab("Logs", logTabPanel) ;
		tabbedPane.addTab("Schedule", appointmentPanel) ;
		tabbedPane.addTab("Slots", slotPanel) ;
		tabbedPane.addTab("Tags", tagPanel) ;
		tabbedPane.addTab("Listings", listingTabPanel) ;
		tabbedPane.addTab("[Found]", searchTabPanel) ;
		
		// build up the frame contents
		((BorderLayout) this.getLayout()).setHgap(5) ;
		this.add(toolBar, BorderLayout.PAGE_START) ; // first
		this.add(tabbedPane, BorderLayout.CENTER) ;
		this.add(statusBar, BorderLayout.PAGE_END) ; // last

		// register key-bindings
		this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ctrl S"), "saveAction") ;
		this.getRootPane().getActionMap().put("saveAction", controller.saveAction) ;
		this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F11"), "gotoSearch") ;
		this.getRootPane().getActionMap().put("gotoSearch", gotoSearchAction) ;
		
		// pack gives this default size. A stored size applied later in the constructor replaces
		// it.
		this.setPreferredSize(new Dimension(775, 600)) ;
		this.pack() ;
		
		// The selected tab, the first one added, must be a GrTabPanel with a table.
		this.focusInGrid() ;
		
		// listen to changes in location or size to save them
		this.addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent e) {
				// Every move or resize is saved to preferences at once.
				saveLocation() ;
			}
			
			public void componentMoved(ComponentEvent e) {
				saveLocation() ;
			}
			
			public void componentShown(ComponentEvent e) {}
			
			public void componentHidden(ComponentEvent e) {}
			
			protected void saveLocation() {
				if (isShowing()) { // the method is called when constructor is called even as visibility delayed
					GrPreferences.setValue("MainFrame.Location.X", Integer.toString(getLocationOnScreen().x)) ;
					GrPreferences.setValue("MainFrame.Location.Y", Integer.toString(getLocationOnScreen().y)) ;
					GrPreferences.setValue("MainFrame.Width", Integer.toString(getWidth())) ;
					GrPreferences.setValue("MainFrame.Height", Integer.toString(getHeight())) ;
				}
			}
		}) ;
	}
	
/**
 * Retrieves the application context.
 * @return the application context
 */
	
	public static DataContext getContext() {
		return controller.getContext() ;
	}
	
/**
 * Retrieves the application edit context.
 * @return the application edit context
 */
	
	public static DataContext getEditContext() {
		return controller.getEditContext() ;
	}
	
/**
 * Retrieves the controller associated with this frame.
 * @return the controller associated with the frame
 */
	
	public static MainFrameController getController() {
		return controller ;
	}
	
/**
 * Gets the main frame or, if one is available, a currently focused window.
 * @return the main frame or the currently focused window
 */
	
	public static Component getFrame() {
		if (myFrame != null) {
			// Window.getWindows lists every window of the application, so a focused dialog becomes
			// the owner of new messages. Before the frame exists this returns null.
			Window[] windows = myFrame.getWindows() ;
			for (Window w: windows)
				if (w.isFocused())
					return w ;
		}
		
		return myFrame ;
	}
	
/**
 * Toggles the activity panel between the ActivitiesTabPanel and the ActivitiesViewTabPanel
 */
	
	public void toggleActivityPanel() {
		int index = tabbedPane.indexOfTab("Activities") ;
		
		// get the current displayed panel
		Component current = tabbedPane.getComponentAt(index) ;
		
		// remove and add back in
		tabbedPane.removeTabAt(index) ;
		// Both panels stay alive and are swapped at the same index, so the tab keeps its position
		// and remains selected.
		tabbedPane.add(current.getClass().equals(activityTabPanel.getClass()) ? activityViewPanel : activityTabPanel, index) ;
		
		tabbedPane.setSelectedIndex(index) ;
		
	}
	
/**
 * Goes to a tab to display the data object.
 * @param obj the object to display
 */

	public static void goToObject(Object obj) {
		try {
			for (int i = 0; i < tabbedPane.getTabCount(); i++) {
				GrTabPanel panel = (GrTabPanel) tabbedPane.getComponentAt(i) ;
				// The tab is found by class name prefix, so an object of class Contact matches
				// ContactTabPanel. The first match in tab order wins, and if none matches nothing
				// happens.
				if (panel.getClass().getSimpleName().startsWith(obj.getClass().getSimpleName())) {
					tabbedPane.setSelectedIndex(i) ;
					panel.getController().selectObject(obj) ;
					return ;
				}
			}
		}
		catch (Exception e) {
			Main.showException("Cannot go to the data object", e) ;
		}
	}
	
/**
 * Displays a message in the status area and clears it after three seconds.
 * @param text the text of the message to display
 */
	
	public static void displayMessage(String text) {
		statusMessage.setText(text) ;
		
		SwingWorker worker = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				// The sleep runs on a worker thread, so the window stays responsive meanwhile.
				Thread.sleep(3000) ;
				return true ;
			}
			
			@Override
			protected void done() {
				// done runs on the event thread after the three-second sleep. A newer message is
				// left in place.
				if (text.equals(statusMessage.getText())) // not replaced by a newer message
					statusMessage.setText(null) ;
			}
		} ;
		worker.execute() ;
	}
	
/**
 * Starts the program by creating and displaying the main frame.
 * @param args command line arguments - not used
 */
	
	public static void main(String[] args) {
		// The frame is built on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new MainFrame() ;
			}
		}) ;
	}
	
/**
 * Initializes the event handling system.
 */
	
	protected void handleEvents() {
		checkEvents() ; // initial call
		
		// A Swing Timer fires on the event thread, so checks never overlap each other or other UI
		// work.
		Timer timer = new Timer(60000, new ActionListener() { // one minute
			public void actionPerformed(ActionEvent e) {
				checkEvents() ;
			}
		}) ;
		timer.start() ;
	}
	
/**
 * Checks events and displays reminders as needed.  Repeatedly calls the various
 * event check methods until no new events are created, as new events can be the result
 * of handling previous events.
 */
	
	protected void checkEvents() {
		ReminderDialog d = ReminderDialog.getDialog() ; 
		
		try {
			PlanModel planModel = PlanModel.getModel() ;
			ProjectModel pm = ProjectModel.getModel() ;
			ActivityModel am = ActivityModel.getModel() ;
			RecurringTaskModel tm = RecurringTaskModel.getModel() ;
			boolean planStatus,
				pmStatus,
				amStatus,
				taskStatus ;
			
			// loop through handling events until all updates are
			// false (no events remain to be processed or created)
			do {
				// All four handlers run on every pass, since any of them may create work for
				// another. The loop ends only when each returns false, so each must eventually
				// stop reporting new events.
				planStatus = planModel.handlePlanEvents() ;
				pmStatus = pm.handleProjectEvents() ;
				amStatus = am.handleActivityEvents() ;
				taskStatus = tm.handleRecurringTaskEvents() ;
			} while(amStatus || pmStatus || taskStatus || planStatus) ;
			
			// add reminders and play sound if needed
			if (AppointmentModel.getModel().addReminders()) {
				GrUtilities.playSound(this.getClass().getResource("Sounds/reminder.wav")) ;
				if (d.getExtendedState() == Frame.ICONIFIED) {
					d.setExtendedState(Frame.NORMAL) ;
					d.toFront() ;
					d.requestFocus() ;
				}
			}
			
			// Rows are refreshed on every check, whether or not reminders were added.
			ReminderModel.getModel().updateRows() ;
		}
		catch(Exception e) {
			// The timer keeps running after an error, so a lasting failure is reported again each
			// minute.
			Main.showException("Error while checking events", e) ;
		}
	}
	
/**
 * Focuses in the data grid of the currently displayed tab panel.
 */
	
	protected void focusInGrid() {
		// get to the grid
		GrTabPanel pane = (GrTabPanel) tabbedPane.getSelectedComponent() ;
		// This throws if the selected tab is not a GrTabPanel. The callers wrap it in a catch.
		pane.getController().getTable().requestFocusInWindow() ;
	}
	
/**
 * The action for toggling focus in the search field.
 */
	
	public Action gotoSearchAction = new GrAction(null, null, "Go To Search Field (F11)", "Go to Search Field", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				// F11 toggles focus between the search field and the grid of the current tab.
				if (MainFrame.searchText.isFocusOwner())
					focusInGrid() ;
				else
					searchText.requestFocusInWindow() ;
			}
			catch(Exception e) {
				Main.showException("Error toggling search field", e) ;
			}
		}
	} ;
	
/**
 * Action for performing a data backup.
 */
	
	Action backupAction = new GrAction(null, null, "Backup Data", "Backup the database", KeyEvent.VK_B) {
		public void actionPerformed(ActionEvent event) {
			controller.backupHandler() ;
		}
	} ;
	
/**
 * Action for performing a data restore.
 */
	
	Action restoreAction = new GrAction(null, null, "Restore Data", "Restore database from last backup / export", KeyEvent.VK_R) {
		public void actionPerformed(ActionEvent event) {
			controller.restoreHandler() ;
		}
	} ;
	
/**
 * Recovers from a corruption in the database.
 */
	
	Action recoverAction = new GrAction(null, null, "Recover Corrupted Data", "Recover database from failure",KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			controller.recoveryHandler() ;
		}
	} ;
	
/**
 * Deletes all data from the database.
 */
	
	Action clearDbAction = new GrAction(null, null, "Clear All Data", "Clear All Data", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			controller.clearDbHandler() ;
		}
	} ;
	
/**
 * Action for exiting from the application.
 */
	
	public static Action exitAction = new GrAction(null, null, "Exit", "Exit", KeyEvent.VK_X) {
		public void actionPerformed(ActionEvent event) {
			// Listeners on this action hear "exit" before the controller handles the exit.
			firePropertyChange("exit", null, null) ;
			controller.exitMenuHandler() ;
		}
	} ;
	
/**
 * Action for finding "simple" text (all data not by criteria).
 */
	
	Action searchAction = new GrAction("/toolbarButtonGraphics/general/Zoom16.gif", "/toolbarButtonGraphics/general/Zoom24.gif", "Find Text", "Find Text", KeyEvent.VK_F) {
		public void actionPerformed(ActionEvent event) {
			try {
				Vector<SearchResult> result = controller.search(searchText.getText()) ;
				((SearchResultTabController) searchTabPanel.getController()).setResults(result) ;
				// Results are installed before the tab is shown.
				tabbedPane.setSelectedComponent(searchTabPanel) ;
				searchTabPanel.requestFocusInWindow() ;
			}
			catch(Exception e) {
				Main.showException("Search error", e) ;
			}
		}
	} ;
	
/**
 * Action for performing advanced search (by date, by various sets of restrictions).
 */
	
	Action advancedSearchAction = new GrAction(null, null, "Advanced Search", "Advanced Search", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new SearchDialog(searchText.getText()).setVisible(true) ;
				String text = SearchDialog.getText() ;
				Date fromDate = SearchDialog.getFromDate() ;
				Date toDate = SearchDialog.getToDate() ;
				
				// onto search?
				if (text == null && fromDate == null && toDate == null)
					return ;

				Vector<SearchResult> result = controller.search(text, fromDate, toDate,
						SearchDialog.searchActivities(), SearchDialog.searchTasks(), 
						SearchDialog.searchProjects(), SearchDialog.searchValues(), 
						SearchDialog.searchContacts(), SearchDialog.searchSlots(),
						SearchDialog.searchLogs(), SearchDialog.searchListings(),
						SearchDialog.searchPlans(), SearchDialog.searchObjectives(),
						SearchDialog.searchTags(), SearchDialog.searchAppointments()) ;
				((SearchResultTabController) searchTabPanel.getController()).setResults(result) ;
				tabbedPane.setSelectedComponent(searchTabPanel) ;
			}
			catch(Exception e) {
				Main.showException("Search error", e) ;
			}
		}
	} ;
	
/**
 * Action for displaying the options dialog.
 */
	
	Action optionsAction = new GrAction(null, null, "Options", "Golden Rules Organizer Options", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				new GrPreferencesDialog().setVisible(true) ;
			}
			catch(Exception e) {
				Main.showException("Error displaying options dialog", e) ;
			}
		}
	} ;
	
/**
 * Action for displaying the about screen.
 */
	
	Action aboutAction = new GrAction(null, null, "About Golden Rules Organizer", "About Golden Rules Organizer", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			Main.showAboutScreen() ;
		}
	} ;

/**
 * Action for accessing the user's manual.
 */
	
	Action usersManualAction = new GrAction(null, null, "User's Manual (pdf)", "User's Manual (pdf)", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			InputStream from = null ;
			FileOutputStream to = null ;
			File f = null ;
			boolean copied = false ;
			
			try {
				// The project directory path is joined without a separator, so it has to end with
				// one. The manual is written out again on every use, replacing any earlier copy.
				f = new File(GrPreferences.getProjectDir() + MainFrame.userGuideName) ;
				from = this.getClass().getResourceAsStream(MainFrame.userGuideName) ;
				to = new FileOutputStream(f) ;
				byte[] buffer = new byte[4096] ;
				int bytesRead ;
				
				// A missing resource leaves from null. The read then throws, and the catch below
				// reports it.
				while ((bytesRead = from.read(buffer)) != -1)
					to.write(buffer, 0, bytesRead) ;
				copied = true ;
			}
			catch(Exception e) {
				Main.showException("Error extracting User's Manual to file", e) ;
			}
			finally {
				if (from != null)
					try {
						from.close() ;
					}
					catch(IOException e1) {}
				if (to != null)
					try {
						to.close() ;
					}
					catch(IOException e1) {}
			}

			// The file is opened only when the copy ran to the end.
			if (!copied)
				return ;
			
			try {
				Desktop desktop = Desktop.getDesktop() ; // could throw exception if no app for this
				desktop.open(f) ;
			}
			catch(Exception e) {
				Main.showException("Error presenting User's Manual", e) ;
			}
		}
	} ;

/**
 * Action for displaying the Golden Rules Organizer web site.
 */
	
	Action webSiteAction = new GrAction(null, null, "Visit Web Site", "Web site (www.planner-site.example)", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				GrUtilities.link(MainFrame.webSite, false) ;
			}
			catch(Exception e) {
				Main.showException("Cannot access " + MainFrame.webSite, e) ;
			}
		}
	} ;

/**
 * Action for displaying the Golden Rules Organizer blog.
 */
	
	Action blogAction = new GrAction(null, null, "Visit Blog", "Visit Golden Rules Organizer Blog", KeyEvent.VK_UNDEFINED) {
		public void actionPerformed(ActionEvent event) {
			try {
				GrUtilities.link(MainFrame.blog, false) ;
			}
			catch(Exception e) {
				Main.showException("Cannot access " + MainFrame.blog, e) ;
			}
		}
	} ;
}
