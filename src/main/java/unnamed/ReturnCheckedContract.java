/*
 * Declares no members. Its annotations tell checking tools to flag ignored return values and to
 * assume parameters are non-null.
 */
package unnamed;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

@CheckReturnValue
@ParametersAreNonnullByDefault
public interface ReturnCheckedContract {
}
