package TelvoVel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.access.DataNode;
import org.apache.cayenne.access.DbGenerator;
import org.apache.cayenne.map.DataMap;
import org.apache.cayenne.query.SelectQuery;

/** Test helper: opens the model's Cayenne stack on a new Derby database in a
 *  temporary derby.system.home, and creates the tables the way
 *  fendara.MainFrameController.initDataLayer does on a first start.
 */
public final class TestDatabase {

    /**
     * One database per JVM: derby.system.home must be set before Derby first boots, so every test
     * shares this context.
     */
    private static DataContext context = null;

    private TestDatabase() {
    }

    /** Returns the root context (once per JVM) of a new database. */
    public static DataContext open() throws Exception {
        if (context == null) {
            File home = Files.createTempDirectory("grdb").toFile();
            // This must happen before the first connection, because Derby resolves database paths
            // against this directory.
            System.setProperty("derby.system.home", home.getPath());
            context = DataContext.createDataContext();
            // The model code reaches the database through GrHelper, so it must get the same
            // context the tests use.
            GrHelper.setContext(context);
            try {
                // A probe query: it should fail because the tables are missing; if it succeeds,
                // the directory was not new.
                context.performQuery(new SelectQuery(Profile.class));
                // This exception is caught by the handler below as well; it has no cause, so it is
                // rethrown.
                throw new IllegalStateException("the new database already has tables");
            } catch (RuntimeException e) {
                // Only the missing-table failure is expected; any other failure is rethrown.
                if (e.getCause() == null ||
                    ! e.getCause().toString().matches(".* does not exist.*")) {
                    throw e;
                }
            }
            // This takes the first DataMap, so it relies on the project having a single map.
            DataMap map = (DataMap) context.getEntityResolver().getDataMaps().toArray()[0];
            DataNode node = context.getParentDataDomain().lookupDataNode(map);
            // Creates every table of the map on the node's data source.
            new DbGenerator(node.getAdapter(), map).runGenerator(node.getDataSource());
            // The settings row that a first start writes; it is committed together with the
            // tables' first data.
            Profile p = (Profile) context.createAndRegisterNewObject(Profile.class);
            p.setSettingName("SoftwareVersion");
            p.setValue("01.08.01");
            context.commitChanges();
        }
        return context;
    }
}
