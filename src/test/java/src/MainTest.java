/*
 * Runs Main on a temporary six-field instance file with a 30-second limit and checks the captured
 * standard output for the printed instance, the parameter lines and the start of variable
 * creation; it also checks that a missing file reads as null.
 */
package src;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import src.readers.InstanceReader;

public class MainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runsTheSolverOnAnInstanceFile() throws Exception {
        File instance = folder.newFile("instance.txt");
        Files.writeString(instance.toPath(), "data1 4 3 10 20 500\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(new String[] {instance.getPath(), "30"});
        } finally {
            // Restored in finally so a failing run does not leave later tests writing into the
            // buffer.
            System.setOut(stdout);
        }
        // contains rather than equals, as more output may follow the variable step.
        assertTrue(out.toString().contains(
                "Instance{name='data1', domains=4, level=3, techs=10, interv=20, abandon=500}\n"
                + "--> Creating the Gurobi environment\n"
                + "Set parameter TimeLimit to value 30.0\nSet parameter Threads to value 1\n"
                + "--> Creating the variables\n"));
    }

    @Test
    public void unreadableInstanceFileGivesNull() {
        assertNull(InstanceReader.parse(new File(folder.getRoot(), "missing.txt").getPath()));
    }
}
