/*
 * Two yes/no tests that a caller applies to a response Block.
 */
package app.stats;

import app.stats.Block;

public interface RequestMatcher {
    boolean matches(Block response);

    boolean accepts(Block response);
}
