/*
 * Mutable holder of an id, name and nicName; id starts at -1.
 */
package app.model;

public final class StatusInfo {

        public StatusInfo(int i) {
        }

        public int id = -1;
        public String name = "";
        public String nicName = "";

        public StatusInfo() {
            this(0);
        }

}
