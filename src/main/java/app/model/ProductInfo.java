/*
 * Holds a product's kind, name, price in cents, points, message and URL; numeric fields default to
 * -1.
 */
package app.model;

public final class ProductInfo {

        public ProductInfo(int i) {
        }

        public int kind = -1;
        public String name = "";
        public int priceCents = -1;
        public int points = -1;
        public String message = "";
        public String url = "";

        public ProductInfo() {
            this(0);
        }

}
