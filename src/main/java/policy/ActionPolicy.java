package policy;

/**
 * A web view's permission policy (see permission.PermissionPrompter).
 */
public interface ActionPolicy {
}
