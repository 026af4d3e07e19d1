/*
 * Wraps a native batch handle made from a GRBEnv and passes each operation to a native call,
 * turning any nonzero return code into a GRBException that carries the environment's last error
 * message. The constructor raises the environment's model count and dispose lowers it once.
 * GRBEnv.dispose frees the native environment only while that count is zero, so an undisposed
 * batch keeps it alive.
 */
package gurobi;

public class GRBBatch {

  private GRBEnv   genv  = null;  // environment object
  private long     env   = 0;     // native environment
  private long     batch = 0;     // native batch
  /**
   * Set by dispose so that freebatch and the count decrement run at most once, even when finalize
   * calls dispose again later.
   */
  private int isfreed        = 0; 

  /* Native methods */
  private native int getintattr(long batch, String attrname, int[] valueP);
  private native int getstrattr(long batch, String attrname, String[] valueP);
  private native int jniabort(long batch);
  private native int jnidiscard(long batch);
  private native int jnigetjsonsolution(long batch, String[] statusP);
  private native int jniretry(long batch);
  private native int jniupdate(long batch);
  private native int jniwritejsonsolution(long batch, String filename);


  public void writeJSONSolution(String fname) throws GRBException
  {
    int error = jniwritejsonsolution(batch,fname);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);
  }

  public String getJSONSolution() throws GRBException
  {
    // One-element array used as an out-parameter; the native call stores the JSON text in slot 0.
    String[] val = new String[1];
    int error = jnigetjsonsolution(batch, val);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);      
    return val[0];
  }

  public void update() throws GRBException
  {
    int error = jniupdate(batch);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);
  }

  public void abort() throws GRBException
  {
    int error = jniabort(batch);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);
  }
  
  public void retry() throws GRBException
  {
    int error = jniretry(batch);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);
  }
  
  public void discard() throws GRBException
  {
    int error = jnidiscard(batch);
    if (error != 0)
      throw new GRBException(GurobiJni.geterrormsg(env), error);
  }
  
  public GRBBatch(GRBEnv env, String batchID) throws GRBException
  {
    genv = env;
    this.env = env.get();
    long[] jbatch = new long[1];
    int error = GurobiJni.newbatch(jbatch, this.env, batchID);
    if (error != 0)
    {
      // Reports the fixed code 10003 instead of the native return value; the model count is not
      // raised because the throw comes before the increment.
      throw new GRBException(GurobiJni.geterrormsg(this.env), 10003);
    }
    batch = jbatch[0];
    genv.modelCntIncrease();
  }

  long get() {
    return batch;
  }

  public void dispose() {
    if (this.isfreed == 0 ){
      this.isfreed = 1;       
      GurobiJni.freebatch(batch);
      // With the handle at zero, both attribute getters throw "Invalid Batch Object" (20003) after
      // dispose.
      batch = 0;
      this.genv.modelCntDecrease();
    }
  }

  protected void finalize() {
    this.dispose();
  }

  public int get(GRB.IntAttr attr) throws GRBException {
    if (batch == 0) {
      throw new GRBException("Invalid Batch Object", 20003);
    }

    int[] val = new int[1];
    // The attribute is looked up natively by its enum constant name.
    int error = getintattr(batch, attr.name(), val);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }

    return val[0];
  }

  public String get(GRB.StringAttr attr) throws GRBException {
    if (batch == 0) {
      throw new GRBException("Invalid Batch Object", 20003);
    }

    String[] val = new String[1];
    int error = getstrattr(batch, attr.name(), val);
    if (error != 0) {
      throw new GRBException(GurobiJni.geterrormsg(env), error);
    }

    return val[0];
  }

  
}
