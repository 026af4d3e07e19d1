/*
 * Tests environment parameters, the log file and error codes; each failure case goes through
 * assertError, which requires a GRBException carrying the expected code.
 */
package gurobi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GRBEnvTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parametersAreSetReadResetWrittenAndReadBack() throws Exception {
        GRBEnv env = new GRBEnv();
        env.set(GRB.IntParam.Threads, 4);
        env.set("timelimit", "600");
        assertEquals(4, env.get(GRB.IntParam.Threads));
        assertEquals(600, env.get(GRB.DoubleParam.TimeLimit), 0);
        double[] info = new double[4];
        env.getParamInfo(GRB.DoubleParam.TimeLimit, info);
        // Order is current, minimum, maximum, default: 600 as set, minimum 0, and 1e100 as both
        // maximum and default.
        assertArrayEquals(new double[] {600, 0, 1e100, 1e100}, info, 0);
        String params = new File(folder.getRoot(), "p.prm").getPath();
        env.writeParams(params);
        // Only parameters off their default are written, and TimeLimit, given as the text 600, was
        // parsed to a double, hence 600.0.
        assertEquals("Threads 4\nTimeLimit 600.0\n", Files.readString(new File(params).toPath()));
        env.resetParams();
        // Threads is back at its default of 0, so the read below must restore the 4.
        assertEquals(0, env.get(GRB.IntParam.Threads));
        env.readParams(params);
        assertEquals(4, env.get(GRB.IntParam.Threads));
        assertEquals(600, env.get(GRB.DoubleParam.TimeLimit), 0);
    }

    @Test
    public void unknownParameterAndValueOutOfRangeRaise() throws Exception {
        GRBEnv env = new GRBEnv();
        assertError(10007, () -> env.set("NoSuchParam", "1"));
        // 2000 is above the Threads maximum of 1024.
        assertError(10008, () -> env.set(GRB.IntParam.Threads, 2000));
        // many is not an integer, so parsing fails before any range check.
        assertError(10003, () -> env.set("Threads", "many"));
        assertError(10012, () -> env.readParams(new File(folder.getRoot(), "none.prm").getPath()));
    }

    @Test
    public void messageReachesTheLogFile() throws Exception {
        File log = new File(folder.getRoot(), "gurobi.log");
        new GRBEnv(log.getPath()).message("hello");
        // message writes one line to the log file named at construction.
        assertEquals("hello\n", Files.readString(log.toPath()));
    }

    @Test
    public void emptyEnvironmentStartsWithItsLogFile() throws Exception {
        File log = new File(folder.getRoot(), "empty.log");
        GRBEnv env = new GRBEnv(true);
        env.set(GRB.StringParam.LogFile, log.getPath());
        env.start();
        assertEquals(log.getPath(), env.get(GRB.StringParam.LogFile));
        // The log file exists only because start opened it.
        assertEquals(true, log.exists());
        // A log path under a regular file cannot be opened, so creating the environment fails.
        assertError(10013, () -> new GRBEnv(new File(log, "x.log").getPath()));
    }

    interface Call {
        void run() throws GRBException;
    }

    /**
     * Fails the test when the call returns normally; an exception other than GRBException
     * propagates.
     */
    static void assertError(int code, Call call) {
        try {
            call.run();
            fail("no GRBException");
        } catch (GRBException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
