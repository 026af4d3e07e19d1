/*
 * Reads an instance file, then sets up a Gurobi environment limited to the given time and one
 * thread, creates a model and releases it again; Gurobi errors are printed and rethrown to the
 * caller.
 */
package src;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBModel;

import src.readers.InstanceReader;

public class Solver {
    public static void solver(String filePath, double time) throws GRBException {
        InstanceReader.parse(filePath);

        try {
            // Create environment
            System.out.println("--> Creating the Gurobi environment");
            GRBEnv env = new GRBEnv();
            env.set(GRB.DoubleParam.TimeLimit, time);
            env.set(GRB.IntParam.Threads, 1);

            GRBModel model = new GRBModel(env);
            System.out.println("--> Creating the variables");
            // The model is disposed before the environment it was built from.
            model.dispose();
            env.dispose();
        } catch (GRBException e) {
            System.err.println("Gurobi exception");
            e.printStackTrace();
            throw e;
        }

    }
}
