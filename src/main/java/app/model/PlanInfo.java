/*
 * Holds a plan's version, title and description, with version defaulting to -1.
 */
package app.model;

public final class PlanInfo {

        public PlanInfo(int i) {
        }

        public int version = -1;
        public String title = "";
        public String description = "";

        public PlanInfo() {
            this(0);
        }

}
