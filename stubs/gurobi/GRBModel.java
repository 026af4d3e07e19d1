/* Stand-in for Gurobi's GRBModel: an empty model on an environment. */
package gurobi;

public class GRBModel {
  private final GRBEnv env;

  public GRBModel(GRBEnv env) throws GRBException {
    this.env = env;
    env.modelCntIncrease();
  }

  // Lets the environment be freed once none of its models is left
  public void dispose() {
    env.modelCntDecrease();
  }
}
