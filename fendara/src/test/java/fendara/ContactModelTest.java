/*
 * Exercises contact import from CSV rows and export to a CSV file through ContactModel, and the
 * group list a contact details panel offers. Each test opens the test database and clears the
 * static model so getModel loads afresh; the @After reset keeps later tests from reusing a model
 * holding these imported rows. The import test writes a one-row file, checks which Contact field
 * each column fills, exports, finds the row again by its e-mail value, and checks that an unknown
 * header adds nothing.
 */
package fendara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import TelvoVel.Contact;
import TelvoVel.GrException;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Tools > Import Contacts and Export Contacts: the ContactModel members MainFrameController calls;
 *  and the details of an imported contact. */
public class ContactModelTest {

    @Test
    public void importsGoogleCsvAndExportsItAgain() throws Exception {
        TestDatabase.open();
        ContactModel.model = null; // load afresh from the current database
        ContactModel model = ContactModel.getModel();

        File in = File.createTempFile("contacts", ".csv");
        Files.write(in.toPath(), ("Name,Given Name,Family Name,Notes,Group Membership,E-mail 1 - Type,E-mail 1 - Value,"
                + "Phone 1 - Type,Phone 1 - Value,Phone 2 - Type,Phone 2 - Value,Organization 1 - Name\n"
                + "Ada Lovelace,Ada,Lovelace,Analyst,Friends,* Home,ada@example.org,Mobile,555-1,Work Fax,555-2,Engines Ltd\n")
                .getBytes(StandardCharsets.UTF_8));
        // The row count before import is also the index the imported contact is read from, so the
        // import appends its row at the end.
        int rows = model.getRowCount();
        model.importContacts(GrCSV.readAll(in));

        assertEquals(rows + 1, model.getRowCount());
        Contact c = (Contact) model.getUserObject(rows);
        assertEquals("Ada Lovelace", model.getValueAt(rows, model.findColumn("Name")));
        assertEquals("ada@example.org", c.getEmail());
        assertEquals("555-1", c.getPhone1());
        assertEquals("555-2", c.getFax());
        assertEquals("Friends", c.getCategory());
        assertEquals("Engines Ltd", c.getContactGroup());

        // The exported column order is not assumed: each value is looked up by header name through
        // indexOf on the first line.
        File out = File.createTempFile("contacts", ".csv");
        model.exportContacts(out);
        List<String[]> lines = GrCSV.readAll(out);
        List<String> header = Arrays.asList(lines.get(0));
        String[] ada = null;
        for (String[] line : lines)
            if ("ada@example.org".equals(line[header.indexOf("E-mail 1 - Value")]))
                ada = line;
        assertEquals("Ada Lovelace", ada[header.indexOf("Name")]);
        assertEquals("Lovelace", ada[header.indexOf("Family Name")]);
        // The "Work Fax" number read from "Phone 2" is written back under "Phone 3 - Value" in the
        // exported file.
        assertEquals("555-2", ada[header.indexOf("Phone 3 - Value")]);
        assertEquals("Analyst", ada[header.indexOf("Notes")]);

        // Neither header names a known column, so importContacts must throw GrException and leave
        // the row count where it was.
        try {
            model.importContacts(Arrays.asList(new String[] {"Surname", "Mail"}, new String[] {"Byron", "b@x"}));
            fail("an unknown header must be refused");
        } catch (GrException e) {
            assertTrue(model.getRowCount() == rows + 1);
        }
    }

    @Test
    public void detailsOfAContactListTheGroupsOfItsCategory() throws Exception {
        TestDatabase.open();
        ContactModel.model = null;
        ContactModel model = ContactModel.getModel();
        // Ann and Bob share the category Friends with the groups Chess and Tennis, while Cid is in
        // Work with Sales, so Sales must not be offered for Ann.
        model.importContacts(Arrays.asList(new String[] {"Name", "E-mail 1 - Value", "Group Membership", "Organization 1 - Name"},
                new String[] {"Ann", "", "Friends", "Chess"}, new String[] {"Bob", "", "Friends", "Tennis"},
                new String[] {"Cid", "", "Work", "Sales"}));
        int row = -1;
        for (int i = 0; i < model.getRowCount(); i++)
            if ("Ann".equals(((Contact) model.getUserObject(i)).getContactName()))
                row = i;

        final int ann = row;
        List<Object> listed = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            ContactDetailsPanel panel = new ContactDetailsPanel(ann);
            // Only the panel's direct children are scanned; the group combo box is the one whose
            // selected item is Ann's group, Chess.
            for (Component c : panel.getComponents())
                if (c instanceof JComboBox && "Chess".equals(((JComboBox<?>) c).getSelectedItem()))
                    for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++)
                        listed.add(((JComboBox<?>) c).getItemAt(i));
        });
        // The list starts with an empty entry, followed by the two groups of the Friends category
        // in order; Sales from Work is absent.
        assertEquals(Arrays.asList("", "Chess", "Tennis"), listed);
    }

    /** Later tests load the models afresh. */
    @After
    public void resetModels() {
        ContactModel.model = null;
    }
}
