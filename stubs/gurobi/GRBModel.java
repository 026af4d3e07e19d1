/* Stand-in for Gurobi's GRBModel: an empty model on an environment. */
package gurobi;

public class GRBModel {
  private final GRBEnv env;

  public GRBModel(GRBEnv env) throws GRBException {
    this.env = env;
  }
}
