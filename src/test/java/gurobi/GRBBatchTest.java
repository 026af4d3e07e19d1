/*
 * Checks the batch life cycle: two handles on one batch ID share its status, while each handle's
 * copy refreshes only when that handle acts.
 */
package gurobi;

import static gurobi.GRBEnvTest.assertError;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GRBBatchTest {
    @Test
    public void batchIsAttachedAbortedRetriedAndDiscarded() throws Exception {
        GRBEnv env = new GRBEnv();
        GRBBatch batch = new GRBBatch(env, "batch-1");
        GRBBatch other = new GRBBatch(env, "batch-1");
        assertEquals("batch-1", batch.get(GRB.StringAttr.BatchID));
        assertEquals(2, batch.get(GRB.IntAttr.BatchStatus));
        assertError(10003, batch::retry);
        other.abort();
        // Still 2, as other's abort set the shared status to 3 but batch's copy changes only on
        // its own update.
        assertEquals(2, batch.get(GRB.IntAttr.BatchStatus));
        batch.update();
        assertEquals(3, batch.get(GRB.IntAttr.BatchStatus));
        batch.retry();
        assertEquals(2, batch.get(GRB.IntAttr.BatchStatus));
        assertError(10005, batch::getJSONSolution);
        batch.discard();
        // Discarding removed the ID, so other's update fails too.
        assertError(10003, other::update);
        assertError(10003, () -> new GRBBatch(env, ""));
    }
}
