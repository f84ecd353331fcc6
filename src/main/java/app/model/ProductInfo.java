/*
 * Mutable holder of text content with chapter and page numbers; numeric fields start at -1,
 * strings empty.
 */
package app.model;

public final class ProductInfo {

        public ProductInfo(int i) {
        }

        public int id = -1;
        public String content = "";
        public int chapterId = -1;
        public int pageNumber = -1;
        public String name = "";
        public String newContent = "";

        public ProductInfo() {
            this(0);
        }

}
