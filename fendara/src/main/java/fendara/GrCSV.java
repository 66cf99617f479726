/*
 * Reads and writes whole CSV files in UTF-8 through opencsv. Reading returns every row as a string
 * array, or null when the file cannot be read. Writing can first strip HTML tags from every cell,
 * for tables whose cells carry HTML markup. Write failures come back as GrException.
 */
package fendara;

import TelvoVel.GrException;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

/**
 * CSV Read/Write.
 */

public class GrCSV {

    public static List<String[]> readAll(File f){
        CSVReader reader = null;
        try {
            reader = new CSVReader(new InputStreamReader(new FileInputStream(f),Charset.forName("UTF-8")));
            return reader.readAll();
        } catch (IOException e){
            // Read errors give null rather than an exception, so callers must check for it; close
            // errors are ignored.
            return null;
        } finally {
            try {
                if (reader!=null) reader.close();
            } catch (IOException e){}
        }
    }

    public static void writeAll(File f, List<String[]> lines) {
        writeAll(f, lines, false);
    }

    public static void writeAll(File f, List<String[]> lines, boolean stripHTML) {
        CSVWriter writer = null;
        try {
            if (stripHTML) {
                for (String[] line: lines) {
                    for (int i=0; i<line.length; i++) {
                        if (line[i]!=null) {
                            // The non-greedy pattern removes each tag separately, e.g.
                            // <b>Total</b> becomes Total; this edits the caller's arrays in place.
                            line[i] = line[i].replaceAll("\\<.*?\\>","");
                        }
                    }
                }
            }
            writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(f),Charset.forName("UTF-8")));
            writer.writeAll(lines);
        } catch (IOException e){
            // Failures while writing or closing are both rethrown as GrException naming the file.
            throw new GrException("Cannot write to " + f.toString(),e);
        } finally {
            if (writer!=null)
                try { writer.close(); }
                catch (IOException ex){ throw new GrException("Cannot write to " + f.toString(),ex); }
        }
    }

}
