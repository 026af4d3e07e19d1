/*
 * Runs Solver.solver on the instance file and time limit in seconds given as arguments, or exits
 * with status 1 when either is missing.
 */
package src;

import gurobi.GRBException;

public class Main {
    public static void main(String[] args) throws GRBException {
        if (args.length < 2) {
            System.err.println("Usage: src.Main <instance file> <time in seconds>");
            System.exit(1);
        }
        Solver.solver(args[0], Double.parseDouble(args[1]));
    }
}
