package gurobi;

/**
 * Owns a native environment handle, unless it wraps an existing one. modcnt counts live
 * dependents; each GRBBatch raises it on creation and lowers it on dispose. The handle is freed
 * only while that count is zero.
 */
public class GRBEnv {
  private long env = 0; // native environment
  /**
   * Volatile, yet every read and write goes through the synchronized count methods below.
   */
  private volatile int modcnt = 0;
  /**
   * Cleared once the handle is freed, so dispose and finalize together free it at most once. It is
   * false from the start for wrapped handles.
   */
  private boolean needfree = true;

  /**
   * Create a gurobi environment without a log file.
   * 
   * @throws GRBException Error from the Gurobi Optimizer
   * @see GRBModel
   */

  public GRBEnv() throws GRBException {
    this(null);
  }

  /**
   * Create a gurobi environment (using a log file name)
   * 
   * @param logFileName Name of the file for logging messages
   * @exception GRBException Error from the Gurobi Optimizer
   */

  public GRBEnv(String logFileName) throws GRBException {
    long[] jenv = new long[1];
    int error = GurobiJni.loadenv(jenv, logFileName,
                                  9, 0,
                                  3, -1);
	// The handle is stored before the error check, so the message can be read from whatever
	// environment the failed call returned.
	env = jenv[0];
	if (error != 0)
	  throw new GRBException(GurobiJni.geterrormsg(env), error);
  }

  /**
   * Create an environment; an empty one (to be started with
   * {@link #start() start}) if requested, otherwise a loaded one.
   */
  public GRBEnv(boolean empty) throws GRBException {
    long[] jenv = new long[1];
    int error;
    // An empty environment stays unusable until start() is called, which leaves room to set
    // parameters first.
    if (empty)
      error = GurobiJni.createenv(jenv, 9, 0, 3);
    else
      error = GurobiJni.loadenv(jenv, "", 9, 0, 3, -1);
	env = jenv[0];
	if (error != 0)
	  throw new GRBException(GurobiJni.geterrormsg(env), error);
  }

  public GRBEnv(String logFileName, String computeServer, String router, String password, String group,
      int CStlsInsecure, int priority, double timeout) throws GRBException {

    long[] jenv = new long[1];
    int error = GurobiJni.loadclientenv(jenv, logFileName, computeServer, router, password,
						group, CStlsInsecure, priority, timeout, 9, 0,
						3);
	env = jenv[0];
	if (error != 0) {
	  throw new GRBException(GurobiJni.geterrormsg(env), error);
	}
  }

  /**
   * Create a gurobi cloud environment.
   * @param logfilename filename for the log
   * @param accessID    Cloud access id
   * @param secretKey   Cloud secret key
   * @param pool        Pool name
   * @param priority    Job priority in the pool queue
   */
  public GRBEnv(String logfilename, String accessID, String secretKey, String pool, int priority) throws GRBException{
	  long[] jenv = new long[1];
	  int error= GurobiJni.loadcloudenv(jenv, logfilename, accessID, secretKey, pool, priority, 9, 0,
	                  3);
	  env = jenv[0];
	  if (error != 0) {
		  throw new GRBException(GurobiJni.geterrormsg(env), error);
		}
  }
  
  public GRBEnv(String logFileName, String computeServer, String router, int port, String password) throws GRBException{
	  long[] jenv = new long[1];
	  int error= GurobiJni.loadclientenvport(jenv, logFileName, computeServer, router, port, password);
	  env = jenv[0];
	  if (error != 0) {
		  throw new GRBException(GurobiJni.geterrormsg(env), error);
		}
  }
  
  // Wraps an existing native environment that this object does not own
  GRBEnv(long cenv)
  {
    // With needfree false, dispose and finalize never free this handle.
    env = cenv;
    needfree = false;
  }  

