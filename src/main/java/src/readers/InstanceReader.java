/*
 * Reads a whole instance file as whitespace-separated tokens and builds an Instance from the first
 * six, a name and five integers, printing it before returning it.
 */
package src.readers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import src.dataClasses.Instance;

public class InstanceReader {
    // Reads a ROADEF 2007 instance file: name domains level techs interv abandon
    public static Instance parse(String filePath) {
        try {
            String[] fields = Files.readString(Paths.get(filePath)).trim().split("\\s+");
            Instance instance = new Instance(fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
                    Integer.parseInt(fields[3]), Integer.parseInt(fields[4]), Integer.parseInt(fields[5]));
            System.out.println(instance);
            return instance;
        } catch (IOException e) {
            System.err.println("Cannot read the instance file " + filePath);
            e.printStackTrace();
            // Only an unreadable file gives null, which callers must check; too few tokens or a
            // non-integer field still throw.
            return null;
        }
    }
}
