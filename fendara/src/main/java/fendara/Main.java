/*
 * Starts the application. An optional -portable flag makes the code's own location the project
 * directory, preferences are loaded, an optional -import, -restore or -recover command runs
 * against the database, and then the main window opens. Exit code 4 marks a cancelled or unknown
 * command and 8 marks a failure. The static helpers show dialogs over the main frame and pick
 * files, remembering the last choice under a preference key.
 */
package fendara;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class Main {
    public static final String version="01.08.01";
    public static final String displayVersion="1.8.1";
    public static final String buildDate="May 15, 2010";

    public static void main(String[] args) throws IOException {
        // This is the index of the next argument to examine. It moves past -portable so that a
        // command may follow it, as in -portable -restore.
        int argno=0;
        if (args.length>argno) { // check if portable
            try {
                if (args[argno].equals("-portable")) {
                    // The code source location is the jar or class directory, and its parent
                    // directory becomes the project directory.
                    File f=new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
                    GrPreferences.setProjectDir(f.getParent());
                    argno++;
                }
            } catch (Exception e) {
                showException("Error locating portable project directory", e);
                System.exit(8);
            }
        }
        // This runs only after any portable project directory has been set.
        GrPreferences.loadPreferences();
        // Derby looks for its databases under derby.system.home, which is set here to the current
        // working directory.
        System.setProperty("derby.system.home", System.getProperty("user.dir"));
        if (args.length>argno) {
            try {
                if (args[argno].equals("-import")) {
                    File name=Main.getFileName("zip", false, "Importing data", "exportDir");
                    if (name== null) System.exit(4);
                    GrDbAdmin.importDb(name, false);
                } else if (args[argno].equals("-restore")) {
                    // Passing null lets importDb use the last export, as the usage text says; the
                    // flag is true only for -recover.
                    GrDbAdmin.importDb(null, false);
                } else if (args[argno].equals("-recover")) {
                    GrDbAdmin.importDb(null, true);
                } else {
                    System.out.println("Wrong option:"+args[argno]);
                    System.out.println("Acceptable options:");
                    System.out.println("  -import    import database from an export zip file");
                    System.out.println("  -restore  restore database from the last export");
                    System.out.println("  -recover  recover corrupted database");
                    System.exit(4);
                }
                GrPreferences.loadPreferences(); // the import brought its own preferences file
                System.out.println("The command was executed successfully.");
            } catch (Exception e) {
                showException("Error restoring data", e);
                System.exit(8);
            }
        }
        // This is reached when there is no command or after a successful one, so the window opens
        // in both cases.
        MainFrame.main(null);
    }

    public static void showException(String title, Throwable e) {
            // The dialog text is the cause's toString when there is a cause, and otherwise the
            // exception's own message.
            ErrorInfo info=new ErrorInfo(title,
                    e.getCause()!=null?e.getCause().toString():e.getMessage(),
                    null, null, e, null, null);
            JXErrorPane.showDialog(MainFrame.getFrame(), info);
    }

    public static File getFileName(String extension, boolean out, String title, String lastDirKey) {
        JFileChooser chooser=new JFileChooser();
        if (extension!=null) {
            chooser.setFileFilter(new FileNameExtensionFilter(extension+" files", extension));
            chooser.setAcceptAllFileFilterUsed(false);
        }
        chooser.setDialogTitle(title);
		String lastDirValue;
        // A stored path, whether a file or a directory, sets the dialog's starting directory,
        // because JFileChooser uses the parent of a path that is not a directory.
        if (lastDirKey!=null) {
			lastDirValue = GrPreferences.getValue(lastDirKey);
			if (lastDirValue!=null) {
				File lastDir=new File(lastDirValue);
				if (lastDir!=null) chooser.setCurrentDirectory(lastDir);
			}
		}
        int returnVal = out? chooser.showSaveDialog(MainFrame.getFrame()):
            chooser.showOpenDialog(MainFrame.getFrame());
        // Cancel, close or an error all return null and leave the stored path unchanged.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File f=chooser.getSelectedFile();
        if (extension!=null && !f.toString().endsWith(extension)) {
            String s=f.toString();
            // A trailing separator is dropped before the extension is added. On a system using /,
            // a selection of docs/ with extension zip becomes docs.zip.
            if (s.endsWith(System.getProperty("file.separator"))) s=s.substring(0, s.length()-1);
            f=new File(s+"."+extension);
        }
        // The full chosen path is stored, not just its directory.
        if (lastDirKey!=null) GrPreferences.setValue(lastDirKey, f.toString());
        return f;
    }

    public static boolean getConfirmation(String question, String title) {
        // This returns true only for Yes; No or closing the dialog gives false.
        return (JOptionPane.showConfirmDialog(MainFrame.getFrame(), question, title,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
    }

    public static void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showAboutScreen() {
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                "<html>Golden Rules Organizer v"+displayVersion+"<br>Build Date: "+buildDate+"<br>" +
                "Web site: www.product-site.example<br><br>" +
                "Copyright \u00a9 2008-2010, Alex Sample.<br>" +
                "This product may be used free of charge. Selling without prior written consent prohibited.<br>" +
                "Obtain permission before redistributing. In all cases this notice must remain intact.<br>"+
                "This work is registered with the US Copyright Office.<br><br>" +
                "This product includes software developed by The Apache Software Foundation " +
                "(http://www.apache.org/).<br>" +
                "This product includes SwingX library redistributed under LGPL licence.", "About Golden Rules Organizer",
                JOptionPane.INFORMATION_MESSAGE);
    }

}
