/* Stand-in for Gurobi's GRB: the parameters and attributes this project names. */
package gurobi;

public class GRB {
  public enum IntParam { Threads }
  public enum DoubleParam { TimeLimit }
  public enum StringParam { LogFile }
  public enum IntAttr { BatchStatus }
  public enum StringAttr { BatchID }
}