  /** 
   * Start an environment after it has been created and its parameters have
   * been set.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void start() throws GRBException {
    int error = GurobiJni.startenv(env); 
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    } 
  }

  public void release() {
    // The native return code is ignored, so this never throws.
    GurobiJni.releaselicense(env);
  }

  
  /**
   * Free the native environment, provided no models still use it.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void dispose() throws GRBException {
    // While dependents are still counted, this returns silently without freeing. Calling it again
    // after they are disposed frees the handle.
    if (needfree && modelCntZero()) {
      // Cleared before the native free, so a later finalize does not free the same handle again.
      needfree = false;
      GurobiJni.freeenv(env);
    }
  }

  protected void finalize() throws GRBException {
    // Same rule as dispose: free only if still owned and no dependents remain.
    if (needfree && modelCntZero()) {
      needfree = false;
      GurobiJni.freeenv(env);
    }
  }


  /**
   * Return the native environment pointer associated with an environment.
   **/

  long get() {
	    return env;
  }

  /**
   * Insert a message into the log file.
   */

  public void message(String message) throws GRBException {
    int error = GurobiJni.message(env, message);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Retrieve an integer parameter value.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public int get(GRB.IntParam param) throws GRBException {
    int[] value = new int[1];
    // The single slot receives the parameter value from the native call.
    int error = GurobiJni.getintparam(env, param.toString(), value);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
    return value[0];
  }

  /**
   * Retrieve a floating-point parameter value.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public double get(GRB.DoubleParam param) throws GRBException {
    double[] value = new double[1];
    int error = GurobiJni.getdblparam(env, param.toString(), value);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
    return value[0];
  }

  /**
   * Retrieve a string parameter value.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public String get(GRB.StringParam param) throws GRBException {
    String[] value = new String[1];
    int error = GurobiJni.getstrparam(env, param.toString(), value);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
    return value[0];
  }

  /**
   * Set an integer parameter.
   * @throws GRBException Error from the Gurobi Optimizer
   */
  

  public void set(GRB.IntParam param, int newval) throws GRBException {
    int error = GurobiJni.setintparam(env, param.toString(), newval);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Set a floating-point parameter.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void set(GRB.DoubleParam param, double newval) throws GRBException {
    int error = GurobiJni.setdblparam(env, param.toString(), newval);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Set a string parameter.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void set(GRB.StringParam param, String newval) throws GRBException {
    int error = GurobiJni.setstrparam(env, param.toString(), newval);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Set a parameter from its string name.
   * @throws GRBException Error from the Gurobi Optimizer
   */
  
  public void set(String param, String newval) throws GRBException {
    int error = GurobiJni.setparam(env, param, newval);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Query information about a parameter that accepts integer values.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void getParamInfo(GRB.IntParam param, int[] infoP) throws GRBException {
    // infoP is filled by the native call; the caller supplies and sizes the array.
    int error = GurobiJni.getintparaminfo(env, param.toString(), infoP);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Query information about a parameter that accepts floating-point values.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void getParamInfo(GRB.DoubleParam param, double[] infoP) throws GRBException {
    int error = GurobiJni.getdblparaminfo(env, param.toString(), infoP);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Query information about a parameter that accepts string values.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void getParamInfo(GRB.StringParam param, String[] infoP) throws GRBException {
    int error = GurobiJni.getstrparaminfo(env, param.toString(), infoP);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Reset all parameters to their default values.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void resetParams() throws GRBException {
    int error = GurobiJni.resetparams(env);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Write a parameter file that contains the current parameter settings.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void writeParams(String paramFile) throws GRBException {
    int error = GurobiJni.writeparams(env, paramFile);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Read a parameter file that contains additional parameter settings.
   * @throws GRBException Error from the Gurobi Optimizer
   */

  public void readParams(String paramFile) throws GRBException {
    int error = GurobiJni.readparams(env, paramFile);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }
  }

  /**
   * Get additional error information.
   */

  public String getErrorMsg() {
    // Reads the message held by the native environment. GRBBatch takes its error text from here
    // too, so batch failures show up here as well.
    return GurobiJni.geterrormsg(env);
  }

  /**
   * increase the model count under lock
   **/

  protected void modelCntIncrease() {
    // Synchronized so that concurrent batch creation and disposal do not lose updates to modcnt.
    synchronized (this) {
      ++modcnt;
    }
  }

  /**
   * decrease the model count under lock
   */
  protected void modelCntDecrease() {
    synchronized (this) {
      --modcnt;
    }
  }

  /**
   * check under lock whether the model count is zero
   */
  protected boolean modelCntZero() {
    // Read under the same lock as the updates, so it sees every completed increase and decrease.
    synchronized (this) {
      return modcnt == 0;
    }
  }
  
}
