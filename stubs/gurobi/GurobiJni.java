/*
 * Stand-in for Gurobi's native library: the functions that GRBEnv and GRBBatch call.
 * Environments are kept in memory by handle, each with its parameters, its log file and
 * its last error message. Below them, a stand-in for Gurobi's Cluster Manager keeps its
 * batches in memory. No licence is held and no optimization is run.
 */
package gurobi;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class GurobiJni {
  static {
    System.loadLibrary("grbbatch"); // GRBBatch's native methods, which call this class back
  }

  // The parameters: name, default (whose type is the parameter's) and maximum; the minimum is 0
  private static final String[] NAMES = {"Threads", "TimeLimit", "LogFile"};
  private static final Object[] DEFAULTS = {0, 1e100, ""};
  private static final Object[] MAX = {1024, 1e100, null};
  private static final int LOGFILE = 2;

  private static class Env {
    Object[] values = DEFAULTS.clone();
    String error = "";
    boolean started;
  }

  // A handle on a batch, with its own copy of the batch's attributes
  private static class Batch {
    final Env env;
    final String id;
    int status;

    Batch(Env env, String id) {
      this.env = env;
      this.id = id;
    }
  }

  private interface EnvOp { int apply(Env e); }
  private interface ParamOp { int apply(Env e, int param); }
  private interface BatchOp { int apply(Batch b); }

  private static final AtomicLong handles = new AtomicLong();
  private static final Map<Long, Env> envs = new ConcurrentHashMap<>();
  private static final Map<Long, Batch> batches = new ConcurrentHashMap<>();
  // The Cluster Manager: the BatchStatus of each batch ID
  private static final Map<String, Integer> manager = new ConcurrentHashMap<>();
  private static final int SUBMITTED = 2, ABORTED = 3, DISCARD = -1;

  private static int fail(Env e, int error, String message) {
    e.error = message;
    return error;
  }

  private static int withenv(long env, EnvOp op) {
    Env e = envs.get(env);
    return e == null ? 10003 : op.apply(e);
  }

  private static int param(long env, String name, Class<?> type, ParamOp op) {
    return withenv(env, e -> {
      for (int i = 0; i < NAMES.length; i++)
        if (NAMES[i].equalsIgnoreCase(name) && (type == null || DEFAULTS[i].getClass() == type))
          return op.apply(e, i);
      return fail(e, 10007, "Unknown parameter " + name);
    });
  }

  // Appends the text to the environment's log file, creating it, when it has one
  private static int log(Env e, String text) {
    String file = (String) e.values[LOGFILE];
    if (file.isEmpty())
      return 0;
    try (FileWriter out = new FileWriter(file, true)) {
      out.write(text);
      return 0;
    } catch (IOException x) {
      return fail(e, 10013, "Unable to open log file " + file);
    }
  }

  static int createenv(long[] envP, int major, int minor, int technical) {
    envP[0] = handles.incrementAndGet();
    envs.put(envP[0], new Env());
    return 0;
  }

  static int loadenv(long[] envP, String logfilename, int major, int minor, int technical, int mode) {
    createenv(envP, major, minor, technical);
    if (logfilename != null && !logfilename.isEmpty())
      envs.get(envP[0]).values[LOGFILE] = logfilename;
    return startenv(envP[0]);
  }

  // No Compute Server, Instant Cloud or router exists here: these make a local environment
  static int loadclientenv(long[] envP, String logfilename, String computeserver, String router, String password,
      String group, int tlsinsecure, int priority, double timeout, int major, int minor, int technical) {
    return loadenv(envP, logfilename, major, minor, technical, -1);
  }

  static int loadcloudenv(long[] envP, String logfilename, String accessID, String secretKey, String pool,
      int priority, int major, int minor, int technical) {
    return loadenv(envP, logfilename, major, minor, technical, -1);
  }

  static int loadclientenvport(long[] envP, String logfilename, String computeserver, String router, int port, String password) {
    return loadenv(envP, logfilename, 9, 0, 3, -1);
  }

  static int startenv(long env) {
    return withenv(env, e -> {
      e.started = true;
      return log(e, "");
    });
  }

  // The stand-in holds no licence to release
  static void releaselicense(long env) {
  }

  static void freeenv(long env) {
    envs.remove(env);
  }

  static String geterrormsg(long env) {
    Env e = envs.get(env);
    return e == null ? "Invalid environment" : e.error;
  }

  static int message(long env, String message) {
    return withenv(env, e -> {
      // Always echoes to standard output, as this stub has no OutputFlag or LogToConsole, which in
      // Gurobi can turn console output off.
      System.out.println(message);
      return log(e, message + "\n");
    });
  }

  static int getintparam(long env, String name, int[] valueP) {
    return get(env, name, Integer.class, valueP);
  }

  static int getdblparam(long env, String name, double[] valueP) {
    return get(env, name, Double.class, valueP);
  }

  static int getstrparam(long env, String name, String[] valueP) {
    return get(env, name, String.class, valueP);
  }

  private static int get(long env, String name, Class<?> type, Object valueP) {
    return param(env, name, type, (e, i) -> {
      Array.set(valueP, 0, e.values[i]);
      return 0;
    });
  }

  static int setintparam(long env, String name, int value) {
    return set(env, name, Integer.class, value);
  }

  static int setdblparam(long env, String name, double value) {
    return set(env, name, Double.class, value);
  }

  static int setstrparam(long env, String name, String value) {
    return set(env, name, String.class, value);
  }

  private static int set(long env, String name, Class<?> type, Object value) {
    return param(env, name, type, (e, i) -> {
      if (value instanceof Number) {
        double v = ((Number) value).doubleValue();
        if (!(v >= 0 && v <= ((Number) MAX[i]).doubleValue()))
          return fail(e, 10008, "Value " + value + " out of range for parameter " + NAMES[i]);
      }
      e.values[i] = value;
      System.out.println("Set parameter " + NAMES[i] + " to value " + value);
      return i == LOGFILE && e.started ? log(e, "") : 0;
    });
  }

  // Sets a parameter from the text of its value, read by the parameter's type
  static int setparam(long env, String name, String value) {
    return param(env, name, null, (e, i) -> {
      Object v = value;
      try {
        if (DEFAULTS[i] instanceof Integer)
          v = Integer.valueOf(value.trim());
        if (DEFAULTS[i] instanceof Double)
          v = Double.valueOf(value.trim());
      } catch (NumberFormatException x) {
        return fail(e, 10003, "Invalid value " + value + " for parameter " + NAMES[i]);
      }
      return set(env, NAMES[i], DEFAULTS[i].getClass(), v);
    });
  }

  static int getintparaminfo(long env, String name, int[] infoP) {
    return info(env, name, Integer.class, infoP);
  }

  static int getdblparaminfo(long env, String name, double[] infoP) {
    return info(env, name, Double.class, infoP);
  }

  static int getstrparaminfo(long env, String name, String[] infoP) {
    return info(env, name, String.class, infoP);
  }

  // Fills current, minimum, maximum and default; for a string, current and default
  private static int info(long env, String name, Class<?> type, Object infoP) {
    return param(env, name, type, (e, i) -> {
      Object[] info = type == String.class ? new Object[] {e.values[i], DEFAULTS[i]}
          : new Object[] {e.values[i], 0, MAX[i], DEFAULTS[i]};
      for (int k = 0; k < info.length; k++)
        Array.set(infoP, k, info[k]);
      return 0;
    });
  }

  static int resetparams(long env) {
    return withenv(env, e -> {
      e.values = DEFAULTS.clone();
      return 0;
    });
  }

  // Writes one "Name value" line for each parameter not at its default
  static int writeparams(long env, String filename) {
    return withenv(env, e -> {
      StringBuilder text = new StringBuilder();
      for (int i = 0; i < NAMES.length; i++)
        if (!DEFAULTS[i].equals(e.values[i]))
          text.append(NAMES[i]).append(' ').append(e.values[i]).append('\n');
      try {
        Files.writeString(Paths.get(filename), text);
        return 0;
      } catch (IOException x) {
        return fail(e, 10013, "Unable to write parameter file " + filename);
      }
    });
  }

  static int readparams(long env, String filename) {
    return withenv(env, e -> {
      List<String> lines;
      try {
        lines = Files.readAllLines(Paths.get(filename));
      } catch (IOException x) {
        return fail(e, 10012, "Unable to read parameter file " + filename);
      }
      for (String line : lines) {
        String[] field = line.trim().split("\\s+", 2);
        int error = field.length < 2 ? 0 : setparam(env, field[0], field[1]);
        if (error != 0)
          return error;
      }
      return 0;
    });
  }

  static int newbatch(long[] batchP, long env, String batchID) {
    return withenv(env, e -> {
      if (batchID == null || batchID.isEmpty())
        return fail(e, 10003, "No batch ID given");
      Batch b = new Batch(e, batchID);
      b.status = manager.computeIfAbsent(batchID, id -> SUBMITTED);
      batchP[0] = handles.incrementAndGet();
      batches.put(batchP[0], b);
      return 0;
    });
  }

  static void freebatch(long batch) {
    batches.remove(batch);
  }

  private static int withbatch(long batch, BatchOp op) {
    Batch b = batches.get(batch);
    return b == null ? 10003 : op.apply(b);
  }

  static int getbatchintattr(long batch, String attrname, int[] valueP) {
    // Only BatchStatus is known here, so Gurobi's integer BatchErrorCode gives an
    // unknown-attribute error; getbatchstrattr likewise knows BatchID but not BatchErrorMessage.
    return attr(batch, attrname, "BatchStatus", valueP);
  }

  static int getbatchstrattr(long batch, String attrname, String[] valueP) {
    return attr(batch, attrname, "BatchID", valueP);
  }

  private static int attr(long batch, String attrname, String known, Object valueP) {
    return withbatch(batch, b -> {
      if (!known.equalsIgnoreCase(attrname))
        return fail(b.env, 10004, "Unknown attribute " + attrname);
      Array.set(valueP, 0, valueP instanceof int[] ? (Object) b.status : b.id);
      return 0;
    });
  }

  static int updatebatch(long batch) {
    // Only re-reads the shared status; with nothing optimized a batch stays submitted until
    // aborted, whereas a Gurobi batch moves on to completed or failed.
    return manage(batch, 0);
  }

  static int abortbatch(long batch) {
    return manage(batch, ABORTED);
  }

  static int retrybatch(long batch) {
    return manage(batch, SUBMITTED);
  }

  static int discardbatch(long batch) {
    return manage(batch, DISCARD);
  }

  // Has the Cluster Manager give the batch a status (0 keeps it), or drop it,
  // then refreshes the handle's copy of its attributes
  private static int manage(long batch, int status) {
    return withbatch(batch, b -> {
      Integer now = manager.get(b.id);
      if (now == null)
        return fail(b.env, 10003, "Batch " + b.id + " has been discarded");
      if (status == SUBMITTED && now != ABORTED)
        return fail(b.env, 10003, "Batch " + b.id + " is not aborted");
      if (status == DISCARD) {
        manager.remove(b.id);
        return 0;
      }
      if (status != 0)
        manager.put(b.id, status);
      b.status = status != 0 ? status : now;
      return 0;
    });
  }

  // No optimization runs here, so no batch completes with a solution
  static int getbatchjsonsolution(long batch, String[] solutionP) {
    return withbatch(batch, b -> fail(b.env, 10005, "No solution available"));
  }

  static int writebatchjsonsolution(long batch, String filename) {
    return withbatch(batch, b -> fail(b.env, 10005, "No solution available"));
  }
}
