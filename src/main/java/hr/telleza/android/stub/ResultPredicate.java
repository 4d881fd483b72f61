package hr.telleza.android.stub;

/**
 * Tests a loader result; ExecutorLoader reloads while it returns true.
 */
public interface ResultPredicate {

    boolean accepts(LoaderResult result);

}
