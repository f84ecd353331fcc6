/*
 * Holds a status code, label and detail; the code defaults to -1.
 */
package app.model;

public final class StatusInfo {

        public StatusInfo(int i) {
        }

        public int code = -1;
        public String label = "";
        public String detail = "";

        public StatusInfo() {
            this(0);
        }

}
