package app.permission.runtime;

/**
 * One runtime permission request: its code, the permissions, and who hears the answer.
 */
public class PermissionRequest {
    public final int requestCode;
    public final String[] permissions;
    public final PermissionCallback callback;

    public PermissionRequest(int requestCode, String[] permissions, PermissionCallback callback) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.callback = callback;
    }

    /** Holds the helper a request will be made through. */
    public static class Builder {
        public final PermissionHelper helper;

        public Builder(PermissionHelper helper) {
            this.helper = helper;
        }
    }
}
