/*
 * Returns a new ArgumentReader on each call, built from the type and null; nothing is cached.
 */
package wifi;

import app.args.ArgumentReader;

/**
 * The default task factory: a task of the given type with no arguments, used while no Wi-Fi
 * safety handler is installed.
 */
public class DefaultTaskFactory implements TaskFactory {

    @Override
    public ArgumentReader createTask(int type) {
        return new ArgumentReader(type, null);
    }
}
