/*
 * Mutable holder of an id, name and image; id starts at -1.
 */
package app.model;

public final class PlanInfo {

        public PlanInfo(int i) {
        }

        public int id = -1;
        public String name = "";
        public String image = "";

        public PlanInfo() {
            this(0);
        }

}
