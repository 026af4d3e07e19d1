/* Stand-in for Gurobi's GRBException: an error message with its Gurobi error code. */
package gurobi;

public class GRBException extends Exception {
  private final int errorCode;

  public GRBException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
