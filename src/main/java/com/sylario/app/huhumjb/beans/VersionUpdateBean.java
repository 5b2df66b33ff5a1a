package com.sylario.app.huhumjb.beans;

/**
 * Update check reply; upgrade is null when the installed version is current.
 */
public class VersionUpdateBean {

    private UpgradeBean upgrade;

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * The offered version: its name ("x.y.z"), whether it is forced (1), the dialog image and its
     * height/width ratio, and the APK download URL.
     */
    public static class UpgradeBean {

        private String new_version;
        /**
         * Any value other than 1, including the default 0, makes the update optional.
         */
        private int is_force;
        private String image;
        /**
         * Height over width: for an image shown 600 px wide, a ratio of 1.2 makes it 720 px high.
         */
        private double show_ratio;
        private String url;

        public String getNew_version() {
            return new_version;
        }

        public void setNew_version(String new_version) {
            this.new_version = new_version;
        }

        public int getIs_force() {
            return is_force;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getShow_ratio() {
            return show_ratio;
        }

        public void setShow_ratio(double show_ratio) {
            this.show_ratio = show_ratio;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
