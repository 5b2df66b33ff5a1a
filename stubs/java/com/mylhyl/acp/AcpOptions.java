/* Stand-in for Acp (com.mylhyl.acp, not served by any registry here): only the members this app calls. */
package com.mylhyl.acp;

/** The permissions of one request. */
public class AcpOptions {
    final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
