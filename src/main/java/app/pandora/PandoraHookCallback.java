/*
 * Hook callback for the privacy hooks; its constructor ignores the module argument.
 */
package app.pandora;

import privacy.PrivacyHooks;

public class PandoraHookCallback implements PrivacyHooks.Callback {
    public PandoraHookCallback(PandoraModule module) {
    }
}
