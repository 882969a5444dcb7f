/*
 * Maps an integer type to an ArgumentReader; implementations choose the mapping.
 */
package wifi;

import app.args.ArgumentReader;

public interface TaskFactory {

    ArgumentReader createTask(int type);
}
