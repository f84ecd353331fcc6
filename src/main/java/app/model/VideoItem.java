package app.model;

/**
 * One video of the video list: title, page url, teacher, duration and whether it is free (1).
 */
public final class VideoItem {

        public VideoItem(int i) {
        }

        public String title = "";
        public String url = "";
        public String teacher = "";
        public String duration = "";
        public int free = 0;

}
