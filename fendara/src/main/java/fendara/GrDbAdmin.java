/*
 * Manages an embedded Derby database: upgrading its schema in version steps, exporting it to a
 * backup folder and an optional zip archive, restoring it from such a backup, and deleting it.
 * Upgrades and backups run as named Cayenne queries on the shared DataContext from GrHelper, while
 * shutdown and restore use Derby JDBC URLs through DriverManager. Restore and removal need the
 * database shut down first, so importDb and clearDb call closeDb to release it. A preferences file
 * is copied into the backup folder on export and copied back to the project directory on import.
 */
package fendara;

import TelvoVel.GrHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.cayenne.access.DataContext;
import org.apache.cayenne.util.ZipUtil;

public class GrDbAdmin {
  
  /**
   * Used as the Derby database name in JDBC URLs, as the database folder name under the project
   * directory, as the prefix of the backup folder name, and as the database subfolder inside that
   * backup folder.
   */
  protected static final String DB_NAME = "MyGoldenRulesDb";

  /**
   * Runs, in ascending version order, every block of named queries whose target version is newer
   * than fromVersion, so a database several releases behind applies each intervening step in turn.
   * A block is skipped when fromVersion equals its target, because compareVersions then returns 0
   * and only negative results run it. Example: fromVersion "01.05.06" skips every block up to and
   * including the 01.05.06 one and runs from the 01.05.11 block onward. Queries within a block run
   * in the order written, and fromVersion must be in nn.nn.nn form.
   */
  public static void upgradeDb(String fromVersion) {
    String query;
    // Each string passed below is the name of a Cayenne named query, not SQL text, and all of them
    // run through this one shared context.
    DataContext context = GrHelper.getContext();
    
    // Example: fromVersion "00.01.06" gives 106 - 107 = -1, so this first block runs.
    if (compareVersions(fromVersion,"00.01.07") < 0) {
      query = "Upgrade_000106_000107";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"00.01.08") < 0) {
      query = "Upgrade_000107_000108";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"00.01.09") < 0) {
      query = "Upgrade_000108_000109";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.00.04") < 0) {
      query = "Upgrade_to_010004_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_2";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_3";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_4";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_5";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_6";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_7";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_8";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_9";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010004_10";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.00.05") < 0) {
      query = "Upgrade_to_010005_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010005_2";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.00.06") < 0) {
      query = "Upgrade_to_010006_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010006_2";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.00.08") < 0) {
      query = "Upgrade_to_010007_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010007_2";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.02.04") < 0) {
      query = "Upgrade_to_010204_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010204_2";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010204_3";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010204_4";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010204_5";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010204_6";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.03.02") < 0) {
      query = "Upgrade_to_010302_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010302_2";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.03.03") < 0) {
      query = "Upgrade_to_010303_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_2";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_3";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_4";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_5";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_6";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_7";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_8";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_9";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_10";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010303_11";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.04.07") < 0) {
      query = "Upgrade_to_010407_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_2";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_3";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_4";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_5";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_6";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010407_7";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.05.04") < 0) {
      query = "Upgrade_to_010504_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010504_2";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.05.06") < 0) {
      query = "Upgrade_to_010506_1";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010506_2";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010506_3";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010506_4";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.05.11") < 0) {
      query = "Upgrade_to_010511_01";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_02";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_03";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_04";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_05";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_06";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_07";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_08";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_09";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_10";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_11";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_12";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_13";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_14";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_15";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_16";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_17";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_18";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_19";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_20";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_21";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_22";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_23";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_24";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_25";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_26";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_27";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_28";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010511_29";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.06.03") < 0) {
      query = "Upgrade_to_010603_01";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010603_02";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.06.05") < 0) {
      query = "Upgrade_to_010605_01";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010605_02";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010605_03";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010605_04";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010605_05";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010605_06";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.07.01") < 0) {
      query = "Upgrade_to_010701_01";
      context.performNonSelectingQuery(query);
    }
    if (compareVersions(fromVersion,"01.07.02") < 0) {
      query = "Upgrade_to_010702_01";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010702_02";
      context.performNonSelectingQuery(query);
    }
    // The last step; a database already at 01.07.04 or newer runs no query in this method.
    if (compareVersions(fromVersion,"01.07.04") < 0) {
      query = "Upgrade_to_010704_01";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010704_02";
      context.performNonSelectingQuery(query);
      query = "Upgrade_to_010704_03";
      context.performNonSelectingQuery(query);
    }
  }

  // v1 and v2 format = "nn.nn.nn"
  // -neg means v1 < v2
  // 0 means v1 == v2
  // +pos means v1 > v2
  protected static int compareVersions(String v1, String v2) {
    // Turns each string into one integer, major*10000 + minor*100 + patch, and returns the
    // difference, reading fixed positions: characters 0-1, 3-4, and everything from 6 to the end.
    // Example: "01.05.11" gives 10511 and "01.06.03" gives 10603, so the result is -92. The patch
    // part must stay two digits for the weighting to keep version order, and a shorter string or
    // non-digit text throws a runtime exception.
    return Integer.valueOf(v1.substring(0,2)).intValue()*10000 +
           Integer.valueOf(v1.substring(3,5)).intValue()*100 +
           Integer.valueOf(v1.substring(6)).intValue() -
           Integer.valueOf(v2.substring(0,2)).intValue()*10000 -
           Integer.valueOf(v2.substring(3,5)).intValue()*100 -
           Integer.valueOf(v2.substring(6)).intValue();
  }

  // backup db to individual files and optionally zip them
  public static void exportDb(File exportFile) {
    DataContext context = GrHelper.getContext();
    HashMap params = new HashMap();
    // The project directory string is joined to the folder name by plain concatenation, with no
    // separator inserted between them.
    File backupDir = new File(GrPreferences.getProjectDir() + DB_NAME + "Backup");
    // remove stale copies of backup files
    if (backupDir.exists())
      removeDir(backupDir);      
    // The named backup query receives the freshly removed folder's path as its backupdir
    // parameter, so that folder holds only the current backup.
    params.put("backupdir",backupDir.toString());
    context.performNonSelectingQuery("BackupQuery",params);
    // copy user preferences file to the backup folder
    try {
      // Any copy failure is rethrown unchecked with the original as its cause, after the database
      // backup has already been written.
      copyFileToDir(new File(GrPreferences.getPropertyFileName()),backupDir);
    } catch (Exception innerError) {
      throw new RuntimeException("Cannot backup the property file",innerError);
    }
    // create a zip archive file if requested
    if (exportFile != null) {
      // zip the backed up files
      try {
        if (exportFile.exists())
          exportFile.delete();
        // Zips the top-level entries of the backup folder with backupDir as the base for entry
        // paths, using the platform file separator character in entry names. When exportFile is
        // null the backup stays only as loose files in backupDir.
        ZipUtil.zip(exportFile,backupDir,backupDir.listFiles(),
          System.getProperty("file.separator").toCharArray()[0]);
      } catch (Exception innerError) {
        // Zip failures are rethrown unchecked; the loose backup files already written stay in
        // backupDir.
        throw new RuntimeException("Cannot create the zip file",innerError);
      }
    }
  }
  
  /**
   * Shuts down the named database, optionally unpacks a zip into the backup folder, reopens the
   * database with a Derby restore attribute pointing at the copy inside that folder, copies the
   * saved preferences file back to the project directory, and finally shuts Derby down again. With
   * recovery true the URL uses rollForwardRecoveryFrom, otherwise restoreFrom; with importFile
   * null the existing backup folder is used as it is. Restore failures are rethrown as
   * RuntimeException, so the declared SQLException can come only from closing the connection.
   */
  public static void importDb(File importFile, boolean recovery) throws SQLException {
    Connection conn = null;
    File backupDir = new File(GrPreferences.getProjectDir() + DB_NAME + "Backup");
    try {
      // Derby reports a successful shutdown by throwing SQLException, so that exception is the
      // expected path here and any other exception is treated as a failure.
      DriverManager.getConnection("jdbc:derby:" + DB_NAME + ";shutdown=true");
    } catch (SQLException e) {
      System.out.println("Database shut down successfully.");
    } catch (Exception e) {
      throw new RuntimeException("Error shutting down the database",e);
    }
    try {
      if (importFile != null) {
        // remove any existing backup dir so that old data doesn't get
        // mixed in during unzip
        if (backupDir.exists())
          removeDir(backupDir);
        // The archive must hold the layout exportDb writes: the database copy in a DB_NAME
        // subfolder and gr-preferences.xml at the top level.
        ZipUtil.unzip(importFile,backupDir);
      }
      System.gc();
        // restore the db from the backup
        conn = DriverManager.getConnection("jdbc:derby:" + DB_NAME + 
          (recovery ? ";rollForwardRecoveryFrom=" : ";restoreFrom=") + 
            backupDir + System.getProperty("file.separator") + DB_NAME);
      // import saved preferences file now that db has been restored.
      copyFileToDir(new File(backupDir,"gr-preferences.xml"),new File(GrPreferences.getProjectDir()));
    } catch (Exception e) {
      // Unzip, restore and preferences-copy failures all land here and are rethrown unchecked with
      // the original cause.
      throw new RuntimeException("Cannot restore data to " + DB_NAME,e);
    } finally {
      // The connection opened by the restore is closed even when the copy fails; conn stays null
      // if getConnection itself failed.
      if (conn != null) {
        conn.close();
      }
      conn = null;
    }    
    // Shuts down every Derby database once the restore connection is closed; this runs only when
    // no exception escaped the block above.
    closeDb();
  }
  
  // remove any db which exists in the current data dir specified by GrPreferences
  public static void clearDb() {
    // shut down the database so it can be completely removed from the disk.
    closeDb();
    // Plain concatenation again, so the removed folder is the project directory string followed
    // directly by DB_NAME; removeDir throws if that folder cannot be deleted.
    removeDir(new File(GrPreferences.getProjectDir() + GrDbAdmin.DB_NAME));
  }
  
  // close all databases and restore a state where a db is not "in use" by java so that
  // actions like removal and restore may commence.
  protected static void closeDb() {
    try {
      // An empty database name with shutdown=true asks Derby to shut down the whole embedded
      // system; success arrives as an SQLException, which is caught here before a garbage
      // collection is requested.
      DriverManager.getConnection("jdbc:derby:;shutdown=true");    
    } catch (SQLException e) {
      System.gc();
    }    
  }
  
  /**
   * Copies file into dir under the same name, overwriting any file already there, in chunks of up
   * to 1024 bytes; only the bytes actually read are written, so a 2500-byte file goes out as 1024,
   * 1024 and 452. A missing source or unwritable target throws from the stream constructors.
   */
  public static void copyFileToDir(File file, File dir) throws Exception {
    FileInputStream fis = new FileInputStream(file);
    FileOutputStream fos = new FileOutputStream(new File(dir,file.getName()));
    byte[] buf = new byte[1024];
    int i = 0;
    while ((i=fis.read(buf))!=-1) {
      fos.write(buf, 0, i);
    }
    fis.close();
    fos.close();
  }

  /**
   * Deletes dir depth-first: subdirectories are emptied and removed recursively, plain files are
   * deleted with their results ignored, and the final delete of dir itself decides success. A file
   * that could not be deleted leaves its folder non-empty, so the failure surfaces as a
   * RuntimeException from this or an enclosing call.
   */
  public static void removeDir(File dir) {
    for (File f: dir.listFiles())
      if (f.isDirectory())
        removeDir(f);
      else
        f.delete();
    if (!dir.delete())
      throw new RuntimeException("Could not remove directory " + dir);
  }

}
