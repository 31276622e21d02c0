/*
 * Describes a picture size and, when built from a width and height, classifies it into a
 * resolution level and an aspect label. The no-argument constructor leaves level at 0 and ratio
 * empty.
 */
package unnamed;

public class CameraSize {
    public int width;
    public int height;
    /**
     * Approximate resolution in units of 10,000 pixels, so 100 means about one megapixel. Stays 0
     * when no bucket matches.
     */
    public int level;
    /**
     * Stays empty unless the aspect ratio is within 0.05 of 4:3 or 16:9.
     */
    public String ratio = "";

    public CameraSize() {
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.classify(width, height);
    }

    // Buckets the pixel count into a resolution level and detects a 4:3 or 16:9 aspect ratio.
    private void classify(int width, int height) {
        // The first bucket accepts pixel counts within 50,000 of 300,000, and every later bucket
        // accepts counts within 500,000 of its centre. For example, 640x480 = 307,200 gives 30,
        // and 1920x1080 = 2,073,600 gives 200.
        if (Math.abs(width * height - 300000) < 50000) {
            this.level = 30;
        } else if (Math.abs(width * height - 1000000) < 500000) {
            this.level = 100;
        } else if (Math.abs(width * height - 1000000) >= 500000) {
            if (Math.abs(width * height - 2000000) < 500000) {
                this.level = 200;
            } else if (Math.abs(width * height - 3000000) < 500000) {
                this.level = 300;
            } else if (Math.abs(width * height - 5000000) < 500000) {
                this.level = 500;
            } else if (Math.abs(width * height - 6000000) < 500000) {
                this.level = 600;
            } else if (Math.abs(width * height - 8000000) < 500000) {
                this.level = 800;
            } else if (Math.abs(width * height - 10000000) < 500000) {
                this.level = 1000;
            } else if (Math.abs(width * height - 12000000) < 500000) {
                this.level = 1200;
            } else if (Math.abs(width * height - 13000000) < 500000) {
                this.level = 1300;
            } else if (Math.abs(width * height - 15000000) < 500000) {
                this.level = 1500;
            } else if (Math.abs(width * height - 16000000) < 500000) {
                this.level = 1600;
            } else if (Math.abs(width * height - 18000000) < 500000) {
                this.level = 1800;
            } else if (Math.abs(width * height - 20000000) < 500000) {
                this.level = 2000;
            } else if (Math.abs(width * height - 21000000) < 500000) {
                this.level = 2100;
            } else if (Math.abs(width * height - 22000000) < 500000) {
                this.level = 2200;
            } else if (Math.abs(width * height - 23000000) < 500000) {
                this.level = 2300;
            } else if (Math.abs(width * height - 25000000) < 500000) {
                this.level = 2500;
            } else if (Math.abs(width * height - 26000000) < 500000) {
                this.level = 2600;
            } else if (Math.abs(width * height - 28000000) < 500000) {
                this.level = 2800;
            } else if (Math.abs(width * height - 30000000) < 500000) {
                this.level = 3000;
            }
        }

        // A height of 0 gives infinity or NaN, which never falls within 0.05, so ratio stays
        // empty. For example, 1920/1080 ≈ 1.778 gives 16:9, while 3:2 (1.5) matches neither label.
        float aspect = (float) width / (float) height;
        if (Math.abs(aspect - 1.333334) < 0.05) {
            this.ratio = "4:3";
        } else if (Math.abs(aspect - 1.777778) < 0.05) {
            this.ratio = "16:9";
        }

    }
}
